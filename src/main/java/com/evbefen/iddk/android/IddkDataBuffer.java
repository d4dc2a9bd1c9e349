/*
 * Mutable holder whose array is stored and returned as the same reference, not copied.
 */
package com.evbefen.iddk.android;

/** A byte buffer out-parameter: templates, certificates, ISO images. */
public class IddkDataBuffer {
	private byte[] data;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
