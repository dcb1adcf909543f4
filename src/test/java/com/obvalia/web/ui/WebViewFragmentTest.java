/*
 * Opens the web screen on a form page with a given title, then drives the page fragment through
 * its WebChromeClient and its bridge. fileInput calls onShowFileChooser with hand-made parameters
 * and collects each answer in chosen. sheet idles the main looper and finds the BYDialog under its
 * tag, and item picks a row of that sheet by its text. The bridge tests send coupon and
 * achievement calls and post EventBus events to see which of them reach the page.
 */
package com.obvalia.web.ui;

import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.coupon.CouponEventType;
import com.obvalia.utils.Event;
import com.obvalia.web.R;
import com.obvalia.web.RendaVelWebView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The web page fragment inside the web screen: its title bar following the page, and the page's
 * file inputs (the photo sheet for a capture input, the system picker otherwise).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private WebViewActivity activity;
    private WebView page;
    /**
     * Holds each answer given to the file chooser callback, one entry per answer; a null entry
     * means the input was cancelled.
     */
    private final List<Uri[]> chosen = new ArrayList<>();

    @Before
    public void open() {
        TestBaseApp.start(stub.app);
        Intent intent = new Intent(stub.app, WebViewActivity.class)
                .putExtra("url", "https://m.weldalor.com/form").putExtra("title", "Help");
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The underlying WebView holds the chrome client the fragment set, and the file tests call
        // that client.
        page = (WebView) ((RendaVelWebView) activity.findViewById(R.id.wvWebPage)).getView();
    }

    private boolean fileInput(boolean capture, String type) {
        // Only the mode, the accept type and the capture flag are given; the other getters return
        // null.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{type};
            }

            @Override
            public boolean isCaptureEnabled() {
                return capture;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        };
        // chosen::add is the callback the fragment answers, and the return value says whether the
        // fragment took the request.
        return shadowOf(page).getWebChromeClient().onShowFileChooser(page, chosen::add, params);
    }

    private View sheet() {
        // Idles first, so a sheet shown or dismissed by the last step has been committed.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        // Null when no sheet is shown; otherwise the sheet window's view, which is searched for
        // its items.
        return dialog == null ? null : dialog.getDialog().getWindow().getDecorView();
    }

    private View item(View sheet, String text) {
        ViewGroup items = sheet.findViewById(R.id.vgActionContainer);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Each child's own texts are checked, so the first row holding the text is returned.
            if (texts(items.getChildAt(i)).contains(text)) {
                return items.getChildAt(i);
            }
        }
        // The failure message lists the texts of every row.
        throw new AssertionError(text + " not in " + texts(items));
    }

    @Test
    public void pageAskingForACouponIsAnsweredWithTheChoiceOnly() {
        RendaVelWebView view = activity.findViewById(R.id.wvWebPage);
        view.getWebBridge().jsInterface.call("{\"callId\":\"c1\",\"module\":\"coupon\",\"method\":\"select\","
                + "\"param\":{\"tradeType\":1,\"availableType\":0,\"courseOwnerId\":0}}");
        shadowOf(Looper.getMainLooper()).idle();
        // Another event before the choice gets the page no answer.
        EventBus.getDefault().post(new Event(CouponEventType.kCouponExchangeSuccess));
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a page with no evaluated script yet into the text null, so contains
        // cannot throw.
        String js = String.valueOf(shadowOf(page).getLastEvaluatedJavascript());
        assertFalse(js, js.contains("\"callId\":\"c1\""));

        // The user picks no coupon: the page hears it, once.
        EventBus.getDefault().post(new Event(CouponEventType.kEventSelectCoupon));
        shadowOf(Looper.getMainLooper()).idle();
        js = String.valueOf(shadowOf(page).getLastEvaluatedJavascript());
        // An empty coupon list is the answer for no choice.
        assertTrue(js, js.contains("\"callId\":\"c1\"") && js.contains("\"coupon\":[]"));
    }

    @Test
    public void pageCheckingAnAchievementIsAnswered() {
        RendaVelWebView view = activity.findViewById(R.id.wvWebPage);
        view.getWebBridge().jsInterface.call("{\"callId\":\"a1\",\"module\":\"achievement\",\"method\":\"check\","
                + "\"param\":{\"location\":3}}");
        shadowOf(Looper.getMainLooper()).idle();
        String js = String.valueOf(shadowOf(page).getLastEvaluatedJavascript());
        // The answer must carry the call id and no error.
        assertTrue(js, js.contains("\"callId\":\"a1\"") && !js.contains("\"error\""));
    }

    @Test
    public void titleBarShowsTheGivenTitleThenThePageTitle() {
        assertTrue(texts(activity), texts(activity).contains("Help"));
        // The chrome client is given a title the way a loaded page would report it.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Order form");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(activity), texts(activity).contains("Order form"));
    }

    @Test
    public void captureInputOffersCameraOrPhotosAndPhotosOpenThePicker() {
        assertTrue(fileInput(true, "image/*"));
        View sheet = sheet();
        assertTrue(texts(sheet), texts(sheet).contains("Camera|") && texts(sheet).contains("Photos|"));
        item(sheet, "Photos").performClick();
        // Choosing Photos closes the sheet before the picker starts.
        assertNull(sheet());
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is a chooser that wraps a get-content request with the input's accept type.
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        Intent inner = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
        assertEquals("image/*", inner.getType());
    }

    @Test
    public void tapOutsideTheSheetCancelsTheInput() {
        fileInput(true, "image/*");
        // This view is the area around the sheet, so tapping it counts as a tap outside.
        sheet().findViewById(R.id.view_rendavel_select_sheet).performClick();
        assertNull(sheet());
        // The callback was answered once, with null, so the page's file input gets its cancel
        // answer.
        assertEquals(1, chosen.size());
        assertNull(chosen.get(0));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void plainInputGoesStraightToThePickerWithItsType() {
        assertTrue(fileInput(false, "application/pdf"));
        // Without capture, no sheet is shown.
        assertNull(sheet());
        Intent inner = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The accept type reaches the picker's inner intent unchanged.
        assertEquals("application/pdf", inner.getType());
    }
}
