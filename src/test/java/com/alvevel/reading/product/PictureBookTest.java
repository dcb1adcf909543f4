/*
 * Drives the picture book screens under Robolectric against a stub server. Each test writes its
 * JSON replies first, then opens a screen, then checks what the screen asked for and what it shows
 * or starts. List items come from firstItem, which skips the grid's header row. A tap that starts
 * a screen is read back through next(), which pops the intent Robolectric recorded. The pages
 * screen is started through startProductPages from a plain FragmentActivity, and openTwoPageBook
 * serves a fixed two-page product whose page pictures each test chooses, so one test can serve a
 * real bitmap and another a picture that is never written.
 */
package com.alvevel.reading.product;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.open;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvevel.reading.R;
import com.alvevel.reading.product.ui.list.LockedPictureBookProductActivity;
import com.alvevel.reading.product.ui.list.PictureBookExplainActivity;
import com.alvevel.reading.product.ui.pages.PictureBookPagesActivity;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picture book explanations: the locked and unlocked lists, unlocking, and the pages screen. */
@RunWith(RobolectricTestRunner.class)
public class PictureBookTest {
    /**
     * A new rule is made for each test. The write/request pairs in this class show that a reply
     * written here is served at the request path without its leading slash and with .json added.
     * Every request the stub receives is kept in order in requests().
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * This is the reply file for the lock-status list that both list screens below ask for, and
     * each test overwrites it before opening a screen.
     */
    private static final String LIST = "klian/ugc/picturebook/product/explain/lock/status/list.json";

    /**
     * Builds a list reply with one book (id 8) and one product (id 31, play count 12), with the
     * argument as its lock status. The tests pass 0 for a book whose tap opens the pages screen
     * directly and 1 for one whose tap shows the unlock alert. The bookinfos, lockinfos and items
     * entries all carry bookid 8.
     */
    private static String products(int status) {
        return ok("{\"ext\":{\"bookinfos\":[{\"bookid\":8,\"title\":\"The Big Cat\",\"cover\":{\"tiny\":\"c.png\"}}],"
                + "\"lockinfos\":[{\"bookid\":8,\"status\":" + status + "}]},\"items\":[{\"productid\":31,\"bookid\":8,\"playcount\":12}]}");
    }

