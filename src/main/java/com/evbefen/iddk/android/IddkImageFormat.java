/*
 * Immutable code wrapper; byteValue of 130 gives -126.
 */
package com.evbefen.iddk.android;

/** Image format: 2 raw mono, 10 JPEG 2000, 130 and 138 their ISO forms. */
public class IddkImageFormat extends IddkValue {
	public IddkImageFormat(int value) {
		super(value);
	}
}
