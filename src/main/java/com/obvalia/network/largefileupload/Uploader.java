/*
 * Uploads one local file and reports the outcome to a listener, trying the cheapest route first.
 * upload() opens the file and asks the engine whether the server already has content with the same
 * hash. Files of at most 2 MB go in one request, files over maxFileSize are rejected, and the rest
 * are sent block by block, continuing from a saved record when one exists. The record manager is
 * updated before each block and cleared after the final finish call. Each upload() call overwrites
 * the path, hash, token and block fields that the private methods share.
 */
package com.obvalia.network.largefileupload;

import com.obvalia.utils.FileEx;
import com.obvalia.utils.LogEx;

import java.io.IOException;
import java.io.RandomAccessFile;

public class Uploader {
    private UploadEngine uploadEngine;
    private UploadedFileInfoRecordManager recordManager;
    private Block currentBlock;
    private String filePath;
    private String uploadToken;
    private long fileSize;
    private BlockConfig blockConfig;
    private RandomAccessFile randomAccessFile;
    private OnUploadListener listener;
    private String fileHash;

    /**
     * These gate the retry paths in handleError: a block retry needs resumable, and both kinds
     * need retryCount below maxRetries.
     */
    private boolean resumable = false;
    private int maxRetries = 0;
    private int retryCount = 0;

    private long maxFileSize = 500 * 1024 * 1024; // 500 MB
    /**
     * Set by cancel(), possibly from another thread; it is only polled between steps, and once it
     * is set every notify method stays silent.
     */
    private volatile boolean cancelled = false;

    public Uploader(UploadEngine engine, UploadedFileInfoRecordManager recordManager) {
        this.uploadEngine = engine;
        this.recordManager = recordManager;
    }

