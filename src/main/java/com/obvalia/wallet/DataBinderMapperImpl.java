/*
 * Maps the layouts of this module to their generated data binding classes. getDataBinder turns a
 * layout resource id into a local code, checks that the root view's tag names the same layout, and
 * builds the matching binding. getLayoutId does the reverse lookup, from tag to layout id. Layouts
 * it does not know give null or 0, and collectDependencies lists the mappers of the other modules
 * that handle their own layouts.
 */
package com.obvalia.wallet;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.wallet.databinding.ActivityAccountBankInfoSelectBindingImpl;
import com.obvalia.wallet.databinding.ActivityMyWalletBindingImpl;
import com.obvalia.wallet.databinding.FragmentJuniorMyWalletBindingImpl;
import com.obvalia.wallet.databinding.FragmentMyWalletBindingImpl;
import com.obvalia.wallet.databinding.SettingsActivityEditSalaryAccountBindingImpl;
import com.obvalia.wallet.databinding.SettingsActivityEditSalarySelectAccountLocationBindingImpl;
import com.obvalia.wallet.databinding.SettingsActivityViewSalaryAccountBindingImpl;
import com.obvalia.wallet.databinding.SettingsFragmentEditSalaryAccountAirwallexBindingImpl;
import com.obvalia.wallet.databinding.SettingsFragmentEditSalaryAccountBankBindingImpl;
import com.obvalia.wallet.databinding.SettingsFragmentEditSalaryAccountPayonnerBindingImpl;
import com.obvalia.wallet.databinding.SettingsFragmentViewSalaryAccountAirwallexBindingImpl;
import com.obvalia.wallet.databinding.SettingsFragmentViewSalaryAccountBankBindingImpl;
import com.obvalia.wallet.databinding.SettingsFragmentViewSalaryAccountPayonnerBindingImpl;
import com.obvalia.wallet.databinding.SettingsViewAirwallexDataInputBindingImpl;
import com.obvalia.wallet.databinding.SettingsViewAirwallexDataOutputBindingImpl;
import com.obvalia.wallet.databinding.ViewItemCountryBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes run from 1 to 16. 0 is left unused because SparseIntArray.get returns 0 for a
   * missing key, which getDataBinder reads as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTBANKINFOSELECT = 1;

  private static final int LAYOUT_ACTIVITYMYWALLET = 2;

  private static final int LAYOUT_FRAGMENTJUNIORMYWALLET = 3;

  private static final int LAYOUT_FRAGMENTMYWALLET = 4;

  private static final int LAYOUT_SETTINGSACTIVITYEDITSALARYACCOUNT = 5;

  private static final int LAYOUT_SETTINGSACTIVITYEDITSALARYSELECTACCOUNTLOCATION = 6;

  private static final int LAYOUT_SETTINGSACTIVITYVIEWSALARYACCOUNT = 7;

  private static final int LAYOUT_SETTINGSFRAGMENTEDITSALARYACCOUNTAIRWALLEX = 8;

  private static final int LAYOUT_SETTINGSFRAGMENTEDITSALARYACCOUNTBANK = 9;

  private static final int LAYOUT_SETTINGSFRAGMENTEDITSALARYACCOUNTPAYONNER = 10;

  private static final int LAYOUT_SETTINGSFRAGMENTVIEWSALARYACCOUNTAIRWALLEX = 11;

  private static final int LAYOUT_SETTINGSFRAGMENTVIEWSALARYACCOUNTBANK = 12;

  private static final int LAYOUT_SETTINGSFRAGMENTVIEWSALARYACCOUNTPAYONNER = 13;

  private static final int LAYOUT_SETTINGSVIEWAIRWALLEXDATAINPUT = 14;

  private static final int LAYOUT_SETTINGSVIEWAIRWALLEXDATAOUTPUT = 15;

  /**
   * Highest code; a new layout would take 17, and the capacities of 16 given to both lookups would
   * no longer match the entry count.
   */
  private static final int LAYOUT_VIEWITEMCOUNTRY = 16;

  /**
   * Keys are layout ids from com.obvalia.utils.R. Each one must also appear in InnerLayoutIdLookup
   * under its tag and in the switch of getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // Filled once at class load; each put pairs a layout resource id with its local code, for
    // example activity_my_wallet with 2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.utils.R.layout.activity_account_bank_info_select, LAYOUT_ACTIVITYACCOUNTBANKINFOSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.utils.R.layout.activity_my_wallet, LAYOUT_ACTIVITYMYWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.utils.R.layout.fragment_junior_my_wallet, LAYOUT_FRAGMENTJUNIORMYWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.utils.R.layout.fragment_my_wallet, LAYOUT_FRAGMENTMYWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.utils.R.layout.settings_activity_edit_salary_account, LAYOUT_SETTINGSACTIVITYEDITSALARYACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.utils.R.layout.settings_activity_edit_salary_select_account_location, LAYOUT_SETTINGSACTIVITYEDITSALARYSELECTACCOUNTLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.utils.R.layout.settings_activity_view_salary_account, LAYOUT_SETTINGSACTIVITYVIEWSALARYACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.utils.R.layout.settings_fragment_edit_salary_account_airwallex, LAYOUT_SETTINGSFRAGMENTEDITSALARYACCOUNTAIRWALLEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.utils.R.layout.settings_fragment_edit_salary_account_bank, LAYOUT_SETTINGSFRAGMENTEDITSALARYACCOUNTBANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.utils.R.layout.settings_fragment_edit_salary_account_payonner, LAYOUT_SETTINGSFRAGMENTEDITSALARYACCOUNTPAYONNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.utils.R.layout.settings_fragment_view_salary_account_airwallex, LAYOUT_SETTINGSFRAGMENTVIEWSALARYACCOUNTAIRWALLEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.utils.R.layout.settings_fragment_view_salary_account_bank, LAYOUT_SETTINGSFRAGMENTVIEWSALARYACCOUNTBANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.utils.R.layout.settings_fragment_view_salary_account_payonner, LAYOUT_SETTINGSFRAGMENTVIEWSALARYACCOUNTPAYONNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.utils.R.layout.settings_view_airwallex_data_input, LAYOUT_SETTINGSVIEWAIRWALLEXDATAINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.utils.R.layout.settings_view_airwallex_data_output, LAYOUT_SETTINGSVIEWAIRWALLEXDATAOUTPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.utils.R.layout.view_item_country, LAYOUT_VIEWITEMCOUNTRY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown ids give 0 and fall through to the final null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Binding relies on the tag written on the layout root; a root without a tag is an error,
      // not a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts only the tag "layout/<name>_0" of its own layout and otherwise throws
        // IllegalArgumentException with the received tag, so a view inflated from another layout
        // is never bound to the wrong class.
        case  LAYOUT_ACTIVITYACCOUNTBANKINFOSELECT: {
          if ("layout/activity_account_bank_info_select_0".equals(tag)) {
            return new ActivityAccountBankInfoSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_bank_info_select is invalid. Received: " + tag);
        }
        // Example: the id of activity_my_wallet looks up to 2, the root tag
        // "layout/activity_my_wallet_0" matches, and an ActivityMyWalletBindingImpl is returned.
        case  LAYOUT_ACTIVITYMYWALLET: {
          if ("layout/activity_my_wallet_0".equals(tag)) {
            return new ActivityMyWalletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_wallet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTJUNIORMYWALLET: {
          if ("layout/fragment_junior_my_wallet_0".equals(tag)) {
            return new FragmentJuniorMyWalletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_junior_my_wallet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYWALLET: {
          if ("layout/fragment_my_wallet_0".equals(tag)) {
            return new FragmentMyWalletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_wallet is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSACTIVITYEDITSALARYACCOUNT: {
          if ("layout/settings_activity_edit_salary_account_0".equals(tag)) {
            return new SettingsActivityEditSalaryAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_activity_edit_salary_account is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSACTIVITYEDITSALARYSELECTACCOUNTLOCATION: {
          if ("layout/settings_activity_edit_salary_select_account_location_0".equals(tag)) {
            return new SettingsActivityEditSalarySelectAccountLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_activity_edit_salary_select_account_location is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSACTIVITYVIEWSALARYACCOUNT: {
          if ("layout/settings_activity_view_salary_account_0".equals(tag)) {
            return new SettingsActivityViewSalaryAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_activity_view_salary_account is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSFRAGMENTEDITSALARYACCOUNTAIRWALLEX: {
          if ("layout/settings_fragment_edit_salary_account_airwallex_0".equals(tag)) {
            return new SettingsFragmentEditSalaryAccountAirwallexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_fragment_edit_salary_account_airwallex is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSFRAGMENTEDITSALARYACCOUNTBANK: {
          if ("layout/settings_fragment_edit_salary_account_bank_0".equals(tag)) {
            return new SettingsFragmentEditSalaryAccountBankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_fragment_edit_salary_account_bank is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSFRAGMENTEDITSALARYACCOUNTPAYONNER: {
          if ("layout/settings_fragment_edit_salary_account_payonner_0".equals(tag)) {
            return new SettingsFragmentEditSalaryAccountPayonnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_fragment_edit_salary_account_payonner is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSFRAGMENTVIEWSALARYACCOUNTAIRWALLEX: {
          if ("layout/settings_fragment_view_salary_account_airwallex_0".equals(tag)) {
            return new SettingsFragmentViewSalaryAccountAirwallexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_fragment_view_salary_account_airwallex is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSFRAGMENTVIEWSALARYACCOUNTBANK: {
          if ("layout/settings_fragment_view_salary_account_bank_0".equals(tag)) {
            return new SettingsFragmentViewSalaryAccountBankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_fragment_view_salary_account_bank is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSFRAGMENTVIEWSALARYACCOUNTPAYONNER: {
          if ("layout/settings_fragment_view_salary_account_payonner_0".equals(tag)) {
            return new SettingsFragmentViewSalaryAccountPayonnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_fragment_view_salary_account_payonner is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSVIEWAIRWALLEXDATAINPUT: {
          if ("layout/settings_view_airwallex_data_input_0".equals(tag)) {
            return new SettingsViewAirwallexDataInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_view_airwallex_data_input is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSVIEWAIRWALLEXDATAOUTPUT: {
          if ("layout/settings_view_airwallex_data_output_0".equals(tag)) {
            return new SettingsViewAirwallexDataOutputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_view_airwallex_data_output is invalid. Received: " + tag);
        }
        // Last case; the switch has no default because each of the 16 codes stored in the lookup
        // has its own case.
        case  LAYOUT_VIEWITEMCOUNTRY: {
          if ("layout/view_item_country_0".equals(tag)) {
            return new ViewItemCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_country is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. No case builds a binding from several root views, so
      // even a known layout whose first view has a tag returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags also give 0. Example: "layout/view_item_country_0" returns the id of
    // view_item_country.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is known, as "_all"; any other id returns null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 6 matches the six mappers added: the androidx base adapters plus five other modules
    // of the program.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.obvalia.picture.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is built only when first read, through Java's lazy class
   * initialization.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Inverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string, and likewise built only on first
   * use. Example: "layout/fragment_my_wallet_0" maps to the id of fragment_my_wallet.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/activity_account_bank_info_select_0", com.obvalia.utils.R.layout.activity_account_bank_info_select);
      sKeys.put("layout/activity_my_wallet_0", com.obvalia.utils.R.layout.activity_my_wallet);
      sKeys.put("layout/fragment_junior_my_wallet_0", com.obvalia.utils.R.layout.fragment_junior_my_wallet);
      sKeys.put("layout/fragment_my_wallet_0", com.obvalia.utils.R.layout.fragment_my_wallet);
      sKeys.put("layout/settings_activity_edit_salary_account_0", com.obvalia.utils.R.layout.settings_activity_edit_salary_account);
      sKeys.put("layout/settings_activity_edit_salary_select_account_location_0", com.obvalia.utils.R.layout.settings_activity_edit_salary_select_account_location);
      sKeys.put("layout/settings_activity_view_salary_account_0", com.obvalia.utils.R.layout.settings_activity_view_salary_account);
      sKeys.put("layout/settings_fragment_edit_salary_account_airwallex_0", com.obvalia.utils.R.layout.settings_fragment_edit_salary_account_airwallex);
      sKeys.put("layout/settings_fragment_edit_salary_account_bank_0", com.obvalia.utils.R.layout.settings_fragment_edit_salary_account_bank);
      sKeys.put("layout/settings_fragment_edit_salary_account_payonner_0", com.obvalia.utils.R.layout.settings_fragment_edit_salary_account_payonner);
      sKeys.put("layout/settings_fragment_view_salary_account_airwallex_0", com.obvalia.utils.R.layout.settings_fragment_view_salary_account_airwallex);
      sKeys.put("layout/settings_fragment_view_salary_account_bank_0", com.obvalia.utils.R.layout.settings_fragment_view_salary_account_bank);
      sKeys.put("layout/settings_fragment_view_salary_account_payonner_0", com.obvalia.utils.R.layout.settings_fragment_view_salary_account_payonner);
      sKeys.put("layout/settings_view_airwallex_data_input_0", com.obvalia.utils.R.layout.settings_view_airwallex_data_input);
      sKeys.put("layout/settings_view_airwallex_data_output_0", com.obvalia.utils.R.layout.settings_view_airwallex_data_output);
      sKeys.put("layout/view_item_country_0", com.obvalia.utils.R.layout.view_item_country);
    }
  }
}
