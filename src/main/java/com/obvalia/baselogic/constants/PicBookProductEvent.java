package com.obvalia.baselogic.constants;

/** Event types of picture-book products. */
public enum PicBookProductEvent {
    GetStudyInfoSuccess,
    TaskSubmitSuccess,
}
