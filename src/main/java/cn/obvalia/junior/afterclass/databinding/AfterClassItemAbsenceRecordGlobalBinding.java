/*
 * Declares the views of the global absence-record item that callers read: a ConstraintLayout
 * container, a circular image and two text views. All are final and assigned once from the views a
 * subclass passes to the protected constructor.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AfterClassItemAbsenceRecordGlobalBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView icon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    /**
     * Parameters are matched by position, not by name, so a subclass must pass its views in
     * exactly this order.
     */
    protected AfterClassItemAbsenceRecordGlobalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout root, ImageView background, CircleImageView icon, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = root;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
