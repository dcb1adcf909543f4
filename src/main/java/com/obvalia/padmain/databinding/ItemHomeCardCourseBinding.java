/*
 * Declares the eight view references of item_home_card_course as final public fields, so the views
 * can be read without an id lookup. The protected constructor fills them once, from arguments the
 * Impl subclass supplies after mapping the view tree. It first forwards the binding component,
 * root and local field count to ViewDataBinding, then stores the views.
 */
package com.obvalia.padmain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_home_card_course: its 8 views with ids.
 */
public abstract class ItemHomeCardCourseBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View backgroundView;

    @NonNull
    public final com.obvalia.padmain.view.CourseTopArcView courseCard;

    @NonNull
    public final android.widget.TextView courseTitleText;

    @NonNull
    public final android.widget.TextView enterButton;

    @NonNull
    public final android.widget.TextView homeworkButton;

    @NonNull
    public final android.widget.TextView lessonText;

    /**
     * Nothing in the binding sets this RecyclerView's adapter or layout manager; the code that
     * uses the binding has to supply both before the list can show items.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView stepList;

    @NonNull
    public final android.widget.TextView timeText;

    protected ItemHomeCardCourseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View backgroundView, com.obvalia.padmain.view.CourseTopArcView courseCard, android.widget.TextView courseTitleText, android.widget.TextView enterButton, android.widget.TextView homeworkButton, android.widget.TextView lessonText, androidx.recyclerview.widget.RecyclerView stepList, android.widget.TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.courseCard = courseCard;
        this.courseTitleText = courseTitleText;
        this.enterButton = enterButton;
        this.homeworkButton = homeworkButton;
        this.lessonText = lessonText;
        this.stepList = stepList;
        this.timeText = timeText;
    }
}
