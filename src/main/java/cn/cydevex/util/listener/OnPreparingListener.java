package cn.cydevex.util.listener;

import cn.cydevex.util.XCMediaPlayer;

/**
 * Told when an XCMediaPlayer starts preparing its source.
 */
public interface OnPreparingListener {
    void onPreparing(XCMediaPlayer player);
}
