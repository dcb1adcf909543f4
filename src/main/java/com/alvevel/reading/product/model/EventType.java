package com.alvevel.reading.product.model;

/** Event types of picture-book reading, posted on the event bus. */
public enum EventType {
    kEventPublishSuccess,        //!< 作品发布成功
    kEventShowDictionaryDlg,     //!< 查词框弹出
    kEventDismissDictionaryDlg,  //!< 查词框关闭
}
