/*
 * Drives SplashActivity under Robolectric through each of its exits: the placeholder ad running
 * out, no ad position, a no-ad callback, permissions granted or denied, a dismissal while paused,
 * and a missing game class. The stubbed VivoSplashAd posts its dismissal 3 seconds after loading,
 * so passAd idles the main looper for that long to fire it. Tests that change the static Constants
 * depend on restoreConstants to put them back, because later tests in the same JVM read them.
 */
package org.garlebex.vms.media;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.vivo.ad.model.AdError;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String GAME = "org.garlebex.player.PlayerMainActivity";
    /**
     * These are read when JUnit builds the test instance, before the test body runs, so they hold
     * the values that restoreConstants writes back.
     */
    private final String positionId = Constants.SPLASH_POSITION_ID;
    private final String mainActivity = Constants.MAIN_ACTIVITY;

    @After
    public void restoreConstants() {
        Constants.SPLASH_POSITION_ID = positionId;
        Constants.MAIN_ACTIVITY = mainActivity;
    }

    /**
     * setup() runs the lifecycle through resume, so the splash has already asked for permissions
     * or loaded its ad when this returns. If the permissions are not granted here, the activity
     * requests them.
     */
    private ActivityController<SplashActivity> start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private static void passAd() {
        // Three seconds matches the stub's 3000 ms postDelayed, so the queued onADDismissed runs;
        // anything shorter leaves it waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * A hand-off means the splash finishes and returns RESULT_OK with an intent whose component is
     * the game class.
     */
    private static void assertHandedToGame(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(GAME, shadowOf(activity).getResultIntent().getComponent().getClassName());
    }

    @Test
    public void adIsShownThenHandsOnToTheGame() {
        SplashActivity activity = start(true).get();
        ShadowActivity shadow = shadowOf(activity);
        TextView ad = (TextView) shadow.getContentView();
        // The stub writes the title and description onto its TextView, so finding the title shows
        // the activity passed its params through.
        assertTrue(ad.getText().toString().contains(Constants.APP_TITLE));
        // The stub maps orientation value 1 to portrait, so this checks that the activity passed 1
        // in the default configuration.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // A click reaches onADClicked through the stub's listener; the splash must keep running
        // until the ad is dismissed.
        ad.performClick();
        assertFalse(activity.isFinishing());

        passAd();
        assertHandedToGame(activity);
        String pkg = activity.getPackageName();
        int in = activity.getResources().getIdentifier("zhexin_slide_in_right", "anim", pkg);
        // getIdentifier returns 0 for a missing resource, so without this check the next assertion
        // could pass on two zeros.
        assertNotEquals(0, in);
        assertEquals(in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(activity.getResources().getIdentifier("zhexin_slide_out_left", "anim", pkg),
                shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeAsksForLandscape() {
        // With the land qualifier the activity passes an orientation other than 1, which the stub
        // turns into landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, start(true).get().getRequestedOrientation());
    }

    @Test
    public void noPositionGoesStraightToTheGame() {
        // A position of "0" makes the splash skip the ad, so the hand-off already happens during
        // setup, with no looper idling.
        Constants.SPLASH_POSITION_ID = "0";
        assertHandedToGame(start(true).get());
    }

    @Test
    public void permissionsAreRequestedAndDenialOpensSettings() {
        SplashActivity activity = start(false).get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same code is fed back below; a different code, as with otherCode, ends the splash
        // without a result.
        assertEquals(1024, request.requestCode);
        assertArrayEquals(new String[] {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // The callback is invoked directly with both permissions granted; the splash then loads
        // its ad, which shows as the TextView content view.
        activity.onRequestPermissionsResult(1024, request.requestedPermissions,
                new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(shadowOf(activity).getContentView() instanceof TextView);
        assertFalse(activity.isFinishing());

        // A fresh activity is needed because the first one has already moved on to its ad. A
        // single denied entry is enough to open the app's settings page and end the splash without
        // a result.
        SplashActivity denied = start(false).get();
        denied.onRequestPermissionsResult(1024, request.requestedPermissions,
                new int[] {PERMISSION_GRANTED, PERMISSION_DENIED});
        assertNotNull(ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(denied).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is "package:" followed by the app's package name.
        assertEquals("package:org.garlebex.vms.media", settings.getDataString());
        assertTrue(denied.isFinishing());
        assertNull(shadowOf(denied).getResultIntent());

        SplashActivity otherCode = start(false).get();
        // This reuses the first request's permission array, so only the request code differs.
        otherCode.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(otherCode.isFinishing());
        assertNull(shadowOf(otherCode).getResultIntent());
    }

    @Test
    public void noAdHandsOnToTheGame() {
        SplashActivity activity = start(true).get();
        // AdError is built bare, so this depends only on onNoAD being called, not on what the
        // error holds.
        activity.onNoAD(new AdError());
        assertHandedToGame(activity);
    }

    @Test
    public void dismissalWhilePausedWaitsForResume() {
        ActivityController<SplashActivity> controller = start(true);
        // Idling while paused fires onADDismissed in the background; the splash must hold the
        // hand-off instead of finishing.
        controller.pause();
        passAd();
        assertFalse(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getResultIntent());

        // Resuming alone, with no more idling, completes the held hand-off.
        controller.resume();
        assertHandedToGame(controller.get());
    }

    @Test
    public void unknownGameActivityFinishesWithoutResult() {
        Constants.SPLASH_POSITION_ID = "0";
        // Position "0" skips the ad, so the missing class is met during setup; the splash still
        // finishes, but sets no result.
        Constants.MAIN_ACTIVITY = "org.garlebex.player.Missing";
        SplashActivity activity = start(true).get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void backAndHomeAreSwallowed() {
        SplashActivity activity = start(true).get();
        // The event's own key code is KEYCODE_A in all three calls, so the results depend only on
        // the keyCode argument.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, event));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME, event));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, event));
    }
}
