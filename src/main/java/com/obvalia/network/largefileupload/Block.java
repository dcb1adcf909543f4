package com.obvalia.network.largefileupload;

/**
 * One block of a file in a block upload: its index and its size in bytes. The last block may be
 * larger than the configured block size (it takes the remainder).
 */
public class Block {
    private final String filePath;
    private final int index;
    private final int size;

    public Block(String filePath, int index, int size) {
        this.filePath = filePath;
        this.index = index;
        this.size = size;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getIndex() {
        return index;
    }

    public int getSize() {
        return size;
    }
}
