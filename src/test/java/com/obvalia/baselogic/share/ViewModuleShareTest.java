/*
 * Builds a web-page share on a plain activity and opens its share sheet. It then clicks the
 * sheet's last item and checks that the link reached the clipboard. Finally it checks that sharing
 * to the kWeiXin platform returns false here.
 */
package com.obvalia.baselogic.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.data.SocialConfig;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baselogic.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing: the share sheet's items, copying the link, and a WeChat share with no WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ViewModuleShareTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void sheetCopiesTheLinkAndWeChatShareNeedsWeChat() {
        TestBaseApp.start(stub.app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewModuleShare share = new ViewModuleShare(activity, ViewModuleShare.WXMediaType.kWebPage);
        share.setShareContent("Title", "Text", "https://m.weldalor.com/s/1", null, null);

        share.showShareDialog("Share", true);
        // The sheet is a dialog fragment tagged "BYdialogTag"; idling the main looper commits it
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        RecyclerView items = dialog.getDialog().findViewById(R.id.rvShare);
        // The RecyclerView is measured and laid out by hand at 1080 wide and up to 1920 high so
        // that its view holders exist; findViewHolderForAdapterPosition returns only holders that
        // have been laid out.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1080, 1920);
        int count = items.getAdapter().getItemCount();
        // The last item of a group share copies the link.
        items.findViewHolderForAdapterPosition(count - 1).itemView.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy item must put the exact link given to setShareContent on the clipboard as its
        // first item.
        assertEquals("https://m.weldalor.com/s/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The kWeiXin share must report false in this environment.
        assertFalse(share.shareToPlatform(SocialConfig.SocialType.kWeiXin));
    }
}
