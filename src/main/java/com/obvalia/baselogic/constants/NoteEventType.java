package com.obvalia.baselogic.constants;

/** Event types of chat notes. */
public enum NoteEventType {
    kDraftCountChanged,
}
