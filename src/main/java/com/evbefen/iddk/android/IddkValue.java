/*
 * Immutable base: the int is fixed at construction and read three ways.
 */
package com.evbefen.iddk.android;

/** An int-valued parameter of the SDK's calls; each kind of parameter is a subclass. */
public class IddkValue {
	private final int value;

	public IddkValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public int intValue() {
		return value;
	}

	/**
	 * Keeps the low 8 bits, e.g. 300 gives 44.
	 */
	public byte byteValue() {
		return (byte) value;
	}
}
