/*
 * Holds a minimum and a current int setting, both starting at 1, each with a plain getter and
 * setter. Nothing here checks that the minimum stays at or below the current value.
 */
package fr.galrovik.objects;

public class SetupData {

	private int galrovik_android_min=1;
	private int galrovik_android_current=1;

	public int getGalrovik_android_min() {
		return galrovik_android_min;
	}
	public void setGalrovik_android_min(int galrovik_android_min) {
		this.galrovik_android_min = galrovik_android_min;
	}

	public int getGalrovik_android_current() {
		return galrovik_android_current;
	}
	public void setGalrovik_android_current(int galrovik_android_current) {
		this.galrovik_android_current = galrovik_android_current;
	}

}
