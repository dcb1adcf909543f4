/*
 * Records one spoken page of a picture book to a cached AMR file, uploads the file, then stores
 * the uploaded URL against the product and page, and reports the result through RecordListener.
 * Status moves from IDLE to RECORDING in startRecord, then to UPLOADING once completeRecord has a
 * usable file, and back to IDLE on success, failure or cancelRecord. The upload and the record-set
 * request run in sequence, because the first request's success starts the second. Both callbacks
 * drop their reply when mSession has changed since the request was sent, and only one recording
 * can be active at a time.
 */
package com.alvevel.reading.product.model;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.alvevel.reading.R;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseui.utils.voice.MediaRecorderFactory;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductRecorder {
    private Context mContext;

    /**
     * Non-null only between a successful create in startRecord and the next stopRecorder, which
     * releases it and sets it back to null.
     */
    private MediaRecorder mRecorder = null;
    private long mRecordingPageId = 0;

    private long mProductId;
    public static final int RECORD_IDLE = 0;
    public static final int RECORD_RECORDING = 1;
    public static final int RECORD_UPLOADING = 2;
    private int mRecordStatus = RECORD_IDLE;
    private long mRecordStartTime = 0;
    /**
     * Bumped by each cancelRecord. Requests capture it when sent and ignore replies when it no
     * longer matches. Example: a request sent with 3, then a cancel makes it 4, so the callback
     * sees 3 != 4 and returns without touching status or files.
     */
    private int mSession = 0;

    private RecordListener mRecordListener;

    public interface RecordListener{
        /**
         * 录音失败回调
         * @param errMsg 错误信息
         */
        void onRecordFailure(String errMsg);

        /**
         * 录音成功回调
         * @param url 音频URL
         * @param evaluation 测评结果
         */
        void onRecordSuccess(String url,AudioSentenceScore evaluation);

        /**
         * 录音状态变化会调
         * @param status 当前录音状态
         */
        void onRecordStatusChanged(int status);
    }

    public void setRecordListener(RecordListener listener)
    {
        mRecordListener = listener;
    }


    public ProductRecorder(Context context){
        // Keeps the application context, so the recorder does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Builds cache/audio/picturebook_page_<pageId>.amr, creating the audio folder if needed. The
     * same page id always maps to the same file, which is how start, upload and delete all find
     * it. mkdir creates only the last folder, so the cache dir itself must already exist.
     */
    private File filePathForPage(long pageId){
        File dir = new File(PathManager.getInstance().getCacheDir());
        dir = new File(dir,"audio");
        if(!dir.exists()){
            dir.mkdir();
        }
        return new File(dir,"picturebook_page_"+pageId+".amr");
    }

    private void deletePageRecordingFile(long pageId){
        File file = filePathForPage(pageId);
        if(file.exists()){
            file.delete();
        }
    }

    /**
     * 是否已经在录音
     */
    public boolean isActiveRecord()
    {
        return mRecordStatus != RECORD_IDLE;
    }

    private void setRecordStatus(int recordStatus)
    {
        // The listener fires only on an actual change, so setting IDLE when already IDLE reports
        // nothing.
        if(mRecordStatus != recordStatus){
            mRecordStatus = recordStatus;
            if(mRecordListener != null){
                mRecordListener.onRecordStatusChanged(mRecordStatus);
            }
        }
    }

    /**
     * 开始录音
     * @param productId 绘本产品id
     * @param pageId 绘本页面id
     * @return 是否成功启动录音
     */
    public boolean startRecord(long productId,long pageId){
        // Rejects the call while recording or uploading, returning false without calling
        // onRecordFailure.
        if(RECORD_IDLE != mRecordStatus){
            LogEx.error("cannot start another record when some recording is proceed");
            return false;
        }
        mProductId = productId;
        try {
            // A thrown exception is only logged; the null check below handles both a throw and a
            // null result.
            mRecorder = MediaRecorderFactory.create(true, true);
        }catch (Exception e){
            LogEx.error("get recorder failure:" + e.getMessage());
        }

        if(null == mRecorder){
            if(mRecordListener != null){
                mRecordListener.onRecordFailure("cannot initialize recorder!");
            }
            return false;
        }

        mRecordingPageId = pageId;
        File filePath = filePathForPage(mRecordingPageId);
        // Any earlier take of this page is removed, so the recorder writes into a fresh empty
        // file.
        if(filePath.exists()){
            filePath.delete();
        }
        try {
            filePath.createNewFile();
        } catch (IOException e) {
            // Failures after create release the recorder through stopRecorder and return false
            // without calling the listener. Status is still IDLE, since it is only set after start
            // succeeds.
            stopRecorder();
            return false;
        }
        mRecorder.setOutputFile(filePath.getAbsolutePath());
        try {
            mRecorder.prepare();
        }catch (Exception e){
            LogEx.error("prepare error:" + e.getMessage());
            stopRecorder();
            return false;
        }
        try {
            mRecorder.start();
        }catch (Exception e){
            LogEx.error("start error:" + e.getMessage());
            stopRecorder();
            return false;
        }
        // Start time is taken only after start() succeeds; completeRecord measures the take from
        // here.
        mRecordStartTime = System.currentTimeMillis();
        setRecordStatus(RECORD_RECORDING);
        return true;
    }

    /**
     * 完成录音,并上传
     */
    public void completeRecord(){
        // Only a RECORDING take can be completed; during UPLOADING or IDLE the call is logged and
        // ignored.
        if(RECORD_RECORDING != mRecordStatus){
            LogEx.error("cannot complete record status error");
            return;
        }
        // Stops and releases before measuring and uploading, so the file is finished before upload
        // reads it.
        stopRecorder();
        // Whole seconds by integer division: 999 ms gives 0 and is reported as too short, while
        // 1500 ms gives 1 and is uploaded with duration 1.
        long duration = (System.currentTimeMillis() - mRecordStartTime)/1000;
        if(duration < 1) {
            UMAnalyticsHelper.reportEventWithTag(mContext, "Book_Record", "录音太短提示弹出");
            doRecordFailure(mContext.getString(R.string.read_record_too_short));
            return;
        }
        uploadAudio(duration);
    }

    private void stopRecorder()
    {
        // Returns at once when no recorder is held, so repeat calls do nothing. An exception from
        // stop() is printed, and release still runs afterwards.
        if(mRecorder == null) return;
        try {
            mRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecorder.release();
        mRecorder = null;
    }

    /**
     * 取消当前录音必须调用此接口取消当前操作
     */
    public void cancelRecord(){
        // May be called in any state. If an upload is in flight, status becomes IDLE here, and
        // its replies are ignored.
        mSession++;
        stopRecorder();
        deletePageRecordingFile(mRecordingPageId);
        mRecordingPageId = 0;
        setRecordStatus(RECORD_IDLE);
    }

    /**
     * Deletes the local file once the URL is stored. A status already IDLE here means the take was
     * cancelled, so success is not reported.
     */
    private void doRecordSuccess(String url,AudioSentenceScore score){
        deletePageRecordingFile(mRecordingPageId);
        mRecordingPageId = 0;
        boolean canceled = mRecordStatus == RECORD_IDLE;
        setRecordStatus(RECORD_IDLE);
        if(null != mRecordListener && !canceled){
            mRecordListener.onRecordSuccess(url,score);
        }
    }

    /**
     * Unlike success, failure is reported to the listener whatever the prior status was.
     */
    private void doRecordFailure(String errMsg){
        deletePageRecordingFile(mRecordingPageId);
        mRecordingPageId = 0;
        setRecordStatus(RECORD_IDLE);
        if(null != mRecordListener){
            mRecordListener.onRecordFailure(errMsg);
        }
    }

    private void uploadAudio(final long duration){
        final File filePath = filePathForPage(mRecordingPageId);
        // An empty file means nothing was captured, so it fails before any network call.
        if(0 == filePath.length()){
            doRecordFailure(mContext.getString(R.string.read_record_failed)
                    +": tmpFile length is zero.");
            return;
        }
        setRecordStatus(RECORD_UPLOADING);
        // Captures the session so a cancel during the upload can be detected in the callback.
        final int session = mSession;
        String defaultUrl = "/upload/picturebook/audio";
        String requestUrl = defaultUrl;
        // With a domain set, the upload goes to a full upload host; otherwise the relative path is
        // used.
        if (!TextUtils.isEmpty(PictureBookDomainManager.INSTANCE.getDomain())) {
            requestUrl = "https://int-upload.picturebook.example/klian" + defaultUrl;
        }
        HttpTaskBuilder builder = new HttpTaskBuilder(requestUrl)
                .setMethod("upload")
                .putParam("busstype","rendavel_picturebook")
                .putParam("format",getAacOutputFormat())
                .setListener(new HttpTask.Listener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        if(session != mSession){
                            return;
                        }
                        HttpEngine.Result result = task.result;
                        if(result.success){
                            try {
                                // The returned url feeds the second request. A missing url key
                                // throws JSONException and ends as a failure.
                                modifyPageAudioUrl(result.data.getString(URL), duration);
                            }
                            catch (JSONException e){
                                doRecordFailure("json exception:" + e.getMessage());
                            }
                        }
                        else{
                            doRecordFailure(result.getErrorMessage());
                        }
                    }
                });
        // Sends the AMR file as the form field "data".
        HttpEngine.UploadFile file = new HttpEngine.UploadFile(filePath, "data", "audio/amr");
        builder.addUploadFile(file);
        builder.build();
    }

    public static final String URL = "url";
    public static final String JSONEXCEPTION = "json exception:";

    private void modifyPageAudioUrl(final String url,long duration){
        // A fresh capture for the second request, so a cancel between the two requests is also
        // caught.
        final int session = mSession;
        JSONObject params = new JSONObject();
        try {
            params.put("productid",mProductId);
            params.put("pageid",mRecordingPageId);
            params.put(URL,url);
            params.put("duration",duration);
            params.put("version",1);
        }
        catch (JSONException e){
            doRecordFailure(JSONEXCEPTION + e.getMessage());
            return;
        }

        // The domain is prefixed as is, so an empty domain leaves a relative path. A non-empty
        // domain also switches to the task path.
        String pictureBookDomain = PictureBookDomainManager.INSTANCE.getDomain();
        String recordPath = "/ugc/picturebook/product/record/set";
        if (!TextUtils.isEmpty(pictureBookDomain)){
            recordPath = "/ugc/picturebook/task/product/record/set";
        }

        HttpTaskBuilder builder = new HttpTaskBuilder(pictureBookDomain + recordPath)
                .putParams(params)
                .setListener(new HttpTask.Listener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        if(session != mSession){
                            return;
                        }
                        HttpEngine.Result result = task.result;
                        if(result.success){
                            // evaluation stays null when ext or ext.evaluation is absent, and
                            // success is still reported with that null score.
                            JSONObject extObject = result.data.optJSONObject("ext");
                            AudioSentenceScore evaluation = null;
                            if(extObject != null){
                                JSONObject evaluationObject = extObject.optJSONObject("evaluation");
                                if(evaluationObject != null){
                                    evaluation = new AudioSentenceScore();
                                    evaluation.parse(evaluationObject);
                                }
                            }
                            doRecordSuccess(url,evaluation);
                        }
                        else{
                            doRecordFailure(result.getErrorMessage());
                        }
                    }
                })
                ;
        builder.build();
    }


    /**
     * 获取录音使用的语音格式
     * @return 语音格式
     */
    public static String getAacOutputFormat(){
        // Returns "adts" when the factory reports AAC-in-MP4 support, otherwise "mpeg4". The
        // upload sends this value as its format parameter.
        String acc = "adts";
        if(!MediaRecorderFactory.isAacMp4Supported()){
            acc = "mpeg4";
        }
        return acc;
    }
}
