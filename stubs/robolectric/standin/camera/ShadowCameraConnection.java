package standin.camera;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, under Robolectric, for the USB link to the iris camera: a UsbDeviceConnection whose
 * transfers reach the attached IrisCamera stand-in. Each connection has its own non-zero file
 * descriptor, which the SDK uses as the device handle. Name it in @Config(shadows = ...).
 */
@Implements(UsbDeviceConnection.class)
public class ShadowCameraConnection {
	private static final AtomicInteger nextDescriptor = new AtomicInteger(100);

	private int descriptor;
	private boolean closed;

	@Implementation
	protected boolean claimInterface(UsbInterface intf, boolean force) {
		// Ignores intf and force, unlike Android, which claims that one interface; here any open
		// connection succeeds while a camera is attached.
		return !closed && IrisCamera.attached() != null;
	}

	@Implementation
	protected int getFileDescriptor() {
		if (descriptor == 0) {
			descriptor = nextDescriptor.getAndIncrement();
		}
		return closed ? -1 : descriptor;
	}

	@Implementation
	protected void close() {
		closed = true;
	}

	@Implementation
	protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
		return bulkTransfer(endpoint, buffer, 0, length, timeout);
	}

	@Implementation
	protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
		IrisCamera camera = IrisCamera.attached();
		if (closed || camera == null) {
			return -1;
		}
		if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
			return camera.send(buffer, offset, length);
		}
		return camera.receive(buffer, offset, length);
	}

	@Implementation
	protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
		return controlTransfer(requestType, request, value, index, buffer, 0, length, timeout);
	}

	@Implementation
	protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int offset, int length, int timeout) {
		IrisCamera camera = IrisCamera.attached();
		if (closed || camera == null) {
			return -1;
		}
		// Drops value, index and timeout, unlike Android, which sends value and index to the
		// device.
		return camera.control(requestType, request, buffer, offset, length);
	}
}
