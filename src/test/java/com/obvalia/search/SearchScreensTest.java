/*
 * Checks the search screens against answers from the stub server. A query is typed into the
 * SearchBar, given through a filter extra, or set on a query list. The tests then read which key
 * the request sent and what the screen lists or shows as a prompt. Layout checks measure the
 * results against the space under the bar, and one follows the combined screen's "More" link into
 * the next activity. The last test gets SearchService through the router and drives its group
 * adapter directly.
 */
package com.obvalia.search;

import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.intent;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.open;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.service.SearchService;
import com.obvalia.talk.baseui.widgets.SearchBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search screens: what they ask the server for the typed words and what they list. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * One teacher, id 7, appears both in ext.users and as an item's user_info. Several tests reuse
     * this string, some of them with string replacements.
     */
    private static final String TEACHERS = "{\"ext\":{\"users\":[{\"id\":7,\"name\":\"Anna Lee\"}]},"
            + "\"items\":[{\"user_info\":{\"id\":7,\"name\":\"Anna Lee\"},\"duration\":3600}]}";

    @Before
    public void startApp() {
        ServedScreen.startSignedIn(stub);
    }

    private static SearchBar searchBar(Activity screen) {
        return screen.findViewById(R.id.navBar);
    }

    /**
     * The check is for VISIBLE only, so both INVISIBLE and GONE count as not shown.
     */
    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void combinedSearchListsServedTeachers() throws Exception {
        // The combined answer has a "name" section with ret 1 and the teacher data, and a "sign"
        // section with ret 0.
        stub.write("klian/account/search/combine.json", ok("{\"ent\":{\"name\":{\"ret\":1,\"data\":" + TEACHERS + "},"
                + "\"sign\":{\"ret\":0}}}"));
        Activity screen = open(SearchCombineActivity.class);
        // Setting the bar's text is enough to start the combined request, with no editor action
        // needed.
        searchBar(screen).setText("Anna");
        awaitText(screen, "Anna Lee");
        assertEquals("Anna", new JSONObject(request(stub, "/klian/account/search/combine").body).getString("key"));
        // The prompt stays hidden when results come back.
        assertFalse(shown(screen, R.id.tvPrompt));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void combinedResultsFillTheRoomUnderTheBarAndTheirMoreListKeepsTheBarOnTop() throws Exception {
        // The "more" flag is added to the name section's data, and the screen then offers the
        // "More" link used below.
        stub.write("klian/account/search/combine.json", ok("{\"ent\":{\"name\":{\"ret\":1,\"data\":"
                + TEACHERS.replace("\"items\"", "\"more\":true,\"items\"") + "},\"sign\":{\"ret\":0}}}"));
        StringBuilder rows = new StringBuilder();
        // This builds ten rows named "Anna 1" to "Anna 10" for the teacher list that "More" opens.
        for (int i = 1; i <= 10; i++) {
            rows.append(i > 1 ? "," : "").append("{\"user_info\":{\"id\":").append(i).append(",\"name\":\"Anna ").append(i).append("\"},\"duration\":60}");
        }
        stub.write("klian/account/search/teacher.json", ok("{\"items\":[" + rows + "]}"));
        Activity screen = open(SearchCombineActivity.class);
        searchBar(screen).setText("Anna L");
        awaitText(screen, "Anna Lee");
        View bar = searchBar(screen), results = screen.findViewById(R.id.svSearchResult);
        int[] barAt = new int[2], resultsAt = new int[2];
        bar.getLocationInWindow(barAt);
        results.getLocationInWindow(resultsAt);
        // The room is the height of the root view below the bar's bottom edge.
        int room = bar.getRootView().getHeight() - barAt[1] - bar.getHeight();
        // The results must start at or below the bar and be taller than half the room. For
        // example, with a root of 2000 and a bar from 100 to 250, the room is 1750 and the results
        // need a height above 875.
        assertTrue(resultsAt[1] + " " + results.getHeight() + " of " + room,
                resultsAt[1] >= barAt[1] + bar.getHeight() && results.getHeight() > room / 2);
        // "More" of the names lists ten rows under the bar, whose back button stays in view
        screen.findViewById(R.id.vgNickNameMore).performClick();
        // The click starts another activity, and started() returns that new screen.
        Activity more = ServedScreen.started();
        awaitText(more, "Anna 2");
        // The back button and the search field of the "More" screen must both be in view while its
        // rows are listed.
        assertSeen(more.findViewById(R.id.ivBack), null);
        assertSeen(more.findViewById(R.id.etSearch), null);
    }

    @Test
    public void combinedSearchFailureShowsPrompt() throws Exception {
        Activity screen = open(SearchCombineActivity.class);
        searchBar(screen).setText("Anna");
        // No answer file exists for combine. The test waits until the request has been made before
        // it waits for the prompt.
        request(stub, "/klian/account/search/combine");
        StubServerRule.idleUntil(() -> shown(screen, R.id.tvPrompt));
        // After a failure the result area is not shown, only the prompt.
        assertFalse(shown(screen, R.id.svSearchResult));
    }

    @Test
    public void combinedResultsWithoutLiveServiceHideTheLiveCastSection() throws Exception {
        // This answer has no "sign" section.
        stub.write("klian/account/search/combine.json", ok("{\"ent\":{\"name\":{\"ret\":1,\"data\":" + TEACHERS + "}}}"));
        Activity screen = open(SearchCombineActivity.class);
        searchBar(screen).setText("Anna");
        awaitText(screen, "Anna Lee");
        // The live cast section must not be visible.
        assertFalse(shown(screen, R.id.vgLiveCast));
    }

    @Test
    public void combinedSearchAnswerWithoutEntShowsPrompt() throws Exception {
        // An answer with no "ent" object is handled like a failure and leads to the prompt.
        stub.write("klian/account/search/combine.json", ok("{}"));
        Activity screen = open(SearchCombineActivity.class);
        searchBar(screen).setText("Anna");
        request(stub, "/klian/account/search/combine");
        StubServerRule.idleUntil(() -> shown(screen, R.id.tvPrompt));
    }

    @Test
    public void teacherByNameSearchesTheFilterAndListsTeachers() throws Exception {
        stub.write("klian/account/search/teacher.json", ok(TEACHERS));
        Activity screen = open(SearchTeacherByNameActivity.class,
                intent(SearchTeacherByNameActivity.class).putExtra("filter", "Anna"));
        awaitText(screen, "Anna Lee");
        // The filter extra is sent unchanged as the request's "key".
        assertEquals("Anna", new JSONObject(request(stub, "/klian/account/search/teacher").body).getString("key"));
        secondLineSeen(screen);
    }

    /** A row's second line (the teaching time) shows in its fixed-height row. */
    private static void secondLineSeen(Activity screen) {
        // findViewById returns the first tvTeachTime in the tree, so this checks the first listed
        // row.
        TextView second = screen.findViewById(R.id.tvTeachTime);
        assertSeen(second, null);
        // The second line must hold text, not just take up space.
        assertTrue(second.getText().length() > 0);
    }

    @Test
    public void teacherBySignEmptyAnswerSaysNoResultsUnderTheBar() throws Exception {
        stub.write("klian/account/search/teacher/forsign.json", ok("{\"items\":[]}"));
        Activity screen = open(SearchTeacherBySignActivity.class,
                intent(SearchTeacherBySignActivity.class).putExtra("filter", "piano"));
        // The test waits for the request before waiting for the prompt, so the prompt comes from
        // the empty answer and not from the state before loading.
        request(stub, "/klian/account/search/teacher/forsign");
        StubServerRule.idleUntil(() -> shown(screen, R.id.tvPrompt));
        assertFalse(shown(screen, R.id.qvSearchTeacher));
        // The prompt must sit below the search bar.
        ServedScreen.assertStacked(searchBar(screen), screen.findViewById(R.id.tvPrompt));
        assertSeen(screen.findViewById(R.id.tvPrompt), screen.getString(R.string.search_no_result));
    }

    @Test
    public void teacherBySignListsServedTeachers() throws Exception {
        // The replacement adds a sign text to every Anna Lee user object, in ext.users as well as
        // in the item.
        stub.write("klian/account/search/teacher/forsign.json", ok(TEACHERS.replace("\"name\":\"Anna Lee\"",
                "\"name\":\"Anna Lee\",\"sign\":\"Loves piano songs\"")));
        Activity screen = open(SearchTeacherBySignActivity.class,
                intent(SearchTeacherBySignActivity.class).putExtra("filter", "piano"));
        awaitText(screen, "Loves piano songs");
        assertTrue(request(stub, "/klian/account/search/teacher/forsign").body.contains("piano"));
    }

    @Test
    public void studentSearchListsOnlyStudentsWithUsers() throws Exception {
        // Only uid 8 has a matching user in ext.users, and the test waits for that student's name.
        stub.write("klian/account/search/student.json", ok("{\"ext\":{\"users\":[{\"id\":8,\"name\":\"Tom Pupil\"}]},"
                + "\"items\":[{\"uid\":8,\"duration\":60},{\"uid\":9,\"duration\":60}]}"));
        Activity screen = open(SearchStudentActivity.class, intent(SearchStudentActivity.class).putExtra("filter", "Tom"));
        awaitText(screen, "Tom Pupil");
        assertTrue(request(stub, "/klian/account/search/student").body.contains("Tom"));
        secondLineSeen(screen);
    }

    @Test
    public void groupSearchSendsTypedKeyAndListsGroups() throws Exception {
        stub.write("klian/im/group/search.json", ok("{\"items\":[{\"info\":{\"gid\":\"g1\",\"name\":\"Chess Club\"},\"cn\":5}]}"));
        Activity screen = open(SearchGroupActivity.class);
        searchBar(screen).setText("chess");
        EditText edit = screen.findViewById(R.id.etSearch);
        // Here the typed text alone asks nothing; the IME search action on the edit field starts
        // the group request.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitText(screen, "Chess Club");
        assertTrue(request(stub, "/klian/im/group/search").body.contains("chess"));
    }

    @Test
    public void liveCastSearchWithoutLiveServiceSendsNothing() throws Exception {
        // The live cast service is another part's; without it the screen keeps the typed words
        // and asks nothing.
        Activity screen = open(SearchLiveCastActivity.class,
                intent(SearchLiveCastActivity.class).putExtra("filter", "music"));
        assertEquals("music", searchBar(screen).getText());
        StubServerRule.idleFor(300);
        // The failure message prints every recorded request. No path may contain "livecast".
        assertTrue(stub.requests().toString(), stub.requests().stream().noneMatch(r -> r.path.contains("livecast")));
    }

    @Test
    public void searchServiceFoundThroughRouterMakesGroupAdapter() throws Exception {
        // The service is looked up by route path and cast to its interface.
        SearchService service = (SearchService) ARouter.getInstance().build("/search/service").navigation();
        stub.write("klian/im/group/search.json", ok("{\"items\":[{\"info\":{\"gid\":\"g2\",\"name\":\"Art Club\"}}]}"));
        // The query list is given the endpoint path it will request.
        com.obvalia.search.model.GroupQueryList list = new com.obvalia.search.model.GroupQueryList("/im/group/search");
        Activity host = open(androidx.fragment.app.FragmentActivity.class);
        // The adapter is made before the key is set. Setting the key afterwards must load the data
        // and fill this adapter.
        cn.cydevex.ui.BaseListAdapter<cn.weldalor.im.base.Group> adapter =
                service.createSearchAdapter(host, list, "k", "t");
        list.setQueryKey("art");
        // The answer holds one group, so the wait lasts until the adapter counts exactly one row.
        StubServerRule.idleUntil(() -> adapter.getCount() == 1);
        // A FrameLayout serves as a throwaway parent, so the row can be inflated and its texts
        // read.
        View row = adapter.getView(0, null, new FrameLayout(host));
        assertTrue(texts(row), texts(row).contains("Art Club"));
    }
}
