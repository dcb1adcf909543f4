/*
 * Binds the illegality report fragment's layout. The static table assigns three view ids to slots
 * 1 to 3 of the array that mapBindings fills, and slot 0 is the root; the constructor passes those
 * views to the superclass fields. The layout binds no variables, so the dirty flag only records
 * that a rebind is pending until executeBindings clears it.
 */
package com.obvalia.report.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.report.R;
import com.obvalia.talk.baseui.widgets.NavigationBarNew;
import com.obvalia.talk.baseui.widgets.NoShadowButton;

public class FragmentIllegalityReportBindingImpl extends FragmentIllegalityReportBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.etComment, 1);
		sViewsWithIds.put(R.id.bnConfirm, 2);
		sViewsWithIds.put(R.id.navBar, 3);
	}

	public FragmentIllegalityReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// The 4 is the array size: the root plus the three tagged views.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}
	private FragmentIllegalityReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (NoShadowButton) bindings[2]
			, (EditText) bindings[1]
			, (NavigationBarNew) bindings[3]
			, (RelativeLayout) bindings[0]
			);
		// Clears the root layout's tag, then setRootTag attaches this binding to the root view.
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		return true;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
}
