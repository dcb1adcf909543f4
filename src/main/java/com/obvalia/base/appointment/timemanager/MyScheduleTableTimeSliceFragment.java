/*
 * Shows one day's time slices from the opened-schedule list owned by the parent fragment, using
 * the position stored in its arguments as an index into that list's days. It registers with the
 * list when its view is created, re-reads its day on every list update, and unregisters on
 * destroy. In edit mode a confirm bar submits the adapter's selected stamps as a batch, and a
 * footer shows or hides a double-score notice based on a separate fetch. Both single and batch
 * applies end by posting a schedule-apply event on EventBus.
 */
package com.obvalia.base.appointment.timemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.base.appointment.R;
import com.obvalia.base.appointment.adapter.MyScheduleItemAdapter;
import com.obvalia.base.appointment.model.MyOpenedScheduleList;
import com.obvalia.base.appointment.module.Schedule;
import com.obvalia.base.appointment.operation.ScheduleTableOperation;
import com.obvalia.base.appointment.operation.ScheduleTableTimeSliceOperation;
import com.obvalia.baselogic.constants.AppointmentEventType;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.profile.account.ServerAccountProfile;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.LogEx;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时间管理页面中某一天的时间段
 */
public class MyScheduleTableTimeSliceFragment extends Fragment implements MyScheduleItemAdapter.OnScheduleApplyListener, BaseList.OnListUpdateListener {
    private int position;
    private MyScheduleItemAdapter adapter;
    private ArrayList<Schedule> schedules;
    private GridViewWithHeaderAndFooter gridView;
    private RelativeLayout confirmLayout;
    private boolean editMode = false;

    private TextView doubleDescView;
    private TextView doubleView;

    /**
     * The day index is kept in the arguments bundle under "pos" so it survives recreation;
     * onCreate reads it back.
     */
    public static MyScheduleTableTimeSliceFragment newInstance(int position) {
        MyScheduleTableTimeSliceFragment fragment = new MyScheduleTableTimeSliceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Header spacer: a 5dp white row placed above the grid items.
     */
    private View createDividerView() {
        TextView view = new TextView(getActivity());
        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AndroidPlatformUtil.dpToPx(5.0F, getActivity())));
        view.setBackgroundColor(getResources().getColor(R.color.white));

