/*
 * Builds the tabbed moments page. initData chooses the tab titles and child pages by build flavour
 * and the personalized-recommendation switch, and initViews binds them to the title indicator and
 * a pager whose adapter reads the same list. The followed page is found by type, not by a fixed
 * position. A red point on that tab is driven by push messages and kept in a shared flag until the
 * tab is shown. Publish actions start editors for a result, and those results switch to the
 * followed tab and are passed on to its page.
 */
package cn.obvalia.moments.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.ChatType;
import cn.obvalia.moments.R;
import cn.obvalia.moments.constants.MomentsSPConstants;
import cn.obvalia.moments.create.PodcastEditActivity;
import cn.obvalia.moments.databinding.MomentsFragmentMomentsBinding;
import cn.obvalia.moments.dialog.AddMomentsTipsPodCastDlg;
import cn.obvalia.moments.dialog.AddPodcastSuccessDlg;
import cn.obvalia.moments.list.FollowedMomentsFragment;
import cn.obvalia.moments.model.Podcast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.fragment.BaseExportMethodFragment;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.utils.PersonalizedRecHelper;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.service.AdvertiseService;
import com.obvalia.talk.baseservice.service.FloatingViewConfig;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.profile.account.CustomerAccountProfile;
import com.obvalia.utils.autosize.RendaVelAdapt;
import com.obvalia.utils.helper.AppHelper;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/moments/main/fragment")
public class MomentsFragment extends BaseFragment<MomentsFragmentMomentsBinding> implements ChatManager.MessageHandler, RendaVelAdapt {

    /**
     * Created in initViews; selectTab reads its count, so tab clicks must not arrive before that.
     */
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Kept parallel to fragments: each branch of initData adds one title per page, and the
     * indicator and pager rely on matching positions.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    /**
     * Holds the onStart timestamp until onStop, which overwrites it with the elapsed milliseconds
     * before reporting; the next onStart resets it.
     */
    private long startTime;
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Set only in onCanJoinResult, so it stays false on non-mainland builds, where the request is
     * never sent, and when the request fails.
     */
    private boolean canPostVideo;

    @Override
    protected int getLayoutResId() {
        return R.layout.moments_fragment_moments;
    }

    @Nullable
    @Override
    public View getNavBar() {
        return dataBindingView.navBar;
    }

    @Override
    protected boolean initData() {
        // Mainland order is grow-up then followed, so the followed page lands at index 1.
        if (BaseApp.isMainlandBuild()) {
            UMAnalyticsHelper.trackEvent(getMActivity(),
                    false,
                    1,
                    Util.buildParams(),
                    "1.2_A512480_page.2_Default_area.2_A512481_ele");
            titles.add(getString(R.string.moment_grow_up));
            titles.add(getString(R.string.moment_followed));
            fragments.add((Fragment) ARouter
                    .getInstance()
                    .build("/moments/growup/fragment")
                    .withBoolean("fragmentShowNavBar", false)
                    .navigation());
        } else {
            // Elsewhere the recommend tab exists only when personalized recommendation is on, so
            // the followed page lands at index 1 with it and 0 without it.
            if (PersonalizedRecHelper.isEnabled()) {
                titles.add(getString(R.string.moment_recommend));
                fragments.add((Fragment) ARouter
                        .getInstance()
                        .build("/moments/allmoments/fragment")
                        .withBoolean("fragmentShowNavBar", false)
                        .navigation());
            }
            titles.add(getString(R.string.moment_followed));
        }

        // Appended last in both branches, matching the last title added above.
        fragments.add((Fragment) ARouter
                .getInstance()
                .build("/moments/followed/fragment")
                .withBoolean("fragmentShowNavBar", false)
                .navigation());

        // Only mainland builds ask whether the user may post video; the floating menu is made
        // visible only in the answer handler.
        if (BaseApp.isMainlandBuild()) {
            requestCanJoinEvent();
        }
        initPageListeners();
        loadFloatingAdvertise();
        return true;
    }

