/*
 * Resolves layout resource IDs and root-view tags to the binding objects for this package's
 * layouts, as an implementation of DataBinderMapper. A layout resource ID is first turned into a
 * small local number from 1 to 8 through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on
 * that number and compares the root view's tag string to pick the portrait or landscape binding
 * class. getLayoutId goes the other way, from tag string to layout resource ID, and
 * convertBrIdToString maps a binding-resource ID to its name. collectDependencies returns the
 * mappers of the other modules this one builds on.
 */
package com.obvalia.login;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.login.R;
import com.obvalia.login.databinding.LoginActivityEmailPasswordBindingImpl;
import com.obvalia.login.databinding.LoginActivityEmailPasswordBindingLandImpl;
import com.obvalia.login.databinding.LoginActivityEmailVerifyBindingImpl;
import com.obvalia.login.databinding.LoginActivityEmailVerifyBindingLandImpl;
import com.obvalia.login.databinding.LoginActivityLoginBindingImpl;
import com.obvalia.login.databinding.LoginActivityLoginBindingLandImpl;
import com.obvalia.login.databinding.LoginActivityPhoneCodeBindingImpl;
import com.obvalia.login.databinding.LoginActivityPhoneCodeBindingLandImpl;
import com.obvalia.login.databinding.LoginActivityRegisterJuniorBindingImpl;
import com.obvalia.login.databinding.LoginActivityRegisterJuniorBindingLandImpl;
import com.obvalia.login.databinding.LoginViewInputEmailBindingImpl;
import com.obvalia.login.databinding.LoginViewInputPictureCodeBindingImpl;
import com.obvalia.login.databinding.LoginViewInputVerifyCodeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "not one of these layouts", which is what the > 0 checks in getDataBinder test.
   */
  private static final int LAYOUT_LOGINACTIVITYEMAILPASSWORD = 1;

  private static final int LAYOUT_LOGINACTIVITYEMAILVERIFY = 2;

  private static final int LAYOUT_LOGINACTIVITYLOGIN = 3;

  private static final int LAYOUT_LOGINACTIVITYPHONECODE = 4;

  private static final int LAYOUT_LOGINACTIVITYREGISTERJUNIOR = 5;

  private static final int LAYOUT_LOGINVIEWINPUTEMAIL = 6;

  private static final int LAYOUT_LOGINVIEWINPUTPICTURECODE = 7;

  private static final int LAYOUT_LOGINVIEWINPUTVERIFYCODE = 8;

  /**
   * Initial capacity 8 matches the eight layouts put in the static block below; it is filled once
   * at class load and only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    // Each entry maps a layout resource ID to its local number, so any layout ID not listed here
    // falls through getDataBinder to null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_activity_email_password, LAYOUT_LOGINACTIVITYEMAILPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_activity_email_verify, LAYOUT_LOGINACTIVITYEMAILVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_activity_login, LAYOUT_LOGINACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_activity_phone_code, LAYOUT_LOGINACTIVITYPHONECODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_activity_register_junior, LAYOUT_LOGINACTIVITYREGISTERJUNIOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_view_input_email, LAYOUT_LOGINVIEWINPUTEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_view_input_picture_code, LAYOUT_LOGINVIEWINPUTPICTURECODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_view_input_verify_code, LAYOUT_LOGINVIEWINPUTVERIFYCODE);
  }

  /**
   * Builds a new list on every call; capacity 5 matches the five mappers added, one from the
   * data-binding base adapters and four from other modules of the app.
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
   * Worked case: layoutId R.layout.login_activity_login gives local 3, and a root tag of
   * "layout-land/login_activity_login_0" yields LoginActivityLoginBindingLandImpl. An unknown
   * layoutId gives 0 and returns null without reading the tag. A known layout whose view has no
   * tag throws RuntimeException, and a tag that matches neither variant throws
   * IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag's folder prefix, "layout/" or "layout-land/", is what separates the portrait
      // binding from the landscape one for the same layout ID.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LOGINACTIVITYEMAILPASSWORD: {
          if ("layout/login_activity_email_password_0".equals(tag)) {
            return new LoginActivityEmailPasswordBindingImpl(component, view);
          }
          if ("layout-land/login_activity_email_password_0".equals(tag)) {
            return new LoginActivityEmailPasswordBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_activity_email_password is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINACTIVITYEMAILVERIFY: {
          if ("layout/login_activity_email_verify_0".equals(tag)) {
            return new LoginActivityEmailVerifyBindingImpl(component, view);
          }
          if ("layout-land/login_activity_email_verify_0".equals(tag)) {
            return new LoginActivityEmailVerifyBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_activity_email_verify is invalid. Received: " + tag);
        }
        // The landscape tag is tested first here, while other cases test the portrait tag first;
        // both are exact string matches, so the order does not change the result.
        case  LAYOUT_LOGINACTIVITYLOGIN: {
          if ("layout-land/login_activity_login_0".equals(tag)) {
            return new LoginActivityLoginBindingLandImpl(component, view);
          }
          if ("layout/login_activity_login_0".equals(tag)) {
            return new LoginActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINACTIVITYPHONECODE: {
          if ("layout/login_activity_phone_code_0".equals(tag)) {
            return new LoginActivityPhoneCodeBindingImpl(component, view);
          }
          if ("layout-land/login_activity_phone_code_0".equals(tag)) {
            return new LoginActivityPhoneCodeBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_activity_phone_code is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINACTIVITYREGISTERJUNIOR: {
          if ("layout-land/login_activity_register_junior_0".equals(tag)) {
            return new LoginActivityRegisterJuniorBindingLandImpl(component, view);
          }
          if ("layout/login_activity_register_junior_0".equals(tag)) {
            return new LoginActivityRegisterJuniorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_activity_register_junior is invalid. Received: " + tag);
        }
        // The three view layouts accept only a "layout/" tag, so a view tagged with a
        // "layout-land/" name for them throws instead of falling back.
        case  LAYOUT_LOGINVIEWINPUTEMAIL: {
          if ("layout/login_view_input_email_0".equals(tag)) {
            return new LoginViewInputEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_view_input_email is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINVIEWINPUTPICTURECODE: {
          if ("layout/login_view_input_picture_code_0".equals(tag)) {
            return new LoginViewInputPictureCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_view_input_picture_code is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINVIEWINPUTVERIFYCODE: {
          if ("layout/login_view_input_verify_code_0".equals(tag)) {
            return new LoginViewInputVerifyCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_view_input_verify_code is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Null or empty arrays return null. For a known layout it only checks that the first view has a
   * tag, throwing if it has none, and then returns null. For these layouts it never builds a
   * binding from a view array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from tag string to layout resource ID; both variant tags of a layout map to the
   * same ID. For example, "layout-land/login_activity_email_verify_0" gives
   * R.layout.login_activity_email_verify, and a null or unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only ID 0 is registered, as "_all"; SparseArray.get returns null for any other ID, so callers
   * can receive null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Kept in a nested holder class so its table is built only when convertBrIdToString is first
   * called, since a nested class initializes on first use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Capacity 13 matches the thirteen tags below: two per activity layout for the portrait and
     * landscape variants, and one per view layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/login_activity_email_password_0", R.layout.login_activity_email_password);
      sKeys.put("layout-land/login_activity_email_password_0", R.layout.login_activity_email_password);
      sKeys.put("layout/login_activity_email_verify_0", R.layout.login_activity_email_verify);
      sKeys.put("layout-land/login_activity_email_verify_0", R.layout.login_activity_email_verify);
      sKeys.put("layout-land/login_activity_login_0", R.layout.login_activity_login);
      sKeys.put("layout/login_activity_login_0", R.layout.login_activity_login);
      sKeys.put("layout/login_activity_phone_code_0", R.layout.login_activity_phone_code);
      sKeys.put("layout-land/login_activity_phone_code_0", R.layout.login_activity_phone_code);
      sKeys.put("layout-land/login_activity_register_junior_0", R.layout.login_activity_register_junior);
      sKeys.put("layout/login_activity_register_junior_0", R.layout.login_activity_register_junior);
      sKeys.put("layout/login_view_input_email_0", R.layout.login_view_input_email);
      sKeys.put("layout/login_view_input_picture_code_0", R.layout.login_view_input_picture_code);
      sKeys.put("layout/login_view_input_verify_code_0", R.layout.login_view_input_verify_code);
    }
  }
}
