/*
 * Opens a classmate card for a member with id 7 and a together count of 3, then checks its layout
 * and behaviour with native graphics, so views get real sizes. It checks that the follow and
 * together labels hold the expected strings and that every label reads. It also checks that the
 * close icon stands apart from the avatar and labels and that follow is large enough to tap.
 * Tapping follow must send the member id to the follow endpoint and switch the label to the
 * followed text, and tapping close must dismiss the dialog.
 */
package com.rendavel.classroom.old.dialog;

import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.classroom.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A classmate's card in the classroom: its words on its own panel, and its follow button. */
@RunWith(RobolectricTestRunner.class)
public class TogetherInfoDialogTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void classmateCardReadsOnItsPanelAndFollows() throws Exception {
        ServedScreen.startSignedIn(stub);
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        // The follow endpoint is served before the card opens, so the later tap gets an empty
        // success reply.
        stub.write("klian/ugc/live/follow.json", ok("{}"));
        // The 3 is the count that the together label below is expected to show through its format
        // string.
        TogetherInfoDialog.showTogetherInfo(host, new MemberInfo(7, "Lily Chen", "", "", 1), 3);
        Dialog dialog = ServedScreen.shownDialog();
        TextView type = dialog.findViewById(R.id.tvAccountType), name = dialog.findViewById(R.id.tvUserName),
                together = dialog.findViewById(R.id.tvTogetherTime), follow = dialog.findViewById(R.id.tvFollow);
        ServedScreen.assertSeen(follow, host.getString(R.string.favourite));
        ServedScreen.assertSeen(together, host.getString(R.string.course_class_together_time, 3));
        for (TextView word : new TextView[]{type, name, together, follow}) {
            ServedScreen.assertReads(word);
        }
        View close = dialog.findViewById(R.id.imvClose);
        ServedScreen.assertApart(close, dialog.findViewById(R.id.imvAvatar), type, name, together, follow);
        ServedScreen.assertTappable(follow);
        // the panel shows the whole of it, not cut at its edge
        android.graphics.Rect seen = new android.graphics.Rect();
        follow.getGlobalVisibleRect(seen);
        // The visible rect matches the full height only when no part of the button is cut off by
        // the panel or window.
        assertEquals(seen.toString(), follow.getHeight(), seen.height());
        // Follow asks the server, then shows the user followed
        ServedScreen.tap(follow);
        // request waits for the call to the follow path; the followed field of its JSON body must
        // be the member id 7 given above.
        assertEquals(7, new JSONObject(request(stub, "/klian/ugc/live/follow").body).optLong("followed"));
        // The label changes only after the reply arrives, so the test idles until the text matches
        // instead of checking at once.
        StubServerRule.idleUntil(() -> host.getString(R.string.already_followed).contentEquals(follow.getText()));
        ServedScreen.assertReads(follow);
        // the close icon closes the card
        ServedScreen.tap(close);
        StubServerRule.idleUntil(() -> !dialog.isShowing());
    }
}
