package com.evbefen.iddk.android;

/** ISO revision: 1 or 2. */
public class IddkIsoRevision {
	private final int value;

	public IddkIsoRevision(int value) {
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
