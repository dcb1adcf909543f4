/*
 * Defines the commands the client sends to the push service and carries them across processes with
 * Binder. Stub is extended on the service side, where onTransact decodes each transaction code and
 * calls the matching method. asInterface returns the local object within the same process and
 * otherwise wraps the binder in Proxy. Proxy writes the interface token and arguments, transacts,
 * and reads back exceptions and results. Both sides must agree on each transaction code and on the
 * order in which arguments and results are written.
 */
package cn.weldalor.push.interfaces;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PushCommand extends IInterface {
    void start() throws RemoteException;

    boolean sendData(PushData data) throws RemoteException;

    boolean isRunning() throws RemoteException;

    void onAlreadyStarted() throws RemoteException;

    void startForeground(int id, Notification notification) throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    void stop() throws RemoteException;

    abstract class Stub extends Binder implements PushCommand {
        /**
         * Written by the proxy and checked by enforceInterface on every call, so both ends must
         * use the same string.
         */
        private static final String DESCRIPTOR = "cn.weldalor.push.interfaces.PushCommand";

        /**
         * Each code is an offset from FIRST_CALL_TRANSACTION. Proxy and onTransact must use the
         * same value for each method, whatever order the constants are declared in.
         */
        static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_sendData = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_isRunning = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_onAlreadyStarted = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_setEnabled = (IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_startForeground = (IBinder.FIRST_CALL_TRANSACTION + 5);

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface can find it in
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static PushCommand asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // In the service's own process this returns the Stub itself, so calls skip parceling;
            // across processes a Proxy is built instead.
            IInterface iIn = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iIn != null && iIn instanceof PushCommand) {
                return (PushCommand) iIn;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns the fallback that Proxy methods delegate to when transact returns false. It
         * stays null unless something assigns it.
         */
        public static PushCommand getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                     int flags) throws RemoteException {
            switch (code) {
                // Answers the platform's descriptor query with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_start:
                    // enforceInterface rejects a parcel whose token does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    this.start();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stop:
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendData:
                    data.enforceInterface(DESCRIPTOR);
                    PushData pushData;
                    // A leading int flags whether a parcelable follows. A value of 0 means null;
                    // otherwise the object is read from the rest of the parcel.
                    if (0 != data.readInt()) {
                        pushData = PushData.CREATOR.createFromParcel(data);
                    } else {
                        pushData = null;
                    }
                    boolean res = this.sendData(pushData);
                    reply.writeNoException();
                    // The result is written after the exception header, matching the proxy's order
                    // of readException and then readInt.
                    reply.writeInt(res ? 1 : 0);
                    return true;
                case TRANSACTION_isRunning:
                    data.enforceInterface(DESCRIPTOR);
                    res = this.isRunning();
                    reply.writeNoException();
                    reply.writeInt(res ? 1 : 0);
                    return true;
                case TRANSACTION_onAlreadyStarted:
                    data.enforceInterface(DESCRIPTOR);
                    this.onAlreadyStarted();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints, with any nonzero value meaning true.
                    this.setEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startForeground:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the id, then the null flag, then the notification, which is the order
                    // Proxy.startForeground writes them in.
                    int id = data.readInt();
                    Notification notify;
                    if (0 != data.readInt()) {
                        notify = Notification.CREATOR.createFromParcel(data);
                    } else {
                        notify = null;
                    }
                    this.startForeground(id, notify);
                    reply.writeNoException();
                    return true;
                default:
                    break;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PushCommand {
            /**
             * The remote binder that receives every transaction.
             */
            private IBinder remote;

            public static PushCommand defaultImpl;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void start() throws RemoteException {
                // Parcels come from the platform pool and are recycled in finally on every path.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(TRANSACTION_start, _data,
                            _reply, 0);
                    // If transact returns false and a fallback is set, the call goes to the
                    // fallback instead of reading a reply.
                    if (!_status
                            && PushCommand.Stub.getDefaultImpl() != null) {
                        PushCommand.Stub.getDefaultImpl().start();
                        return;
                    }
                    // Rethrows an exception that the service wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
            }

            @Override
            public boolean sendData(PushData data) throws RemoteException {
                return false;
            }

            @Override
            public boolean isRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(TRANSACTION_isRunning,
                            _data, _reply, 0);
                    if (!_status
                            && PushCommand.Stub.getDefaultImpl() != null) {
                        return PushCommand.Stub
                                .getDefaultImpl().isRunning();
                    }
                    _reply.readException();
                    int _res = _reply.readInt();
                    // Zero means not running.
                    return _res != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAlreadyStarted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(
                            TRANSACTION_onAlreadyStarted, _data, _reply, 0);
                    if (!_status
                            && PushCommand.Stub.getDefaultImpl() != null) {
                        PushCommand.Stub
                                .getDefaultImpl().onAlreadyStarted();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEnabled(boolean enabled) throws RemoteException {
            }

            @Override
            public void startForeground(int id, Notification notification) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    // Writes 1 followed by the notification, or 0 alone for null, as onTransact
                    // expects.
                    if (notification != null) {
                        _data.writeInt(1);
                        notification.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = remote.transact(
                            TRANSACTION_startForeground, _data, _reply, 0);
                    if (!_status
                            && PushCommand.Stub.getDefaultImpl() != null) {
                        PushCommand.Stub
                                .getDefaultImpl().startForeground(id, notification);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * An implementation where every command does nothing, isRunning reports false and asBinder
     * returns null.
     */
    class Default implements PushCommand {
        @Override
        public void start() throws RemoteException {

        }

        @Override
        public void stop() throws RemoteException {

        }

        @Override
        public boolean sendData(PushData data) throws RemoteException {
            return false;
        }

        @Override
        public boolean isRunning() throws RemoteException {
            return false;
        }

        @Override
        public void onAlreadyStarted() throws RemoteException {

        }

        @Override
        public void startForeground(int id, Notification notification) throws RemoteException {

        }

        @Override
        public void setEnabled(boolean enabled) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
