package com.evbefen.firmware;

import com.evbefen.driver.UsbController;
import com.evbefen.driver.UsbDataObject;
import com.evbefen.driver.UsbLog;
import com.evbefen.iddk.android.Iddk2000Apis;
import com.evbefen.iddk.android.IddkResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

//********************************************************************************
//Class Name:  FirmwareProtocol 
//Purpose:
//       this class is  to Use FirmwareProtocol to communicate with EvbeFen device.
//********************************************************************************
public class FirmwareProtocol {

	public static final int SE_COMMAND_SIGNATURE	=	0xadde3201;
	public static final int SE_STATUS_SIGNATURE		=	0x9b472e01;
	public static final int SE_STRM_DATA_SIGNATURE	=	0xaaaaaaaa;
	public static final int SE_FN_DATA_SIGNATURE	=	0x55555555;

	private UsbController	mUsbController	=	null;
	private  int		cmdRealSize		=	0;
	private  byte		mReadTimeout	=	0;
	
	public UsbDataObject	gCommandBuffer = null;//command block buffer for sending data to device.
	public FirmwareData.COMDBLK 	gCmdBlkPtr = null;//command block.

	public UsbDataObject 	gStatusBuffer = null; //buffer for receiving status data from device
	public FirmwareData.COMDBLK	gStatusBlkPtr = null; //status block data	
	
	public int gFirmwareVersion = 0;

	/************************************************************************
	* FUNCTION: setFirmwareVersion
	* PURPOSE:  set firmware version
	* INPUT: version - firmware version
	* RETURN: void
	* *********************************************************************/
	public void setFirmwareVersion(int version)
	{
		gFirmwareVersion = version;
	}

	/************************************************************************
	 * FUNCTION: FirmwareProtocol
	 * PURPOSE:  The constructor of FirmwareProtocol 
	 * INPUT: UsbController obj - the USB controller.
	 * RETURN: void
	 * *********************************************************************/
	public FirmwareProtocol(UsbController obj)
	{
		mUsbController = obj;
		
		//Init command buffer
		int realcmdsize = FirmwareData.COMDBLK.SIZE;
		cmdRealSize = realcmdsize;

		//call to get the currently RX/Read timeout
		mReadTimeout = mUsbController.getReadTimeout();
	
		gCommandBuffer	= new UsbDataObject();
		gCommandBuffer.data = new byte[104];
		// Both buffers transfer exactly one COMDBLK (88 bytes) whatever the array size is.
		gCommandBuffer.length = cmdRealSize;
		
		gCmdBlkPtr	= new FirmwareData.COMDBLK(); 

		gStatusBuffer	= new UsbDataObject();		//allocate the interim-buffer
		gStatusBuffer.data = new byte[104];
		gStatusBuffer.length = cmdRealSize;
		gStatusBlkPtr	 = new FirmwareData.COMDBLK(); 	//The same size
	}
	
	/************************************************************************
	* FUNCTION: getStatusBlkRemainLength
	* PURPOSE: get the additional size of gstatus block.
	* INPUT: void
	* RETURN: int - additional length of block
	* *********************************************************************/
	public int getStatusBlkRemainLength()
	{
		// iLength counts the 12-byte fixed part plus the payload; an iLength of 40 leaves 28
		// payload bytes.
		return gStatusBlkPtr.blkHeader.iLength - (FirmwareData.COMDBLK.SIZE - FirmwareData.COMMAND_BLK_SIZE);
	}
	
	/************************************************************************
	* FUNCTION: setRxTimeout
	* PURPOSE:  set Rx timeout. and store it in the local variable.
	* INPUT: byte timeout - the value of Timeout.
	* RETURN: void
	* *********************************************************************/
	public void setRxTimeout( byte timeout)
	{
		mReadTimeout = timeout;
	}

