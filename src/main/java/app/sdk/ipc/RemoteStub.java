/*
 * Server side of a Binder interface. onTransact checks each incoming call and then passes it to
 * onCustomTransact, which subclasses override to decode arguments and write the reply.
 */
package app.sdk.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

    @Override
    public final boolean onTransact(int txn, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the last user transaction go to Binder first; user codes must carry the interface token.
        if (txn > 16777215) {
            // Codes that Binder itself handles return true here; other high codes fall through to
            // onCustomTransact without a token check.
            if (super.onTransact(txn, data, reply, flags)) return true;
        } else {
            // Throws when the caller's token differs from this stub's descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }

        return onCustomTransact(txn, data, reply);
    }

    /**
     * Returning false reports the code as not handled.
     */
    public boolean onCustomTransact(int method, Parcel arguments, Parcel result) throws RemoteException {
        return false;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public RemoteStub(String descriptor) {
        // Registers this object under the descriptor, so callers in the same process can get it as
        // a local interface.
        this.attachInterface(this, descriptor);
    }
}
