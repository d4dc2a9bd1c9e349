/*
 * Mutable result holder; the no-argument constructor means success until a call sets it.
 */
package com.evbefen.iddk.android;

/** Result code of an SDK call: 0 is success, any other value names the failure. */
public class IddkResult {
	private int value;

	public IddkResult() {
		this(0);
	}

	public IddkResult(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public int intValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Debug text only, e.g. value 5 gives IddkResult(5).
	 */
	@Override
	public String toString() {
		return "IddkResult(" + value + ")";
	}
}
