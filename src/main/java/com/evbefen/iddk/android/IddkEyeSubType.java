/*
 * Immutable typed wrapper of the eye code passed to the SDK.
 */
package com.evbefen.iddk.android;

/** Eye: 0 unknown, 1 right, 2 left, 3 both. */
public class IddkEyeSubType extends IddkValue {
	public IddkEyeSubType(int value) {
		super(value);
	}
}
