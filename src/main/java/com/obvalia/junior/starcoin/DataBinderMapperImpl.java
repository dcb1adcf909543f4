/*
 * Maps the star-coin module's layouts to their generated data-binding classes for androidx data
 * binding. A layout resource id is first turned into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag string then chooses between the landscape and the
 * default variant of that layout, and the matching binding class is constructed. getLayoutId does
 * the reverse lookup from tag to layout id, convertBrIdToString maps binding variable ids to
 * names, and collectDependencies lists the mappers of the modules these bindings build on. All
 * lookup tables are static and are filled once in static initializers.
 */
package com.obvalia.junior.starcoin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior.starcoin.databinding.ActivityMyStarCoinBindingImpl;
import com.obvalia.junior.starcoin.databinding.ActivityMyStarCoinBindingLandImpl;
import com.obvalia.junior.starcoin.databinding.ActivityMyStarCoinPadBindingImpl;
import com.obvalia.junior.starcoin.databinding.ActivityMyStarCoinPadBindingLandImpl;
import com.obvalia.junior.starcoin.databinding.DialogStarCoinBindingImpl;
import com.obvalia.junior.starcoin.databinding.DialogStarCoinBindingLandImpl;
import com.obvalia.junior.starcoin.databinding.DialogStarCoinPadBindingImpl;
import com.obvalia.junior.starcoin.databinding.DialogStarCoinPadBindingLandImpl;
import com.obvalia.junior.starcoin.databinding.JuniorStartcoinDialogPrizeBindingImpl;
import com.obvalia.junior.starcoin.databinding.ViewStarCoinBindingImpl;
import com.obvalia.junior.starcoin.databinding.ViewStarCoinBindingLandImpl;
import com.obvalia.junior.starcoin.databinding.ViewStarCoinPadBindingImpl;
import com.obvalia.junior.starcoin.databinding.ViewStarCoinPadBindingLandImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 so that 0, which SparseIntArray.get returns for an unregistered key,
   * means a layout this mapper does not own.
   */
  private static final int LAYOUT_ACTIVITYMYSTARCOIN = 1;

  private static final int LAYOUT_ACTIVITYMYSTARCOINPAD = 2;

  private static final int LAYOUT_DIALOGSTARCOIN = 3;

  private static final int LAYOUT_DIALOGSTARCOINPAD = 4;

  private static final int LAYOUT_JUNIORSTARTCOINDIALOGPRIZE = 5;

  private static final int LAYOUT_VIEWSTARCOIN = 6;

  private static final int LAYOUT_VIEWSTARCOINPAD = 7;

  /**
   * Keyed by R.layout resource id. The capacity of 7 matches the seven layouts registered below,
   * with one entry per layout however many variants it has.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.junior.starcoin.R.layout.activity_my_star_coin, LAYOUT_ACTIVITYMYSTARCOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.junior.starcoin.R.layout.activity_my_star_coin_pad, LAYOUT_ACTIVITYMYSTARCOINPAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.junior.starcoin.R.layout.dialog_star_coin, LAYOUT_DIALOGSTARCOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.junior.starcoin.R.layout.dialog_star_coin_pad, LAYOUT_DIALOGSTARCOINPAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.junior.starcoin.R.layout.junior_startcoin_dialog_prize, LAYOUT_JUNIORSTARTCOINDIALOGPRIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.junior.starcoin.R.layout.view_star_coin, LAYOUT_VIEWSTARCOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.junior.starcoin.R.layout.view_star_coin_pad, LAYOUT_VIEWSTARCOINPAD);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Five mappers are added, matching the initial capacity, one for each dependency module whose
    // binding classes this module relies on.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not registered in InnerBrLookup.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layoutId gives 0 here and falls through to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every layout handled here needs its root tag to tell the variants apart, so a missing tag
      // is an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMYSTARCOIN: {
          // Tags name the resource folder and file. A view inflated from
          // layout-land/activity_my_star_coin gets the Land binding, and one from layout/ gets the
          // default binding; any other tag throws.
          if ("layout-land/activity_my_star_coin_0".equals(tag)) {
            return new ActivityMyStarCoinBindingLandImpl(component, view);
          }
          if ("layout/activity_my_star_coin_0".equals(tag)) {
            return new ActivityMyStarCoinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_star_coin is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYSTARCOINPAD: {
          if ("layout-land/activity_my_star_coin_pad_0".equals(tag)) {
            return new ActivityMyStarCoinPadBindingLandImpl(component, view);
          }
          if ("layout/activity_my_star_coin_pad_0".equals(tag)) {
            return new ActivityMyStarCoinPadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_star_coin_pad is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSTARCOIN: {
          if ("layout-land/dialog_star_coin_0".equals(tag)) {
            return new DialogStarCoinBindingLandImpl(component, view);
          }
          if ("layout/dialog_star_coin_0".equals(tag)) {
            return new DialogStarCoinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_star_coin is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSTARCOINPAD: {
          if ("layout-land/dialog_star_coin_pad_0".equals(tag)) {
            return new DialogStarCoinPadBindingLandImpl(component, view);
          }
          if ("layout/dialog_star_coin_pad_0".equals(tag)) {
            return new DialogStarCoinPadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_star_coin_pad is invalid. Received: " + tag);
        }
        // This layout has only a default variant, so only one tag is accepted.
        case  LAYOUT_JUNIORSTARTCOINDIALOGPRIZE: {
          if ("layout/junior_startcoin_dialog_prize_0".equals(tag)) {
            return new JuniorStartcoinDialogPrizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_startcoin_dialog_prize is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSTARCOIN: {
          if ("layout-land/view_star_coin_0".equals(tag)) {
            return new ViewStarCoinBindingLandImpl(component, view);
          }
          if ("layout/view_star_coin_0".equals(tag)) {
            // The default view_star_coin binding's constructor takes an array of root views, so
            // the single view is wrapped in a one-element array. The landscape variant takes the
            // view directly.
            return new ViewStarCoinBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_star_coin is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSTARCOINPAD: {
          if ("layout-land/view_star_coin_pad_0".equals(tag)) {
            return new ViewStarCoinPadBindingLandImpl(component, view);
          }
          if ("layout/view_star_coin_pad_0".equals(tag)) {
            return new ViewStarCoinPadBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_star_coin_pad is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not own layoutId.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Both variants' tags map to the same layout id; for example, layout-land/dialog_star_coin_0
    // and layout/dialog_star_coin_0 both give R.layout.dialog_star_coin. Unknown tags give 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Array form of the lookup. Only the default variants of view_star_coin and view_star_coin_pad
   * are built here, and their tag is read from the first view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any tag is read, so views[0] is only indexed when
    // it exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Registered layouts other than these two have no case and return null. A landscape tag for
      // either of these two throws.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWSTARCOIN: {
          if ("layout/view_star_coin_0".equals(tag)) {
            return new ViewStarCoinBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_star_coin is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSTARCOINPAD: {
          if ("layout/view_star_coin_pad_0".equals(tag)) {
            return new ViewStarCoinPadBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_star_coin_pad is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Held in a nested class, so the map is built only when getLayoutId first touches it. It has 13
   * entries, one per layout variant.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout-land/activity_my_star_coin_0", com.obvalia.junior.starcoin.R.layout.activity_my_star_coin);
      sKeys.put("layout/activity_my_star_coin_0", com.obvalia.junior.starcoin.R.layout.activity_my_star_coin);
      sKeys.put("layout-land/activity_my_star_coin_pad_0", com.obvalia.junior.starcoin.R.layout.activity_my_star_coin_pad);
      sKeys.put("layout/activity_my_star_coin_pad_0", com.obvalia.junior.starcoin.R.layout.activity_my_star_coin_pad);
      sKeys.put("layout-land/dialog_star_coin_0", com.obvalia.junior.starcoin.R.layout.dialog_star_coin);
      sKeys.put("layout/dialog_star_coin_0", com.obvalia.junior.starcoin.R.layout.dialog_star_coin);
      sKeys.put("layout-land/dialog_star_coin_pad_0", com.obvalia.junior.starcoin.R.layout.dialog_star_coin_pad);
      sKeys.put("layout/dialog_star_coin_pad_0", com.obvalia.junior.starcoin.R.layout.dialog_star_coin_pad);
      sKeys.put("layout/junior_startcoin_dialog_prize_0", com.obvalia.junior.starcoin.R.layout.junior_startcoin_dialog_prize);
      sKeys.put("layout-land/view_star_coin_0", com.obvalia.junior.starcoin.R.layout.view_star_coin);
      sKeys.put("layout/view_star_coin_0", com.obvalia.junior.starcoin.R.layout.view_star_coin);
      sKeys.put("layout-land/view_star_coin_pad_0", com.obvalia.junior.starcoin.R.layout.view_star_coin_pad);
      sKeys.put("layout/view_star_coin_pad_0", com.obvalia.junior.starcoin.R.layout.view_star_coin_pad);
    }
  }

  /**
   * Holds binding variable names indexed by ids 0 to 2. Like the layout map, it is initialized on
   * the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "shopmall");
      sKeys.put(2, "view");
    }
  }
}
