/*
 * Holds the booking screen's fourteen views as public final fields so screen code can reach them
 * without calling findViewById. The generated subclass finds each view by id during one tree walk
 * and passes them to the constructor. The constructor stores them once, and being final they can't
 * be replaced afterwards.
 */
package com.obvalia.intensive_reading.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of intensive_reading_activity_interactive_picture_book_schedule_list: the booking screen: days, recommended and all time slices, the chosen slice and confirm.
 */
public abstract class IntensiveReadingActivityInteractivePictureBookScheduleListBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imInteractiveRecommendIcon;

    @NonNull
    public final android.widget.ImageView imgAllTimeTitleUnderline;

    @NonNull
    public final android.widget.ImageView imgBack;

    @NonNull
    public final android.widget.ImageView imgRecommendTitleUnderline;

    /**
     * Typed as ConstraintLayout, so the subclass's cast throws ClassCastException at construction
     * if the element with this id in the layout changes to another type.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutSelectedViews;

    /**
     * One of two RecyclerViews in this binding. The constructor receives this one from slot 6 and
     * listScheduleSlices from slot 7, and because both share a type, a mix-up there would still
     * compile.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listScheduleOpenedDays;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listScheduleSlices;

    @NonNull
    public final android.widget.TextView textAllSlicesTitle;

    @NonNull
    public final android.widget.TextView textConfirm;

    @NonNull
    public final android.widget.TextView textRecommendSlicesTitle;

    @NonNull
    public final android.widget.TextView textSlicesAll;

    @NonNull
    public final android.widget.TextView textTimeSlice;

    @NonNull
    public final android.widget.TextView tvInteractiveRecommendTip;

    @NonNull
    public final android.widget.TextView txtSelectDayTips;

    /**
     * The parameters follow the slot order 1 to 14 used by the subclass. Swapping two parameters
     * of the same type, such as two TextViews, still compiles but binds the wrong view to each
     * field.
     */
    protected IntensiveReadingActivityInteractivePictureBookScheduleListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imInteractiveRecommendIcon, android.widget.ImageView imgAllTimeTitleUnderline, android.widget.ImageView imgBack, android.widget.ImageView imgRecommendTitleUnderline, androidx.constraintlayout.widget.ConstraintLayout layoutSelectedViews, androidx.recyclerview.widget.RecyclerView listScheduleOpenedDays, androidx.recyclerview.widget.RecyclerView listScheduleSlices, android.widget.TextView textAllSlicesTitle, android.widget.TextView textConfirm, android.widget.TextView textRecommendSlicesTitle, android.widget.TextView textSlicesAll, android.widget.TextView textTimeSlice, android.widget.TextView tvInteractiveRecommendTip, android.widget.TextView txtSelectDayTips) {
        // _localFieldCount goes to the superclass unchanged; the subclass passes 0 because nothing
        // is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.imInteractiveRecommendIcon = imInteractiveRecommendIcon;
        this.imgAllTimeTitleUnderline = imgAllTimeTitleUnderline;
        this.imgBack = imgBack;
        this.imgRecommendTitleUnderline = imgRecommendTitleUnderline;
        this.layoutSelectedViews = layoutSelectedViews;
        this.listScheduleOpenedDays = listScheduleOpenedDays;
        this.listScheduleSlices = listScheduleSlices;
        this.textAllSlicesTitle = textAllSlicesTitle;
        this.textConfirm = textConfirm;
        this.textRecommendSlicesTitle = textRecommendSlicesTitle;
        this.textSlicesAll = textSlicesAll;
        this.textTimeSlice = textTimeSlice;
        this.tvInteractiveRecommendTip = tvInteractiveRecommendTip;
        this.txtSelectDayTips = txtSelectDayTips;
    }
}
