package com.evbefen.iddk.android;

/** Recovery: 4 resets the USB link. */
public class IddkRecoveryCode {
	private final int value;

	public IddkRecoveryCode(int value) {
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
