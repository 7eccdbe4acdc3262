/*
 * Builds the TelemetryService client for the telemetry Api. ClientTelemetry passes it as the
 * client builder when it defines its Api, and each argument given here goes unchanged into the
 * TelemetryService constructor.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

/**
 * Responsible for letting GMS know how to create a {@link TelemetryService} client
 * instance.
 */
final class TelemetryClientFactory extends Api.AbstractClientBuilder<TelemetryService, TelemetryLoggingOptions> {
    @Override
    public final TelemetryService buildClient(Context context, Looper looper, ClientSettings settings,
                                     TelemetryLoggingOptions options,
                                     ConnectionCallbacks connectionCallbacks,
                                     OnConnectionFailedListener connectionFailedListener) {
        // Each call makes a new client, and TelemetryService later bundles the options given here
        // into its service request.
        return new TelemetryService(context, looper, settings, options, connectionCallbacks, connectionFailedListener);
    }
}
