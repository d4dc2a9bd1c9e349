/*
 * Typed wrapper of the int code; the value cannot change after construction.
 */
package com.evbefen.iddk.android;

/** Capture mode: 1 frame-based, 2 time-based. */
public class IddkCaptureMode extends IddkValue {
	public IddkCaptureMode(int value) {
		super(value);
	}
}
