/*
 * Turns a layout resource ID and a root view into the matching binding object for five layouts,
 * and maps tag strings back to resource IDs. getDataBinder goes through INTERNAL_LAYOUT_ID_LOOKUP
 * to get a local index from 1 to 5, checks the view's tag against one exact string, and only then
 * builds the binding. getLayoutId runs the other way, from tag string to resource ID, through
 * InnerLayoutIdLookup. Each layout therefore needs a matching entry in both tables and a case in
 * the switch. collectDependencies lists the other modules' mappers alongside this one.
 */
package com.obvalia.intensive_reading;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.intensive_reading.databinding.IntensiveReadingActivityInteractivePictureBookExperienceBindingImpl;
import com.obvalia.intensive_reading.databinding.IntensiveReadingActivityInteractivePictureBookHomepageNewBindingImpl;
import com.obvalia.intensive_reading.databinding.IntensiveReadingActivityInteractivePictureBookProgressBindingImpl;
import com.obvalia.intensive_reading.databinding.IntensiveReadingActivityInteractivePictureBookReadStrategyBindingImpl;
import com.obvalia.intensive_reading.databinding.IntensiveReadingActivityInteractivePictureBookScheduleListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout is not one of these five.
   */
  private static final int LAYOUT_INTENSIVEREADINGACTIVITYINTERACTIVEPICTUREBOOKEXPERIENCE = 1;

  private static final int LAYOUT_INTENSIVEREADINGACTIVITYINTERACTIVEPICTUREBOOKHOMEPAGENEW = 2;

  private static final int LAYOUT_INTENSIVEREADINGACTIVITYINTERACTIVEPICTUREBOOKPROGRESS = 3;

  private static final int LAYOUT_INTENSIVEREADINGACTIVITYINTERACTIVEPICTUREBOOKREADSTRATEGY = 4;

  private static final int LAYOUT_INTENSIVEREADINGACTIVITYINTERACTIVEPICTUREBOOKSCHEDULELIST = 5;

  /**
   * Keys are layout resource IDs and values are the local indices above. The capacity of 5 equals
   * the number of entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intensive_reading_activity_interactive_picture_book_experience, LAYOUT_INTENSIVEREADINGACTIVITYINTERACTIVEPICTUREBOOKEXPERIENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intensive_reading_activity_interactive_picture_book_homepage_new, LAYOUT_INTENSIVEREADINGACTIVITYINTERACTIVEPICTUREBOOKHOMEPAGENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intensive_reading_activity_interactive_picture_book_progress, LAYOUT_INTENSIVEREADINGACTIVITYINTERACTIVEPICTUREBOOKPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intensive_reading_activity_interactive_picture_book_read_strategy, LAYOUT_INTENSIVEREADINGACTIVITYINTERACTIVEPICTUREBOOKREADSTRATEGY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intensive_reading_activity_interactive_picture_book_schedule_list, LAYOUT_INTENSIVEREADINGACTIVITYINTERACTIVEPICTUREBOOKSCHEDULELIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource ID gives 0, skips the switch and falls to the final null. A layout that
    // belongs to a dependency module is one example.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is only read for a known layout, so an untagged view of some other layout still
      // just returns null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_INTENSIVEREADINGACTIVITYINTERACTIVEPICTUREBOOKEXPERIENCE: {
          // The tag must equal this exact string. Any other tag throws instead of returning null,
          // so the inflated view has to come from this same layout.
          if ("layout/intensive_reading_activity_interactive_picture_book_experience_0".equals(tag)) {
            return new IntensiveReadingActivityInteractivePictureBookExperienceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for intensive_reading_activity_interactive_picture_book_experience is invalid. Received: " + tag);
        }
        case  LAYOUT_INTENSIVEREADINGACTIVITYINTERACTIVEPICTUREBOOKHOMEPAGENEW: {
          if ("layout/intensive_reading_activity_interactive_picture_book_homepage_new_0".equals(tag)) {
            return new IntensiveReadingActivityInteractivePictureBookHomepageNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for intensive_reading_activity_interactive_picture_book_homepage_new is invalid. Received: " + tag);
        }
        case  LAYOUT_INTENSIVEREADINGACTIVITYINTERACTIVEPICTUREBOOKPROGRESS: {
          if ("layout/intensive_reading_activity_interactive_picture_book_progress_0".equals(tag)) {
            return new IntensiveReadingActivityInteractivePictureBookProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for intensive_reading_activity_interactive_picture_book_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_INTENSIVEREADINGACTIVITYINTERACTIVEPICTUREBOOKREADSTRATEGY: {
          if ("layout/intensive_reading_activity_interactive_picture_book_read_strategy_0".equals(tag)) {
            return new IntensiveReadingActivityInteractivePictureBookReadStrategyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for intensive_reading_activity_interactive_picture_book_read_strategy is invalid. Received: " + tag);
        }
        case  LAYOUT_INTENSIVEREADINGACTIVITYINTERACTIVEPICTUREBOOKSCHEDULELIST: {
          if ("layout/intensive_reading_activity_interactive_picture_book_schedule_list_0".equals(tag)) {
            return new IntensiveReadingActivityInteractivePictureBookScheduleListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for intensive_reading_activity_interactive_picture_book_schedule_list is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper holds no binding for the given layout ID.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array of root views returns null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked. There is no case here for a multi-root layout, so a
      // known layout with a tagged first view still returns null, while an untagged first view
      // throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // An unknown tag such as "layout/other_0" finds no entry and gives 0, not an exception.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ID 0 has a name ("_all"). Any other ID gets null, because SparseArray.get returns null
    // for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 equals the five mappers added below, one for each dependency module plus
    // the base adapters library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested holder, this class is only initialized when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys must be the same tag strings that getDataBinder checks, or a tag would resolve to a
     * resource ID that the binder then rejects.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/intensive_reading_activity_interactive_picture_book_experience_0", R.layout.intensive_reading_activity_interactive_picture_book_experience);
      sKeys.put("layout/intensive_reading_activity_interactive_picture_book_homepage_new_0", R.layout.intensive_reading_activity_interactive_picture_book_homepage_new);
      sKeys.put("layout/intensive_reading_activity_interactive_picture_book_progress_0", R.layout.intensive_reading_activity_interactive_picture_book_progress);
      sKeys.put("layout/intensive_reading_activity_interactive_picture_book_read_strategy_0", R.layout.intensive_reading_activity_interactive_picture_book_read_strategy);
      sKeys.put("layout/intensive_reading_activity_interactive_picture_book_schedule_list_0", R.layout.intensive_reading_activity_interactive_picture_book_schedule_list);
    }
  }
}
