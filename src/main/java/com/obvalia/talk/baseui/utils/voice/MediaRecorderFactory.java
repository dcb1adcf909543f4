/*
 * Builds a MediaRecorder that records from the microphone with the first encoder setup the device
 * accepts, trying AAC, AMR-WB and AMR-NB in an order set by the caller. Each failed attempt resets
 * the recorder and restores the audio source, so the next attempt starts from the same state. If
 * all three fail, the recorder is released and null is returned.
 */
package com.obvalia.talk.baseui.utils.voice;

import android.media.MediaRecorder;

import androidx.annotation.Nullable;

import com.obvalia.utils.LogEx;

public class MediaRecorderFactory {

    private enum EncoderType {
        kAac,
        kAmrWb,
        kAmrNb
    }

    @Nullable
    public static MediaRecorder create(boolean preferAac, boolean supportMp4) {
        // Uses 64000 bit/s as the default encoding bit rate.
        return createWithBitRate(preferAac, supportMp4, 64000);
    }

    @Nullable
    public static MediaRecorder createWithBitRate(boolean preferAac, boolean supportMp4, int bitRate) {
        MediaRecorder mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        if (preferAac) {
            // Short-circuit evaluation stops at the first encoder that configures without an
            // exception; e.g. with preferAac true and AAC failing, AMR-WB is tried next.
            if (!configureEncoder(EncoderType.kAac, mediaRecorder, supportMp4)
                    && !configureEncoder(EncoderType.kAmrWb, mediaRecorder, supportMp4)
                    && !configureEncoder(EncoderType.kAmrNb, mediaRecorder, supportMp4)) {
                mediaRecorder.release();
                return null;
            }
        } else {
            if (!configureEncoder(EncoderType.kAmrWb, mediaRecorder, supportMp4)
                    && !configureEncoder(EncoderType.kAac, mediaRecorder, supportMp4)
                    && !configureEncoder(EncoderType.kAmrNb, mediaRecorder, supportMp4)) {
                mediaRecorder.release();
                return null;
            }
        }

        // A bit rate of 0 or below keeps the encoder's default. The output file and prepare() are
        // left to the caller.
        if (bitRate > 0) {
            mediaRecorder.setAudioEncodingBitRate(bitRate);
        }

        return mediaRecorder;
    }

    private static boolean configureEncoder(EncoderType encoderType, MediaRecorder mediaRecorder, boolean supportMp4) {
        try {
            switch (encoderType) {
                case kAac:
                    // isAacMp4Supported() returns false, so this case always picks the MPEG_4
                    // container whatever supportMp4 is.
                    if (isAacMp4Supported() && supportMp4) {
                        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                    } else {
                        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    }
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    mediaRecorder.setAudioSamplingRate(44100);
                    break;
                case kAmrWb:
                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
                    break;
                case kAmrNb:
                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    break;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogEx.info("MediaRecorderFactory.setMediaRecorderEncoder.EncoderType = " + encoderType);
            // reset() returns the recorder to its initial state and clears the audio source, which
            // must be set again before setOutputFormat can be called on the next attempt.
            mediaRecorder.reset();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            return false;
        }

    }

    public static boolean isAacMp4Supported() {
        return false;
    }

}
