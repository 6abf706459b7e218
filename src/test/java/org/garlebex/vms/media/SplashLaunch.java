/*
 * Runs the splash once without asserting anything. It grants both permissions, lets the stub ad
 * run for its 3 seconds, then prints the result code and the class named by the result intent, or
 * null when there is none.
 */
package org.garlebex.vms.media;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: plays the game's part under Robolectric and prints the splash's log and result.
 * Run it with: mvn test -Dtest=SplashLaunch
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLaunch {

    @Test
    public void run() {
        // Sends android.util.Log output to the console, so the splash's log lines appear alongside
        // the printed result.
        ShadowLog.stream = System.out;
        // As the user would grant them on the system dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Matches the stub's 3000 ms dismissal delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent result = shadowOf(splash).getResultIntent();
        System.out.println("result: " + shadowOf(splash).getResultCode() + " "
                + (result == null ? null : result.getComponent().getClassName()));
    }
}
