// Stand-in for Google Play services' client library (TelemetryLoggingOptions): no Google Play
// services host here, so the options carry no settings.
package com.google.android.gms.common.internal;

import android.os.Bundle;

/**
 * Options of the telemetry logging client.
 */
public final class TelemetryLoggingOptions {

    /** The options as the service request's extras: empty here. */
    public Bundle toBundle() {
        return new Bundle();
    }
}
