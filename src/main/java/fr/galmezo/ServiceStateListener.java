/*
 * GecoService calls onStarted from onStartCommand and onStopped from its watcher thread.
 */
package fr.galmezo;

public interface ServiceStateListener {
	public void onStarted();
	
	public void onStopped();
}
