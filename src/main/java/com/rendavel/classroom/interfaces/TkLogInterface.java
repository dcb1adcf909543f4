package com.rendavel.classroom.interfaces;

import org.jetbrains.annotations.NotNull;

/**
 * Something that writes its progress to the TK log under a tag of its own.
 */
public interface TkLogInterface {
    void logTK(@NotNull String message);
}
