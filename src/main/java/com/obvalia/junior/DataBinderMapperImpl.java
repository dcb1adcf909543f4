/*
 * Maps layout resource ids to binding classes for ten settings layouts in this module and points
 * the data binding runtime to the mappers of other modules. getDataBinder turns a layout id into a
 * local code through layoutCodes, checks the root view's tag against the expected tag string and
 * creates the matching binding. getLayoutId does the reverse lookup from tag to resource id
 * through a lazily built map. The local codes, the tag strings and the two lookup tables must stay
 * in step for each layout.
 */
package com.obvalia.junior;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.intensive_reading.R;
import com.obvalia.junior.databinding.JuniorSettingActivityModifyCustomerTagsBindingImpl;
import com.obvalia.junior.databinding.JuniorSettingActivityStudentAccountInfoBindingImpl;
import com.obvalia.junior.databinding.JuniorSettingsActivityAccountInfoBindingImpl;
import com.obvalia.junior.databinding.JuniorSettingsActivityCheckVerifycodeBindingImpl;
import com.obvalia.junior.databinding.JuniorSettingsActivityEditTextBindingImpl;
import com.obvalia.junior.databinding.JuniorSettingsActivityModifyAdioIntroBindingImpl;
import com.obvalia.junior.databinding.JuniorSettingsActivityModifyPasswordBindingImpl;
import com.obvalia.junior.databinding.JuniorSettingsActivityModifyPhoneBindingImpl;
import com.obvalia.junior.databinding.JuniorSettingsActivityModifySignBindingImpl;
import com.obvalia.junior.databinding.JuniorSettingsFragmentAccountInfoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes 1 to 10, one per handled layout. Any id not in layoutCodes reads back as 0 from
   * SparseIntArray.get, which means the layout is not handled here.
   */
  private static final int LAYOUT_JUNIORSETTINGACTIVITYMODIFYCUSTOMERTAGS = 1;

  private static final int LAYOUT_JUNIORSETTINGACTIVITYSTUDENTACCOUNTINFO = 2;

  private static final int LAYOUT_JUNIORSETTINGSACTIVITYACCOUNTINFO = 3;

  private static final int LAYOUT_JUNIORSETTINGSACTIVITYCHECKVERIFYCODE = 4;

  private static final int LAYOUT_JUNIORSETTINGSACTIVITYEDITTEXT = 5;

  private static final int LAYOUT_JUNIORSETTINGSACTIVITYMODIFYADIOINTRO = 6;

  private static final int LAYOUT_JUNIORSETTINGSACTIVITYMODIFYPASSWORD = 7;

  private static final int LAYOUT_JUNIORSETTINGSACTIVITYMODIFYPHONE = 8;

  private static final int LAYOUT_JUNIORSETTINGSACTIVITYMODIFYSIGN = 9;

  private static final int LAYOUT_JUNIORSETTINGSFRAGMENTACCOUNTINFO = 10;

  /**
   * Sized for exactly the ten entries put in the static block below.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(10);

  static {
    // Adding a layout needs a new code constant, an entry here, a case in getDataBinder and a tag
    // key in InnerLayoutIdLookup. Otherwise its binding is never created or its tag is never
    // resolved.
    layoutCodes.put(R.layout.junior_setting_activity_modify_customer_tags, LAYOUT_JUNIORSETTINGACTIVITYMODIFYCUSTOMERTAGS);
    layoutCodes.put(R.layout.junior_setting_activity_student_account_info, LAYOUT_JUNIORSETTINGACTIVITYSTUDENTACCOUNTINFO);
    layoutCodes.put(R.layout.junior_settings_activity_account_info, LAYOUT_JUNIORSETTINGSACTIVITYACCOUNTINFO);
    layoutCodes.put(R.layout.junior_settings_activity_check_verifycode, LAYOUT_JUNIORSETTINGSACTIVITYCHECKVERIFYCODE);
    layoutCodes.put(R.layout.junior_settings_activity_edit_text, LAYOUT_JUNIORSETTINGSACTIVITYEDITTEXT);
    layoutCodes.put(R.layout.junior_settings_activity_modify_adio_intro, LAYOUT_JUNIORSETTINGSACTIVITYMODIFYADIOINTRO);
    layoutCodes.put(R.layout.junior_settings_activity_modify_password, LAYOUT_JUNIORSETTINGSACTIVITYMODIFYPASSWORD);
    layoutCodes.put(R.layout.junior_settings_activity_modify_phone, LAYOUT_JUNIORSETTINGSACTIVITYMODIFYPHONE);
    layoutCodes.put(R.layout.junior_settings_activity_modify_sign, LAYOUT_JUNIORSETTINGSACTIVITYMODIFYSIGN);
    layoutCodes.put(R.layout.junior_settings_fragment_account_info, LAYOUT_JUNIORSETTINGSFRAGMENTACCOUNTINFO);
  }

  /**
   * Returns the mappers of the library and the dependent modules, so layouts declared outside this
   * module can be bound by them. The capacity of 7 matches the seven entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.login.DataBinderMapperImpl());
    result.add(new com.obvalia.picker.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutCodes.get(layoutId);
    // A code of 0 means this mapper does not know the layout. No tag check is made, and the method
    // falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a binding, so this fails at once
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so for a known layout, control only
      // reaches the final return if a code has no case.
      switch(localizedLayoutId) {
        case  LAYOUT_JUNIORSETTINGACTIVITYMODIFYCUSTOMERTAGS: {
          if ("layout/junior_setting_activity_modify_customer_tags_0".equals(tag)) {
            return new JuniorSettingActivityModifyCustomerTagsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_setting_activity_modify_customer_tags is invalid. Received: " + tag);
        }
        case  LAYOUT_JUNIORSETTINGACTIVITYSTUDENTACCOUNTINFO: {
          if ("layout/junior_setting_activity_student_account_info_0".equals(tag)) {
            return new JuniorSettingActivityStudentAccountInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_setting_activity_student_account_info is invalid. Received: " + tag);
        }
        case  LAYOUT_JUNIORSETTINGSACTIVITYACCOUNTINFO: {
          if ("layout/junior_settings_activity_account_info_0".equals(tag)) {
            return new JuniorSettingsActivityAccountInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_settings_activity_account_info is invalid. Received: " + tag);
        }
        case  LAYOUT_JUNIORSETTINGSACTIVITYCHECKVERIFYCODE: {
          if ("layout/junior_settings_activity_check_verifycode_0".equals(tag)) {
            return new JuniorSettingsActivityCheckVerifycodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_settings_activity_check_verifycode is invalid. Received: " + tag);
        }
        case  LAYOUT_JUNIORSETTINGSACTIVITYEDITTEXT: {
          if ("layout/junior_settings_activity_edit_text_0".equals(tag)) {
            return new JuniorSettingsActivityEditTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_settings_activity_edit_text is invalid. Received: " + tag);
        }
        case  LAYOUT_JUNIORSETTINGSACTIVITYMODIFYADIOINTRO: {
          if ("layout/junior_settings_activity_modify_adio_intro_0".equals(tag)) {
            return new JuniorSettingsActivityModifyAdioIntroBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_settings_activity_modify_adio_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_JUNIORSETTINGSACTIVITYMODIFYPASSWORD: {
          if ("layout/junior_settings_activity_modify_password_0".equals(tag)) {
            return new JuniorSettingsActivityModifyPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_settings_activity_modify_password is invalid. Received: " + tag);
        }
        case  LAYOUT_JUNIORSETTINGSACTIVITYMODIFYPHONE: {
          if ("layout/junior_settings_activity_modify_phone_0".equals(tag)) {
            return new JuniorSettingsActivityModifyPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_settings_activity_modify_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_JUNIORSETTINGSACTIVITYMODIFYSIGN: {
          if ("layout/junior_settings_activity_modify_sign_0".equals(tag)) {
            return new JuniorSettingsActivityModifySignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_settings_activity_modify_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_JUNIORSETTINGSFRAGMENTACCOUNTINFO: {
          if ("layout/junior_settings_fragment_account_info_0".equals(tag)) {
            return new JuniorSettingsFragmentAccountInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_settings_fragment_account_info is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layouts missing from layoutCodes, which leaves the binding to whatever other
    // mapper handles that id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty view array gives null before any lookup.
    if(views == null || views.length == 0) {
    	return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    // For a known layout this only checks that the first view has a tag. Every path that does not
    // throw ends in null, so none of these layouts is bound from several root views here.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Nested holder class, so the table is built on first access instead of when the mapper class
   * loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Keys are the same tag strings getDataBinder checks, and the values are the resource ids of
   * those layouts. The class is loaded only on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/junior_setting_activity_modify_customer_tags_0", com.obvalia.intensive_reading.R.layout.junior_setting_activity_modify_customer_tags);
      sKeys.put("layout/junior_setting_activity_student_account_info_0", com.obvalia.intensive_reading.R.layout.junior_setting_activity_student_account_info);
      sKeys.put("layout/junior_settings_activity_account_info_0", com.obvalia.intensive_reading.R.layout.junior_settings_activity_account_info);
      sKeys.put("layout/junior_settings_activity_check_verifycode_0", com.obvalia.intensive_reading.R.layout.junior_settings_activity_check_verifycode);
      sKeys.put("layout/junior_settings_activity_edit_text_0", com.obvalia.intensive_reading.R.layout.junior_settings_activity_edit_text);
      sKeys.put("layout/junior_settings_activity_modify_adio_intro_0", com.obvalia.intensive_reading.R.layout.junior_settings_activity_modify_adio_intro);
      sKeys.put("layout/junior_settings_activity_modify_password_0", com.obvalia.intensive_reading.R.layout.junior_settings_activity_modify_password);
      sKeys.put("layout/junior_settings_activity_modify_phone_0", com.obvalia.intensive_reading.R.layout.junior_settings_activity_modify_phone);
      sKeys.put("layout/junior_settings_activity_modify_sign_0", com.obvalia.intensive_reading.R.layout.junior_settings_activity_modify_sign);
      sKeys.put("layout/junior_settings_fragment_account_info_0", com.obvalia.intensive_reading.R.layout.junior_settings_fragment_account_info);
    }
  }
}
