/*
 * Inflates a panel that holds a close button and a sticker grid, and fills the grid on demand.
 * loadStickers builds the grid and an adapter from the manager's cached effects, then fetches the
 * remote list and swaps it in on success. The loaded flag makes later calls return early only
 * after a fetch has succeeded, so after a failure the next call rebuilds the grid and fetches
 * again. Close clicks are passed to whichever listener the owner has set.
 */
package com.rendavel.classroom.faceunity.ar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obvalia.talk.module.classroom.R;

import com.rendavel.classroom.faceunity.manager.ARStickerManager;
import com.rendavel.face.entity.Effect;
import com.rendavel.face.interfaces.IFaceControlListener;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;

import java.util.List;

class ARStickerView extends FrameLayout {

    private RecyclerView mRecyclerView;

    private OnClickClose closeListener;
    @Nullable
    private IFaceControlListener faceControlListener = null;

    public interface OnClickClose {
        void onClose();
    }

    /**
     * Set only by a successful fetch, and reset on failure so loadStickers retries.
     */
    private boolean loaded;
    private ARStickerAdapter adapter;

    public ARStickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.sticker_layout, this);

        mRecyclerView = findViewById(R.id.sticker_listView);

        ImageView closeBtn = findViewById(R.id.imvClose);
        closeBtn.setOnClickListener(this::onCloseClick);
    }


    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        if (this.closeListener != null) {
            this.closeListener.onClose();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void loadStickers(int cellSize, int spanCount) {
        if (loaded) {
            return;
        }

        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        mRecyclerView.setLayoutManager(manager);

        // The adapter starts with whatever list the manager already holds from its cache, so cells
        // appear before the network reply.
        adapter = new ARStickerAdapter(getContext(), ARStickerManager.getInstance().getEffects(), cellSize, faceControlListener);
        mRecyclerView.setAdapter(adapter);
        ARStickerManager.getInstance().fetchStickers(new ARStickerManager.OnGetStickerFinished() {
            @Override
            public void onSuccess(List<Effect> effects) {
                adapter.setEffects(effects);
                loaded = true;
            }

            @Override
            public void onFailure(String message) {
                loaded = false;
            }
        });
    }

    public void setOnClickCloseListener(OnClickClose listener) {
        this.closeListener = listener;
    }

    /**
     * Stored so an adapter built later gets it, and pushed into the current adapter if one exists.
     */
    public void setFaceControlListener(@NonNull IFaceControlListener listener) {
        this.faceControlListener = listener;
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }
}
