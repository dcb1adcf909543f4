/*
 * Shows a servicer's courses on their profile page, with a live-cast header above the list and a
 * tappable prompt when the list is empty. newInstance puts the profile into the arguments.
 * onCreate reads it back and builds a CourseList registered for updates, and onCreateView finds
 * the list and prompt views. onActivityCreated then builds the header and adapter, binds them and
 * refreshes from the top. The prompt's link opens a chat prefilled with a request for new lessons.
 * refreshHeader forwards new profile data to the header once it exists, and several lifecycle
 * overrides only report to SensorsDataAutoTrackHelper.
 */
package com.obvalia.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.widget.queryview.QueryListView2;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessageType;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.course.create.LessonAdapter;
import com.obvalia.course.list.CourseList;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.utils.AndroidPlatformUtil;

import de.greenrobot.event.EventBus;

public class ServicerProfileCourseFragment extends Fragment implements BaseList.OnListUpdateListener {

    private QueryListView2 listView;
    private TextView promptView;
    private CourseList courseList;

    private ServicerProfileCourseHeaderHolder headerHolder;

    private ServicerProfile profile;

    /**
     * Blank footer spacer, full width (-1 is MATCH_PARENT) and 48dp high, converted to pixels.
     */
    private View createDividerView() {
        View view = new View(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, AndroidPlatformUtil.dpToPx(48, getActivity()));
        view.setLayoutParams(layoutParams);
        return view;
    }

    @SensorsDataInstrumented
    private void onContactClick(View v) {
        // Logs the tap, then builds the default text from the profile name. It opens the chat
        // route with the profile's chat info, confirm set to false, a text share content and the
        // new-task flag.
        UMAnalyticsHelper.onEvent(getActivity(), "teacher_profile", "提醒发课程点击");

        String defaultText = String.format("Hi, %s. I'd like to have lessons with you. Do you have any plan to create new lessons?", profile.getName());

        Param extra = new Param();
        extra.put("chat_info", ChatManager.getInstance().getChatInfo(profile));
        extra.put("confirm", false);
        extra.put("share_content", new RendaVelShareContent(ChatMessageType.kText, defaultText));
        extra.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
        RouterConstants.INSTANCE.navigate(null, "/message/activity/chat", extra);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static ServicerProfileCourseFragment newInstance(ServicerProfile profile) {
        ServicerProfileCourseFragment fragment = new ServicerProfileCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", profile);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Before onActivityCreated has built the header, this does nothing.
     */
    public void refreshHeader(ServicerProfile profile) {
        if (headerHolder != null) {
            headerHolder.update(profile.getUid(), profile.getLiveCastCount());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        headerHolder = new
                ServicerProfileCourseHeaderHolder(getActivity(), profile.getUid(),
                profile.getLiveCastCount());

        // The channel is read from SPUtil under "server_profile_course_channel"; when that entry
        // is missing, the value of Channel.kServicerProfile is used.
        LessonAdapter adapter = new LessonAdapter(
                getActivity(),
                courseList, Channel.fromValue(
                SPUtil.getInt("server_profile_course_channel", Channel.kServicerProfile.getValue())), false);
        adapter.setServicerProfile(profile);
        // The header's root view and the spacer are added to the inner list before the adapter is
        // bound.
        listView.getRefreshableView().addHeaderView(headerHolder.getRootView());
        listView.getRefreshableView().addFooterView(createDividerView());
        listView.bind(courseList, adapter);
        listView.refreshFromTop();

        String noCourseTip = getString(R.string.teacher_no_course_tip);
        // LinkMovementMethod lets the clickable span receive taps, and the span covers the whole
        // tip text, from 0 to its length.
        promptView.setMovementMethod(LinkMovementMethod.getInstance());
        promptView.setText(SpanUtils.setClickableColor(0, noCourseTip.length(),
                noCourseTip, getResources().getColor(R.color.text_color_clickable),
                false, this::onContactClick));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, profile stays null and the next line throws, so this fragment must be
        // created through newInstance.
        if (getArguments() != null) {
            profile = (ServicerProfile) getArguments().getSerializable("profile");
        }
        courseList = new CourseList(profile.getUid());
        courseList.registerOnListUpdateListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_servicer_profile_course_fragment,
                container, false);
        listView = view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        promptView = (TextView) view.findViewById(R.id.tvPrompt);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Matches the registration made in onCreate.
        courseList.unregisterOnListUpdateListener(this);
    }

    @Override
    public void onListUpdate() {
        // An empty list shows the prompt; the list view itself is left visible either way.
        if (courseList.itemCount() < 1) {
            promptView.setVisibility(View.VISIBLE);
        } else {
            promptView.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
