package com.evbefen.iddk.android;

/** Image format: 2 raw mono, 10 JPEG 2000, 130 and 138 their ISO forms. */
public class IddkImageFormat {
	private final int value;

	public IddkImageFormat(int value) {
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
