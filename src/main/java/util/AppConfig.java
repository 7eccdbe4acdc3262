package util;

/**
 * Ad settings shared by every screen; SplashActivity fills them from the remote config.
 */
public class AppConfig {

    public static String configUrl = "https://www.promote.example/api/ads";

    public static String bannerAdmob = "";
    public static String interstitialAdmob = "";
    public static String bannerMax = "";
    public static String interstitialMax = "";

    // An interstitial is tried on every interval-th tap; the counter restarts at 1.
    public static int interval = 3;
    /**
     * Starting at 1 with interval 3, two taps bring the counter to 3. The third tap tries an
     * interstitial and sets the counter back to 1.
     */
    public static int interstitialCounter = 1;

    /**
     * Off until set. MenuActivity chooses its items and adapter by this flag.
     */
    public static boolean showAds = false;
}
