/*
 * Single-method callback, so a lambda can serve; the same method carries frames, status changes
 * and the final error.
 */
package com.evbefen.iddk.android;

import java.util.ArrayList;

/**
 * Called on the capture thread with the stream frames, a changed capture status, or the error
 * that ended the capture (each argument null when it has nothing to tell).
 */
public interface IddkCaptureProc {
	void invoke(ArrayList<IddkImage> images, IddkInteger count, IddkCaptureStatus status, IddkResult error);
}