	/************************************************************************
	* FUNCTION: setRxTimeout_ex
	* PURPOSE: set Rx timeout on the device.
	* INPUT: byte timeout - the value of Timeout.
	* INPUT: int deviceHandle - device handle
	* OUTPUT: boolean
	* *********************************************************************/
	private boolean setRxTimeout_ex( byte timeout, int deviceHandle)
	{
		int iRet = 0;
		UsbDataObject usbData = new UsbDataObject();
		usbData.data = new byte[1];
		usbData.length = 1;
		usbData.data[0] = timeout;

		iRet = mUsbController.ioclt(16, usbData, deviceHandle);

		if (iRet < 0)
			return false;

		return true;
	}
	
	
	/************************************************************************
	* FUNCTION: setCommandBlkData
	* PURPOSE:  set data of the command block
	* INPUT: byte[] data, int Len - the data to be copied and its length
	* OUTPUT: void
	* *********************************************************************/
	public void setCommandBlkData(byte[] data,  int Len)
	{
		// Arrays longer than COMMAND_BLK_SIZE are ignored without error, and Len must not exceed
		// data.length.
		if (data.length <= FirmwareData.COMMAND_BLK_SIZE)
			System.arraycopy(data, 0, gCmdBlkPtr.CommandBlk, 0, Len);
	}

	/************************************************************************
	* FUNCTION: getCommandBlkData
	* PURPOSE:  To get a command block data from the object.
	* OUTPUT: byte[] - the command block data
	* *********************************************************************/
	public byte[] getCommandBlkData( )
	{
		// Returns the live block rather than a copy, so callers fill the next command's payload
		// through it.
		return gCmdBlkPtr.CommandBlk;
	}

	/************************************************************************
	* FUNCTION: getStatusBlkData
	* PURPOSE:  To get status block data received from the device.
	* INPUT: byte[] data, int length - the destination and the number of bytes to copy
	* OUTPUT: VOID
	* *********************************************************************/
	public void getStatusBlkData(byte[] data, int length)
	{
		// Copies nothing if length exceeds 76, data is null, or data is shorter than length.
		if((FirmwareData.COMMAND_BLK_SIZE >= length) && (data != null) && (data.length >= length))
			System.arraycopy(gStatusBlkPtr.CommandBlk, 0, data, 0, length);	
	}
	
	public byte[] getStatusBlkData()
	{
		return gStatusBlkPtr.CommandBlk;	
	}
	
