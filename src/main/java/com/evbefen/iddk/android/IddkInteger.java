/*
 * Mutable int holder for out-parameters; the no-argument constructor starts it at 0.
 */
package com.evbefen.iddk.android;

/** An int out-parameter. */
public class IddkInteger {
	private int value;

	public IddkInteger() {
	}

	public IddkInteger(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
