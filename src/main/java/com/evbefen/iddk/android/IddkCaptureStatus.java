/*
 * A mutable holder, unlike IddkValue, so a call can report status into it; the no-argument
 * constructor starts at 0.
 */
package com.evbefen.iddk.android;

/** Capture status: 0 initial, 1 and 2 running, 3 result ready, 5 aborted. */
public class IddkCaptureStatus {
	private int value;

	public IddkCaptureStatus() {
	}

	public IddkCaptureStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
