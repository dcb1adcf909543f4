/*
 * Exposes the Singapore absence-record item's container, background view, circular teacher avatar
 * and two text views as final public fields, filled once from the views a subclass passes in.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AfterClassItemAbsenceRecordSingaporeBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout absenceCourseContainer;
    @NonNull
    public final View background;
    @NonNull
    public final CircleImageView teacherAvatar;
    @NonNull
    public final TextView tvViceCourseRecordTime;
    @NonNull
    public final TextView tvViceCourseRecordTips;

    /**
     * The parameter order decides which view lands in which field: the argument named root becomes
     * absenceCourseContainer, not the layout root, and the one named ivBg becomes background.
     */
    protected AfterClassItemAbsenceRecordSingaporeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout root, View ivBg, CircleImageView teacherAvatar, TextView tvViceCourseRecordTime
        , TextView tvViceCourseRecordTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.absenceCourseContainer = root;
        this.background = ivBg;
        this.teacherAvatar = teacherAvatar;
        this.tvViceCourseRecordTime = tvViceCourseRecordTime;
        this.tvViceCourseRecordTips = tvViceCourseRecordTips;
    }
}
