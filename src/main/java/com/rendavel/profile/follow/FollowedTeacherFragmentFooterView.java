/*
 * The constructor inflates the footer hidden and at once asks `RecommendTeacherOperation` for
 * recommended teachers, with this object as the callback. `onSuccess` rebuilds the footer's rows
 * from scratch. Each card is padded by its column, then handed to the view update listener to be
 * filled. Spacing, column count and listener are read only when the result arrives, so values set
 * after that do not change cards already built. A failure or an empty list leaves the footer
 * hidden.
 */
package com.rendavel.profile.follow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.obvalia.talk.profile.profile.ServicerProfile;
import com.rendavel.profile.R;
import com.rendavel.profile.databinding.FollowFragmentFollowedTeacherFooterBinding;
import com.rendavel.profile.operation.RecommendTeacherOperation;

import java.util.ArrayList;

/**
 * Footer of the followed-teacher grid: recommended teachers, laid out in rows like the grid above
 * it. Each card is filled by the view update listener (the grid adapter's onViewUpdate), so both
 * look the same. The footer stays hidden until some teacher is recommended.
 */
public class FollowedTeacherFragmentFooterView implements RecommendTeacherOperation.OnGetRecommendTeachers {

    public interface OnViewUpdateListener {
        void onViewUpdate(View view, ServicerProfile profile);
    }

    private final Context context;
    private final FollowFragmentFollowedTeacherFooterBinding binding;
    private OnViewUpdateListener viewUpdateListener;
    private int leftSpace;
    private int rightSpace;
    private int middleSpace;
    /**
     * Stays 2 until `setItemSpacing` is called.
     */
    private int columns = 2;

    public FollowedTeacherFragmentFooterView(Context context) {
        this.context = context;
        // Inflated without a parent and not attached. The owner places the view it gets from
        // `getView`.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.follow_fragment_followed_teacher_footer, null, false);
        binding.getRoot().setVisibility(View.GONE);
        // The fetch starts as soon as the object exists. Settings given later apply only if they
        // arrive before the result does.
        RecommendTeacherOperation.INSTANCE.fetchRecommendTeachers(context, this);
    }

    public View getView() {
        return binding.getRoot();
    }

    public void setItemSpacing(int leftSpace, int rightSpace, int middleSpace, int columns) {
        this.leftSpace = leftSpace;
        this.rightSpace = rightSpace;
        this.middleSpace = middleSpace;
        // The lower bound of 1 keeps `i % columns` and the row weight sum from using zero.
        this.columns = Math.max(1, columns);
    }

    public void setViewUpdateListener(OnViewUpdateListener listener) {
        this.viewUpdateListener = listener;
    }

    @Override
    public void onSuccess(ArrayList<ServicerProfile> teachers) {
        LinearLayout container = binding.llTeachers;
        // Clears earlier rows so that a repeated callback does not stack duplicate cards.
        container.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < teachers.size(); i++) {
            // For example, with 2 columns and five teachers, i = 0, 2 and 4 start new rows. The
            // last row holds one card at half width, because the row's weight sum stays 2.
            int column = i % columns;
            if (column == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(columns);
                container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            View card = LayoutInflater.from(context).inflate(R.layout.follow_view_item_followed_teacher, row, false);
            // For example, with left 16, right 16 and middle 10: column 0 gets 16 left and 5
            // right, the last column gets 5 left and 16 right, and every card gets 5 top and
            // bottom. An odd middle value drops a pixel in the halving.
            int left = column == 0 ? leftSpace : middleSpace / 2;
            int right = column == columns - 1 ? rightSpace : middleSpace / 2;
            card.setPadding(left, middleSpace / 2, right, middleSpace / 2);
            // Zero width with weight 1 gives each card an equal share of the row.
            row.addView(card, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // Without a listener, cards stay as inflated, with no avatar, name or click.
            if (viewUpdateListener != null) {
                viewUpdateListener.onViewUpdate(card, teachers.get(i));
            }
        }
        // An empty list hides the whole footer, including any rows cleared above.
        binding.getRoot().setVisibility(teachers.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFailure(String message) {
        // The message is not shown; the footer just hides.
        binding.getRoot().setVisibility(View.GONE);
    }
}
