/*
 * Mutable image record; kind and format start as 0-valued wrappers rather than null, size as 0 and
 * data as null.
 */
package com.evbefen.iddk.android;

/** An image from the camera: its kind, format, size and pixels (or encoded bytes). */
public class IddkImage {
	private IddkImageKind imageKind = new IddkImageKind(0);
	private IddkImageFormat imageFormat = new IddkImageFormat(0);
	private int imageWidth;
	private int imageHeight;
	private byte[] imageData;

	public IddkImageKind getImageKind() {
		return imageKind;
	}

	public void setImageKind(IddkImageKind kind) {
		imageKind = kind;
	}

	/**
	 * The int overloads wrap the code in a new object, since the wrappers cannot be changed.
	 */
	public void setImageKind(int kind) {
		imageKind = new IddkImageKind(kind);
	}

	public IddkImageFormat getImageFormat() {
		return imageFormat;
	}

	public void setImageFormat(IddkImageFormat format) {
		imageFormat = format;
	}

	public void setImageFormat(int format) {
		imageFormat = new IddkImageFormat(format);
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int width) {
		imageWidth = width;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int height) {
		imageHeight = height;
	}

	public byte[] getImageData() {
		return imageData;
	}

	/**
	 * The array is kept by reference; nothing checks it against width, height or format.
	 */
	public void setImageData(byte[] data) {
		imageData = data;
	}
}
