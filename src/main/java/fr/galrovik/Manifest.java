/*
 * Holds two custom permission names as string constants prefixed with the app package.
 */
package fr.galrovik;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="fr.galrovik.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="fr.galrovik.permission.MAPS_RECEIVE";
    }
}
