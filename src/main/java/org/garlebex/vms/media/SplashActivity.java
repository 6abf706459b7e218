/*
 * Shows a splash ad from the vivo ad SDK, then returns an Intent for the game activity as this
 * activity's result. On Android M and later it first checks two runtime permissions. It requests
 * any that are missing and fetches the ad only once all are granted; if any is refused, it opens
 * the app's settings page and finishes. A missing position id, a load exception or a no-ad
 * callback jump to the game at once. A dismissed ad goes through next(), which uses the canJump
 * flag (cleared in onPause, set in onResume) so the jump waits until the activity is in the
 * foreground.
 */
package org.garlebex.vms.media;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

import java.util.ArrayList;
import java.util.List;

import org.garlebex.util.IOUtils;

public class SplashActivity extends Activity implements SplashAdListener {

    protected SplashAdParams.Builder builder;
    protected VivoSplashAd vivoSplashAd;

    /**
     * True from onResume until onPause; next() also sets it when called while it is false, marking
     * a jump as pending for the next onResume.
     */
    private boolean canJump = false;
    /**
     * Copied from Constants when the instance is created, so a later change to
     * Constants.SPLASH_POSITION_ID affects only new instances.
     */
    private String VIVO_SPLASH_ID = Constants.SPLASH_POSITION_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("VMS_MEDIA", "SplashActivity -> onCreate");
        // Runtime permission checks exist only from API 23, so older devices fetch the ad at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            fetchSplashAD(this, VIVO_SPLASH_ID, this);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        Log.d("VMS_MEDIA", "SplashActivity -> checkAndRequestPermission");
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, VIVO_SPLASH_ID, this);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The request code 1024 must match the check in onRequestPermissionsResult, which is
            // the only place the ad is fetched after a request.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false at the first denied entry; an empty array returns true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        Log.d("VMS_MEDIA", "SplashActivity -> hasAllPermissionsGranted");
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("VMS_MEDIA", "SplashActivity -> onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denial, shows a long toast, opens this app's details page
        // in system settings via a package: URI, and finishes without setting a result.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, VIVO_SPLASH_ID, this);
        } else {
            Toast.makeText(this, "游戏缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * 拉取开屏广告
     */
    private void fetchSplashAD(Activity activity, String posId, SplashAdListener listener) {
        Log.d("VMS_MEDIA", "SplashActivity -> fetchSplashAD");

        // An id of "0" is handled like an empty one: no ad is requested and the game intent is
        // returned at once.
        if (IOUtils.isEmpty(posId) || posId.equals("0")) {
            Log.d("VMS_MEDIA", "SplashActivity -> fetchSplashAD: posId is empty");
            toNextActivity();
            return;
        }

        try {
            builder = new SplashAdParams.Builder(posId);
            // 5 * 1000, so 5000 is passed as the fetch timeout.
            builder.setFetchTimeout(Constants.FETCH_TIMEOUT);
            builder.setAppTitle(Constants.APP_TITLE);
            builder.setAppDesc(Constants.APP_DESC);
            // Orientation 1 is passed for a portrait configuration and 2 for any other value.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                builder.setSplashOrientation(1);
            } else {
                builder.setSplashOrientation(2);
            }
            // This activity is the listener, so loadAd leads to the onAD and onNoAD callbacks
            // below.
            vivoSplashAd = new VivoSplashAd(activity, listener, builder.build());
            vivoSplashAd.loadAd();
        } catch (Exception e) {
            Log.e("VMS_MEDIA", "splash fetchSplashAD error", e);
            e.printStackTrace();
            toNextActivity();
        }
    }

    @Override
    public void onADDismissed() {
        Log.d("VMS_MEDIA", "SplashActivity -> onADDismissed");
        // Goes through next() so that a dismissal while paused waits for onResume.
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.e("VMS_MEDIA", "SplashActivity -> onNoAD: " + error);
        // Jumps at once without the canJump check, whether or not the activity is in the
        // foreground.
        toNextActivity();
    }

    @Override
    public void onADPresent() {
        Log.d("VMS_MEDIA", "SplashActivity -> onADPresent");
    }

    @Override
    public void onADClicked() {
        Log.d("VMS_MEDIA", "SplashActivity -> onADClicked");
    }

    /**
     * Sets the result and finishes only if the activity was resumed and not paused since.
     * Otherwise it only sets canJump, and onResume completes the jump.
     */
    private void next() {
        Log.d("VMS_MEDIA", "SplashActivity -> next");
        // Example: the ad is dismissed while paused, so canJump is false and becomes true; the
        // next onResume sees true and calls next again, which now calls toGameActivity.
        if (canJump) {
            toGameActivity();
        } else {
            canJump = true;
        }
    }

    private void toNextActivity() {
        Log.d("VMS_MEDIA", "SplashActivity -> toNextActivity");
        // Both branches end in toGameActivity; only the landscape one also logs an error line.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            toGameActivity();
        } else {
            Log.e("VMS_MEDIA", "splash onNoAD");
            toGameActivity();
        }
        finish();
    }

    // Hands the game activity intent back to the caller as this activity's result
    private void toGameActivity() {
        Log.d("VMS_MEDIA", "SplashActivity -> toGameActivity");
        try {
            // If this class lookup fails, setResult is skipped but finally still finishes, so the
            // caller gets the default canceled result.
            Class targetActivity = Class.forName(Constants.MAIN_ACTIVITY);
            Intent intent = new Intent(SplashActivity.this, targetActivity);
            // Animations are looked up by name in this package; getIdentifier returns 0 for a
            // missing name, which overridePendingTransition treats as no animation.
            overridePendingTransition(getResources().getIdentifier("zhexin_slide_in_right", "anim", this.getPackageName()),
                    getResources().getIdentifier("zhexin_slide_out_left", "anim", this.getPackageName()));
            // The intent goes back to the activity that started this one for a result; it is not
            // started here.
            setResult(RESULT_OK, intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    private void toNativeSplash() {
        Log.d("VMS_MEDIA", "SplashActivity -> toNativeSplash");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("VMS_MEDIA", "SplashActivity -> onPause");
        // Cleared so that a dismissal in the background only marks the jump as pending.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("VMS_MEDIA", "SplashActivity -> onResume");
        // True here only if next() ran while paused; calling next() again then finds it true and
        // jumps.
        if (canJump) {
            next();
        }
        // Set after the check so that a dismissal while in the foreground jumps immediately.
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("VMS_MEDIA", "SplashActivity -> onKeyDown: " + keyCode);
        // Returning true consumes back and home key events so they do not close the splash screen;
        // other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

}
