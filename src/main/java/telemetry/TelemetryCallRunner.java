/*
 * Carries one TelemetryData snapshot into a remote call. accept takes the bound service client,
 * sends the snapshot through its service proxy, then completes the task.
 */
package telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.internal.TelemetryData;

/**
 *  Remote call that sends the telemetry data to the service.
 */
public final class TelemetryCallRunner implements RemoteCall<TelemetryService, TaskCompletionSource<Void>> {
    public final TelemetryData request;

    public TelemetryCallRunner(TelemetryData request) {
        this.request = request;
    }

    @Override
    public final void accept(TelemetryService client, TaskCompletionSource<Void> taskCompletionSource) throws RemoteException {
        ((ClientTelemetryServiceProxy) client.getService()).sendTelemetryData(request);
        // Reached only if sendTelemetryData returns normally; a RemoteException leaves accept
        // before the task is completed.
        taskCompletionSource.setResult(null);
    }
}
