/*
 * Drives parts of the base logic under Robolectric against a stub server: the privacy dialog and
 * its clickable links, the tablet advertising pop-up, the fragment transactor with and without a
 * parent, the popup queue across pause and resume, the background observer and online resource
 * downloads. Each test starts from setUp, which starts the app over the rule's application,
 * creates the account, repoints the router's context and builds a fresh host activity. Dialogs are
 * read through shown, which flushes the main looper and looks up the fragment tagged
 * "BYdialogTag". Started screens come from nextStarted, which waits on both the application's and
 * the activity's start records. Server traffic is checked through the rule's recorded requests.
 */
package com.obvalia.baselogic;

import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.cydevex.ui.widget.SDAlertDlg;

import com.obvalia.account.Account;
import com.obvalia.baselogic.advertise.AdvertisePopUpPadDlg;
import com.obvalia.baselogic.advertise.model.Advertise;
import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.baselogic.dialog.UserPrivacyOperation;
import com.obvalia.baselogic.fragment.DefaultFragmentTransactor;
import com.obvalia.baselogic.fragment.FragmentTransactor;
import com.obvalia.baselogic.popup.popuplist.PopupManager;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.serverconfig.OnlineResourceManager;
import com.obvalia.log.Param;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baselogic.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** The base logic's privacy dialog (with its link holder), the tablet advertising pop-up, the fragment transactor, the popup queue and the online resources. */
@RunWith(RobolectricTestRunner.class)
public class BaseLogicPartsTest {
    /**
     * Supplies the application and the stub server; files written through it become server
     * responses, and the requests it received are read back for the assertions.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Host activity, rebuilt by setUp for each test; the dialogs and the transactors attach to it.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // The app and its router start first and the activity is built last, so the activity
        // starts against an application that is already prepared.
        TestBaseApp.start(stub.app);
        // The app's start creates the account (nobody signed in yet when the privacy notice shows).
        Account.getInstance(true);
        // ARouter initialises once per JVM and keeps the first test's application for the routes
        // the code opens without a context; each test has an application of its own.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        // The field is not public, so reflection must unlock it; set takes null as its target
        // because the field is static.
        context.setAccessible(true);
        context.set(null, stub.app);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private View shown() {
        // Idling first lets pending show or dismiss transactions commit, so a dialog that was just
        // dismissed reads as null and not as still shown.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        // Returns the decor view of the tagged dialog fragment, or null when none is added.
        return dialog == null ? null : dialog.getDialog().getWindow().getDecorView();
    }

    private Intent nextStarted() throws InterruptedException {
        ShadowApplication app = shadowOf(stub.app);
        // Returns as soon as either the application or the activity has recorded a start, because
        // a route may be started from either one.
        StubServerRule.idleUntil(() -> app.peekNextStartedActivity() != null || shadowOf(activity).peekNextStartedActivity() != null);
        // The activity's record is taken first, and the application's is used only when the
        // activity started nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : app.getNextStartedActivity();
    }

    private List<String> showPrivacy() {
        // The listener appends "cancel" from onCancel and "agreed" from onReuslt, so a test can
        // check which callback ran and how often.
        List<String> events = new ArrayList<>();
        UserPrivacyOperation.INSTANCE.showUserPrivacyDialog(activity, new UserPrivacyOperation.IUserPrivacyResultListener() {
            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onReuslt() {
                events.add("agreed");
            }
        });
        return events;
    }

    @Test
    public void privacyDialogLinksOpenTheDocumentAndAgreementIsPosted() throws Exception {
        // A reply with ret 1 is written for the agreement endpoint before the dialog shows, so the
        // post made on confirm gets an answer.
        stub.write("klian/baseapi/base/account/userprivacy/set.json", "{\"ret\":1,\"data\":{}}");
        List<String> events = showPrivacy();
        TextView text = shown().findViewById(R.id.text_user_privacy);
        String privacy = activity.getString(R.string.user_privacy);
        // The whole displayed text is the failure message, so a failing run shows what the dialog
        // actually said.
        assertTrue(text.getText().toString(), text.getText().toString().contains(privacy));

        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // At least two links must be present; the first must open the privacy document, titled
        // with the user_privacy string.
        assertTrue(links.length >= 2);
        links[0].onClick(text);
        Intent page = nextStarted();
        assertEquals("com.obvalia.web.privacy.PrivacyWebActivity", page.getComponent().getClassName());
        assertEquals(privacy, page.getStringExtra("title"));

        // Confirm must post pval 1 to the agreement endpoint, call onReuslt exactly once and never
        // onCancel, and close the dialog.
        shown().findViewById(R.id.text_confirm).performClick();
        JSONObject body = new JSONObject(request(stub, "/klian/baseapi/base/account/userprivacy/set").body);
        assertEquals(1, body.getInt("pval"));
        assertEquals(List.of("agreed"), events);
        assertNull(shown());
    }

    @Test
    public void privacyDialogCancelPostsNothing() throws Exception {
        List<String> events = showPrivacy();
        shown().findViewById(R.id.text_cancel).performClick();
        // The 200 ms idle gives any post time to reach the stub, so the empty request list means
        // nothing was sent, not that it arrived late.
        StubServerRule.idleFor(200);
        assertEquals(List.of("cancel"), events);
        assertTrue(stub.requests().isEmpty());
        assertNull(shown());
    }

    @Test
    public void padAdvertiseOpensItsRouteOrReportsAClose() throws Exception {
        // The route's url query parameter is percent-encoded; the assertion below expects the
        // opened page's url extra in decoded form.
        Advertise advertise = new Advertise().parse(new JSONObject(
                "{\"url\":\"https://m.service.example/ad.png\",\"route\":\"/webview/web/privacy?url=https%3A%2F%2Fm.weldalor.com%2Foffer\"}"));
        List<Boolean> results = new ArrayList<>();
        // The listener gets true for a tap on the image and false for the close icon; the same
        // advertise is shown twice, once for each outcome, so results must end as [true, false].
        new AdvertisePopUpPadDlg(activity, advertise, results::add).show();
        // A single tap on the image must both close the dialog and start the route's activity.
        shown().findViewById(R.id.img_advertise).performClick();
        assertNull(shown());
        Intent page = nextStarted();
        assertEquals("com.obvalia.web.privacy.PrivacyWebActivity", page.getComponent().getClassName());
        assertEquals("https://m.weldalor.com/offer", page.getStringExtra("url"));

        new AdvertisePopUpPadDlg(activity, advertise, results::add).show();
        shown().findViewById(R.id.imgClose).performClick();
        assertNull(shown());
        assertEquals(List.of(true, false), results);
    }

    @Test
    public void transactorOpensRoutesAndGoesBackAtTheRoot() throws Exception {
        // With a null parent the transactor handles routes itself: a known route starts its
        // activity with the params as extras and returns true, and an unknown one returns false.
        DefaultFragmentTransactor root = new DefaultFragmentTransactor(activity, null);
        Param param = new Param();
        param.put("url", "https://m.weldalor.com/terms");
        assertTrue(root.transactActivity("/webview/web/privacy", param));
        assertEquals("https://m.weldalor.com/terms", nextStarted().getStringExtra("url"));
        assertFalse(root.transactActivity("/nowhere/at/all", new Param()));

        // With no parent, going back at the root finishes the host activity.
        root.transactBack(0, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void transactorLeavesToItsParentWhatTheParentTakes() {
        List<String> parentCalls = new ArrayList<>();
        // The recording parent answers true for every route, so the child's true for an unknown
        // route can only come from the parent.
        FragmentTransactor parent = new FragmentTransactor() {
            @Override
            public boolean transactActivity(String route, Param params) {
                parentCalls.add(route);
                return true;
            }

            @Override
            public void transactBack(int code, Param param) {
                parentCalls.add("back " + code);
            }

            @Override
            public void transactFragment(Fragment fragment, Param params) {
                parentCalls.add("fragment");
            }
        };
        DefaultFragmentTransactor child = new DefaultFragmentTransactor(activity, parent);
        // The child hands both the unknown route and the back call, with its code 7, to the
        // parent: no activity starts and the host keeps running.
        assertTrue(child.transactActivity("/nowhere/at/all", new Param()));
        child.transactBack(7, null);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of("/nowhere/at/all", "back 7"), parentCalls);
    }

    /** The main screen's popup queue across the user leaving and coming back: a prompt still shown keeps its turn; a popup that opened another screen ends its turn then. */
    @Test
    public void popupQueueOnReturnKeepsAShownPromptsTurnAndEndsAScreenOpenersTurn() {
        com.obvalia.talk.baseui.utils.BackgroundObserver.getInstance().register(stub.app);
        org.robolectric.android.controller.ActivityController<FragmentActivity> main = Robolectric.buildActivity(FragmentActivity.class).setup();
        PopupManager popups = PopupManager.getInstance();
        // The manager is a shared instance, so popups queued by an earlier test are cleared before
        // the new main screen is registered.
        popups.clear();
        popups.register(main.get(), null);
        List<String> shown = new ArrayList<>();
        // Each popup gets the host and a dismiss callback, and the next popup waits until dismiss
        // is called; this one shows an alert whose button calls dismiss.
        popups.addPopup(303, (host, dismiss) -> {
            shown.add("update");
            SDAlertDlg.show("Update", "A new version", host, ok -> dismiss.onDismiss());
            return kotlin.Unit.INSTANCE;
        });
        // This popup never calls dismiss, as a popup that opens another screen would not; its turn
        // ends only when the main screen is paused and resumed.
        popups.addPopup(304, (host, dismiss) -> {
            shown.add("opens a screen");
            return kotlin.Unit.INSTANCE;
        });
        popups.addPopup(305, (host, dismiss) -> {
            shown.add("next");
            return kotlin.Unit.INSTANCE;
        });
        // The first return shows only the update popup; the second popup waits because the update
        // alert has not dismissed.
        main.pause().resume();
        assertEquals("[update]", shown.toString());
        // Dismissing the alert calls dismiss, which moves the queue straight to the second popup
        // without any resume.
        SDAlertDlg.dismissIn(main.get());
        assertEquals("[update, opens a screen]", shown.toString());
        // The second return ends the screen opener's turn and shows the third popup, whereas the
        // first return did not skip the alert that was still shown.
        main.pause().resume();
        assertEquals("[update, opens a screen, next]", shown.toString());
    }

