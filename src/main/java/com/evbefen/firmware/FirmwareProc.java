/*
 * Callback that receives a caller's parameters together with the opened camera handle.
 */
package com.evbefen.firmware;

import com.evbefen.iddk.android.HIRICAMM;

/** Work that FirmwareThread runs on its own thread for an opened camera. */
public interface FirmwareProc {
	void Invoke(Object params, HIRICAMM hDevice);
}
