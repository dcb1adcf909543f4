/*
 * Resolves data binding objects for 22 layouts of this module and hands every other layout to six
 * dependency mappers. getDataBinder turns an R.layout id into a local index from 1 to 22 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag is the matching "layout/<name>_0"
 * string, and only then builds the binding class for that layout. getLayoutId goes the other way,
 * from tag string to layout resource id, and convertBrIdToString maps binding variable ids to
 * their names. All three lookup tables are static and filled once in static initializers, so
 * adding a layout means updating the constant, both layout tables and the switch in getDataBinder
 * together.
 */
package com.rendavel.junior.home;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rendavel.junior.home.databinding.DlgGlobalAppointGuideBindingImpl;
import com.rendavel.junior.home.databinding.FragmentGlobalAllCourseBindingImpl;
import com.rendavel.junior.home.databinding.HomepageViewCourseBindingImpl;
import com.rendavel.junior.home.databinding.HomepageViewCourseGlobalBindingImpl;
import com.rendavel.junior.home.databinding.HomepageViewThreeGroupBindingImpl;
import com.rendavel.junior.home.databinding.HomepageViewTrialCardBindingImpl;
import com.rendavel.junior.home.databinding.HomepageViewTrialCardGlobalBindingImpl;
import com.rendavel.junior.home.databinding.HomepagerViewCourseAdBindingImpl;
import com.rendavel.junior.home.databinding.HomepagerViewRecTeacherBindingImpl;
import com.rendavel.junior.home.databinding.ItemJuniorHomepageCourseAdBindingImpl;
import com.rendavel.junior.home.databinding.ItemJuniorHomepageCourseBindingImpl;
import com.rendavel.junior.home.databinding.ItemJuniorHomepageCourseGlobalBindingImpl;
import com.rendavel.junior.home.databinding.JuniorGlobalHomeFragmentMainBindingImpl;
import com.rendavel.junior.home.databinding.JuniorHomeFragmentMainBindingImpl;
import com.rendavel.junior.home.databinding.JuniorHomeItemTabBannerBindingImpl;
import com.rendavel.junior.home.databinding.JuniorHomeItemTabBannerGlobalBindingImpl;
import com.rendavel.junior.home.databinding.JuniorHomeViewRefundBindingImpl;
import com.rendavel.junior.home.databinding.SingaporeMathHomeFragmentBindingImpl;
import com.rendavel.junior.home.databinding.ViewAppointmentBigCardBindingImpl;
import com.rendavel.junior.home.databinding.ViewAppointmentCardSingaporeBindingImpl;
import com.rendavel.junior.home.databinding.ViewItemJuniorHomepageRecommendTeacherBindingImpl;
import com.rendavel.junior.home.databinding.ViewItemJuniorHomepageRecommendTeacherGlobalBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key; 0 therefore
   * means the layout does not belong to this mapper, and no constant may use it.
   */
  private static final int LAYOUT_DLGGLOBALAPPOINTGUIDE = 1;

  private static final int LAYOUT_FRAGMENTGLOBALALLCOURSE = 2;

  private static final int LAYOUT_HOMEPAGEVIEWCOURSE = 3;

  private static final int LAYOUT_HOMEPAGEVIEWCOURSEGLOBAL = 4;

  private static final int LAYOUT_HOMEPAGEVIEWTHREEGROUP = 5;

  private static final int LAYOUT_HOMEPAGEVIEWTRIALCARD = 6;

  private static final int LAYOUT_HOMEPAGEVIEWTRIALCARDGLOBAL = 7;

  private static final int LAYOUT_HOMEPAGERVIEWCOURSEAD = 8;

  private static final int LAYOUT_HOMEPAGERVIEWRECTEACHER = 9;

  /**
   * Indices follow the alphabetical order of the layout names, so 10 and 11 keep their place even
   * though the names read out of step with the constant names.
   */
  private static final int LAYOUT_ITEMJUNIORHOMEPAGECOURSE = 10;

  private static final int LAYOUT_ITEMJUNIORHOMEPAGECOURSEAD = 11;

  private static final int LAYOUT_ITEMJUNIORHOMEPAGECOURSEGLOBAL = 12;

  private static final int LAYOUT_JUNIORGLOBALHOMEFRAGMENTMAIN = 13;

  private static final int LAYOUT_JUNIORHOMEFRAGMENTMAIN = 14;

  private static final int LAYOUT_JUNIORHOMEITEMTABBANNER = 15;

  private static final int LAYOUT_JUNIORHOMEITEMTABBANNERGLOBAL = 16;

  private static final int LAYOUT_JUNIORHOMEVIEWREFUND = 17;

  private static final int LAYOUT_SINGAPOREMATHHOMEFRAGMENT = 18;

  private static final int LAYOUT_VIEWAPPOINTMENTBIGCARD = 19;

  private static final int LAYOUT_VIEWAPPOINTMENTCARDSINGAPORE = 20;

  private static final int LAYOUT_VIEWITEMJUNIORHOMEPAGERECOMMENDTEACHER = 21;

  /**
   * The highest index, 22, matches the initial capacity given to both layout tables.
   */
  private static final int LAYOUT_VIEWITEMJUNIORHOMEPAGERECOMMENDTEACHERGLOBAL = 22;

  /**
   * Keyed by layout resource id, with the local index as the value; 22 is only an initial
   * capacity, not a limit.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Every layout is put once, and every value is distinct, so each index in the switch is
    // reached by exactly one resource id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dlg_global_appoint_guide, LAYOUT_DLGGLOBALAPPOINTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_global_all_course, LAYOUT_FRAGMENTGLOBALALLCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.homepage_view_course, LAYOUT_HOMEPAGEVIEWCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.homepage_view_course_global, LAYOUT_HOMEPAGEVIEWCOURSEGLOBAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.homepage_view_three_group, LAYOUT_HOMEPAGEVIEWTHREEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.homepage_view_trial_card, LAYOUT_HOMEPAGEVIEWTRIALCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.homepage_view_trial_card_global, LAYOUT_HOMEPAGEVIEWTRIALCARDGLOBAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.homepager_view_course_ad, LAYOUT_HOMEPAGERVIEWCOURSEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.homepager_view_rec_teacher, LAYOUT_HOMEPAGERVIEWRECTEACHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_junior_homepage_course, LAYOUT_ITEMJUNIORHOMEPAGECOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_junior_homepage_course_ad, LAYOUT_ITEMJUNIORHOMEPAGECOURSEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_junior_homepage_course_global, LAYOUT_ITEMJUNIORHOMEPAGECOURSEGLOBAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.junior_global_home_fragment_main, LAYOUT_JUNIORGLOBALHOMEFRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.junior_home_fragment_main, LAYOUT_JUNIORHOMEFRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.junior_home_item_tab_banner, LAYOUT_JUNIORHOMEITEMTABBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.junior_home_item_tab_banner_global, LAYOUT_JUNIORHOMEITEMTABBANNERGLOBAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.junior_home_view_refund, LAYOUT_JUNIORHOMEVIEWREFUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.singapore_math_home_fragment, LAYOUT_SINGAPOREMATHHOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_appointment_big_card, LAYOUT_VIEWAPPOINTMENTBIGCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_appointment_card_singapore, LAYOUT_VIEWAPPOINTMENTCARDSINGAPORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_junior_homepage_recommend_teacher, LAYOUT_VIEWITEMJUNIORHOMEPAGERECOMMENDTEACHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_junior_homepage_recommend_teacher_global, LAYOUT_VIEWITEMJUNIORHOMEPAGERECOMMENDTEACHERGLOBAL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another module finds no entry, gets 0, skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A layout of this module whose root view has no tag fails with a RuntimeException before
      // any tag comparison.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with the "_0" string for its layout; a mismatch throws an
      // IllegalArgumentException that names the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_DLGGLOBALAPPOINTGUIDE: {
          // equals is called on the literal, so a tag of a different type simply fails the
          // comparison and leads to the exception below.
          if ("layout/dlg_global_appoint_guide_0".equals(tag)) {
            return new DlgGlobalAppointGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dlg_global_appoint_guide is invalid. Received: " + tag);
        }
        // For example, the resource id of fragment_global_all_course maps to 2, lands here, and
        // only a tag of exactly "layout/fragment_global_all_course_0" builds the binding.
        case  LAYOUT_FRAGMENTGLOBALALLCOURSE: {
          if ("layout/fragment_global_all_course_0".equals(tag)) {
            return new FragmentGlobalAllCourseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_global_all_course is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEPAGEVIEWCOURSE: {
          if ("layout/homepage_view_course_0".equals(tag)) {
            return new HomepageViewCourseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for homepage_view_course is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEPAGEVIEWCOURSEGLOBAL: {
          if ("layout/homepage_view_course_global_0".equals(tag)) {
            return new HomepageViewCourseGlobalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for homepage_view_course_global is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEPAGEVIEWTHREEGROUP: {
          if ("layout/homepage_view_three_group_0".equals(tag)) {
            return new HomepageViewThreeGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for homepage_view_three_group is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEPAGEVIEWTRIALCARD: {
          if ("layout/homepage_view_trial_card_0".equals(tag)) {
            return new HomepageViewTrialCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for homepage_view_trial_card is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEPAGEVIEWTRIALCARDGLOBAL: {
          if ("layout/homepage_view_trial_card_global_0".equals(tag)) {
            return new HomepageViewTrialCardGlobalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for homepage_view_trial_card_global is invalid. Received: " + tag);
        }
        // The homepager_ prefix of this layout name carries over unchanged into the tag string and
        // the binding class name.
        case  LAYOUT_HOMEPAGERVIEWCOURSEAD: {
          if ("layout/homepager_view_course_ad_0".equals(tag)) {
            return new HomepagerViewCourseAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for homepager_view_course_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEPAGERVIEWRECTEACHER: {
          if ("layout/homepager_view_rec_teacher_0".equals(tag)) {
            return new HomepagerViewRecTeacherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for homepager_view_rec_teacher is invalid. Received: " + tag);
        }
        // Index 10 belongs to item_junior_homepage_course and 11 to its _ad variant, matching the
        // order of the puts above.
        case  LAYOUT_ITEMJUNIORHOMEPAGECOURSE: {
          if ("layout/item_junior_homepage_course_0".equals(tag)) {
            return new ItemJuniorHomepageCourseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_junior_homepage_course is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMJUNIORHOMEPAGECOURSEAD: {
          if ("layout/item_junior_homepage_course_ad_0".equals(tag)) {
            return new ItemJuniorHomepageCourseAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_junior_homepage_course_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMJUNIORHOMEPAGECOURSEGLOBAL: {
          if ("layout/item_junior_homepage_course_global_0".equals(tag)) {
            return new ItemJuniorHomepageCourseGlobalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_junior_homepage_course_global is invalid. Received: " + tag);
        }
        case  LAYOUT_JUNIORGLOBALHOMEFRAGMENTMAIN: {
          if ("layout/junior_global_home_fragment_main_0".equals(tag)) {
            return new JuniorGlobalHomeFragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_global_home_fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_JUNIORHOMEFRAGMENTMAIN: {
          if ("layout/junior_home_fragment_main_0".equals(tag)) {
            return new JuniorHomeFragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_home_fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_JUNIORHOMEITEMTABBANNER: {
          if ("layout/junior_home_item_tab_banner_0".equals(tag)) {
            return new JuniorHomeItemTabBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_home_item_tab_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_JUNIORHOMEITEMTABBANNERGLOBAL: {
          if ("layout/junior_home_item_tab_banner_global_0".equals(tag)) {
            return new JuniorHomeItemTabBannerGlobalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_home_item_tab_banner_global is invalid. Received: " + tag);
        }
        // The refund view follows the same rule: its tag must end in "_0", so
        // "layout/junior_home_view_refund_1" would throw here.
        case  LAYOUT_JUNIORHOMEVIEWREFUND: {
          if ("layout/junior_home_view_refund_0".equals(tag)) {
            return new JuniorHomeViewRefundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_home_view_refund is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGAPOREMATHHOMEFRAGMENT: {
          if ("layout/singapore_math_home_fragment_0".equals(tag)) {
            return new SingaporeMathHomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for singapore_math_home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAPPOINTMENTBIGCARD: {
          if ("layout/view_appointment_big_card_0".equals(tag)) {
            return new ViewAppointmentBigCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_appointment_big_card is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAPPOINTMENTCARDSINGAPORE: {
          if ("layout/view_appointment_card_singapore_0".equals(tag)) {
            return new ViewAppointmentCardSingaporeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_appointment_card_singapore is invalid. Received: " + tag);
        }
        // The plain and the _global recommend-teacher layouts have separate indices, tags and
        // binding classes, so a _global tag on the plain layout throws.
        case  LAYOUT_VIEWITEMJUNIORHOMEPAGERECOMMENDTEACHER: {
          if ("layout/view_item_junior_homepage_recommend_teacher_0".equals(tag)) {
            return new ViewItemJuniorHomepageRecommendTeacherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_junior_homepage_recommend_teacher is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMJUNIORHOMEPAGERECOMMENDTEACHERGLOBAL: {
          if ("layout/view_item_junior_homepage_recommend_teacher_global_0".equals(tag)) {
            return new ViewItemJuniorHomepageRecommendTeacherGlobalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_junior_homepage_recommend_teacher_global is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from the lookup, because every case either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup or tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so after a successful tag check every path still ends in the null
      // below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as a tag with no entry.
    if (tag == null) {
      return 0;
    }
    // The boxed value is unboxed only after the null check; for example
    // "layout/junior_home_view_refund_0" gives R.layout.junior_home_view_refund, and any other
    // suffix gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 5 have names; any other id returns null from the SparseArray.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six mappers added; each call creates new mapper instances in
    // this fixed order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.alvevel.reading.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding variable ids 0 to 5 to their names, with 0 reserved for "_all".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // The ids of 1 to 5 follow the alphabetical order of the variable names, ignoring case.
      sKeys.put(0, "_all");
      sKeys.put(1, "homecourseData");
      sKeys.put(2, "info");
      sKeys.put(3, "rendavelTVList");
      sKeys.put(4, "presenter");
      sKeys.put(5, "recommendStudentList");
    }
  }

  /**
   * Holds the same 22 tag strings that getDataBinder tests, keyed back to their resource ids, so
   * each key here must equal the string in the matching case.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      // Every key ends in "_0"; a tag with a different suffix is absent from this table and yields
      // 0 in getLayoutId.
      sKeys.put("layout/dlg_global_appoint_guide_0", R.layout.dlg_global_appoint_guide);
      sKeys.put("layout/fragment_global_all_course_0", R.layout.fragment_global_all_course);
      sKeys.put("layout/homepage_view_course_0", R.layout.homepage_view_course);
      sKeys.put("layout/homepage_view_course_global_0", R.layout.homepage_view_course_global);
      sKeys.put("layout/homepage_view_three_group_0", R.layout.homepage_view_three_group);
      sKeys.put("layout/homepage_view_trial_card_0", R.layout.homepage_view_trial_card);
      sKeys.put("layout/homepage_view_trial_card_global_0", R.layout.homepage_view_trial_card_global);
      sKeys.put("layout/homepager_view_course_ad_0", R.layout.homepager_view_course_ad);
      sKeys.put("layout/homepager_view_rec_teacher_0", R.layout.homepager_view_rec_teacher);
      sKeys.put("layout/item_junior_homepage_course_0", R.layout.item_junior_homepage_course);
      sKeys.put("layout/item_junior_homepage_course_ad_0", R.layout.item_junior_homepage_course_ad);
      sKeys.put("layout/item_junior_homepage_course_global_0", R.layout.item_junior_homepage_course_global);
      sKeys.put("layout/junior_global_home_fragment_main_0", R.layout.junior_global_home_fragment_main);
      sKeys.put("layout/junior_home_fragment_main_0", R.layout.junior_home_fragment_main);
      sKeys.put("layout/junior_home_item_tab_banner_0", R.layout.junior_home_item_tab_banner);
      sKeys.put("layout/junior_home_item_tab_banner_global_0", R.layout.junior_home_item_tab_banner_global);
      sKeys.put("layout/junior_home_view_refund_0", R.layout.junior_home_view_refund);
      sKeys.put("layout/singapore_math_home_fragment_0", R.layout.singapore_math_home_fragment);
      sKeys.put("layout/view_appointment_big_card_0", R.layout.view_appointment_big_card);
      sKeys.put("layout/view_appointment_card_singapore_0", R.layout.view_appointment_card_singapore);
      sKeys.put("layout/view_item_junior_homepage_recommend_teacher_0", R.layout.view_item_junior_homepage_recommend_teacher);
      sKeys.put("layout/view_item_junior_homepage_recommend_teacher_global_0", R.layout.view_item_junior_homepage_recommend_teacher_global);
    }
  }
}