	/************************************************************************
	* FUNCTION: sendWakeupSignal
	* PURPOSE: Sends wakeup signal for PM enabled firmware. It is sent automatically 
	*            before performing any command and retried up to 5 times until
	*            the device acknowledges it.
	*            
	* INPUT: int deviceHandle - device handle.
	* OUTPUT: IddkResult type.
	* *********************************************************************/
	public IddkResult sendWakeupSignal(int deviceHandle)
	{
		IddkResult iRet = new IddkResult(0);
		int count = 5;
		// Older firmware gets no wakeup, and the result stays 0.
		if (gFirmwareVersion >= Iddk2000Apis.FW_VERSION_THAT_HAVE_PM)
		{
			UsbDataObject usbData = new UsbDataObject();
			usbData.data = new byte[1];
			usbData.length = 1;
			usbData.data[0] = 1;

			// The device clears data[0] to 0 once it is awake; polls at most 5 times, about 5 ms
			// apart, and returns the last ioctl result.
			while ((usbData.data[0] == 1) && (count > 0))
			{
				iRet.setValue(mUsbController.ioclt(224, usbData, deviceHandle));
				if ((iRet.getValue() == 0) && (usbData.data[0] == 0))
					break;
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}
				count--;
			}
		}
		return iRet;
	}
	
	/************************************************************************
	* FUNCTION: sendCommand
	* PURPOSE: the function which is for To send a command to the device
	* INPUT: short dwCommand - the command that will be send. <br>
	*			int iIOLength - the length of the command block data.
	* OUTPUT: IddkResult value
	* *********************************************************************/
	public IddkResult sendCommand(short dwCommand, int iIOLength, int deviceHandle)
	{
		UsbLog.writeToFile("-->sendCommand",2);
		
		IddkResult iRet = new IddkResult();
		
		// The results of the wakeup and the timeout setting are not checked; the command is sent
		// either way.
		sendWakeupSignal(deviceHandle);
		// call to set rx timeout
		setRxTimeout_ex(mReadTimeout, deviceHandle);

		//prepare command block
		gCmdBlkPtr.blkHeader.iSignature	= SE_COMMAND_SIGNATURE;
		// The length covers the payload plus the 12-byte fixed part; a 20-byte payload gives 32.
		gCmdBlkPtr.blkHeader.iLength	= iIOLength + (FirmwareData.COMDBLK.SIZE - FirmwareData.COMMAND_BLK_SIZE);//+12
		gCmdBlkPtr.bCommandCode = dwCommand;
		gCmdBlkPtr.bResultCode = 0;

		//send command
		FirmwareData.fillDataFromCommandBlk(gCmdBlkPtr, gCommandBuffer);
		// The whole block goes out; iLength is what tells the device how much of CommandBlk is
		// payload.
		int dwBytesWritten = mUsbController.write(gCommandBuffer, deviceHandle); 
		if (dwBytesWritten < 0)
		{
			iRet.setValue(8);
		}
		else 
		{
			//check whether all bytes are written or not
			if (gCommandBuffer.length != dwBytesWritten)
			{
				iRet.setValue(10);
		
			}
			UsbLog.writeToFile("<--sendCommand",2);
		}
		return iRet;
	}

	/************************************************************************
	* FUNCTION: readStatus
	* PURPOSE: The function is used to read the status return by device.
	* INPUT: short dwCommand - Command which is expected,  int iIOLength - the length of the data which is expected of return
	*		 int deviceHandle - device handle 
	* OUTPUT: IddkResult
	* *********************************************************************/
	public IddkResult readStatus(short dwCommand, int iIOLength, int deviceHandle)
	{
		UsbLog.writeToFile("-->readStatus",2);
		IddkResult iRet = new IddkResult();
		
		//read data from device
		int dwBytesRead = mUsbController.read(gStatusBuffer,  deviceHandle);
		if (dwBytesRead < 0)
		{
			 iRet.setValue(8);
		}
		else 
		{		
			int length = gStatusBuffer.length;
			FirmwareData.fillDataFromUsbDataObject(gStatusBlkPtr, gStatusBuffer);
		
			//check whether is correct one
			short bSignal = gStatusBlkPtr.bCommandCode;
			// The status must echo the command code just sent, or the reply is rejected with 10.
			if (bSignal != dwCommand)
			{
				 iRet.setValue(10);
		
			}
			else 
			{
				iRet.setValue(gStatusBlkPtr.bResultCode);

				//check the length of additional data
				if (iRet.getValue() == 0 || iRet.getValue() == 12296 || iRet.getValue() == 12295)
				{
					// Fails with 10 when the device reports fewer payload bytes than the caller
					// expects; this replaces the device's code.
					if (iIOLength > (gStatusBlkPtr.blkHeader.iLength - (FirmwareData.COMDBLK.SIZE - FirmwareData.COMMAND_BLK_SIZE)))
					{
						 iRet.setValue(10);
					}
					else
					{
						UsbLog.writeToFile("<--readStatus",2);
					}
				}
				else
				{
					UsbLog.writeToFile("<--readStatus",2);
				}
			}	
		}
		return iRet;
	}

	/************************************************************************
	* FUNCTION: executeSimple
	* PURPOSE:  the function is used to send a command to device and read the status
	* INPUT: short dwCommand -The command which will be send to device. <br>
	*	     int iIOLength The lenght of the data which will be read/written.
	*		 int iRetIOLength -  the expected return length of the status from the device.
	*		 int deviceHandle - device handle
 	* OUTPUT: IddkResult
	* *********************************************************************/
	public synchronized IddkResult executeSimple(short dwCommand, int iIOLength, int iRetIOLength, int deviceHandle)
	{
		UsbLog.writeToFile("-->executeSimple",2);
		IddkResult iRet = new IddkResult();
		
		iRet = sendCommand(dwCommand, iIOLength, deviceHandle);

		if (iRet.getValue() == 0)
		{
			iRet = readStatus(dwCommand, iRetIOLength, deviceHandle);
		}
		if (iRet.getValue() == 0)
			UsbLog.writeToFile("<--executeSimple",2);
		return iRet;
	}

	/************************************************************************
	* FUNCTION: executeWithInput
	* PURPOSE: the function sends a command followed by input data to the device.
	* INPUT: short dwCommand -the command which will be send to device <br>
	*		int iIOLength - the length of the data which will be read/written. <br>
	*		int iRetIOLength - the expected return status length.<br>
	*		UsbDataObject inData- The data that will be sent to device. <br>
	*		int deviceHandle - device handle<br>
	* OUTPUT: IddkResult
	* *********************************************************************/
	public synchronized IddkResult executeWithInput(short dwCommand, int iIOLength, int iRetIOLength,UsbDataObject inData, int deviceHandle)
	{
		IddkResult iRet = new IddkResult();


		iRet = sendCommand(dwCommand, iIOLength, deviceHandle);

		if (iRet.getValue() == 0)
		{
			// The handshake runs command, then a status with no payload, then the input data, then
			// a final status carrying iRetIOLength bytes.
			iRet = readStatus(dwCommand, 0, deviceHandle);
			if (iRet.getValue() == 0)
			{
				int written = mUsbController.write(inData, deviceHandle);
				if (written < 0)
					iRet.setValue(8);		
				else if ( (iRet = readStatus(dwCommand, iRetIOLength, deviceHandle)).getValue() == 0)
				{
		
				}
			}
		}
		return iRet;
	}

	/************************************************************************
	* FUNCTION: executeWithOutput
	* PURPOSE: the function will send a command to device and read the status from the device.
	* INPUT: int cmdBlkSize 		- the length of the data which will be read/written.<br>
	*		int rtnBlkSize 	- the expected return status length. <br>
	*		UsbDataObject outData - The data that will be received from device.<br>
	*		int deviceHandle 		- device handle					
	* OUTPUT: IddkResult
	* *********************************************************************/
	public synchronized IddkResult executeWithOutput(short dwCommand, int cmdBlkSize, int rtnBlkSize, UsbDataObject outData, int deviceHandle)
	{
		UsbLog.writeToFile("-->executeWithOutput",2);
		IddkResult iRet = new IddkResult();
		
		iRet = sendCommand(dwCommand, cmdBlkSize, deviceHandle);

		if (iRet.getValue() == 0)
		{
			iRet = readStatus(dwCommand, rtnBlkSize, deviceHandle);
			// The data phase also runs for 12296 and 12295, and the caller gets that code back
			// unless the read fails.
			if ( iRet.getValue() == 0||
				 iRet.getValue() == 12296 ||
				 iRet.getValue() == 12295)
			{
				//read the data from the device.
				ByteBuffer buf = ByteBuffer.wrap(gStatusBlkPtr.CommandBlk);
				buf.order(ByteOrder.LITTLE_ENDIAN);
				// The first 4 little-endian bytes of the status payload give the data length;
				// outData.length is set to it before the read, so outData.data must be large
				// enough. A length of 0 or less skips the read.
				outData.length = buf.getInt();
				
				if (outData.length>0 && mUsbController.read(outData, deviceHandle) < 0)
				{
					iRet.setValue(8);
				}
				else
				{
					UsbLog.writeToFile("<--executeWithOutput",2);
				}
			}
		}
	
		return iRet;
	}	

	public synchronized IddkResult executeWithInputOutput(short dwCommand, int iIOLength, int iRetIOLength,UsbDataObject inData, UsbDataObject outData, int deviceHandle)
	{
		IddkResult iRet = new IddkResult();
		
		iRet = sendCommand(dwCommand, iIOLength, deviceHandle);		
		if (iRet.getValue() == 0)
		{
			// With no input data, the intermediate status and the write are skipped and only the
			// final status is read.
			if (inData.length > 0)
			{
				iRet = readStatus(dwCommand, 0, deviceHandle);
				// Errors from the intermediate status or the write return at once, with no final
				// status read.
				if (iRet.getValue() != 0)
					return iRet;
				
				if (mUsbController.write(inData, deviceHandle) < 0)
				{
					iRet.setValue(8);
					return iRet;	
				}			
				iRet = readStatus(dwCommand, iRetIOLength, deviceHandle);
			}
			else
			{
				iRet = readStatus(dwCommand, iRetIOLength, deviceHandle);
			}

			if ( iRet.getValue() == 0||
				 iRet.getValue() == 12296 ||
				 iRet.getValue() == 12295)			
			{				

				//read the data from the device.
				ByteBuffer buf = ByteBuffer.wrap(gStatusBlkPtr.CommandBlk);
				buf.order(ByteOrder.LITTLE_ENDIAN);
				outData.length = buf.getInt();
				
				if (outData.length > 0)
				{	
					int dwBytesRead = mUsbController.read(outData, deviceHandle);
		
					if (dwBytesRead < 0)
					{				
						iRet.setValue(8);
					}
				}
			}	
		}
		
		return iRet;
	}	
}
