/*
 * Binder IPC contract with one call, deleteData(pid, paths), in the standard Android AIDL shape.
 * Stub is the receiving side: it tags itself with the descriptor and unpacks incoming transactions
 * into deleteData. Proxy is the calling side: it packs the pid and path list into a Parcel and
 * sends a blocking transaction. asInterface chooses between the local object and a proxy. Both
 * sides must agree on the descriptor and on writing the pid before the list.
 */
package com.obvalia.log.safe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public interface DeleteDataInterface extends IInterface
{
    /**
     * No-op implementation: deleteData does nothing and asBinder returns null.
     */
    class Default implements com.obvalia.log.safe.DeleteDataInterface
    {

        @Override
        public void deleteData(int pid, List<String> path) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements com.obvalia.log.safe.DeleteDataInterface
    {
        /**
         * Written into every request and checked by enforceInterface on receipt. Both ends must
         * use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.obvalia.log.safe.DeleteDataInterface";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.obvalia.log.safe.DeleteDataInterface interface,
         * generating a proxy if needed.
         */
        public static com.obvalia.log.safe.DeleteDataInterface asInterface(IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // When the binder lives in this process, queryLocalInterface returns the stub itself
            // and callers skip parceling. Otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof com.obvalia.log.safe.DeleteDataInterface))) {
                return ((com.obvalia.log.safe.DeleteDataInterface)iin);
            }
            return new com.obvalia.log.safe.DeleteDataInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        public static com.obvalia.log.safe.DeleteDataInterface getDefaultImpl() {
            // Proxy falls back to this when transact reports the call was unhandled. It stays null
            // unless something assigns Proxy.sDefaultImpl.
            return com.obvalia.log.safe.DeleteDataInterface.Stub.Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            String descriptor = DESCRIPTOR;
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Answers the framework's descriptor query.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_deleteData:
                {
                    // Reads fields in exactly the order Proxy writes them: interface token, int
                    // pid, then the string list. writeNoException lets the caller's readException
                    // return normally.
                    data.enforceInterface(descriptor);
                    int pid = data.readInt();
                    ArrayList<String> path = data.createStringArrayList();
                    this.deleteData(pid, path);
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.obvalia.log.safe.DeleteDataInterface
        {
            private IBinder remote;
            Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return this.remote;
            }

            public static com.obvalia.log.safe.DeleteDataInterface sDefaultImpl;

            @Override
            public void deleteData(int pid, List<String> path) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pid);
                    data.writeStringList(path);
                    // Flags 0 make this a blocking call that waits for the service's deleteData to
                    // finish. A false result means the remote did not handle the code, and the
                    // default implementation is used instead if one is set.
                    boolean _status = this.remote.transact(Stub.TRANSACTION_deleteData, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().deleteData(pid, path);
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                }
                finally {
                    // Pooled parcels are returned in finally, so they are recycled even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * First code available to app-defined calls. onTransact and Proxy both use it to identify
         * deleteData.
         */
        static final int TRANSACTION_deleteData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }
    void deleteData(int pid, List<String> path) throws RemoteException;
}
