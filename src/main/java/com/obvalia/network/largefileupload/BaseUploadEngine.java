/*
 * Carries out UploadEngine's server steps by posting to paths under baseUrl through an HttpEngine.
 * The steps are a whole-file MD5 check, a sample MD5 check, block setup, per-block upload,
 * completion and single-request upload. Each step builds a JSON body and returns parsed data on
 * success. On failure it reports the error and throws either FatalUploadException or
 * EntireFileException. All network traffic goes through the three protected request methods, which
 * a subclass can override.
 */
package com.obvalia.network.largefileupload;

import android.text.TextUtils;

import com.obvalia.network.BoreeUtils;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.LogEx;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.FileNameMap;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseUploadEngine extends UploadEngine {
    private String baseUrl;
    private HttpEngine httpEngine;
    /**
     * While false, uploadOnce never guesses a content type from the file name.
     */
    private static boolean useMimeLookup = false;

    public BaseUploadEngine(String baseUrl, HttpEngine httpEngine) {
        this.baseUrl = baseUrl;
        this.httpEngine = httpEngine;
    }

    private boolean isRetryable(int error) {
        // Returns false only for codes 1000, 1001 and 1002: -3 gives true, 1001 gives false, and
        // 500 gives true.
        return this.isEntireFileError(error) || error != 1000 && error != 1001 && error != 1002;
    }

    private String buildUrl(String path) {
        // Plain concatenation; every path passed in already starts with "/".
        return this.baseUrl + path;
    }

    @Override
    UploadResult checkAllMd5(String md5, String bussType) throws BaseUploadEngine.UploadEngineException {
        JSONObject body;
        HttpEngine.Result result;
        LogEx.debug("allCheckMd5: " + md5 + " bussType: " + bussType);
        // Rejects an empty MD5 before any request is sent.
        if (md5 == null || md5.length() == 0) {
            throw new BaseUploadEngine.FatalUploadException(2, "Md5 cannot be empty");
        }

        body = new JSONObject();
        try {
            body.put("md5", md5);
            body.put("busstype", bussType);
        } catch (JSONException e) {
            throw new BaseUploadEngine.FatalUploadException(2, "JsonException:" + e.getMessage());
        }

        result = requestJson(buildUrl("/upload/allcheck"), body);
        if (!result.success) {
            BoreeUtils.reportRequestError("BaseUploadEngine_allCheck", result, body);
            // Request failures become EntireFileException, with the fatal flag left at its default
            // of false.
            throw new BaseUploadEngine.EntireFileException(3, result.getErrorMessage());
        }
        // Missing "uri" or "md5" fields come back as empty strings, so callers can test hasUri.
        UploadResult uploadResult = UploadResult.fromJson(result.data);
        LogEx.debug("allCheckMd5 result uri: " + result.data);
        return uploadResult;
    }

    @Override
    BlockConfig initBlock(int size) throws BaseUploadEngine.UploadEngineException {
        LogEx.debug("initBlock: " + " size: " + size);

        JSONObject body = new JSONObject();

        try {
            body.put("size", size);
        } catch (JSONException e) {
            throw new BaseUploadEngine.FatalUploadException(2, "JsonException:" + e.getMessage());
        }

        HttpEngine.Result result = requestJson(buildUrl("/upload/blockinit"), body);

        if (!result.success) {
            BoreeUtils.reportRequestError("BaseUploadEngine_initBlock", result, body);
            throw new BaseUploadEngine.EntireFileException(3, result.getErrorMessage());
        }

        JSONObject data = result.data;

        // A missing "uploadid" becomes 0.
        long uploadId = data.optLong("uploadid");
        int blockSize = data.optInt("bsize", 0);
        LogEx.debug("initBlock result, uploadId: " + uploadId + " blockSize:" + blockSize);
        // A zero or missing block size is rejected, because uploadBlock computes file offsets by
        // multiplying by it.
        if (blockSize == 0) {
            throw new BaseUploadEngine.FatalUploadException(3, "blockSize is zero");
        }
        return new BlockConfig(uploadId, blockSize);
    }

    @Override
    boolean sampleCheckMd5(String md5) throws BaseUploadEngine.UploadEngineException {
        LogEx.debug("sampleCheckMd5: " + md5);
        if (md5 == null || md5.length() == 0) {
            throw new BaseUploadEngine.FatalUploadException(2, "Md5 cannot be empty");
        }

        JSONObject body = new JSONObject();

        try {
            body.put("sample", md5);
        } catch (JSONException e) {
            throw new BaseUploadEngine.FatalUploadException(2, "JsonException:" + e.getMessage());
        }

        HttpEngine.Result result = requestJson(buildUrl("/upload/samplecheck"), body);

        if (!result.success) {
            BoreeUtils.reportRequestError("BaseUploadEngine_sampleCheckMD5", result, body);
            // Unlike the other request failures, a failed sample check throws
            // FatalUploadException.
            throw new BaseUploadEngine.FatalUploadException(3, result.getErrorMessage());
        }

        // A missing "issame" field counts as not matching.
        boolean sameMd5 = result.data.optBoolean("issame", false);
        LogEx.debug("sampleCheckMd5 result: " + sameMd5);
        return sameMd5;
    }

    @Override
    void uploadBlock(BlockConfig config, Block block, RandomAccessFile accessFile) throws BaseUploadEngine.UploadEngineException {
        LogEx.debug("uploadBlock, upload id: " + config.getUploadId() + " block at: " + block.getIndex() + " block size:  " + block.getSize());
        JSONObject body = new JSONObject();
        try {
            body.put("uploadid", config.getUploadId());
            body.put("block", block.getIndex());
        } catch (JSONException e) {
            throw new BaseUploadEngine.FatalUploadException(2, "JsonException:" + e.getMessage());
        }
        // The buffer is sized to this block, which can be smaller than the configured block size
        // for the last block.
        byte[] readBytes = new byte[block.getSize()];
        try {
            // Offset is index times block size; block 3 with a block size of 1048576 starts at
            // byte 3145728.
            accessFile.seek(block.getIndex() * config.getBlockSize());
            accessFile.read(readBytes, 0, block.getSize());
        } catch (IOException e) {
            throw new BaseUploadEngine.FatalUploadException(2, "read local file exception:" + e.getMessage());
        }

        HttpEngine.Result result = requestBlockData(buildUrl("/upload/blockdata"), body, "data", readBytes);

        if (result.success) {
            // The returned size is only logged.
            int size = result.data.optInt("size");
            LogEx.debug("uploadBlock, upload id: " + config.getUploadId() + " size: " + size);
            return;
        }

        BoreeUtils.reportRequestError("BaseUploadEngine_uploadBlock", result, body);

        // isRetryable is true for all of -2, -3 and -4, so this exception always has its fatal
        // flag set. Every other code throws FatalUploadException with fatal false.
        if (this.isEntireFileError(result.errorCode)) {
            BaseUploadEngine.UploadEngineException e = new BaseUploadEngine.EntireFileException(3, result.getErrorMessage());
            e.setFatal(this.isRetryable(result.errorCode));
            throw e;
        } else {
            throw new BaseUploadEngine.FatalUploadException(3, result.getErrorMessage());
        }
    }

    @Override
    UploadResult finishUpload(long uploadId, String mimeType, String bussType) throws BaseUploadEngine.UploadEngineException {
        LogEx.debug("uploadFinish, upload id: " + uploadId + " mimeType: " + mimeType + " bussType:" + bussType);
        JSONObject body = new JSONObject();
        try {
            body.put("uploadid", uploadId);
            body.put("conttype", mimeType);
            body.put("busstype", bussType);
        } catch (JSONException e) {
            throw new BaseUploadEngine.FatalUploadException(2, "JsonException:" + e.getMessage());
        }

        HttpEngine.Result result = this.requestJson(this.buildUrl("/upload/blockcomplete"), body);

        if (!result.success) {
            BoreeUtils.reportRequestError("BaseUploadEngine_uploadFinish", result, body);
            BaseUploadEngine.UploadEngineException e = new BaseUploadEngine.EntireFileException(3, result.getErrorMessage());
            // The flag is false only for codes 1000, 1001 and 1002 and true for every other code.
            e.setFatal(this.isRetryable(result.errorCode));
            throw e;
        } else {
            UploadResult uploadResult = UploadResult.fromJson(result.data);
            LogEx.debug("uploadFinish, result uri: " + uploadResult.getUri() + " md5: " + uploadResult.getMd5());
            return uploadResult;
        }
    }

    @Override
    UploadResult uploadOnce(String bussType, String file, String mimeType) throws BaseUploadEngine.UploadEngineException {
        LogEx.debug("uploadOnce, bussType: " + bussType + " file: " + file);
        JSONObject body = new JSONObject();
        try {
            body.put("busstype", bussType);
        } catch (JSONException e) {
            throw new BaseUploadEngine.FatalUploadException(2, "JsonException:" + e.getMessage());
        }
        if (TextUtils.isEmpty(mimeType)) {
            if (useMimeLookup){
                FileNameMap fileNameMap = URLConnection.getFileNameMap();
                mimeType = fileNameMap.getContentTypeFor(file);
            }
        }
        HttpEngine.UploadFile uploadFile;

        // With no content type, the file goes up using the constructor that takes none.
        if (TextUtils.isEmpty(mimeType)) {
            LogEx.debug(" UploadFile without contentType ");
            uploadFile = new HttpEngine.UploadFile(new File(file), "data");
        } else {
            LogEx.debug(" UploadFile with contentType ");
            uploadFile = new HttpEngine.UploadFile(new File(file), "data", mimeType);
        }
        HttpEngine.Result result = this.requestUpload(this.buildUrl("/upload/once"), body, uploadFile);

        if (!result.success) {
            BoreeUtils.reportRequestError("BaseUploadEngine_uploadOnce", result, body);
            BaseUploadEngine.UploadEngineException e = new BaseUploadEngine.EntireFileException(3, result.getErrorMessage());
            e.setFatal(this.isRetryable(result.errorCode));
            throw e;
        } else {
            UploadResult data = UploadResult.fromJson(result.data);
            LogEx.debug("uploadOnceFinish, result:" + data.getUri());
            return data;
        }
    }

    protected HttpEngine.Result requestJson(String url, JSONObject body) {
        // Synchronous call; the upload steps run in sequence on the caller's thread.
        return httpEngine.postJson(url, body);
    }

    protected HttpEngine.Result requestUpload(String url, JSONObject body, HttpEngine.UploadFile file) {
        return httpEngine.uploadSingleFile(url, file, body);
    }

    protected HttpEngine.Result requestBlockData(String url, JSONObject body, String filename, byte[] data) {
        return httpEngine.uploadFile(url, filename, data, body);
    }

    private boolean isEntireFileError(int error) {
        // The three codes that raise EntireFileException in uploadBlock.
        return error == -2 || error == -3 || error == -4;
    }

}
