/*
 * Binds the student history list item. The static table maps six view ids to slots 1 to 6, and
 * mapBindings fills a seven-slot array with the root RelativeLayout at 0. The constructor picks
 * slots by id so each view reaches the matching superclass field. No variables are bound, so the
 * dirty flag only tracks whether a rebind is pending.
 */
package com.obvalia.report.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.report.R;

public class ViewItemReportStudentHistoryBindingImpl extends ViewItemReportStudentHistoryBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.ll_student_info, 1);
		sViewsWithIds.put(R.id.img_avatar, 2);
		sViewsWithIds.put(R.id.text_user_name, 3);
		sViewsWithIds.put(R.id.text_content, 4);
		sViewsWithIds.put(R.id.text_time, 5);
		sViewsWithIds.put(R.id.view_divider, 6);
	}
	// views
	@NonNull
	private final RelativeLayout mboundView0;

	public ViewItemReportStudentHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Seven slots: the root plus the six ids above.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}
	private ViewItemReportStudentHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots follow the id table, not argument order: 2 is img_avatar, 1 ll_student_info, 4
		// text_content, 5 text_time, 3 text_user_name and 6 view_divider.
		super(bindingComponent, root, 0
			, (ImageView) bindings[2]
			, (LinearLayout) bindings[1]
			, (TextView) bindings[4]
			, (TextView) bindings[5]
			, (TextView) bindings[3]
			, (View) bindings[6]
			);
		// The root RelativeLayout has no superclass field, so it is held here.
		this.mboundView0 = (RelativeLayout) bindings[0];
		this.mboundView0.setTag(null);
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
