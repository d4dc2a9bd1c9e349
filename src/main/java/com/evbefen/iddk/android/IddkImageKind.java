/*
 * Immutable code wrapper; kinds like 4103 need intValue, not byteValue.
 */
package com.evbefen.iddk.android;

/** Image kind (1 to 3, 7, and the 4103 to 4106 compact ISO kinds). */
public class IddkImageKind extends IddkValue {
	public IddkImageKind(int value) {
		super(value);
	}
}
