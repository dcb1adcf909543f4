/*
 * Turns a layout id and its inflated root view into the matching binding object for this module's
 * ten layouts, and converts between layout tags and ids. getDataBinder first maps the resource id
 * to a local number from 1 to 10 through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root's tag
 * before constructing the binding. getLayoutId does the reverse lookup from a tag through
 * InnerLayoutIdLookup, and convertBrIdToString names variable ids through InnerBrLookup.
 */
package cn.obvalia.moments;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.moments.databinding.MomentsActivityCustomerProfileBindingImpl;
import cn.obvalia.moments.databinding.MomentsActivityMomentsBindingImpl;
import cn.obvalia.moments.databinding.MomentsActivityTopicMonmentsBindingImpl;
import cn.obvalia.moments.databinding.MomentsCustomerProfileDetailFragmentBindingImpl;
import cn.obvalia.moments.databinding.MomentsFragmentCommentForHeaderBindingImpl;
import cn.obvalia.moments.databinding.MomentsFragmentCustomerInfoBindingImpl;
import cn.obvalia.moments.databinding.MomentsFragmentCustomerProfileBindingImpl;
import cn.obvalia.moments.databinding.MomentsFragmentMomentsBindingImpl;
import cn.obvalia.moments.databinding.MomentsFragmentTopicMonmentsBindingImpl;
import cn.obvalia.moments.databinding.MomentsViewPodcastFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the moments module's data-binding layouts to their binding classes.
 * Layouts of other modules are left to the mappers from collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must
   * mean the layout is not from this module.
   */
  private static final int LAYOUT_MOMENTSACTIVITYCUSTOMERPROFILE = 1;

  private static final int LAYOUT_MOMENTSACTIVITYMOMENTS = 2;

  private static final int LAYOUT_MOMENTSACTIVITYTOPICMONMENTS = 3;

  private static final int LAYOUT_MOMENTSCUSTOMERPROFILEDETAILFRAGMENT = 4;

  private static final int LAYOUT_MOMENTSFRAGMENTCOMMENTFORHEADER = 5;

  private static final int LAYOUT_MOMENTSFRAGMENTCUSTOMERINFO = 6;

  private static final int LAYOUT_MOMENTSFRAGMENTCUSTOMERPROFILE = 7;

  private static final int LAYOUT_MOMENTSFRAGMENTMOMENTS = 8;

  private static final int LAYOUT_MOMENTSFRAGMENTTOPICMONMENTS = 9;

  private static final int LAYOUT_MOMENTSVIEWPODCASTFRAGMENT = 10;

  /**
   * Maps a layout resource id to its local number; capacity 10 fits the ten entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // Each put pairs one layout resource with its constant. A layout left out here is never bound
    // by this mapper, even if it has a case below.
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.obvalia.moments.R.layout.moments_activity_customer_profile, LAYOUT_MOMENTSACTIVITYCUSTOMERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.obvalia.moments.R.layout.moments_activity_moments, LAYOUT_MOMENTSACTIVITYMOMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.obvalia.moments.R.layout.moments_activity_topic_monments, LAYOUT_MOMENTSACTIVITYTOPICMONMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.obvalia.moments.R.layout.moments_customer_profile_detail_fragment, LAYOUT_MOMENTSCUSTOMERPROFILEDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.obvalia.moments.R.layout.moments_fragment_comment_for_header, LAYOUT_MOMENTSFRAGMENTCOMMENTFORHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.obvalia.moments.R.layout.moments_fragment_customer_info, LAYOUT_MOMENTSFRAGMENTCUSTOMERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.obvalia.moments.R.layout.moments_fragment_customer_profile, LAYOUT_MOMENTSFRAGMENTCUSTOMERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.obvalia.moments.R.layout.moments_fragment_moments, LAYOUT_MOMENTSFRAGMENTMOMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.obvalia.moments.R.layout.moments_fragment_topic_monments, LAYOUT_MOMENTSFRAGMENTTOPICMONMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.obvalia.moments.R.layout.moments_view_podcast_fragment, LAYOUT_MOMENTSVIEWPODCASTFRAGMENT);
  }

  /**
   * Returns the binding for a single-root layout of this module, or null for a layout it does not
   * know.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id from another module this gives 0, and the method falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // The inflated root must carry a tag naming its layout; without one the binding cannot be
      // checked, so a missing tag throws.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag ending in _0; any other tag for a known layout throws
      // IllegalArgumentException naming the received tag.
      switch (localizedLayoutId) {
        case LAYOUT_MOMENTSACTIVITYCUSTOMERPROFILE: {
          if ("layout/moments_activity_customer_profile_0".equals(tag)) {
            return new MomentsActivityCustomerProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for moments_activity_customer_profile is invalid. Received: " + tag);
        }
        case LAYOUT_MOMENTSACTIVITYMOMENTS: {
          if ("layout/moments_activity_moments_0".equals(tag)) {
            return new MomentsActivityMomentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for moments_activity_moments is invalid. Received: " + tag);
        }
        case LAYOUT_MOMENTSACTIVITYTOPICMONMENTS: {
          if ("layout/moments_activity_topic_monments_0".equals(tag)) {
            return new MomentsActivityTopicMonmentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for moments_activity_topic_monments is invalid. Received: " + tag);
        }
        case LAYOUT_MOMENTSCUSTOMERPROFILEDETAILFRAGMENT: {
          if ("layout/moments_customer_profile_detail_fragment_0".equals(tag)) {
            return new MomentsCustomerProfileDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for moments_customer_profile_detail_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_MOMENTSFRAGMENTCOMMENTFORHEADER: {
          if ("layout/moments_fragment_comment_for_header_0".equals(tag)) {
            return new MomentsFragmentCommentForHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for moments_fragment_comment_for_header is invalid. Received: " + tag);
        }
        case LAYOUT_MOMENTSFRAGMENTCUSTOMERINFO: {
          if ("layout/moments_fragment_customer_info_0".equals(tag)) {
            return new MomentsFragmentCustomerInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for moments_fragment_customer_info is invalid. Received: " + tag);
        }
        case LAYOUT_MOMENTSFRAGMENTCUSTOMERPROFILE: {
          if ("layout/moments_fragment_customer_profile_0".equals(tag)) {
            return new MomentsFragmentCustomerProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for moments_fragment_customer_profile is invalid. Received: " + tag);
        }
        // For example, moments_fragment_moments maps to 8, so a root tagged
        // layout/moments_fragment_moments_0 gets a MomentsFragmentMomentsBindingImpl.
        case LAYOUT_MOMENTSFRAGMENTMOMENTS: {
          if ("layout/moments_fragment_moments_0".equals(tag)) {
            return new MomentsFragmentMomentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for moments_fragment_moments is invalid. Received: " + tag);
        }
        case LAYOUT_MOMENTSFRAGMENTTOPICMONMENTS: {
          if ("layout/moments_fragment_topic_monments_0".equals(tag)) {
            return new MomentsFragmentTopicMonmentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for moments_fragment_topic_monments is invalid. Received: " + tag);
        }
        case LAYOUT_MOMENTSVIEWPODCASTFRAGMENT: {
          if ("layout/moments_view_podcast_fragment_0".equals(tag)) {
            return new MomentsViewPodcastFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for moments_view_podcast_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since every local
    // number has a case above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This variant answers null for every layout id, so a binding over several root views is never
    // made here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, which stands for no layout.
    if (tag == null) {
      return 0;
    }
    // Only the exact tags listed in InnerLayoutIdLookup are found; for example,
    // layout/moments_activity_moments_0 gives R.layout.moments_activity_moments, and anything else
    // gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is known, as "_all"; any other id gives null from the SparseArray.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    // Each added mapper handles the layouts of another module this one uses, starting with the
    // androidx base adapters.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds variable names by id and is loaded once, when the class is first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the catch-all name _all; no other variable is listed.
      sKeys.put(0, "_all");
    }
  }

  /**
   * As a nested class, this table is loaded only on first use by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Maps a tag string to a layout resource id, the inverse of the tag checks in getDataBinder;
     * capacity 10 fits the ten tags.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      // These tags must match those tested in getDataBinder character for character, or
      // getLayoutId and getDataBinder disagree about a layout.
      sKeys.put("layout/moments_activity_customer_profile_0", cn.obvalia.moments.R.layout.moments_activity_customer_profile);
      sKeys.put("layout/moments_activity_moments_0", cn.obvalia.moments.R.layout.moments_activity_moments);
      sKeys.put("layout/moments_activity_topic_monments_0", cn.obvalia.moments.R.layout.moments_activity_topic_monments);
      sKeys.put("layout/moments_customer_profile_detail_fragment_0", cn.obvalia.moments.R.layout.moments_customer_profile_detail_fragment);
      sKeys.put("layout/moments_fragment_comment_for_header_0", cn.obvalia.moments.R.layout.moments_fragment_comment_for_header);
      sKeys.put("layout/moments_fragment_customer_info_0", cn.obvalia.moments.R.layout.moments_fragment_customer_info);
      sKeys.put("layout/moments_fragment_customer_profile_0", cn.obvalia.moments.R.layout.moments_fragment_customer_profile);
      sKeys.put("layout/moments_fragment_moments_0", cn.obvalia.moments.R.layout.moments_fragment_moments);
      sKeys.put("layout/moments_fragment_topic_monments_0", cn.obvalia.moments.R.layout.moments_fragment_topic_monments);
      sKeys.put("layout/moments_view_podcast_fragment_0", cn.obvalia.moments.R.layout.moments_view_podcast_fragment);
    }
  }
}