    @Override
    protected void initViews() {
        // Registered here and removed in onDestroyView, so handleMessage, which touches the
        // binding, only runs while the view exists.
        ChatManager.getInstance().registerMessageHandler(ChatType.kDependablePushMessage, this);
        getDataBindingView().navBar.setVisibility(View.VISIBLE);
        getDataBindingView().navBar.setBackViewVisible(getShowNavigationBarNew());
        // Mainland shows the floating post and mine buttons and clears the nav-bar right icon;
        // other builds show the add icon in the nav bar and hide the floating menu.
        if (BaseApp.isMainlandBuild()) {
            getDataBindingView().navBar.setRightImageResource(0);
            getDataBindingView().postIcon.setOnClickListener(this::onPublishButtonClick);
            getDataBindingView().mineIcon.setOnClickListener(this::onMyButtonClick);
        } else {
            getDataBindingView().navBar.setRightImageResource(R.drawable.icon_add_grow_up);
            getDataBindingView().floatMenu.setVisibility(View.GONE);
        }

        getDataBindingView().titleIndicator.setTitles(titles.toArray(new String[0]));

        getDataBindingView().titleIndicator.setIndicatorColor(getResources().getColor(R.color.moments_base_color));
        // Uses the child fragment manager so the pages belong to this fragment; getCount and
        // getItem read the list filled in initData.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NotNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        getDataBindingView().viewPager.setAdapter(pagerAdapter);
        getDataBindingView().viewPager.setCurrentItem(0, true);

        // Restores the red point from the persisted flag, so a followed update that was not yet
        // seen still shows when the screen is rebuilt.
        if (MomentsSPConstants.INSTANCE.isConcerned()) {
            getDataBindingView().titleIndicator.setRedPointPosition(getFollowedIndex());
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results can arrive after the host activity is gone; then neither the dialog nor the
        // forwarding runs.
        if (null == getActivity() || getActivity().isDestroyed()) {
            return;
        }
        // 1000 is the request code for the video editor and 1001 for the text-and-image creator.
        // After a successful post the pager jumps to the followed tab, and on mainland a success
        // dialog shows the Podcast returned under the "live" extra.
        if (resultCode == Activity.RESULT_OK && data != null && (requestCode == 1001 || requestCode == 1000)) {
            getDataBindingView().viewPager.setCurrentItem(getFollowedIndex(), true);
            if (BaseApp.isMainlandBuild()) {
                new AddPodcastSuccessDlg(getActivity(), (Podcast) data.getSerializableExtra("live")).show();
            }
        }
        // Forwarded for every result, including cancelled or unrelated ones, so the followed page
        // can handle them itself.
        if (null != getFollowedMomentsFragment()) {
            getFollowedMomentsFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * When the server allowed video posting, the video editor opens directly with code 1000;
     * otherwise a dialog offers the create entry at index 0 and the video entry at index 1.
     */
    private void showPublishOptions() {
        UMAnalyticsHelper.trackEvent(getMActivity(),
                false,
                2,
                Util.buildParams(),
                "1.2_A512480_page.2_Default_area.2_A512488_ele");
        getDataBindingView().navBar.setRightBadgeVisible(false);
        CharSequence[] charSequences = {
                getString(R.string.moments_create_title),
                getString(R.string.teacher_school_video_title)};
        if (canPostVideo) {
            UMAnalyticsHelper.onEvent(
                    getActivity(),
                    "FriendCircle",
                    "发视频按钮点击_活动");
            PodcastEditActivity.startEditForResult(getActivity(), Podcast.Type.kVideo, 1000);
        } else {
            new AlertDialog.Builder(getActivity())
                    .setItems(charSequences, (dialog, which) -> {
                        // Item 1 is passed as the video choice and item 0 as the plain publish
                        // choice; handlePublishChoice then matches the tapped label against them.
                        onPublishOptionSelected(charSequences, charSequences[1], charSequences[0], dialog,
                                which);
                    }).create().show();
        }

        // Counted on every call, whichever branch ran above.
        UMAnalyticsHelper.onEvent(
                getActivity(),
                "FriendCircle",
                "发圈 ICON 点击");
    }

    /**
     * Sends the event id and the current user id; the reply goes to onCanJoinResult, tied to the
     * activity's lifecycle. A JSONException while filling the params is only logged.
     */
    private void requestCanJoinEvent() {
        JSONObject param = new JSONObject();
        try {
            param.put("eventid", 202005220101L);
            param.put("uid", AccountHelper.INSTANCE.getAccount2().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpTaskBuilder("/market/ba/event/user/canjoin")
                .putParams(param)
                .setLifecycleOwner(getActivity())
                .setListener(this::onCanJoinResult)
                .build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMAnalyticsHelper.onEvent(getActivity(), "FriendCircle", "页面进入");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ChatManager.getInstance().unregisterMessageHandler(ChatType.kDependablePushMessage, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Example: started at 10000 ms and stopped at 25000 ms gives a reported client_ts of
        // 15000.
        startTime = System.currentTimeMillis() - startTime;
        UMAnalyticsHelper.trackEvent(getMActivity(),
                false,
                7,
                Util.buildParams("refer_url", "unknown", "client_ts", startTime),
                "1.2_A512480_page.2_Default_area.2_A514856_ele");
    }

    /**
     * Only followed-podcast messages are claimed; others return false. If the followed tab is
     * already showing, its list refreshes with no badge; otherwise the flag is persisted and the
     * badge drawn, and onPageSelected clears both later.
     */
    @Override
    public boolean handleMessage(ChatMessage chatMessage) {
        if (chatMessage.getMessageType() != ChatMessageType.kFollowedPodcastMessage) {
            return false;
        }

        if (getDataBindingView().viewPager.getCurrentItem() == getFollowedIndex()) {
            clearFollowedRedPoint();
        } else {
            MomentsSPConstants.INSTANCE.setConcerned(true);
            getDataBindingView().titleIndicator.setRedPointPosition(getFollowedIndex());
        }
        return true;
    }

    /**
     * Lookup by type; returns null when no such page was added.
     */
    private FollowedMomentsFragment getFollowedMomentsFragment() {
        for (Fragment item : fragments) {
            if (item instanceof FollowedMomentsFragment) {
                return (FollowedMomentsFragment) item;
            }
        }
        return null;
    }

    /**
     * Returns -1 when no followed page exists; clearFollowedRedPoint also uses -1 to remove the
     * red point.
     */
    private int getFollowedIndex() {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof FollowedMomentsFragment) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens the signed-in account's profile through the profile service route.
     */
    private void openMyProfile() {
        UMAnalyticsHelper.trackEvent(getMActivity(),
                false,
                2,
                Util.buildParams(),
                "1.2_A512480_page.2_Default_area.2_A512489_ele");
        UMAnalyticsHelper.onEvent(
                getActivity(),
                "FriendCircle",
                "我的按钮点击");
        ((ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation())
                .openProfile(getActivity(), new MemberInfo(CustomerAccountProfile.getInstance()));
    }

    /**
     * Forwards only to the first page, and only if it supports exported methods; that call's
     * result is dropped and false is always returned.
     */
    @Override
    public boolean runFragmentMethod(@NotNull Param param) {
        if (fragments.size() > 0) {
            if (fragments.get(0) != null && fragments.get(0) instanceof BaseExportMethodFragment) {
                ((BaseExportMethodFragment) fragments.get(0)).runFragmentMethod(param);
            }
        }
        return false;
    }

    /**
     * On success reads data.ent.ok; when true, the post button switches to the video icon and
     * label. A missing key throws JSONException, which is logged, and canPostVideo keeps its
     * earlier value. A failure shows the server's error message.
     */
    private void onCanJoinResult(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            try {
                canPostVideo = result.data.getJSONObject("ent").getBoolean("ok");
                if (canPostVideo) {
                    getDataBindingView().postIcon.setImageResource(R.drawable.moments_post_video);
                    getDataBindingView().mineText.setText("发视频");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            RendavelToastUtils.INSTANCE.showLongToast(result.getErrorMessage());
        }

        // Reached on every outcome, so the menu appears even after a failed request.
        getDataBindingView().floatMenu.setVisibility(View.VISIBLE);
    }

    private void onMyButtonClick(View view) {
        openMyProfile();
    }

    private void onPublishButtonClick(View view) {
        showPublishOptions();
    }

    /**
     * Ignores positions past the last page; for example, with one page a click at position 1 does
     * nothing.
     */
    private void selectTab(int position) {
        if (pagerAdapter.getCount() > position) {
            getDataBindingView().viewPager.setCurrentItem(position, true);
        }
    }

    private void onAddTipsClick(View view) {
        showAddTipsDialog();
    }

    private void onPublishOptionSelected(CharSequence[] charSequences,
                                         CharSequence videoPublish,
                                         CharSequence publish,
                                         DialogInterface dialog,
                                         int which) {
        // which indexes the same array the dialog showed, so the tapped label is compared by its
        // text.
        handlePublishChoice(videoPublish.toString(), publish.toString(),
                charSequences[which].toString());

    }

    private void onBackClick(View view) {
        // Uses the fragment transactor's back step when one exists, and falls back to the
        // activity's back press.
        if (null != getMFragmentTransactor()) {
            getMFragmentTransactor().transactBack(-1, null);
        } else if (null != getMActivity()) {
            getMActivity().onBackPressed();
        }
    }

    private void showAddTipsDialog() {
        // Passes both request codes, 1000 and 1001, which are the ones onActivityResult accepts.
        new AddMomentsTipsPodCastDlg(getMActivity(),
                1000,
                1001).show();
    }

    private void handlePublishChoice(String videoPublish, String publish, String publishString) {
        // Matching is by label text: the publish label opens the creator route with 1001, the
        // video label opens the video editor with 1000, and any other text does nothing. If both
        // labels were equal, the first branch would win.
        if (publishString.equals(publish)) {
            UMAnalyticsHelper.onEvent(
                    getActivity(),
                    "FriendCircle",
                    "发图文按钮点击");
            ARouter.getInstance()
                    .build("/moments/moments/create")
                    .navigation(getActivity(), 1001);
        } else if (publishString.equals(videoPublish)) {
            UMAnalyticsHelper.onEvent(
                    getActivity(),
                    "FriendCircle",
                    "发视频按钮点击");
            PodcastEditActivity.startEditForResult(getActivity(), Podcast.Type.kVideo, 1000);
        }
    }

    private void clearFollowedRedPoint() {
        // Unlike onPageSelected, this leaves the persisted flag as it is.
        getDataBindingView().titleIndicator.setRedPointPosition(-1);
        if (null != getFollowedMomentsFragment()) {
            getFollowedMomentsFragment().refreshList();
        }
    }

    private void initPageListeners() {
        getDataBindingView().viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Keeps the indicator in step while the pager is dragged.
                getDataBindingView().titleIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                if (position == getFollowedIndex()) {
                    UMAnalyticsHelper.onEvent(getActivity(), "FriendCircle", "关注 TAB 进入");
                    // Clears only when the flag is set, so a plain switch to the followed tab does
                    // not refresh its list.
                    if (MomentsSPConstants.INSTANCE.isConcerned()) {
                        MomentsSPConstants.INSTANCE.setConcerned(false);
                        getDataBindingView().titleIndicator.setRedPointPosition(-1);
                        if(null != getFollowedMomentsFragment()){
                            getFollowedMomentsFragment().refreshList();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        getDataBindingView().titleIndicator.setOnItemClick(this::selectTab);

        // The nav-bar right view opens the add-tips dialog on every build.
        getDataBindingView().navBar.setOnRightViewClickListener(this::onAddTipsClick);

        // The back listener is attached only if the back view is visible at this point.
        if (getDataBindingView().navBar.isBackViewVisible()) {
            getDataBindingView().navBar.setBackViewClickListener(this::onBackClick);
        }
    }

    private void loadFloatingAdvertise() {
        // Runs only when advertising is enabled; the floating poster is attached to this fragment
        // with the fixed id 3001.
        if (AppHelper.isAdvertiseEnabled()) {
            AdvertiseService service = (AdvertiseService) ARouter.getInstance().build("/advertise/service/getposter").navigation();
            service.showFloatingViewInFragment(this, 3001,
                    new FloatingViewConfig.Builder(getContext()).build());
        }
    }
}
