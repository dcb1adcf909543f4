/*
 * Abstract base shared by the generated binding for the certificate item. It holds the single
 * image view and the fields behind the two variables. The implementation supplies the setters,
 * which store the value and mark it dirty. The getters read the protected fields directly.
 */
package com.rendavel.profile.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.databinding.ItemClickPresenter;

/**
 * Binding of layout view_item_teacher_certification: one certificate or badge image. Variables:
 * info (the item shown) and presenter (told when the image is tapped).
 */
public abstract class ViewItemTeacherCertificationBinding extends ViewDataBinding {
    /**
     * Assigned once by the constructor from the mapped view.
     */
    @NonNull
    public final ImageView certificationImage;

    /**
     * Typed as `Object` so any item type can be shown. The click callback hands it back to the
     * presenter unchanged.
     */
    @Nullable
    protected Object mInfo;

    @Nullable
    protected ItemClickPresenter<Object> mPresenter;

    /**
     * `_localFieldCount` is passed straight to `ViewDataBinding`, which uses it to size its
     * observable-field tracking.
     */
    protected ViewItemTeacherCertificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView certificationImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.certificationImage = certificationImage;
    }

    /**
     * An implementation must store the value into `mInfo`, or `getInfo` and the click callback
     * will not see it.
     */
    public abstract void setInfo(@Nullable Object info);

    @Nullable
    public Object getInfo() {
        return mInfo;
    }

    public abstract void setPresenter(@Nullable ItemClickPresenter<Object> presenter);

    @Nullable
    public ItemClickPresenter<Object> getPresenter() {
        return mPresenter;
    }
}
