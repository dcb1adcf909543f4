/*
 * Abstract data-binding base for a layout with a SmartRefreshLayout root, a PodCastListView and an
 * empty-state view; the generated Impl casts each view from its binding slot and passes it in,
 * after which the three fields stay fixed.
 */
package cn.obvalia.moments.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.rendavel.profile.widgets.PodCastListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class MomentsCustomerProfileDetailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View emptyView;

  @NonNull
  public final com.rendavel.profile.widgets.PodCastListView podcastListView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  protected MomentsCustomerProfileDetailFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View emptyView, PodCastListView podcastListView,
      SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.podcastListView = podcastListView;
    this.refreshLayout = refreshLayout;
  }
}
