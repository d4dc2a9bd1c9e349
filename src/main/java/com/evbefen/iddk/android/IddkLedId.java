package com.evbefen.iddk.android;

/** LED: 3, 4 (all), 6 or 10. */
public class IddkLedId {
	private final int value;

	public IddkLedId(int value) {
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
