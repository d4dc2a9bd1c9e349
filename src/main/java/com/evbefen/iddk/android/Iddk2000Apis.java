/*
 * Singleton front end that drives USB-attached cameras by sending numbered firmware commands
 * through one shared FirmwareProtocol over one UsbController, and turns the byte replies into
 * result objects. The expected order of calls is getInstance, then scanDevices or openDevice, then
 * initCamera, then startCapture, then the result, gallery and comparison calls, and finally
 * closeDevice. Every public call returns an IddkResult code: 1 when no controller exists, 14 for
 * an unknown handle, 4 when nothing is open and 15 for bad arguments. Camera state (gCaptureInfo),
 * the 700416-byte gIOBuffer and the protocol's command and status blocks are shared by all devices
 * and all calls. Most public methods are synchronized on the instance, but the capture thread
 * started by startCapture also reads and writes gCaptureInfo and the stream buffers while it runs.
 */
package com.evbefen.iddk.android;

import android.annotation.SuppressLint;
import android.content.Context;

import com.evbefen.driver.UsbController;
import com.evbefen.driver.UsbDataObject;
import com.evbefen.driver.UsbLog;
import com.evbefen.driver.UsbProductId;
import com.evbefen.firmware.FirmwareData;
import com.evbefen.firmware.FirmwareProc;
import com.evbefen.firmware.FirmwareProtocol;
import com.evbefen.firmware.FirmwareThread;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public final class Iddk2000Apis {
	/**
	 * Highest header version processEvbeFenHeader accepts; a larger version in an encoded image
	 * makes it return 24577.
	 */
	private final static int EVBEFEN_IMAGE_HEADER_VERSION = 2;
	/**
	 * Length of the reserved block that follows the size fields when an encoded image header
	 * begins with the 0xFF mark.
	 */
	private final static int EVBEFEN_IMAGE_RESERVED_SIZE =32;
	/**
	 * Length of the capture-time field sent with ISO image requests; it is filled with 0xFF bytes
	 * for revision 1 or when no time is given.
	 */
	private final static int ISO_CAPTURE_TIME_LEN =9;

	/**
	 * validateID allows at most IRIC_ID_SIZE - 1 = 31 characters, so an ID plus its terminating
	 * zero byte fits in 32 bytes; compare1N reads every returned ID as a fixed 32-byte field.
	 */
	public static final int IRIC_ID_SIZE =32;
	/**
	 * Upper bound on the startCapture parameter, which is sent to the firmware as a 16-bit value.
	 */
	private final static int MAX_TIMES_FRAMES_CAPTURE = 600;
	/**
	 * Limits openDevice to two open devices and also sizes the per-slot image, quality and buffer
	 * arrays; on a binocular device slot 0 and slot 1 hold the two eyes.
	 */
	private final static int MAX_OF_DEVICE_OPEN =2;
	/**
	 * Upper bound on the duration accepted by controlLed and controlBlinkingLed, checked only when
	 * the LED is being turned on.
	 */
	private final static int MAX_LED_DURATION	= 600000;
	
	/**
	 * Created lazily by getInstance and never reset, so every caller shares this one object and
	 * its buffers.
	 */
	private static Iddk2000Apis iddk2000Instance = null;
	/**
	 * Static SDK settings read by getSdkConfig and written by setSdkConfig; the private
	 * constructor assigns the defaults.
	 */
	private static IddkConfig   gIddkConfig = null;
	
	/**
	 * Made once by setContext together with fwProtocol; while it is null every public device call
	 * returns 1.
	 */
	private static UsbController gUsbController = null;
	/**
	 * gOpenDevices and gDeviceHandles are parallel lists: index i pairs a device name with its
	 * handle. openDevice appends to both, closeDevice removes the same index from both, and
	 * scanDevices clears both.
	 */
	private ArrayList<String> gOpenDevices = null;
	private  ArrayList<Integer> gDeviceHandles = null;
	
	//temp data for libs.
	private int gNumOfDevices=0;
	/**
	 * Shared transfer buffer of 700416 bytes used as input or output by many commands. Its length
	 * field is set for each call, and several methods swap its data array for the caller's array
	 * for the duration of one command and then put the original back.
	 */
	private UsbDataObject gIOBuffer = null;		
	
	/**
	 * Fields parsed by processEvbeFenHeader from the front of an encoded image; getImageData uses
	 * them to find and size the pixel data.
	 */
	private class EvbefenImageHeader
	{
		/**
		 * A value of 0xFF marks the extended header that carries version, kind, format and the
		 * reserved block; any other value is read as the eye side itself.
		 */
		byte	mark;
		int	version;
		byte 	eyeSide;
		short	deviceID;
		int	nSerialNum;
		/**
		 * Holds at most 17 bytes, because processEvbeFenHeader rejects larger counts; it stays
		 * null when the count is zero.
		 */
		byte	pSerialNum[];
		int	imageWidth; 	
		int	imageDataLen; 	
		int	imageHeight;
		/**
		 * Second int of the size pair, read only when imageFormat is not 2 and never used
		 * afterwards.
		 */
		int	unused;
		short	imageKind;
		short	imageFormat;
		byte	pReserved[];
		public EvbefenImageHeader()
		{
			mark = 0;
			version = 0;
			eyeSide = 0;
			deviceID = 0;
			nSerialNum = 0;
			pSerialNum=null;
			imageWidth = 0;	
			imageDataLen = 0;	
			imageHeight = 0;
			unused = 0;
			imageKind = 0;
			imageFormat = 0;
			pReserved = null;
		}
	};
	/**
	 * Capture state for the whole instance rather than per device; it is shared by the public
	 * methods and the capture thread.
	 */
	private class IddkCaptureInfo
	{
	 int imageWidth;
	 int imageHeight;
	 /**
	  * Set by every startCapture; captureProcess clears it when a stream read returns 4105 and
	  * then polls only the status.
	  */
	 boolean enableStream;
	 int captureMode;
	 int operationMode;
	 /**
	  * Updated in place by the capture thread through getStreamImage_ex and getCaptureStatus_ex;
	  * values 3 and 5 end the capture loop.
	  */
	 IddkCaptureStatus captureStatus;
	 /**
	  * Set only after initCamera has allocated every image buffer and cleared by deinitCamera;
	  * capture calls return 12289 while it is false.
	  */
	 boolean isDeviceInit;
	 /**
	  * getStreamImage_ex returns 12293 while this is false; stopCapture clears it before it sends
	  * the stop command.
	  */
	 boolean isCaptureStarted;
	 IddkCaptureProc captureProc;
	 Object pParam;
	 byte enableAutoLed;
	 /**
	  * Eye sub-type sent with startCapture. On a binocular device, values 1 and 2 yield a single
	  * stream image, and value 2 puts that image in slot 1.
	  */
	 byte selectEyeMode;
	 public IddkCaptureInfo()
	 {
		 // These defaults stand until initCamera reads the real frame size from the device.
		 imageWidth = 640;
		 imageHeight = 480;
		 enableStream = false;
		 captureMode = 1;
		 operationMode = 1;
		 captureStatus = new IddkCaptureStatus(0);
		 isDeviceInit = false;
		 isCaptureStarted = false;
		 captureProc = null;
		 pParam = null;
		 selectEyeMode =0;
	 }
	};
	private IddkCaptureInfo gCaptureInfo = null;
	/**
	 * Receives the NUL-separated list of enrolled IDs; initLibrary gives it 180000 bytes.
	 */
	private  UsbDataObject gGalleryInfo = null;
	/**
	 * Holds templates read from the device; initLibrary gives it 448 * 72 = 32256 bytes.
	 */
	private  UsbDataObject gResultTemplate = null;
	/**
	 * Stream reply buffer that initCamera sizes to width * height * 2 + 10; at 640x480 that is
	 * 614410 bytes, room for a 10-byte header and two frames.
	 */
	private  UsbDataObject gRawBuffer = null;
	/**
	 * One result buffer per slot, each sized (width * height + 1024) * 2 by initCamera;
	 * internalGetResultImage only ever hands slot 0 to the firmware.
	 */
	private UsbDataObject gResultBuffer[] = null;
	/** template buffer have max size that allocate */
	private UsbDataObject gResultTemplateBuffer=null;
	/**
	 * Made with the controller in setContext. Its command and status blocks are shared scratch
	 * space, so each method writes the command block just before executing and reads the status
	 * block right after.
	 */
	private static FirmwareProtocol fwProtocol = null;
	/**
	 * Copied from the config by setSdkConfig; when true, setOpeningDev sends stop, clear and
	 * logout commands to every newly opened device.
	 */
	private static boolean          g_resetOnOpenDevice = false;
	/**
	 * Created on demand by startCapture and set to null by stopCapture and operateCapture, so each
	 * capture session starts a fresh thread object.
	 */
	private FirmwareThread      gCaptureThread = null;
	/**
	 * Set in setOpeningDev from bit 0x10000 of the product property flag; it decides whether
	 * image, quality and stream calls produce one entry or two.
	 */
	private boolean			mIsBinoDevice = false;
	/**
	 * gRawImages, gResultImages and gResultQualities are reused output objects. The lists handed
	 * back to callers hold these same objects, so the next call overwrites results already
	 * returned.
	 */
	private IddkImage gRawImages[] = null;
	private IddkDataBuffer gEncryptedBuffers[] = null;
	private IddkImage gResultImages[] = null;
	private IddkIrisQuality gResultQualities[] = null;
	/**
	 * Zero until openDevice reads it; the major version sits in the upper 16 bits, and comparisons
	 * against 0x0002001B and 0x00040000 pick the wire layout of several commands.
	 */
	private int				gFirmwareVersion = 0;
	/**
	 * Major versions (upper 16 bits of the firmware version) that openDevice accepts; any other
	 * nonzero major gives 18.
	 */
	private int[]			gSupportedDeviceVersions={2, 3, 4};
	/** first firmware version that supports power management */
	public static int FW_VERSION_THAT_HAVE_PM=0x00040000;
	/** runs the capture loop on the capture thread */
	private FirmwareProc gCaptureProc = new FirmwareProc() {
		// startCapture passes this object and the instance itself to FirmwareThread, which calls
		// Invoke on the capture thread.
		@Override
		public void Invoke(Object params, HIRICAMM hDevice) {
			// A parameter of any other type is ignored, so the thread body then does nothing.
			if (params != null && params instanceof Iddk2000Apis) {
				Iddk2000Apis apis = (Iddk2000Apis) params;
				apis.captureProcess(hDevice);
			}
		}
	};
	/**
	 * Private so that getInstance alone creates the object. Fixed-size buffers are allocated here,
	 * while frame-sized buffers wait for initCamera because the frame size comes from the device.
	 */
	private  Iddk2000Apis()
	{
		// Defaults are communication standard 1, logging off and 115200 baud; setSdkConfig accepts
		// only standard 1.
		gIddkConfig = new IddkConfig(1, false, 115200, false, false);
		
		gOpenDevices = new ArrayList<String>();
		gDeviceHandles = new ArrayList<Integer>();
		
		gIOBuffer = new UsbDataObject();	
		// 700416 is also the size limit that several template and certificate calls check before
		// they copy into or swap this buffer.
		gIOBuffer.data = new byte[700416];
		gIOBuffer.length = gIOBuffer.data.length;
		gCaptureInfo = new IddkCaptureInfo();
		gGalleryInfo =  new UsbDataObject();
		gResultTemplate = new UsbDataObject();
		gRawBuffer = new UsbDataObject();
		gResultBuffer = new UsbDataObject[MAX_OF_DEVICE_OPEN];
		gRawImages = new IddkImage[MAX_OF_DEVICE_OPEN];
		gEncryptedBuffers = new IddkDataBuffer[MAX_OF_DEVICE_OPEN];
		gResultQualities = new IddkIrisQuality[MAX_OF_DEVICE_OPEN];
		gResultImages = new IddkImage[MAX_OF_DEVICE_OPEN];
		// Each of the two slots gets its own objects; their data stays empty until initCamera or a
		// result call fills it.
		for(int i=0;i < MAX_OF_DEVICE_OPEN; i++ )
		{
			gResultBuffer[i] = new UsbDataObject();
			gRawImages[i] = new IddkImage();
			gEncryptedBuffers[i] = new IddkDataBuffer();
			gResultQualities[i] = new IddkIrisQuality();
			gResultImages[i] = new IddkImage();
		}
		gResultTemplateBuffer = new UsbDataObject();
	}
	
	/**
	 * Called once from getInstance. It returns 12 when either fixed-size buffer cannot be
	 * allocated and 0 otherwise.
	 */
	protected IddkResult initLibrary()
	{
		IddkResult iRet = new IddkResult(0);
		
	    if(!gGalleryInfo.safeAlloc(180000))
		{
			iRet.setValue(12);
		}
		else if(!gResultTemplate.safeAlloc(448*72))
		{
			iRet.setValue(12);
		}
	  return iRet;
	}
	@Override
	protected Object clone() throws CloneNotSupportedException {  
	    throw new CloneNotSupportedException();   
	} 
	
	/**
	 * Linear search of gDeviceHandles; it returns the index of the handle, or -1 when the handle
	 * is null or not open. closeDevice uses the same index to remove the matching name from
	 * gOpenDevices.
	 */
	private  int findDeviceHandle(HIRICAMM hDevice)
	{
		int pos=-1;
		UsbLog.writeToFile("-->findDeviceHandle", 4);
		if(hDevice!=null){
			for(int i=0;i<gDeviceHandles.size();i++){
				int parseDeviceHandle =gDeviceHandles.get(i);
				if(parseDeviceHandle==hDevice.getHandle()){
					pos=i;
					return pos;
				}
			}
			UsbLog.writeToFile("<--findDeviceHandle", 4);
			return pos;
		}
		return pos;
	}

	/** checks whether the camera has been initialised */
	private boolean checkIfDeviceInit(){
		if(gCaptureInfo!=null){
			return gCaptureInfo.isDeviceInit;
		}
		return false;	
	}

	/**
	 * The list entries are the shared gRawImages objects, so this clears those slots themselves
	 * and not just the list view.
	 */
	private void resetImage(ArrayList<IddkImage> rawImages) {
		for (int i = 0; i < rawImages.size(); ++i) {
			rawImages.get(i).setImageWidth(0);
			rawImages.get(i).setImageHeight(0);
			rawImages.get(i).setImageData(null);
		}
	}
	
	/**
	 * Sends command 8207, which fills gRawBuffer with one status byte, one format byte, a width
	 * int and a height int (10 bytes in all), followed by one or two frames of width * height
	 * bytes each. Frames are copied into the reused gRawImages slots, and rawImages is refilled
	 * with those objects.
	 */
	private IddkResult getStreamImage_ex(HIRICAMM hDevice,ArrayList<IddkImage> rawImages, IddkInteger nCount, IddkCaptureStatus status)
	{
		IddkResult iRet = new IddkResult();
		if (rawImages == null || nCount == null){
			iRet.setValue(15);
			return iRet;
		}
		if (!gCaptureInfo.isCaptureStarted){
			iRet.setValue(12293);
			return iRet;
		}
		iRet = fwProtocol.executeWithOutput((short) 8207, 0,12, gRawBuffer, hDevice.getHandle());
		if (iRet.getValue() == 0) {
			// Two images come back only on a binocular device with eye mode other than 1 or 2; for
			// example eye mode 0 or 3 on a binocular device gives 2, and any mode on a single-eye
			// device gives 1.
			nCount.setValue(mIsBinoDevice && gCaptureInfo.selectEyeMode != 1 && gCaptureInfo.selectEyeMode != 2 ? 2:1);
			rawImages.clear();
			ByteBuffer bb = ByteBuffer.wrap(gRawBuffer.data);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            if(status!=null)
            {
	            status.setValue(bb.get());
            }else {
            	bb.get();// skip status byte.
            }
            // The format byte is copied unchanged into every returned image.
            byte byteTmp=(byte) (bb.get()&0x00ff);
            int nImgDataWidth = bb.getInt();
            int nImgDataHeight = bb.getInt();
			for(int i=0;i < nCount.getValue();i++ ){
				// Eye mode 2 jumps straight to slot 1; the source offset still uses frame 0,
				// because the reply then carries only one frame.
				if(mIsBinoDevice && gCaptureInfo.selectEyeMode==2){
					i=1;
				}
				// Sizes are computed in long so that a corrupt header cannot overflow int. At
				// 640x480 the frame is 307200 bytes, and the second frame starts at 307200 + 10 =
				// 307210.
				long nFrameSize = (long) nImgDataWidth * nImgDataHeight;
				long nSrcPos = (long) (gCaptureInfo.selectEyeMode==2?0:i) * nFrameSize + 10;
				if (nImgDataWidth < 0 || nImgDataHeight < 0 ||
					gRawImages[i].getImageData() == null ||
					nFrameSize > gRawImages[i].getImageData().length ||
					nSrcPos + nFrameSize > gRawBuffer.data.length)
				{
					// Negative sizes, a frame larger than the slot that initCamera allocated, or a
					// frame running past the end of gRawBuffer all give 10 and stop the copy.
					iRet.setValue(10);
					break;
				}
				System.arraycopy(
						gRawBuffer.data, 
						(gCaptureInfo.selectEyeMode==2?0:i)*nImgDataHeight*nImgDataWidth+10, 
						gRawImages[i].getImageData(), 0, 
						nImgDataWidth*nImgDataHeight);
				gRawImages[i].setImageFormat(byteTmp);
				gRawImages[i].setImageWidth(nImgDataWidth);
				gRawImages[i].setImageHeight(nImgDataHeight);
				rawImages.add(gRawImages[i]);
				// In single-eye mode on a binocular device only one image is produced, even though
				// the loop could run again.
				if(mIsBinoDevice && (gCaptureInfo.selectEyeMode==2
						||gCaptureInfo.selectEyeMode==1))
				{
					break;
				}
			}
			// On a bounds failure, images already copied are cleared, so the caller never gets a
			// mix of new and stale frames.
			if(iRet.getValue()!=0){
				resetImage(rawImages);
			}
		}
		return iRet;
	}

	/**
	 * Command 8206 returns a single status byte, which is read from the status block into status
	 * only when the command succeeds.
	 */
	private IddkResult getCaptureStatus_ex(HIRICAMM hDevice, IddkCaptureStatus status)
	{
		IddkResult iRet = new IddkResult();
		if (status == null){
			iRet.setValue(15);
			return iRet;
		}
		iRet = fwProtocol.executeSimple((short) 8206, 0, 1, hDevice.getHandle());
   	    if (iRet.getValue() == 0)
   	    {
   	    	status.setValue(0);
   	    	byte [] tempBuffer = new byte[1];
   	    	fwProtocol.getStatusBlkData(tempBuffer, 1);
   	    	status.setValue(tempBuffer[0]);
   	    } 
   	    return iRet;
	}
	/**
	 * The controller and protocol are created only on the first call; later calls keep the first
	 * context and permission setting.
	 */
	private static IddkResult setContext(Context ctx, boolean prompToRequestPermissionOnDeviceOpen) {
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			gUsbController = new UsbController(ctx, prompToRequestPermissionOnDeviceOpen);
			fwProtocol = new FirmwareProtocol(gUsbController);
		}
		return iRet;
	}
	
	/**
	 * ioctl 20 returns the device version as a little-endian int. Only when it equals 0x00030017
	 * is ioctl 225 asked for a second value, which goes to realVersion (0 when that ioctl fails);
	 * on every other path realVersion is left as the caller passed it.
	 */
	protected IddkResult getDeviceVersion(HIRICAMM hDevice, IddkInteger deviceVersion, IddkInteger realVersion)
	{
		IddkResult iRet = new IddkResult();
		int checkHandel =findDeviceHandle(hDevice);
		if(checkHandel <0){
			iRet.setValue(14);
		}else {
			// This asks the controller whether any device is open, not whether this particular
			// handle is.
			if(!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
			} else if (deviceVersion == null || realVersion == null){
				iRet.setValue(15);
			}else {
				UsbDataObject usbData= new UsbDataObject();
				usbData.data= new byte[4];
				int nRet= 0;
				ByteBuffer bb =null;
				nRet =gUsbController.ioclt(20, usbData, hDevice.getHandle());
				if (nRet < 0)
					iRet.setValue(8);
				bb =ByteBuffer.wrap(usbData.data);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				deviceVersion.setValue(bb.getInt());
				if (iRet.getValue() == 0 && deviceVersion.getValue() == 0x00030017) {
					
					usbData.data[0]= (byte) 0x00;
					usbData.data[1]= (byte) 0x00;
					usbData.data[2]= (byte) 0x00;
					usbData.data[3]= (byte) 0x00;
					nRet =gUsbController.ioclt(225, usbData, hDevice.getHandle());
					if (nRet < 0)
						realVersion.setValue(0x00000000);
					else{
						bb =ByteBuffer.wrap(usbData.data);
						bb.order(ByteOrder.LITTLE_ENDIAN);
						realVersion.setValue(bb.getInt());
					}
				}
			}
		}
		return iRet;
	}
	
	/**
	 * Synchronized lazy creation; the context is used only on the first call, and later contexts
	 * are ignored.
	 */
	public static synchronized Iddk2000Apis getInstance(Context ctx){
		if (iddk2000Instance == null){
			iddk2000Instance = new Iddk2000Apis();
			setContext(ctx, false);
			iddk2000Instance.initLibrary();
		}
		return iddk2000Instance;
	}
	
	/**
	 * Returns a fixed number; no device is consulted.
	 */
	public static int getSdkVersion(){
		return 50528256;
	}
	
	/**
	 * Text is appended to whatever the buffer already holds; 15 is returned only for a null
	 * buffer.
	 */
	public static IddkResult getSdkDescription(StringBuffer buffer){
		IddkResult iRet = new IddkResult(0);
		
		if (buffer == null){
			iRet.setValue(15);
			return iRet;
		}
		
		String description = "IriShield SDK version 3.3.0.\nCopyright(C) 2013 by Example Vendor, Inc. All rights reserved.";
		buffer.append(description);
		
		return iRet;
	}
	
	/**
	 * resetOnOpenDevice comes from the static g_resetOnOpenDevice rather than from gIddkConfig;
	 * both are written together by setSdkConfig.
	 */
	public static IddkResult getSdkConfig(IddkConfig config){
		IddkResult iRet = new IddkResult(0);
		
		if (config == null){
			iRet.setValue(15);
		}
		else {
			config.setCommStd(gIddkConfig.getCommStd());
			config.setEnableLog(gIddkConfig.isEnableLog());
			config.setUartBaudrate(gIddkConfig.getUartBaudrate());
            config.setResetOnOpenDevice(g_resetOnOpenDevice);
			config.setUartFlowControl(gIddkConfig.isUartFlowControl());
		}
		
		return iRet;
	}
	
	/**
	 * Only communication standard 1 is applied: standard 2 gives 20 and any other value gives 15.
	 * Logging is switched on or off immediately, and the reset flag takes effect at the next
	 * openDevice.
	 */
	public static IddkResult setSdkConfig(IddkConfig config){
		IddkResult iRet = new IddkResult(0);
		
		if (config == null || 
			(config.getCommStd().getValue() != 2 && config.getCommStd().getValue() != 1)){
			iRet.setValue(15);
		}
		else {
			if (config.getCommStd().getValue() == 2)
				iRet.setValue(20);
			else{
				gIddkConfig.setCommStd(config.getCommStd());
				gIddkConfig.setEnableLog(config.isEnableLog());
				gIddkConfig.setUartBaudrate(config.getUartBaudrate());
				gIddkConfig.setUartFlowControl(config.isUartFlowControl());
                gIddkConfig.setResetOnOpenDevice(config.isResetOnOpenDevice());
				if (gIddkConfig.isEnableLog())
					UsbLog.enableLog();
				else
					UsbLog.disableLog();
				g_resetOnOpenDevice = config.isResetOnOpenDevice();
			}
		}
			
		return iRet;
	}
	
	/**
	 * Command 4288 returns the config in gIOBuffer in little-endian order: encryption mode, dedup
	 * flag, two float thresholds, four flag and format bytes, compression quality and baud rate,
	 * which is 1+1+4+4+1+1+1+1+1+1+4 = 20 bytes. Firmware above 0x0002001B appends more fields.
	 */
	public synchronized IddkResult getDeviceConfig(HIRICAMM hDevice, IddkDeviceConfig config){
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iRet.setValue(14);
		}else {
			if (config == null){
				iRet.setValue(15);
			} else if (!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
			}else{
				iRet = fwProtocol.executeWithOutput((short) 4288, 0, 4, gIOBuffer, hDevice.getHandle());
				if (iRet.getValue() == 0)
				{
					if (gIOBuffer.length < 20){
						iRet.setValue(10);
					}
					ByteBuffer bb = ByteBuffer.wrap(gIOBuffer.data);
					bb.order(ByteOrder.LITTLE_ENDIAN);
					
					config.setEncryptionMode(bb.get());
					config.setEnableDeduplication(bb.get() != 0 ? true : false);
					config.setDeduplicationThreshold(bb.getFloat());
					config.setAuthenThreshold(bb.getFloat());
					config.setSuperviseEnrollment(bb.get() != 0 ? true : false);
					config.setDataClosure(bb.get() != 0 ? true : false);
					config.setEnableStream(bb.get() != 0 ? true : false);
					config.setStreamScale(bb.get());
			    	config.setStreamFormat(bb.get());
					config.setCompressionQuality(bb.get());
					config.setBaudrate(bb.getInt());
					// Newer firmware adds flow control, the margin flag and two float ratios; from
					// 0x00040000 it also adds deep-sleep interrupt, sleep mode and a 2-byte
					// timeout, and then 12 reserved bytes.
					if(gFirmwareVersion > 0x0002001B){
						config.setFlowControl(bb.get());
						config.setCheckImageMargin(bb.get() != 0 ? true : false);
						config.setLeftRightRatio(bb.getFloat());
						config.setTopBottomRatio(bb.getFloat());
						if(gFirmwareVersion >= 0x00040000){
							config.setEnableDeepsleepInterrupt(bb.get() != 0 ? true : false);
							config.setSleepMode(bb.get());
							// The 2-byte timeout is widened to an int by padding two zero bytes;
							// for example bytes 0x2C 0x01 give 300.
							ByteBuffer tempBuf= ByteBuffer.allocate(4);
							tempBuf.order(ByteOrder.LITTLE_ENDIAN);
							tempBuf.put(bb.get());		//LSB
							tempBuf.put(bb.get());		//MSB
							tempBuf.put((byte)0x00);	//2 PadByte
							tempBuf.put((byte)0x00);	//2 PadByte
							config.setSleepTimeout(tempBuf.getInt(0));
						}
					  byte[] resvData=new byte[12];
					  for(int i=0;i<12;i++){
						  resvData[i]=bb.get();
					  }
					  config.setReservedData(resvData);
					}else{
						// Older firmware sends none of these fields, so they are reported as zero
						// and false.
						config.setFlowControl((byte)0);
						config.setCheckImageMargin(false);
						config.setLeftRightRatio(0.0f);
						config.setTopBottomRatio(0.0f);
					}
				}
			}
		}
		return iRet;
	}
	
	/**
	 * Checks every field first, then serializes the same little-endian layout that getDeviceConfig
	 * parses and sends it as input data with command 4289. The 4-byte command block carries the
	 * payload length.
	 */
	public synchronized IddkResult setDeviceConfig(HIRICAMM hDevice, IddkDeviceConfig config){
		UsbLog.writeToFile("-->setDeviceConfig", 4);
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			UsbLog.writeToFile("setDeviceConfig(). INVALID HANDLE",4);	
			iRet.setValue(14);
		}else {
			if (config == null){
				iRet.setValue(15);
			} else if (!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
			} else if (config.getEncryptionMode() != 0 && config.getEncryptionMode() != 1){
				iRet.setValue(15);
			}
			else if (config.getDeduplicationThreshold() < 0.8f || config.getDeduplicationThreshold() > 1.1f){
				iRet.setValue(15);
			}
			else if (config.getAuthenThreshold() < 0.8f || config.getAuthenThreshold() > 1.1f){
				iRet.setValue(15);
			}
			else if ( config.getStreamScale() != 1 && config.getStreamScale() != 2 && 
					  config.getStreamScale() != 4 && config.getStreamScale() != 8 && 
					  config.getStreamScale() != 16 ){
				iRet.setValue(15);
			}
			else if(config.getStreamFormat() != 2){
				iRet.setValue(15);
			}
			else if (config.getCompressionQuality() < 1 || config.getCompressionQuality() > 100){
				iRet.setValue(15);
			}
			else {
				
				if(gFirmwareVersion > 0x0002001B ){
					
					// On firmware above 0x0002001B flow control must be 0 or 1, and margin ratios
					// must lie in (0, 1] but are checked only when margin checking is on.
					if((config.getFlowControl() != 1) && (config.getFlowControl() != 0)){
						iRet.setValue(15);
						return iRet;
					}
					if(config.isCheckImageMargin())
					{	
						if(config.getLeftRightRatio() <= 0.0f || config.getLeftRightRatio() > 1 ||
						(config.getTopBottomRatio() <= 0.0f || config.getTopBottomRatio() > 1))
						{
							iRet.setValue(15);
							return iRet;
						}
					}	
				}
				// With power management, sleep mode must be 1, 2 or 4, and the timeout must be 0
				// or at least 10; for example 5 gives 15 and 0 is accepted.
				if(gFirmwareVersion >=FW_VERSION_THAT_HAVE_PM){
					if( (config.getSleepMode()!=1)&&
						(config.getSleepMode()!=2)&&
						(config.getSleepMode()!=4))
					{
						iRet.setValue(15);
						return iRet;
					}else if((config.getSleepTimeout()<0)||((config.getSleepTimeout()>0)&&(config.getSleepTimeout()<10)))
					{
						iRet.setValue(15);
						return iRet;
					}
				}
				
				// 46 bytes is the longest layout: 20 base bytes plus 1+1+4+4+1+1+2+12 = 26
				// extended bytes.
				ByteBuffer bb = ByteBuffer.allocate(4 + 38+4);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				bb.put(config.getEncryptionMode());
				bb.put((byte) (config.isEnableDeduplication()?1:0));
				bb.putFloat(config.getDeduplicationThreshold());
				bb.putFloat(config.getAuthenThreshold());
				bb.put((byte) (config.isSupervisedEnrollment()?1:0));
				bb.put((byte) (config.isDataClosure()?1:0));
				bb.put((byte) (config.isEnableStream()?1:0));
				bb.put(config.getStreamScale());
				bb.put(config.getStreamFormat());
				bb.put(config.getCompressionQuality());
				bb.putInt(config.getBaudrate());
				
				if(gFirmwareVersion >0x0002001B){
					bb.put(config.getFlowControl());
					bb.put((byte) (config.isCheckImageMargin()?1:0));
					bb.putFloat(config.getLeftRightRatio());
					bb.putFloat(config.getTopBottomRatio());
					// Deep-sleep and sleep-mode bytes are written for any firmware above
					// 0x0002001B, while getDeviceConfig reads them only from 0x00040000.
					bb.put((byte) (config.isEnableDeepsleepInterrupt()?1:0));
					bb.put(config.getSleepMode());
					//LITTLE ENDIAN
					ByteBuffer tempBuf= ByteBuffer.allocate(4);	
					tempBuf.order(ByteOrder.LITTLE_ENDIAN);
					tempBuf.putInt(config.getSleepTimeout());
					// Only the two low bytes of the timeout go out; 300 is sent as 0x2C, 0x01.
					bb.put(tempBuf.get(0));		//LSB
					bb.put(tempBuf.get(1));		//MSB
					((Buffer) bb).position(bb.position()+12);//reserved bytes
				}	
				((Buffer) bb).flip();
				// The payload must be copied into gIOBuffer before the next putInt, which reuses
				// the start of the same array for the command block.
				System.arraycopy(bb.array(), 0, gIOBuffer.data, 0, bb.limit());	
				gIOBuffer.length = bb.limit();
				
				// After flip the position is 0, so the length overwrites the first 4 bytes of bb's
				// array, and those 4 bytes become the command block.
				bb.putInt(bb.limit());
				((Buffer) bb).flip();
			
				fwProtocol.setCommandBlkData(bb.array(), 4);
				iRet = fwProtocol.executeWithInput((short) 4289, 4, 0, gIOBuffer, hDevice.getHandle());
				if (iRet.getValue() == 0)
				{
					UsbLog.writeToFile("<--setDeviceConfig", 4);	
				}
			}
		}
		return iRet;
	}
	
	/**
	 * Resets the device count, enumerates through the controller, and then closes every open
	 * device and forgets all handles, so any handle obtained earlier stops working after a scan. A
	 * controller error gives 0x10FF and an empty list; no devices gives 2.
	 */
	public synchronized IddkResult scanDevices(ArrayList<String> devices){
		IddkResult iRet = new IddkResult(0);
		gNumOfDevices=0;
		if (gUsbController == null){
			iRet.setValue(1);
		}
		else if (devices == null){
			iRet.setValue(15);
		} 
		else if (gIddkConfig.getCommStd().getValue() == 2)
		{
			iRet.setValue(20);
		}
		else {
			int nRet= -1;
			nRet =gUsbController.scanDevice(devices);
			if (nRet == 0){
				gNumOfDevices=devices.size();
				if (devices.size() == 0)
					iRet.setValue(2);
			}
			else {
				iRet.setValue(0x10FF);
				devices.clear();
			}
			
			gUsbController.closeDevices();
			gOpenDevices.clear();
			gDeviceHandles.clear();
		}
		return iRet;
	}
	/**
	 * Only communication standard 1 can open devices. A scan runs first when none has been done;
	 * opening a name that is already open returns 5 with the existing handle; a third device gives
	 * 7. Controller results map -7 to 6, -8 to 2 and other failures to 3.
	 */
	public synchronized IddkResult openDevice(String device, HIRICAMM hDevice){
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		} else if (device == null || device.isEmpty() || hDevice == null) {
			iRet.setValue(15);
		} else {
			
			if (gIddkConfig.getCommStd().getValue() == 1)
			{
				ArrayList<String> list = new ArrayList<String>();
			    if (gNumOfDevices == 0){
					iRet = scanDevices(list);
					if (iRet.getValue() != 0){
						return iRet;
					}
					if (list.size() == 0){
						iRet.setValue(2);
						return iRet;
					}
			   }
				for (int i = 0; i < gOpenDevices.size(); ++i)
				{
					if (gOpenDevices.get(i).equals(device))
					{
						iRet.setValue(5);
						hDevice.setHandle(gDeviceHandles.get(i));
						return iRet;
					}
				}
				
				if (gOpenDevices.size()>= MAX_OF_DEVICE_OPEN){
					iRet.setValue(7);
					return iRet;
				}
				
				int nRet = gUsbController.openDevice(device);
				if (nRet == 0){
					int deviceHandle = gUsbController.getDeviceDescriptor(device);
					if (deviceHandle == -1){
						iRet.setValue(3);
						return iRet;
					}
					gOpenDevices.add(device);
					gDeviceHandles.add(deviceHandle);
					hDevice.setHandle(deviceHandle);
				} 
				else if (nRet == -7) {
					iRet.setValue(6);
				} 
				else if (-8 == nRet)
				{
					iRet.setValue(2);	
				}
				else {
					iRet.setValue(3);
				}
			} else
				iRet.setValue(3);
			// The firmware version becomes realVersion when that is nonzero and the device version
			// otherwise. For example 0x00040012 has major 4 and is accepted, while 0x00050000
			// gives 18; a version whose major is 0 skips the check.
			if(iRet.getValue() == 0)
			{
				IddkInteger deviceVersion = new IddkInteger();
				IddkInteger realVersion = new IddkInteger();
				int	tempVersion=0;
				gFirmwareVersion=0;
				iRet = getDeviceVersion(hDevice, deviceVersion, realVersion);
                if (iRet.getValue() == 0)
				{
					if(realVersion.getValue()==0x00000000){
						gFirmwareVersion = deviceVersion.getValue();
					}else{
						gFirmwareVersion = realVersion.getValue();
					}	
					// The protocol object is given realVersion, which stays 0 unless the device
					// reported 0x00030017.
					fwProtocol.setFirmwareVersion(realVersion.getValue());	
					deviceVersion.setValue(gFirmwareVersion);
					tempVersion = deviceVersion.getValue();
					tempVersion = (tempVersion &(~0x0000FFFF) ) >>16;//major 
					if( ( gFirmwareVersion&(~0x0000FFFF) ) > 0)
					{
						iRet.setValue(18);
						for(int i =0; i < gSupportedDeviceVersions.length;i++ )
						{
							if(tempVersion==gSupportedDeviceVersions[i])
							{
								iRet.setValue(0);
								break;
							}
						}
				    }
				}	
			}
			// Product flags and the optional reset commands are applied only after the version
			// check passes.
			if(iRet.getValue() == 0)
			{
				setOpeningDev(hDevice);
			}
			
		}
		return iRet;
	}
	
	/**
	 * The teardown commands run with receive timeout 1, and the timeout is then set to 0. The
	 * camera is deinitialized if needed and LED 4 is turned off before the USB handle is closed;
	 * then both list entries at the same index are dropped.
	 */
	public synchronized IddkResult closeDevice(HIRICAMM hDevice){
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int  handlePos = findDeviceHandle(hDevice);
		if(handlePos <0){
			iRet.setValue(14);
			return iRet;
		}
		
		fwProtocol.setRxTimeout((byte)1);
		if(gCaptureInfo.isDeviceInit)
		{
			deinitCamera(hDevice);
		}
		// When ledOn is false, controlLed does not check the duration.
		controlLed(hDevice,new IddkLedId(4),false,1000);
		fwProtocol.setRxTimeout((byte)0);
		gUsbController.closeDevice(hDevice.getHandle());
		gDeviceHandles.remove(handlePos);
		gOpenDevices.remove(handlePos);
		return iRet;
	}
	
	/**
	 * The product id comes from the controller and is mapped to a name and property flag; a flag
	 * of -1 gives 23. The 4101 reply is then walked field by field, with nPos kept in step with
	 * the buffer position so that every length-prefixed field is checked against gIOBuffer.length
	 * before it is read.
	 */
	public synchronized IddkResult getDeviceInfo(HIRICAMM hDevice, IddkDeviceInfo info){
		UsbLog.writeToFile("-->getDeviceInfo", 4);
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iRet.setValue(14);
			return iRet;
		}else {
			if (info == null){
				iRet.setValue(15);
				return iRet;
			}
			if (!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
				return iRet;
			}
			
			int devProdId=gUsbController.getDeviceProductId(hDevice.getHandle());
			info.setProductId(devProdId);
			info.setProductName(UsbProductId.nameOfDevice(devProdId));
			info.setPropertyFlag(UsbProductId.getPropFlag(info.getProductId().getValue()));
			if(info.getPropertyFlag()==-1)
			{
				iRet.setValue(23);
				return iRet;
			}
			int nTemp;
			int nPos=0;
			iRet = fwProtocol.executeWithOutput((short) 4101, 0, 4, gIOBuffer, hDevice.getHandle());
			if (iRet.getValue() != 0)
				return iRet;
			else {
				ByteBuffer bb = ByteBuffer.wrap(gIOBuffer.data);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				nTemp = bb.getInt();
				nPos += 4;
				
				if ((nPos + nTemp) > gIOBuffer.length){
					iRet.setValue(10);
					return iRet;
				}
				// The first length-prefixed field is skipped whole.
				nPos += nTemp;
				((Buffer) bb).position(nPos);								
				/* Get serialNumber */
				nTemp = bb.getInt();
				nPos += 4;
				
				if ((nPos + nTemp) > gIOBuffer.length){
					iRet.setValue(10);
					return iRet;
				}
				// At most 17 bytes are copied and byte 16 is forced to zero. The String is built
				// from all 17 bytes, so a shorter serial carries trailing zero characters.
				byte tmp[] = new byte[17];
				int nTmpLen = (nTemp > 17? 17: nTemp);
				for (int i = 0; i < nTmpLen; ++i){
					tmp[i] = bb.get();
					++nPos;
				}
					
				tmp[16] = 0;
				try {
					info.setSerialNumber(new String(tmp,"UTF-8"));					
				} 
				catch (UnsupportedEncodingException e) {
					info.setSerialNumber("-");
				}
					
				// Bytes beyond the 17 kept are skipped; for example a 20-byte field skips 3.
				nPos += (nTemp - nTmpLen);
				((Buffer) bb).position(nPos);								
				/* Get deviceTypeID */
				nTemp = bb.getShort();
				nPos += 2;
				
				if (nPos > gIOBuffer.length){
					iRet.setValue(10);
					return iRet;
				}
				info.setDeviceTypeID(nTemp);
				
				// Two ints, another length-prefixed field, two more ints, a third field and two
				// more ints are skipped before the kernel values.
				bb.getInt();
				bb.getInt();
				nPos +=8;
				if (nPos > gIOBuffer.length){
					iRet.setValue(10);
					return iRet;
				}
				nTemp = bb.getInt();
				nPos+=4;
				if( (nPos+nTemp)>gIOBuffer.length){
					iRet.setValue(10);
					return iRet;
				}
				nPos+=nTemp;
				((Buffer) bb).position(nPos);
				bb.getInt();
				bb.getInt();
				nPos +=8;
				
			    nTemp = bb.getInt();
				nPos+=4;
				if( (nPos+nTemp)>gIOBuffer.length){
					iRet.setValue(10);
					return iRet;
				}
				nPos+=nTemp;
				((Buffer) bb).position(nPos);	
				bb.getInt();
				bb.getInt();
				nPos +=8;
				/* Get kernelversion */
				if (nPos > gIOBuffer.length){
					iRet.setValue(10);
					return iRet;
				}
				nTemp = bb.getInt();
				nPos += 4;
				info.setKernelVersion(nTemp);
				
				nTemp = bb.getInt();
				nPos += 4;
				info.setKernelRevision(nTemp);
				
				nTemp = bb.getInt();
				nPos += 4;
				info.setDeviceFeatures(nTemp);
				
				if (nPos > gIOBuffer.length){
					iRet.setValue(10);
					return iRet;
				}
			}
		}
		UsbLog.writeToFile("<--getDeviceInfo", 4);
		return iRet;
	}
	
	/**
	 * Any earlier initialization is undone first, and only a deinit result of 8 aborts. Command
	 * 8195 returns width and height, and every frame-sized buffer is sized from them. At 640x480:
	 * raw 614410 bytes, result buffers 616448 each, raw images 307200, template buffer 614400.
	 */
	public synchronized IddkResult initCamera(HIRICAMM hDevice, IddkInteger imageWidth, IddkInteger imageHeight){
		UsbLog.writeToFile("-->initCamera", 4);
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iRet.setValue(14);
			return iRet;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
				return iRet;
			}
			if (gCaptureInfo.isDeviceInit)
			{
				iRet = deinitCamera(hDevice);
				if(iRet.getValue()==8)
				{
					return iRet;
				}
			}
			
			iRet = fwProtocol.executeSimple((short) 8195, 0 , 8, hDevice.getHandle());
			if (iRet.getValue() != 0)
				return iRet;
			else {
				byte [] initCameraInfo = new byte[8];
				fwProtocol.getStatusBlkData(initCameraInfo,8);
				ByteBuffer bb = ByteBuffer.wrap(initCameraInfo);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				
				gCaptureInfo.imageWidth = bb.getInt();
				gCaptureInfo.imageHeight = bb.getInt();
				
				if(imageWidth != null)
					imageWidth.setValue(gCaptureInfo.imageWidth);
				
				if(imageHeight != null)
					imageHeight.setValue(gCaptureInfo.imageHeight);
				
				if(!gRawBuffer.
                        safeAlloc(gCaptureInfo.imageWidth*gCaptureInfo.imageHeight*2+10))
				{
					iRet.setValue(12);
					return iRet;
				}
				for(int i=0;i < Iddk2000Apis.MAX_OF_DEVICE_OPEN;i++ )
				{
					if(!gResultBuffer[i].
							safeAlloc((gCaptureInfo.imageWidth*gCaptureInfo.imageHeight+1024)*2))
					{
						iRet.setValue(12);
						return iRet;
					}
					gRawImages[i].setImageData(new byte[gCaptureInfo.imageWidth * gCaptureInfo.imageHeight]);
				}
				if(!gResultTemplateBuffer.safeAlloc(gCaptureInfo.imageWidth*gCaptureInfo.imageHeight*2))
				{
					iRet.setValue(12);
					return iRet;
				}
				// The flag is set only after all allocations succeed, so a failed initCamera
				// leaves the camera marked uninitialized.
				gCaptureInfo.isDeviceInit = true;
			}
		}
		UsbLog.writeToFile("<--initCamera", 4);
		return iRet;
	}
	
	/**
	 * A running capture is stopped and the init flag cleared before command 8199 is sent, so the
	 * local state is reset even if the device command fails.
	 */
	public synchronized IddkResult deinitCamera(HIRICAMM hDevice){
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iRet.setValue(14);
			return iRet;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
				return iRet;
			} else if (!checkIfDeviceInit()){
				iRet.setValue(12289);
				return iRet; 	
			}
			if (gCaptureInfo.isCaptureStarted) {
				stopCapture(hDevice);
				gCaptureInfo.isCaptureStarted = false;
			}
			gCaptureInfo.isDeviceInit = false;
			iRet = fwProtocol.executeSimple((short) 8199, 0, 0, hDevice.getHandle());
		}
		return iRet;
	}
	
	/** 
	 * Runs on the capture thread: polls stream images or the capture status
	 * and reports changes to the capture callback. */
	private void captureProcess(HIRICAMM hDevice){
		// Ends when the thread is told to stop, on any error, or when the status reaches 3 or 5.
		// The callback receives images together with the status only when the status has changed
		// since the previous report.
		boolean needQuit = false;	
		ArrayList<IddkImage> rawImages = new ArrayList<IddkImage>();
		IddkInteger nCount= new IddkInteger();
		IddkResult iRet= new IddkResult();
		IddkCaptureStatus status;
		IddkCaptureStatus oldStatus = new IddkCaptureStatus(0);
		while (gCaptureThread.isThreadRunning() && !needQuit) {
			
			// While streaming, a successful read passes the frames to the callback. 12293 falls
			// back to a status poll, and 4105 turns streaming off for the rest of the session and
			// polls status instead.
			if (gCaptureInfo.enableStream){
				iRet =getStreamImage_ex(hDevice, rawImages, nCount, gCaptureInfo.captureStatus);
				if (iRet.getValue() == 0)
				{
					if (oldStatus.getValue() != gCaptureInfo.captureStatus.getValue()){
						oldStatus.setValue(gCaptureInfo.captureStatus.getValue());
						status = new IddkCaptureStatus();
						status.setValue(gCaptureInfo.captureStatus.getValue());
					} else {
						status = null;
					}
					if (gCaptureInfo.captureProc != null){
						gCaptureInfo.captureProc.invoke(rawImages, nCount, status, null);
					}
				}
				else if (iRet.getValue() == 12293) {
					iRet = getCaptureStatus_ex(hDevice, gCaptureInfo.captureStatus);
				}
				else if (iRet.getValue() == 4105) {
					gCaptureInfo.enableStream = false;
					iRet = getCaptureStatus_ex(hDevice, gCaptureInfo.captureStatus);
				}
			} else {
				iRet = getCaptureStatus_ex(hDevice, gCaptureInfo.captureStatus);	
			}
			
			
			// Any remaining error ends the loop and is reported once to the callback with no
			// images and a count of 0.
			if (iRet.getValue()!= 0){
				needQuit = true;
				if (gCaptureInfo.captureProc != null)
					{
	            	 nCount.setValue(0);
					 gCaptureInfo.captureProc.invoke(null, nCount, null, iRet);
					}
			} else {
				status = null;
				if (oldStatus.getValue() != gCaptureInfo.captureStatus.getValue()){
					oldStatus.setValue(gCaptureInfo.captureStatus.getValue());
					status = new IddkCaptureStatus();
					status.setValue(gCaptureInfo.captureStatus.getValue());
				}
				if (gCaptureInfo.captureProc != null && status != null)
					{
	            	 nCount.setValue(0);
					 gCaptureInfo.captureProc.invoke(null, nCount, status, null);
					}
				
			}
			// The 30 ms pause applies only while streaming; status-only polling goes round again
			// without a delay.
			if (gCaptureInfo.enableStream) {
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
					UsbLog.writeToFile("Sleep failed in capture proc !",4);
				}
			}
		    if (iRet.getValue() == 0){
		    	if ((gCaptureInfo.captureStatus.getValue() == 3) 
		    	|| (gCaptureInfo.captureStatus.getValue() == 5)){	
		    		needQuit = true;
		    	}
		    }
		}
		// If the loop ended while the status was still 2 or lower, it is forced to 5 and reported,
		// so an early stop still tells the callback about a final state.
		if(gCaptureInfo.captureStatus.getValue() <=2){
			
			gCaptureInfo.captureStatus.setValue(5);
			
			status = null;
			if (oldStatus.getValue() != gCaptureInfo.captureStatus.getValue()){
				oldStatus.setValue(gCaptureInfo.captureStatus.getValue());
				status = new IddkCaptureStatus();
				status.setValue(gCaptureInfo.captureStatus.getValue());
			}
			if (gCaptureInfo.captureProc != null && status != null)
				{
            	 nCount.setValue(0);
				 gCaptureInfo.captureProc.invoke(null, nCount, status, null);
				}
		}
	}
	
	/**
	 * Reports the flag set when the device was opened; unlike most public calls this one is not
	 * synchronized.
	 */
	public  IddkResult Iddk_IsBinocular (HIRICAMM handle ,  IddkInteger isBino)
	{
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int  handlePos = findDeviceHandle(handle);
		if(handlePos <0){
			iRet.setValue(14);
			return iRet;
		}
		if (!gUsbController.checkIfDeviceOpened()){
			iRet.setValue(4);
			return iRet;
		}
		else if (isBino == null)
		{
			iRet.setValue(15);
		}
		else {
			isBino.setValue(mIsBinoDevice ? 1 : 0);
		}
		return iRet;
		
	}
	/** opening device, add more job after device had open */
	private IddkResult setOpeningDev(HIRICAMM hDevice)
	{
		/**
		 * set mIsBinoDevice
		 */
		IddkResult iRet = new IddkResult();
		
		// The property flag from UsbProductId decides the binocular mode; bit 0x10000 must be set.
		int devProdId=gUsbController.getDeviceProductId(hDevice.getHandle());
		int propFlagInt=UsbProductId.getPropFlag(devProdId);
		{
			int tmpBino=0;
			tmpBino|=0x10000;
			mIsBinoDevice =(propFlagInt&tmpBino)==tmpBino;
		}	
		/** 
		 *  cancel a pending capture, clear captured data and log out */
		if(	g_resetOnOpenDevice)
		{
			// Stop capture (8202), clear captured data for eye 0 (8203 with one zero byte, as
			// clearCapture sends) and log out (-28667, as logout sends). The results are not
			// checked.
			fwProtocol.executeSimple((short) 8202, 0, 0, hDevice.getHandle());
            ByteBuffer bb = ByteBuffer.allocate(1);
            bb.put((byte)0);
            ((Buffer) bb).flip();
            fwProtocol.setCommandBlkData(bb.array(), bb.limit());
			fwProtocol.executeSimple((short) 8203, 1, 0, hDevice.getHandle());
			fwProtocol.executeSimple((short) -28667, 0, 0, hDevice.getHandle());
		}
	  return iRet;
	}
	/**
	 * Any previous capture thread and capture are stopped before the arguments are checked, so an
	 * invalid call still ends a running capture. A 7-byte command then goes with 8201; when a
	 * callback is given, a thread runs captureProcess, otherwise the caller polls getStreamImage
	 * or getCaptureStatus.
	 */
	public synchronized IddkResult startCapture(HIRICAMM hDevice,
												IddkCaptureMode captureModeWithRgb,
												int parameter,
												IddkQualityMode qualityMode,
												IddkCaptureOperationMode mode,
												IddkEyeSubType eyeSub,
												boolean autoLed,
												IddkCaptureProc capture)
	{
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int  handlePos = findDeviceHandle(hDevice);
		if(handlePos <0){
			iRet.setValue(14);
			return iRet;
		}
		if (!gUsbController.checkIfDeviceOpened()){
			iRet.setValue(4);
			return iRet;
		}
		else if (!checkIfDeviceInit())
		{
			iRet.setValue(12289);
			return iRet;
		}else if(captureModeWithRgb== null || qualityMode == null || mode== null )
		{	
				iRet.setValue(15);
				return iRet;
		}
		
		if (gCaptureThread != null)
			gCaptureThread.stopThread(-1);
		
		stopCapture(hDevice);
		
		// Operation mode 1 or 2 (2 only above firmware 0x2001B), quality 1 to 3, parameter 1 to
		// 600 and capture mode 1 or 2. A binocular device takes eye sub-type 0 to 3, and a
		// single-eye device only 0.
		if (mode.getValue() != 1 && mode.getValue() != 2
			|| qualityMode.getValue() != 1 && qualityMode.getValue() != 2 && qualityMode.getValue() != 3
			|| parameter <= 0 || parameter > MAX_TIMES_FRAMES_CAPTURE || 
			(captureModeWithRgb.getValue() != 1 && captureModeWithRgb.getValue() != 2)
			|| gFirmwareVersion <= 0x2001B && mode.getValue() == 2
			||mIsBinoDevice== true && (eyeSub.getValue()!=2 && eyeSub.getValue()!=1&&eyeSub.getValue()!=0 && eyeSub.getValue()!=3)
			||mIsBinoDevice== false && eyeSub.getValue()!=0)
		{
			iRet.setValue(15);
			return iRet;
		}
		
		gCaptureInfo.captureProc = null;
		gCaptureInfo.pParam = null;
		
		// Layout is capture mode byte, 16-bit parameter, quality, operation mode, auto-LED flag
		// and eye sub-type: 1+2+1+1+1+1 = 7 bytes.
		ByteBuffer bb = ByteBuffer.allocate(5 + 1 + 1);
		
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.put((byte) captureModeWithRgb.getValue());
		gCaptureInfo.captureMode = captureModeWithRgb.getValue();
		bb.putShort((short) parameter);
		bb.put((byte) qualityMode.getValue());
		bb.put((byte) mode.getValue());
		gCaptureInfo.operationMode = mode.getValue();
		bb.put((byte) (autoLed?1:0));
		gCaptureInfo.enableAutoLed = (byte) (autoLed?1:0);
		bb.put((byte)eyeSub.getValue());
		gCaptureInfo.selectEyeMode = (byte)eyeSub.getValue();
		
		((Buffer) bb).flip();
		fwProtocol.setCommandBlkData(bb.array(), bb.limit());
		
		// Streaming is assumed on at every start; the capture thread turns it off if the device
		// answers 4105.
		gCaptureInfo.enableStream = true;
		gCaptureInfo.captureProc = capture;
		
		iRet = fwProtocol.executeSimple((short) 8201, 7, 0, hDevice.getHandle());
		
		if (iRet.getValue() == 0){
			gCaptureInfo.isCaptureStarted = true;
		} else {
			return iRet;
		}
		
		if (gCaptureInfo.captureProc != null){
			if (gCaptureThread == null)
				gCaptureThread = new FirmwareThread();
			// If the thread cannot start, 19 is returned and the capture just begun on the device
			// is stopped.
			if (!gCaptureThread.startThread(gCaptureProc, this, hDevice)){
				iRet.setValue(19);
				stopCapture(hDevice);
			}
		}
		return iRet;
	}
	
	/**
	 * Command 8208 is sent, and then the capture thread is stopped and dropped whatever the
	 * result; startCapture creates a new one next time.
	 */
	public synchronized IddkResult operateCapture(HIRICAMM hDevice){
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int  handlePos = findDeviceHandle(hDevice);
		if(handlePos <0){
			iRet.setValue(14);
			return iRet;
		}
		if (!gUsbController.checkIfDeviceOpened()){
			iRet.setValue(4);
			return iRet;
		} else if (!checkIfDeviceInit()){
			iRet.setValue(12289);
			return iRet; 	
		}
		iRet = fwProtocol.executeSimple((short) 8208, 0, 0, hDevice.getHandle());   
		if (gCaptureThread!= null){
			gCaptureThread.stopThread(-1);}
		gCaptureThread= null;
		return iRet;
	}
		
	/**
	 * Clears the started flag and sends 8202 only when a capture is running, otherwise returns
	 * 12291. The capture thread is stopped and dropped in both cases.
	 */
	public synchronized IddkResult stopCapture(HIRICAMM hDevice){
		IddkResult  iRet = new IddkResult(0);
		
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int  handlePos = findDeviceHandle(hDevice);
		if(handlePos <0){
			iRet.setValue(14);
			return iRet;
		}
		if (!gUsbController.checkIfDeviceOpened()){
			iRet.setValue(4);
			return iRet;
		} 
		else if (!checkIfDeviceInit()){
			iRet.setValue(12289);
			return iRet; 	
		}
		if (gCaptureInfo.isCaptureStarted){
			gCaptureInfo.isCaptureStarted = false;
			iRet = fwProtocol.executeSimple((short) 8202, 0, 0, hDevice.getHandle());   
		}
		else
		{
			iRet.setValue(12291);   
		}
		if (gCaptureThread!= null){
			gCaptureThread.stopThread(-1);}
		
		gCaptureThread= null;
		return iRet;
	}

    /**
	 * Clears the captured data of the selected eye.
	 */
	public synchronized IddkResult clearCapture(HIRICAMM hDevice,IddkEyeSubType eyeSelect){
		IddkResult iRet = new IddkResult(0);
		
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int  handlePos = findDeviceHandle(hDevice);
		if(handlePos <0){
			iRet.setValue(14);
			return iRet;
		}
		if (!gUsbController.checkIfDeviceOpened()){
			iRet.setValue(4);
			return iRet;
		} else if (eyeSelect== null || !mIsBinoDevice && eyeSelect.getValue() != 0)
		{
			iRet.setValue(15);
			return iRet;
		}
		ByteBuffer bb = ByteBuffer.allocate(1);
		bb.put((byte) eyeSelect.getValue());
		((Buffer) bb).flip();
		fwProtocol.setCommandBlkData(bb.array(), bb.limit());
		iRet = fwProtocol.executeSimple((short) 8203, 1, 0, hDevice.getHandle());
		
		return iRet;
	}
	/**
	 * Checks the handle and open state and then sends 8206; it works whether or not a capture is
	 * running.
	 */
	public synchronized IddkResult getCaptureStatus(HIRICAMM hDevice, IddkCaptureStatus status){
		
		IddkResult iRet = new IddkResult(0);
		
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iRet.setValue(14);
			return iRet;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
				return iRet;
			}
			iRet = getCaptureStatus_ex(hDevice, status);
		}
		return iRet;
	}
	
	/**
	 * The returned images are the shared gRawImages objects, so the next frame, including one read
	 * by the capture thread, overwrites them.
	 */
	public synchronized IddkResult getStreamImage(HIRICAMM hDevice, ArrayList<IddkImage> rawImages, IddkInteger nCount, IddkCaptureStatus status){
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iRet.setValue(14);
			return iRet;
		}else{
			if (!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
				return iRet;
			}
			iRet = getStreamImage_ex(hDevice, rawImages, nCount, status);
		}
		return iRet;
	}

	/**
	 * bufSize is a read cursor into buf: the offset of the next record, advanced past each record
	 * parsed. With execute true the reply is fetched first (8205 sends gIOBuffer as input for
	 * encrypted data, 8204 for plain); with false only the next record already in buf is parsed.
	 * Results 0, 12296 and 12295 all count as having data.
	 */
	private IddkResult  internal_getResultImage(boolean execute,int cmdSize,boolean encrypted,UsbDataObject buf, IddkInteger bufSize, 
												IddkImage image, IddkDataBuffer encryptedData, 
												HIRICAMM hDevice){
		IddkResult iRet= new IddkResult(0);
		
		if (execute){
			if(encrypted)
				iRet = fwProtocol.executeWithInputOutput((short) 8205, cmdSize, 4, gIOBuffer, buf, hDevice.getHandle());
			else
				iRet = fwProtocol.executeWithOutput((short) 8204, cmdSize, 4, buf, hDevice.getHandle());
		}
		if (encrypted) {
			int totalRead = 0;
			// An encrypted record is two length-prefixed blocks kept together. For example, at
			// cursor 0 with a first length of 100 and a second of 50, totalRead is 104 + 54 = 158
			// and the cursor moves to 158.
			if (iRet.getValue() == 0 || iRet.getValue() == 12296 ||iRet.getValue() == 12295){
				// The smaller of the reply length and the array size bounds every read, and the
				// sums are in long so a large length cannot wrap.
				int nAvail = Math.min(buf.length, buf.data.length);
				if (bufSize.getValue() < 0 || (long) bufSize.getValue() + 4 > nAvail){
					encryptedData.setData(null);
					iRet.setValue(10);
					return iRet;
				}
				ByteBuffer bb = ByteBuffer.allocate(4);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				bb.put(buf.data[bufSize.getValue()]);
				bb.put(buf.data[bufSize.getValue() + 1]);
				bb.put(buf.data[bufSize.getValue() + 2]);
				bb.put(buf.data[bufSize.getValue() + 3]);
				((Buffer) bb).flip();
				
				int nFirstLen = bb.getInt();
				if (nFirstLen < 0 || (long) bufSize.getValue() + 4 + nFirstLen + 4 > nAvail){
					encryptedData.setData(null);
					iRet.setValue(10);
					return iRet;
				}
				totalRead = nFirstLen + 4;
				
				bb = ByteBuffer.allocate(4);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				bb.put(buf.data[bufSize.getValue()+totalRead]);
				bb.put(buf.data[bufSize.getValue()+totalRead + 1]);
				bb.put(buf.data[bufSize.getValue()+totalRead + 2]);
				bb.put(buf.data[bufSize.getValue()+totalRead + 3]);
				((Buffer) bb).flip();
			
				int nSecondLen = bb.getInt();
				if (nSecondLen < 0 || (long) bufSize.getValue() + totalRead + 4 + nSecondLen > nAvail){
					encryptedData.setData(null);
					iRet.setValue(10);
					return iRet;
				}
				totalRead += (4+nSecondLen);	
				
				byte [] temp = new byte[totalRead];
				System.arraycopy(buf.data, bufSize.getValue(), temp, 0, totalRead);
				encryptedData.setData(temp);	

			}
			else
			{
				encryptedData.setData(null);
			}
			bufSize.setValue(bufSize.getValue()+totalRead);
		}
		else {
			// A plain record is a kind byte, a format byte and two ints followed by the data at
			// offset 10 from the record start.
			if (iRet.getValue() == 0 || iRet.getValue() == 12296 ||iRet.getValue() == 12295){
				
				int nImgSize = 0;
				int nAvail = Math.min(buf.length, buf.data.length);
				if (bufSize.getValue() < 0 || (long) bufSize.getValue() + 10 > nAvail){
					image.setImageData(null);
					image.setImageWidth(0);
					image.setImageHeight(0);
					iRet.setValue(10);
					return iRet;
				}
				
				ByteBuffer bb = ByteBuffer.wrap(buf.data);
				bb.order(ByteOrder.LITTLE_ENDIAN);
					
				// skip the bytes already consumed
				for( int bytePos = 0; bytePos < bufSize.getValue(); ++ bytePos)
				{
					bb.get();
				}
				
				byte tmpByte = bb.get();
				image.setImageKind(tmpByte);
				int imageFormat = bb.get();
				// The format byte is read as unsigned, so 138 stays 138 instead of -118.
				if(imageFormat < 0) imageFormat += 256;
				image.setImageFormat(imageFormat);
				
				if (image.getImageFormat().getValue() ==  2){
					int  imageWidth= bb.getInt();
					int  imageHeight= bb.getInt();
					image.setImageWidth(imageWidth);
					image.setImageHeight(imageHeight);
					long nPixels = (long) imageWidth * imageHeight;
					// For format 2 the data is one byte per pixel; at 640x480 that is 307200
					// bytes, and the cursor advances by 307210. A negative or oversized product
					// becomes -1 and leads to 10.
					nImgSize = (imageWidth < 0 || imageHeight < 0 || nPixels > Integer.MAX_VALUE) ? -1 : (int) nPixels;
				}
				else {
					image.setImageWidth(0);
					image.setImageHeight(0);
					// Other formats carry an explicit data length followed by an int that is
					// skipped.
					nImgSize = bb.getInt();
					bb.getInt();
				}
				if (nImgSize < 0 || (long) bufSize.getValue() + 10 + nImgSize > nAvail){
					image.setImageData(null);
					image.setImageWidth(0);
					image.setImageHeight(0);
					iRet.setValue(10);
					return iRet;
				}
				byte [] temp = new byte[nImgSize];
				System.arraycopy(buf.data, bufSize.getValue() + 10, temp, 0, nImgSize);
				image.setImageData(temp);
				bufSize.setValue(bufSize.getValue()+ 10 + nImgSize);	
			}
			else
			{
				image.setImageData(null);
				image.setImageWidth(0);
				image.setImageHeight(0);
			}
		}
		return iRet;
	}
	
	/**
	 * Checks kind (1, 2, 3, 7), format (2, 10, 130, 138) and the compression arguments, builds the
	 * request in the command block, fetches one or two records into the shared slots and fills the
	 * caller's list with those slot objects.
	 */
	protected IddkResult internalGetResultImage(HIRICAMM hDevice,
												IddkImageKind imageKind,
												IddkImageFormat imageFormat,
												byte compressOption,
												byte nQuality, //compressValue
												ArrayList<IddkImage> evbefenImages,
												boolean encrypted,
												IddkDataBuffer volatileInfo,
												ArrayList<IddkDataBuffer> encryptedImages,
												IddkInteger count)
	{
		IddkResult iRet = new IddkResult(0);
		IddkInteger usedByteCount = new IddkInteger();
		if (imageKind == null || imageFormat == null){
			iRet.setValue(15);
			return iRet;
		}
		/* check input param for imageKind parameter*/
		if ((imageKind.getValue() != 1 && 
			imageKind.getValue() != 2 &&
			imageKind.getValue() != 3&&
			imageKind.getValue() !=7)|| 
			
			((imageFormat.getValue() != 2) &&
			imageFormat.getValue() != 10 &&
			imageFormat.getValue() != 130&&
			imageFormat.getValue() != 138))
		{
			iRet.setValue(15);
			return iRet;
		}
		
		if ((encrypted && (encryptedImages == null || count == null)) ||
			(!encrypted && (evbefenImages == null || count == null)))
		{
			iRet.setValue(15);
			return iRet;
		}
		//   check input param for nQuality parameter.
		else if(gFirmwareVersion <= 0x0002001B)
		{
			if(compressOption !=(byte)2)
			{
				iRet.setValue(15);
				return iRet;
			}
		}
		else
		{
			if((imageFormat.getValue() == 10 || 
				imageFormat.getValue() == 138)&&
				(compressOption != (byte)1 &&
				compressOption !=(byte)2 &&
				compressOption !=(byte)3))
			{
				iRet.setValue(15);
				return iRet;
			}
		}
		if(imageFormat.getValue() == 10 || 
			imageFormat.getValue() == 138)
		{
			if((compressOption==(byte)1||
				compressOption ==(byte)2)
				&& (nQuality <1 ||nQuality>100)){
				iRet.setValue(15);
				return iRet;
			}else if(compressOption==(byte)3 
					&&nQuality<1536.0){
				iRet.setValue(15);
				return iRet;
			}
		}		
		int nVolatileInfoDataSize = 0;

		gIOBuffer.length = 0;
		
		// Encrypted requests may carry 1 to 64 bytes of volatile info, copied into gIOBuffer and
		// sent as input data.
		if (encrypted && volatileInfo != null)
		{
			if (volatileInfo.getData() == null || 
				volatileInfo.getData().length <= 0 ||
				volatileInfo.getData().length > 64)
			{
				iRet.setValue(15);
				return iRet;
			}
			
			System.arraycopy(volatileInfo.getData(), 0, gIOBuffer.data, 0, volatileInfo.getData().length);			
			nVolatileInfoDataSize = volatileInfo.getData().length;
			gIOBuffer.length = nVolatileInfoDataSize;
		}
		
		FirmwareData.FWResultImageInput inParam = new FirmwareData.FWResultImageInput();
		inParam.setImageKind(imageKind.byteValue());
		inParam.setImageFormat(imageFormat.byteValue());
		/* check version for image compress mode */
		if(gFirmwareVersion <= 0x0002001B)
			inParam.setCompressValue(nQuality);
		else
		{
			inParam.setCompressOption(compressOption);
			inParam.setCompressValue(nQuality);
		}
		inParam.setWhichEye((byte)0);
		// toByteArray writes the request into the command block and returns its length; encrypted
		// requests then append the volatile-info length.
		int offset = inParam.toByteArray(fwProtocol.getCommandBlkData(),mIsBinoDevice);
		
		ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
		bb.order(ByteOrder.LITTLE_ENDIAN);	
	
		((Buffer) bb).position(offset);
		if (encrypted) {
			bb.putInt(nVolatileInfoDataSize);
		}
		
		// Both slots are cleared first, so a slot that receives nothing comes back empty rather
		// than holding the previous result.
		for (int i = 0; i < MAX_OF_DEVICE_OPEN; ++i) {
			gResultImages[i].setImageData(null);
			gResultImages[i].setImageWidth(0);
			gResultImages[i].setImageHeight(0);
			gEncryptedBuffers[i].setData(null);
		}
		count.setValue(mIsBinoDevice ? 2 : 1);	
		if (encrypted)
			iRet = internal_getResultImage(true,bb.position(),encrypted,gResultBuffer[0],usedByteCount,null,gEncryptedBuffers[0],hDevice);
		else
			iRet = internal_getResultImage(true,bb.position(),encrypted,gResultBuffer[0],usedByteCount,gResultImages[0],null,hDevice);
		// On a binocular device: with 12295 the single record read into slot 0 is moved to slot 1
		// and slot 0 is cleared; with 0 a second record is parsed from the same reply at the
		// cursor into slot 1; with 12296 slot 1 stays empty.
		if((iRet.getValue()==0||iRet.getValue()==12296||iRet.getValue()==12295))
		{
			if(mIsBinoDevice )
			{
				if(iRet.getValue()!=12296){
				    if(iRet.getValue()==12295)
				    {
				              if(encrypted){
				            	  gEncryptedBuffers[1].setData(gEncryptedBuffers[0].getData());
				            	  gEncryptedBuffers[0].setData(null);
				              }else{
				            	  gResultImages[1].setImageData(gResultImages[0].getImageData());
					              gResultImages[1].setImageFormat(gResultImages[0].getImageFormat());
					              gResultImages[1].setImageKind(gResultImages[0].getImageKind());
					              gResultImages[1].setImageWidth(gResultImages[0].getImageWidth());
					              gResultImages[1].setImageHeight(gResultImages[0].getImageHeight());
					              gResultImages[0].setImageData(null);
					              gResultImages[0].setImageWidth(0);
					              gResultImages[0].setImageHeight(0);
				            	  
				            }
				    }else{
				          if(encrypted)
				        	  iRet = internal_getResultImage(false,bb.position(),encrypted,gResultBuffer[0],usedByteCount,null,gEncryptedBuffers[1],hDevice);
				          else
				        	  iRet = internal_getResultImage(false,bb.position(),encrypted,gResultBuffer[0],usedByteCount,gResultImages[1],null,hDevice);
				    }
				}
			}
		}
		// The caller's list is replaced only on one of the data-bearing results; for a binocular
		// device it always gets both slots, one of which may be empty.
		if ((iRet.getValue() == 0 || iRet.getValue() == 12296 ||iRet.getValue() == 12295)){
			if (encrypted)
			{
				encryptedImages.clear();
				if(mIsBinoDevice){
					encryptedImages.add(gEncryptedBuffers[0]);
					encryptedImages.add(gEncryptedBuffers[1]);
				}
				else
				{
					encryptedImages.add(gEncryptedBuffers[0]);
				}
			}else {
				  evbefenImages.clear();
				   if(mIsBinoDevice){
					   evbefenImages.add(gResultImages[0]);
					   evbefenImages.add(gResultImages[1]);
				   }else{
					   evbefenImages.add(gResultImages[0]);
				   }
			  }
		}
		return iRet;
	}
	
	public synchronized IddkResult getResultImage(HIRICAMM hDevice,
												IddkImageKind imageKind,
												IddkImageFormat imageFormat,
												byte nQuality, // compressValue 
												ArrayList<IddkImage> evbefenImages,
												IddkInteger count)
	{
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iRet.setValue(14);
			return iRet;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
				return iRet;
			}

			// Plain result images always use compression option 2.
			iRet = internalGetResultImage(hDevice, imageKind, imageFormat,(byte) 2,nQuality,evbefenImages,false,null,null,count);
		}
		
		return iRet;
	}
	
	/**
	 * Command 8209 returns a total score byte and a usable-area byte per eye. Results 0 and 12296
	 * fill slot 0, 12295 fills slot 1, and 0 on a binocular device also reads slot 1 when at least
	 * 4 status bytes remain. Both slots are zeroed first.
	 */
	public synchronized IddkResult getResultQuality(HIRICAMM hDevice, ArrayList<IddkIrisQuality> qualities, IddkInteger count)
	{
		
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iRet.setValue(14);
			return iRet;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
				return iRet;
			}
			else if(qualities == null || count== null)
			{
				iRet.setValue(15);
			}
			else
			{
				qualities.clear();
				count.setValue(mIsBinoDevice?2:1);
				gResultQualities[0].setTotalScore((byte)0);
				gResultQualities[0].setUsableArea((byte)0);
				gResultQualities[1].setTotalScore((byte)0);
				gResultQualities[1].setUsableArea((byte)0);
				iRet = fwProtocol.executeSimple((short) 8209, 1,
												2, hDevice.getHandle());
					
				ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
				bb.order(ByteOrder.LITTLE_ENDIAN);
				if(iRet.getValue()==0 ||iRet.getValue()==12296 ){
					gResultQualities[0].setTotalScore(bb.get());
					gResultQualities[0].setUsableArea(bb.get());
				}else if(iRet.getValue()==12295)
				{
					gResultQualities[1].setTotalScore(bb.get());
					gResultQualities[1].setUsableArea(bb.get());
				}
			
				if((iRet.getValue()==0)&&mIsBinoDevice)
				{
					if (4 > fwProtocol.getStatusBlkRemainLength()){
						iRet.setValue(10);
						return iRet;
					}
					gResultQualities[1].setTotalScore(bb.get());
					gResultQualities[1].setUsableArea(bb.get());
					
				}
				// A binocular device always gets both slots on a data-bearing result; a single-eye
				// device gets one entry only on 0.
				if(mIsBinoDevice){
					if(iRet.getValue()==0 ||iRet.getValue()==12296||  iRet.getValue()==12295)
					{
						qualities.add(gResultQualities[0]);
						qualities.add(gResultQualities[1]);
					}
				}else {
					if(iRet.getValue()==0)
						qualities.add(gResultQualities[0]);
				}			
			}
		}
		
		return iRet;
	}
	
	/**
	 * Walks the header at the start of an encoded image and stores in nIddkHeader the offset where
	 * pixel data begins, or where parsing stopped on an error. With the 0xFF mark the layout is
	 * mark, version, eye side, device id, serial count and serial bytes, kind, format, two size
	 * ints and 32 reserved bytes. For example a 10-byte serial gives data at offset
	 * 1+4+1+2+4+10+2+2+8+32 = 66.
	 */
	private IddkResult processEvbeFenHeader(IddkDataBuffer evbefenImage, IddkInteger nIddkHeader, EvbefenImageHeader evbefenHeader){
		IddkResult iRet =new IddkResult();
		if (evbefenImage.getData() != null )
		{
			ByteBuffer bb = ByteBuffer.wrap(evbefenImage.getData());
			bb.order(ByteOrder.LITTLE_ENDIAN);
			
			evbefenHeader.mark = bb.get();
				
			if (evbefenHeader.mark == (byte)0xFF){
				evbefenHeader.version = bb.getInt();
				evbefenHeader.eyeSide = bb.get();
			}
			else {
				// Without the mark the first byte is the eye side, version stays 0 and kind and
				// format are never read, so the size ints are read as data length and unused.
				evbefenHeader.eyeSide = evbefenHeader.mark;
			}
			
			if(evbefenHeader.version > EVBEFEN_IMAGE_HEADER_VERSION){
				UsbLog.writeToFile("The library cannot handle this image because of version incompatibility",4);
				int nTmp = 0;
				nTmp += bb.position();
				nIddkHeader.setValue(nTmp); 
				iRet.setValue(24577);
			}
			else if(evbefenHeader.eyeSide != 2 &&
					evbefenHeader.eyeSide != 1&&
					evbefenHeader.eyeSide != 0)
			{
				int nTmp = 0;
				nTmp += bb.position();
				nIddkHeader.setValue(nTmp);
				iRet.setValue(15);
			}
			else {
				evbefenHeader.deviceID = bb.getShort();
				evbefenHeader.nSerialNum = bb.getInt();
				if(evbefenHeader.nSerialNum>17)
				{
					int nTmp = 0;
					nTmp += bb.position();
					nIddkHeader.setValue(nTmp);
					iRet.setValue(15);					
				}
				else {	
						
			          if(evbefenHeader.nSerialNum>0)
			          {
				          evbefenHeader.pSerialNum=new byte[evbefenHeader.nSerialNum];
				          System.arraycopy(bb.array(), bb.position(), evbefenHeader.pSerialNum, 0, evbefenHeader.nSerialNum);
				          ((Buffer) bb).position(bb.position()+evbefenHeader.nSerialNum);	
			          }else
			          {
			        	  evbefenHeader.pSerialNum=null;
			          }
						if (bb.position() > evbefenImage.getData().length){
							int nTmp = 0;
							nTmp += bb.position();
							nIddkHeader.setValue(nTmp);
							iRet.setValue(15);
						}
						else {
							if (evbefenHeader.mark == (byte)0xFF){
								evbefenHeader.imageKind = bb.getShort();
								evbefenHeader.imageFormat = bb.getShort(); 
							}
							
							if (evbefenHeader.imageFormat == 2)
							{		
								evbefenHeader.imageWidth = bb.getInt();
								evbefenHeader.imageHeight = bb.getInt();
							}
							else
							{
								evbefenHeader.imageDataLen = bb.getInt();
								evbefenHeader.unused = bb.getInt();
							}

							if (evbefenHeader.mark == (byte)0xFF)
							{
								evbefenHeader.pReserved = new byte[EVBEFEN_IMAGE_RESERVED_SIZE];
								bb.get(evbefenHeader.pReserved);
							}
						
							// The data must fit after the header: width * height bytes for format
							// 2, otherwise imageDataLen.
							if ((evbefenHeader.imageFormat == 2 && 
								(bb.position() + evbefenHeader.imageWidth * evbefenHeader.imageHeight) > evbefenImage.getData().length) ||
								(evbefenHeader.imageFormat != 2 &&
								(bb.position() + evbefenHeader.imageDataLen) > evbefenImage.getData().length))
							{
								int nTmp = 0;
								nTmp += bb.position();
								nIddkHeader.setValue(nTmp);
								iRet.setValue(15);
							}
							else {
								int nTmp = 0;
								nTmp += bb.position();
								nIddkHeader.setValue(nTmp);
							}
					    }
					}
			}
		}
		else {
			iRet.setValue(15);
		}	
		
		return iRet;
		
	}

	/**
	 * Checks revision (1 or 2), format (2 or 10), kind and eye type, builds the request and copies
	 * the whole reply into isoBuffer on 0, 12296 or 12295. Revision 1 allows only kinds 1 and 2,
	 * and eye type 3 is accepted only on a binocular device.
	 */
	protected IddkResult internalGetResultIsoImage(HIRICAMM hDevice,
												   IddkIsoRevision isoRev,
												   IddkImageFormat imageFormat,
												   IddkImageKind imageKind,
												   byte compressOption,
												   int compressValue,
												   IddkEyeSubType eyeType,
												   byte captureTime[],
												   IddkDataBuffer isoBuffer,
												   boolean encrypted,
												   IddkDataBuffer volatileInfo)
	{
		IddkResult iRet = new IddkResult();
		/* Step#1 check input param */
		/* check input pointer*/ 
		if (isoRev == null || imageFormat == null || 
			imageKind == null || isoBuffer == null || 
			eyeType== null || (isoRev.getValue() != 1  && 
			isoRev.getValue() != 2) ||
			(imageFormat.getValue() != 2 && 
			imageFormat.getValue() != 10)||
			(imageKind.getValue() != 1 &&
				imageKind.getValue() != 2 &&
				imageKind.getValue() != 3 &&
				imageKind.getValue() != 7 &&
				imageKind.getValue() != 4103 &&
				imageKind.getValue() != 4104 &&
				imageKind.getValue() != 4105 &&
				imageKind.getValue() != 4106) ||
				(isoRev.getValue() == 1 && 
						(imageKind.getValue() != 1 && imageKind.getValue() != 2))
				|| (isoBuffer == null))
		{
			iRet.setValue(15);
			return iRet;
		}
		if(eyeType.getValue() != 2 
			&& eyeType.getValue() !=1
			&& eyeType.getValue()!=0
			&& (!mIsBinoDevice || eyeType.getValue()!=3))
		{
			iRet.setValue(15);
			return iRet;
		}
		// Older firmware accepts only option 2. For format 10, options 1 and 2 need a value from 1
		// to 100 and option 3 needs at least 1536, which the kind-based values 1536 to 5120 meet.
		if(gFirmwareVersion <= 0x0002001B)
		{
			if(compressOption !=(byte)2)
			{
				iRet.setValue(15);
				return iRet;
			}
		}
		else
		{	
			if((imageFormat.getValue() == 138 || imageFormat.getValue() == 10)&& 
				(compressOption !=(byte) 2 &&
				compressOption !=(byte)1 &&
				compressOption !=(byte)3))
			{
				iRet.setValue(15);
				return iRet;
			}
		}  
		if(imageFormat.getValue() == 10 )
		{
			if((compressOption==2||
			compressOption ==1)
			&&(compressValue<1||compressValue>100))
			{
				iRet.setValue(15);
				return iRet;
			}else if(compressOption ==3&& compressValue<1536.0){
					iRet.setValue(15);
					return iRet;
			}
			
		}
		/* Step#2 prepare option data */
		FirmwareData.FWResultIsoImageInput input = new FirmwareData.FWResultIsoImageInput();
		input.setIsoRevision((byte) isoRev.getValue());
		// Kinds 4103 to 4106 are sent to the firmware as kind 7; their difference travels only in
		// the compress value.
		if(imageKind.getValue() ==4103 
				||imageKind.getValue() ==4104 
				||imageKind.getValue() ==4105 
				||imageKind.getValue() ==4106)
		{
			input.setImageKind((byte)7);
		}
		else
		{
		   input.setImageKind((byte) (imageKind.getValue() & 0x00ff));
		}
		input.setImageFormat((byte) imageFormat.getValue());
		/* check version for image compress mode */
		if(gFirmwareVersion <= 0x0002001B)
			input.setCompressValue(compressValue);
		else
		{
			input.setEyeSubtypeValue((byte) eyeType.getValue());
			input.setCompressOption(compressOption);
			input.setCompressValue(compressValue);
			if(isoRev.getValue() == 1 || captureTime == null)		{
			    captureTime = new byte[ISO_CAPTURE_TIME_LEN];
			    for (int i = 0; i < ISO_CAPTURE_TIME_LEN; ++i)
			       captureTime[i] = (byte)0xff;
			}
			input.setCaptureDateTime(captureTime);	
		}	
		
		/* Step#3 process with firmware */
	    if (encrypted){
			// Encrypted requests use 8213 and append the volatile-info length to the command
			// block; when volatile info is present, it is sent as input from gIOBuffer and the
			// reply is read back into the same buffer.
			int offset = input.toByteArray(fwProtocol.getCommandBlkData());
			ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
			bb.order(ByteOrder.LITTLE_ENDIAN);	
			((Buffer) bb).position(offset);
			
			int varInfoSize = 0;
			
			if (volatileInfo != null)
				varInfoSize = volatileInfo.getData().length;

			bb.putInt(varInfoSize);
			
			if(volatileInfo==null)
			{
				iRet = fwProtocol.executeWithOutput((short) 8213,bb.position(), 4, gIOBuffer, hDevice.getHandle());
			}			
			else
			{
				System.arraycopy(volatileInfo.getData(), 0, gIOBuffer.data, 0, varInfoSize);			
				gIOBuffer.length = varInfoSize;
			    iRet = fwProtocol.executeWithInputOutput((short) 8213,bb.position(), 4,gIOBuffer, gIOBuffer, hDevice.getHandle());
			}
		}
		else {
			// Plain requests use 8212 and write the reply into gIOBuffer.
			int offset = input.toByteArray(fwProtocol.getCommandBlkData());
	        iRet = fwProtocol.executeWithOutput((short) 8212,offset,4, gIOBuffer, hDevice.getHandle()); 
			
		}
	    /* Step#4 process error */
	    if (iRet.getValue() == 0|| iRet.getValue()==12296 ||iRet.getValue()==12295)
	    {
	    	byte [] temp = new byte[gIOBuffer.length];
			System.arraycopy(gIOBuffer.data, 0, temp, 0, temp.length);
			isoBuffer.setData(temp);			
	    }else {
			isoBuffer.setData(null);
		}
	   
		return iRet;
	}
	/**
	 * Kinds 4103, 4104, 4105 and 4106 select compression option 3 with values 1536, 2560, 3584 and
	 * 5120 and require format 10; any other kind uses option 2 with nQuality.
	 */
	public synchronized IddkResult getResultIsoImage(HIRICAMM hDevice,
													 IddkIsoRevision isoRevision,
													 IddkImageFormat imageFormat,
													 IddkImageKind imageKind,
													 byte nQuality,
													 IddkEyeSubType eyeType,
													 IddkDataBuffer isoBuffer)
	{
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iRet.setValue(14);
			return iRet;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
				return iRet;
			}
			if(imageKind == null|| imageFormat== null)
			{
				iRet.setValue(15);
				return iRet;
			}
			int compressValue=nQuality;
			byte compressOption =3;
			if(imageKind.getValue()==4103)
			{
				compressValue=1536;
			}else if(imageKind.getValue()==4104)
			{
				compressValue=2560;
			}
			else if(imageKind.getValue()==4105)
			{
				compressValue=3584;
			}
			else if(imageKind.getValue()==4106)
			{
				compressValue=5120;
			}else
			{
				compressOption=2;
			}
			if(3== compressOption)
			{
				if(imageFormat.getValue()!=10)
				{
					iRet.setValue(15);
					return iRet;
				}
			}
			
			// The new 9-byte array is zero-filled, so revision 2 on newer firmware sends those
			// bytes as capture time, while revision 1 replaces them with 0xFF bytes.
			iRet = internalGetResultIsoImage(hDevice, isoRevision, imageFormat, imageKind, compressOption, compressValue,eyeType, new byte[9], isoBuffer,false,null);			
		}
		
		return iRet;
	}
			
	/**
	 * Parses the header of an encoded image and copies out the data that follows it. Format 2 gets
	 * width and height and width * height bytes, and other formats get zero sizes and imageDataLen
	 * bytes.
	 */
	public synchronized IddkResult getImageData(IddkImage encodedImage, IddkImage decodedImage){
		IddkResult iRet = new IddkResult(0);
		
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		else if (encodedImage == null || encodedImage.getImageData() == null || decodedImage == null){
			iRet.setValue(15);
		}
		else {
			EvbefenImageHeader header = new EvbefenImageHeader();
			IddkDataBuffer evbefenImage = new IddkDataBuffer();
			evbefenImage.setData(encodedImage.getImageData());
			IddkInteger nIddkHeader = new IddkInteger(); 
			iRet = processEvbeFenHeader(evbefenImage,nIddkHeader,header);
			if (iRet.getValue() != 0)
				return iRet;

			decodedImage.setImageKind(header.imageKind);
			decodedImage.setImageFormat(header.imageFormat);
			int dataLen = 0;
			if (header.imageFormat == 2)
			{
				decodedImage.setImageWidth(header.imageWidth);
				decodedImage.setImageHeight(header.imageHeight);
				dataLen = header.imageWidth * header.imageHeight;
			}
			else {
				decodedImage.setImageWidth(0);
				decodedImage.setImageHeight(0);
				dataLen = header.imageDataLen;
				
			}
			
			// A negative length, from a header value or an overflowed width * height, gives 21
			// before any copy.
			if (dataLen < 0)
			{
				iRet.setValue(21);
				return iRet;
			}
			
			byte [] temp = new byte[dataLen];

			System.arraycopy(evbefenImage.getData(), nIddkHeader.getValue(), temp, 0, dataLen);
			decodedImage.setImageData(temp);
		}
		
		return iRet;
	}
	
	/**
	 * Command 12293 fills gResultTemplate, and the bytes up to its length are copied into a new
	 * array for the caller; 12296 and 12295 also count as data.
	 */
	public synchronized IddkResult getResultTemplate(HIRICAMM hDevice, IddkDataBuffer irisTemplate)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			}
			if(irisTemplate==null)
			{
				iddkResult.setValue(15);
				return iddkResult;
			}
			iddkResult = fwProtocol.executeWithOutput((short) 12293, 0, 4, gResultTemplate, hDevice.getHandle());
			if (iddkResult.getValue() == 0|| iddkResult.getValue() == 12296 ||iddkResult.getValue() == 12295)
			{
				byte [] temp = new byte[gResultTemplate.length];
				System.arraycopy(gResultTemplate.data, 0, temp, 0, temp.length);
				irisTemplate.setData(temp);
			}else {
				irisTemplate.setData(null);
			}
		}
		return iddkResult;
	}

	/**
	 * The template, which must be shorter than 700416 bytes, is copied into gIOBuffer with its
	 * length in the command block. The 12 status bytes hold template version, creator version and
	 * four count bytes: left, right, unknown and total.
	 */
	public synchronized IddkResult getTemplateInfo(HIRICAMM hDevice, IddkDataBuffer irisTemplate,IddkTemplateInfo info)
	{
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iRet.setValue(14);
			return iRet;
		}else{
			if (!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
				return iRet;
			}
			if(irisTemplate==null||irisTemplate.getData()==null||info==null)
			{
				iRet.setValue(15);
				return iRet;
			}
			else if(irisTemplate.getData().length >=700416)
			{
				iRet.setValue(15);
				return iRet;
			}else 
			{
				gIOBuffer.length = irisTemplate.getData().length;
			    System.arraycopy(irisTemplate.getData(), 0, gIOBuffer.data, 0, gIOBuffer.length);
			    
				ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
				bb.order(ByteOrder.LITTLE_ENDIAN);	
				bb.putInt(irisTemplate.getData().length);
				
				iRet = fwProtocol.executeWithInput((short) 12295, 4, 12, gIOBuffer, hDevice.getHandle());
				if (iRet.getValue() != 0){
					return iRet;
				}
				else {
					if(iRet.getValue()==0)
					{
					    bb = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
						bb.order(ByteOrder.LITTLE_ENDIAN);
						info.setTemplateVersion( bb.getInt());
						info.setCreatorVersion(bb.getInt());
						info.setLeftIrisCount(bb.get());
					    info.setRightIrisCount(bb.get());
					    info.setUnknownIrisCount(bb.get());
					    info.setTotalIrisCount(bb.get());
					}
				}
			}
		
		}
		return iRet;
	}
	
	/**
	 * A positive timeoutMs sets the receive timeout for the command and then resets it to 10;
	 * negative values leave it unchanged. The 16 status bytes hold four ints, and the third is
	 * written to numOfFreeSlots; 16387 is handled like success.
	 */
	@SuppressLint("DefaultLocale")
	protected IddkResult internalGetGalleryInfo(  HIRICAMM hDevice,
                                short gallaryCmd,
                                short timeoutMs,
                                ArrayList<String> enrolledIDs,
                                IddkInteger numOfIDs,
                                IddkInteger numOfUsedSlots,
                                IddkInteger numOfFreeSlots
                                )
	{
		IddkResult iRet = new IddkResult(0);
		if(timeoutMs> 0)
		{
			fwProtocol.setRxTimeout((byte)timeoutMs);
		}
		// Newer firmware receives one flag byte, 1 when an ID list is wanted and 0 otherwise; with
		// 0 the list is not read.
		if (gFirmwareVersion > 0x2001B) {
			byte commandBlockData[] = new byte[] { (byte) (enrolledIDs == null ? 0 : 1)};
			fwProtocol.setCommandBlkData(commandBlockData, 1);	
			iRet = fwProtocol.executeSimple(gallaryCmd, 1, 16, hDevice.getHandle());
		}
		else {
			iRet = fwProtocol.executeSimple(gallaryCmd, 0, 16, hDevice.getHandle());	
		}
		if(timeoutMs> 0)
		{
			fwProtocol.setRxTimeout((byte)10);
		}
		if(iRet.getValue() == 0 ||iRet.getValue() ==  16387)
		{
			if(enrolledIDs != null){
		 		enrolledIDs.clear();
            }
			ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
			bb.order(ByteOrder.LITTLE_ENDIAN);
			int nNumOfIDs = bb.getInt();
			if (numOfIDs != null){
			    numOfIDs.setValue(nNumOfIDs);
            }
			 
			int iUsedSlots = bb.getInt();
			if (numOfUsedSlots != null){
				numOfUsedSlots.setValue(iUsedSlots);
            }
			 
			int iMaxSlots= bb.getInt();
			if (numOfFreeSlots!= null){
				numOfFreeSlots.setValue(iMaxSlots);
            }
			 
			int nIDListSize = bb.getInt();
			if (UsbLog.enableLog) {
			    UsbLog.writeToFile(String.format("internalGetGalleryInfo(cmd = %d). executeSimple() success: numOfIds=%d, usedSlots=%d, maxSlots=%d, nIDsListSize=%d",
			                               gallaryCmd, nNumOfIDs, iUsedSlots, iMaxSlots, nIDListSize), 4);
			}
			if(nNumOfIDs == 0 ||(gFirmwareVersion > 0x2001B && enrolledIDs == null))
			{	
				return iRet;
			}
			// The list is read into gGalleryInfo (180000 bytes) and must arrive at exactly
			// nIDListSize bytes; otherwise 10, and a read error gives 8.
			gGalleryInfo.length = nIDListSize;
			int nRead=-1;
			nRead = gUsbController.read(gGalleryInfo, hDevice.getHandle());
			if (nRead >=0){
				if (nRead != nIDListSize){
					iRet.setValue(10);
					return iRet;
				}
				else {
					if(enrolledIDs != null)
					{
						enrolledIDs.clear();
						// IDs are separated by zero bytes; for example "A1\0B2\0" (6 bytes) splits
						// into A1 and B2, because String.split drops trailing empty strings.
						String[] arrStrs = new String(gGalleryInfo.data,0,gGalleryInfo.length).split("\0");
						for(int i =0; i < arrStrs.length; i++)
						{
							enrolledIDs.add(arrStrs[i]);
						}
					}
				}
				
			}
			else{
				iRet.setValue(8);
			}
		}
		else if (UsbLog.enableLog) {
		     UsbLog.writeToFile(String.format("internalGetGalleryInfo: executeSimple(cmd = %d) return %s", gallaryCmd, iRet.toString()), 4);
		}
		
		return iRet;
	}
	
	public synchronized IddkResult loadGallery(HIRICAMM hDevice,ArrayList<String> enrolledIDs,IddkInteger numOfIDs,IddkInteger numOfUsedSlots,IddkInteger numOfFreeSlots)
	{
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iRet.setValue(14);
			return iRet;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
				return iRet;
			}	
			// Loads the gallery with receive timeout 59 for the command.
			iRet= internalGetGalleryInfo(  hDevice, 
								(short) -32765,
								(short) 59,
								enrolledIDs,
								numOfIDs,
								numOfUsedSlots,
								numOfFreeSlots);
		}
		return iRet;
	}

	public synchronized IddkResult getGalleryInfo(HIRICAMM hDevice,
										ArrayList<String> enrolledIDs,
										IddkInteger numOfIDs,
										IddkInteger numOfUsedSlots,
										IddkInteger numOfFreeSlots)
		{

		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iRet.setValue(14);
			return iRet;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
				return iRet;
			}		
			if ((enrolledIDs == null) && (numOfIDs == null) &&
				(numOfUsedSlots == null) && (numOfFreeSlots == null))
			{
				iRet.setValue(15);
				return iRet;
			}
			// Passing -1 leaves the receive timeout unchanged; at least one output must be
			// non-null.
			iRet= internalGetGalleryInfo(  hDevice, 
								(short) -32764,
								(short) -1,
								enrolledIDs,
								numOfIDs,
								numOfUsedSlots,
								numOfFreeSlots);
		}
		return iRet;
	}


	/**
	 * Accepts 1 to 31 ASCII letters and digits and returns 15 otherwise; for example "user01"
	 * passes and "user_01" fails.
	 */
	protected  int validateID(String enrolleeID)
	{
		if ((enrolleeID == null) || enrolleeID.isEmpty() || enrolleeID.length() > IRIC_ID_SIZE - 1){
			UsbLog.writeToFile(String.format("Exceed maximum of %d of length of ID: '%s'", IRIC_ID_SIZE, enrolleeID), 4);
			return 15;
		}
		Pattern p = Pattern.compile("^[A-Za-z0-9]*$");
		if (!p.matcher(enrolleeID).matches()){
			UsbLog.writeToFile(String.format("ID must only contain alphanumeric characters: '%s'", enrolleeID), 4);
			return 15;
		}
		return 0;
	}

	/**
	 * The template array is swapped into gIOBuffer for the command and the original array is put
	 * back afterwards. The command block holds the template length, the ID bytes and a zero
	 * terminator, sent with 12312.
	 */
	public synchronized IddkResult enrollTemplate(HIRICAMM hDevice, String enrolleeID, IddkDataBuffer irisTemplate)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			}		
			if((irisTemplate == null) || (irisTemplate.getData() == null))
			{
			
				iddkResult.setValue(15);
				return iddkResult;
			}
			iddkResult.setValue(validateID(enrolleeID));
			if (iddkResult.getValue() != 0){
				UsbLog.writeToFile(String.format("enrollTemplate(). Validate ID failed: '%s'", enrolleeID),4);
				return iddkResult;
			}
			byte [] tmp = gIOBuffer.data;
			gIOBuffer.data = irisTemplate.getData();
			gIOBuffer.length = irisTemplate.getData().length;
			ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
			bb.order(ByteOrder.LITTLE_ENDIAN);	
			bb.putInt(gIOBuffer.length);
			bb.put(enrolleeID.getBytes());
			bb.put((byte)0);
			
			// The command block array is handed back to the protocol together with the length
			// written.
			fwProtocol.setCommandBlkData(bb.array(), bb.position());
			iddkResult = fwProtocol.executeWithInput((short) 12312, bb.position(), 4, gIOBuffer, hDevice.getHandle());
			if (iddkResult.getValue() != 0) {
				UsbLog.writeToFile("executeWithInput failed: " + iddkResult.toString(), 4);
			}
			
			gIOBuffer.data = tmp;
		}
		
		return iddkResult;
	}

	/**
	 * The command block holds only the ID and a zero byte; the capture data already on the device
	 * is used.
	 */
	public synchronized IddkResult enrollCapture(HIRICAMM hDevice, String enrolleeID)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			}
			
			int iRet = validateID(enrolleeID);
			
			iddkResult.setValue(iRet);
			
			if (iddkResult.getValue() != 0){
				UsbLog.writeToFile(String.format("enrollCapture. Validate Id failed: '%s'", enrolleeID),4);
				return iddkResult;
			}
			
			ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
			bb.put(enrolleeID.getBytes());
			bb.put((byte)0);
			
			iddkResult = fwProtocol.executeSimple((short) -32761, bb.position(), 0,hDevice.getHandle());
		}
		return iddkResult;
	}
	public synchronized IddkResult unenrollTemplate(HIRICAMM hDevice, String enrolleeID)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			}
			
			// A null ID sends -32747 with no data, while a given ID is validated and sent with
			// -32748.
			if (enrolleeID == null){
				iddkResult = fwProtocol.executeSimple((short) -32747, 0, 0, hDevice.getHandle());
				return iddkResult;
			}
			else {
				iddkResult.setValue(validateID(enrolleeID));
				if (iddkResult.getValue() != 0){
					return iddkResult;
				}
				
				ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
				bb.put(enrolleeID.getBytes());
				bb.put((byte)0);
				iddkResult = fwProtocol.executeSimple((short) -32748, bb.position(), 0,hDevice.getHandle());
			}
		}
		
		return iddkResult;
	}

	public synchronized IddkResult getEnrolleeInfo(HIRICAMM hDevice, String enrolleeID, IddkTemplateInfo info)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			}
			if (info == null){
				iddkResult.setValue(15);
				return iddkResult;
			}
			
			iddkResult.setValue(validateID(enrolleeID));
			if (iddkResult.getValue() != 0)
				return iddkResult;
			
			ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
			bb.put(enrolleeID.getBytes());
			bb.put((byte)0);
		
			// The 12 status bytes have the same layout as in getTemplateInfo.
			iddkResult = fwProtocol.executeSimple((short) 12321, bb.position(), 12,hDevice.getHandle());
			if (iddkResult.getValue() != 0)
				return iddkResult;
			else {
				bb = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
				bb.order(ByteOrder.LITTLE_ENDIAN);
				
				info.setTemplateVersion(bb.getInt());
				info.setCreatorVersion(bb.getInt());
				info.setLeftIrisCount(bb.get());
				info.setRightIrisCount(bb.get());
				info.setUnknownIrisCount(bb.get());
				info.setTotalIrisCount(bb.get());
			}
		}
		return iddkResult;
	}

	public synchronized IddkResult getEnrolleeTemplate(HIRICAMM hDevice, String enrolleeID, IddkDataBuffer irisTemplate)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			} else if(irisTemplate == null)
			{
				iddkResult.setValue(15);
				return iddkResult;
			}
			
			iddkResult.setValue(validateID(enrolleeID));
			if (iddkResult.getValue() != 0)
				return iddkResult;
			
			ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
			bb.put(enrolleeID.getBytes());
			bb.put((byte)0);
		
			// The template is read into gResultTemplate and copied out only on 0; otherwise
			// irisTemplate is set to null.
			iddkResult = fwProtocol.executeWithOutput((short) 12313, bb.position(), 4, gResultTemplate, hDevice.getHandle());
			if (iddkResult.getValue() == 0)
			{
				byte [] temp = new byte[gResultTemplate.length];
				System.arraycopy(gResultTemplate.data, 0, temp, 0, temp.length);
				irisTemplate.setData(temp);
			}else {
				irisTemplate.setData(null);
			}
		}
		return iddkResult;
	}

	public synchronized IddkResult commitGallery(HIRICAMM hDevice)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			}
			// The commit runs with receive timeout 100, and the timeout is set back to 10
			// afterwards.
			fwProtocol.setRxTimeout((byte)100);
			iddkResult = fwProtocol.executeSimple((short) -32746, 0, 0, hDevice.getHandle());
			fwProtocol.setRxTimeout((byte)10);
		}
		return iddkResult;
	}

	public synchronized IddkResult compare11(HIRICAMM hDevice, String enrolledID, IddkFloat distance)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			}
			
			iddkResult.setValue(validateID(enrolledID));
			if (iddkResult.getValue() != 0)
				return iddkResult;
			
			if(distance == null)
			{
				iddkResult.setValue(15);
				return iddkResult;
			}
			
			ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
			bb.put(enrolledID.getBytes());
			bb.put((byte)0);
				
			// The distance is read as a little-endian float from the status block.
			iddkResult = fwProtocol.executeSimple((short) 12314, bb.position(), 4, hDevice.getHandle());
			if (iddkResult.getValue() == 0)
			{
				bb = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
				bb.order(ByteOrder.LITTLE_ENDIAN);
				distance.setValue(bb.getFloat());		
			}
		}
		return iddkResult;
	}

	/**
	 * The template array is swapped into gIOBuffer for command 12315 and put back afterwards;
	 * templates longer than 700416 bytes are rejected.
	 */
	public synchronized IddkResult compare11WithTemplate(HIRICAMM hDevice, IddkDataBuffer irisTemplate, IddkFloat distance){
	
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			} else if (irisTemplate == null || irisTemplate.getData() == null || distance == null){
				iddkResult.setValue(15);
				return iddkResult;	
			} else if (irisTemplate.getData().length > 700416){ 
				iddkResult.setValue(15);
				return iddkResult;
			} 
			else 
			{	
			
			   ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
			   bb.order(ByteOrder.LITTLE_ENDIAN);	
			   bb.putInt(irisTemplate.getData().length);
			   byte [] temp = gIOBuffer.data;
			   gIOBuffer.data = irisTemplate.getData();
			   gIOBuffer.length = gIOBuffer.data.length;
			   iddkResult = fwProtocol.executeWithInput((short) 12315, 4, 4, gIOBuffer, hDevice.getHandle());
			   gIOBuffer.data = temp;
		   
				if (iddkResult.getValue() == 0){
					bb = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
					bb.order(ByteOrder.LITTLE_ENDIAN);
					distance.setValue(bb.getFloat());	
					
				}	
		    }
		}	
	return iddkResult;
	}
		
	/**
	 * Runs with receive timeout 59 and resets it to 10 on the way out. The status gives a result
	 * count and payload length, and the payload holds 36-byte records (a 32-byte ID and a float
	 * distance); for example 2 results are 72 bytes. Results are appended and the list is not
	 * cleared first.
	 */
	public synchronized IddkResult compare1N(HIRICAMM hDevice, float threshold, ArrayList<IddkComparisonResult> results)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			} else if (results == null){
				iddkResult.setValue(15);
				return iddkResult;	
			}
			fwProtocol.setRxTimeout((byte)59);
			// Only firmware above 0x2001B receives the threshold; older firmware gets an empty
			// command block.
			if (gFirmwareVersion > 0x2001B)
			{
				ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
				bb.order(ByteOrder.LITTLE_ENDIAN);	
				bb.putFloat(threshold);
				iddkResult = fwProtocol.executeSimple((short) 12311, 4, 8, hDevice.getHandle()); 
			}
			else {
				iddkResult = fwProtocol.executeSimple((short) 12311, 0, 8, hDevice.getHandle());
			}
	   
			if(iddkResult.getValue() == 0)
			{	    	
				ByteBuffer bb= ByteBuffer.wrap(fwProtocol.getStatusBlkData());
				bb.order(ByteOrder.LITTLE_ENDIAN);
				int nCountResults = bb.getInt();
				if (UsbLog.enableLog)
					UsbLog.writeToFile("nCountResults =  " + nCountResults, 4);
				gIOBuffer.length = bb.getInt();
				if (UsbLog.enableLog)
				    UsbLog.writeToFile("gIOBuffer.length =  " + gIOBuffer.length, 4);
				if (nCountResults > 0)
				{
					int ttt=-1;
					ttt = gUsbController.read( gIOBuffer, hDevice.getHandle());
				
					if (ttt>=0){
						int nRead2= ttt;
						if (nRead2 != gIOBuffer.length){
							iddkResult.setValue(10);
							fwProtocol.setRxTimeout((byte)10);
							return iddkResult;
						}
						else {
							
							byte []  enrolledID = new byte[IRIC_ID_SIZE];
							int nLen =0;
							float flDist = 0.0f;
							bb = ByteBuffer.wrap(gIOBuffer.data);
							bb.order(ByteOrder.LITTLE_ENDIAN);
							
							for(nRead2 = 0; nRead2 < nCountResults; ++nRead2)
							{
								bb.get(enrolledID);
								try{
									if (UsbLog.enableLog)
										UsbLog.writeToFile("ID = " + new String(enrolledID,"UTF-8"),4);
									flDist = bb.getFloat();
									if (UsbLog.enableLog)
										UsbLog.writeToFile("Dist = " + flDist, 4);
								  nLen=0;  
									// The ID ends at its first zero byte within the 32-byte field.
									while (enrolledID[nLen] != 0)
										++nLen;
								  results.add(new IddkComparisonResult(new String(enrolledID,0,nLen,"UTF-8"),flDist));
								
								}
								catch (UnsupportedEncodingException e) {
								
									e.printStackTrace();
								}
								
							}
						}
					
					}
					else{	
						iddkResult.setValue(8);
					}
				}
				
			}			
			fwProtocol.setRxTimeout((byte)10);
		}
		return iddkResult;
	}
	
	/**
	 * The certificate array is swapped into gIOBuffer for command 4109 and put back afterwards;
	 * its length goes in the command block, and data over 700416 bytes is rejected.
	 */
	public synchronized IddkResult updateCustomerCertificate(HIRICAMM hDevice, IddkDataBuffer x509cert)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			} 
			if (x509cert==null || x509cert.getData() == null)
			{
				iddkResult.setValue(15);
				return iddkResult;
			} 
			else if(x509cert.getData().length>700416)
			{
				iddkResult.setValue(15);
				return iddkResult;
			} else 
			{
				ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
				bb.order(ByteOrder.LITTLE_ENDIAN);	
				bb.putInt(x509cert.getData().length);
				byte [] tmp = gIOBuffer.data;
				gIOBuffer.data = x509cert.getData();
				gIOBuffer.length = x509cert.getData().length;
				fwProtocol.setRxTimeout((byte)10);
				iddkResult = fwProtocol.executeWithInput((short) 4109, 4, 0, gIOBuffer, hDevice.getHandle());
				gIOBuffer.data = tmp;
		        fwProtocol.setRxTimeout((byte)10);
		    }
		}
		return iddkResult;
	}
	
	/**
	 * The command block carries two lengths, certificate and password; the payload is the
	 * certificate immediately followed by the password in gIOBuffer, sent with 4108.
	 */
	public synchronized IddkResult updateCameraCertificate(HIRICAMM hDevice, IddkDataBuffer pfxCert, IddkDataBuffer encPasswordBuffer)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			} 
			if (pfxCert == null || encPasswordBuffer == null|| encPasswordBuffer.getData() == null|| pfxCert.getData() == null)
			{
				iddkResult.setValue(15);
				return iddkResult;
			} else 
			{
				ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
				bb.order(ByteOrder.LITTLE_ENDIAN);	
				bb.putInt(pfxCert.getData().length);
				bb.putInt(encPasswordBuffer.getData().length);
				
				System.arraycopy(pfxCert.getData(), 0, gIOBuffer.data, 0,pfxCert.getData().length);
				System.arraycopy(encPasswordBuffer.getData(), 0, gIOBuffer.data, pfxCert.getData().length,encPasswordBuffer.getData().length);
				gIOBuffer.length =pfxCert.getData().length+encPasswordBuffer.getData().length;
			
				fwProtocol.setRxTimeout((byte)10);
				iddkResult = fwProtocol.executeWithInput((short) 4108, bb.position(), 0, gIOBuffer, hDevice.getHandle());
			    fwProtocol.setRxTimeout((byte)10);
		    }
		}
		return iddkResult;
	}
	
	public synchronized IddkResult getCameraCertificate(HIRICAMM hDevice, IddkDataBuffer x509cert)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			} 
			if (x509cert == null){
				iddkResult.setValue(15);
				return iddkResult;
			}
			
			// On failure x509cert is left as the caller passed it.
			iddkResult = fwProtocol.executeWithOutput((short) 4111, 0, 4, gIOBuffer, hDevice.getHandle());
			
			if (iddkResult.getValue() == 0)
			{
				byte [] temp = new byte[gIOBuffer.length];
				System.arraycopy(gIOBuffer.data, 0, temp, 0, temp.length);
				x509cert.setData(temp);
				
			}
		}
		return iddkResult;
	}
	
	public synchronized IddkResult updateNonvolatileInfo(HIRICAMM hDevice, IddkDataBuffer encryptedNVData)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			} 
			// Data given must be 1 to 700416 bytes; a null argument sends command 4110 with a
			// 4-byte zero length and no payload.
			if ((encryptedNVData!= null)&&((encryptedNVData.getData()==null )
				 ||(encryptedNVData.getData().length>700416)
				 ||(encryptedNVData.getData().length<=0)))
			{
				iddkResult.setValue(15);
				return iddkResult;
			}
			if(encryptedNVData == null)
			{
				byte [] temp =new byte[4];
				fwProtocol.setCommandBlkData(temp, temp.length);
				iddkResult = fwProtocol.executeSimple((short) 4110, 4, 0, hDevice.getHandle());
			}
			else {
				ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
				bb.order(ByteOrder.LITTLE_ENDIAN);	
				bb.putInt(encryptedNVData.getData().length);
				if(encryptedNVData.getData().length>0)
				{
					System.arraycopy(encryptedNVData.getData(), 0, gIOBuffer.data, 0, encryptedNVData.getData().length);
			        gIOBuffer.length = encryptedNVData.getData().length;
				}
			
			   
		       iddkResult = fwProtocol.executeWithInput((short) 4110, 4, 0,gIOBuffer, hDevice.getHandle());
		    }
		}
		return iddkResult;
	}
	
	public synchronized IddkResult getEncryptedResultImage(HIRICAMM hDevice,
														   IddkImageKind kind,
														   IddkImageFormat imgFormat,
														   byte nQuality,
														   IddkDataBuffer volatileInfo,
														   ArrayList<IddkDataBuffer> encryptedBuffer,
														   IddkInteger count)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
		
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			}
			if(((volatileInfo != null)&&(volatileInfo.getData() == null))||
				(encryptedBuffer == null) || (count == null))
			{
				iddkResult.setValue(15);
				return iddkResult;
			}
		// Encrypted images use the same path as getResultImage with compression option 2; kind and
		// format are checked inside.
		iddkResult = internalGetResultImage(hDevice, kind, imgFormat,(byte) 2,nQuality, 
											null, true, volatileInfo, encryptedBuffer,count);	
		}
		return iddkResult;
	}
		
	public synchronized IddkResult getEncryptedResultIsoImage(HIRICAMM device,
															  IddkIsoRevision rev,
															  IddkImageFormat format,
															  IddkImageKind kind,
															  byte nQuality,
															  IddkEyeSubType eyeSubType,
															  IddkDataBuffer volatileInfo,
															  IddkDataBuffer encryptedIsoBuffer)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(device);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			}
			if ((volatileInfo != null) && ((volatileInfo.getData() == null) || (volatileInfo.getData().length <= 0)) ||
			    (encryptedIsoBuffer == null)||(kind == null)|| (format== null))
			{
				iddkResult.setValue(15);
				return iddkResult;
			}		
			// Kind-to-compression mapping matches getResultIsoImage: kinds 4103 to 4106 select
			// option 3 with 1536 to 5120 and need format 10.
			int compressValue= nQuality;
			byte compressOption=3;
			if(kind.getValue()==4103)
			{
				compressValue=1536;
			}else if(kind.getValue()==4104)
			{
				compressValue=2560;
			}
			else if(kind.getValue()==4105)
			{
				compressValue=3584;
			}
			else if(kind.getValue()==4106)
			{
				compressValue=5120;
			}else
			{
				compressOption=2;
			}
			if(3== compressOption)
			{
				if(format.getValue()!=10)
				{
					iddkResult.setValue(15);
					return iddkResult;
				}
			}
			
			iddkResult = internalGetResultIsoImage(device, rev, format, kind, compressOption, compressValue, eyeSubType,new byte[9], encryptedIsoBuffer, true, volatileInfo);
		}
		return iddkResult;
	}
	/**
	 * With volatile info (1 to 64 bytes), command 12294 sends it as input; the status block gives
	 * the template size, and the template is read separately into gResultTemplateBuffer. Without
	 * it, 4 zero bytes go as the command block and the template comes back as output. The caller's
	 * buffer is cleared first.
	 */
	public synchronized IddkResult getEncryptedResultTemplate(HIRICAMM hDevice,
															  IddkDataBuffer volatileInfo,
															  IddkDataBuffer encryptedTemplate)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			} else if (volatileInfo != null && (volatileInfo.getData() == null || volatileInfo.getData().length==0))
			{
				iddkResult.setValue(15);
				return iddkResult;
			} 
			else if (encryptedTemplate == null || 
					(volatileInfo != null && (volatileInfo.getData() == null || (volatileInfo.getData().length < 1 || volatileInfo.getData().length > 64))))
			{
				iddkResult.setValue(15);
				return iddkResult;
			} 	
			encryptedTemplate.setData(null);
			if(volatileInfo != null){
				ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
				bb.order(ByteOrder.LITTLE_ENDIAN);	
				bb.putInt(volatileInfo.getData().length);
				System.arraycopy(volatileInfo.getData(), 0, gIOBuffer.data, 0, volatileInfo.getData().length);
				gIOBuffer.length = volatileInfo.getData().length;
				
				iddkResult = fwProtocol.executeWithInput((short) 12294, 4, 4, gIOBuffer, hDevice.getHandle());
				// the template size comes in the status block, the data is read afterwards
				if (iddkResult.getValue() == 0|| iddkResult.getValue() ==12296 ||iddkResult.getValue() == 12295)
				{
					
					int bytesRead; 
					byte[] rx_bytes = fwProtocol.getStatusBlkData();
					bb = ByteBuffer.wrap(rx_bytes);
					bb.order(ByteOrder.LITTLE_ENDIAN);
					gResultTemplateBuffer.length = bb.getInt();
					if (gResultTemplateBuffer.length > 0){
						bytesRead = gUsbController.read( gResultTemplateBuffer, hDevice.getHandle());
						// A read of zero or fewer bytes gives 8; a positive read of any size is
						// copied out as the template.
						if (bytesRead > 0){
							byte [] temp = new byte[bytesRead];
						    System.arraycopy(gResultTemplateBuffer.data, 0, temp, 0, bytesRead);
						    encryptedTemplate.setData(temp);
						}
						else {
							iddkResult.setValue(8);
						}
					}
				}
						
			}
			else
			{
				byte [] tmp=new byte[4];
				fwProtocol.setCommandBlkData(tmp, 4);
				iddkResult= fwProtocol.executeWithOutput((short) 12294,4, 4, gResultTemplateBuffer, hDevice.getHandle());
				if (iddkResult.getValue() == 0 || iddkResult.getValue() == 12296 ||iddkResult.getValue() == 12295)
				{
					byte [] temp = new byte[gResultTemplateBuffer.length];
					System.arraycopy(gResultTemplateBuffer.data, 0, temp, 0, temp.length);
					encryptedTemplate.setData(temp);
				}
				
			}
		}
		return iddkResult;
	}
			
	/**
	 * Unlike enrollTemplate the template is copied into gIOBuffer rather than swapped; the command
	 * block holds its length, the ID and a zero byte, sent with 12317.
	 */
	public synchronized IddkResult enrollEncryptedTemplate(HIRICAMM hDevice,
														 String enrolleeID, IddkDataBuffer encryptedTemplateBuffer)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			}
			if((encryptedTemplateBuffer == null) || (encryptedTemplateBuffer.getData() == null))
			{
				iddkResult.setValue(15);
				return iddkResult;
			}
			iddkResult.setValue(validateID(enrolleeID));
			if (iddkResult.getValue() != 0)
				return iddkResult;
			
			ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
			bb.order(ByteOrder.LITTLE_ENDIAN);	
			bb.putInt(encryptedTemplateBuffer.getData().length);
		    bb.put(enrolleeID.getBytes());
		    bb.put((byte)0);	
			
			System.arraycopy(encryptedTemplateBuffer.getData(), 0, gIOBuffer.data, 0, encryptedTemplateBuffer.getData().length);
			gIOBuffer.length = encryptedTemplateBuffer.getData().length;
			
		
			iddkResult = fwProtocol.executeWithInput((short) 12317, bb.position(), 4, gIOBuffer, hDevice.getHandle());
		}
	return iddkResult;
	}
	public synchronized IddkResult getEncryptedEnrolleeTemplate(HIRICAMM hDevice,
																IddkDataBuffer volatileInfo,
																String enrolleeID,
																IddkDataBuffer encryptedTemplate)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			} else if (volatileInfo != null && (volatileInfo.getData() == null || volatileInfo.getData().length <= 0 || volatileInfo.getData().length > 64))
			{
				iddkResult.setValue(15);
				return iddkResult;
			} 
			else if (encryptedTemplate == null)
			{
				iddkResult.setValue(15);
				return iddkResult;
			}
			iddkResult.setValue(validateID(enrolleeID));
			if (iddkResult.getValue() != 0)
				return iddkResult;
			
			ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
			bb.order(ByteOrder.LITTLE_ENDIAN);	
			
			// A zero length is written first so the ID lands after it. When volatile info is
			// given, the length is rewritten at position 0, and the remembered position keeps the
			// command size; for ID "abc" that is 4 + 3 + 1 = 8 bytes.
			bb.putInt(0);
		    bb.put(enrolleeID.getBytes());
		    bb.put((byte)0);	
		    
		    if(volatileInfo!=null)
		    {
		    	int  nOldPos=bb.position();
		    	((Buffer) bb).position(0);
		    	bb.putInt(volatileInfo.getData().length);
		        System.arraycopy(volatileInfo.getData(), 0, gIOBuffer.data, 0, volatileInfo.getData().length);
			    gIOBuffer.length = volatileInfo.getData().length;
				
				iddkResult = fwProtocol.executeWithInput((short) 12318, nOldPos, 4, gIOBuffer, hDevice.getHandle());
				// the template size comes in the status block, the data is read afterwards
				if (iddkResult.getValue() == 0)
				{
					
					int bytesRead; 
					byte[] rx_bytes = fwProtocol.getStatusBlkData();
					bb = ByteBuffer.wrap(rx_bytes);
					bb.order(ByteOrder.LITTLE_ENDIAN);
					// The template size comes from the status block, and the read must return
					// exactly that many bytes; otherwise 8 for no data or 10 for a short read.
					gResultTemplate.length = bb.getInt();
					if (gResultTemplate.length > 0){
						bytesRead = gUsbController.read( gResultTemplate, hDevice.getHandle());
					
						if (bytesRead <= 0){
							iddkResult.setValue(8);
							return iddkResult;
						}
						if (bytesRead != gResultTemplate.length){
							iddkResult.setValue(10);
							return iddkResult;
						}
					}
				}	
						
		    }
		    else
		    {
		  	  iddkResult= fwProtocol.executeWithOutput((short) 12318, bb.position(), 4, gResultTemplate, hDevice.getHandle());	  	  
			}  
			
			if (iddkResult.getValue() == 0)
			{
				byte [] temp = new byte[gResultTemplate.length];
				System.arraycopy(gResultTemplate.data, 0, temp, 0, temp.length);
				encryptedTemplate.setData(temp);
			}
			else {
				encryptedTemplate.setData(null);
			}
		}
		return iddkResult;
	}
	/**
	 * The encrypted template array is swapped into gIOBuffer for command 12319 and put back
	 * afterwards; the distance is read from the status block only on 0.
	 */
	public synchronized IddkResult compare11WithEncryptedTemplate(HIRICAMM hDevice,
																  IddkDataBuffer rencryptedTemplate,
																  IddkFloat distance)
	{

		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			} else if (rencryptedTemplate == null || rencryptedTemplate.getData() == null || distance == null)
			{
				iddkResult.setValue(15);
				return iddkResult;
			} 
			
			ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
			bb.order(ByteOrder.LITTLE_ENDIAN);	
			bb.putInt(rencryptedTemplate.getData().length);
			byte [] temp = gIOBuffer.data;
			gIOBuffer.data= rencryptedTemplate.getData();
			gIOBuffer.length= gIOBuffer.data.length;
			iddkResult = fwProtocol.executeWithInput((short) 12319,4, 4, gIOBuffer, hDevice.getHandle());
		    gIOBuffer.data =temp;

			if (iddkResult.getValue() == 0){
				bb = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
				bb.order(ByteOrder.LITTLE_ENDIAN);
				distance.setValue(bb.getFloat());		
			}
		}
		return iddkResult;
	}
	
	/**
	 * Accepts LED ids 3, 4, 6 and 10 and sends id - 2 (1, 2, 4 or 8). The duration must be 0 to
	 * 600000 only when turning on; the 6-byte command is the id byte, the on flag and the duration
	 * int.
	 */
	public synchronized IddkResult controlLed(HIRICAMM hDevice,IddkLedId id,boolean ledOn,int duration)
	{
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iRet.setValue(14);
			return iRet;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
				return iRet;
			}
			else if(id== null)
			{
				iRet.setValue(15);
				return iRet;
			}
			else if((id.intValue()!=3)&&(id.intValue()!=6)&& (id.intValue()!=4 ) && (id.intValue()!=10)||
					(ledOn&&(duration>MAX_LED_DURATION||(duration<0)))) 
			{
				iRet.setValue(15);
				return iRet;
			}
		
			int nLedId = id.getValue() -2 ;
			
			ByteBuffer bb = ByteBuffer.allocate(6);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put((byte) nLedId);
			bb.put((byte) (ledOn?1:0));
			bb.putInt(duration);
			((Buffer) bb).flip();
			fwProtocol.setCommandBlkData(bb.array(), bb.limit());
			
			iRet = fwProtocol.executeSimple((short) 20481, 6, 0, hDevice.getHandle());	
		}
		
	  return iRet;
	}
	/**
	 * Same ids as controlLed; when turning on, the off duration must also be 20 to 1000. The
	 * 10-byte command adds that off duration before the total duration.
	 */
	public synchronized IddkResult controlBlinkingLed(HIRICAMM hDevice,IddkLedId id,
													  boolean ledOn,int flashlightOffDuration,int duration){
				
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iRet.setValue(14);
			return iRet;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
				return iRet;
			}
			else if(id== null)
			{
				iRet.setValue(15);
				return iRet;
			}
			else if ((id.intValue()!=3 && id.intValue()!=6 && id.intValue()!=4 && id.intValue()!=10)||
					(ledOn&&(duration>MAX_LED_DURATION ||(duration<0)|| flashlightOffDuration> 1000||flashlightOffDuration<20))) 
			{
				iRet.setValue(15);
				return iRet;
			}
	
			
			int nLedId = id.getValue() -2 ;
			
			ByteBuffer bb = ByteBuffer.allocate(10);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put((byte) nLedId);
			bb.put((byte) (ledOn?1:0));
			bb.putInt(flashlightOffDuration);
			bb.putInt(duration);
			((Buffer) bb).flip();
			fwProtocol.setCommandBlkData(bb.array(), bb.limit());
			
			iRet = fwProtocol.executeSimple((short) 20482,10, 0,  hDevice.getHandle());
		}

		return iRet;
	}

	/**
	 * validateID limits the ID to ASCII letters and digits, so its character count equals its byte
	 * count. The command block is the ID plus a zero byte, and gIOBuffer.length only records that
	 * size for the command.
	 */
	protected IddkResult sendCommandWithEnrollId(HIRICAMM hDevice, int fwCommand, String enrolleeID) {
		IddkResult iddkResult = new IddkResult(0);
		iddkResult.setValue(validateID(enrolleeID));
		if (iddkResult.getValue() != 0){
			UsbLog.writeToFile(String.format("sendCommandWithEnrollId. Validate Id failed: '%s'", enrolleeID),4);
			return iddkResult;
		}
		
		gIOBuffer.length= enrolleeID.length() + 1;
		byte[] tmp = new byte[enrolleeID.length() + 1];
		System.arraycopy(enrolleeID.getBytes(), 0, tmp, 0, enrolleeID.length());
		tmp[enrolleeID.length()] = 0x0;
		fwProtocol.setCommandBlkData(tmp, tmp.length);
		
		iddkResult = fwProtocol.executeSimple((short)fwCommand, gIOBuffer.length, 0, hDevice.getHandle());
		if (iddkResult.getValue() != 0 && UsbLog.enableLog) {
			UsbLog.writeToFile(String.format("sendCommandWithEnrollId(cmd = %d, id = '%s')", fwCommand, enrolleeID), 4);
		}
		
		return iddkResult;
	}

	public synchronized IddkResult enrollAsAdmin(HIRICAMM hDevice, String enrolleeID)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
		}
		else {
			int checkHandel = findDeviceHandle(hDevice);
			if(checkHandel <0){
				iddkResult.setValue(14);
			}else {
				if (!gUsbController.checkIfDeviceOpened()){
					iddkResult.setValue(4);
				} else {
					// Admin enrollment and removal share this helper, with commands 36866 and
					// 36867.
					iddkResult = sendCommandWithEnrollId(hDevice, 36866, enrolleeID);
				}
			}
		}
		
		return iddkResult;
	}

	public synchronized IddkResult unenrollAdmin(HIRICAMM hDevice, String enrolleeID)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
		}
		else {
			int checkHandel = findDeviceHandle(hDevice);
			if(checkHandel <0){
				iddkResult.setValue(14);
			}else {
				if (!gUsbController.checkIfDeviceOpened()){
					iddkResult.setValue(4);
				} else {
					iddkResult = sendCommandWithEnrollId(hDevice, 36867, enrolleeID);
				}
			}
		}
		
		return iddkResult;
	}

	public synchronized IddkResult getAdminGalleryInfo(HIRICAMM hDevice,
													   ArrayList<String> enrolleeID,
													   IddkInteger count,
													   IddkInteger totalPicked,
												       IddkInteger remainingRegistered)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
		}
		else {
			int checkHandel = findDeviceHandle(hDevice);
			if(checkHandel <0){
				iddkResult.setValue(14);
			}else {
				if (!gUsbController.checkIfDeviceOpened()){
					iddkResult.setValue(4);
				} else if ((enrolleeID == null) && (count == null) &&
					(totalPicked == null) && (remainingRegistered == null))
				{
					iddkResult.setValue(15);
				} else {
					// Admin gallery queries use -28664 and leave the receive timeout unchanged.
					iddkResult = internalGetGalleryInfo(hDevice, (short) -28664, (short) -1, enrolleeID, count, totalPicked, remainingRegistered);
				}
			}
		}
		
		return iddkResult;
	}

	public synchronized IddkResult login(HIRICAMM hDevice, String enrolleeID, IddkSystemRole role)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			}	else if ((enrolleeID == null) || role == null){
				iddkResult.setValue(15);
				return iddkResult;
			}
			
			iddkResult.setValue(validateID(enrolleeID));
			if (iddkResult.getValue() != 0){
				UsbLog.writeToFile(String.format("login(). Validate ID failed: '%s'", enrolleeID), 4);
				return iddkResult;
			}
			
			// The command block is a role byte followed by the ID and a zero byte.
			ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(role.byteValue());
			bb.put(enrolleeID.getBytes());
			bb.put((byte)0);
			iddkResult = fwProtocol.executeSimple((short) -28668, bb.position(), 0, hDevice.getHandle());
		}
		return iddkResult;
	}

	public synchronized IddkResult logout(HIRICAMM hDevice)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			}
			iddkResult = fwProtocol.executeSimple((short) -28667, 0, 0, hDevice.getHandle());
		}
		return iddkResult;
	}

	public synchronized IddkResult lockDevice(HIRICAMM hDevice)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			}
			iddkResult = fwProtocol.executeSimple((short) -28666, 0, 0, hDevice.getHandle());
		}
		return iddkResult;
	}

	public synchronized IddkResult unlockDevice(HIRICAMM hDevice)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			}
			iddkResult = fwProtocol.executeSimple((short) -28665, 0, 0, hDevice.getHandle());
		}
		return iddkResult;
	}

	public synchronized IddkResult setUserRole(HIRICAMM hDevice, String enrolleeID, IddkSystemRole role)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			} else if ((enrolleeID == null) || role == null){
				iddkResult.setValue(15);
				return iddkResult;
			}
			iddkResult.setValue(validateID(enrolleeID));
			if (iddkResult.getValue() != 0){
				UsbLog.writeToFile(String.format("setUserRole(). Validate ID failed: '%s'", enrolleeID), 4);
				return iddkResult;
			}
			
			// The command is role byte + ID + zero byte; for ID "abc" that is 5 bytes.
			gIOBuffer.length = enrolleeID.length() + 2;
			ByteBuffer bb = ByteBuffer.allocate(enrolleeID.length() + 2);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(role.byteValue());
			bb.put(enrolleeID.getBytes());
			bb.put((byte)0);
			((Buffer) bb).flip();
			fwProtocol.setCommandBlkData(bb.array(), bb.limit());
			iddkResult = fwProtocol.executeSimple((short) -28671, gIOBuffer.length, 0, hDevice.getHandle());
		}
		return iddkResult;
	}

	public synchronized IddkResult resetCertificates(HIRICAMM hDevice, boolean resetCustomerCert, boolean resetCameraCert)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			}
			
			// The reset runs with receive timeout 200 and then sets 10; each flag byte is 1 to
			// reset that certificate.
			fwProtocol.setRxTimeout((byte)200);
			byte [] data = new byte[2];
			data[1] = data[0] = 0;
			if (resetCustomerCert)
				data[0] = 1;
			if (resetCameraCert)
				data[1] = 1;
			fwProtocol.setCommandBlkData(data, data.length);
			
			iddkResult = fwProtocol.executeSimple((short) 4112, 2, 0, hDevice.getHandle());
			fwProtocol.setRxTimeout((byte)10);
		}
		return iddkResult;
	}

	/**
	 * Sleep codes 1, 2 and 4 are accepted and others give 20. LED 4 is turned off first, then a
	 * 5-byte command (code and parameter) goes with 16389. On success the call waits 1.5 seconds,
	 * and code 4 also closes the device, so its handle is no longer valid.
	 */
	public synchronized IddkResult sleepDevice(HIRICAMM hDevice, IddkSleepCode sleepCode, int parameter)
	{
		IddkResult iddkResult = new IddkResult(0);
		if (gUsbController == null){
			iddkResult.setValue(1);
			return iddkResult;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iddkResult.setValue(14);
			return iddkResult;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iddkResult.setValue(4);
				return iddkResult;
			} else if (sleepCode== null){
				iddkResult.setValue(15);
				return iddkResult;
			}
			else if(sleepCode.getValue()!=1&&
					sleepCode.getValue()!=2&&
					sleepCode.getValue()!=4)
					{
						iddkResult.setValue(20);
				        return iddkResult;
					}
			controlLed(hDevice,new IddkLedId(4),false,1000);
			ByteBuffer bb = ByteBuffer.allocate(1 + 4);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(sleepCode.byteValue());
			bb.putInt(parameter);
			((Buffer) bb).flip();
			// The array length equals the 5 bytes written, so passing it gives the same size as
			// the limit.
			fwProtocol.setCommandBlkData(bb.array(), bb.array().length);
			
			iddkResult = fwProtocol.executeSimple((short) 16389, 5, 0, hDevice.getHandle());	
			if (iddkResult.getValue() == 0){
				 try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				 if(sleepCode.getValue() == 4)
				 {
					 closeDevice(hDevice);// similar with unplug device
				 }
		    }
		}
		
		return iddkResult;
	}

	/**
	 * Only recovery code 4 is handled, through ioctl 18, with 8 when the ioctl fails; other codes
	 * give 20. Like Iddk_IsBinocular, this call is not synchronized.
	 */
	public IddkResult recovery(HIRICAMM hDevice, IddkRecoveryCode code)
	{
		IddkResult iRet = new IddkResult(0);
		if (gUsbController == null){
			iRet.setValue(1);
			return iRet;
		}
		int checkHandel = findDeviceHandle(hDevice);
		if(checkHandel <0){
			iRet.setValue(14);
			return iRet;
		}else {
			if (!gUsbController.checkIfDeviceOpened()){
				iRet.setValue(4);
				return iRet;
			} 
			if (code == null){
				iRet.setValue(15);
				return iRet;
			}
			
			if (code.getValue() == 4){
				if (gUsbController.ioclt(18, new UsbDataObject(), hDevice.getHandle()) < 0)
					iRet.setValue(8);
			}
			else 
				iRet.setValue(20);
		}
		return iRet;
	}
}
