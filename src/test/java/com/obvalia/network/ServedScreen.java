package com.obvalia.network;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvalia.account.Account;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.utils.AppInstanceHelper;
import com.rendavel.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test set-up for screens fed by the server stand-in: the app started with a signed-in user (uid
 * 42), screens opened as the system opens them, and what a screen shows read back as text.
 */
public final class ServedScreen {
    private ServedScreen() {
    }

    public static AccountImpl startSignedIn(StubServerRule stub) {
        TestBaseApp.start(stub.app);
        AccountImpl account = (AccountImpl) Account.getInstance(true);
        account.updateLoginState(false, 42, null, "tok-1");
        AppInstanceHelper.account = account;
        return account;
    }

    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, intent(screen));
    }

    /**
     * Opens a screen by its router path as the app does (ARouter runs the interceptors off the
     * main thread, then starts the screen), and creates the started screen.
     */
    public static Activity route(com.alibaba.android.arouter.facade.Postcard postcard) throws InterruptedException {
        Activity host = open(androidx.fragment.app.FragmentActivity.class);
        postcard.navigation(host);
        return started();
    }

    /** The next screen the app starts (waits for it), as the intent it sent. */
    public static Intent nextStarted() throws InterruptedException {
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        StubServerRule.idleUntil(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /**
     * WeChat answers as its SDK does: the reply, with the SDK's checksum, sent from WeChat's package
     * to the app's entry screen; gives the intent that starts that screen.
     */
    public static Intent weChatReplies(android.content.Context app, com.tencent.mm.opensdk.modelbase.BaseResp reply)
            throws InterruptedException {
        android.os.Bundle bundle = new android.os.Bundle();
        reply.toBundle(bundle);
        bundle.putString(com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_KEY,
                com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        android.content.Context weChat = new android.content.ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        org.junit.Assert.assertTrue(com.tencent.mm.opensdk.channel.MMessageActV2.send(weChat, args));
        return nextStarted();
    }

    /** The screen the app started last (waits for it), created as the system would. */
    public static Activity started() throws InterruptedException {
        Intent next = nextStarted();
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> screen = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(screen, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible text views under the view, in order, joined by "|". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Fails unless a user sees the view: shown, of some size after layout, inside its window, and,
     * when text is given, showing that text.
     */
    public static void assertSeen(View view, String text) {
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        String where = name + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight()
                + " in " + window.getWidth() + "x" + window.getHeight();
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0 || at[0] < 0 || at[1] < 0
                || at[0] + view.getWidth() > window.getWidth() || at[1] + view.getHeight() > window.getHeight()) {
            throw new AssertionError(where + (view.isShown() ? "" : ", not shown"));
        }
        if (text != null && !text.contentEquals(((TextView) view).getText())) {
            throw new AssertionError(where + " shows \"" + ((TextView) view).getText() + "\", not \"" + text + "\"");
        }
    }

    /** Fails unless the whole of the view (a window's decor view or a control in it) lies on the screen. */
    public static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        android.util.DisplayMetrics screen = view.getResources().getDisplayMetrics();
        android.graphics.Rect box = new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        if (!view.isShown() || box.isEmpty() || !new android.graphics.Rect(0, 0, screen.widthPixels, screen.heightPixels).contains(box)) {
            throw new AssertionError(view + " at " + box + ", off the " + screen.widthPixels + "x" + screen.heightPixels + " screen");
        }
    }

    /** The view's window as drawn (run with native graphics for what a device draws). */
    public static android.graphics.Bitmap drawn(View view) {
        View window = view.getRootView();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(drawn));
        return drawn;
    }

    /**
     * Fails unless a user can read the text as its window is drawn (run with native graphics): its
     * colour stands apart from the colour most of its box is drawn in, the fill it stands on, in
     * lightness (a contrast ratio of 1.5 or more, which the app's #32d2ff on white has) and in
     * colour (150 apart over the three channels), and its words are drawn there, not covered.
     */
    public static void assertReadable(TextView text) {
        assertSeen(text, null);
        android.graphics.Bitmap drawn = drawn(text);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        int ink = text.getCurrentTextColor();
        int inked = 0;
        for (int x = at[0]; x < at[0] + text.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + text.getHeight(); y++) {
                int pixel = drawn.getPixel(x, y);
                counts.merge(pixel, 1, Integer::sum);
                inked += distance(pixel, ink) < 60 ? 1 : 0;
            }
        }
        int fill = java.util.Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
        if (contrast(fill, ink) < 1.5 || distance(fill, ink) < 150 || inked == 0) {
            throw new AssertionError("\"" + text.getText() + "\" in #" + Integer.toHexString(ink) + " on #"
                    + Integer.toHexString(fill) + ", " + inked + " px of its colour drawn");
        }
    }

    /**
     * Fails unless the word is drawn (pixels apart from its fill) and reads on its fill, the colour
     * most of its box is drawn in: 4.5:1 or more, a see-through word colour laid over the fill, and
     * the fill opaque in the word's own window (a dialog's words need the dialog's own panel).
     */
    public static void assertReads(View view) {
        TextView text = (TextView) view;
        assertSeen(text, null);
        android.graphics.Bitmap drawn = drawn(text);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (int x = at[0]; x < at[0] + text.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + text.getHeight(); y++) {
                counts.merge(drawn.getPixel(x, y), 1, Integer::sum);
            }
        }
        int fill = java.util.Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
        int ink = androidx.core.graphics.ColorUtils.compositeColors(text.getCurrentTextColor(), fill);
        long inked = counts.keySet().stream().filter(c -> distance(c, fill) > 90).count();
        double ratio = contrast(ink, fill);
        String what = "\"" + text.getText() + "\" #" + Integer.toHexString(ink) + " on #" + Integer.toHexString(fill) + ": " + ratio;
        // a fill that its window leaves see-through is no fill: a dialog's words on it stand on whatever lies below
        if (inked == 0 || ratio < 4.5 || android.graphics.Color.alpha(fill) < 255) {
            throw new AssertionError(what);
        }
    }

    /** Waits until a dialog shows (the latest, and, given words, holding each) and gives it. */
    public static android.app.Dialog shownDialog(String... words) throws InterruptedException {
        StubServerRule.idleUntil(() -> {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && java.util.Arrays.stream(words).allMatch(texts(dialog.getWindow().getDecorView())::contains);
        });
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Waits with the clock moving, so the lists' layout frames and the pager's scroll run. */
    public static void framesUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        StubServerRule.idleUntil(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The text view showing the text that a user sees under root (in the window, not on a page scrolled away). */
    public static TextView shown(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())
                && root.getGlobalVisibleRect(new android.graphics.Rect())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fails unless each view is seen and no two of them share a pixel. */
    public static void assertApart(View... views) {
        android.graphics.Rect[] boxes = new android.graphics.Rect[views.length];
        for (int i = 0; i < views.length; i++) {
            assertSeen(views[i], null);
            boxes[i] = new android.graphics.Rect();
            views[i].getGlobalVisibleRect(boxes[i]);
            for (int j = 0; j < i; j++) {
                if (android.graphics.Rect.intersects(boxes[i], boxes[j])) {
                    throw new AssertionError(views[i] + " at " + boxes[i] + " lies over " + views[j] + " at " + boxes[j]);
                }
            }
        }
    }

    /** Fails unless each control is tall enough for a finger to tap: 32dp or more. */
    public static void assertTappable(View... controls) {
        for (View control : controls) {
            if (control.getHeight() < 32 * control.getResources().getDisplayMetrics().density) {
                throw new AssertionError(control + " is " + control.getHeight() + " px high, under 32dp");
            }
        }
    }

    /** Fails unless each view is seen and lies wholly below the one before it, none over another. */
    public static void assertStacked(View... views) {
        int bottom = 0;
        for (View view : views) {
            assertSeen(view, null);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (at[1] < bottom) {
                throw new AssertionError(view.getResources().getResourceEntryName(view.getId()) + " at y " + at[1]
                        + ", over the view before it, which ends at " + bottom);
            }
            bottom = at[1] + view.getHeight();
        }
    }

    /** The contrast ratio of two colours (1 to 21), as the web's accessibility rules count it. */
    public static double contrast(int a, int b) {
        double la = android.graphics.Color.luminance(a) + 0.05;
        double lb = android.graphics.Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    private static int distance(int a, int b) {
        return Math.abs(android.graphics.Color.red(a) - android.graphics.Color.red(b))
                + Math.abs(android.graphics.Color.green(a) - android.graphics.Color.green(b))
                + Math.abs(android.graphics.Color.blue(a) - android.graphics.Color.blue(b));
    }

    /** Clicks the clickable view around the text shown under root. */
    public static void tapText(View root, String text) {
        View view = withText(root, text);
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError(text + " not shown in: " + texts(root));
        }
        view.performClick();
    }

    /** Taps the view as a finger does: a touch at its middle, dispatched to its window. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Drags a finger over the view by dy px, slowly, as a user scrolls the screen. */
    public static void drag(View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f - dy / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 100, android.view.MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
        }
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1500, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The text view showing the text under view, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until the screen shows the text. The looper's clock moves on meanwhile, so frames
     * (layout passes that add list headers or pager pages) run as they would on a device.
     */
    public static void awaitText(Activity screen, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!texts(screen).contains(text) && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        if (!texts(screen).contains(text)) {
            throw new AssertionError("\"" + text + "\" not shown in: " + texts(screen));
        }
    }

    /** The first request to the path (waits for it). */
    public static StubServer.Request request(StubServerRule stub, String path) throws InterruptedException {
        try {
            StubServerRule.idleUntil(() -> {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                return stub.requests().stream().anyMatch(r -> r.path.equals(path));
            });
        } catch (AssertionError e) {
            throw new AssertionError(path + " not asked; asked: " + stub.requests());
        }
        return stub.requests().stream().filter(r -> r.path.equals(path)).findFirst().get();
    }

    public static boolean asked(StubServerRule stub, String path) {
        return stub.requests().stream().anyMatch(r -> r.path.equals(path));
    }

    /** Fails unless the screen's nav bar shows the title and the word, each readable; gives the word. */
    public static TextView barWord(Activity screen, String title, String word) {
        TextView left = screen.findViewById(com.obvalia.talk.baseui.R.id.tvLeft);
        TextView right = screen.findViewById(com.obvalia.talk.baseui.R.id.tvRight);
        assertSeen(left, title);
        assertSeen(right, word);
        assertReadable(left);
        assertReadable(right);
        return right;
    }

    /** The words of every toast shown so far, and of the latest one. */
    public static String toast() {
        StringBuilder all = new StringBuilder();
        for (android.widget.Toast toast : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            all.append(toast.getView() == null ? "" : texts(toast.getView())).append('|');
        }
        return all.append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).toString();
    }

    public static String ok(String data) {
        return "{\"ret\":1,\"data\":" + data + "}";
    }
}
