/*
 * Immutable typed wrapper of an LED code.
 */
package com.evbefen.iddk.android;

/** LED: 3, 4 (all), 6 or 10. */
public class IddkLedId extends IddkValue {
	public IddkLedId(int value) {
		super(value);
	}
}
