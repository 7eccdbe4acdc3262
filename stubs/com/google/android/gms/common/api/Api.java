// Stand-in for Google Play services' client library (Api): no Google Play services host here;
// an Api only carries the builder GoogleApi uses to make its client.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * A Google Play services API: its name, how to build its client, and the key of that client.
 */
public final class Api<O> {

    final AbstractClientBuilder<?, O> builder;

    /** The name and key only label the API here: each call builds its own client. */
    public <C extends GmsClient> Api(String name, AbstractClientBuilder<C, O> builder, ClientKey<C> key) {
        this.builder = builder;
    }

    /** Identifies the client of an API. */
    public static final class ClientKey<C extends GmsClient> {
    }

    /** Builds the client of an API from its options. */
    public abstract static class AbstractClientBuilder<T extends GmsClient, O> {

        public abstract T buildClient(Context context, Looper looper, ClientSettings settings, O options,
                                      ConnectionCallbacks connectionCallbacks,
                                      OnConnectionFailedListener connectionFailedListener);
    }
}
