package com.obvalia.baselogic.constants;

/** Event types asking the home page to refresh or scroll. */
public enum HomePageEventType {
    RefreshHomePage,
    RefreshHomeCourse,
    RefreshCoinMall,
    ScrollHome,
}
