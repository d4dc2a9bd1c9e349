/*
 * Immutable typed wrapper of a role code.
 */
package com.evbefen.iddk.android;

/** Role given at login or by setUserRole. */
public class IddkSystemRole extends IddkValue {
	public IddkSystemRole(int value) {
		super(value);
	}
}
