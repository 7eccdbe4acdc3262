// Stand-in for Google Play services' client library (ClientSettings): no Google Play services
// host here, so a client has no settings.
package com.google.android.gms.common.internal;

/**
 * Settings a client is built with.
 */
public final class ClientSettings {
}
