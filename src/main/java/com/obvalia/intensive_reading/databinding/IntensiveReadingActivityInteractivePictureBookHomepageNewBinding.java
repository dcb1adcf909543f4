/*
 * Declares the sixteen typed view fields of the homepage binding. The Impl's constructor fills
 * them once, in one fixed argument order that the Impl must match. The fields are final, so each
 * one keeps the same view for the binding's whole life.
 */
package com.obvalia.intensive_reading.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of intensive_reading_activity_interactive_picture_book_homepage_new: the intensive-reading home: course and record tabs, the appointment, level, unit and record lists, the advert.
 */
public abstract class IntensiveReadingActivityInteractivePictureBookHomepageNewBinding extends ViewDataBinding {
    /**
     * The advert field is typed as a Lottie animation view rather than an ImageView, so the code
     * that uses it gets the animation API.
     */
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView imgAdvert;

    @NonNull
    public final android.widget.ImageView imgBack;

    @NonNull
    public final android.widget.ImageView imgBackground;

    @NonNull
    public final android.widget.ImageView imgBackgroundTop;

    @NonNull
    public final android.widget.ImageView imgBlack;

    @NonNull
    public final android.widget.ImageView imgCourseNormal;

    @NonNull
    public final android.widget.ImageView imgNoRecord;

    @NonNull
    public final android.widget.ImageView imgRecordNormal;

    /**
     * listAppointment is a RecyclerView, like the three fields whose names start with rv.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listAppointment;

    /**
     * llCourseSelected and llRecordSelected are ConstraintLayout containers, not single views.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout llCourseSelected;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout llRecordSelected;

    /**
     * rvLevel, rvRecord and rvUnit are three separate RecyclerViews. Each one needs its own
     * adapter and layout manager before it shows any items.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvLevel;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvRecord;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvUnit;

    @NonNull
    public final android.widget.TextView textProgress;

    @NonNull
    public final android.widget.TextView textReadStrategy;

    /**
     * The parameter order decides which view goes into which field. The Impl passes bindings[1] to
     * bindings[16] in this order. For example, slot 12 becomes rvLevel, so adding or moving a view
     * means changing this constructor, the Impl's casts and the id table together.
     */
    protected IntensiveReadingActivityInteractivePictureBookHomepageNewBinding(Object _bindingComponent, View _root, int _localFieldCount, com.airbnb.lottie.LottieAnimationView imgAdvert, android.widget.ImageView imgBack, android.widget.ImageView imgBackground, android.widget.ImageView imgBackgroundTop, android.widget.ImageView imgBlack, android.widget.ImageView imgCourseNormal, android.widget.ImageView imgNoRecord, android.widget.ImageView imgRecordNormal, androidx.recyclerview.widget.RecyclerView listAppointment, androidx.constraintlayout.widget.ConstraintLayout llCourseSelected, androidx.constraintlayout.widget.ConstraintLayout llRecordSelected, androidx.recyclerview.widget.RecyclerView rvLevel, androidx.recyclerview.widget.RecyclerView rvRecord, androidx.recyclerview.widget.RecyclerView rvUnit, android.widget.TextView textProgress, android.widget.TextView textReadStrategy) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgAdvert = imgAdvert;
        this.imgBack = imgBack;
        this.imgBackground = imgBackground;
        this.imgBackgroundTop = imgBackgroundTop;
        this.imgBlack = imgBlack;
        this.imgCourseNormal = imgCourseNormal;
        this.imgNoRecord = imgNoRecord;
        this.imgRecordNormal = imgRecordNormal;
        this.listAppointment = listAppointment;
        this.llCourseSelected = llCourseSelected;
        this.llRecordSelected = llRecordSelected;
        this.rvLevel = rvLevel;
        this.rvRecord = rvRecord;
        this.rvUnit = rvUnit;
        this.textProgress = textProgress;
        this.textReadStrategy = textReadStrategy;
    }
}
