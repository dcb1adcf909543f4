/*
 * Maps the pay module's ten layout resources to their binding classes. getDataBinder turns a
 * layout id into a small local number through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's
 * tag against the expected "layout/<name>_0" string and constructs the matching binding.
 * getLayoutId runs the reverse lookup, from tag to layout id, through InnerLayoutIdLookup, and
 * convertBrIdToString names binding ids through InnerBrLookup. collectDependencies returns five
 * mappers from the androidx base adapters library and other com.obvalia modules. A layout that is
 * not listed yields null or 0 rather than an error.
 */
package com.obvalia.pay;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.pay.databinding.ActivityMyCouponBindingImpl;
import com.obvalia.pay.databinding.ActivityRechargeBindingImpl;
import com.obvalia.pay.databinding.ActivitySelectCouponBindingImpl;
import com.obvalia.pay.databinding.ActivityTransferBindingImpl;
import com.obvalia.pay.databinding.ActivityTransferDetailBindingImpl;
import com.obvalia.pay.databinding.FragmentMyCouponBindingImpl;
import com.obvalia.pay.databinding.FragmentRechargeBindingImpl;
import com.obvalia.pay.databinding.PayViewCouponAvailableFragmentBindingImpl;
import com.obvalia.pay.databinding.PayViewCouponOverdueFragmentBindingImpl;
import com.obvalia.pay.databinding.PayViewCouponUesdFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean a layout that is not in this table.
   */
  private static final int LAYOUT_ACTIVITYMYCOUPON = 1;

  private static final int LAYOUT_ACTIVITYRECHARGE = 2;

  private static final int LAYOUT_ACTIVITYSELECTCOUPON = 3;

  private static final int LAYOUT_ACTIVITYTRANSFER = 4;

  private static final int LAYOUT_ACTIVITYTRANSFERDETAIL = 5;

  private static final int LAYOUT_FRAGMENTMYCOUPON = 6;

  private static final int LAYOUT_FRAGMENTRECHARGE = 7;

  private static final int LAYOUT_PAYVIEWCOUPONAVAILABLEFRAGMENT = 8;

  private static final int LAYOUT_PAYVIEWCOUPONOVERDUEFRAGMENT = 9;

  private static final int LAYOUT_PAYVIEWCOUPONUESDFRAGMENT = 10;

  /**
   * Keyed by layout resource id; each value selects one case in getDataBinder, and the capacity
   * matches the ten entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_coupon, LAYOUT_ACTIVITYMYCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recharge, LAYOUT_ACTIVITYRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_coupon, LAYOUT_ACTIVITYSELECTCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_transfer, LAYOUT_ACTIVITYTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_transfer_detail, LAYOUT_ACTIVITYTRANSFERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_coupon, LAYOUT_FRAGMENTMYCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recharge, LAYOUT_FRAGMENTRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_view_coupon_available_fragment, LAYOUT_PAYVIEWCOUPONAVAILABLEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_view_coupon_overdue_fragment, LAYOUT_PAYVIEWCOUPONOVERDUEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_view_coupon_uesd_fragment, LAYOUT_PAYVIEWCOUPONUESDFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_recharge maps to 2, whose case builds ActivityRechargeBindingImpl
    // only if the tag is exactly "layout/activity_recharge_0"; an unlisted layout id gives 0,
    // skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails with RuntimeException, while a tag naming
      // some other layout fails with IllegalArgumentException in its case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMYCOUPON: {
          // Calling equals on the literal also copes with tags that are not Strings: they simply
          // fail the match and reach the throw.
          if ("layout/activity_my_coupon_0".equals(tag)) {
            return new ActivityMyCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECHARGE: {
          if ("layout/activity_recharge_0".equals(tag)) {
            return new ActivityRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTCOUPON: {
          if ("layout/activity_select_coupon_0".equals(tag)) {
            return new ActivitySelectCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRANSFER: {
          if ("layout/activity_transfer_0".equals(tag)) {
            return new ActivityTransferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRANSFERDETAIL: {
          if ("layout/activity_transfer_detail_0".equals(tag)) {
            return new ActivityTransferDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_transfer_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYCOUPON: {
          if ("layout/fragment_my_coupon_0".equals(tag)) {
            return new FragmentMyCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECHARGE: {
          if ("layout/fragment_recharge_0".equals(tag)) {
            return new FragmentRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYVIEWCOUPONAVAILABLEFRAGMENT: {
          if ("layout/pay_view_coupon_available_fragment_0".equals(tag)) {
            return new PayViewCouponAvailableFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_view_coupon_available_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYVIEWCOUPONOVERDUEFRAGMENT: {
          if ("layout/pay_view_coupon_overdue_fragment_0".equals(tag)) {
            return new PayViewCouponOverdueFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_view_coupon_overdue_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYVIEWCOUPONUESDFRAGMENT: {
          if ("layout/pay_view_coupon_uesd_fragment_0".equals(tag)) {
            return new PayViewCouponUesdFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_view_coupon_uesd_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup takes place.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For this module's layouts, only the first view's tag is checked; no case here builds a
    // binding from a view array, so every path that does not throw returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Inverse of the tag check in getDataBinder: "layout/fragment_recharge_0" yields
    // R.layout.fragment_recharge, and a null or unrecognised tag yields 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, mapping to "_all"; SparseArray.get returns null for any other id,
    // and that null is returned as it is.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list of five mappers on each call, one from the androidx base adapters library
    // and four from other com.obvalia packages.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class, so the table is filled when convertBrIdToString first touches it
   * rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holds the same tags that getDataBinder accepts, each with its layout id; the two tables must
   * stay in step, or a tag could resolve to a layout that getDataBinder then rejects.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_my_coupon_0", R.layout.activity_my_coupon);
      sKeys.put("layout/activity_recharge_0", R.layout.activity_recharge);
      sKeys.put("layout/activity_select_coupon_0", R.layout.activity_select_coupon);
      sKeys.put("layout/activity_transfer_0", R.layout.activity_transfer);
      sKeys.put("layout/activity_transfer_detail_0", R.layout.activity_transfer_detail);
      sKeys.put("layout/fragment_my_coupon_0", R.layout.fragment_my_coupon);
      sKeys.put("layout/fragment_recharge_0", R.layout.fragment_recharge);
      sKeys.put("layout/pay_view_coupon_available_fragment_0", R.layout.pay_view_coupon_available_fragment);
      sKeys.put("layout/pay_view_coupon_overdue_fragment_0", R.layout.pay_view_coupon_overdue_fragment);
      sKeys.put("layout/pay_view_coupon_uesd_fragment_0", R.layout.pay_view_coupon_uesd_fragment);
    }
  }
}
