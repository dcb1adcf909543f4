/*
 * Data binding mapper for this module, which registers no layouts of its own. Real bindings come
 * from the per-library mappers returned by collectDependencies. The direct lookups here return
 * null or 0 for any layout or tag, and variable ids are named through a fixed 17-entry table.
 */
package com.rendavel.spoken;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created with capacity 0 and never filled, so get returns the default 0 for every layout id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 37 equals the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(37);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.obvalia.badge.DataBinderMapperImpl());
    result.add(new cn.obvalia.common.advertise.DataBinderMapperImpl());
    result.add(new cn.obvalia.junior.afterclass.DataBinderMapperImpl());
    result.add(new cn.obvalia.junior.appointment.DataBinderMapperImpl());
    result.add(new cn.obvalia.main.DataBinderMapperImpl());
    result.add(new cn.obvalia.moments.DataBinderMapperImpl());
    result.add(new cn.obvalia.picture.DataBinderMapperImpl());
    result.add(new com.rendavel.app.common.DataBinderMapperImpl());
    result.add(new com.rendavel.chat.DataBinderMapperImpl());
    result.add(new com.rendavel.classroom.DataBinderMapperImpl());
    result.add(new com.rendavel.my.DataBinderMapperImpl());
    result.add(new com.rendavel.profile.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.cabin.DataBinderMapperImpl());
    result.add(new com.obvalia.course.DataBinderMapperImpl());
    result.add(new com.obvalia.intensive_reading.DataBinderMapperImpl());
    result.add(new com.obvalia.junior.DataBinderMapperImpl());
    result.add(new com.obvalia.junior.badge.DataBinderMapperImpl());
    result.add(new com.obvalia.junior.starcoin.DataBinderMapperImpl());
    result.add(new com.obvalia.junior_homework.DataBinderMapperImpl());
    result.add(new com.obvalia.learning.chart.DataBinderMapperImpl());
    result.add(new com.obvalia.login.DataBinderMapperImpl());
    result.add(new com.obvalia.padmain.DataBinderMapperImpl());
    result.add(new com.obvalia.pay.DataBinderMapperImpl());
    result.add(new com.obvalia.permission.DataBinderMapperImpl());
    result.add(new com.obvalia.picker.DataBinderMapperImpl());
    result.add(new com.obvalia.preview.DataBinderMapperImpl());
    result.add(new com.obvalia.report.DataBinderMapperImpl());
    result.add(new com.obvalia.search.DataBinderMapperImpl());
    result.add(new com.obvalia.settings.DataBinderMapperImpl());
    result.add(new com.obvalia.shanyan.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    result.add(new com.obvalia.wallet.DataBinderMapperImpl());
    result.add(new com.obvalia.web.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get gives 0 for unknown keys, so the tag check runs only for registered
    // layouts, and none are registered.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // A null result means this mapper has no binding for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returns null for a null or empty array before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map is empty, so every tag yields 0. The null check also keeps the Integer from being
    // unboxed when it is null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for ids outside 0 to 16. For example, 5 gives info and 17 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder class that is initialised on first access, so the map is built only when getLayoutId
   * first needs it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

  private static class InnerBrLookup {
    /**
     * Seventeen contiguous ids, 0 to 16, each mapped to a binding variable name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      // Id 0 is _all, the data binding id that stands for every property.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "certificate");
      sKeys.put(3, "fragment");
      sKeys.put(4, "homecourseData");
      sKeys.put(5, "info");
      sKeys.put(6, "item");
      sKeys.put(7, "mainActivity");
      sKeys.put(8, "mine");
      sKeys.put(9, "openTime");
      sKeys.put(10, "rendavelTVList");
      sKeys.put(11, "presenter");
      sKeys.put(12, "recommendStudentList");
      sKeys.put(13, "shopmall");
      sKeys.put(14, "value");
      sKeys.put(15, "view");
      sKeys.put(16, "within24hours");
    }
  }
}
