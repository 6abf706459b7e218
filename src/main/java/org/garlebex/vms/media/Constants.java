/*
 * Holds launch and ad settings in public static, non-final fields: the app title and description
 * given to the splash builder, the game activity's class name, a fetch timeout, ad position ids
 * and a banner loop flag.
 */
package org.garlebex.vms.media;

public class Constants {

    public static String APP_TITLE = "极速方程式特技赛车";
    public static String APP_DESC = "极速方程式特技赛车";

    public static String MAIN_ACTIVITY = "org.garlebex.player.PlayerMainActivity";

    public static int FETCH_TIMEOUT = 5 * 1000;

    public static String APP_ID = "YOUR_APP_ID";

    /**
     * SplashActivity requests no splash ad when this is empty or "0".
     */
    public static String SPLASH_POSITION_ID = "YOUR_SPLASH_POSITION_ID";
    public static String BANNER_POSITION_ID = "YOUR_BANNER_POSITION_ID";
    public static String INTERSTITIAL_POSITION_ID = "YOUR_INTERSTITIAL_POSITION_ID";
    public static String NATIVE_POSITION_ID = "0";

    public static String VIDEO_POSITION_ID = "YOUR_VIDEO_POSITION_ID";

    public static boolean IS_BANNER_LOOP = false; 
}
