/*
 * Defines a binder interface of five int-returning queries, along with the plumbing to call them
 * across processes. Stub is the service-side base: onTransact matches the transaction code, checks
 * the interface token, calls the matching abstract method, and writes a no-exception marker
 * followed by the int. On the client side, asInterface returns a local object when one is
 * registered, or else wraps the binder in Proxy. Proxy marshals each call into a Parcel, transacts
 * synchronously and reads the reply in the same order. Both sides must agree on DESCRIPTOR and the
 * transaction codes, since the codes are the only link between a proxy method and its stub case.
 */
package com.telmemex.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWirelessService extends IInterface
{
    public int getVersion() throws RemoteException;

    public int getSerialNumber() throws RemoteException;

    public int getBatteryLevel() throws RemoteException;

    public int getConfig(String cfg) throws RemoteException;

    public int getState() throws RemoteException;

    /**
     * A subclass supplies the five queries; because it extends Binder, an instance can be handed
     * out as the IBinder of a bound service.
     */
    public static abstract class Stub extends Binder implements IWirelessService
    {
        /**
         * A null binder gives null. If an IWirelessService is registered under DESCRIPTOR in this
         * process, it is returned directly and no marshalling happens; otherwise every call goes
         * through a Proxy over the binder.
         */
        public static IWirelessService asInterface(IBinder obj)
        {
            if (obj == null) return null;

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IWirelessService)
            {
                return (IWirelessService) iin;
            }
            else
            {
                return new Proxy(obj);
            }
        }



        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // Codes not listed here fall through to Binder.onTransact at the end.
            switch (code)
            {
                // Answers the framework's descriptor query; there is no token check, since the
                // caller is asking what the interface is.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_getVersion:
                {
                    // enforceInterface reads the token that the proxy wrote with
                    // writeInterfaceToken and throws SecurityException if it is not DESCRIPTOR.
                    // This refuses a parcel meant for another interface before any method runs.
                    data.enforceInterface(DESCRIPTOR);
                    int ver = this.getVersion();
                    // The no-exception marker must come before the result, because the proxy calls
                    // readException before readInt; swapping the order would make the proxy read
                    // the marker as the result.
                    reply.writeNoException();
                    reply.writeInt(ver);
                    return true;
                }

                case TRANSACTION_getSerialNumber:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int serialNum = this.getSerialNumber();
                    reply.writeNoException();
                    reply.writeInt(serialNum);
                    return true;
                }

                case TRANSACTION_getBatteryLevel:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int bcLevel = this.getBatteryLevel();
                    reply.writeNoException();
                    reply.writeInt(bcLevel);
                    return true;
                }

                case TRANSACTION_getConfig:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The key is read right after the token, matching the proxy's writeString
                    // after writeInterfaceToken.
                    String key = data.readString();
                    int config = this.getConfig(key);
                    reply.writeNoException();
                    reply.writeInt(config);
                    return true;
                }

                case TRANSACTION_getState:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int state = this.getState();
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IWirelessService
        {
            private IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public int getVersion() throws RemoteException
            {
                // Parcels come from a pool, so both are recycled in finally even when transact or
                // readException throws. Flag 0 makes the call synchronous: it blocks until the
                // reply is filled.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int version;

                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getVersion, data, reply, 0);
                    // readException rethrows an exception that the service wrote into the reply in
                    // place of the no-exception marker; the int is read only after that check
                    // passes.
                    reply.readException();
                    version = reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

                return version;
            }

            @Override
            public int getSerialNumber() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getSerialNumber, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getBatteryLevel() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getBatteryLevel, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getConfig(String cfg) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Parcel order is the token, then the key string, matching the stub's reads.
                    _data.writeString(cfg);
                    mRemote.transact(TRANSACTION_getConfig, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getState() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Must match the descriptor the remote service uses, because the token check on each call
         * compares against it.
         */
        private static final String DESCRIPTOR = "com.supoin.wireless.IWirelessService";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and go up by one. Both proxy and stub use these
         * constants, so renumbering them changes the protocol with the remote side.
         */
        static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getSerialNumber = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getBatteryLevel = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getConfig = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getState = (IBinder.FIRST_CALL_TRANSACTION + 4);
    }
}
