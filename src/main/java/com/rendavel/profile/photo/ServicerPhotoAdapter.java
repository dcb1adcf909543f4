/*
 * Binds Photo items into square grid cells and tracks which pictures are selected, by id.
 * computeItemSize sets the cell size, and each cell gets that size when it is created, so the size
 * must be computed before the grid creates any cells. Selection changes through toggleSelection or
 * through a tap on a cell's flag, and both paths edit the same selectedIds list that
 * getSelectedIds hands out. Each bind also reports the cell to OnItemViewCreated, so the host can
 * attach behaviour to chosen positions.
 */
package com.rendavel.profile.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.ui.widget.PictureView;

import com.rendavel.profile.R;
import com.obvalia.account.AccountImpl;
import com.obvalia.image.Photo;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;

public class ServicerPhotoAdapter extends BaseListAdapter2<ServicerPhotoAdapter.ViewHolder, Photo> {
    /**
     * Stays 0 until computeItemSize runs; cells created before then get zero width and height.
     */
    private int itemSize = 0;
    private final LayoutInflater inflater;
    /**
     * Contains checks before each add keep each picture id in the list at most once.
     */
    private final ArrayList<Long> selectedIds = new ArrayList<>();
    private boolean selectionMode = false;
    private OnItemViewCreated itemViewCreatedListener;

    public ServicerPhotoAdapter(Context context, BaseList<? extends Photo> list) {
        super(context, list);
        inflater = LayoutInflater.from(context);
        selectedIds.clear();
    }

    public void setOnItemViewCreatedListener(OnItemViewCreated listener) {
        itemViewCreatedListener = listener;
    }

    public void toggleSelection(int position) {
        Photo photo = getItem(position);
        if (selectedIds.contains(photo.getPictureId())) {
            // Boxing picks remove(Object), so the id is removed by value and not treated as an
            // index.
            selectedIds.remove(Long.valueOf(photo.getPictureId()));
        } else {
            selectedIds.add(photo.getPictureId());
        }

        // Rebinds every cell so the flags match the list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected View onCreateItemView(int position, @NonNull ViewGroup parent) {
        final ViewHolder viewHolder = new ViewHolder();
        View itemView = inflater.inflate(R.layout.view_servicer_photo, parent, false);
        viewHolder.pictureView = itemView.findViewById(R.id.pvPicture);
        viewHolder.flagView = itemView.findViewById(R.id.imvFlag);
        viewHolder.editAvatarView = itemView.findViewById(R.id.vgEditAvatar);
        viewHolder.itemView = itemView;

        itemView.setTag(viewHolder);
        // With a parent and attachToRoot false, the inflated view may already carry params from
        // the parent. Either way, the cell ends up itemSize by itemSize. The cast assumes the
        // parent produces RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(itemSize, itemSize);
        } else {
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
        }

        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Switching mode in either direction starts with nothing selected.
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public ArrayList<Long> getSelectedIds() {
        // Returns the live list, so callers see later changes, and any edits they make affect the
        // adapter.
        return selectedIds;
    }

    @Override
    protected void onBindItemView(int position, @Nullable ViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }

        final Photo photo = getItem(position);
        // Clearing first keeps a reused cell from holding on to the previous photo.
        viewHolder.pictureView.setData(null);
        // Position 0 with user id 0 is the add placeholder; it is drawn from a background resource
        // instead of picture data.
        if (position == 0 && photo.getUserId() == 0) {
            viewHolder.pictureView.setBackgroundResource(R.drawable.bn_add_photo);
        } else {
            viewHolder.pictureView.setData(photo.getTinyPicture(context));
        }
        // The avatar edit overlay shows only outside selection mode, on cell 1, and only when that
        // photo belongs to the signed-in user.
        viewHolder.editAvatarView.setVisibility(View.GONE);
        if (this.selectionMode) {
            viewHolder.flagView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.flagView.setVisibility(View.GONE);
            if (position == 1 &&
                    photo.getUserId() == AccountImpl.getCurrentInstance().getUserId()) {
                viewHolder.editAvatarView.setVisibility(View.VISIBLE);
            }
        }
        // Cells are reused, so each bind restores the flag state from selectedIds.
        viewHolder.flagView.setSelected(selectedIds.contains(photo.getPictureId()));
        // A tap flips the flag, then adds or removes the id to match, without a full rebind.
        viewHolder.flagView.setOnClickListener(v -> {
            viewHolder.flagView.setSelected(!viewHolder.flagView.isSelected());
            if (viewHolder.flagView.isSelected() &&
                    !selectedIds.contains(photo.getPictureId())) {
                selectedIds.add(photo.getPictureId());
            } else if (!viewHolder.flagView.isSelected() &&
                    selectedIds.contains(photo.getPictureId())) {
                selectedIds.remove(Long.valueOf(photo.getPictureId()));
            }
        });
        if (itemViewCreatedListener != null) {
            // Runs on every bind, so the listener sees reused views again.
            itemViewCreatedListener.onItemViewCreated(position, viewHolder.itemView);
        }
    }

    static class ViewHolder {
        private PictureView pictureView; // 图片
        private ImageView flagView;// 选择图片
        private View editAvatarView; // 编辑
        private View itemView;
    }

    public void computeItemSize(int numColumns, int spacingPx) {
        // For example, a 1080px width with 3 columns and 9px spacing gives (1080 - 2 × 9) / 3 =
        // 354px. Integer division drops any remainder.
        itemSize = (AndroidPlatformUtil.getScreenWidth(context) - (numColumns - 1) * spacingPx) / numColumns;
    }

    public interface OnItemViewCreated {
        void onItemViewCreated(int position, View itemView);
    }
}
