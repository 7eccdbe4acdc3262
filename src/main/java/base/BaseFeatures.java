package base;

import com.google.android.gms.common.Feature;

/**
 * Features the app's Google Play services clients need from the services.
 */
public final class BaseFeatures {

    /** Client telemetry, version 1. */
    public static final Feature TELEMETRY_FEATURE = new Feature("CLIENT_TELEMETRY", 1L);

    /** Every feature the clients need. */
    public static final Feature[] ALL_FEATURES = {TELEMETRY_FEATURE};

    /**
     * Holds only constants, so it is never instantiated.
     */
    private BaseFeatures() {
    }
}
