/*
 * Shows a badge list handed over in the intent extras "badges" and "user" as a three-column grid.
 * Tapping a badge reports an analytics event and opens a detail dialog for that user and badge.
 * The dialog's callback shares the badge through BadgeOperation while a progress HUD is shown, and
 * a toast reports any failure. initData must succeed before initViews, since the adapter is built
 * from the list that initData reads.
 */
package cn.obvalia.badge;

import android.widget.AbsListView;
import android.widget.TextView;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.weldalor.im.picture.PictureMessageContent;
import cn.obvalia.badge.dialog.BadgeDetailDialog;
import cn.obvalia.badge.operation.BadgeOperation;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.badge.Badge;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;

@Route(path = "/common_badge/other/badgelist", name = "查看更多徽章")
public class OtherBadgeListActivity extends RendaVelBaseActivity
        implements BadgeListAdapter.OnItemClick {
    private ArrayList<Badge> badges;
    private GridViewWithHeaderAndFooter badgeGridView;
    private BadgeListAdapter badgeAdapter;
    private MemberInfo user;

    /**
     * Adds one-pixel-high header and footer rows to the grid; initViews calls this before
     * setAdapter.
     */
    private void addHeaderAndFooter() {
        TextView headerView = new TextView(this);
        TextView footerView = new TextView(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 1));
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 1));
        badgeGridView.addHeaderView(headerView);
        badgeGridView.addFooterView(footerView);
    }

    private void shareBadge(Badge badge) {
        XCProgressHUD.show(this);
        BadgeOperation.shareBadge(getActivity(), badge.getKey(), new BadgeOperation.OnGetBadgeShareImage(){
            @Override
            public void onSuccess(String filePath, String filePathThumb, PictureMessageContent messageContent) {
                XCProgressHUD.dismiss(OtherBadgeListActivity.this);
            }

            @Override
            public void onFailure(String info) {
                XCProgressHUD.dismiss(OtherBadgeListActivity.this);
                RendavelToastUtils.instance.showLongToast(info);
            }
        });
    }

    @Override
    public void onItemClick(Badge badge) {
        UMAnalyticsHelper.reportEventWithTag(this, "my_tab", "点击徽章");
        // The callback given to the dialog shares this badge.
        BadgeDetailDialog.showDialog(this, user, badge, () -> {
            shareBadge(badge);
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_badge_list_other;
    }
    @Override
    protected void getViews() {
        badgeGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gvBadges);
    }
    @Override
    protected boolean initData() {
        // Unchecked cast of the serialized extra; a missing or empty list makes initData return
        // false.
        badges = (ArrayList<Badge>) getIntent().getSerializableExtra("badges");
        // Can be null when the extra is absent; it is passed to the detail dialog as-is.
        user = (MemberInfo) getIntent().getSerializableExtra("user");
        if (null == badges || badges.isEmpty()) {
            return false;
        }
        new ViewModuleShare(this,
                ViewModuleShare.WXMediaType.kImage);
        return true;
    }
    @Override
    protected void initViews() {
        addHeaderAndFooter();

        // The adapter derives its cell size from these values: 3 columns with 24dp spacing between
        // them.
        badgeAdapter = new BadgeListAdapter(this, badges, 3,
                AndroidPlatformUtil.dpToPx(24, this));
        badgeAdapter.setItemClickListener(this);
        badgeGridView.setAdapter(badgeAdapter);
    }
    @Override
    protected void registerListeners() {
    }
}
