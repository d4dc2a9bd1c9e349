/*
 * A mutable wrapper, so the handle can be filled in after the object is passed around.
 */
package com.evbefen.iddk.android;

/** Handle of an opened camera; -1 until openDevice sets it. */
public class HIRICAMM {
	private int handle = -1;

	public int getHandle() {
		return handle;
	}

	public void setHandle(int handle) {
		this.handle = handle;
	}
}
