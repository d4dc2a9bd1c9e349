/*
 * Drives supported USB devices through Android's USB host API. scanDevice builds parallel lists of
 * device paths, display names and product IDs. openDevice resolves a name from those lists to an
 * attached device, checks or requests permission, and opens it into the slot whose index equals
 * the name's list position, claiming interface 0 and its bulk endpoints. The connection's file
 * descriptor is the handle that read, write and ioclt map back to a slot; each of them funnels
 * into handleCommand, which chunks bulk transfers through one shared buffer or runs control
 * requests. scanDevice must run before openDevice, and a rescan rebuilds the lists the slot
 * indices refer to.
 */
package com.evbefen.driver;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.evbefen.iddk.android.IddkResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint("DefaultLocale")
public class UsbController {
	
	//Members
	private static final String ACTION_USB_PERMISSION = "com.evbefen.driver.USB_PERMISSION";
	/**
	 * Bounds the slot arrays; a device's slot index is its position in the scan lists, so that
	 * position must stay below this.
	 */
	private static final int	USB_MAX_DEVICES           = 16; 		//We can support maximum 16 devices for USB
	private static final int 	USB_DEFAULT_READ_TIMEOUT  = 10000; 	//Default timeout is 10 seconds
	private static final int 	USB_DEFAULT_WRITE_TIMEOUT = 10000; 	//Default timeout is 10 seconds
	/**
	 * Size of the shared mIOData buffer and of the largest single bulk read; writes are capped
	 * lower, by the OUT endpoint's packet size.
	 */
	private static final int 	USB_MAX_TRANSFER_SIZE     = 16384; 	//The maximum transfer is 16K
	private static final int    USB_CONTROL_GET_TIMEOUT   = 5000;	//The timeout is 5 seconds for control transfer
	
	//Variables
	private Context mApplicationContext = null;                                                                                  
	private UsbManager mUsbManager = null;
	private UsbNotification mNotification = null;
	/**
	 * Per-slot bulk IN and OUT endpoints, filled by analyzeDevice and cleared together with the
	 * slot's connection; handleCommand refuses a slot unless both exist.
	 */
	private UsbEndpoint[] mEpIN = null;
	private UsbEndpoint[] mEpOUT = null;	
	/**
	 * Open connections indexed by slot; a null entry is a free slot, and each connection's file
	 * descriptor is the handle callers pass in.
	 */
	private UsbDeviceConnection[] conn = null;
	/**
	 * Parallel lists rebuilt by each scan: entry i of each describes the same device, and i is
	 * also the slot that device opens into.
	 */
	private ArrayList<String> devicePaths = null;
	private ArrayList<String> deviceNames = null;
	private ArrayList<Integer> deviceProductIds = null;
	/**
	 * Bulk-read timeout in milliseconds, changed through ioctl code 16 and shared by every slot.
	 */
	private int mReadTimeout = USB_DEFAULT_READ_TIMEOUT;
	/**
	 * Staging buffer for every bulk transfer in both directions and on all slots, so transfers
	 * must not run concurrently.
	 */
	private byte[] mIOData = new byte[USB_MAX_TRANSFER_SIZE];
	/**
	 * When false, enumerate reports missing permission with -7 but does not ask the system for it.
	 */
	private boolean requestPermission = true;
	/**
	 * Registered only in openDevice's permission request path. closeDevice and closeDevices
	 * unregister it, taking IllegalArgumentException as "not registered", and close either way.
	 */
	private BroadcastReceiver mPermissionReceiver = new PermissionReceiver(new IPermissionListener() {
		// On denial this receiver only logs; requesting access is done by openDevice's own
		// listener.
		@Override
		public void onPermissionDenied(UsbDevice d) {
			UsbLog.writeToFile("Permission denied on " + d.getDeviceId(), UsbLog.LEVEL_DRIVER);
		}
	});

