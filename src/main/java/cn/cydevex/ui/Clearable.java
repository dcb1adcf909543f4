package cn.cydevex.ui;

/**
 * Something that holds references (listeners, bound lists) and can drop them when its owner goes
 * away.
 */
public interface Clearable {
    void clear();
}
