/*
 * Resolves data-binding objects for the fourteen layouts of this chart module. A layout resource
 * id is first turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. The single-view
 * getDataBinder then checks the root view's tag against the expected "layout/<name>_0" string
 * before it constructs the matching BindingImpl. getLayoutId walks the other way, from tag string
 * to resource id, and convertBrIdToString turns binding variable ids back into names. Layouts this
 * table does not know yield null or 0 here and are left to the mappers listed by
 * collectDependencies.
 */
package com.obvalia.learning.chart;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.learning.chart.databinding.LearningChartActivityLearningSystemBindingImpl;
import com.obvalia.learning.chart.databinding.LearningChartActvitityChartBindingImpl;
import com.obvalia.learning.chart.databinding.LearningChartItemChartBindingImpl;
import com.obvalia.learning.chart.databinding.LearningChartItemChartAssessmentBindingImpl;
import com.obvalia.learning.chart.databinding.LearningChartItemChartEmptyBindingImpl;
import com.obvalia.learning.chart.databinding.LearningChartItemChartGuideBindingImpl;
import com.obvalia.learning.chart.databinding.LearningChartItemChartNextLevelBindingImpl;
import com.obvalia.learning.chart.databinding.LearningChartItemChartPreLevelBindingImpl;
import com.obvalia.learning.chart.databinding.LearningChartItemChartTrialBindingImpl;
import com.obvalia.learning.chart.databinding.LearningChartItemChartUnitBindingImpl;
import com.obvalia.learning.chart.databinding.LearningChartItemChartVideoBindingImpl;
import com.obvalia.learning.chart.databinding.LearningChartItemLearningSystemPointBindingImpl;
import com.obvalia.learning.chart.databinding.LearningChartItemStepViewBindingImpl;
import com.obvalia.learning.chart.databinding.LearningChartItemUnitBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resource ids to their binding classes. Layouts from other modules are
 * covered by the mappers returned from collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 is kept
   * to mean "not a layout of this module". The numbers only need to be distinct and positive, and
   * each one must match its case in getDataBinder.
   */
  private static final int LAYOUT_LEARNINGCHARTACTIVITYLEARNINGSYSTEM = 1;

  private static final int LAYOUT_LEARNINGCHARTACTVITITYCHART = 2;

  private static final int LAYOUT_LEARNINGCHARTITEMCHART = 3;

  private static final int LAYOUT_LEARNINGCHARTITEMCHARTASSESSMENT = 4;

  private static final int LAYOUT_LEARNINGCHARTITEMCHARTEMPTY = 5;

  private static final int LAYOUT_LEARNINGCHARTITEMCHARTGUIDE = 6;

  private static final int LAYOUT_LEARNINGCHARTITEMCHARTNEXTLEVEL = 7;

  private static final int LAYOUT_LEARNINGCHARTITEMCHARTPRELEVEL = 8;

  private static final int LAYOUT_LEARNINGCHARTITEMCHARTTRIAL = 9;

  private static final int LAYOUT_LEARNINGCHARTITEMCHARTUNIT = 10;

  private static final int LAYOUT_LEARNINGCHARTITEMCHARTVIDEO = 11;

  private static final int LAYOUT_LEARNINGCHARTITEMLEARNINGSYSTEMPOINT = 12;

  private static final int LAYOUT_LEARNINGCHARTITEMSTEPVIEW = 13;

  private static final int LAYOUT_LEARNINGCHARTITEMUNIT = 14;

  /**
   * Keyed by R.layout id and holding the local number; sized for the fourteen entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Each resource id appears once. A layout left out here gets 0 from the lookup, and
    // getDataBinder then returns null for it even though a case for it exists in the switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.learning.chart.R.layout.learning_chart_activity_learning_system, LAYOUT_LEARNINGCHARTACTIVITYLEARNINGSYSTEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.learning.chart.R.layout.learning_chart_actvitity_chart, LAYOUT_LEARNINGCHARTACTVITITYCHART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.learning.chart.R.layout.learning_chart_item_chart, LAYOUT_LEARNINGCHARTITEMCHART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.learning.chart.R.layout.learning_chart_item_chart_assessment, LAYOUT_LEARNINGCHARTITEMCHARTASSESSMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.learning.chart.R.layout.learning_chart_item_chart_empty, LAYOUT_LEARNINGCHARTITEMCHARTEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.learning.chart.R.layout.learning_chart_item_chart_guide, LAYOUT_LEARNINGCHARTITEMCHARTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.learning.chart.R.layout.learning_chart_item_chart_next_level, LAYOUT_LEARNINGCHARTITEMCHARTNEXTLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.learning.chart.R.layout.learning_chart_item_chart_pre_level, LAYOUT_LEARNINGCHARTITEMCHARTPRELEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.learning.chart.R.layout.learning_chart_item_chart_trial, LAYOUT_LEARNINGCHARTITEMCHARTTRIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.learning.chart.R.layout.learning_chart_item_chart_unit, LAYOUT_LEARNINGCHARTITEMCHARTUNIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.learning.chart.R.layout.learning_chart_item_chart_video, LAYOUT_LEARNINGCHARTITEMCHARTVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.learning.chart.R.layout.learning_chart_item_learning_system_point, LAYOUT_LEARNINGCHARTITEMLEARNINGSYSTEMPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.learning.chart.R.layout.learning_chart_item_step_view, LAYOUT_LEARNINGCHARTITEMSTEPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.learning.chart.R.layout.learning_chart_item_unit, LAYOUT_LEARNINGCHARTITEMUNIT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: for R.layout.learning_chart_item_unit the lookup gives 14 and the last case builds
    // LearningChartItemUnitBindingImpl; for a layout of another module it gives 0 and the method
    // falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root of a binding layout carries its layout tag, which is how a view inflated from one
      // layout is told apart from a view passed in with the wrong resource id.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, so for a layout this module knows the
      // method never reaches the final return null.
      switch(localizedLayoutId) {
        case  LAYOUT_LEARNINGCHARTACTIVITYLEARNINGSYSTEM: {
          // The tag ends in _0, the default layout variant. A view whose tag names another layout
          // or another variant is rejected below instead of being bound with the wrong view slots.
          if("layout/learning_chart_activity_learning_system_0".equals(tag)) {
            return new LearningChartActivityLearningSystemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for learning_chart_activity_learning_system is invalid. Received: " + tag);
        }
        case  LAYOUT_LEARNINGCHARTACTVITITYCHART: {
          if("layout/learning_chart_actvitity_chart_0".equals(tag)) {
            return new LearningChartActvitityChartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for learning_chart_actvitity_chart is invalid. Received: " + tag);
        }
        case  LAYOUT_LEARNINGCHARTITEMCHART: {
          if("layout/learning_chart_item_chart_0".equals(tag)) {
            return new LearningChartItemChartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for learning_chart_item_chart is invalid. Received: " + tag);
        }
        case  LAYOUT_LEARNINGCHARTITEMCHARTASSESSMENT: {
          if("layout/learning_chart_item_chart_assessment_0".equals(tag)) {
            return new LearningChartItemChartAssessmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for learning_chart_item_chart_assessment is invalid. Received: " + tag);
        }
        case  LAYOUT_LEARNINGCHARTITEMCHARTEMPTY: {
          if("layout/learning_chart_item_chart_empty_0".equals(tag)) {
            return new LearningChartItemChartEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for learning_chart_item_chart_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_LEARNINGCHARTITEMCHARTGUIDE: {
          if("layout/learning_chart_item_chart_guide_0".equals(tag)) {
            return new LearningChartItemChartGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for learning_chart_item_chart_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_LEARNINGCHARTITEMCHARTNEXTLEVEL: {
          if("layout/learning_chart_item_chart_next_level_0".equals(tag)) {
            return new LearningChartItemChartNextLevelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for learning_chart_item_chart_next_level is invalid. Received: " + tag);
        }
        case  LAYOUT_LEARNINGCHARTITEMCHARTPRELEVEL: {
          if("layout/learning_chart_item_chart_pre_level_0".equals(tag)) {
            return new LearningChartItemChartPreLevelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for learning_chart_item_chart_pre_level is invalid. Received: " + tag);
        }
        case  LAYOUT_LEARNINGCHARTITEMCHARTTRIAL: {
          if("layout/learning_chart_item_chart_trial_0".equals(tag)) {
            return new LearningChartItemChartTrialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for learning_chart_item_chart_trial is invalid. Received: " + tag);
        }
        case  LAYOUT_LEARNINGCHARTITEMCHARTUNIT: {
          if("layout/learning_chart_item_chart_unit_0".equals(tag)) {
            return new LearningChartItemChartUnitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for learning_chart_item_chart_unit is invalid. Received: " + tag);
        }
        case  LAYOUT_LEARNINGCHARTITEMCHARTVIDEO: {
          if("layout/learning_chart_item_chart_video_0".equals(tag)) {
            return new LearningChartItemChartVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for learning_chart_item_chart_video is invalid. Received: " + tag);
        }
        case  LAYOUT_LEARNINGCHARTITEMLEARNINGSYSTEMPOINT: {
          if("layout/learning_chart_item_learning_system_point_0".equals(tag)) {
            return new LearningChartItemLearningSystemPointBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for learning_chart_item_learning_system_point is invalid. Received: " + tag);
        }
        case  LAYOUT_LEARNINGCHARTITEMSTEPVIEW: {
          if("layout/learning_chart_item_step_view_0".equals(tag)) {
            return new LearningChartItemStepViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for learning_chart_item_step_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LEARNINGCHARTITEMUNIT: {
          if("layout/learning_chart_item_unit_0".equals(tag)) {
            return new LearningChartItemUnitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for learning_chart_item_unit is invalid. Received: " + tag);
        }
      }
    }
    // Null here means only that the layout id is not one of this module's; it does not signal a
    // failed binding.
    return null;
  }

  /**
   * Variant for layouts whose root is several views; the layout is recognised from the tag of the
   * first view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // A known layout with a missing tag still throws, as in the single-view method, but a tagged
      // one ends in null because no case builds a multi-root binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout of this module is a merge layout.
    }
    return null;
  }

  /**
   * Maps a "layout/<name>_0" tag to its R.layout id, the reverse of the tag check above. It
   * returns 0 for a null or unrecognised tag, the same "not mine" value the layout lookup uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an absent key; unboxing that straight to int would throw, hence
    // the explicit null test.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name of a binding variable id; for example, 1 gives "activity". An id not in
   * InnerBrLookup gives null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of the modules whose layouts this module may also inflate: the library's
   * base adapters mapper and four mappers of shared modules. The list capacity of 5 matches that
   * count.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds names keyed by BR's ids. Since BR.contentId and BR.titleId reuse ids 2 and 3, converting
   * them yields "label" and "presenter".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Each id here must stay equal to its BR constant, or convertBrIdToString would name the
      // wrong variable.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "label");
      sKeys.put(3, "presenter");
    }
  }

  /**
   * Sits in its own nested class, so the map is filled by Java class initialisation only when
   * getLayoutId first touches it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      // Keys must match the tags checked in getDataBinder exactly, and values must match the
      // resource ids put in INTERNAL_LAYOUT_ID_LOOKUP, so each tag, resource id and local number
      // stays in one-to-one correspondence.
      sKeys.put("layout/learning_chart_activity_learning_system_0", com.obvalia.learning.chart.R.layout.learning_chart_activity_learning_system);
      sKeys.put("layout/learning_chart_actvitity_chart_0", com.obvalia.learning.chart.R.layout.learning_chart_actvitity_chart);
      sKeys.put("layout/learning_chart_item_chart_0", com.obvalia.learning.chart.R.layout.learning_chart_item_chart);
      sKeys.put("layout/learning_chart_item_chart_assessment_0", com.obvalia.learning.chart.R.layout.learning_chart_item_chart_assessment);
      sKeys.put("layout/learning_chart_item_chart_empty_0", com.obvalia.learning.chart.R.layout.learning_chart_item_chart_empty);
      sKeys.put("layout/learning_chart_item_chart_guide_0", com.obvalia.learning.chart.R.layout.learning_chart_item_chart_guide);
      sKeys.put("layout/learning_chart_item_chart_next_level_0", com.obvalia.learning.chart.R.layout.learning_chart_item_chart_next_level);
      sKeys.put("layout/learning_chart_item_chart_pre_level_0", com.obvalia.learning.chart.R.layout.learning_chart_item_chart_pre_level);
      sKeys.put("layout/learning_chart_item_chart_trial_0", com.obvalia.learning.chart.R.layout.learning_chart_item_chart_trial);
      sKeys.put("layout/learning_chart_item_chart_unit_0", com.obvalia.learning.chart.R.layout.learning_chart_item_chart_unit);
      sKeys.put("layout/learning_chart_item_chart_video_0", com.obvalia.learning.chart.R.layout.learning_chart_item_chart_video);
      sKeys.put("layout/learning_chart_item_learning_system_point_0", com.obvalia.learning.chart.R.layout.learning_chart_item_learning_system_point);
      sKeys.put("layout/learning_chart_item_step_view_0", com.obvalia.learning.chart.R.layout.learning_chart_item_step_view);
      sKeys.put("layout/learning_chart_item_unit_0", com.obvalia.learning.chart.R.layout.learning_chart_item_unit);
    }
  }
}
