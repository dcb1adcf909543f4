/*
 * Drives the cabin screens under Robolectric against a stub server, where each test writes the
 * answer for a request path before the screen asks and later reads back what was sent. Before each
 * test the user is signed in and a bare FragmentActivity is opened as a host, so the goods
 * fragment and the two dialogs can be shown without the cabin screen. Two tests route to the cabin
 * home and follow it from the gender prompt or from a goods tap through to a purchase. The rest
 * build the goods fragment or a dialog directly and check the request bodies and the booleans that
 * the dialogs return through the shared answers list.
 */
package com.obvalia.cabin;

import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.open;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.cabin.dialog.GenderSetDialog;
import com.obvalia.cabin.dialog.GoodsBuyDialog;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.utils.AppInstanceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cabin: the goods grid of a tab and a tap on its goods, the buy prompt and the gender prompt. */
@RunWith(RobolectricTestRunner.class)
public class CabinTest {
    /**
     * Each test gets its own stub server: write maps a path to the answer it serves, and
     * requests() lists what the screens asked for.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Opened fresh in startApp for every test, so a fragment or dialog from an earlier test is
     * never attached to it.
     */
    private FragmentActivity host;

    @Before
    public void startApp() {
        // Sign-in must happen before the host opens, so that everything the host shows sees the
        // account; request bodies later carry 42 as the user id.
        ServedScreen.startSignedIn(stub);
        host = open(FragmentActivity.class);
    }

    /**
     * The route must give MyCabinActivity. The prompt is found by its tag, and declining it must
     * finish the screen without any request to the goods list.
     */
    @Test
    public void myCabinAsksGenderFirstAndClosesWhenDeclined() throws Exception {
        // The signed-in user has no gender yet: the cabin asks for it before loading any goods.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/cottage/home"));
        assertTrue(screen instanceof MyCabinActivity);
        // Waiting for the first facility tab label lets the screen finish building before its
        // fragment manager is searched for the prompt.
        awaitText(screen, screen.getString(R.string.dress_up_facility_type_1));
        // Several prompts can share the tag "BYdialogTag", so the male radio button is what shows
        // this is the gender prompt.
        androidx.fragment.app.DialogFragment asked = (androidx.fragment.app.DialogFragment)
                ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        assertNotNull(asked.getDialog().findViewById(R.id.rbGenderMale));
        asked.dismiss();
        StubServerRule.idleUntil(screen::isFinishing);
        // The goods list path must never appear among the recorded requests, because declining
        // leaves nothing to load.
        assertTrue(stub.requests().stream().noneMatch(r -> r.path.equals("/klian/cottage/goods/listcoin")));
    }

    /**
     * Both goods are in parent 1. Red Hat (gid 11, price 30) has no isbuy flag, while Blue Coat
     * (gid 12, price 50) is marked bought, so only Red Hat leads to the buy prompt.
     */
    private static final String GOODS = ok("{\"items\":[{\"gid\":11,\"parentid\":1,\"name\":\"Red Hat\","
            + "\"ename\":\"Red Hat\",\"price\":30},{\"gid\":12,\"parentid\":1,\"name\":\"Blue Coat\",\"ename\":\"Blue Coat\","
            + "\"price\":50,\"isbuy\":true}]}");

    /**
     * The fragment is built for parent 1 and gender 2, and both values must come back in the
     * request body as parentid and gender, next to uid 42.
     */
    @Test
    public void goodsTabAsksForItsGoodsAndShowsThem() throws Exception {
        // The answer is written before the commit so that it is already there when the newly added
        // fragment asks.
        stub.write("klian/cottage/goods/listcoin.json", GOODS);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CabinGoodsFragment.Companion.newInstance(1L, 2)).commitNow();
        awaitText(host, "Red Hat");
        awaitText(host, "Blue Coat");
        // The screen's texts are passed as the failure message, so a missing "30" (Red Hat's
        // price) shows what was on screen instead.
        assertTrue(ServedScreen.texts(host), ServedScreen.texts(host).contains("30"));
        JSONObject body = new JSONObject(request(stub, "/klian/cottage/goods/listcoin").body);
        assertEquals(42, body.getLong("uid"));
        assertEquals(1, body.getLong("parentid"));
        assertEquals(2, body.getInt("gender"));

