/*
 * Abstract binding for the lesson issue type list item that exposes its one TextView as a public
 * final field, set once by the subclass constructor.
 */
package com.obvalia.report.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewItemReportLessonIssueTypeBinding extends ViewDataBinding {

	@NonNull
	public final TextView textType;

	protected ViewItemReportLessonIssueTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
		, TextView textType
		) {
			super(_bindingComponent, _root, _localFieldCount);
		this.textType = textType;
	}
}
