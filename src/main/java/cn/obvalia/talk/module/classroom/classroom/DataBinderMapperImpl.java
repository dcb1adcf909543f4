/*
 * Resolves binding classes for the two classroom row layouts. getDataBinder first maps the
 * resource layout id to a local constant through LAYOUT_IDS. It then checks that the root view's
 * tag names the expected layout before building the matching Impl. getLayoutId does the reverse
 * lookup from tag string to resource id, and views with several roots are not handled.
 */
package cn.obvalia.talk.module.classroom.classroom;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.talk.module.classroom.classroom.databinding.OnlineClassItemClassroomHelpBindingImpl;
import cn.obvalia.talk.module.classroom.classroom.databinding.OnlineClassItemClassroomWarningBindingImpl;

import java.util.HashMap;

/**
 * Maps the classroom module's binding layouts (the help and warning list rows) to their
 * bindings; the root view's tag must be the layout's "layout/name_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 is what
     * marks a layout this mapper does not know.
     */
    private static final int LAYOUT_HELP = 1;
    private static final int LAYOUT_WARNING = 2;

    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(2);

    static {
        LAYOUT_IDS.put(R.layout.online_class_item_classroom_help, LAYOUT_HELP);
        LAYOUT_IDS.put(R.layout.online_class_item_classroom_warning, LAYOUT_WARNING);
    }

    private static final HashMap<String, Integer> TAG_LAYOUTS = new HashMap<>(2);

    static {
        TAG_LAYOUTS.put("layout/online_class_item_classroom_help_0", R.layout.online_class_item_classroom_help);
        TAG_LAYOUTS.put("layout/online_class_item_classroom_warning_0", R.layout.online_class_item_classroom_warning);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A layout id from outside this module gives 0 here and so a null binding.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        final Object tag = view.getTag();
        // A bound root must carry its layout tag; a missing tag is an error, not a null result.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Only two local ids exist, so any id that is not LAYOUT_HELP is handled as the warning
        // layout below.
        if (localizedLayoutId == LAYOUT_HELP) {
            if ("layout/online_class_item_classroom_help_0".equals(tag)) {
                return new OnlineClassItemClassroomHelpBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for online_class_item_classroom_help is invalid. Received: " + tag);
        }
        if ("layout/online_class_item_classroom_warning_0".equals(tag)) {
            return new OnlineClassItemClassroomWarningBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for online_class_item_classroom_warning is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Layouts with several root views are not mapped here: the result is always null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer layoutId = TAG_LAYOUTS.get(tag);
        // An unknown tag gives 0, the same as a null tag.
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only BR id 0, the "_all" id, has a name; every other id gives null.
        return localId == 0 ? "_all" : null;
    }
}
