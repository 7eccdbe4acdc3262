// Stand-in for Google Play services' client library (TaskApiCall): no Google Play services host
// here; a call is only the remote call to run on the client.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A call on an API's client that completes a Task.
 */
public final class TaskApiCall<A, TResult> {

    private final RemoteCall<A, TaskCompletionSource<TResult>> remoteCall;

    private TaskApiCall(RemoteCall<A, TaskCompletionSource<TResult>> remoteCall) {
        this.remoteCall = remoteCall;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Runs the remote call on the connected client. */
    public void execute(A client, TaskCompletionSource<TResult> source) throws RemoteException {
        remoteCall.accept(client, source);
    }

    public static final class Builder {

        private RemoteCall<?, ?> remoteCall;

        /** The stand-in does not negotiate features, so the needed features are not checked. */
        public Builder setFeatures(Feature... features) {
            return this;
        }

        /** No features go missing in the stand-in, so there is nothing to resolve. */
        public Builder setAutoResolveMissingFeatures(boolean autoResolve) {
            return this;
        }

        public Builder run(RemoteCall<?, ?> remoteCall) {
            this.remoteCall = remoteCall;
            return this;
        }

        /** The remote call must take the client type A and a TaskCompletionSource of TResult. */
        @SuppressWarnings("unchecked")
        public <A, TResult> TaskApiCall<A, TResult> build() {
            return new TaskApiCall<>((RemoteCall<A, TaskCompletionSource<TResult>>) remoteCall);
        }
    }
}