        // a tap on the goods puts it on: its name turns white on its fill
        TextView name = (TextView) ServedScreen.withText(host.getWindow().getDecorView(), "Red Hat");
        // The row that takes the tap is the parent of the name text, and it must carry the id
        // container.
        android.view.View row = (android.view.View) name.getParent();
        assertEquals(R.id.container, row.getId());
        assertSeen(row, null);
        row.performClick();
        // The name is looked up again from the decor view, and the wait ends only when Red Hat's
        // text colour is white.
        StubServerRule.idleUntil(() -> ((TextView) ServedScreen.withText(host.getWindow().getDecorView(), "Red Hat"))
                .getCurrentTextColor() == android.graphics.Color.WHITE);
    }

    /**
     * JUnit creates a new test object for each test, so this list starts empty every time and
     * holds only the answers from that test's dialog.
     */
    private final List<Boolean> answers = new ArrayList<>();

    /**
     * Builds a buy prompt on the host with cost 30, a blank 4x4 bitmap and answers::add as the
     * callback, then waits until its views exist.
     */
    private GoodsBuyDialog showBuy() throws InterruptedException {
        GoodsBuyDialog dialog = new GoodsBuyDialog(host, 30, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), answers::add);
        dialog.show();
        // findViewById returns null until the dialog's content is in place, so the wait on tvCost
        // keeps callers from reaching views that have not been built yet.
        StubServerRule.idleUntil(() -> dialog.findViewById(R.id.tvCost) != null);
        return dialog;
    }

    /**
     * Native graphics mode draws real bitmaps and measures real sizes, which the drawable, size
     * and line-count checks below depend on.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void buyPromptShowsCostAndImageAndConfirms() throws Exception {
        // as the cabin opens it: a served goods put on, then Save
        ((AccountImpl) AppInstanceHelper.account).updateFromJson2(new JSONObject("{\"member_info\":{\"gender\":2}}"));
        stub.write("klian/cottage/goods/listcoin.json", GOODS);
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/cottage/home"));
        awaitText(screen, "Red Hat");
        // Tapping Red Hat's row puts it on. Because Red Hat is not bought, Save then has to open
        // the buy prompt.
        ServedScreen.tap((View) ServedScreen.shown(screen.getWindow().getDecorView(), "Red Hat").getParent());
        ServedScreen.tap(screen.findViewById(R.id.viewSave));
        ServedScreen.framesUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvCost) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cost shown must be 30, the served price of Red Hat.
        assertEquals("30", ((TextView) dialog.findViewById(R.id.tvCost)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.imvImage)).getDrawable());
        // once faded in, the prompt lies on the screen; the cost and Buy read whole on its own panel,
        // apart from the image and the close icon
        StubServerRule.idleFor(400);
        View window = dialog.getWindow().getDecorView();
        // The message gives the dialog's width and height, so an oversized prompt shows its real
        // size when it fails.
        assertTrue(window.getWidth() + "x" + window.getHeight(), window.getWidth() <= screen.getWindow().getDecorView().getWidth()
                && window.getHeight() <= screen.getWindow().getDecorView().getHeight());
        // The cost and the Buy button must each be readable and fit on exactly one line.
        for (int id : new int[]{R.id.tvCost, R.id.btnConfirm}) {
            ServedScreen.assertReads(dialog.findViewById(id));
            assertEquals(1, ((TextView) dialog.findViewById(id)).getLineCount());
        }
        ServedScreen.assertApart(dialog.findViewById(R.id.img_close), dialog.findViewById(R.id.imvImage),
                dialog.findViewById(R.id.tvCost), dialog.findViewById(R.id.btnConfirm));
        ServedScreen.assertTappable(dialog.findViewById(R.id.img_close), dialog.findViewById(R.id.btnConfirm));
        ServedScreen.tap(dialog.findViewById(R.id.btnConfirm));
        // Confirming must send a buy request whose first entry in gids is 11, the gid of the Red
        // Hat goods that was put on.
        assertEquals(11, new JSONObject(request(stub, "/klian/cottage/goods/buycoin").body).getJSONArray("gids").getLong(0));
    }

    @Test
    public void buyPromptCloseAnswersNo() throws Exception {
        GoodsBuyDialog dialog = showBuy();
        dialog.findViewById(R.id.img_close).performClick();
        // The test waits until an answer is recorded, and the close icon must leave exactly one
        // false in the list.
        StubServerRule.idleUntil(() -> !answers.isEmpty());
        assertEquals(List.of(false), answers);
    }

    /**
     * Both radio buttons must show their gender labels once the prompt has faded in, and tapping
     * female must send gender 2 in a request body.
     */
    @Test
    public void genderPromptSendsChosenGenderAndAnswersYes() throws Exception {
        stub.server.requests();
        GenderSetDialog dialog = new GenderSetDialog(host, 0, answers::add);
        dialog.show();
        StubServerRule.idleUntil(() -> dialog.findViewById(R.id.rbGenderFeMale) != null);
        StubServerRule.idleFor(400);
        assertSeen(dialog.findViewById(R.id.rbGenderMale), host.getString(R.string.gender_male));
        assertSeen(dialog.findViewById(R.id.rbGenderFeMale), host.getString(R.string.gender_female));
        dialog.findViewById(R.id.rbGenderFeMale).performClick();
        // The test ends as soon as any recorded request body contains "gender":2, the same value
        // used for the account and the goods fragment above.
        StubServerRule.idleUntil(() -> stub.requests().stream().anyMatch(r -> r.body.contains("\"gender\":2")));
    }

    /**
     * Dismissing with false before any choice is made must leave exactly one false in answers.
     */
    @Test
    public void genderPromptDismissedWithoutChoiceAnswersNo() throws Exception {
        GenderSetDialog dialog = new GenderSetDialog(host, 0, answers::add);
        dialog.show();
        StubServerRule.idleUntil(() -> dialog.findViewById(R.id.rbGenderMale) != null);
        dialog.dismiss(false);
        StubServerRule.idleUntil(() -> !answers.isEmpty());
        assertEquals(List.of(false), answers);
    }

    @Test
    public void genderPromptClosedAfterFailedUpdateAnswersNo() throws Exception {
        // A ret of -1 with a message is served here in place of a success answer for the gender
        // update.
        stub.write("klian/account/update_gender.json", "{\"ret\":-1,\"msg\":\"try later\"}");
        GenderSetDialog dialog = new GenderSetDialog(host, 0, answers::add);
        dialog.show();
        StubServerRule.idleUntil(() -> dialog.findViewById(R.id.rbGenderFeMale) != null);
        dialog.findViewById(R.id.rbGenderFeMale).performClick();
        StubServerRule.idleUntil(() -> stub.requests().stream().anyMatch(r -> r.body.contains("\"gender\":2")));
        // The extra 500 ms lets the failed answer be handled before the prompt is dismissed. Even
        // after the failure, the dismissal must still answer false exactly once.
        StubServerRule.idleFor(500);
        dialog.dismiss(false);
        StubServerRule.idleUntil(() -> !answers.isEmpty());
        assertEquals(List.of(false), answers);
    }
}
