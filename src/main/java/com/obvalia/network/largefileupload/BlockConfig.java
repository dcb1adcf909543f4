package com.obvalia.network.largefileupload;

/**
 * What /upload/blockinit answers: the upload id and the block size in bytes.
 */
public class BlockConfig {
    private final long uploadId;
    private final int blockSize;

    public BlockConfig(long uploadId, int blockSize) {
        this.uploadId = uploadId;
        this.blockSize = blockSize;
    }

    public long getUploadId() {
        return uploadId;
    }

    public int getBlockSize() {
        return blockSize;
    }
}
