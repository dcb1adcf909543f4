/*
 * Drives the podcast detail screen against a stub server. Setup signs in, serves a podcast and two
 * comments from two other users, routes to the detail screen by podcast id, and waits until the
 * second comment's row appears. Each test then acts through the comment list by item click, long
 * press with a Delete choice, or typing and tapping send. It checks either the request body the
 * stub recorded or the reply hint and row text the screen shows. The row, tap and awaitShown
 * helpers poll instead of assuming the list has loaded.
 */
package cn.obvalia.moments;

import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A podcast's comments (the signed-in user's own podcast, as MyPodcastActivity opens it): a tapped
 * comment is the one replied to, a long-pressed one the one deleted, a posted one shows its author.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastCommentsTest {
    /**
     * A JUnit rule on an instance field, so each test gets its own stub; stub.write sets a canned
     * answer for a path, and request(stub, path).body gives back what the screen sent there.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The detail screen opened in setup; the tests and every helper look their views up through
     * it.
     */
    private Activity detail;

    @Before
    public void openPodcastWithTwoComments() throws Exception {
        AccountImpl account = ServedScreen.startSignedIn(stub);
        // Gives the account a display name; the plain posted-comment test needs it because that
        // add response carries no users list.
        account.updateFromJson2(new JSONObject("{\"member_info\":{\"name\":\"Mia Test\"}}"));
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        // The podcast's uid 42 is the uid the add responses below give to the signed-in user's
        // comments.
        stub.write("klian/ugc/live/detail.json", ok("{\"ent\":{\"info\":{\"uid\":42,\"lid\":501,\"ltype\":3,\"text\":\"A day at the zoo\"}},"
                + "\"ext\":{\"users\":[{\"id\":42,\"name\":\"Mia Test\"}],\"isfollowed\":false}}"));
        // Comment cid 301 is by uid 7 and cid 302 by uid 9; the ext users list maps those uids to
        // the names the reply hints must show.
        stub.write("klian/ugc/live/reply/get.json", ok("{\"ent\":{\"items\":[{\"cid\":301,\"uid\":7,\"text\":\"Lovely photo\"},"
                + "{\"cid\":302,\"uid\":9,\"text\":\"So cute\"}]},"
                + "\"ext\":{\"users\":[{\"id\":7,\"name\":\"Lily Chen\"},{\"id\":9,\"name\":\"Tom Liker\"}]}}"));
        // The route's podcastId 501 matches the lid served above.
        detail = ServedScreen.route(ARouter.getInstance().build("/moments/podcast/detail")
                .withInt("showsoft", 0).withLong("podcastId", 501));
        // Waits for the second comment, so every test starts with both comments loaded; row fails
        // after ten seconds otherwise.
        row("So cute");
    }

    @Test
    public void tappingACommentRepliesToItsAuthor() throws Exception {
        // Tapping one comment and then the other checks that the hint follows the latest tap
        // instead of keeping the first.
        tap("Lovely photo");
        assertEquals("Reply to Lily Chen", replyHint());
        tap("So cute");
        assertEquals("Reply to Tom Liker", replyHint());
    }

    @Test
    public void deleteFromALongPressDeletesThePressedComment() throws Exception {
        stub.write("klian/ugc/podcast/comment/delete.json", ok("{}"));
        row("So cute").performLongClick();
        ServedScreen.tapText(detail.getWindow().getDecorView(), "Delete");
        // 302 is the cid of the long-pressed comment; any other id would mean the menu acted on a
        // different row.
        assertEquals(302, new JSONObject(request(stub, "/klian/ugc/podcast/comment/delete").body).optLong("cid"));
        // The pressed row must go, and the other comment must still be found afterwards.
        StubServerRule.idleUntil(() -> !texts(list()).contains("So cute"));
        row("Lovely photo");
    }

    @Test
    public void aPostedCommentShowsTheSignedInUser() throws Exception {
        // This add response has no users list, so the author name on the new row can only come
        // from the account set up in setup.
        stub.write("klian/ugc/podcast/comment/add.json", ok("{\"ent\":{\"cid\":303,\"uid\":42,\"text\":\"Thank you all\"}}"));
        ((EditText) detail.findViewById(R.id.etInput)).setText("Thank you all");
        detail.findViewById(R.id.bnSend).performClick();
        assertEquals("Thank you all", new JSONObject(request(stub, "/klian/ugc/podcast/comment/add").body).optString("text"));
        awaitShown(row("Thank you all"), "Mia Test");
        tap("Thank you all");
        assertEquals("Reply to Mia Test", replyHint());
    }

    @Test
    public void aPostedReplyTakesTheUserTheAnswerNamesAndTheCommentAnswered() throws Exception {
        // The answer names uid 42 differently from the account, so the row's author text shows
        // that the answer's users list is the one used.
        stub.write("klian/ugc/podcast/comment/add.json", ok("{\"ent\":{\"cid\":304,\"uid\":42,\"replied\":7,\"text\":\"Thanks Lily\"},"
                + "\"ext\":{\"users\":[{\"id\":42,\"name\":\"Mia from the answer\"}]}}"));
        // The tapped comment, cid 301, becomes the one answered.
        tap("Lovely photo");
        ((EditText) detail.findViewById(R.id.etInput)).setText("Thanks Lily");
        detail.findViewById(R.id.bnSend).performClick();
        // The request's replied field is the answered comment's cid, 301, and not its author's
        // uid.
        assertEquals(301, new JSONObject(request(stub, "/klian/ugc/podcast/comment/add").body).optLong("replied"));
        awaitShown(row("Thanks Lily"), "Mia from the answer");
        awaitShown(row("Thanks Lily"), "Reply to Lily Chen:");
    }

    /**
     * QueryListView wraps a ListView; the rows and adapter positions come from the inner one.
     */
    private ListView list() {
        return ((QueryListView) detail.findViewById(R.id.qlComments)).getRefreshableView();
    }

    /** The list's row that shows the text, scrolled into view as a user scrolls to it. */
    private View row(String text) throws InterruptedException {
        ListView list = list();
        // Polls for up to ten seconds and checks only the rows currently laid out as children.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            // Scrolling half a height per pass makes successive passes overlap, so no row is
            // skipped between checks.
            list.scrollListBy(list.getHeight() / 2);
            StubServerRule.idleFor(50);
        }
        throw new AssertionError(text + " not in the list: " + texts(list));
    }

    /** A tap on the row: the list hands its position to the item click listener. */
    private void tap(String text) throws InterruptedException {
        View row = row(text);
        // performItemClick needs the adapter position, which differs from the child index once the
        // list has scrolled.
        int position = list().getPositionForView(row);
        list().performItemClick(row, position, list().getItemIdAtPosition(position));
    }

    private String replyHint() {
        // String.valueOf turns a null hint into the text "null" instead of throwing.
        return String.valueOf(((EditText) detail.findViewById(R.id.etInput)).getHint());
    }

    private static void awaitShown(View view, String text) throws InterruptedException {
        StubServerRule.idleUntil(() -> texts(view).contains(text));
    }
}
