package telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

/**
 * Client side of the telemetry service: sends calls to the service's binder.
 */
public final class ClientTelemetryServiceProxy implements IInterface {

    /** The interface token the service checks; the same descriptor TelemetryService uses. */
    static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";

    /** Transaction code of sendTelemetryData. */
    static final int TRANSACTION_SEND_TELEMETRY_DATA = 1;

    private final IBinder remote;

    public ClientTelemetryServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Sends the data one-way: the call returns without waiting for the service.
     */
    public void sendTelemetryData(TelemetryData data) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            // The token must come first, since the service checks it before reading arguments.
            parcel.writeInterfaceToken(DESCRIPTOR);
            // A Parcelable argument: 1 marks it present, then its fields.
            parcel.writeInt(1);
            data.writeToParcel(parcel, 0);
            // With FLAG_ONEWAY nothing is returned, so there is no reply parcel.
            remote.transact(TRANSACTION_SEND_TELEMETRY_DATA, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycled even if writing or transact throws.
            parcel.recycle();
        }
    }
}
