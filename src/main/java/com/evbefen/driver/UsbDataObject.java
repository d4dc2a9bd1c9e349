/*
 * Pairs a byte array with the length that USB transfers use as their byte count, which may be less
 * than the array size.
 */
package com.evbefen.driver;

public class UsbDataObject {
	public byte[] data;
	public int length;
	public UsbDataObject() {
		this.data = null;
		this.length = 0;
	}
	public UsbDataObject(byte[] data) {
		this.data = data;
		this.length = data.length;
	}
	public UsbDataObject(byte[] data, int length) {
		this.data = data;
		this.length = length;
	}
	
	/**
	 * Grows only when size exceeds the current array and otherwise keeps array and length. With no
	 * array, a negative size is caught, leaving data null and returning false.
	 */
	public boolean safeAlloc(int size) {
		try {
			if(data != null) {
				if (size > data.length) {
					data = new byte[size];
					this.length = size;
				}
			} else {
				data = new byte[size];
				this.length = size;
			}
		} 
		catch(Exception e) {
			this.data = null;
	        this.length = 0;
		}
		return (data != null) ? true : false;
	}
}
