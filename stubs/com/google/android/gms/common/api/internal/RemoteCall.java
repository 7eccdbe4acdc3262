// Stand-in for Google Play services' client library (RemoteCall): no Google Play services host
// here.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

/**
 * The body of a call: uses the client and completes the result.
 */
public interface RemoteCall<A, B> {

    void accept(A client, B result) throws RemoteException;
}
