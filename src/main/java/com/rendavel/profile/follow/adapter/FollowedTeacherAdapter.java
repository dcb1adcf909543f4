/*
 * `BaseListAdapter2` asks this adapter for card views and then binds them by position. Binding
 * pads each card according to its column, then calls `onViewUpdate`. `onViewUpdate` is public so
 * that other code, such as the footer view's listener, can fill cards built outside the adapter in
 * the same way.
 */
package com.rendavel.profile.follow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.rendavel.profile.R;
import com.rendavel.profile.follow.model.FollowingServicerList;

/**
 * Cards of the teachers the user follows, in a grid of {@code columns} columns: the avatar and the
 * nickname; a tap opens the teacher's profile. The outer spacing goes left of the first column and
 * right of the last, the middle spacing between columns.
 */
public class FollowedTeacherAdapter extends BaseListAdapter2<View, ServicerProfile> {

    private final int leftSpace;
    private final int rightSpace;
    private final int middleSpace;
    private final int columns;

    public FollowedTeacherAdapter(Context context, FollowingServicerList list, int leftSpace, int rightSpace,
                                  int middleSpace, int columns) {
        super(context, list);
        this.leftSpace = leftSpace;
        this.rightSpace = rightSpace;
        this.middleSpace = middleSpace;
        // A lower bound of 1 keeps `position % columns` from dividing by zero.
        this.columns = Math.max(1, columns);
    }

    @NonNull
    @Override
    protected View onCreateItemView(int viewType, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.follow_view_item_followed_teacher, parent, false);
        view.setTag(view);
        return view;
    }

    @Override
    protected void onBindItemView(int position, @Nullable View view) {
        // A null view is skipped, with nothing padded or filled.
        if (view == null) {
            return;
        }
        // The column comes only from the position. For example, with 3 columns, position 5 is in
        // column 2, the last one, and gets `rightSpace` on its right.
        int column = position % columns;
        int left = column == 0 ? leftSpace : middleSpace / 2;
        int right = column == columns - 1 ? rightSpace : middleSpace / 2;
        view.setPadding(left, middleSpace / 2, right, middleSpace / 2);
        onViewUpdate(view, list.itemAt(position));
    }

    /**
     * Fills one teacher card (a view inflated from follow_view_item_followed_teacher).
     */
    public void onViewUpdate(View view, ServicerProfile profile) {
        // A null view or profile leaves the card as it was, including any click listener set
        // earlier.
        if (view == null || profile == null) {
            return;
        }
        ImageView avatar = view.findViewById(R.id.pvAvatar);
        TextView nickname = view.findViewById(R.id.tvNickname);
        // `default_avatar` is the placeholder passed along with the avatar URL for display as a
        // circle.
        ImageLoaderImpl.getInstance().displayCircleImage(profile.getAvatar(), avatar,
                R.mipmap.default_avatar);
        nickname.setText(profile.getRemarkOrName());
        // The listener captures this profile. Binding the card again replaces the listener, so a
        // recycled card opens the right teacher.
        view.setOnClickListener(v -> {
            // The profile service is looked up by route at tap time. If no service is returned,
            // the tap does nothing.
            ProfileService profileService = (ProfileService) ARouter.getInstance()
                    .build("/app_common/service/profile").navigation();
            if (profileService != null) {
                profileService.openProfile(context, profile);
            }
        });
    }
}
