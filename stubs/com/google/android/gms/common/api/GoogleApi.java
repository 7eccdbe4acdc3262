// Stand-in for Google Play services' client library (GoogleApi): no Google Play services host
// here; calls go straight to the service binder the host registered with GmsClient.registerService.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Base of the API entry points: runs their calls against the API's client.
 */
public abstract class GoogleApi<O> {

    private final Context context;
    private final Api<O> api;
    private final O options;

    protected GoogleApi(Context context, Api<O> api, O options, Settings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
    }

    /**
     * Builds the API's client, connects it to its service and runs the call on it.
     *
     * @return the call's Task; it fails when no service is registered or the call throws a
     * RemoteException.
     */
    @SuppressWarnings("unchecked")
    protected <TResult, A> Task<TResult> doBestEffortWrite(TaskApiCall<A, TResult> call) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        // A new client per call, connected on the caller's thread; Play services reuses one
        // connected client.
        GmsClient client = api.builder.buildClient(context, Looper.getMainLooper(), new ClientSettings(),
                options, null, null);
        try {
            client.connect();
            call.execute((A) client, source);
        } catch (RemoteException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /** How calls are dispatched; the stand-in has only the defaults. */
    public static final class Settings {

        public static final Settings DEFAULT_SETTINGS = new Settings();

        private Settings() {
        }
    }
}
