/*
 * Opens the reply screen for order 3001 and checks how sending behaves. A typed reply is posted
 * with orderid and replycont, and the screen then closes. An empty input sends nothing. A ret -1
 * answer leaves the screen open.
 */
package com.rendavel.rating.teacher;

import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.rating.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A teacher's reply to a rating: blank replies are not sent, a refused one keeps the screen open. */
@RunWith(RobolectricTestRunner.class)
public class ReplyTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private ReplyActivity screen;

    @Before
    public void open() {
        ServedScreen.startSignedIn(stub);
        // 3001L goes in as a long extra; the request check expects it back as orderid.
        Intent intent = ServedScreen.intent(ReplyActivity.class).putExtra("order_id", 3001L);
        screen = ServedScreen.open(ReplyActivity.class, intent);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void replyIsPostedForTheOrderAndScreenCloses() throws Exception {
        stub.write("klian/comment/reply.json", ok("{}"));
        ((EditText) screen.findViewById(R.id.etReply)).setText("Thanks, see you next week");
        // the bar shows its title and Send, which takes a finger's tap
        ServedScreen.tap(ServedScreen.barWord(screen, screen.getString(R.string.my_news_reply), "Send"));
        JSONObject body = new JSONObject(request(stub, "/klian/comment/reply").body);
        assertEquals(3001, body.optLong("orderid"));
        assertEquals("Thanks, see you next week", body.optString("replycont"));
        StubServerRule.idleUntil(screen::isFinishing);
    }

    @Test
    public void blankOrRefusedReplyStaysOpen() throws Exception {
        // The input is still empty at this point, so this press must not send anything.
        screen.onNavBarRightViewClick();
        // There is no request to wait for, so a fixed idle gives a wrongly sent reply time to show
        // up before the check.
        StubServerRule.idleFor(200);
        assertFalse(ServedScreen.asked(stub, "/klian/comment/reply"));

        stub.write("klian/comment/reply.json", "{\"ret\":-1,\"msg\":\"already replied\"}");
        ((EditText) screen.findViewById(R.id.etReply)).setText("Thanks");
        screen.onNavBarRightViewClick();
        // Waits for the refused post to arrive, then idles so the error reply is handled before
        // finishing is checked.
        request(stub, "/klian/comment/reply");
        StubServerRule.idleFor(300);
        assertFalse(screen.isFinishing());
    }
}
