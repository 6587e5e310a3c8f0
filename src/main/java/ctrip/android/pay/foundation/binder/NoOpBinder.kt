/*
 * Gives IBinder implementers a base that behaves as if no remote side exists, so callers see a
 * binder that cannot be reached or queried.
 */
package ctrip.android.pay.foundation.binder

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException
import java.io.FileDescriptor

/**
 * IBinder base whose methods do nothing and report a dead, non-local binder.
 */
abstract class NoOpBinder : IBinder {
    @Throws(RemoteException::class)
    override fun getInterfaceDescriptor(): String? {
        return null
    }

    override fun pingBinder(): Boolean {
        return false
    }

    override fun isBinderAlive(): Boolean {
        return false
    }

    override fun queryLocalInterface(descriptor: String): IInterface? {
        return null
    }

    @Throws(RemoteException::class)
    override fun dump(fd: FileDescriptor, args: Array<String>?) {}

    @Throws(RemoteException::class)
    override fun dumpAsync(fd: FileDescriptor, args: Array<String>?) {}

    /**
     * Returning false reports the transaction as not handled, and reply is never written, so
     * callers must not read results from it.
     */
    @Throws(RemoteException::class)
    override fun transact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        return false
    }

    /**
     * Registering a death recipient does nothing, so it is never notified; unlinkToDeath returns
     * false to match.
     */
    @Throws(RemoteException::class)
    override fun linkToDeath(recipient: IBinder.DeathRecipient, flags: Int) {}

    override fun unlinkToDeath(recipient: IBinder.DeathRecipient, flags: Int): Boolean {
        return false
    }
}
