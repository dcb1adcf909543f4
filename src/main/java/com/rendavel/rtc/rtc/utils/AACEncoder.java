/*
 * Encodes raw PCM frames from a queue into an AAC-LC file with ADTS headers, on whatever thread
 * runs this Runnable. run() opens outputPath for appending and loops while running is true, taking
 * frames with takeFrame and passing each to encodeFrame. The first frame's sample rate and channel
 * count configure the MediaCodec encoder lazily. Each encoded output buffer is copied behind a
 * 7-byte ADTS header and written to the file. When the loop ends, the file is closed, the codec is
 * stopped and released, and notifyFinished is posted through ThreadHelper.
 */
package com.rendavel.rtc.rtc.utils;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.obvalia.log.TKLog;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

@TargetApi(21)
public class AACEncoder implements Runnable {
    private static final String TAG = AACEncoder.class.getSimpleName();
    private MediaCodec codec;

    /**
     * Makes an init failure get reported only once per encoder, although init is retried on every
     * later frame while codec stays null.
     */
    private boolean loggedInitFailure;

    public final static class AudioFrameData {
        public byte[] bytes;

        public int sampleRate;

        public int channels;
    }

    public interface OnEncodeFinishedCallback {
        /**
         * 编码结果回调
         * @param path 编码结果路径
         */
        void onEncodeFinished(String path);
    }

    public AACEncoder() {
        // These are the ADTS sampling-frequency indexes, for example 44100 Hz maps to 4;
        // getSampleRateIndex falls back to 4 for any rate not listed.
        sampleRateIndexes.put(96000, 0);
        sampleRateIndexes.put(88200, 1);
        sampleRateIndexes.put(64000, 2);
        sampleRateIndexes.put(48000, 3);
        sampleRateIndexes.put(44100, 4);
        sampleRateIndexes.put(32000, 5);
        sampleRateIndexes.put(24000, 6);
        sampleRateIndexes.put(22050, 7);
        sampleRateIndexes.put(16000, 8);
        sampleRateIndexes.put(12000, 9);
        sampleRateIndexes.put(11025, 10);
        sampleRateIndexes.put(8000, 11);
        sampleRateIndexes.put(7350, 12);

        // Channel counts map to the ADTS channel configuration, which equals the count except that
        // 8 channels maps to 7; any other count falls back to 1.
        channelConfigs.put(1, 1);
        channelConfigs.put(2, 2);
        channelConfigs.put(3, 3);
        channelConfigs.put(4, 4);
        channelConfigs.put(5, 5);
        channelConfigs.put(6, 6);
        channelConfigs.put(8, 7);
    }

    /**
     * Volatile because notifyFinished runs on the thread ThreadHelper posts to, not the encoding
     * thread.
     */
    private volatile OnEncodeFinishedCallback callback;

    private Map<Integer, Integer> sampleRateIndexes = new HashMap<>();
    private Map<Integer, Integer> channelConfigs = new HashMap<>();

    private MediaCodec.BufferInfo bufferInfo;
    private volatile boolean running;
    private String outputPath;
    private ArrayBlockingQueue<AudioFrameData> frameQueue;

