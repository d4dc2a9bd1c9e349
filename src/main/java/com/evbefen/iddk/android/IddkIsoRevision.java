/*
 * Immutable typed wrapper of the ISO revision code.
 */
package com.evbefen.iddk.android;

/** ISO revision: 1 or 2. */
public class IddkIsoRevision extends IddkValue {
	public IddkIsoRevision(int value) {
		super(value);
	}
}
