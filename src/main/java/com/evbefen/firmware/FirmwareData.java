/*
 * Defines the byte layouts of the firmware command protocol and converts them to and from raw USB
 * buffers. The central type is the 88-byte command/status block: an 8-byte BLOCK header (signature
 * and length), a short command code, a short result code and a 76-byte payload.
 * fillDataFromCommandBlk packs a COMDBLK into a UsbDataObject's array in little-endian order, and
 * fillDataFromUsbDataObject reads one back in the same field order. The two result-image input
 * classes pack request parameters into a caller-supplied array and return the number of bytes
 * written.
 */
package com.evbefen.firmware;

import com.evbefen.driver.UsbDataObject;
import com.evbefen.driver.UsbLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/*************************************************************************************
 * class name: FirmwareData
 * Purpose: This class defines the variables related with firmware protocol
 * *********************************************************************************/
public class FirmwareData {
	
	public static final int	DEFAULT_DATA_BUFFER_SIZE	= 0xab000;	
	public static final int	DEFAULT_IO_TIMEOUT			= 10;
	public static final int	IRIC_ID_SIZE				= 32;
	
	public static final float MATCHING_MIN_THRESHOLD						= (float)0.8;
	public static final float MATCHING_MAX_THRESHOLD						= (float)1.1;
	public static final int	IDDK_GAL_MAX_SIZE							= 5000;
	public static final int	IDDK_TEMPL_MAX_SIZE							= 32256;
	
	public static final byte IDDK_COMPRESS_RATIO	= (byte)(0x1);
	public static final byte IDDK_COMPRESS_QUALITY	= (byte)(0x2);
	public static final byte IDDK_COMPRESS_SIZE		= (byte)(0x3);
	

	public static class FWSdkInitParams
	{
		/**
		 * Three one-byte fields give 3 bytes.
		 */
		public static final int SIZE = 3;
		byte irexOption;
		byte removeFlash;
		byte brdOption;
	};

	public static class FWStreamHeader
	{
		/**
		 * 1 + 1 + 4 + 4 bytes for the two byte fields and two ints gives 10.
		 */
		public static final int SIZE = 10;
		byte captureStatus; 
		byte streamFormat;  
		int imageWidth; 
		int imageHeight;
	};

	public static class FWCaptureInput
	{
		/**
		 * One short plus five bytes gives 2 + 5 = 7.
		 */
		public static final int SIZE = 7;
		byte operationMode;
		short countForCaptureMode;

		byte  captureMode	;
		byte qualityMode    ;
		byte enableLeds;
		byte selectEyeMode;
	};

	public static class FWMatchingMatrx
	{
		/**
		 * A 32-byte ID plus a 4-byte float gives 36.
		 */
		public static final int SIZE = 36;
		byte[] enrollID;	//IRIC_ID_SIZE
		float matchingDis;

		public FWMatchingMatrx()
		{
			enrollID = new byte[IRIC_ID_SIZE];
		}
	};

	public static class COMDBLK
	{
		/**
		 * An 8-byte header, two 2-byte codes and the 76-byte payload give 8 + 2 + 2 + 76 = 88.
		 */
		public static final int SIZE = 88;
		BLOCK blkHeader;
		short bCommandCode;
		short bResultCode;
		byte[] CommandBlk;

		public COMDBLK()
		{
			// COMMAND_BLK_SIZE is declared below this class but is a compile-time constant, so its
			// value is already 76 here.
			CommandBlk = new byte[COMMAND_BLK_SIZE];
			blkHeader = new BLOCK();
			blkHeader.iLength = 0;
			blkHeader.iSignature = 0;
			bCommandCode = 0;
			bResultCode = 0;
		}
	};

	/**
	 * Payload length; COMDBLK.SIZE minus this value is the 12 header bytes that precede the
	 * payload.
	 */
	public static final int	COMMAND_BLK_SIZE	= 76;

	public static class BLOCK
	{
		public static final int SIZE = 8;

		int		iSignature;	//  Signature of block.
		int		iLength;	//  length of bytes in block.
	};

	public static class DATABLK
	{
		public static final int SIZE = 12;

		int		iSignature;	//  Signature of block.
		int		bCommandCode;
		byte[]	pData;
	};

	static public class FWResultImageInput
	{
		Integer imageKind;
		Integer imageFormat;
		Integer compressOption;
		Integer compressValue;
		Integer whichEye;

		public void setImageKind(byte imgKind)
		{
			imageKind = (int)imgKind;
		}

		public void setImageFormat(byte imgFormat)
		{
			imageFormat = (int)imgFormat;
		}

		public void setCompressOption(byte bCompressOption)
		{
			compressOption = (int)bCompressOption;
		}

		public void setCompressValue(byte bCompressValue)
		{
			compressValue = (int)bCompressValue;
		}	
		
		public void setWhichEye(byte bWhich)
		{
			whichEye = (int)bWhich;
		}

