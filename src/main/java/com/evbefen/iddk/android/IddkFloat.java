/*
 * Mutable holder so a call can hand back a float; starts at 0.
 */
package com.evbefen.iddk.android;

/** A float out-parameter: a matching distance. */
public class IddkFloat {
	private float value;

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
