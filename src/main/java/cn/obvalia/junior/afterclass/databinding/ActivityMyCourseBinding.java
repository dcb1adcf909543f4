/*
 * Declares the view handles that a course-list screen's binding exposes: a navigation bar and a
 * study-ranking frame with its image.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.widgets.NavigationBarNew;

public abstract class ActivityMyCourseBinding extends ViewDataBinding {
    @NonNull
    public final NavigationBarNew navBar;
    @NonNull
    public final FrameLayout studyRankingLayout;
    @NonNull
    public final ImageView studyRankingImage;
    /**
     * Passes the local field count straight to the base class; of the views it receives, only the
     * navigation bar and the ranking frame and image are kept as public final fields, each set
     * once here.
     */
    protected ActivityMyCourseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NavigationBarNew navBar
        , FrameLayout flFragmentContainer
        , FrameLayout studyRankingLayout
        , ImageView studyRankingImage
        , ConstraintLayout rootView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navBar = navBar;
        this.studyRankingLayout = studyRankingLayout;
        this.studyRankingImage = studyRankingImage;
    }
}
