/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package de.garbelio.meinezeit;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "de.garbelio.meinezeit.permission.C2D_MESSAGE";
    }
}
