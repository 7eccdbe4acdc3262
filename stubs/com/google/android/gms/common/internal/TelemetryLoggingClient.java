// Stand-in for Google Play services' client library (TelemetryLoggingClient): no Google Play
// services host here.
package com.google.android.gms.common.internal;

import com.google.android.gms.tasks.Task;

/**
 * Logs telemetry data to the telemetry service.
 */
public interface TelemetryLoggingClient {

    Task<Void> logTelemetry(TelemetryData data);
}
