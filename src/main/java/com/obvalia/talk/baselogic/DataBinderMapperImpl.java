/*
 * Resolves the base logic module's binding layouts: getDataBinder turns a layout resource id into
 * a local index from 1 to 3 through LAYOUT_IDS, checks the root view's tag against the expected
 * string, and builds the matching Impl, while getLayoutId maps such a tag back to its layout id
 * through TAG_LAYOUTS. The two tables must list the same three layouts.
 */
package com.obvalia.talk.baselogic;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baselogic.databinding.BaseActivityBaseBindingBindingImpl;
import com.obvalia.talk.baselogic.databinding.ItemShareBindingImpl;
import com.obvalia.talk.baselogic.databinding.ViewImportantNoticeBindingImpl;

import java.util.HashMap;

/**
 * Maps the base logic module's binding layouts to their bindings; the root view's tag must be the
 * layout's "layout/name_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(3);

    static {
        LAYOUT_IDS.put(R.layout.base_activity_base_binding, 1);
        LAYOUT_IDS.put(R.layout.item_share, 2);
        LAYOUT_IDS.put(R.layout.view_important_notice, 3);
    }

    private static final HashMap<String, Integer> TAG_LAYOUTS = new HashMap<>(3);

    static {
        TAG_LAYOUTS.put("layout/base_activity_base_binding_0", R.layout.base_activity_base_binding);
        TAG_LAYOUTS.put("layout/item_share_0", R.layout.item_share);
        TAG_LAYOUTS.put("layout/view_important_notice_0", R.layout.view_important_notice);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent key, so a layout this module does not map
        // gives 0 and null is returned.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        final Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (localizedLayoutId) {
            case 1:
                // Example: item_share's id maps to 2; a root tagged "layout/item_share_0" yields
                // an ItemShareBindingImpl, and any other non-null tag throws.
                if ("layout/base_activity_base_binding_0".equals(tag)) {
                    return new BaseActivityBaseBindingBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for base_activity_base_binding is invalid. Received: " + tag);
            case 2:
                if ("layout/item_share_0".equals(tag)) {
                    return new ItemShareBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_share is invalid. Received: " + tag);
            case 3:
                if ("layout/view_important_notice_0".equals(tag)) {
                    return new ViewImportantNoticeBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_important_notice is invalid. Received: " + tag);
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Layouts whose root is several views are not handled here; this mapper returns null for
        // them.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both yield 0, the same value returned for layouts this
        // module does not map.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = TAG_LAYOUTS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only BR id 0, the catch-all "_all", has a name; any other id gives null.
        return localId == 0 ? "_all" : null;
    }
}