	//Constructor
	public UsbController(Context context, boolean requestPermission) {
		// Each new controller truncates today's log file when logging is enabled and starts with
		// every slot empty.
		mApplicationContext = context;
		mUsbManager = (UsbManager) mApplicationContext.getSystemService(Context.USB_SERVICE);
		UsbLog.clearFile();
		devicePaths = new ArrayList<String>();
		deviceNames = new ArrayList<String>();
		deviceProductIds = new ArrayList<Integer>();
		this.requestPermission = requestPermission;
		mNotification = UsbNotification.getInstance(context);
		conn = new UsbDeviceConnection[USB_MAX_DEVICES];
		mEpIN = new UsbEndpoint[USB_MAX_DEVICES];
		mEpOUT = new UsbEndpoint[USB_MAX_DEVICES];
		for(int i = 0; i < USB_MAX_DEVICES; i++) {
			conn[i] = null;
			mEpIN[i] = null;
			mEpOUT[i] = null;
		}
	}

    /**
     * Converts the millisecond timeout to whole seconds, narrowed to a byte: 10000 ms gives 10.
     */
    public byte getReadTimeout()
    {
        return (byte)(mReadTimeout / 1000);
    }

	/**
	 * Sends data.length bytes from data.data to the device whose connection has this file
	 * descriptor; returns the length on success, -3 on a failed transfer, and -1 for a null object
	 * or unknown handle.
	 */
	public int write(UsbDataObject data, int deviceHandle) {
		int result = -1;

		if (data != null && data.data != null) {
			if (getDeviceIndex(deviceHandle) >= 0) {
				result = handleCommand(data,
						         34, -1, getDeviceIndex(deviceHandle));
			}
		}
		return result;
	}
	
	/**
	 * Fills data.data with exactly data.length bytes, so the array must already hold that many;
	 * returns the length, -2 on a failed transfer, or -1 for bad input.
	 */
	public int read(UsbDataObject data, int deviceHandle) {
		int result = -1;

		if (data != null) {
			if (getDeviceIndex(deviceHandle) >= 0) {
				result = handleCommand(data,
						33, -1, getDeviceIndex(deviceHandle));
			}
		}
		return result;
	}
	
	/**
	 * Runs the control operation chosen by ctlCode on the slot; data carries input or receives
	 * output, and a negative result is logged with its IddkResult text.
	 */
	@SuppressLint("DefaultLocale")
	public int ioclt(int ctlCode, UsbDataObject data, int deviceHandle) {
		int result = -1;
		if (data != null) {
			if (getDeviceIndex(deviceHandle) >= 0) {
				result = handleCommand(data, 
						32, ctlCode, getDeviceIndex(deviceHandle));
				if (result < 0) {
					UsbLog.writeToFile(String.format("ioctl(code = %d) failed. %s", 
							ctlCode, 
							new IddkResult(result).toString()), UsbLog.LEVEL_DRIVER);
				}
			}
		}
		return result;
	}
	
	/**
	 * Clears the caller's list and refills it with one description per supported device; those
	 * strings are the valid arguments for openDevice and getDeviceDescriptor.
	 */
	public int scanDevice(ArrayList<String> deviceDescriptions) {
		int result = 0;
		if (deviceDescriptions == null) {
			result = -1;
			UsbLog.writeToFile("ScanDevice: invalid parameter !", UsbLog.LEVEL_DRIVER);
		} else {
			deviceDescriptions.clear(); 
			result = enumerate(deviceDescriptions);
		}
		return result;
	}

