/*
 * Runs SplashActivity against a local PromoteServer whose URL goes into AppConfig.configUrl, then
 * checks the static AppConfig fields the splash fills from the response and the MenuActivity it
 * starts. AppConfig is static and outlives each test, so resetConfig sets known start values
 * first. The unreachable-server case checks that those values survive.
 */
package com.mivavo.hajjcouplemeccaphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.PromoteServer;
import support.MainLooper;
import util.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server;
     * start returns the port it listens on.
     */
    private final PromoteServer server = new PromoteServer("YOUR_API_KEY");

    @Before
    public void resetConfig() {
        AppConfig.showAds = false;
        AppConfig.interval = 3;
        AppConfig.bannerAdmob = "";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startFillsConfigAndOpensMenu() throws Exception {
        AppConfig.configUrl = "http://127.0.0.1:" + server.start(0) + "/api/ads";
        // The launcher activity, as the manifest names it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivavo.hajjcouplemeccaphotoeditor");
        // The launch intent both checks the manifest and starts the splash the way the launcher
        // would.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                launch).setup();

        // The response arrives off the main thread, so the main looper is run until showAds turns
        // true, the sign that the config was applied.
        MainLooper.idleUntil(() -> AppConfig.showAds);
        // 4 differs from the reset value 3, so this proves the response overwrote it.
        assertEquals(4, AppConfig.interval);
        assertEquals("admob-banner", AppConfig.bannerAdmob);

        // Moves the paused main looper's clock on by 5 seconds, so a start of the next screen
        // posted with a delay up to that can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // The menu the splash opened comes up with the config's ads.
        Robolectric.buildActivity(MenuActivity.class, next).setup();
    }

    @Test
    public void unreachableConfigKeepsStartValues() throws Exception {
        // A port that was free a moment ago: nothing listens there now.
        int port = server.start(0);
        // Stopping the server before the URL is built means the request is refused, which drives
        // the splash's error path.
        server.stop();
        AppConfig.configUrl = "http://127.0.0.1:" + port + "/api/ads";
        Robolectric.buildActivity(SplashActivity.class).setup();

        // A toast is the signal waited on here; once it shows, the three fields must still hold
        // the resetConfig values.
        MainLooper.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(AppConfig.showAds);
        assertEquals(3, AppConfig.interval);
        assertEquals("", AppConfig.bannerAdmob);
    }
}
