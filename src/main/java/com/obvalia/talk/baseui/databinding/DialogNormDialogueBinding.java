/*
 * Holds the six views of dialog_norm_dialogue, a FrameLayout and five TextViews, as final fields
 * that are set once in the constructor. Dialog code reads these fields instead of looking the
 * views up by id.
 */
package com.obvalia.talk.baseui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_norm_dialogue with its 6 views found by id; the default and landscape
 * layouts share it.
 */
public abstract class DialogNormDialogueBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout flDialogueX;

    @NonNull
    public final android.widget.TextView tvDialogueButtonCancel;

    @NonNull
    public final android.widget.TextView tvDialogueButtonNormal;

    @NonNull
    public final android.widget.TextView tvDialogueContent;

    @NonNull
    public final android.widget.TextView tvDialogueSubhead;

    @NonNull
    public final android.widget.TextView tvDialogueTitle;

    /**
     * The view arguments arrive in the order the subclasses cast them from their bindings array
     * (slots 1 to 6), so this order and those casts must change together. The Impl and LandImpl
     * subclasses pass 0 for _localFieldCount because the layout observes no fields.
     */
    protected DialogNormDialogueBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout flDialogueX, android.widget.TextView tvDialogueButtonCancel, android.widget.TextView tvDialogueButtonNormal, android.widget.TextView tvDialogueContent, android.widget.TextView tvDialogueSubhead, android.widget.TextView tvDialogueTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flDialogueX = flDialogueX;
        this.tvDialogueButtonCancel = tvDialogueButtonCancel;
        this.tvDialogueButtonNormal = tvDialogueButtonNormal;
        this.tvDialogueContent = tvDialogueContent;
        this.tvDialogueSubhead = tvDialogueSubhead;
        this.tvDialogueTitle = tvDialogueTitle;
    }
}
