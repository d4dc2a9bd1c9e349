/*
 * Small helpers for protocol buffers: reading a little-endian int, writing bytes to a file, and
 * measuring a zero-terminated byte string.
 */
package com.evbefen.firmware;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/*************************************************************************************
 * class name: FirmwareUtility
 * Purpose: This class defines some utility functions for firmware protocol
 * *********************************************************************************/
public class FirmwareUtility
{
	public static int convertToInteger(byte[] buffer)
	{
		ByteBuffer buff = ByteBuffer.wrap(buffer);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		
		// Reads only the first four bytes; a shorter array throws an underflow exception.
		return buff.getInt();
		
	}
		
	public static boolean saveBin( String path,byte[] buff){
		
		boolean isSuccess = false;
		
		try  {
			
			File saveFile = new File(path);

			FileOutputStream fOut = new FileOutputStream(saveFile);
			try {
				fOut.write(buff);

				fOut.flush();
			} finally {
				fOut.close();
			}
			
			// Reached only if write, flush and close all succeed; any exception is swallowed and
			// false is returned.
			isSuccess = true;
		}  
	  	 catch  (Exception e)  
    	{  

    	} 
		
		return isSuccess;
	}	
	
	public static int getStrLen(byte[] strBuff )
    {
    	  int iLen =0;
		  if(strBuff !=null)
		  {
			  // Counts bytes up to the first zero, or the whole array if none; null gives 0.
			  for(int i =0;i<strBuff.length;i++)
			  {
				  if(strBuff[i]!=0x00)
				  {
					  iLen++;
				  }
				  else
				  {
					  break;
				  }
			  }
		  }
		  
		return iLen;  
    }

}