    // Writes the 7-byte ADTS header in front of an encoded AAC frame
    private void writeAdtsHeader(byte[] packet, int packetLength, AudioFrameData rawData) {
        // AACObjectLC is 2, so profile - 1 = 1 fills the two ADTS profile bits as 01.
        int profile = getProfile();      //AAC LC Profile
        int freqIdx = getSampleRateIndex(rawData);
        int chanCfg = getChannelConfig(rawData);

        // 0xFFF9 is the 12-bit sync word followed by MPEG-2 ID, layer 0 and protection_absent = 1,
        // which is why the header is 7 bytes with no CRC.
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        // The 13-bit frame length includes the 7 header bytes. For example, with 44100 Hz, 2
        // channels and 371 payload bytes, the length is 378. The bytes are then 0x50, 0x80, 47 and
        // 95.
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLength >> 11));
        packet[4] = (byte) ((packetLength & 0x7FF) >> 3);
        // The low 5 bits of 0x1F and the top 6 bits of 0xFC set the 11-bit buffer fullness to all
        // ones; the last two bits of 0 mean one raw data block per frame.
        packet[5] = (byte) (((packetLength & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    private int getChannelConfig(AudioFrameData rawData) {
        Integer integer = channelConfigs.get(rawData.channels);
        return integer == null ? 1 : integer;
    }

    private int getSampleRateIndex(AudioFrameData rawData) {
        Integer integer = sampleRateIndexes.get(rawData.sampleRate);
        return integer == null ? 4 : integer;
    }

    private void encodeFrame(AudioFrameData rawData, FileOutputStream stream) {
        try {
            // The codec is created from the first frame that arrives. If that fails, the frame is
            // dropped and the next frame tries again.
            if (null == codec && !initCodec(rawData)) {
                if (!loggedInitFailure) {
                    loggedInitFailure = true;
                    TKLog.reportMessage(TAG, "init mediaCodec failure");
                }
                return;
            }

            byte[] data = rawData.bytes;
            // The timeout is in microseconds. If no input buffer frees up within 100 µs, the input
            // is not queued and this frame's audio is lost. A frame larger than the buffer throws
            // at put and is caught below.
            int index = codec.dequeueInputBuffer(100);

            if (index >= 0) {
                ByteBuffer buffer = codec.getInputBuffer(index);
                if (null != buffer) {
                    buffer.clear();
                    buffer.put(data);
                    buffer.limit(data.length);
                }
                // Every input is queued with presentation time 0 and no flags, so the encoder
                // never receives end-of-stream here.
                codec.queueInputBuffer(index, 0, data.length, 0, 0);
            }

            // Drains every output buffer that is ready now. Any negative index, including a
            // format-change notice, ends the drain until the next frame.
            index = codec.dequeueOutputBuffer(bufferInfo, 100);

            while (index >= 0) {
                ByteBuffer buffer = codec.getOutputBuffer(index);
                // Codec-config buffers are skipped because the ADTS header already carries
                // profile, rate and channels.
                if (null != buffer && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    byte[] outData = new byte[bufferInfo.size + 7];
                    writeAdtsHeader(outData, outData.length, rawData);
                    buffer.position(bufferInfo.offset);
                    buffer.get(outData, 7, bufferInfo.size);
                    buffer.clear();
                    stream.write(outData);
                }
                // Each dequeued output buffer must be released back to the codec, written or not,
                // or the encoder runs out of output buffers.
                codec.releaseOutputBuffer(index, false);
                index = codec.dequeueOutputBuffer(bufferInfo, 100);
            }
        } catch (Throwable e) {
            logError(e);
        }
    }


    private boolean initCodec(AudioFrameData ad) {
        try {
            // The codec is configured once, from the first frame's sample rate and channel count,
            // at 64 kbit/s with input buffers of up to 64 KiB. Later frames reuse this
            // configuration.
            MediaFormat f = MediaFormat.createAudioFormat("audio/mp4a-latm", ad.sampleRate, ad.channels);
            f.setInteger(MediaFormat.KEY_AAC_PROFILE, getProfile());
            f.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            f.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 64 * 1024);
            codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
            codec.configure(f, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            bufferInfo = new MediaCodec.BufferInfo();
            Log.e(TAG, "init success");
            return true;
        } catch (Throwable th) {
            logError(th);
            // Releasing a partly set-up codec and nulling it lets encodeFrame retry init from
            // scratch on the next frame.
            if (null != codec) {
                codec.release();
                codec = null;
            }
        }
        return false;
    }

    private int getProfile() {
        return MediaCodecInfo.CodecProfileLevel.AACObjectLC;
    }

    private void notifyFinished() {
        if (null != callback) {
            callback.onEncodeFinished(outputPath);
        }
    }

    private void logError(Throwable e) {

    }

    private AudioFrameData takeFrame() {
        try {
            // Checking isEmpty first means take() returns at once instead of blocking, and null
            // makes run() loop and poll again.
            if (frameQueue != null && !frameQueue.isEmpty()) {
                AudioFrameData audioFrameData = frameQueue.take();
                Log.e(TAG, "after take, capacity is " + frameQueue.size());
                return audioFrameData;
            }
        } catch (Throwable throwable) {
            logError(throwable);
        }

        return null;
    }

    @Override
    public void run() {
        FileOutputStream stream = null;
        try {
            // Opened in append mode, so output is added after any bytes already in the file.
            stream = new FileOutputStream(outputPath, true);
            Log.e(TAG, "start encode");
            while (true) {
                // running is checked before each frame, so clearing it stops encoding after at
                // most the frame in progress.
                if (!running) {
                    break;
                }

                AudioFrameData f = takeFrame();
                if (null != f) {
                    encodeFrame(f, stream);
                }
            }
            Log.e(TAG, "finish encode");
        } catch (Throwable th) {
            logError(th);
        } finally {
            if (null != stream) {
                try {
                    stream.flush();
                    stream.close();
                } catch (Throwable e) {
                    logError(e);
                }
            }

            if (null != codec) {
                try {
                    // release runs even when stop throws, so the codec's resources are freed
                    // either way.
                    codec.stop();
                } catch (Throwable e) {
                    logError(e);
                }
                codec.release();
                codec = null;
            }

            ThreadHelper.post(AACEncoder.this::notifyFinished);
        }
    }
}