		/**
		 * Writes kind, format, then either an option byte plus a 4-byte value, or just one value
		 * byte, then an eye byte only if mIsBino; with an option and mIsBino this returns
		 * 1+1+1+4+1 = 8, without either it returns 3. imageKind, imageFormat and compressValue
		 * (and whichEye when mIsBino) must be set first, or unboxing a null Integer throws.
		 */
		public int toByteArray(byte[] dst,boolean mIsBino)
		{
			ByteBuffer buff = ByteBuffer.wrap(dst);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(imageKind.byteValue());
			buff.put(imageFormat.byteValue());
			if(compressOption != null)
			{
				buff.put(compressOption.byteValue());
				buff.putInt(compressValue.intValue());
			}
			else
			{
				// With no option set, the compress value is cut down to its low byte.
				buff.put(compressValue.byteValue());
			}
			
			if(mIsBino)
			{
				buff.put(whichEye.byteValue());
			}

			return buff.position();
		}
	};

	static public class FWResultIsoImageInput
	{
		Integer isoRevision;
		Integer imageKind;
		Integer imageFormat;
		Integer compressOption;
		Integer compressValue;
		Integer eyeSubtype;
		byte[] captureDateTime;

		public void setIsoRevision(byte bRevision)
		{
			isoRevision = (int)bRevision;
		}

		public void setImageKind(byte bKind)
		{
			imageKind = (int)bKind;
		}

		public void setImageFormat(byte bFormat)
		{
			imageFormat = (int)bFormat;
		}

		public void setCompressOption(byte bOpt)
		{
			compressOption = (int)bOpt;
		}

		/**
		 * Unlike the other setters this takes an int, so the full 32-bit value reaches the buffer
		 * when an option is set.
		 */
		public void setCompressValue(int bValue)
		{
			compressValue = bValue;
		}

		public void setEyeSubtypeValue(byte bSubtype)
		{
			eyeSubtype = (int)bSubtype;
		}

		public void setCaptureDateTime(byte[] pDate)
		{
			captureDateTime = pDate;
		}

		/**
		 * Same scheme with a leading revision byte; the subtype byte and the date bytes are each
		 * written only when set, so with no option, subtype or date the result is 4 bytes.
		 */
		public int toByteArray(byte[] dst)
		{
			ByteBuffer buff = ByteBuffer.wrap(dst);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(isoRevision.byteValue());
			buff.put(imageKind.byteValue());
			buff.put(imageFormat.byteValue());
			if(compressOption != null)
			{
				buff.put(compressOption.byteValue());
				
				buff.putInt(compressValue.intValue());
			}
			else
			{
				buff.put(compressValue.byteValue());
			}
			
			if(eyeSubtype != null)
			{
				buff.put(eyeSubtype.byteValue());
			}
			
			if(captureDateTime != null)
			{
				buff.put(captureDateTime);
			}

			return buff.position();
		}
	};

	/************************************************************************
	* FUNCTION: fillDataFromCommandBlk
	* PURPOSE:  to fill the data from command block to UsbDataOject
	* INPUT:	 COMDBLK cmdBlk : the command block data.
	* OUTPUT: UsbDataObject data.
	*******************************************************************************/
	public static void fillDataFromCommandBlk(COMDBLK cmdBlk, UsbDataObject data)
	{
		UsbLog.writeToFile("-->fillDataFromCommandBlk",2);
		ByteBuffer buf = ByteBuffer.wrap(data.data);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		// Writes 4 + 4 + 2 + 2 + 76 = 88 bytes from index 0, so data.data must hold at least 88
		// bytes or the buffer throws an overflow exception.
		buf.putInt(cmdBlk.blkHeader.iSignature);

		buf.putInt(cmdBlk.blkHeader.iLength);
		buf.putShort(cmdBlk.bCommandCode);
		buf.putShort(cmdBlk.bResultCode);
		buf.put(cmdBlk.CommandBlk, 0, COMMAND_BLK_SIZE);

		UsbLog.writeToFile("<--fillDataFromCommandBlk",2);
	}

	public static void fillDataFromUsbDataObject(COMDBLK cmdBlk, UsbDataObject data)
	{
		UsbLog.writeToFile("-->fillDataFromUsbDataObject",2);

		ByteBuffer buf = ByteBuffer.wrap(data.data);
		buf.order(ByteOrder.LITTLE_ENDIAN);

		cmdBlk.blkHeader.iSignature = buf.getInt();
		cmdBlk.blkHeader.iLength = buf.getInt();
		cmdBlk.bCommandCode = buf.getShort();
		cmdBlk.bResultCode = buf.getShort();
		// After the four header reads the position is 12, so the payload is copied from index 12
		// of the backing array.
		System.arraycopy(buf.array(), buf.position(), cmdBlk.CommandBlk, 0, COMMAND_BLK_SIZE);

		UsbLog.writeToFile("<--fillDataFromUsbDataObject",2);
	}
}
