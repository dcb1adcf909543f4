/*
 * Exposes the five views of the vice-course join fragment layout and holds one bindable variable,
 * the ViceCourseJoinFragment. setFragment is abstract, so the subclass decides how the value is
 * stored and when views are updated. getFragment returns the stored field, which is null until a
 * setter assigns it. The static inflate overloads chain to inflateInternal with
 * R.layout.junior_appointment_fragment_vice_course_join, and bind attaches to an existing view of
 * that layout.
 */
package cn.obvalia.junior.appointment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.appointment.R;

public abstract class JuniorAppointmentFragmentViceCourseJoinBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView btnJoin;
    /**
     * Custom view types are cast by the subclass, so the layout must use exactly these classes at
     * these IDs.
     */
    @NonNull
    public final com.obvalia.junior.widget.JuniorLoadingView loadingAnimation;
    @NonNull
    public final android.widget.FrameLayout loadingContainer;
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Protected so the subclass setter can write it; it is read back through getFragment.
     */
    @Nullable
    protected cn.obvalia.junior.appointment.vicecourse.join.ViceCourseJoinFragment mFragment;

    /**
     * Assigns the five views once. Their order must match the subclass's argument order.
     */
    protected JuniorAppointmentFragmentViceCourseJoinBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnJoin
        , com.obvalia.junior.widget.JuniorLoadingView loadingAnimation
        , android.widget.FrameLayout loadingContainer
        , com.obvalia.talk.baseui.widgets.NavigationBarNew navBar
        , androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnJoin = btnJoin;
        this.loadingAnimation = loadingAnimation;
        this.loadingContainer = loadingContainer;
        this.navBar = navBar;
        this.recyclerView = recyclerView;
    }

    public abstract void setFragment(@Nullable cn.obvalia.junior.appointment.vicecourse.join.ViceCourseJoinFragment fragment);

    @Nullable
    public cn.obvalia.junior.appointment.vicecourse.join.ViceCourseJoinFragment getFragment() {
        // Returns whatever the subclass setter last stored, and null before any call.
        return mFragment;
    }

    @NonNull
    public static JuniorAppointmentFragmentViceCourseJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorAppointmentFragmentViceCourseJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorAppointmentFragmentViceCourseJoinBinding>inflateInternal(inflater, R.layout.junior_appointment_fragment_vice_course_join, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorAppointmentFragmentViceCourseJoinBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, passing a null parent and false.
        return inflate(inflater, null, false);
    }

    public static JuniorAppointmentFragmentViceCourseJoinBinding bind(@NonNull View view) {
        // The cast only holds for the root view of junior_appointment_fragment_vice_course_join.
        return (JuniorAppointmentFragmentViceCourseJoinBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_appointment_fragment_vice_course_join);
    }
}
