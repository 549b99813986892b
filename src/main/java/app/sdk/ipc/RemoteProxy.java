/*
 * Client side of a Binder interface. A caller gets a parcel from obtainRequestParcel, writes its
 * arguments, then passes it to transactAndRead with a method code and receives the reply parcel.
 */
package app.sdk.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    public final IBinder remote;

    public final String descriptor;

    public final Parcel obtainRequestParcel() {
        Parcel arguments = Parcel.obtain();
        // The descriptor token goes first so the receiving side can check it before reading any
        // arguments.
        arguments.writeInterfaceToken(descriptor);
        return arguments;
    }

    public final Parcel transactAndRead(int method, Parcel args) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            this.remote.transact(method, args, reply, 0);
            // Rethrows any exception the remote side wrote into the reply.
            reply.readException();
        } catch (RuntimeException exception) {
            // On failure the reply is recycled here; on success the caller owns it and must
            // recycle it.
            reply.recycle();
            throw exception;
        } finally {
            // Runs on every path, so args must not be reused after this call.
            args.recycle();
        }

        return reply;
    }

    public RemoteProxy(IBinder delegate, String descriptor) {
        this.descriptor = descriptor;
        this.remote = delegate;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
