package com.evbefen.firmware;

import com.evbefen.driver.UsbLog;
import com.evbefen.iddk.android.HIRICAMM;

/*********************************************************************************
* Class: FirmwareThread												
* Purpose: This is for the  capture thread								
* Operation:
* run ( Run function)
* stopThread ( Stop function)
* startThread ( Init and start the thread )
*********************************************************************************/
public class FirmwareThread extends Thread
{
	public static final int INFINITE = -1;	
	/*********************************************************************************
	 * variable: IsRunning												
	 * type: boolean
	 * range: TRUE - means the thread is running\n
	 *	FALSE -means the thread is not running\n
	 **********************************************************************************/
	private boolean IsRunning;
	
	/*********************************************************************************
	 * variable: mProc												
	 * type: FirmwareProc
	 * Purpose: - the function to deal with the capture function.
	 **********************************************************************************/
	private FirmwareProc		mProc = null;

	/* Params */
	private Object				mParams = null;
	
	private HIRICAMM			mDeviceHandle=null;
	
	public FirmwareThread()
	{
		IsRunning = false;
	}
	
	// destructor	
	protected void finalize()
	{
		// Waits up to 10 seconds for the capture to finish.
		stopThread(10000);
	}
	
	/*********************************************************************************
	* FUNCTION: run
	* PURPOSE: The function is RUN function of the class. The function will deal with the capture function.
	* INPUT: none.
	* OUTPUT: none.
	**********************************************************************************/
	public void run()
	{
		//perform process
		if (mProc != null)
		{
			// mProc is invoked only if startThread set the flag before start; clearing it
			// afterwards makes isThreadRunning false once the proc returns.
			if (IsRunning == true)
			{
				mProc.Invoke(mParams, mDeviceHandle);
			}
		}
	
		IsRunning = false;
	}

	public boolean isThreadRunning()
	{
		return IsRunning;
	}
	
	/*********************************************************************************
	* FUNCTION: stopThread
	* PURPOSE:  The function is stopped function of the class.
	*               
	* INPUT: int dwMilliseconds - the time-out interval to wait for the thread, in milliseconds,
	*			or INFINITE to wait without limit. 
	* OUTPUT: none.
	**********************************************************************************/
	public void stopThread(int dwMilliseconds)
	{		
		// Clearing the flag does not interrupt mProc.Invoke; join only waits until it returns or
		// the timeout passes.
		if (IsRunning == true)
		{
			IsRunning = false;
	
			try
			{
				// INFINITE (-1) waits without limit.
				if( dwMilliseconds == INFINITE)
					this.join();
				else
					this.join(dwMilliseconds);
			} catch (InterruptedException e)
			{
				e.printStackTrace();

				UsbLog.writeToFile("Capture thread exception !", 2);
			}
		}
	}

	/*********************************************************************************
	* FUNCTION: startThread
	* INPUT: FirmwareProc fwProc - the process to run
	* INPUT: Object params - the parameters of the process
	* INPUT: HIRICAMM hDevice - device handle
	* OUTPUT: boolean - TRUE-success.
	**********************************************************************************/
	public boolean startThread(FirmwareProc fwProc, Object params, HIRICAMM hDevice)
	{
		IsRunning = false;
		
		mProc = fwProc;
		
		mParams = params;
	
		// Set before start so that run sees true.
		IsRunning = true;
		
		mDeviceHandle = hDevice;
		
		//calling Java Thread Library
		this.start();

		return true;
	}
}
