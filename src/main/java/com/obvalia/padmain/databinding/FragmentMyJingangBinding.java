/*
 * Holds a typed reference to the one view with an id in fragment_my_jingang, a RecyclerView,
 * assigned once by the constructor that FragmentMyJingangBindingImpl calls with slot 1 of its
 * mapped views.
 */
package com.obvalia.padmain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_my_jingang: its 1 views with ids.
 */
public abstract class FragmentMyJingangBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected FragmentMyJingangBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
