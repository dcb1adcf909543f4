package com.rendavel.rating.teacher;

import static com.obvalia.network.ServedScreen.barWord;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.rating.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The reply screen's nav bar: its title and Send, which sends the reply. */
@RunWith(RobolectricTestRunner.class)
public class ReplyBarTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendInTheBarSendsTheReply() throws Exception {
        ServedScreen.startSignedIn(stub);
        ReplyActivity.launch(ServedScreen.open(androidx.fragment.app.FragmentActivity.class), 3001);
        Activity screen = ServedScreen.started();
        ((EditText) screen.findViewById(R.id.etReply)).setText("Thanks, see you next week");
        stub.write("klian/comment/reply.json", ok("{}"));
        ServedScreen.tap(barWord(screen, screen.getString(R.string.my_news_reply), "Send"));
        assertEquals("Thanks, see you next week", new JSONObject(request(stub, "/klian/comment/reply").body).optString("replycont"));
    }
}
