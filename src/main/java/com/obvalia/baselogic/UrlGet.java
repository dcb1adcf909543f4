package com.obvalia.baselogic;

/** A screen that shows a web address; crash reports record its path. */
public interface UrlGet {
    String getUrl();
}