    /** A screen paused and resumed behind a dialog, then left: the app is told it went to the background. */
    @Test
    public void backgroundObserverReportsTheBackgroundAfterAPauseWithoutAStop() {
        List<String> heard = new ArrayList<>();
        com.obvalia.talk.baseui.utils.BackgroundObserver.Listener listener = new com.obvalia.talk.baseui.utils.BackgroundObserver.Listener() {
            public void onEnterForeground() { heard.add("foreground"); }
            public void onEnterBackground() { heard.add("background"); }
        };
        // A new observer instead of the shared instance, so only this test's activity and listener
        // take part.
        com.obvalia.talk.baseui.utils.BackgroundObserver observer = new com.obvalia.talk.baseui.utils.BackgroundObserver();
        observer.register(stub.app);
        observer.addListener(listener);
        // setup gives one foreground; the middle pause and resume, as behind a dialog, must add
        // nothing; the final stop gives exactly one background.
        Robolectric.buildActivity(FragmentActivity.class).setup().pause().resume().pause().stop();
        assertEquals(List.of("foreground", "background"), heard);
    }

    /** An online resource's listeners hear of it when its file has come down, not when the download failed. */
    @Test
    public void onlineResourceListenersHearOfDownloadedFilesOnly() throws Exception {
        List<OnlineResourceManager.DownloadType> told = new ArrayList<>();
        OnlineResourceManager.getInstance().addDownloadListener(told::add);
        // Adds a resource named country with an md5 and a download address; no file exists at that
        // path yet, so the stub has nothing to serve.
        OnlineConfig.getInstance().getResource()
                .put("country", new JSONObject().put("md5", "c1").put("url", "https://cdn.service.example/files/country.txt"));
        OnlineResourceManager.getInstance().downloadAllResources();
        // Waits for the request to reach the stub, then idles 500 ms longer so a late callback
        // would still be heard before asserting that none came.
        StubServerRule.idleUntil(() -> stub.requests().stream().anyMatch(r -> r.path.equals("/files/country.txt")));
        StubServerRule.idleFor(500);
        assertEquals(List.of(), told);

        // Once the file exists, the second pass downloads it and the listener hears kCountry
        // exactly once.
        stub.write("files/country.txt", "[]");
        OnlineResourceManager.getInstance().downloadAllResources();
        StubServerRule.idleUntil(() -> !told.isEmpty());
        assertEquals(List.of(OnlineResourceManager.DownloadType.kCountry), told);
    }
}