	/**
	 * Opens a device by a description from the latest scan. Returns 0 when opened, -7 when
	 * permission is missing or setup fails, -8 when no supported attached device matches, and -1
	 * for null input or no USB manager. A granted permission does not itself open the device, so
	 * openDevice has to be called again after approval.
	 */
	public int openDevice (String deviceDescription) {
		int result = 0;
		if (deviceDescription == null) {
			result = -1;
			UsbLog.writeToFile(String.format("OpenDevice: invalid parameter. '%s'", deviceDescription), UsbLog.LEVEL_DRIVER);
		} else {
			result = enumerate(new IPermissionListener() {
				@Override
				public void onPermissionDenied(UsbDevice device) {
					UsbLog.writeToFile("-->onPermissionDenied", UsbLog.LEVEL_DRIVER);
					// The permission reply is broadcast to mPermissionReceiver, which is
					// registered before the request is made so the reply can reach it.
					UsbManager usbman = (UsbManager) mApplicationContext.getSystemService(Context.USB_SERVICE);
					PendingIntent pi = PendingIntent.getBroadcast(mApplicationContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
					mApplicationContext.registerReceiver(mPermissionReceiver, new IntentFilter(ACTION_USB_PERMISSION));
					usbman.requestPermission(device, pi);		
					UsbLog.writeToFile("<--onPermissionDenied", UsbLog.LEVEL_DRIVER);
				}
			}, deviceDescription);
		}
		return result; 
	}

	/**
	 * Unregisters the permission receiver, if it is registered, and closes the slot.
	 */
	public int closeDevice(int deviceHandle) {
		int result = 0;
		// The handle is matched against open connections' file descriptors, so a handle that was
		// already closed yields -1.
		int index = getDeviceIndex(deviceHandle);
			
		if (index < 0) {
			result = -1;
		} else {
			try {
				if (mApplicationContext != null) {
					mApplicationContext.unregisterReceiver(mPermissionReceiver);
				}
			} catch(IllegalArgumentException e)	{
				//broadcast receiver not registered
			}	
			if (conn != null && conn[index] != null) {
				conn[index].close();
			    conn[index] = null;
			    mEpOUT[index] = null;
			    mEpIN[index] = null;
			}	
		}
		return result;
	}
	
	/**
	 * Same as closeDevice, for every slot.
	 */
	public int closeDevices() { 
		int result = 0;
		try {
			if (mApplicationContext != null) {
				mApplicationContext.unregisterReceiver(mPermissionReceiver);
			}
		} catch(IllegalArgumentException e) {
			//broadcast receiver not registered
		}
		if (conn != null) {
			for (int index = 0; index < conn.length; index++) {
				if (conn[index] != null) {
					conn[index].close();
					conn[index] = null;
				    mEpOUT[index] = null;
				    mEpIN[index] = null;
				}
			}
		} 
		return result;
	}
	
	public boolean checkIfDeviceOpened() {
		return (conn != null) ? true : false;
	}
	
	/**
	 * Returns the file descriptor that serves as the handle for read, write and ioclt, or 0 when
	 * the description is unknown or its slot is not open.
	 */
	public int getDeviceDescriptor(String deviceDesc) {
		int index = getDeviceIndex(deviceDesc);
		if (index >= 0 && index < USB_MAX_DEVICES && conn[index] != null) {
			return conn[index].getFileDescriptor();
		}	
		return 0;
	}
	
	/**
	 * Linear search over all slots for the connection owning this file descriptor; -1 when none
	 * does.
	 */
	private int getDeviceIndex(int deviceHandle) {
		int idx = -1;
		for(int i=0; i < conn.length; i++) {
			if (conn[i] != null && conn[i].getFileDescriptor() == deviceHandle) {
				idx = i;
				break;
			}
		}
		return idx;
	}
	
	public int getDeviceProductId(int deviceHandle){
		int idx = getDeviceIndex(deviceHandle);
		return deviceProductIds.get(idx);
	}
	
	/**
	 * Maps a scan description to its list position, which is also its slot index; -1 when absent.
	 */
	private int getDeviceIndex(String deviceDesc) {
		int idx = -1;
		for (int i = 0; i < deviceNames.size(); i++) {
			if (deviceDesc.equals(deviceNames.get(i))) {
				idx = i;
				break;
			}
		}
		return idx;
	}
	
	/**
	 * Returns the system device path for a description, or an empty string when the description is
	 * unknown or the lists differ in size.
	 */
	private String getDevicePath(String deviceDesc) {
		String result="";
		if (deviceNames.size() == devicePaths.size()) {
			for (int i = 0; i < deviceNames.size(); i++) {
				if (deviceDesc.equals(deviceNames.get(i))) {
					result = devicePaths.get(i);
					break;
				}
			}
		}
		return result;
	}
		
	/**
	 * Callback for a device lacking permission; openDevice's implementation requests access, while
	 * the receiver's only logs.
	 */
	private interface IPermissionListener
	{
		void onPermissionDenied(UsbDevice d);
	}

	/**
	 * Handles one permission reply: it unregisters itself first, then hands a denial to its
	 * listener and only logs a grant.
	 */
	private class PermissionReceiver extends BroadcastReceiver {
		private final IPermissionListener mPermissionListener;
		
		public PermissionReceiver(IPermissionListener permissionListener) {	
			mPermissionListener = permissionListener;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			UsbLog.writeToFile("-->onReceive", UsbLog.LEVEL_DRIVER);

			// After this, a later closeDevice or closeDevices finds the receiver unregistered.
			mApplicationContext.unregisterReceiver(this);

			if(intent.getAction().equals(ACTION_USB_PERMISSION)) {
				if(!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
					mPermissionListener.onPermissionDenied((UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE));
				} else {	
					UsbLog.writeToFile("Permission granted", UsbLog.LEVEL_DRIVER);
					UsbDevice dev = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if(dev != null) {  
						UsbProductId.isDeviceSupported(dev.getVendorId(), dev.getProductId());
					} else {
						UsbLog.writeToFile("device not present!", UsbLog.LEVEL_DRIVER);
					}
				}
			}
			UsbLog.writeToFile("<--onReceive", UsbLog.LEVEL_DRIVER);
		}		
	}

	/**
	 * Walks attached devices for the supported one whose path matches the description's scan entry
	 * and stops at that match. The result starts at -8 and keeps it when nothing matches, becomes
	 * -7 without permission, and otherwise takes analyzeDevice's result, with a notification on 0.
	 */
	private int enumerate(IPermissionListener listener, String deviceDescription) {
		int result = -8;
		if(mUsbManager != null) {
			HashMap<String, UsbDevice> devlist = mUsbManager.getDeviceList();
			Iterator<UsbDevice> deviter = devlist.values().iterator();

			while(deviter.hasNext()) {
				UsbDevice d = deviter.next();
				UsbLog.writeToFile("Found device: " + String.format("%04X:%04X", d.getVendorId(), d.getProductId()),
						  UsbLog.LEVEL_DRIVER);
				if (UsbProductId.isDeviceSupported(d.getVendorId(), d.getProductId())) {
					UsbLog.writeToFile("Device under: " + d.getDeviceName(), UsbLog.LEVEL_DRIVER);
					if (getDevicePath(deviceDescription).equals(d.getDeviceName())) {
						UsbLog.writeToFile("Specified device matched with: " + deviceDescription, UsbLog.LEVEL_DRIVER);
						//check to see whether has permission?
						if(!mUsbManager.hasPermission(d)) {
							UsbLog.writeToFile("Permission denied!", UsbLog.LEVEL_DRIVER);
							if(requestPermission) {
								listener.onPermissionDenied(d);
							}
							result = -7;
						} else {
							UsbLog.writeToFile("Have permission to access to device!", UsbLog.LEVEL_DRIVER);
							result = analyzeDevice(d, getDeviceIndex(deviceDescription));
							if (result == 0) {
								mNotification.createNotification("Connected to IriShield.");
							}
							UsbLog.writeToFile("<--enumerate: " + result, UsbLog.LEVEL_DRIVER);
						}
						break;	
					}
				}
			}
		} else {
			result = -1;
		}	
		return result;
	}

    /**
     * Rebuilds the three parallel lists and the caller's list together. The "#n" suffix counts
     * every attached device seen so far, supported or not, in map iteration order: an unsupported
     * device followed by a supported one makes the latter "#2". Returns 0 whenever a USB manager
     * exists, -1 otherwise.
     */
    private int enumerate(ArrayList<String> deviceDescriptions) {
        int result = 0;
        int totalDevice = 0;
        
        UsbLog.writeToLogCat("enumerating");
        if(mUsbManager == null) {
            result = -1;
        } else {
            HashMap<String, UsbDevice> devlist = mUsbManager.getDeviceList();

            // Clearing here drops the positions earlier scans handed out, and slot indices follow
            // these lists.
            devicePaths.clear();
            deviceNames.clear();
            deviceProductIds.clear();
           
            if (devlist != null) {
                Iterator<UsbDevice> deviter = devlist.values().iterator();

                while (deviter.hasNext()) {
                	totalDevice++;
                	UsbDevice d = deviter.next();
                	UsbLog.writeToFile("Found device: " + String.format("%04X:%04X", d.getVendorId(), d.getProductId()), UsbLog.LEVEL_DRIVER);
                	UsbLog.writeToLogCat("Found device: " + String.format("%04X:%04X", d.getVendorId(), d.getProductId()));
                	if (UsbProductId.isDeviceSupported(d.getVendorId(), d.getProductId())) {
                		UsbLog.writeToFile("Device under: " + d.getDeviceName(), UsbLog.LEVEL_DRIVER);
                		devicePaths.add(d.getDeviceName());
                		deviceDescriptions.add(UsbProductId.nameOfDevice(d.getProductId()) + " #" + totalDevice);
                		deviceNames.add(UsbProductId.nameOfDevice(d.getProductId()) + " #" + totalDevice);
                		deviceProductIds.add(d.getProductId());
                	}
                }
            }
        }
        return result;
    }
	
	/**
	 * Opens the device into the given slot, claims interface 0 with force so a kernel driver can
	 * be detached, and records its bulk endpoints; if one direction has several bulk endpoints,
	 * the last one listed wins. Returns 0 only when both an IN and an OUT endpoint were found, -7
	 * otherwise.
	 */
	private int analyzeDevice(UsbDevice mDevice, int index) {
		UsbLog.writeToFile("-->analyzeDevice", UsbLog.LEVEL_DRIVER);
		int result = 0;
		conn[index] = mUsbManager.openDevice(mDevice);
		
		if(mDevice.getInterfaceCount() <= 0) {
			result = -7;
			UsbLog.writeToFile("There is no interface in usb !", UsbLog.LEVEL_DRIVER);
		} else {
			if(conn[index].claimInterface(mDevice.getInterface(0), true)) {
				UsbInterface usbIf = mDevice.getInterface(0);
				for(int i = 0; i < usbIf.getEndpointCount(); i++) {
					if(usbIf.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
						if(usbIf.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN) {
							UsbLog.writeToFile("Endpoint IN found !", UsbLog.LEVEL_DRIVER);
							mEpIN[index] = usbIf.getEndpoint(i);
						} else {
							UsbLog.writeToFile("Endpoint OUT found!", UsbLog.LEVEL_DRIVER);
							mEpOUT[index] = usbIf.getEndpoint(i);
						}
					}					
				}
				if(mEpIN[index] == null || mEpOUT[index] == null) {
					UsbLog.writeToFile("No endpoint found !", UsbLog.LEVEL_DRIVER);
					result = -7;		
				}
				UsbLog.writeToFile("<--analyzeDevice: " + result, UsbLog.LEVEL_DRIVER);
			} else {
				result = -7;
				UsbLog.writeToFile("Claim interface failed !", UsbLog.LEVEL_DRIVER);
			}
		}		
		return result;
	}
	
	/**
	 * Dispatches on commandMsg: 34 is a bulk write, 33 a bulk read, and 32 a control operation
	 * chosen by controlMsg. Read and write return before the trailing log line.
	 */
	@SuppressLint("DefaultLocale")
	private int handleCommand(UsbDataObject mDataObject, int commandMsg, int controlMsg, int idx) {
		int result = 0;
		if(conn[idx] == null || mEpOUT[idx] == null || mEpIN[idx] == null) {
			result = -1;
		} else {		
			if(commandMsg == 34) { //Start sending data
				int remain_count = mDataObject.length;
				// Writes are split at the OUT endpoint's max packet size; with 512 and a length of
				// 1200 the chunks are 512, 512 and 176.
				int bufferMaxLength = mEpOUT[idx].getMaxPacketSize();
				while(remain_count > 0) {
					int writesize = (bufferMaxLength > remain_count) ? remain_count : bufferMaxLength;
					// The offset derives from what remains, so after a short write the next chunk
					// starts at the first unsent byte.
					int index = mDataObject.length - remain_count;
					System.arraycopy(mDataObject.data, index, mIOData, 0, writesize);
					int bytes_write = conn[idx].bulkTransfer(mEpOUT[idx], mIOData, writesize, USB_DEFAULT_WRITE_TIMEOUT);
					if(bytes_write < 0) {
						return -3;
					}
					remain_count -= bytes_write;
				}
				result = mDataObject.length;
				return result;
			} else if (commandMsg == 33) { //Start reading data
				int remain_count = mDataObject.length;
				while(remain_count > 0) {
					// Each read requests at most 16384 bytes; a 40000-byte request reads 16384,
					// 16384, then 7232 when every transfer returns in full.
					int readsize = remain_count > USB_MAX_TRANSFER_SIZE ? USB_MAX_TRANSFER_SIZE : remain_count;
					int bytes_read = conn[idx].bulkTransfer(mEpIN[idx], mIOData, readsize, mReadTimeout);
					if(bytes_read < 0) {
						return -2;
					}
					int index = mDataObject.length - remain_count;
					// Only the bytes actually received are copied, and the next request fills in
					// right after them.
					System.arraycopy(mIOData, 0, mDataObject.data, index, bytes_read);
					remain_count -= bytes_read;
				}
				result = mDataObject.length;
				return result;
			} else if (commandMsg == 32) { //Start IOCTL command
				switch (controlMsg) {
					case 16: {
						// Set the read timeout in seconds, 0 means 16 seconds
						if(mDataObject.data[0] == 0) {
							mDataObject.data[0] = 0x10;
						}
						// Seconds become milliseconds: data[0] = 5 sets 5000 ms.
						mReadTimeout = mDataObject.data[0] * 1000;
						break;
					}
					case 17: {
						// Replaces the caller's array with the fixed 4-byte reply 0, 0, 0, 1 and
						// leaves result at 0.
						mDataObject.data = new byte[4];
						mDataObject.data[0] = 0;
						mDataObject.data[1] = 0;
						mDataObject.data[2] = 0;
						mDataObject.data[3] = 1;
						mDataObject.length = 4;
						break;
					}
					case 18: {
						// Host-to-device request with no data stage; a failure becomes -4, while
						// success keeps the transfer's own result.
						result = conn[idx].controlTransfer(
								0x41, 
								   0x01, 
								   0, 
								   0, 
								   null, 
								   0, 
								   USB_CONTROL_GET_TIMEOUT);
						UsbLog.writeToFile("Data control return: " + result, UsbLog.LEVEL_DRIVER);
						if(result < 0) {
							UsbLog.writeToFile(String.format("controlTransfer(USB_REQUEST_TYPE_HOST_TO_DEVICE) failed: %d", result), UsbLog.LEVEL_DRIVER);
							result = -4;
						}
						break;
					}
					case 19: {
						// Codes 19, 23 and 24 return -6 without touching the device.
						result = -6;
						break;
					}
					case 20: {
						// Device-to-host request that reads 4 bytes into data, so data must hold
						// at least 4; length is set to 4 even when the transfer fails, and the
						// negative result passes through to ioclt.
						result = conn[idx].controlTransfer(
								0xC1, 
								   0x02, 
								   0, 
								   0, 
								   mDataObject.data, 
								   4, 
								   USB_CONTROL_GET_TIMEOUT);
						UsbLog.writeToFile(String.format("controlTransfer return %d", result), UsbLog.LEVEL_DRIVER);
						if(result < 0) {
							UsbLog.writeToFile("Data control return: " + result, UsbLog.LEVEL_DRIVER);
						} 
						mDataObject.length = 4;
						break;
					}
					case 22: {
						// Clear halt on the IN endpoint
						result = conn[idx].controlTransfer(
								0x02,
								0x01,
								0,
								mEpIN[idx].getAddress(),
								null,
								0,
								USB_CONTROL_GET_TIMEOUT);
						// The OUT endpoint is cleared only after the IN clear succeeds; either
						// failure gives -4.
						if(result < 0)  {
							result = -4;
						} else {
							// Clear halt on the OUT endpoint
							result = conn[idx].controlTransfer(
									0x02,
									0x01,
									0,
									mEpOUT[idx].getAddress(),
									null,
									0,
									USB_CONTROL_GET_TIMEOUT);
							
							if(result < 0)  {
								result = -4;
							} 
						}
						break;
					}
					case 23:
					case 24: {
						result = -6;
						break;
					}
					case 225: {
						// The same 4-byte device-to-host read as code 20, with request 0xE1.
						result = conn[idx].controlTransfer(
								0xC1, 
								(int) 0xE1, 
								0, 
								0, 
								mDataObject.data, 
								4, 
								USB_CONTROL_GET_TIMEOUT);
						UsbLog.writeToFile(String.format("controlTransfer return %d", result), UsbLog.LEVEL_DRIVER);
						if(result < 0) {
							UsbLog.writeToFile("Data control return: " + result, UsbLog.LEVEL_DRIVER);
						} 
						mDataObject.length = 4;
						break;
					}
					// Unknown codes return 0 with no effect.
					default:
						break;
				}
			} 
			if (UsbLog.enableLog) {
				UsbLog.writeToFile("-->handleCommand: " + result, UsbLog.LEVEL_DRIVER);
			}
		}
		return result;
	}
	
}
