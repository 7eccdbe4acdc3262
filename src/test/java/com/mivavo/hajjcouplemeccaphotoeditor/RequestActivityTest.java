/*
 * Sends feedback from RequestActivity to a local PromoteServer on a free port, using an accepted
 * key and a fixed email. Each test then reads the toast the activity shows.
 */
package com.mivavo.hajjcouplemeccaphotoeditor;

import static org.junit.Assert.*;

import android.widget.EditText;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import server.PromoteServer;
import support.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class RequestActivityTest {

    private final PromoteServer server = new PromoteServer("YOUR_API_KEY");
    private RequestActivity request;

    @Before
    public void open() throws Exception {
        YunnikahApplication.feedbackUrl = "http://127.0.0.1:" + server.start(0) + "/api/promote/feedback";
        YunnikahApplication.apiKey = "YOUR_API_KEY";
        // The email is set once here and used by every send.
        request = Robolectric.buildActivity(RequestActivity.class).setup().get();
        ((EditText) request.findViewById(R.id.etEmail)).setText("a@b.c");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String send(String message) throws Exception {
        ((EditText) request.findViewById(R.id.etPesan)).setText(message);
        request.findViewById(R.id.btnSend).performClick();
        // The answer arrives later, and the first toast marks that it has come.
        MainLooper.idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sendShowsServerAnswer() throws Exception {
        request.findViewById(R.id.rbFeature).performClick();
        assertEquals("Thank you, feedback for " + request.getString(R.string.app_name)
                + " from a@b.c received", send("More frames"));
        // The selected feature radio button becomes the message's type, so the server stores
        // "Feature More frames".
        assertEquals("[Feature More frames]", server.feedback.toString());
    }

    @Test
    public void emptyMessageIsRefused() throws Exception {
        assertEquals("Message is empty", send(""));
        // An empty message is answered with a refusal, and nothing reaches the server.
        assertTrue(server.feedback.isEmpty());
    }
}
