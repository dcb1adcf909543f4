/*
 * Shows a white board page as an image with a drawing layer stacked over it, and lets the user
 * draw lines that live only in this view. Once setWhiteBoardManager attaches this view as the
 * Display, WhiteBoardManager calls showContent and showPhoto on it. Each page change stops any
 * audio, clears the lines and resets the play and clear buttons through the listeners. Audio state
 * lives in audioPlaying and audioUrl, which togglePlay, stopAudio and the playback callbacks
 * share; the callbacks return to the UI thread with post. report and log send only after their tag
 * has been set.
 */
package com.rendavel.classroom.old.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.baselogic.whiteboard.model.InnerContent;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.log.TKLog;
import com.obvalia.log.Param;
import com.rendavel.classroom.base.helper.MediaHelper;
import com.rendavel.classroom.old.manager.WhiteBoardManager;
import com.rendavel.rtc.callback.RtcCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The old classroom's white board: the page (a photo, with its recorded audio) and the lines drawn
 * on it in the chosen colour. The screen hears of the page's audio, of pictures to send and of the
 * board being cleared through the listeners.
 */
public class ClassRoomWhiteBoardControllerView extends FrameLayout implements WhiteBoardManager.Display {
    public interface OnPhotoTagAction {
        void sendPhotoToRoom(InnerPhoto photo);
    }

    public interface OnClickChangePhoto {
        void openCoursewareSelector();
    }

    public interface OnPhotoAudioAction {
        void setVoicePlayVisible(boolean visible);

        void setPlayButtonState(boolean playing);
    }

    public interface OnCourseWareChangeListener {
        void setClearButtonState(boolean cleared);

        void resetWhiteBoard();

        void onPaintColorSelected(int paintColor, boolean changeClassroomPaintColor);
    }

    /** Floating videos are 4:3 upright (height over width). */
    private static final float FLOATING_VIDEO_RATIO = 4f / 3f;

    private final ImageView photoView;
    private final DrawingView drawingView;
    private OnPhotoTagAction photoTagAction;
    private OnClickChangePhoto clickChangePhoto;
    private OnPhotoAudioAction photoAudioAction;
    private OnCourseWareChangeListener courseWareChangeListener;
    private WhiteBoardManager whiteBoardManager;
    /**
     * Set only in showContent, so a page shown through showPhoto alone leaves the previous content
     * here.
     */
    private InnerContent currentContent;
    /**
     * Replaced on every showPhoto; when it is null or empty, togglePlay does nothing.
     */
    private String audioUrl;
    private boolean audioPlaying;
    private boolean showControlButtonsForTeacher;
    private boolean needCorner;
    private String umengEvent = "";
    private String tkLogTag = "";
    private long roomId;
    private ArrayList<Integer> colorList = new ArrayList<>();

    public ClassRoomWhiteBoardControllerView(Context context) {
        this(context, null);
    }

    public ClassRoomWhiteBoardControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        drawingView = new DrawingView(context);
        // Added after photoView, so the drawing layer is drawn on top and receives touches first.
        addView(drawingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUmengEvent(String event) {
        umengEvent = event == null ? "" : event;
    }

    public void setTKLogTag(String tag) {
        tkLogTag = tag == null ? "" : tag;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setOnPhotoTagAction(OnPhotoTagAction action) {
        photoTagAction = action;
    }

    public void setOnClickChangePhoto(OnClickChangePhoto action) {
        clickChangePhoto = action;
    }

    public void setOnPhotoAudioAction(OnPhotoAudioAction action) {
        photoAudioAction = action;
    }

    public void setOnCourseWareChangeListener(OnCourseWareChangeListener listener) {
        courseWareChangeListener = listener;
    }

    public void setShowControlButtonsForTeacher(boolean show) {
        showControlButtonsForTeacher = show;
    }

    public void setNeedCorner(boolean needCorner) {
        this.needCorner = needCorner;
        setClipToOutline(needCorner);
    }

    public void setWhiteBoardManager(WhiteBoardManager manager) {
        whiteBoardManager = manager;
        if (manager != null) {
            manager.setDisplay(this);
            // Keeps the current course ware and page, prepares its web packages and shows the
            // current page in this view.
            manager.refresh(false, true, false);
        }
    }

    public float getCurrentFloatingVideoRatio() {
        return FLOATING_VIDEO_RATIO;
    }

    public InnerContent getCurrentContent() {
        // Before any content has been shown, returns a new photo content with an empty url instead
        // of null.
        return currentContent != null ? currentContent : InnerContent.fromPhoto("", null);
    }

    public void setCanDrawLines(boolean canDraw) {
        drawingView.enabled = canDraw;
    }

    public void setColorList(ArrayList<Integer> colors) {
        colorList = colors == null ? new ArrayList<>() : colors;
    }

    /**
     * @param notify also tell the screen, which passes the colour on to the room
     */
    public void setPaintColor(int color, boolean notify) {
        // OR-ing with 0xff000000 forces full alpha, so 0x3366cc becomes opaque 0xff3366cc; the
        // listener still gets the colour as it was passed in.
        drawingView.paint.setColor(0xff000000 | color);
        if (notify && courseWareChangeListener != null) {
            courseWareChangeListener.onPaintColorSelected(color, true);
        }
    }

    public void selectColor(int color) {
        setPaintColor(color, true);
    }

    @Override
    public void showContent(InnerContent content) {
        currentContent = content;
        // A photo takes priority over web content. For a photo, the content's own audio is used
        // unless it is empty, in which case the photo's audio url is used. Content with neither a
        // photo nor web content shows nothing new, but currentContent is still updated.
        InnerPhoto photo = content.getInnerPhoto();
        if (photo != null) {
            showPhoto(photo.getOriginUrl(), TextUtils.isEmpty(content.getAudio()) ? photo.getAudioUrl() : content.getAudio());
        } else if (content.getInnerWeb() != null) {
            showPhoto(content.getInnerWeb().getFilepath(), content.getAudio());
        }
    }

    /**
     * Shows a page: the drawing is cleared and a page with audio gets the play button.
     */
    @Override
    public void showPhoto(String url, String audio) {
        // Stops the previous page's audio before the page changes.
        stopAudio();
        if (!TextUtils.isEmpty(url)) {
            // An empty url leaves the previous image in place; the lines and the audio are still
            // reset below.
            ImageLoaderImpl.getInstance().displayImage(url, photoView);
        }
        audioUrl = audio;
        // Lines belong to the page they were drawn on, so they are cleared whenever a page is
        // shown.
        drawingView.clear();
        if (photoAudioAction != null) {
            photoAudioAction.setVoicePlayVisible(!TextUtils.isEmpty(audio));
            photoAudioAction.setPlayButtonState(false);
        }
        if (courseWareChangeListener != null) {
            courseWareChangeListener.setClearButtonState(false);
        }
        log("show " + url);
    }

    public void selectPicture() {
        report("select picture");
        if (clickChangePhoto != null) {
            clickChangePhoto.openCoursewareSelector();
        }
    }

    /**
     * With lines drawn the board is cleared (here and in the room); otherwise the page is shown
     * again.
     */
    public void refresh() {
        report("refresh");
        // With lines on the board, only the lines are cleared and the listener resets the room's
        // board; otherwise the manager shows the current page again.
        if (drawingView.hasLines()) {
            drawingView.clear();
            if (courseWareChangeListener != null) {
                courseWareChangeListener.resetWhiteBoard();
                courseWareChangeListener.setClearButtonState(false);
            }
        } else if (whiteBoardManager != null) {
            whiteBoardManager.refresh(false, true, false);
        }
    }

    public void togglePlay() {
        if (audioPlaying) {
            stopAudio();
            return;
        }
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        // The button switches to playing before playback starts; success and failure both switch
        // it back to stopped on the UI thread.
        showAudioPlaying();
        MediaHelper.playAudio(audioUrl, false, new RtcCallback() {
            @Override
            public void onSuccess(Param param) {
                post(ClassRoomWhiteBoardControllerView.this::showAudioStopped);
            }

            @Override
            public void onFailure(String app, String message, int code) {
                post(ClassRoomWhiteBoardControllerView.this::showAudioStopped);
            }
        });
    }

    public void showAudioPlaying() {
        audioPlaying = true;
        if (photoAudioAction != null) {
            photoAudioAction.setPlayButtonState(true);
        }
    }

    public void showAudioStopped() {
        audioPlaying = false;
        if (photoAudioAction != null) {
            photoAudioAction.setPlayButtonState(false);
        }
    }

    private void stopAudio() {
        // MediaHelper.stopAll is called only while this view's audio is marked as playing.
        if (audioPlaying) {
            MediaHelper.stopAll();
            showAudioStopped();
        }
    }

    public void onPause() {
        stopAudio();
    }

    public void onResume() {
    }

    public void release() {
        // Releasing the manager stops its draw-state loop and drops its display; clearing the
        // reference makes later refresh calls skip the manager.
        stopAudio();
        if (whiteBoardManager != null) {
            whiteBoardManager.release();
            whiteBoardManager = null;
        }
    }

    /**
     * Called on ACTION_UP, so the clear button turns on once a stroke is finished.
     */
    private void onLineDrawn() {
        if (courseWareChangeListener != null) {
            courseWareChangeListener.setClearButtonState(true);
        }
    }

    private void report(String action) {
        if (!TextUtils.isEmpty(umengEvent)) {
            UMAnalyticsHelper.reportEventWithTag(getContext(), umengEvent, action);
        }
    }

    private void log(String message) {
        if (!TextUtils.isEmpty(tkLogTag)) {
            TKLog.reportMessage(tkLogTag, "room " + roomId + ": " + message);
        }
    }

    /** The lines drawn on the page. */
    private class DrawingView extends View {
        /**
         * Shared by every stroke; onDraw switches its colour per stroke and then restores the
         * selected colour.
         */
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * paths and colors are parallel lists: index i of colors holds the colour of path i at the
         * moment it was started.
         */
        final List<Path> paths = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();
        /**
         * False until setCanDrawLines(true), so drawing is off by default.
         */
        boolean enabled;

        DrawingView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Starting stroke colour until setPaintColor changes it.
            paint.setColor(0xffff3b3b);
        }

        boolean hasLines() {
            return !paths.isEmpty();
        }

        void clear() {
            paths.clear();
            colors.clear();
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false lets the touch go on to the views underneath.
            if (!enabled) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    Path path = new Path();
                    path.moveTo(event.getX(), event.getY());
                    paths.add(path);
                    // Recording the colour when the stroke starts means a later colour change does
                    // not recolour strokes already drawn.
                    colors.add(paint.getColor());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Guards against a MOVE that arrives without a preceding DOWN.
                    if (!paths.isEmpty()) {
                        paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    onLineDrawn();
                    break;
                default:
                    break;
            }
            invalidate();
            // Returning true keeps this view receiving the rest of the gesture's events.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int current = paint.getColor();
            for (int i = 0; i < paths.size(); i++) {
                paint.setColor(colors.get(i));
                canvas.drawPath(paths.get(i), paint);
            }
            // Restores the selected colour so the next stroke starts with it and not with the last
            // stroke's colour.
            paint.setColor(current);
        }
    }
}
