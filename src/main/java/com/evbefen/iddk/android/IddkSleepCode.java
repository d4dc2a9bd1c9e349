/*
 * Immutable typed wrapper of a sleep code.
 */
package com.evbefen.iddk.android;

/** Sleep: 1, 2 or 4 (deep sleep, like an unplug). */
public class IddkSleepCode extends IddkValue {
	public IddkSleepCode(int value) {
		super(value);
	}
}
