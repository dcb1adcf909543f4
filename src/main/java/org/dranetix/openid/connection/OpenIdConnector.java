package org.dranetix.openid.connection;

import org.dranetix.openid.IOpenId;

/**
 * The state of one binding to the OpenID service: the service once OpenIdServiceConnection is
 * connected (null before and after), and the lock that the connection notifies when it arrives.
 */
public class OpenIdConnector {
    public final Object lock = new Object();

    public volatile IOpenId service;
}
