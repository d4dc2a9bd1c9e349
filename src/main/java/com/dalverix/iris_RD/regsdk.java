/*
 * Application subclass whose static fields hold process-wide SDK state: the SDK API object, the
 * camera, a message handler, a reference counter, a version string, and busy, verbose, ready and
 * initialized flags. The constructor records the application instance and resets most flags.
 * Status, refCount, sdkApi and camera keep their Java defaults (0 or null) until they are set.
 * Accessors are plain unsynchronised static reads and writes, so callers must order them.
 */
package com.dalverix.iris_RD;

import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;

import com.evbefen.iddk.android.HIRICAMM;
import com.evbefen.iddk.android.Iddk2000Apis;

// Application class holding globally shared SDK, camera, handler and state flags.
public class regsdk extends MultiDexApplication {
   
	private static Iddk2000Apis sdkApi = null;
    private static HIRICAMM camera = null;
    private static int status;
    private static int refCount;
    private static String version;
    private static boolean busy;
    private static boolean verbose;
    private static boolean ready;
    private static boolean initialized;
    private static Handler handler;
    private static regsdk instance;
    
	public static void setStatus(int status) {
		regsdk.status = status;
	}

	public static String getVersion() {
		return version;
	}

	public static Iddk2000Apis getSdkApi() {
		return sdkApi;
	}

	/**
	 * The counter has no bounds, so each increment must be paired with decrementRefCount for
	 * getRefCount to return to zero.
	 */
	public static void incrementRefCount() {
		++refCount;
	}

	public static regsdk getInstance() {
		return instance;
	}

	/**
	 * Android creates the application object once per process before any activity runs, so
	 * instance is set early; constructing another regsdk would overwrite instance and reset the
	 * flags.
	 */
	public regsdk()
	{
		super();
		instance = this;
		busy = false;
		verbose = false;
		handler = null;
		ready = false;
		initialized = false;
		version = "";
	}

	public static void setVerbose(boolean verbose) {
		regsdk.verbose = verbose;
	}

	public static boolean isBusy() {
		return busy;
	}

	/**
	 * Messages sent before setHandler, or after it is given null, are silently dropped.
	 */
	public static void sendMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	public static void setBusy(boolean busy) {
		regsdk.busy = busy;
	}

	public static void setSdkApi(Iddk2000Apis sdkApi) {
		regsdk.sdkApi = sdkApi;
	}

	public static void decrementRefCount() {
		--refCount;
	}

	public static void setVersion(String ver) {
		regsdk.version = ver;
	}

	public static int getStatus() {
		return status;
	}

	public static HIRICAMM getCamera() {
		return camera;
	}

	public static int getRefCount() {
		return refCount;
	}

	public static void setCamera(HIRICAMM camera) {
		regsdk.camera = camera;
	}

	public static void setHandler(Handler handler) {
		regsdk.handler = handler;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static boolean isVerbose() {
		return verbose;
	}

	public static void setInitialized(boolean initialized) {
		regsdk.initialized = initialized;
	}

	public static void setReady(boolean ready) {
		regsdk.ready = ready;
	}

	public static boolean isReady() {
		return ready;
	}
}
