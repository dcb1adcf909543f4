package com.obvalia.network.httpurlcon;

/**
 * Error kinds HttpUrlConnection puts in a Result's message when reading the response fails.
 */
public class HttpUrlConError {
    public enum ErrorCode {
        HTTP_GATEWAY_TIMEOUT,
        NETWORK_IO_ERROR,
        OUT_OF_MEMORY_ERROR,
        UNKNOWN_ERROR,
    }
}
