/*
 * Immutable typed wrapper of a recovery code.
 */
package com.evbefen.iddk.android;

/** Recovery: 4 resets the USB link. */
public class IddkRecoveryCode extends IddkValue {
	public IddkRecoveryCode(int value) {
		super(value);
	}
}
