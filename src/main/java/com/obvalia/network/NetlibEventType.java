package com.obvalia.network;

/**
 * Event types that the network layer posts on the event bus (payload: the HttpTask).
 */
public enum NetlibEventType {
    /** The server answered 401 or ret -11: the login token is no longer valid. */
    kEventAuthFail,
    /** The server answered ret -12: the visitor (guest) authorization failed. */
    kVisitorAuthFail,
}
