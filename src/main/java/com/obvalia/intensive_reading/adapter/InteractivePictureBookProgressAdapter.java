/*
 * Binds one row per week model in a RecyclerView. Each row highlights the current week with an
 * arrow and two background colours, uses the model's first item as the week title, and spreads the
 * remaining items across the date cells in the row's container. A null model list is treated as
 * empty.
 */
package com.obvalia.intensive_reading.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.cydevex.ui.ViewUtil;

import com.obvalia.intensive_reading.R;
import com.obvalia.intensive_reading.model.InteractivePictureBookProgressModel;
import com.obvalia.intensive_reading.widgets.InteractivePictureBookProgressItemLayout;

import java.util.ArrayList;
import java.util.List;

public class InteractivePictureBookProgressAdapter
        extends RecyclerView.Adapter<InteractivePictureBookProgressAdapter.InteractivePictureBookViewHolder> {

    private List<InteractivePictureBookProgressModel> models;

    public InteractivePictureBookProgressAdapter(List<InteractivePictureBookProgressModel> models) {
        // A null list becomes an empty one, so the item count is 0 and no rows are bound.
        this.models = models == null ? new ArrayList<>() : models;
    }

    @Override
    public void onBindViewHolder(@NonNull InteractivePictureBookViewHolder holder, int position) {
        // Positions outside the list are ignored and the holder is left as it was.
        if (models == null || position < 0 || position >= models.size()) {
            return;
        }

        InteractivePictureBookProgressModel itemModel = models.get(position);
        holder.bind(itemModel, position);
    }

    @NonNull
    @Override
    public InteractivePictureBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.intensive_reading_view_item_interactive_picture_book_progress, parent, false);
        return new InteractivePictureBookViewHolder(view);
    }

    @Nullable
    @Override
    public int getItemCount() {
        return (models == null ? 0 : models.size());
    }

    /**
     * Looks up the row's views once and keeps them, so bind only updates them.
     */
    static final class InteractivePictureBookViewHolder extends RecyclerView.ViewHolder {

        private TextView weekNameView;
        private ImageView arrowView;
        private View bgView;
        LinearLayout dateContainer;

        InteractivePictureBookViewHolder(@NonNull View itemView) {
            super(itemView);
            weekNameView = itemView.findViewById(R.id.view_item_picture_book_week_name);
            ImageView pointView = itemView.findViewById(R.id.view_item_picture_book_week_selected);
            arrowView = itemView.findViewById(R.id.view_item_picture_book_week_arrow);
            bgView = itemView.findViewById(R.id.view_item_picture_book_week_bg);
            dateContainer = itemView.findViewById(R.id.view_item_picture_book_date_container);
        }

        /**
         * A null model, null list or empty list returns early and leaves the holder's views
         * unchanged.
         */
        void bind(InteractivePictureBookProgressModel model, int position) {
            if (model == null || model.lists == null) {
                return;
            }

            int size = model.lists.size();
            if (size <= 0) {
                return;
            }

            InteractivePictureBookProgressModel.Item firstItem = model.lists.get(0);

            // weekIndex counts from 1, so the row at position 2 is the current week when weekIndex
            // is 3. Every other row gets colour 0, which is fully transparent.
            boolean currentShow = position == model.weekIndex - 1;
            ViewUtil.setVisible(currentShow, arrowView);
            int bgColor = currentShow ? itemView.getResources().getColor(R.color.c_ffb500)
                    : 0;
            bgView.setBackgroundColor(bgColor);

            weekNameView.setText(firstItem.name);
            bgColor = currentShow ? itemView.getResources().getColor(R.color.c_fefae1)
                    : 0;
            dateContainer.setBackgroundColor(bgColor);

            // The first item names the week; the following items fill the date cells
            size = dateContainer.getChildCount();
            for (int i = 0; i < size; i++) {
                // The cast needs every child of the date container to be an
                // InteractivePictureBookProgressItemLayout, or it throws ClassCastException.
                InteractivePictureBookProgressItemLayout layout =
                        (InteractivePictureBookProgressItemLayout) dateContainer.getChildAt(i);
                // Cell i shows item i + 1. With 5 items, cells 0 to 3 are filled and any later
                // cells are hidden.
                if (i >= model.lists.size() - 1) {
                    // INVISIBLE rather than GONE keeps the empty cell's space, so the filled cells
                    // stay in the same columns.
                    layout.setVisibility(View.INVISIBLE);
                    continue;
                }
                // Visibility is set again on each bind because a recycled holder may still have
                // cells hidden by an earlier, shorter week.
                layout.setVisibility(View.VISIBLE);
                InteractivePictureBookProgressModel.Item item = model.lists.get(i + 1);
                layout.setData(item);
            }
        }
    }
}
