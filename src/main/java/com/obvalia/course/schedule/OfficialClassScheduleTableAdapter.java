/*
 * Shows one row per day timestamp, each with a date and weekday label and a grid of that day's
 * opened class schedules. It registers with the schedule list and redraws every row when the list
 * reports an update. Each row's grid adapter reports back to this adapter. Stamps from successful
 * appointments are collected, and when an appointment is applied they are sent to request a share
 * picture. While that request runs a progress HUD is shown. On success the share screen opens if
 * the server asks for sharing, and the host activity then finishes.
 */
package com.obvalia.course.schedule;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.list.GridViewInScrollView;
import cn.cydevex.util.GeneralTimeUtil;
import cn.weldalor.im.picture.PictureMessageContent;

import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.share.OfficialClassAppointmentShareActivity;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.TimeUtil;

import java.util.ArrayList;

public class OfficialClassScheduleTableAdapter extends BaseAdapter
    implements BaseList.OnListUpdateListener,
    OfficialClassScheduleItemAdapter.OnAppointmentListener {

  /**
   * Weekday names parallel to stamps: index i here belongs to stamps index i, so every change to
   * stamps must rebuild this list too.
   */
  private final ArrayList<String> timeLabels = new ArrayList<String>();
  private final Activity activity;
  private final OfficialClassOpenedScheduleList scheduleList;
  private final Course course;
  /**
   * Filled only by onAppointmentSucceeded and sent whole with each share request.
   */
  private final ArrayList<Long> shareStamps;

  /**
   * Null until the constructor gets a non-null array or setStamps runs; getCount treats null as
   * zero rows.
   */
  private ArrayList<Long> stamps;

  public OfficialClassScheduleTableAdapter(Activity activity, long[] stamps,
                                           Course course,
                                           OfficialClassOpenedScheduleList scheduleList) {
    this.activity = activity;
    this.scheduleList = scheduleList;
    this.course = course;
    this.shareStamps = new ArrayList<>();

    // With this listener, onListUpdate redraws the rows whenever the schedule list changes.
    this.scheduleList.registerOnListUpdateListener(this);

    // Constructor stamps fill stamps and timeLabels together, since getView reads timeLabels at
    // the same position.
    if (stamps != null) {
      this.stamps = new ArrayList<>();
      for (long item : stamps) {
        this.stamps.add(item);
        timeLabels.add(GeneralTimeUtil.getWeekDayName(activity, TimeUtil.getDayOfWeek(item)));
      }
    }
  }

  @Override
  public void onAppointmentApplied() {
    // The HUD is dismissed in both callbacks, so it never outlives the request's result.
    XCProgressHUD.show(activity);
    ShareOperation.requestSharePicture(activity,
        shareStamps,
        course.getCourseId(),
        new ShareOperation.OnGetOfficialClassSharePicture() {
      @Override
      public void onSuccess(boolean isShare, PictureMessageContent picture) {
        XCProgressHUD.dismiss(activity);
        // The share screen opens only when the server sets the share flag, but the activity
        // finishes on every success; on error it stays open and shows a toast.
        if (isShare) {
          OfficialClassAppointmentShareActivity.start(activity, course, picture);
        }
        activity.finish();
      }

      @Override
      public void onError(String error) {
        XCProgressHUD.dismiss(activity);
        RendavelToastUtils.instance.showLongToast(error);
      }
    });

  }

  @Override
  public void onAppointmentSucceeded(long stamp) {
    // Duplicates are not filtered, so the same stamp reported twice is sent twice.
    shareStamps.add(stamp);
  }

  /**
   * Caches a row's views in its tag so recycled rows skip the findViewById lookups.
   */
  private static class ViewHolder {
    TextView weekDayView;
    TextView scheduleSettingView;
    GridViewInScrollView scheduleGrid;
  }

  /**
   * Reuses the existing stamps list when there is one; null or empty input leaves an empty,
   * non-null list and zero rows.
   */
  public void setStamps(ArrayList<Long> stamps) {
    timeLabels.clear();
    if (this.stamps == null) {
      this.stamps = new ArrayList<>();
    } else {
      this.stamps.clear();
    }

    if (stamps != null && stamps.size() > 0) {
      for (Long item : stamps) {
        this.stamps.add(item);

        timeLabels.add(GeneralTimeUtil.getWeekDayName(activity, TimeUtil.getDayOfWeek(item)));
      }
    }

    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    if (stamps == null) {
      return 0;
    }

    return stamps.size();
  }

  @Override
  public Object getItem(int i) {
    return stamps.get(i);
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolder holder;
    if (view == null) {
      holder = new ViewHolder();
      view = LayoutInflater.from(activity).inflate(R.layout.view_item_schedule_table, null);
      holder.weekDayView = view.findViewById(R.id.tvWeekDay);
      holder.scheduleSettingView = view.findViewById(R.id.tvScheduleSetting);
      holder.scheduleGrid = view.findViewById(R.id.gvSchedule);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    // getItem returns a boxed Long; the cast unboxes it.
    long timeStamp = (long) getItem(i);
    // For example, a day label "03-14" and weekday "Monday" give "03-14(Monday)"; the same text is
    // passed into the grid adapter.
    String weekTag = TimeUtil.formatDayLabel(timeStamp) + "(" + timeLabels.get(i) + ")";
    holder.weekDayView.setText(weekTag);
    holder.scheduleSettingView.setVisibility(View.GONE);

    ArrayList<OfficialClassSchedule> list = scheduleList.getByDay(timeStamp);
    // A new grid adapter is built on each bind from the current day's schedules, with this adapter
    // as its appointment listener.
    holder.scheduleGrid.setAdapter(new OfficialClassScheduleItemAdapter(activity,
        course.getCourseId(),
        weekTag,
        scheduleList.getFilter(),
        list, this));

    return view;
  }

  @Override
  public void onListUpdate() {
    // Redrawing rebuilds each row's grid adapter, so grids pick up the updated schedule list.
    notifyDataSetChanged();
  }

}
