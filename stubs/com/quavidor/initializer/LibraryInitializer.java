// Stand-in for the Quavidor SDK's LibraryInitializer (not served here): keeps whether it was started.
package com.quavidor.initializer;

public final class LibraryInitializer {
    public static boolean initialized;

    public static void initialize() {
        initialized = true;
    }
}
