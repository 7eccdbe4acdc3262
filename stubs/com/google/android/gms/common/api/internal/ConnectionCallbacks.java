// Stand-in for Google Play services' client library (ConnectionCallbacks): no Google Play
// services host here, so no connection events are reported.
package com.google.android.gms.common.api.internal;

/**
 * Told about a client's connection.
 */
public interface ConnectionCallbacks {
}