    /**
     * Runs before each test: it signs in against the stub first, then starts the app's screens on
     * the stub's application.
     */
    @Before
    public void startApp() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    /**
     * Pops the oldest intent started since the previous call, or returns null when nothing was
     * started; the same intent is not returned twice.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns a fresh view for the first product, built by the adapter with no view to recycle. It
     * first idles until the adapter holds more entries than one row, because positions 0 to
     * numColumns-1 are the header row. With 2 columns the first product is position 2, and waiting
     * only for a non-null adapter could ask for a position that does not exist yet.
     */
    private static View firstItem(Activity screen, int gridId) throws InterruptedException {
        GridView grid = ((cn.cydevex.ui.widget.queryview.QueryGridView) screen.findViewById(gridId)).getRefreshableView();
        StubServerRule.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > grid.getNumColumns());
        ListAdapter adapter = grid.getAdapter();
        // The grid's header row comes first.
        return adapter.getView(grid.getNumColumns(), null, grid);
    }

    /**
     * With status 0 the tap starts the pages screen directly. The list request must carry lock 2,
     * and the started intent must name product 31 from the served items.
     */
    @Test
    public void lockedListAsksLockedBooksAndOpensAnUnlockedOne() throws Exception {
        stub.write(LIST, products(0));
        Activity screen = open(LockedPictureBookProductActivity.class);
        assertEquals(2, new JSONObject(request(stub, "/klian/ugc/picturebook/product/explain/lock/status/list").body).getInt("lock"));
        firstItem(screen, R.id.gridView).performClick();
        Intent pages = next();
        assertEquals(PictureBookPagesActivity.class.getName(), pages.getComponent().getClassName());
        assertEquals(31, pages.getLongExtra("productId", 0));
    }

    /**
     * With status 1 the tap starts nothing and shows the unlock alert instead, recognised by the
     * play count 12, which is awaited before checking that no screen started. Tapping the alert's
     * container must then post an unlock for book 8 with action 1.
     */
    @Test
    public void lockedBookTapShowsUnlockAlertThatAsksToUnlock() throws Exception {
        stub.write(LIST, products(1));
        Activity screen = open(LockedPictureBookProductActivity.class);
        firstItem(screen, R.id.gridView).performClick();
        awaitText(screen, "12");
        assertTrue(next() == null);
        screen.findViewById(R.id.vgContainer).performClick();
        JSONObject body = new JSONObject(request(stub, "/klian/ugc/picturebook/unlock").body);
        assertEquals(8, body.getLong("bookid"));
        assertEquals(1, body.getInt("action"));
    }

    /**
     * Checks that the adapter resets the lock mask when it reuses a view. The view built for
     * locked book 8 is passed back as the recycled view for the next position, which is book 9
     * with status 0. Its mask must be hidden there rather than kept visible from the earlier bind.
     */
    @Test
    public void recycledLockedItemShowsNoLockForUnlockedBook() throws Exception {
        stub.write(LIST, ok("{\"ext\":{\"bookinfos\":[{\"bookid\":8,\"title\":\"The Big Cat\"},{\"bookid\":9,\"title\":\"The Red Hen\"}],"
                + "\"lockinfos\":[{\"bookid\":8,\"status\":1},{\"bookid\":9,\"status\":0}]},\"items\":[{\"productid\":31,\"bookid\":8},{\"productid\":32,\"bookid\":9}]}"));
        Activity screen = open(LockedPictureBookProductActivity.class);
        View item = firstItem(screen, R.id.gridView);
        assertEquals(View.VISIBLE, item.findViewById(R.id.img_mask).getVisibility());
        GridView grid = ((cn.cydevex.ui.widget.queryview.QueryGridView) screen.findViewById(R.id.gridView)).getRefreshableView();
        View recycled = grid.getAdapter().getView(grid.getNumColumns() + 1, item, grid);
        assertEquals(View.GONE, recycled.findViewById(R.id.img_mask).getVisibility());
    }

    /**
     * request waits for the first unlock, and idling 300 ms afterwards gives a second request time
     * to arrive. A count of exactly 1 therefore shows the second tap sent nothing.
     */
    @Test
    public void secondTapWhileUnlockingSendsNoSecondRequest() throws Exception {
        stub.write(LIST, products(1));
        Activity screen = open(LockedPictureBookProductActivity.class);
        firstItem(screen, R.id.gridView).performClick();
        awaitText(screen, "12");
        screen.findViewById(R.id.vgContainer).performClick();
        screen.findViewById(R.id.vgContainer).performClick();
        request(stub, "/klian/ugc/picturebook/unlock");
        StubServerRule.idleFor(300);
        assertEquals(1, stub.requests().stream().filter(r -> r.path.equals("/klian/ugc/picturebook/unlock")).count());
    }

    /**
     * The screen is reached through its router path rather than by class, which also checks that
     * the path maps to PictureBookExplainActivity. The second half swaps the reply for an empty
     * list and opens a new screen, whose locked section must end up hidden.
     */
    @Test
    public void explainScreenShowsLockedSectionOnlyWithLockedBooks() throws Exception {
        stub.write(LIST, products(1));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/picturebook/reading/picturebook/main"));
        assertTrue(screen instanceof PictureBookExplainActivity);
        StubServerRule.idleUntil(() -> screen.findViewById(R.id.ll_locked_picture_book).getVisibility() == View.VISIBLE);

        stub.write(LIST, ok("{\"items\":[]}"));
        Activity empty = open(PictureBookExplainActivity.class);
        StubServerRule.idleUntil(() -> stub.requests().size() >= 4);
        StubServerRule.idleUntil(() -> empty.findViewById(R.id.ll_locked_picture_book).getVisibility() == View.GONE);
    }

    /**
     * An empty page list must leave the pager without pages and must not close the screen. The 500
     * ms idle gives any reaction to the empty reply time to happen before the checks.
     */
    @Test
    public void pagesScreenAsksProductPagesAndReportsEmptyBook() throws Exception {
        stub.write("klian/ugc/picturebook/product/productid/page/list.json", ok("{\"items\":[]}"));
        Activity host = open(FragmentActivity.class);
        PictureBookPagesActivity.startProductPages(host, 31L, com.alvevel.reading.book.model.PictureBook.Orientation.fromValue(0), 2);
        Activity screen = Robolectric.buildActivity(PictureBookPagesActivity.class, next()).setup().get();
        JSONObject body = new JSONObject(request(stub, "/klian/ugc/picturebook/product/productid/page/list").body);
        assertEquals(31, body.getLong("productid"));
        StubServerRule.idleFor(500);
        androidx.viewpager.widget.ViewPager pages = screen.findViewById(R.id.viewPager);
        assertTrue(pages.getAdapter() == null || pages.getAdapter().getCount() == 0);
        assertTrue(!screen.isFinishing());
    }

    /** Serves a two-page product (page 1 with a recording) whose page pictures are the given URLs; opens its pages screen. */
    private Activity openTwoPageBook(String picture1, String picture2) throws Exception {
        // Only page 101 has a record, so page 1 carries a recording and page 2 does not. The users
        // entry and productinfo share uid 7; that reader's name is what the end page is later
        // expected to show.
        stub.write("klian/ugc/picturebook/product/productid/page/list.json", ok("{\"ext\":{"
                + "\"bookinfo\":{\"bookid\":8,\"title\":\"The Big Cat\",\"version\":1,\"pagecount\":2},"
                + "\"users\":[{\"id\":7,\"name\":\"Mia Reads\"}],\"productinfo\":{\"productid\":31,\"bookid\":8,\"uid\":7},"
                + "\"records\":[{\"recordid\":5,\"pageid\":101,\"url\":\"https://cdn.example/au/p1.mp3\"}]},"
                + "\"items\":[{\"bookid\":8,\"pageid\":101,\"state\":0,\"picture\":{\"origin\":\"" + picture1 + "\"},\"text\":\"A big cat sat.\"},"
                + "{\"bookid\":8,\"pageid\":102,\"state\":1,\"picture\":{\"origin\":\"" + picture2 + "\"},\"text\":\"The cat ran home.\"}]}"));
        // The plain FragmentActivity only serves as the context that starts the pages screen.
        PictureBookPagesActivity.startProductPages(open(FragmentActivity.class), 31L, com.alvevel.reading.book.model.PictureBook.Orientation.fromValue(0), 2);
        return ServedScreen.started();
    }

    /**
     * Finds a page fragment by the tag a FragmentPagerAdapter gives its pages,
     * android:switcher:<pager id>:<position>. Returns null for a page that has not been created.
     */
    private static androidx.fragment.app.Fragment pageFragment(Activity screen, int position) {
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /**
     * Returns the latest toast's text, or an empty string when none was shown, so callers can use
     * contains without a null check. A toast with its own view is read from that view's texts;
     * otherwise its plain text is used.
     */
    private static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? "" : toast.getView() != null ? ServedScreen.texts(toast.getView()) : String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * The picture written here is 40 by 30, so a width of 40 on the page image shows the served
     * file was decoded and displayed. The nanoTime query makes the picture URL differ on every
     * run. Position 2 lies past the two pages and is the end page, whose count 12 comes from the
     * read/set reply requested when paging to the second page.
     */
    @Test
    public void pagesShowDownloadedPictureAndTextThenEndPageWithStudyCount() throws Exception {
        // write creates the served file, and the stream below replaces its empty content with real
        // PNG bytes.
        File png = stub.write("img/p1.png", "");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        stub.write("klian/ugc/picturebook/product/read/set.json", ok("{\"ext\":{\"learninfo\":{\"readcount\":12}}}"));
        String picture = "https://cdn.example/img/p1.png?t=" + System.nanoTime();
        Activity screen = openTwoPageBook(picture, picture);
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.viewPager);

        awaitText(screen, "A big cat sat.");
        View page = pageFragment(screen, 0).getView();
        ImageView image = page.findViewById(R.id.imvPage);
        StubServerRule.idleUntil(() -> image.getDrawable() != null);
        assertEquals(40, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals("A big cat sat.|", ServedScreen.texts(page));
        assertEquals("The Big Cat", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("1/2", ((TextView) screen.findViewById(R.id.tvPageCount)).getText().toString());
        // The listen controls are shown on page 1, the page served with a record.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vgListenControls).getVisibility());

        pager.setCurrentItem(1);
        awaitText(screen, "2/2");
        assertEquals(31, new JSONObject(request(stub, "/klian/ugc/picturebook/product/read/set").body).getLong("productid"));

        pager.setCurrentItem(2);
        View end = pageFragment(screen, 2).getView();
        awaitText(screen, "我在阅读星听了12本绘本");
        assertEquals("Mia Reads|我在阅读星听了12本绘本|", ServedScreen.texts(end));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vgListenButtons).getVisibility());
        // Tapping the book view on the end page must go back to the first page, position 0.
        end.findViewById(R.id.bookView).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Nothing is written for none.png, so the first picture cannot be fetched. The screen must ask
     * for it, show the network error toast, and create no pager adapter at all, even though page
     * 2's picture is named.
     */
    @Test
    public void failedFirstPictureDownloadShowsNetworkErrorAndNoPages() throws Exception {
        Activity screen = openTwoPageBook("https://cdn.example/img/none.png?t=" + System.nanoTime(), "https://cdn.example/img/p2.png");
        StubServerRule.idleUntil(() -> toast().contains(screen.getString(R.string.read_network_error)));
        assertTrue(ServedScreen.asked(stub, "/img/none.png"));
        androidx.viewpager.widget.ViewPager pages = screen.findViewById(R.id.viewPager);
        assertTrue(pages.getAdapter() == null);
    }
}
