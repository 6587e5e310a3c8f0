/*
 * Stand-in for the vendor's fingerprint authentication service interface
 * (com.huawei.securitymgr.IAuthenticationService), a system service of some devices. No such
 * service runs here: Stub.asInterface answers only a binder that holds a local implementation,
 * and null for any other, as on a device without the service.
 */
package com.huawei.securitymgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAuthenticationService extends IInterface {

    boolean open(IAuthenticationClient client, int authType) throws RemoteException;

    void release(IAuthenticationClient client) throws RemoteException;

    int[] getIds(IAuthenticationClient client) throws RemoteException;

    int[] getIdsByPrivacyMode(IAuthenticationClient client, int state) throws RemoteException;

    int getPrivacyMode(IAuthenticationClient client, int reserved) throws RemoteException;

    int startIdentify(IAuthenticationClient client, int[] reserved, byte[] challenge) throws RemoteException;

    int startIdentifyForSign(IAuthenticationClient client, int[] reserved, byte[] challenge, int keyType) throws RemoteException;

    void abort(IAuthenticationClient client) throws RemoteException;

    int[] getAuthenticateSupportTypes() throws RemoteException;

    boolean getEnable(int authType) throws RemoteException;

    int getAuthenticationState(int reserved) throws RemoteException;

    boolean getAssociation(String srcpath) throws RemoteException;

    String getDescription(IAuthenticationClient client, int mode) throws RemoteException;

    byte[] getIdentifySignedData(IAuthenticationClient client) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one overrides no onTransact, so calls arriving through
     * the binder from another process never reach these methods.
     */
    abstract class Stub extends Binder implements IAuthenticationService {
        private static final String DESCRIPTOR = "com.huawei.securitymgr.IAuthenticationService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * AIDL-generated code wraps a binder from another process in a proxy; this stub returns
         * null for such a binder.
         */
        public static IAuthenticationService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAuthenticationService ? (IAuthenticationService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
