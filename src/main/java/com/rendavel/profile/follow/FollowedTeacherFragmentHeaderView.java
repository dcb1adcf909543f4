/*
 * Inflates the header layout once, without a parent. The grid's owner adds the view from `getView`
 * and turns the hint on or off with `setEmpty`.
 */
package com.rendavel.profile.follow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.rendavel.profile.R;
import com.rendavel.profile.databinding.FollowFragmentFollowedTeacherHeaderBinding;

/**
 * Header of the followed-teacher grid: the hint shown while the user follows no teacher.
 */
public class FollowedTeacherFragmentHeaderView {

    private final FollowFragmentFollowedTeacherHeaderBinding binding;

    public FollowedTeacherFragmentHeaderView(Context context) {
        // Not attached here, so the caller decides where the header goes.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.follow_fragment_followed_teacher_header, null, false);
    }

    public View getView() {
        return binding.getRoot();
    }

    public void setEmpty(boolean empty) {
        // `GONE` rather than `INVISIBLE`, so the hidden hint takes no space in the header.
        binding.tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
