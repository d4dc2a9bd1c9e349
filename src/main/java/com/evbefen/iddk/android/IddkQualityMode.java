/*
 * Immutable typed wrapper of the quality mode code.
 */
package com.evbefen.iddk.android;

/** Quality mode: 1 normal, 2 high, 3 very high. */
public class IddkQualityMode extends IddkValue {
	public IddkQualityMode(int value) {
		super(value);
	}
}
