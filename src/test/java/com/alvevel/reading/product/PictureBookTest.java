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
import android.widget.ListAdapter;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvevel.reading.R;
import com.alvevel.reading.product.ui.list.LockedPictureBookProductActivity;
import com.alvevel.reading.product.ui.list.PictureBookExplainActivity;
import com.alvevel.reading.product.ui.pages.PictureBookPagesActivity;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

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
    @Rule
    public StubServerRule stub = new StubServerRule();

    private static final String LIST = "klian/ugc/picturebook/product/explain/lock/status/list.json";

    private static String products(int status) {
        return ok("{\"ext\":{\"bookinfos\":[{\"bookid\":8,\"title\":\"The Big Cat\",\"cover\":{\"tiny\":\"c.png\"}}],"
                + "\"lockinfos\":[{\"bookid\":8,\"status\":" + status + "}]},\"items\":[{\"productid\":31,\"bookid\":8,\"playcount\":12}]}");
    }

    @Before
    public void startApp() {
        ServedScreen.startSignedIn(stub);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View firstItem(Activity screen, int gridId) throws InterruptedException {
        GridView grid = ((cn.cydevex.ui.widget.queryview.QueryGridView) screen.findViewById(gridId)).getRefreshableView();
        StubServerRule.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > grid.getNumColumns());
        ListAdapter adapter = grid.getAdapter();
        // The grid's header row comes first.
        return adapter.getView(grid.getNumColumns(), null, grid);
    }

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
}