    public Uploader setListener(OnUploadListener listener) {
        this.listener = listener;
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    public void upload(final String filePath, final String fileHash, final String uploadToken) {
        this.filePath = filePath;
        this.fileHash = fileHash;
        this.uploadToken = uploadToken;

        try {
            openFile();

            // Checked first for every size; a non-null result means the server already has this
            // content, so nothing is sent.
            UploadResult result = tryInstantUpload();
            if (cancelled) {
                return;
            }

            if (result != null) {
                notifySuccess(result);
                return;
            }

            // Size rules run in this order: up to 2 MB goes in one request, then anything above
            // maxFileSize fails, so the limit only applies on the block path.
            if (fileSize <= 2 * 1024 * 1024) {
                try {
                    UploadResult onceUploadResult = uploadEngine.uploadOnce(uploadToken, filePath, fileHash);
                    notifySuccess(onceUploadResult);
                } catch (UploadEngine.UploadEngineException onceUploadError) {
                    notifyError(onceUploadError);
                }
                return;
            }

            if (fileSize > maxFileSize) {
                notifyError(new FileTooLargeException("File too large", maxFileSize));
                return;
            }

            if (cancelled) {
                return;
            }

            // A saved record for this path resumes at its block; otherwise any old record is
            // dropped and the engine is asked for a new block configuration.
            if (tryResume(filePath)) {
                uploadBlocks();
            } else {
                restartUpload();
            }

        } catch (Exception e) {
            // catch runs before finally, so any retry started from handleError still reads through
            // the open file.
            handleError(e);
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException closeError) {
                    LogEx.debug("close file error: " + closeError.getMessage());
                }
                randomAccessFile = null;
            }
        }
    }

    private void openFile() throws IOException {
        randomAccessFile = new RandomAccessFile(filePath, "r");
        fileSize = randomAccessFile.length();
        LogEx.debug("initFile:" + filePath + "filesize: " + fileSize);
    }

    private void initBlockConfig() throws UploadEngine.UploadEngineException {
        blockConfig = uploadEngine.initBlock((int) (fileSize));

        currentBlock = createBlock(0);
    }

    private void restartUpload() throws UploadEngine.UploadEngineException {
        LogEx.debug("freshUpload: remove unit--> " + filePath);

        // remove old resume unit
        recordManager.removeRecord(filePath);

        initBlockConfig();
        uploadBlocks();
    }

    private void uploadBlocks() throws UploadEngine.UploadEngineException {
        // The record is written before the block is sent, so after an interruption the saved index
        // points at this block and resuming sends it again.
        saveResumeRecord();
        if (cancelled) {
            return;
        }

        LogEx.debug("uploadBlock:" + currentBlock.getIndex() + " size: " + currentBlock.getSize());
        uploadEngine.uploadBlock(blockConfig, currentBlock, randomAccessFile);
        // Progress is the byte offset where this block ends: with block size 4 MB, index 1 and a 6
        // MB block, that is 4 + 6 = 10 MB.
        notifyProgress((int) fileSize, blockConfig.getBlockSize() * currentBlock.getIndex() + currentBlock.getSize());

        if (!hasMoreBlocks()) {
            LogEx.debug("upload finished");
            UploadResult result = uploadEngine.finishUpload(blockConfig.getUploadId(), fileHash, uploadToken);

            // remove old resume unit
            recordManager.removeRecord(filePath);

            notifySuccess(result);
        } else {
            // Recurses once per block, so the call depth grows with the block count.
            currentBlock = createBlock(currentBlock.getIndex() + 1);
            uploadBlocks();
        }
    }

    private Block createBlock(int blockIndex) {
        int plannedBlockSize = getBlockSize(blockIndex);
        LogEx.debug("getBlockAtIndex: " + blockIndex + "size: " + plannedBlockSize + "total:" + fileSize);

        return new Block(filePath, blockIndex, plannedBlockSize);
    }


    /**
     * Whole-file retries increment retryCount and restart with a fresh configuration; block
     * retries resend currentBlock as it is. A failure inside a retry comes back here, and anything
     * that is not retried goes to the listener.
     */
    private void handleError(Exception e) {
        if (canRetryEntireFile(e)) {
            retryCount++;
            try {
                restartUpload();
            } catch (Exception retryError) {
                handleError(retryError);
            }
        } else if (canRetryBlock(e)) {
            try {
                uploadBlocks();
            } catch (Exception retryError) {
                handleError(retryError);
            }
        } else {
            if (e == null) {
                e = new Exception("upload error");
            }
            notifyError(e);
        }
    }

    private boolean hasMoreBlocks() {
        int blockIndex = currentBlock.getIndex();
        // For a 10 MB file with 4 MB blocks, index 0 ends at 4 MB, so more remains. Index 1 is 6
        // MB long and ends at 10 MB, which is not below fileSize, so the loop stops.
        long uploadedSize = blockIndex * blockConfig.getBlockSize() + currentBlock.getSize();
        return uploadedSize < fileSize;
    }

    private void notifyError(Exception e) {
        LogEx.debug("notifyError: " + e.getMessage());

        if (listener != null && !cancelled) {
            listener.onFailure(e);
        }
    }

    private void notifyProgress(int total, int currentValue) {
        LogEx.debug("notifyProgress" + " total: " + fileSize + " progress: " + currentValue);

        if (listener != null && !cancelled) {
            listener.onProgress(total, currentValue);
        }
    }

    private void notifySuccess(UploadResult result) {
        LogEx.debug("notifySuccess: " + result.getUri());

        if (listener != null && !cancelled) {
            listener.onSuccess(result);
        }
    }

    private void saveResumeRecord() {
        LogEx.debug("saveCurrentBlockForResume:" + currentBlock.getIndex() + " size: " + currentBlock.getSize());

        UploadedFileInfoRecordManager.ResumeUnit unit = new UploadedFileInfoRecordManager.ResumeUnit();
        unit.blockSize = blockConfig.getBlockSize();
        unit.blockIndex = currentBlock.getIndex();
        unit.uploadId = blockConfig.getUploadId();
        unit.filePath = filePath;

        recordManager.upsertRecord(unit);
    }

    /**
     * Full-size blocks are handed out while at least two blocks' worth remains, and the next block
     * takes all the rest. With a 10 MB file and 4 MB blocks, index 0 sees 10 MB left and gets 4
     * MB, and index 1 sees 6 MB and gets 6 MB.
     */
    private int getBlockSize(int blockIndex) {
        int uploadBlockSize = blockConfig.getBlockSize();
        long remain = fileSize - uploadBlockSize * blockIndex;
        // the last block also takes the remainder smaller than one block
        if ((int) remain >= uploadBlockSize * 2) {
            return uploadBlockSize;
        } else {
            return (int) remain;
        }
    }

    private boolean canRetryBlock(Exception e) {
        if (cancelled) {
            return false;
        }

        if (!resumable) {
            return false;
        }

        if (retryCount >= maxRetries) {
            return false;
        }

        if (canRetryEntireFile(e)) {
            return false;
        }

        // A block error counts only when its isFatal() is true, and errors that qualify for a
        // whole-file retry are excluded above, so handleError tries that path first.
        if (e instanceof UploadEngine.BlockUploadException) {
            return ((UploadEngine.BlockUploadException) e).isFatal();
        }
        return false;
    }

    private boolean canRetryEntireFile(Exception e) {
        if (cancelled) {
            return false;
        }

        if (retryCount >= maxRetries) {
            return false;
        }

        if (e instanceof UploadEngine.EntireFileException) {
            return ((UploadEngine.EntireFileException) e).isFatal();
        }

        return false;
    }

    /**
     * Rebuilds the block configuration from the saved upload ID and block size instead of asking
     * the engine, and points currentBlock at the saved index.
     */
    private boolean tryResume(String filePath) {
        LogEx.debug("tryResume:" + filePath);

        UploadedFileInfoRecordManager.ResumeUnit unit = recordManager.findRecord(filePath);
        if (unit == null) {
            return false;
        }

        long uploadId = unit.uploadId;
        int blockSize = unit.blockSize;

        blockConfig = new BlockConfig(uploadId, blockSize);
        currentBlock = createBlock(unit.blockIndex);

        LogEx.debug("resumed:" + filePath);

        return true;
    }

    /**
     * Files of at most 4 KB are checked with their full MD5 straight away. For larger files a
     * quick hash is sent first, and the full MD5 is computed and checked only when that sample
     * check passes. Returns null when the engine's result has no URI.
     */
    private UploadResult tryInstantUpload() throws UploadEngine.UploadEngineException {
        UploadResult result = null;
        if (fileSize <= 4 * 1024) {
            String blockHash = FileEx.getFileMd5ByPath(filePath);
            result = uploadEngine.checkAllMd5(blockHash, uploadToken);
            if (cancelled) {
                return null;
            }
        } else {
            String quickHash = FileEx.getQuickMd5ByPath(filePath);
            if (cancelled) {
                return null;
            }
            boolean sampleCheckOk = uploadEngine.sampleCheckMd5(quickHash);
            if (!sampleCheckOk) {
                return null;
            }
            String blockHash = FileEx.getFileMd5ByPath(filePath);
            result = uploadEngine.checkAllMd5(blockHash, uploadToken);
        }

        return !result.hasUri() ? null : result;
    }

    /**
     * Callbacks run on the thread that called upload(), and each notify method skips them once
     * cancel() has been called.
     */
    public interface OnUploadListener {
        public void onSuccess(UploadResult uploadResult);

        public void onProgress(int total, int currentValue);

        public void onFailure(Exception e);
    }

    /**
     * Passed to onFailure for files above maxFileSize; getMaxSize gives that limit in bytes.
     */
    public static class FileTooLargeException extends Exception {

        private long maxSize;

        FileTooLargeException(String message, long maxSize) {
            super(message);
            this.maxSize = maxSize;
        }

        public long getMaxSize() {
            return maxSize;
        }
    }
}
