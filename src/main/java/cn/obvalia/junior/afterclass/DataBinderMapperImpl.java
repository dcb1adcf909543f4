/*
 * Maps Android layout resource ids and view tags to data-binding classes for the 27 layouts of
 * this package, and lists the mappers of other modules as dependencies. A layout id is first
 * turned into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on
 * that code, checks that the root view's tag names the expected layout variant, and builds the
 * matching binding. getLayoutId works the other way, from a tag string to the resource id, through
 * the InnerLayoutIdLookup table, and convertBrIdToString turns binding-variable ids into names
 * through InnerBrLookup. Every table is static, filled once in a static initializer and only read
 * afterwards, so constants, lookup entries, switch cases and tag strings must be changed together
 * when a layout is added or renamed.
 */
package cn.obvalia.junior.afterclass;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.afterclass.databinding.ActivityLessonMaterialBindingImpl;
import cn.obvalia.junior.afterclass.databinding.ActivityMyCourseBindingImpl;
import cn.obvalia.junior.afterclass.databinding.ActivityOrdersBindingImpl;
import cn.obvalia.junior.afterclass.databinding.AfterClassHeaderBindingImpl;
import cn.obvalia.junior.afterclass.databinding.AfterClassHeaderGlobalBindingImpl;
import cn.obvalia.junior.afterclass.databinding.AfterClassHeaderPadBindingImpl;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemAbsenceRecordBindingImpl;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemAbsenceRecordGlobalBindingImpl;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemAbsenceRecordPadBindingImpl;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemAbsenceRecordSingaporeBindingImpl;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemOrderBindingImpl;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemOrderGlobalBindingImpl;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemOrderPadBindingImpl;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemOrderSingaporeBindingImpl;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemViceCourseRecordBindingImpl;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemViceCourseRecordGlobalBindingImpl;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemViceCourseRecordPadBindingImpl;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemViceCourseRecordSingaporeBindingImpl;
import cn.obvalia.junior.afterclass.databinding.CustomerAfterClassItemAbsenceRecordBindingImpl;
import cn.obvalia.junior.afterclass.databinding.CustomerAfterClassItemOrderBindingImpl;
import cn.obvalia.junior.afterclass.databinding.CustomerAfterClassItemViceCourseRecordBindingImpl;
import cn.obvalia.junior.afterclass.databinding.FragmentCustomerOrdersBindingImpl;
import cn.obvalia.junior.afterclass.databinding.FragmentJuniorPadOrdersBindingImpl;
import cn.obvalia.junior.afterclass.databinding.JuniorAfterclassFragmentViceCourseRecordBindingImpl;
import cn.obvalia.junior.afterclass.databinding.JuniorAfterclassViewItemViceCourseRecordBindingImpl;
import cn.obvalia.junior.afterclass.databinding.JuniorDlgStudyDiaryShareBindingImpl;
import cn.obvalia.junior.afterclass.databinding.JuniorDlgStudyDiaryShareBindingLandImpl;
import cn.obvalia.junior.afterclass.databinding.ViewJuniorOrderFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each public method overrides a hook of DataBinderMapper; the lookup methods answer null or 0
 * when an id or tag does not belong to this module, rather than throwing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 27 with no gaps and no zero, because SparseIntArray.get returns 0
   * for a key it does not hold, so 0 has to stay free to mean "not one of this module's layouts".
   */
  private static final int LAYOUT_ACTIVITYLESSONMATERIAL = 1;

  private static final int LAYOUT_ACTIVITYMYCOURSE = 2;

  private static final int LAYOUT_ACTIVITYORDERS = 3;

  private static final int LAYOUT_AFTERCLASSHEADER = 4;

  private static final int LAYOUT_AFTERCLASSHEADERGLOBAL = 5;

  private static final int LAYOUT_AFTERCLASSHEADERPAD = 6;

  private static final int LAYOUT_AFTERCLASSITEMABSENCERECORD = 7;

  private static final int LAYOUT_AFTERCLASSITEMABSENCERECORDGLOBAL = 8;

  private static final int LAYOUT_AFTERCLASSITEMABSENCERECORDPAD = 9;

  private static final int LAYOUT_AFTERCLASSITEMABSENCERECORDSINGAPORE = 10;

  private static final int LAYOUT_AFTERCLASSITEMORDER = 11;

  private static final int LAYOUT_AFTERCLASSITEMORDERGLOBAL = 12;

  private static final int LAYOUT_AFTERCLASSITEMORDERPAD = 13;

  private static final int LAYOUT_AFTERCLASSITEMORDERSINGAPORE = 14;

  private static final int LAYOUT_AFTERCLASSITEMVICECOURSERECORD = 15;

  private static final int LAYOUT_AFTERCLASSITEMVICECOURSERECORDGLOBAL = 16;

  private static final int LAYOUT_AFTERCLASSITEMVICECOURSERECORDPAD = 17;

  private static final int LAYOUT_AFTERCLASSITEMVICECOURSERECORDSINGAPORE = 18;

  private static final int LAYOUT_CUSTOMERAFTERCLASSITEMABSENCERECORD = 19;

  private static final int LAYOUT_CUSTOMERAFTERCLASSITEMORDER = 20;

  private static final int LAYOUT_CUSTOMERAFTERCLASSITEMVICECOURSERECORD = 21;

  private static final int LAYOUT_FRAGMENTCUSTOMERORDERS = 22;

  private static final int LAYOUT_FRAGMENTJUNIORPADORDERS = 23;

  private static final int LAYOUT_JUNIORAFTERCLASSFRAGMENTVICECOURSERECORD = 24;

  private static final int LAYOUT_JUNIORAFTERCLASSVIEWITEMVICECOURSERECORD = 25;

  private static final int LAYOUT_JUNIORDLGSTUDYDIARYSHARE = 26;

  /**
   * Highest code; it matches the initial capacity 27 given to INTERNAL_LAYOUT_ID_LOOKUP, which
   * only avoids resizing, since a SparseIntArray grows when more keys are put.
   */
  private static final int LAYOUT_VIEWJUNIORORDERFRAGMENT = 27;

  /**
   * Keys are R.layout resource ids and values are the local codes above, with one entry per
   * layout; junior_dlg_study_diary_share has a portrait and a landscape tag but a single resource
   * id, so it also has a single key here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Filled once when the class loads; the order of these puts does not matter, but a layout
    // missing here is never bound by getDataBinder even if the switch has a case for it, because
    // its lookup yields 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lesson_material, LAYOUT_ACTIVITYLESSONMATERIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_course, LAYOUT_ACTIVITYMYCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_orders, LAYOUT_ACTIVITYORDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.after_class_header, LAYOUT_AFTERCLASSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.after_class_header_global, LAYOUT_AFTERCLASSHEADERGLOBAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.after_class_header_pad, LAYOUT_AFTERCLASSHEADERPAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.after_class_item_absence_record, LAYOUT_AFTERCLASSITEMABSENCERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.after_class_item_absence_record_global, LAYOUT_AFTERCLASSITEMABSENCERECORDGLOBAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.after_class_item_absence_record_pad, LAYOUT_AFTERCLASSITEMABSENCERECORDPAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.after_class_item_absence_record_singapore, LAYOUT_AFTERCLASSITEMABSENCERECORDSINGAPORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.after_class_item_order, LAYOUT_AFTERCLASSITEMORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.after_class_item_order_global, LAYOUT_AFTERCLASSITEMORDERGLOBAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.after_class_item_order_pad, LAYOUT_AFTERCLASSITEMORDERPAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.after_class_item_order_singapore, LAYOUT_AFTERCLASSITEMORDERSINGAPORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.after_class_item_vice_course_record, LAYOUT_AFTERCLASSITEMVICECOURSERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.after_class_item_vice_course_record_global, LAYOUT_AFTERCLASSITEMVICECOURSERECORDGLOBAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.after_class_item_vice_course_record_pad, LAYOUT_AFTERCLASSITEMVICECOURSERECORDPAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.after_class_item_vice_course_record_singapore, LAYOUT_AFTERCLASSITEMVICECOURSERECORDSINGAPORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customer_after_class_item_absence_record, LAYOUT_CUSTOMERAFTERCLASSITEMABSENCERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customer_after_class_item_order, LAYOUT_CUSTOMERAFTERCLASSITEMORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customer_after_class_item_vice_course_record, LAYOUT_CUSTOMERAFTERCLASSITEMVICECOURSERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer_orders, LAYOUT_FRAGMENTCUSTOMERORDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_junior_pad_orders, LAYOUT_FRAGMENTJUNIORPADORDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.junior_afterclass_fragment_vice_course_record, LAYOUT_JUNIORAFTERCLASSFRAGMENTVICECOURSERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.junior_afterclass_view_item_vice_course_record, LAYOUT_JUNIORAFTERCLASSVIEWITEMVICECOURSERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.junior_dlg_study_diary_share, LAYOUT_JUNIORDLGSTUDYDIARYSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_junior_order_fragment, LAYOUT_VIEWJUNIORORDERFRAGMENT);
  }

  /**
   * Builds the binding for a single root view: the resource id picks the case, the view's tag
   * picks the exact class. Example: R.layout.activity_orders gives code 3; with tag
   * "layout/activity_orders_0" a new ActivityOrdersBindingImpl is returned, and with any other tag
   * an IllegalArgumentException that quotes the tag it received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id this module does not know comes back as 0, which skips the whole block and ends in the
    // null return, so ids of other modules pass through without an error.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for this module's layouts, so an untagged view of an unknown layout
      // is not an error here, while an untagged view of a known layout is.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares a string literal against the tag, literal first, so a tag of another
      // type simply fails to match and leads to the case's IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLESSONMATERIAL: {
          if ("layout/activity_lesson_material_0".equals(tag)) {
            return new ActivityLessonMaterialBindingImpl(component, view);
          }
          // Reached when the id is known but the tag names another layout or folder, for instance
          // tag "layout/activity_my_course_0" passed together with
          // R.layout.activity_lesson_material.
          throw new IllegalArgumentException("The tag for activity_lesson_material is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYCOURSE: {
          if ("layout/activity_my_course_0".equals(tag)) {
            return new ActivityMyCourseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_course is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDERS: {
          if ("layout/activity_orders_0".equals(tag)) {
            return new ActivityOrdersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_orders is invalid. Received: " + tag);
        }
        case  LAYOUT_AFTERCLASSHEADER: {
          if ("layout/after_class_header_0".equals(tag)) {
            return new AfterClassHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for after_class_header is invalid. Received: " + tag);
        }
        case  LAYOUT_AFTERCLASSHEADERGLOBAL: {
          if ("layout/after_class_header_global_0".equals(tag)) {
            return new AfterClassHeaderGlobalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for after_class_header_global is invalid. Received: " + tag);
        }
        case  LAYOUT_AFTERCLASSHEADERPAD: {
          if ("layout/after_class_header_pad_0".equals(tag)) {
            return new AfterClassHeaderPadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for after_class_header_pad is invalid. Received: " + tag);
        }
        case  LAYOUT_AFTERCLASSITEMABSENCERECORD: {
          if ("layout/after_class_item_absence_record_0".equals(tag)) {
            return new AfterClassItemAbsenceRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for after_class_item_absence_record is invalid. Received: " + tag);
        }
        case  LAYOUT_AFTERCLASSITEMABSENCERECORDGLOBAL: {
          if ("layout/after_class_item_absence_record_global_0".equals(tag)) {
            return new AfterClassItemAbsenceRecordGlobalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for after_class_item_absence_record_global is invalid. Received: " + tag);
        }
        case  LAYOUT_AFTERCLASSITEMABSENCERECORDPAD: {
          if ("layout/after_class_item_absence_record_pad_0".equals(tag)) {
            return new AfterClassItemAbsenceRecordPadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for after_class_item_absence_record_pad is invalid. Received: " + tag);
        }
        case  LAYOUT_AFTERCLASSITEMABSENCERECORDSINGAPORE: {
          if ("layout/after_class_item_absence_record_singapore_0".equals(tag)) {
            return new AfterClassItemAbsenceRecordSingaporeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for after_class_item_absence_record_singapore is invalid. Received: " + tag);
        }
        case  LAYOUT_AFTERCLASSITEMORDER: {
          if ("layout/after_class_item_order_0".equals(tag)) {
            return new AfterClassItemOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for after_class_item_order is invalid. Received: " + tag);
        }
        case  LAYOUT_AFTERCLASSITEMORDERGLOBAL: {
          if ("layout/after_class_item_order_global_0".equals(tag)) {
            return new AfterClassItemOrderGlobalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for after_class_item_order_global is invalid. Received: " + tag);
        }
        case  LAYOUT_AFTERCLASSITEMORDERPAD: {
          if ("layout/after_class_item_order_pad_0".equals(tag)) {
            return new AfterClassItemOrderPadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for after_class_item_order_pad is invalid. Received: " + tag);
        }
        case  LAYOUT_AFTERCLASSITEMORDERSINGAPORE: {
          if ("layout/after_class_item_order_singapore_0".equals(tag)) {
            return new AfterClassItemOrderSingaporeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for after_class_item_order_singapore is invalid. Received: " + tag);
        }
        case  LAYOUT_AFTERCLASSITEMVICECOURSERECORD: {
          if ("layout/after_class_item_vice_course_record_0".equals(tag)) {
            return new AfterClassItemViceCourseRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for after_class_item_vice_course_record is invalid. Received: " + tag);
        }
        case  LAYOUT_AFTERCLASSITEMVICECOURSERECORDGLOBAL: {
          if ("layout/after_class_item_vice_course_record_global_0".equals(tag)) {
            return new AfterClassItemViceCourseRecordGlobalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for after_class_item_vice_course_record_global is invalid. Received: " + tag);
        }
        case  LAYOUT_AFTERCLASSITEMVICECOURSERECORDPAD: {
          if ("layout/after_class_item_vice_course_record_pad_0".equals(tag)) {
            return new AfterClassItemViceCourseRecordPadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for after_class_item_vice_course_record_pad is invalid. Received: " + tag);
        }
        case  LAYOUT_AFTERCLASSITEMVICECOURSERECORDSINGAPORE: {
          if ("layout/after_class_item_vice_course_record_singapore_0".equals(tag)) {
            return new AfterClassItemViceCourseRecordSingaporeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for after_class_item_vice_course_record_singapore is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMERAFTERCLASSITEMABSENCERECORD: {
          if ("layout/customer_after_class_item_absence_record_0".equals(tag)) {
            return new CustomerAfterClassItemAbsenceRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for customer_after_class_item_absence_record is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMERAFTERCLASSITEMORDER: {
          if ("layout/customer_after_class_item_order_0".equals(tag)) {
            return new CustomerAfterClassItemOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for customer_after_class_item_order is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMERAFTERCLASSITEMVICECOURSERECORD: {
          if ("layout/customer_after_class_item_vice_course_record_0".equals(tag)) {
            return new CustomerAfterClassItemViceCourseRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for customer_after_class_item_vice_course_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMERORDERS: {
          if ("layout/fragment_customer_orders_0".equals(tag)) {
            return new FragmentCustomerOrdersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_customer_orders is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTJUNIORPADORDERS: {
          if ("layout/fragment_junior_pad_orders_0".equals(tag)) {
            return new FragmentJuniorPadOrdersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_junior_pad_orders is invalid. Received: " + tag);
        }
        case  LAYOUT_JUNIORAFTERCLASSFRAGMENTVICECOURSERECORD: {
          if ("layout/junior_afterclass_fragment_vice_course_record_0".equals(tag)) {
            return new JuniorAfterclassFragmentViceCourseRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_afterclass_fragment_vice_course_record is invalid. Received: " + tag);
        }
        case  LAYOUT_JUNIORAFTERCLASSVIEWITEMVICECOURSERECORD: {
          if ("layout/junior_afterclass_view_item_vice_course_record_0".equals(tag)) {
            return new JuniorAfterclassViewItemViceCourseRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_afterclass_view_item_vice_course_record is invalid. Received: " + tag);
        }
        // The one layout with two classes: both variants share code 26, and only the folder prefix
        // of the tag, "layout" or "layout-land", decides between the portrait class and the Land
        // class.
        case  LAYOUT_JUNIORDLGSTUDYDIARYSHARE: {
          if ("layout/junior_dlg_study_diary_share_0".equals(tag)) {
            return new JuniorDlgStudyDiaryShareBindingImpl(component, view);
          }
          // The two literals differ, so at most one of the checks can match and their order does
          // not change the result.
          if ("layout-land/junior_dlg_study_diary_share_0".equals(tag)) {
            return new JuniorDlgStudyDiaryShareBindingLandImpl(component, view);
          }
          // Thrown for any other tag, including the right layout name under a folder prefix not
          // listed in this case.
          throw new IllegalArgumentException("The tag for junior_dlg_study_diary_share is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWJUNIORORDERFRAGMENT: {
          if ("layout/view_junior_order_fragment_0".equals(tag)) {
            return new ViewJuniorOrderFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_junior_order_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from the lookup; every code from 1 to 27 has a case that ends
    // in return or throw, so a known id never falls through to here.
    return null;
  }

  /**
   * Variant for a layout whose root is made of several views. Every path returns null unless it
   * throws: null or empty input returns null at once, and for this module's layouts it only makes
   * sure the first view carries a tag before returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, so a null or empty array cannot cause a
    // NullPointerException or an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same id lookup as the single-view method; an unknown id again yields 0 and goes straight to
    // the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the remaining views of the array are not looked at.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag to its R.layout id. It returns 0 for a null tag or a tag not in
   * InnerLayoutIdLookup, and both study diary share tags give the same resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns before InnerLayoutIdLookup is touched, so it never causes that holder
    // class to load.
    if (tag == null) {
      return 0;
    }
    // The first access here loads InnerLayoutIdLookup and runs its static block, so the map is
    // only built once a tag is first looked up.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes before unboxing, because unboxing the null that get returns for a
    // missing key would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Translates a binding-variable id to its name through InnerBrLookup; ids 0 to 3 are known, so 2
   * gives "info", and any other id gives null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a fresh list of mapper instances from other modules, beginning with the base adapters
   * mapper of the data binding library; each call creates new objects, and this class keeps no
   * reference to the list after returning it.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 9 matches the nine add calls below; a further dependency only needs another add,
    // since the capacity affects growth and not the allowed size.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.obvalia.picture.DataBinderMapperImpl());
    result.add(new com.alvevel.reading.DataBinderMapperImpl());
    result.add(new com.rendavel.rating.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.course.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for variable names indexed by binding id; as a static nested class it is initialized on
   * its first use by convertBrIdToString and not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Keys run densely from 0 to 3, matching the capacity 4; a variable whose id is not added
      // here is reported as null by convertBrIdToString.
      sKeys.put(0, "_all");
      sKeys.put(1, "fragment");
      sKeys.put(2, "info");
      sKeys.put(3, "presenter");
    }
  }

  /**
   * Holder for tag to resource id pairs, loaded on the first non-null getLayoutId call. It holds
   * 28 entries for 27 layouts because the study diary share layout has two tags, which is also the
   * initial capacity given to the HashMap.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      // Each tag here must be exactly the literal tested in getDataBinder for the same layout, or
      // getLayoutId and getDataBinder would disagree about which tags belong to which layout.
      sKeys.put("layout/activity_lesson_material_0", R.layout.activity_lesson_material);
      sKeys.put("layout/activity_my_course_0", R.layout.activity_my_course);
      sKeys.put("layout/activity_orders_0", R.layout.activity_orders);
      sKeys.put("layout/after_class_header_0", R.layout.after_class_header);
      sKeys.put("layout/after_class_header_global_0", R.layout.after_class_header_global);
      sKeys.put("layout/after_class_header_pad_0", R.layout.after_class_header_pad);
      sKeys.put("layout/after_class_item_absence_record_0", R.layout.after_class_item_absence_record);
      sKeys.put("layout/after_class_item_absence_record_global_0", R.layout.after_class_item_absence_record_global);
      sKeys.put("layout/after_class_item_absence_record_pad_0", R.layout.after_class_item_absence_record_pad);
      sKeys.put("layout/after_class_item_absence_record_singapore_0", R.layout.after_class_item_absence_record_singapore);
      sKeys.put("layout/after_class_item_order_0", R.layout.after_class_item_order);
      sKeys.put("layout/after_class_item_order_global_0", R.layout.after_class_item_order_global);
      sKeys.put("layout/after_class_item_order_pad_0", R.layout.after_class_item_order_pad);
      sKeys.put("layout/after_class_item_order_singapore_0", R.layout.after_class_item_order_singapore);
      sKeys.put("layout/after_class_item_vice_course_record_0", R.layout.after_class_item_vice_course_record);
      sKeys.put("layout/after_class_item_vice_course_record_global_0", R.layout.after_class_item_vice_course_record_global);
      sKeys.put("layout/after_class_item_vice_course_record_pad_0", R.layout.after_class_item_vice_course_record_pad);
      sKeys.put("layout/after_class_item_vice_course_record_singapore_0", R.layout.after_class_item_vice_course_record_singapore);
      sKeys.put("layout/customer_after_class_item_absence_record_0", R.layout.customer_after_class_item_absence_record);
      sKeys.put("layout/customer_after_class_item_order_0", R.layout.customer_after_class_item_order);
      sKeys.put("layout/customer_after_class_item_vice_course_record_0", R.layout.customer_after_class_item_vice_course_record);
      sKeys.put("layout/fragment_customer_orders_0", R.layout.fragment_customer_orders);
      sKeys.put("layout/fragment_junior_pad_orders_0", R.layout.fragment_junior_pad_orders);
      sKeys.put("layout/junior_afterclass_fragment_vice_course_record_0", R.layout.junior_afterclass_fragment_vice_course_record);
      sKeys.put("layout/junior_afterclass_view_item_vice_course_record_0", R.layout.junior_afterclass_view_item_vice_course_record);
      // Portrait tag of the study diary share layout; the next entry maps the landscape tag to
      // this same resource id.
      sKeys.put("layout/junior_dlg_study_diary_share_0", R.layout.junior_dlg_study_diary_share);
      // Second key for the resource id of the line above, so getLayoutId cannot tell portrait from
      // landscape; that choice is made only in getDataBinder, from the tag's folder prefix.
      sKeys.put("layout-land/junior_dlg_study_diary_share_0", R.layout.junior_dlg_study_diary_share);
      sKeys.put("layout/view_junior_order_fragment_0", R.layout.view_junior_order_fragment);
    }
  }
}
