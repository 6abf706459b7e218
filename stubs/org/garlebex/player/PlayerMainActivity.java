// Stand-in for the game's own activity, which is not rebuilt here: the splash only names it in its result.
package org.garlebex.player;

import android.app.Activity;

public class PlayerMainActivity extends Activity {
}
