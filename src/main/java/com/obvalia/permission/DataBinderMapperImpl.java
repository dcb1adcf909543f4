/*
 * Resolves data binding classes for this module's three layouts. A layout resource id is first
 * reduced to a small internal number, and then the root view's tag picks the portrait or landscape
 * binding class, so one layout id can yield two implementations. getLayoutId maps a tag back to
 * its resource id, and collectDependencies lists the mappers of other modules for lookups this one
 * does not cover.
 */
package com.obvalia.permission;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.permission.databinding.DialogPermissionTipBindingImpl;
import com.obvalia.permission.databinding.DialogPermissionTipBindingLandImpl;
import com.obvalia.permission.databinding.DialogPermissionTipTeacherBindingImpl;
import com.obvalia.permission.databinding.PermissionItemPermissioninfoBindingImpl;
import com.obvalia.permission.databinding.PermissionItemPermissioninfoBindingLandImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal numbers start at 1 because SparseIntArray.get returns 0 for an absent key, and 0 is
     * read as a layout outside this module.
     */
    private static final int LAYOUT_DIALOGPERMISSIONTIP = 1;
    private static final int LAYOUT_DIALOGPERMISSIONTIPTEACHER = 2;
    private static final int LAYOUT_PERMISSIONITEMPERMISSIONINFO = 3;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_permission_tip, LAYOUT_DIALOGPERMISSIONTIP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_permission_tip_teacher, LAYOUT_DIALOGPERMISSIONTIPTEACHER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.permission_item_permissioninfo, LAYOUT_PERMISSIONITEMPERMISSIONINFO);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A layout from another module maps to 0 and falls through to return null without touching
        // the tag.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Only this module's layouts require a tag; a missing tag on one of them throws
            // instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_DIALOGPERMISSIONTIP: {
                    // The two tag strings differ, so testing landscape first does not change the
                    // result. Any other tag, for example "layout/dialog_permission_tip_1", throws.
                    if ("layout-land/dialog_permission_tip_0".equals(tag)) {
                        return new DialogPermissionTipBindingLandImpl(component, view);
                    }
                    if ("layout/dialog_permission_tip_0".equals(tag)) {
                        return new DialogPermissionTipBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_permission_tip is invalid. Received: " + tag);
                }
                // This layout has only a portrait variant, so a landscape tag for it is rejected.
                case LAYOUT_DIALOGPERMISSIONTIPTEACHER: {
                    if ("layout/dialog_permission_tip_teacher_0".equals(tag)) {
                        return new DialogPermissionTipTeacherBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_permission_tip_teacher is invalid. Received: " + tag);
                }
                case LAYOUT_PERMISSIONITEMPERMISSIONINFO: {
                    if ("layout-land/permission_item_permissioninfo_0".equals(tag)) {
                        return new PermissionItemPermissioninfoBindingLandImpl(component, view);
                    }
                    if ("layout/permission_item_permissioninfo_0".equals(tag)) {
                        return new PermissionItemPermissioninfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for permission_item_permissioninfo is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The multi-root variant only checks that the first view carries a tag when the layout
        // belongs to this module; it returns null for every layout, known or not.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    @Override
    public int getLayoutId(String tag) {
        // A null tag, or one not in InnerLayoutIdLookup, yields 0, the same value used for unknown
        // layouts above.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 is known, as "_all"; SparseArray.get returns null for any other id.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Each call builds a fresh list of new mapper instances, with capacity sized for the five
        // entries.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
        result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
        result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
        result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
        return result;
    }

    /**
     * The JVM initialises nested holder classes only on first access, so these tables are filled
     * the first time a tag or BR id is looked up.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Both orientation tags of a layout map to the same resource id, so five tags resolve to
         * three layouts.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

        static {
            sKeys.put("layout-land/dialog_permission_tip_0", R.layout.dialog_permission_tip);
            sKeys.put("layout/dialog_permission_tip_0", R.layout.dialog_permission_tip);
            sKeys.put("layout/dialog_permission_tip_teacher_0", R.layout.dialog_permission_tip_teacher);
            sKeys.put("layout-land/permission_item_permissioninfo_0", R.layout.permission_item_permissioninfo);
            sKeys.put("layout/permission_item_permissioninfo_0", R.layout.permission_item_permissioninfo);
        }
    }
}
