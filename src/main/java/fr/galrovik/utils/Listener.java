/*
 * Callbacks for the app moving between foreground and background.
 */
package fr.galrovik.utils;

public interface Listener {
    void onBecameForeground();
    void onBecameBackground();
}
