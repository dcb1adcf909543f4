package com.obvalia.baselogic.base;

/** Extra set-up the app runs each time BaseApp initialises. */
public interface IExtraInit {
    void init();
}