        return view;
    }

    /**
     * Keeps references to the two double-score views so the fetch callback in onViewCreated can
     * toggle them.
     */
    @SuppressLint("InflateParams")
    private View createFooterView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_my_schedule_time_slice_footer, null);
        doubleDescView = view.findViewById(R.id.text_double_desc);
        doubleView = view.findViewById(R.id.text_double);
        return view;
    }

    /**
     * Before onViewCreated there is no adapter yet, so the flag is stored and applied when the
     * adapter is created. confirmLayout is assigned in onCreateView, so this must run after the
     * view exists.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (this.adapter != null) {
            this.adapter.setEditMode(editMode);
        }

        confirmLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("pos");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_my_schedule_time_slice_fragment,
                container, false);

        gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gvSchedules);
        confirmLayout = view.findViewById(R.id.rl_confirm);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onViewCreated; without a parent list nothing was
        // registered.
        MyOpenedScheduleList list = getScheduleList();
        if (list == null) {
            return;
        }

        list.unregisterOnListUpdateListener(this);
    }

    /**
     * Reloads this fragment's day from the parent list. When the list has no days or the position
     * is past the end, for example position 3 with 3 days, the previous schedules stay shown.
     */
    @Override
    public void onListUpdate() {
        MyOpenedScheduleList list = getScheduleList();
        if (list == null) {
            return;
        }

        if (!list.days().isEmpty() && position < list.days().size()) {
            schedules = list.getByDay(list.days().get(position));
            if (adapter != null) {
                adapter.setSchedules(schedules);
            }
        }
    }

    /**
     * A parent that does not implement ScheduleQueryList yields null, which leaves the fragment
     * with an empty, unregistered grid.
     */
    private MyOpenedScheduleList getScheduleList() {
        if (getParentFragment() != null && getParentFragment() instanceof ScheduleQueryList) {
            return ((ScheduleQueryList) getParentFragment()).getOpenedScheduleList();
        }

        return null;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // Without a list the grid gets no header, footer or adapter; the tracking call still has
        // to run on this early return as well.
        MyOpenedScheduleList list = getScheduleList();
        if (list == null) {
            SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
            return;
        }

        list.registerOnListUpdateListener(this);

        gridView.addHeaderView(createDividerView());
        gridView.addFooterView(createFooterView());

        if (!list.days().isEmpty() && position < list.days().size()) {
            schedules = list.getByDay(list.days().get(position));
        } else {
            schedules = new ArrayList<>();
        }
        adapter = new MyScheduleItemAdapter(getActivity(), schedules);
        adapter.setEditMode(editMode);
        adapter.setOnScheduleApplyListener(this);
        gridView.setAdapter(adapter);
        confirmLayout.setOnClickListener(this::applySelectedSchedules);

        // The fetch may answer after the activity has gone, hence the guard. If "isdoublescore" is
        // missing, getBoolean throws and the footer views keep their inflated visibility.
        ScheduleTableTimeSliceOperation.INSTANCE.fetchDoubleScore(new Function1<JSONObject, Unit>() {
            @Override
            public Unit invoke(JSONObject jsonObject) {
                try {
                    if (getActivity() == null || getActivity().isFinishing() || jsonObject == null) {
                        return null;
                    }

                    boolean isdoublescore = jsonObject.getBoolean("isdoublescore");
                    if (!isdoublescore) {
                        doubleDescView.setVisibility(View.GONE);
                        doubleView.setVisibility(View.GONE);
                    } else {
                        doubleDescView.setVisibility(View.VISIBLE);
                        doubleView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    LogEx.error("获取double时段失败：" + e.getMessage());
                }

                return null;
            }
        });
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Posts the applied schedule on EventBus for other screens; the grid itself is not changed
     * here.
     */
    @Override
    public void onScheduleApply(Schedule schedule, int position) {
        Event event = new Event(AppointmentEventType.kScheduleApplySuccess);
        event.setData(schedule);
        EventBus.getDefault().post(event);
    }

    @SensorsDataInstrumented
    private void applySelectedSchedules(View view) {
        final ArrayList<Long> stamps = adapter.getSelectedStamps();
        if (stamps.isEmpty()) {
            RendavelToastUtils.instance.showLongToastRes(R.string.time_manage_multi_nothing_selected);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        Activity activity = (Activity) getContext();
        XCProgressHUD.show(activity);
        // A missing profile service or profile makes the official flag false.
        ProfileService profileService = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        ServerAccountProfile accountProfile = profileService == null ? null : (ServerAccountProfile) profileService.getAccountProfile();

        ScheduleTableOperation.INSTANCE.openReserve(
                getActivity(),
                stamps,
                10,
                accountProfile != null && accountProfile.isOfficial(),
                new ScheduleTableOperation.OnOpenReserve() {
                    // Success and failure both dismiss the HUD and post kScheduleApplySuccess, so
                    // listeners refresh either way; only success is reported to analytics.
                    @Override
                    public void onSuccess() {
                        XCProgressHUD.dismiss(activity);
                        EventBus.getDefault().post(new Event(AppointmentEventType.kScheduleApplySuccess));
                        UMAnalyticsHelper.reportEventWithTag(activity, "set_reserve_table", "多选预约成功");
                    }

                    @Override
                    public void onFailure(String msg) {
                        XCProgressHUD.dismiss(activity);
                        RendavelToastUtils.instance.showLongToast(msg);
                        EventBus.getDefault().post(new Event(AppointmentEventType.kScheduleApplySuccess));
                    }
                }
        );
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The remaining lifecycle overrides call super and then forward the change to the tracking
     * helper.
     */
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Must be implemented by the parent fragment to supply the shared list; see getScheduleList.
     */
    public interface ScheduleQueryList {
        MyOpenedScheduleList getOpenedScheduleList();
    }
}
