/*
 * Camera video source that hands each captured frame to a settable VideoConsumer and counts frames
 * for periodic reporting. startCameraEngine also starts a HandlerThread whose VideoFrameCheckTask
 * samples the frame count every second. Each batch of ten samples goes to TKLog together with its
 * average. Publish rotations go to the consumer, preview rotations are stored in the inherited
 * previewRotation field, and display rotation changes are forwarded as onFrameRotation.
 * stopCameraEngine clears the consumer and stops the handler and its thread under frameCheckLock.
 */
package com.rendavel.rtc.rtc.videosource;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.rendavel.rtc.camerakit.capture.CameraEngine;
import com.rendavel.rtc.camerakit.capture.CameraLog;
import com.rendavel.rtc.camerakit.capture.PixelFormat;
import com.rendavel.rtc.rtc.RTCHelper;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;

import org.json.JSONArray;

public class RendavelVideoSource extends CommonVideoSource {
    /**
     * Volatile and read once into a local by each user, so setting or clearing it from another
     * thread cannot cause a null call in the middle of a dispatch.
     */
    private volatile VideoConsumer videoConsumer;

    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Touched only inside VideoFrameCheckTask while holding frameCheckLock; holds the per-second
     * samples of the current batch.
     */
    private JSONArray frameCounts = new JSONArray();
    private volatile int frameCount = 0;

    private VideoConsumer getVideoConsumer() {
        return videoConsumer;
    }

    public interface VideoConsumer {
        void onVideoFrame(byte[] data, int frameLength, int rotationDegree, int rotationPreview, PixelFormat pf);

        void onFrameRotation(int rotation);

        void onPublishRotation(int rotation);
    }

    public RendavelVideoSource(Context context, int cameraType, boolean preview, boolean publish) {
        super(context, cameraType, preview,publish);
    }

    /**
     * Static, so it is shared by every instance. It orders task runs against handler teardown in
     * stopCameraEngine.
     */
    private static final byte[] frameCheckLock = new byte[0];

    private void createHandler() {
        handler = new Handler(handlerThread.getLooper());
    }

    // Samples the frame count every second and reports each batch of 10 samples
    private class VideoFrameCheckTask implements Runnable {
        @Override
        public void run() {
            try {
                synchronized (frameCheckLock) {
                    // A run already waiting on the lock while stopCameraEngine clears the handler
                    // sees null here and does not reschedule itself.
                    if (handler == null) {
                        return;
                    }
                    // Removing pending posts of this task before reposting keeps a single
                    // once-per-second chain running.
                    handler.removeCallbacks(this);
                    // Each sample is the count since the previous sample, because reading also
                    // resets it.
                    frameCounts.put(updateFrameCount(false));
                    // For example, ten samples summing to 295 are reported with an average of 29,
                    // using integer division. A new array then starts the next batch.
                    if (frameCounts.length() >= 10) {
                        int allFrames = 0;
                        for (int i = 0; i < frameCounts.length(); i++) {
                            allFrames += frameCounts.getInt(i);
                        }
                        Param param = new Param();
                        param.put("videoframes", frameCounts);
                        param.put("avarage", allFrames / 10);
                        TKLog.reportParam(8040, param);
                        frameCounts = new JSONArray();
                    }
                    handler.postDelayed(this, 1000);
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void dispatchRotation(int rotationDegree, int rotationPreview) {
        // Each rotation is applied only when RTCHelper.isValidRotation accepts it. A valid publish
        // rotation is only logged when no consumer is set.
        if (RTCHelper.isValidRotation(rotationDegree)) {
            VideoConsumer consumer = getVideoConsumer();
            if (consumer != null) {
                consumer.onPublishRotation(rotationDegree);
            }
            CameraLog.d("publish video rotation received: " + rotationDegree + ", preview: " + false);
        }

        if (RTCHelper.isValidRotation(rotationPreview)) {
            this.previewRotation = rotationPreview;
            CameraLog.d("preview video rotation received: " + rotationPreview + ", preview: " + true);
        }
    }

    /**
     * Synchronized so frame increments and the sampling read-and-reset do not interleave. For
     * example, after 25 increments, false returns 25 and leaves 0.
     */
    private synchronized int updateFrameCount(boolean inc) {
        if (inc) {
            frameCount++;
            return frameCount;
        } else {
            int r = frameCount;
            frameCount = 0;
            return r;
        }
    }

    @Override
    public void startCameraEngine(CameraEngine.Result r) {
        super.startCameraEngine(r);
        // The thread and handler are created only when missing, so a repeated start while running
        // does not add a second sampling task. Stop nulls both, so the next start recreates them.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("VideoSource");
            handlerThread.start();
        }
        if (handler == null) {
            createHandler();
            handler.post(new VideoFrameCheckTask());
        }

    }

    @Override
    public void stopCameraEngine(CameraEngine.Result r) {
        // The consumer is cleared first so frames arriving while the engine stops are not passed
        // on.
        videoConsumer = null;

        super.stopCameraEngine(r);

        synchronized (frameCheckLock) {
            if (handler != null) {
                // Cleared under the lock so any sampling run in progress finishes first, and
                // pending runs are dropped before the thread quits.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
        }
    }

    @Override
    void onCaptureFrame(byte[] data, PixelFormat format, int frameLength, int w, int h) {
        // Frames are counted even when no consumer is set.
        updateFrameCount(true);
        VideoConsumer consumer = getVideoConsumer();
        if (consumer != null) {
            consumer.onVideoFrame(data, frameLength, w, h, format);
        }
    }

    public void setVideoConsumer(VideoConsumer consumer, int publishRotation, int previewRotation) {
        // Setting the consumer before dispatching lets this new consumer receive the publish
        // rotation.
        videoConsumer = consumer;
        CameraLog.d("setVideoConsumer: consumer valid: " + (consumer != null));
        dispatchRotation(publishRotation, previewRotation);
    }

    public void onVideoRotation(boolean preview, int video) {
        boolean valid = RTCHelper.isValidRotation(video);
        CameraLog.d("video rotation received: " + video + ", preview: " + preview + ", valid: " + valid);
        if (valid) {
            // A preview rotation is only stored. A publish rotation goes straight to the current
            // consumer, if any.
            if (preview) {
                this.previewRotation = video;
            } else {
                VideoConsumer consumer = getVideoConsumer();
                if (consumer != null) {
                    consumer.onPublishRotation(video);
                }
            }
        }
    }

    @Override
    void onRotationChanged(int rotation) {
        super.onRotationChanged(rotation);
        VideoConsumer consumer = getVideoConsumer();
        if (consumer != null) {
            consumer.onFrameRotation(rotation);
        }
    }
}
