/*
 * Mutable settings object passed to the SDK; the no-argument form gives USB, logging off, 115200
 * baud, no flow control and no reset on open.
 */
package com.evbefen.iddk.android;

/** SDK settings: the communication standard (1 USB, 2 UART), logging, UART settings. */
public class IddkConfig {
	/** The communication standard. */
	public static class IddkCommStd extends IddkValue {
		public IddkCommStd(int value) {
			super(value);
		}
	}

	/**
	 * Wrapped in IddkCommStd so it travels as a typed code; the int setter builds a new wrapper
	 * each time.
	 */
	private IddkCommStd commStd;
	private boolean enableLog;
	/**
	 * Kept whatever the standard is; nothing here ties the UART fields to commStd being 2.
	 */
	private int uartBaudrate;
	private boolean uartFlowControl;
	private boolean resetOnOpenDevice;

	public IddkConfig() {
		this(1, false, 115200, false, false);
	}

	public IddkConfig(int commStd, boolean enableLog, int uartBaudrate, boolean uartFlowControl,
			boolean resetOnOpenDevice) {
		this.commStd = new IddkCommStd(commStd);
		this.enableLog = enableLog;
		this.uartBaudrate = uartBaudrate;
		this.uartFlowControl = uartFlowControl;
		this.resetOnOpenDevice = resetOnOpenDevice;
	}

	public IddkCommStd getCommStd() { return commStd; }
	public void setCommStd(IddkCommStd value) { commStd = value; }
	/**
	 * Either overload replaces the whole wrapper, since IddkCommStd cannot change its value.
	 */
	public void setCommStd(int value) { commStd = new IddkCommStd(value); }
	public boolean isEnableLog() { return enableLog; }
	public void setEnableLog(boolean value) { enableLog = value; }
	public int getUartBaudrate() { return uartBaudrate; }
	public void setUartBaudrate(int value) { uartBaudrate = value; }
	public boolean isUartFlowControl() { return uartFlowControl; }
	public void setUartFlowControl(boolean value) { uartFlowControl = value; }
	public boolean isResetOnOpenDevice() { return resetOnOpenDevice; }
	public void setResetOnOpenDevice(boolean value) { resetOnOpenDevice = value; }
}
