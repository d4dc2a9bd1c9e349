package com.evbefen.iddk.android;

/** Role given at login or by setUserRole. */
public class IddkSystemRole {
	private final int value;

	public IddkSystemRole(int value) {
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
