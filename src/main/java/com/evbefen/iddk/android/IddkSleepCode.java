package com.evbefen.iddk.android;

/** Sleep: 1, 2 or 4 (deep sleep, like an unplug). */
public class IddkSleepCode {
	private final int value;

	public IddkSleepCode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public int intValue() {
		return value;
	}

	public byte byteValue() {
		return (byte) value;
	}
}
