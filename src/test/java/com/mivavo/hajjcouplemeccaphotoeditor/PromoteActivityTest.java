/*
 * Runs PromoteActivity against a local PromoteServer that accepts one API key. Before each test
 * the application's static list URL is pointed at that server, and the server is stopped
 * afterwards. The tests cover a filled list whose cards open a store page, a refused key, no
 * network, and the rating prompt on back.
 */
package com.mivavo.hajjcouplemeccaphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import server.PromoteServer;
import support.MainLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromoteActivityTest {

    private final PromoteServer server = new PromoteServer("YOUR_API_KEY");
    private PromoteActivity a;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, and the number it returns completes the URL.
        YunnikahApplication.promoteListUrl = "http://127.0.0.1:" + server.start(0) + "/api/promote/list";
        // Matches the key the server was built with, so requests are accepted unless a test
        // overrides it.
        YunnikahApplication.apiKey = "YOUR_API_KEY";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Waits until the progress dialog is gone, i.e. the answer was handled.
    private RecyclerView load() throws Exception {
        a = Robolectric.buildActivity(PromoteActivity.class).setup().get();
        // Taken straight after setup, when the load's progress dialog is the latest one shown.
        Dialog progress = ShadowDialog.getLatestDialog();
        MainLooper.idleUntil(() -> !progress.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(R.id.rvPromote);
    }

    @Test
    public void listFillsAndCardOpensStore() throws Exception {
        RecyclerView list = load();
        String[] titles = {"Frame Maker", "Sticker Studio", "Photo Collage"};
        // The server's three apps appear in the server's order.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++)
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        ImageView icon = list.getChildAt(0).findViewById(R.id.ivThumb);
        // Icons load separately from the list, so the wait is on the drawable itself. Its centre
        // pixel must then match the server's icon colour.
        MainLooper.idleUntil(() -> icon.getDrawable() != null);
        Bitmap drawn = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertEquals(0xFFD32F2F, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        // Tapping the second card starts a VIEW intent for the store page of that app's package.
        list.getChildAt(1).findViewById(R.id.cardview).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.stickerstudio", view.getDataString());
    }

    @Test
    public void wrongKeyLeavesListEmpty() throws Exception {
        YunnikahApplication.apiKey = "wrong";
        // A refused key leaves an empty list, not an error.
        assertEquals(0, load().getChildCount());
    }

    @Test
    public void offlineToastsAndSendsNothing() {
        // The connectivity service reports a disconnected active network, which
        // NetworkChecker.isConnected reads as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        Robolectric.buildActivity(PromoteActivity.class).setup();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // No dialog at all shows that the load never started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backAsksRatingAndLaterFinishes() {
        a = Robolectric.buildActivity(PromoteActivity.class).setup().get();
        a.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Back only opens the rating dialog. The activity keeps running until the negative button
        // is pressed and the posted work runs.
        assertFalse(a.isFinishing());
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
