package com.evbefen.iddk.android;

/** Image kind (1 to 3, 7, and the 4103 to 4106 compact ISO kinds). */
public class IddkImageKind {
	private final int value;

	public IddkImageKind(int value) {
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
