package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import base.BaseFeatures;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import com.google.android.gms.common.Feature;

/**
 * The GMSCore - Client communication channel handler
 * for the telemetry service on the client side.
 */
public final class TelemetryService extends GmsClient {

    private final TelemetryLoggingOptions telemetryOptions;

    public TelemetryService(Context context, Looper looper,
                                            ClientSettings clientSettings,
                                   TelemetryLoggingOptions telemetryOptions, ConnectionCallbacks callbacks,
                                   OnConnectionFailedListener connectionFailedListener) {
        // 270 is passed to GmsClient as this client's service id.
        super(context,
                looper,
                270,
                clientSettings,
                callbacks, connectionFailedListener);
        this.telemetryOptions = telemetryOptions;
    }

    /**
     * Wraps the {@link IBinder} in the {@link ClientTelemetryServiceProxy}
     * interface. */
    @Override
    protected final IInterface createServiceInterface(IBinder service) {
      // A null binder gives a null interface instead of a proxy around null.
      if (service == null) {
          return null;
      }
      // A local interface is reused when the binder lives in the same process; otherwise the
      // binder is wrapped in a proxy.
      IInterface queryLocalInterface = service.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
      return queryLocalInterface instanceof ClientTelemetryServiceProxy
          ? queryLocalInterface
          : new ClientTelemetryServiceProxy(service);
    }

    /**
     * Called by the parent class to get the name of the action which can
     * handle the enabled API service.
     */
    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    /**
     * Called by the parent class to retrieve the fully qualified name of
     * the service interface.
     */
    @Override
    protected final String getServiceDescriptor() {
        // Must match the descriptor queried in createServiceInterface, or the local lookup never
        // finds the in-process interface.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    /**
     * Builds the extra parameters the Google Play services service needs
     * to build the telemetry service.
     */
    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        // telemetryOptions is the options object given to the constructor, so it must not be
        // null when the service is requested.
        return telemetryOptions.toBundle();
    }

    /**
     * Minimum version of Google Play services this client needs.
     */
    @Override
    public final int getMinApkVersion() {
        // Devices with an older Google Play services version than this value are treated as
        // unsupported.
        return 203400000;
    }

    /**
     * The service is looked up dynamically.
     */
    @Override
    protected final boolean getUseDynamicLookup() {
        return true;
    }

    /**
     * Features this client needs from the service.
     */
    @Override
    public final Feature[] getApiFeatures() {
        return BaseFeatures.ALL_FEATURES;
    }
}
