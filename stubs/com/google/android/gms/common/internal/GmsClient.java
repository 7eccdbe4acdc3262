// Stand-in for Google Play services' client library (GmsClient): no Google Play services host
// here; the host registers the service binder for a start-service action with registerService,
// and connect() hands a client the binder registered for its action.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A client of one Google Play services service.
 */
public abstract class GmsClient {

    private static final Map<String, IBinder> SERVICES = new HashMap<>();

    private IInterface service;

    /** The stand-in binds no real service, so it keeps none of these. */
    protected GmsClient(Context context, Looper looper, int serviceId, ClientSettings settings,
                        ConnectionCallbacks connectionCallbacks,
                        OnConnectionFailedListener connectionFailedListener) {
    }

    /** The host's part: the service for the action; null removes it. */
    public static void registerService(String action, IBinder binder) {
        SERVICES.put(action, binder);
    }

    /**
     * Connects to the service registered for this client's start-service action.
     *
     * @throws RemoteException when no service is registered for it.
     */
    public final void connect() throws RemoteException {
        IBinder binder = SERVICES.get(getStartServiceAction());
        if (binder == null) {
            throw new RemoteException("No service registered for " + getStartServiceAction());
        }
        // Set at once on the caller's thread; the real client gets its service asynchronously
        // after binding.
        service = createServiceInterface(binder);
    }

    /** The service interface; null before connect(). */
    public final IInterface getService() {
        return service;
    }

    protected abstract IInterface createServiceInterface(IBinder service);

    protected abstract String getStartServiceAction();

    protected abstract String getServiceDescriptor();

    protected abstract Bundle getGetServiceRequestExtraArgs();

    public abstract int getMinApkVersion();

    protected abstract boolean getUseDynamicLookup();

    public abstract Feature[] getApiFeatures();
}
