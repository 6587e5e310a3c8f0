/*
 * Defines the binder callback through which the service pushes event messages into this process: a
 * Stub that receives and unpacks them, and a proxy that packs and sends them. Both sides agree on
 * one transaction code and one field order, three ints followed by a byte array.
 */
package com.huawei.securitymgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IAuthenticationClient
        extends IInterface {
    public abstract void onMessage(int msg, int arg0, int arg1, byte[] content)
            throws RemoteException;

    public static abstract class Stub
            extends Binder
            implements IAuthenticationClient {

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface can find it within
            // the same process.
            attachInterface(this, "com.huawei.securitymgr.IAuthenticationClient");
        }

        /**
         * Returns null for a null binder, the local object itself for an in-process binder, and a
         * proxy otherwise.
         */
        public static IAuthenticationClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.huawei.securitymgr.IAuthenticationClient");
            if ((iin != null) && ((iin instanceof IAuthenticationClient))) {
                return (IAuthenticationClient) iin;
            }
            return new ClientProxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            // Answers a descriptor query by writing the interface name.
            case 1598968902:
                reply.writeString("com.huawei.securitymgr.IAuthenticationClient");
                return true;
            case 1:
                // Rejects a parcel whose interface token does not match, then reads the fields in
                // the same order the proxy writes them.
                data.enforceInterface("com.huawei.securitymgr.IAuthenticationClient");
                onMessage(data.readInt(), data.readInt(), data.readInt(), data.createByteArray());

                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class ClientProxy
                implements IAuthenticationClient {
            private IBinder mRemote;

            ClientProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onMessage(int message, int result, int param, byte[] content)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.securitymgr.IAuthenticationClient");
                    _data.writeInt(message);
                    _data.writeInt(result);
                    _data.writeInt(param);
                    _data.writeByteArray(content);
                    // Flags 0 make this a two-way call that waits for the reply; readException
                    // rethrows any exception the receiver reported, and the finally block recycles
                    // both parcels.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
