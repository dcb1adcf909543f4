package com.obvalia.baselogic.classroom

/** Kinds of intensive-reading classroom sessions, sent to the server as their value. */
enum class INTENSIVETYPE(val value: Int) {
    CLASS(0),
    PREVIEW(1),
    REVIEW(2),
    REPLAY(3)
}
