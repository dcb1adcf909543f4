/*
 * Binds the sticker list to grid cells. Each cell shows a thumbnail plus either a download badge,
 * a spinning progress image or neither, depending on whether its bundle file exists and whether a
 * download is pending. Position 0 is the "no effect" entry and uses a fixed drawable. A click
 * makes the cell the single selected position, marks it pending when its bundle is missing, and
 * asks the shared sticker manager for the bundle. The manager's success callback clears the
 * pending mark and applies the effect when its cell is still selected. Every state change rebinds
 * the whole list.
 */
package com.rendavel.classroom.faceunity.ar;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.cydevex.webimage.ImageLoaderImpl;
import cn.obvalia.talk.module.classroom.R;

import com.rendavel.classroom.faceunity.manager.ARStickerManager;
import com.rendavel.face.entity.Effect;
import com.rendavel.face.interfaces.IFaceControlListener;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class ARStickerAdapter extends RecyclerView.Adapter<ARStickerAdapter.HomeRecyclerHolder> {
    private List<Effect> effects;
    /**
     * Index of the highlighted cell. It starts at 0, the "no effect" entry, so that entry is
     * highlighted first.
     */
    private int selectedPosition = 0;
    private final Context context;
    /**
     * Side length in pixels applied to each cell's frame. A value of 0 keeps the item layout's own
     * size.
     */
    private final int thumbSize;
    private final ImageLoader imageLoader;
    @Nullable
    private IFaceControlListener listener;

    /**
     * Effects whose bundle download has been requested and has not yet reported success.
     * Membership drives the spinner in onBindViewHolder, and contains() checks keep duplicates
     * out.
     */
    private final ArrayList<Effect> selectedEffects = new ArrayList<>();

    public ARStickerAdapter(Context context, List<Effect> list, int size, @Nullable IFaceControlListener listener){
        this.listener = listener;
        this.effects = list;
        this.context = context;
        this.thumbSize = size;
        this.imageLoader = ImageLoaderImpl.getInstance();
        if (list != null) {
            list.isEmpty();
        }
    }

    /**
     * Called by the manager once the bundle is ready, either right away when the file already
     * exists or after a download succeeds. The full rebind then swaps the spinner out for the
     * downloaded state.
     */
    private void removeEffect(Effect effect) {
        selectedEffects.remove(effect);
        // Only apply the effect if its cell is still the one selected when the download ends.
        if (listener != null && effects.indexOf(effect) == selectedPosition) {
            listener.onEffectSelected(effect);
        }
        notifyDataSetChanged();
    }

    MediaPlayer mediaPlayer;
    Handler handler;
    /**
     * Reports the playback position every 50 ms while playing. It reschedules itself on every run,
     * playing or not, so it keeps firing until removed from the handler.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying() && listener != null) {
                listener.onMusicProgress(mediaPlayer.getCurrentPosition());
            }
            handler.postDelayed(progressRunnable, 50);
        }
    };

    @SensorsDataInstrumented
    private void onStickerClick(int position, boolean isDownloaded, Effect effect, View v) {
        // Clicking the already-selected cell only records the click, so no repeat download or
        // listener call happens.
        if (selectedPosition == position) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        selectedPosition = position;

        // Position 0 is the "no effect" entry, so onStickerSelected is reported only for real
        // stickers.
        if (position != 0 && listener != null) {
            listener.onStickerSelected();
        }
        if (!isDownloaded && !selectedEffects.contains(effect)) {
            selectedEffects.add(effect);
        }
        // This is requested even for downloaded bundles. The manager then calls back at once,
        // which applies the effect through removeEffect.
        ARStickerManager.getInstance().downloadBundle(effect, () -> removeEffect(effect));

        notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void startLoadingAnimation(View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        view.startAnimation(animation);
    }

    private void stopLoadingAnimation(View view) {
        view.clearAnimation();
    }

    @Override
    public void onBindViewHolder(@NotNull HomeRecyclerHolder holder, int position) {
        // Position 0 gets a fixed icon instead of a loaded thumbnail.
        if (position == 0) {
            holder.thumbImage.setImageResource(R.drawable.filter_none_sticker);
        } else {
            imageLoader.displayImage(effects.get(position).getThumbUrl(), holder.thumbImage);
        }

        Effect effect = effects.get(position);
        // Effects with an empty bundle name count as downloaded, so they never show a badge or
        // spinner.
        boolean isDownloaded = ARStickerManager.getInstance().isBundleDownloaded(effect);
        // 根据 selectedEffects 判断是否正在下载
        if (isDownloaded) {
            holder.downloadIcon.setVisibility(View.GONE);
            holder.progressImage.setVisibility(View.GONE);
        } else if (selectedEffects.contains(effect)) {
            holder.downloadIcon.setVisibility(View.GONE);
            holder.progressImage.setVisibility(View.VISIBLE);
            startLoadingAnimation(holder.progressImage);
        } else {
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.progressImage.setVisibility(View.GONE);
            stopLoadingAnimation(holder.progressImage);
        }
        // The lambda captures isDownloaded and position at bind time. This stays current because
        // every state change rebinds all cells.
        holder.thumbImage.setOnClickListener((v -> {
            onStickerClick(position, isDownloaded, effect, v);
        }));
        if (selectedPosition == position) {
            holder.thumbImage.setBackgroundResource(R.drawable.sticker_selected);
        } else {
            // A resource id of 0 clears any earlier selection background left on a recycled
            // holder.
            holder.thumbImage.setBackgroundResource(0);
        }
    }

    @NotNull
    @Override
    public HomeRecyclerHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new HomeRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false));
    }

    public void setEffects(List<Effect> effects) {
        this.effects = effects;
        notifyDataSetChanged();
    }

    public void setListener(@Nullable IFaceControlListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    class HomeRecyclerHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        ImageView progressImage;
        ImageView downloadIcon;

        HomeRecyclerHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.img_thumb);
            progressImage = itemView.findViewById(R.id.img_download_process);
            downloadIcon = itemView.findViewById(R.id.img_download_icon);
            // The frame is forced square at thumbSize so cells line up in the grid columns.
            if (thumbSize != 0) {
                View mbottomFrame = itemView.findViewById(R.id.cv_item);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(thumbSize, thumbSize);
                mbottomFrame.setLayoutParams(layoutParams);
            }
        }

    }

    private static class IgnoredBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }
    }

    /**
     * When the player is prepared, it loops playback and starts progress polling 50 ms later. It
     * uses the adapter's mediaPlayer, handler and runnable.
     */
    private static class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {


        ARStickerAdapter adapter;

        @Override
        public void onPrepared(MediaPlayer mp) {
            adapter.mediaPlayer.setLooping(true);
            adapter.mediaPlayer.start();
            adapter.handler.postDelayed(adapter.progressRunnable, 50);
        }

    }
}
