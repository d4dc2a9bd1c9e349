package com.dalverix.iris_RD;

import android.os.Looper;

// Background thread that runs a Looper and installs the service's message handler.
class LooperThread extends Thread 
{
	final Iris_Device_Service service;
	
	private static final String THREAD_NAME = "ACPL_Main_Thread";
	
	LooperThread(Iris_Device_Service pService)
	{
		service = pService;
	}
			
	@Override
	public void run() {
		super.setName(THREAD_NAME);
		Looper.prepare();
		Iris_Device_Service.serviceHandler = new DeviceMessageHandler( this );
		Looper.loop();
	}
	
}
