/*
 * Declares the server steps of a block-based upload and the exceptions they throw. The exception
 * classes are inner, non-static classes, so creating one needs an enclosing UploadEngine instance.
 * Every exception keeps only its message and a fatal flag, and the code passed to its constructor
 * is not stored. FatalUploadException sets the flag to false, and a caller can change it later
 * through setFatal.
 */
package com.obvalia.network.largefileupload;

import java.io.RandomAccessFile;

public abstract class UploadEngine {
    abstract UploadResult checkAllMd5(String md5, String bussType) throws UploadEngineException;

    abstract BlockConfig initBlock(int size) throws UploadEngineException;

    abstract boolean sampleCheckMd5(String sample) throws UploadEngineException;

    abstract void uploadBlock(BlockConfig config, Block block, RandomAccessFile file) throws UploadEngineException;

    abstract UploadResult finishUpload(long uploadId, String mimeType, String bussType) throws UploadEngineException;

    abstract UploadResult uploadOnce(String bussType, String filePath, String mimeType) throws UploadEngineException;

    public class BlockUploadException extends UploadEngine.UploadEngineException {
        protected BlockUploadException() {
            // Created with code 0 and a null message.
            super(0, null);
        }
    }

    public class FatalUploadException extends UploadEngine.UploadEngineException {

        public FatalUploadException(int code, String message) {
            super(code, message);
            // Matches the field's default; setFatal can still change it afterward.
            super.setFatal(false);
        }
    }

    public class EntireFileException extends UploadEngine.UploadEngineException {

        public EntireFileException(int code, String message) {
            super(code, message);
        }
    }

    public abstract class UploadEngineException extends Exception {
        /**
         * Changed only through setFatal.
         */
        private boolean fatal = false;

        public UploadEngineException(int code, String message) {
            // The code argument is dropped; only the message reaches Exception.
            super(message);
        }

        public boolean isFatal() {
            return this.fatal;
        }

        public void setFatal(boolean fatal) {
            this.fatal = fatal;
        }
    }
}
