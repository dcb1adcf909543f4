/*
 * Abstract binding for a student history list item that exposes the avatar, user name, content,
 * time and divider views as public final fields, filled once from the views the subclass passes
 * in.
 */
package com.obvalia.report.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewItemReportStudentHistoryBinding extends ViewDataBinding {

	@NonNull
	public final ImageView avatar;
	@NonNull
	public final TextView content;
	@NonNull
	public final TextView time;
	@NonNull
	public final TextView userName;
	@NonNull
	public final View divider;

	/**
	 * Argument order here is avatar, content, time, userName, which differs from the order of the
	 * subclass's id table.
	 */
	protected ViewItemReportStudentHistoryBinding(Object _bindingComponent, View _root, final int _localFieldCount
		, ImageView avatar, LinearLayout llStudentInfo, TextView content, TextView time
		, TextView userName, View divider
		) {
			super(_bindingComponent, _root, _localFieldCount);
		this.avatar = avatar;
		this.content = content;
		this.time = time;
		this.userName = userName;
		this.divider = divider;
	}
}
