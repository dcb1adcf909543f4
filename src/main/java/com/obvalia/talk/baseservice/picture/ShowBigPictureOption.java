/*
 * Holds the settings for a large-picture viewer: a starting position, a count limit, and flags for
 * a save action, an index display and deletion. The object is Serializable, and each setter
 * returns this so that calls can be chained.
 */
package com.obvalia.talk.baseservice.picture;

import java.io.Serializable;

/**
 * 显示大图片Option
 */

public class ShowBigPictureOption implements Serializable {
    /**
     * Defaults are the first picture, a limit of 9, no save action, index shown and no delete, so
     * a caller only sets the values that differ.
     */
    private int position = 0;
    private int maxCount = 9;
    private boolean showSave = false;
    private boolean showIndex = true;
    private boolean allowDelete = false;

    public int getPosition() {
        return position;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isShowSave() {
        return showSave;
    }

    public boolean isShowIndex() {
        return showIndex;
    }

    public boolean isAllowDelete() {
        return allowDelete;
    }

    public ShowBigPictureOption setPosition(int position) {
        this.position = position;
        return this;
    }

    public ShowBigPictureOption setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ShowBigPictureOption setShowSave(boolean showSave) {
        this.showSave = showSave;
        return this;
    }

    public ShowBigPictureOption setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
        return this;
    }

    public ShowBigPictureOption setAllowDelete(boolean allowDelete) {
        this.allowDelete = allowDelete;
        return this;
    }

    /**
     * setIndex and setCurrentIndex both write the same position field as setPosition, so whichever
     * of the three runs last decides the value.
     */
    public ShowBigPictureOption setIndex(int index) {
        return setPosition(index);
    }

    public ShowBigPictureOption setCurrentIndex(int index) {
        return setPosition(index);
    }

    public int getCurrentIndex() {
        return getPosition();
    }

    /**
     * Reads maxCount under another name, so it always equals getMaxCount().
     */
    public int getMaxSelectCount() {
        return getMaxCount();
    }
}
