/*
 * Implements the client side of a Binder interface whose single call sends three strings and gets
 * one string back. asInterface returns the local implementation when the binder lives in the same
 * process, and otherwise wraps it in a proxy that marshals each call into Parcels.
 */
package org.dranetix.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenId extends IInterface {
    abstract class OpenIdStub extends Binder implements IOpenId {
        public static IOpenId asInterface(IBinder binder) {
            if (binder == null) return null;
            // The token must be the same string that getOpenId writes and that the remote side
            // checks, or local lookup and remote calls will not match.
            IInterface ii = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (ii != null && ii instanceof IOpenId) return (IOpenId) ii;
            else return new OpenIdProxy(binder);
        }

        public static class OpenIdProxy implements IOpenId {
            public IBinder remote;

            public OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getOpenId(String pkg, String param, String sign) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(pkg);
                    data.writeString(param);
                    data.writeString(sign);
                    // Transaction code 1 with flags 0 is a blocking call that waits for the reply;
                    // readException rethrows any exception the remote side reported before the
                    // string is read.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
