/*
 * Lets data binding resolve this module's lookups: layout lookups here always answer 0 or null,
 * and the only BR id it names is 0, so actual bindings come from the five mappers that
 * collectDependencies returns.
 */
package cn.obvalia.common.advertise;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Data binding mapper for this module. The module has no binding layouts of its own, so it
 * resolves nothing itself and relies on the mappers listed in collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five mappers added below; adding another only makes the list grow
    // past it.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }
  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get gives null for any id other than 0.
    return InnerBrLookup.brIds.get(id);
  }
  @Override
  public int getLayoutId(String tag) {
    // 0 means no layout is known for the tag.
    return 0;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    return null;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }
  private static class InnerBrLookup {
    /**
     * Holds a single entry, hence the initial capacity of 1.
     */
    static final SparseArray<String> brIds = new SparseArray<String>(1);
    static {
      brIds.put(0, "_all");
    }
  }
}
