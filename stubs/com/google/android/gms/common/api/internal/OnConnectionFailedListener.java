// Stand-in for Google Play services' client library (OnConnectionFailedListener): no Google Play
// services host here, so no connection failures are reported.
package com.google.android.gms.common.api.internal;

/**
 * Told when a client fails to connect.
 */
public interface OnConnectionFailedListener {
}
