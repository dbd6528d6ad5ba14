// Stand-in for Google's Places SDK (its search runs on Google's server, which can't be had here): see stubs/README.md.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static boolean initialized;

    private Places() {}

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void createClient(Context context) {
        if (!initialized) throw new IllegalStateException("Places must be initialized first");
    }
}
