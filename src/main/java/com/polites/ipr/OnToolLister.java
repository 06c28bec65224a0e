/*
 * Callback interface whose single method passes implementers an int index.
 */
package com.polites.ipr;

public interface OnToolLister {
	public void ondistoolLister(int index);
}
