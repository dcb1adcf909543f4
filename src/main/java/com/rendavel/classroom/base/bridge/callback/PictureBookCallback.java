/*
 * Controls picture books by long id (visibility, enabled, locked, page and flipping) and opens one
 * by url.
 */
package com.rendavel.classroom.base.bridge.callback;

public interface PictureBookCallback {
    void setPictureBookVisible(long id, boolean visible);
    void setPictureBookEnabled(long id, boolean enabled);
    void openPictureBook(String url);
    void setPictureBookLocked(long id, boolean locked);
    void setPictureBookPage(long id, String page);
    void setPictureBookFlipEnabled(long id, boolean enabled);
}
