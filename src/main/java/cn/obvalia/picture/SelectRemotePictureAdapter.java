/*
 * Grid adapter for a list of InnerPhoto items, each cell having a selector that toggles in single
 * or multi selection mode. With showCamera, a white-board entry is prepended at position 0 and
 * drawn as a text cell, and every position reported to the listener is shifted down by one, so
 * that entry reports -1. Single mode keeps one selectedPosition and redraws on change, while multi
 * mode records each toggle in multiSelected. updateItemSize must run before cells are first
 * created, because the size is applied only when a view is inflated.
 */
package cn.obvalia.picture;

import android.content.Context;
import android.content.res.Configuration;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.image.InnerPhoto;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;

public class SelectRemotePictureAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<InnerPhoto> photos;
    private int itemSize = 0;
    private boolean singleSelect;
    /**
     * Adapter position of the single highlighted item, counting the white-board entry; -1 means
     * none.
     */
    private int selectedPosition;
    /**
     * Multi-select state keyed by adapter position, including the white-board entry.
     */
    private SparseBooleanArray multiSelected = new SparseBooleanArray();
    private boolean showCamera;
    private boolean showSelector;
    private OnItemClickListener itemClickListener;

    public SelectRemotePictureAdapter(Context context, ArrayList<InnerPhoto> photos,
                                      boolean singleSelect, boolean showCamera) {
        this.context = context;
        // Copied so that prepending the white-board entry leaves the caller's list unchanged.
        this.photos = new ArrayList<>(photos);
        this.singleSelect = singleSelect;
        this.selectedPosition = -1;
        this.showCamera = showCamera;
        this.showSelector = true;

        if (showCamera) {
            // The white-board entry uses the configured white-board URL for both of its URLs.
            this.photos.add(0, new InnerPhoto(OnlineConfig.getInstance().getWhiteBoardUrl(),
                    OnlineConfig.getInstance().getWhiteBoardUrl(), false));
        }
    }

    public void setSelectorVisible(boolean visible) {
        this.showSelector = visible;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Example: width 1080px, 4 columns, margin 8px gives (1080 - 3*8)/4 = 264px per cell.
     */
    public void updateItemSize(int columnCount, int rightMargin) {

        int gridWidth;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridWidth = AndroidPlatformUtil.getLandscapeScreenWidth(context);
        } else {
            gridWidth = AndroidPlatformUtil.getPortraitScreenWidth(context);
        }

        itemSize = (int) ((gridWidth - (columnCount - 1) * rightMargin)
                / columnCount);
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout
                    .view_remote_photo, null);
            viewHolder.photoView = (ImageView) view.findViewById(R.id.imvPhoto);
            viewHolder.selectorView = (ImageView) view.findViewById
                    (R.id.imvSelector);
            viewHolder.blankTextView = (TextView) view.findViewById(R.id.tvBlankWhiteBoard);
            view.setTag(viewHolder);
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) view
                    .getLayoutParams();
            // The size is set only when a cell is created; recycled cells keep the size they were
            // built with.
            if (params == null) {
                params = new AbsListView.LayoutParams(itemSize, itemSize);
            } else {
                params.width = itemSize;
                params.height = itemSize;
            }
            view.setLayoutParams(params);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        InnerPhoto photo = (InnerPhoto) getItem(position);
        // Position 0 is the white board only when showCamera prepended it; it shows the text view
        // instead of an image.
        if (showCamera && position == 0) {
            viewHolder.photoView.setVisibility(View.GONE);
            viewHolder.blankTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.blankTextView.setVisibility(View.GONE);
            viewHolder.photoView.setVisibility(View.VISIBLE);
            ImageLoaderImpl.getInstance().displayImage(photo.getTinyUrl(), viewHolder.photoView);
        }

        if (showSelector) {
            viewHolder.selectorView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectorView.setVisibility(View.GONE);
        }
        // Highlight comes from selectedPosition in single-select mode; in multi-select mode it comes
        // from the per-position state kept on each toggle, defaulting to selectedPosition.
        viewHolder.selectorView.setSelected(singleSelect ? position == selectedPosition
                : multiSelected.get(position, position == selectedPosition));

        // Listeners are re-attached on every bind, so each one captures the position and photo of
        // the current binding.
        final ViewHolder clickHolder = viewHolder;
        viewHolder.selectorView.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                AutoClickHelper.trackClick(view);
                // The selector toggles itself first, so the listener receives the new state and a
                // position shifted to exclude the white-board entry.
                clickHolder.selectorView.setSelected
                        (!clickHolder.selectorView.isSelected());
                if (itemClickListener != null) {
                    itemClickListener.onSelectChanged(photo, clickHolder
                                    .selectorView.isSelected(),
                            showCamera ? position -1 : position);
                }

                // Single mode redraws all cells so any other highlight clears; multi mode only
                // records the state, since the tapped cell already shows it.
                if (singleSelect) {
                    if (clickHolder.selectorView.isSelected()) {
                        selectedPosition = position;
                    } else {
                        selectedPosition = -1;
                    }
                    notifyDataSetChanged();
                } else {
                    multiSelected.put(position, clickHolder.selectorView.isSelected());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                AutoClickHelper.trackClick(view);
                // Tapping the photo toggles the selector through performClick, which also fires
                // onSelectChanged, before onPhotoClick receives the new state.
                clickHolder.selectorView.performClick();
                if (itemClickListener != null) {
                    itemClickListener.onPhotoClick(photo,
                            clickHolder.selectorView.isSelected(), showCamera ? position - 1 : position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        viewHolder.blankTextView.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                AutoClickHelper.trackClick(view);
                // The white-board text does not toggle the selector; with showCamera it reports
                // position -1.
                if (itemClickListener != null) {
                    itemClickListener.onPhotoClick(photo, clickHolder.selectorView.isSelected(), showCamera ? position - 1 : position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Positions passed here exclude the white-board entry when showCamera is on.
     */
    public interface OnItemClickListener {

        void onSelectChanged(InnerPhoto photo, boolean selected, int pos);

        void onPhotoClick(InnerPhoto photo, boolean selected, int pos);
    }

    /**
     * Views of one cell, kept in the cell's tag so recycled views skip the findViewById lookups.
     */
    private class ViewHolder {
        private ImageView photoView;
        private ImageView selectorView;
        private TextView blankTextView;
    }
}
