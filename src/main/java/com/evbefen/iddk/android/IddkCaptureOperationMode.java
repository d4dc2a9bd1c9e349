/*
 * Immutable typed wrapper passing the operation mode code as an int.
 */
package com.evbefen.iddk.android;

/** Operation mode: 1 auto capture, 2 operator-triggered. */
public class IddkCaptureOperationMode extends IddkValue {
	public IddkCaptureOperationMode(int value) {
		super(value);
	}
}
