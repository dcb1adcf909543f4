/*
 * Gets the remote interface from the bound binder, stores it in the connector's service field,
 * then wakes a thread waiting on the connector's lock; a disconnect clears the field again.
 */
package org.dranetix.openid.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.dranetix.openid.IOpenId;

public class OpenIdServiceConnection implements ServiceConnection {

    public final OpenIdConnector connector;

    public OpenIdServiceConnection(OpenIdConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.connector.service = IOpenId.OpenIdStub.asInterface(binder);
        // service is assigned before notify so that a woken waiter finds it. notify wakes only one
        // waiter and has no effect if nothing is waiting yet.
        synchronized (this.connector.lock) {
            this.connector.lock.notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.connector.service = null;
    }
}
