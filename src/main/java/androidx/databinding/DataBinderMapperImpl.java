/*
 * Combines many per-part binding mappers into the single mapper the data binding runtime asks for.
 * The constructor fills mMappers once, by reflection over MAPPERS and in the array's order. Every
 * lookup method then walks that list in the same order and returns the first answer that is not
 * the "no answer" value: null for bindings and names, 0 for layout ids.
 */
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's merged mapper, which DataBindingUtil loads by name. It asks each part's own
 * DataBinderMapperImpl in turn (the list of com.rendavel.spoken.DataBinderMapperImpl's
 * dependencies, which owns no layout itself). Each is looked up by name, so a part not yet in the
 * build is left out instead of stopping the others, and each answers for its own layouts only:
 * their collectDependencies lists are not followed, since every part is named here.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Fully qualified class names, each of which must extend DataBinderMapper and have an
     * accessible no-argument constructor. The order here is the order answers are tried in, so
     * when two mappers answer for the same id or tag, the earlier one wins.
     */
    private static final String[] MAPPERS = {
            "androidx.databinding.library.baseAdapters.DataBinderMapperImpl",
            "cn.obvalia.badge.DataBinderMapperImpl",
            "cn.obvalia.common.advertise.DataBinderMapperImpl",
            "cn.obvalia.junior.afterclass.DataBinderMapperImpl",
            "cn.obvalia.junior.appointment.DataBinderMapperImpl",
            "cn.obvalia.main.DataBinderMapperImpl",
            "cn.obvalia.moments.DataBinderMapperImpl",
            "cn.obvalia.picture.DataBinderMapperImpl",
            "cn.obvalia.talk.module.classroom.classroom.DataBinderMapperImpl",
            "com.alvevel.reading.DataBinderMapperImpl",
            "com.rendavel.app.common.DataBinderMapperImpl",
            "com.rendavel.chat.DataBinderMapperImpl",
            "com.rendavel.classroom.DataBinderMapperImpl",
            "com.rendavel.junior.home.DataBinderMapperImpl",
            "com.rendavel.my.DataBinderMapperImpl",
            "com.rendavel.profile.DataBinderMapperImpl",
            "com.rendavel.rating.DataBinderMapperImpl",
            "com.obvalia.base.appointment.DataBinderMapperImpl",
            "com.obvalia.baseui.colors.DataBinderMapperImpl",
            "com.obvalia.cabin.DataBinderMapperImpl",
            "com.obvalia.course.DataBinderMapperImpl",
            "com.obvalia.intensive_reading.DataBinderMapperImpl",
            "com.obvalia.junior.DataBinderMapperImpl",
            "com.obvalia.junior.badge.DataBinderMapperImpl",
            "com.obvalia.junior.starcoin.DataBinderMapperImpl",
            "com.obvalia.junior_homework.DataBinderMapperImpl",
            "com.obvalia.learning.chart.DataBinderMapperImpl",
            "com.obvalia.login.DataBinderMapperImpl",
            "com.obvalia.padmain.DataBinderMapperImpl",
            "com.obvalia.pay.DataBinderMapperImpl",
            "com.obvalia.permission.DataBinderMapperImpl",
            "com.obvalia.picker.DataBinderMapperImpl",
            "com.obvalia.preview.DataBinderMapperImpl",
            "com.obvalia.report.DataBinderMapperImpl",
            "com.obvalia.search.DataBinderMapperImpl",
            "com.obvalia.settings.DataBinderMapperImpl",
            "com.obvalia.shanyan.DataBinderMapperImpl",
            "com.obvalia.talk.baselogic.DataBinderMapperImpl",
            "com.obvalia.talk.baseservice.DataBinderMapperImpl",
            "com.obvalia.talk.baseui.DataBinderMapperImpl",
            "com.obvalia.wallet.DataBinderMapperImpl",
            "com.obvalia.web.DataBinderMapperImpl",
    };

    /**
     * Written only by the constructor and only read afterwards. It holds just the mappers that
     * loaded, still in MAPPERS order.
     */
    private final List<DataBinderMapper> mMappers = new ArrayList<>();

    public DataBinderMapperImpl() {
        for (String name : MAPPERS) {
            try {
                // A reflective failure or a linkage problem skips only this name, and the loop
                // goes on with the next one.
                mMappers.add((DataBinderMapper) Class.forName(name)
                        .getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | LinkageError e) {
                // That part is not in the build.
            }
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        // A null result is taken as "not my layout", so the question passes to the next mapper.
        for (DataBinderMapper mapper : mMappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        // Null when no loaded mapper knows layoutId, which is also the result when none loaded at
        // all.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        // The same first-match search, for a binding whose layout root is several views passed as
        // an array.
        for (DataBinderMapper mapper : mMappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mMappers) {
            int layoutId = mapper.getLayoutId(tag);
            // 0 means "not found", so a mapper answering 0 passes the tag on to the next one.
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // An id that no loaded mapper can name gives null.
        for (DataBinderMapper mapper : mMappers) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }
}
