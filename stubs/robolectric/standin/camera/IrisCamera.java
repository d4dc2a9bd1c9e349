package standin.camera;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Stand-in for the USB iris camera, a device these machines lack. It is listed by Robolectric's
 * UsbManager with permission granted, and answers the SDK's protocol through
 * ShadowCameraConnection: 88-byte command blocks (signature 0xADDE3201, length 12 + payload,
 * command code, result code, 76-byte area), status blocks that echo the command with a result and
 * a payload, data phases in both directions, and the firmware version by control transfer.
 *
 * What it answers comes from what it is sent and its configuration (product id, serial number,
 * image size): the eye images are generated from a seed of the serial number and the eye, with a
 * little noise for each capture, and the templates are bits read off those images, so that two
 * captures of one eye match and captures of different eyes do not. Compressed image formats are
 * given as deflate-compressed pixels. Encrypted results are sealed for the customer certificate
 * (RSA-wrapped AES key); encrypted input is opened with the camera's own key from its PKCS#12.
 */
public final class IrisCamera {
	public static final int VENDOR_ID = 0x1F63;
	public static final int MONOCULAR = 0xF001;
	public static final int BINOCULAR = 0xF005;
	/** Firmware 3.32: a supported major version, without power management. */
	public static final int FIRMWARE_VERSION = 0x00030020;

	static final int COMMAND_SIGNATURE = 0xadde3201;
	static final int STATUS_SIGNATURE = 0x9b472e01;
	static final int NO_RESULT = 12292;
	static final int ID_ENROLLED = 16385;
	static final int ID_NOT_FOUND = 16386;
	static final int NO_CUSTOMER_CERTIFICATE = 4103;
	static final int NO_CAMERA_CERTIFICATE = 4104;
	static final int LOGIN_REFUSED = 20481;
	static final int NOT_LOGGED_IN = 20482;
	static final int BAD_PARAMETER = 15;
	static final int NOT_SUPPORTED = 20;

	private static volatile IrisCamera attached;

	private final UsbDevice device;
	private final int productId;
	private final String serial;
	private final int width;
	private final int height;
	private final SecureRandom random = new SecureRandom();

	private byte[] toHost = new byte[0];
	private int toHostPos;
	private short pendingCode;
	private byte[] pendingPayload;
	private ByteArrayOutputStream pendingInput;
	private int inputRemaining;
	private final Map<Integer, Integer> failures = new HashMap<Integer, Integer>();

	private byte[] config = defaultConfig();
	private boolean initialized;
	private boolean capturing;
	private int status;
	private int eyeMode;
	private int captures;
	private byte[][] results;
	private final Map<String, byte[]> gallery = new LinkedHashMap<String, byte[]>();
	private final Set<String> admins = new LinkedHashSet<String>();
	private String loggedIn;
	private boolean locked;
	private final Map<String, Integer> roles = new HashMap<String, Integer>();
	private X509Certificate customerCertificate;
	private X509Certificate cameraCertificate;
	private PrivateKey cameraKey;
	private byte[] nonvolatileInfo = new byte[0];
	private int leds;
	private int sleepCode;

	private IrisCamera(int productId, String serial, int width, int height) {
		this.productId = productId;
		this.serial = serial;
		this.width = width;
		this.height = height;
		UsbConfiguration configuration = new UsbConfiguration(1, "iris", 0, 50);
		UsbInterface usbInterface = new UsbInterface(0, 0, "iris", 0xFF, 0, 0);
		usbInterface.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x81, 2, 512, 0), new UsbEndpoint(0x01, 2, 512, 0)});
		configuration.setInterfaces(new UsbInterface[] {usbInterface});
		device = new UsbDevice.Builder("/dev/bus/usb/001/0" + (productId & 0xFF), VENDOR_ID, productId, 0, 0, 0,
				"stand-in", "iris camera", "1.0", new UsbConfiguration[] {configuration}, serial,
				false, false, false, false, false).build(new IUsbSerialReader.Stub() {
					@Override
					public String getSerial(String packageName) {
						return serial;
					}
				});
	}

	/** Plugs a camera in: Robolectric's UsbManager lists it, with permission. */
	public static IrisCamera attach(int productId, String serial, int width, int height) {
		IrisCamera camera = new IrisCamera(productId, serial, width, height);
		Shadows.shadowOf(usbManager()).addOrUpdateUsbDevice(camera.device, true);
		attached = camera;
		return camera;
	}

	/** A monocular camera with 640 x 480 images. */
	public static IrisCamera attach() {
		return attach(MONOCULAR, "IRD2019A0042", 640, 480);
	}

	public static IrisCamera attached() {
		return attached;
	}

	public void detach() {
		Shadows.shadowOf(usbManager()).removeUsbDevice(device);
		if (attached == this) {
			attached = null;
		}
	}

	public UsbDevice getDevice() {
		return device;
	}

	/** Lists the camera without the app's permission to use it. */
	public void revokePermission() {
		Shadows.shadowOf(usbManager()).revokePermission(device, RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Answers the next command with this code by this result instead, as a faulty camera would. */
	public synchronized void failNext(int command, int result) {
		failures.put(command, result);
	}

	public int getLeds() {
		return leds;
	}

	public int getSleepCode() {
		return sleepCode;
	}

	private static UsbManager usbManager() {
		return (UsbManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.USB_SERVICE);
	}

	// ---- the USB link ----

	/** Bytes the camera sends to the host on its IN endpoint; -1 (a time-out) when it has none. */
	synchronized int send(byte[] buffer, int offset, int length) {
		int available = toHost.length - toHostPos;
		if (available <= 0) {
			return -1;
		}
		int n = Math.min(available, length);
		System.arraycopy(toHost, toHostPos, buffer, offset, n);
		toHostPos += n;
		return n;
	}

	/** Bytes the host writes to the camera's OUT endpoint: a command block or a data phase. */
	synchronized int receive(byte[] buffer, int offset, int length) {
		if (inputRemaining > 0) {
			int n = Math.min(length, inputRemaining);
			pendingInput.write(buffer, offset, n);
			inputRemaining -= n;
			if (inputRemaining == 0) {
				execute(pendingCode, pendingPayload, pendingInput.toByteArray());
			}
			return length;
		}
		ByteBuffer block = ByteBuffer.wrap(buffer, offset, length).order(ByteOrder.LITTLE_ENDIAN);
		if (length < 88 || block.getInt() != COMMAND_SIGNATURE) {
			return length;
		}
		int payloadLength = Math.max(0, Math.min(76, block.getInt() - 12));
		short code = block.getShort();
		block.getShort();
		byte[] payload = new byte[payloadLength];
		block.get(payload);
		int inputLength = inputLength(code, payload);
		if (inputLength > 0) {
			pendingCode = code;
			pendingPayload = payload;
			pendingInput = new ByteArrayOutputStream();
			inputRemaining = inputLength;
			status(code, 0, new byte[0]);
		} else {
			execute(code, payload, new byte[0]);
		}
		return length;
	}

	/** Control transfers: the firmware version, and the link reset of the recovery call. */
	synchronized int control(int requestType, int request, byte[] buffer, int offset, int length) {
		if (requestType == 0xC1 && (request == 0x02 || request == 0xE1)) {
			int version = request == 0x02 ? FIRMWARE_VERSION : 0;
			ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(version);
			return 4;
		}
		if (requestType == 0x41 && request == 0x01) {
			toHost = new byte[0];
			toHostPos = 0;
			inputRemaining = 0;
			return 0;
		}
		return 0;
	}

	/** How many bytes of data follow a command, as its payload announces them. */
	private int inputLength(short code, byte[] payload) {
		ByteBuffer bb = ByteBuffer.wrap(Arrays.copyOf(payload, 76)).order(ByteOrder.LITTLE_ENDIAN);
		switch (code) {
			case 4289: case 12295: case 12312: case 12315: case 4109: case 4110:
			case 12294: case 12317: case 12318: case 12319:
				return bb.getInt(0);
			case 4108:
				return bb.getInt(0) + bb.getInt(4);
			case 8205:
				return bb.getInt(productId == BINOCULAR ? 8 : 7);
			case 8213:
				return bb.getInt(18);
			default:
				return 0;
		}
	}

	private void queue(byte[] bytes) {
		byte[] joined = Arrays.copyOf(Arrays.copyOfRange(toHost, toHostPos, toHost.length), toHost.length - toHostPos + bytes.length);
		System.arraycopy(bytes, 0, joined, toHost.length - toHostPos, bytes.length);
		toHost = joined;
		toHostPos = 0;
	}

	private void status(short code, int result, byte[] payload) {
		ByteBuffer block = ByteBuffer.allocate(88).order(ByteOrder.LITTLE_ENDIAN);
		block.putInt(STATUS_SIGNATURE);
		block.putInt(12 + payload.length);
		block.putShort(code);
		block.putShort((short) result);
		block.put(payload, 0, Math.min(76, payload.length));
		queue(block.array());
	}

	/** A status that announces a data phase (its length, and the image size), then the data. */
	private void data(short code, int result, byte[] data) {
		status(code, result, ints(data.length, width, height));
		queue(data);
	}

	private static byte[] ints(int... values) {
		ByteBuffer bb = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
		for (int v : values) {
			bb.putInt(v);
		}
		return bb.array();
	}

	private static String id(byte[] payload, int offset) {
		int end = offset;
		while (end < payload.length && payload[end] != 0) {
			end++;
		}
		return new String(payload, offset, end - offset, StandardCharsets.US_ASCII);
	}

	// ---- the commands ----

	private void execute(short code, byte[] payload, byte[] input) {
		Integer failure = failures.remove((int) code);
		if (failure != null) {
			status(code, failure, new byte[0]);
			return;
		}
		try {
			answer(code, payload, input);
		} catch (Exception e) {
			status(code, BAD_PARAMETER, new byte[0]);
		}
	}

	private void answer(short code, byte[] payload, byte[] input) throws Exception {
		switch (code) {
			case 4288: data(code, 0, config); break;
			case 4289: config = input; status(code, 0, new byte[0]); break;
			case 4101: data(code, 0, deviceInfo()); break;
			case 8195:
				initialized = true;
				status(code, 0, ints(width, height));
				break;
			case 8199:
				initialized = false;
				capturing = false;
				status(code, 0, new byte[0]);
				break;
			case 8201:
				if (!initialized) {
					status(code, 12289, new byte[0]);
					break;
				}
				eyeMode = payload[6];
				capturing = true;
				status = 0;
				results = null;
				status(code, 0, new byte[0]);
				break;
			case 8202:
				if (capturing && status < 3) {
					status = 5;
				}
				capturing = false;
				status(code, 0, new byte[0]);
				break;
			case 8203: results = null; status(code, 0, new byte[0]); break;
			case 8206: advance(); status(code, 0, new byte[] {(byte) status}); break;
			case 8207:
				if (!capturing && status != 3) {
					status(code, 12293, new byte[0]);
					break;
				}
				advance();
				data(code, 0, streamFrame());
				break;
			case 8208:
				if (capturing) {
					status = 3;
					finishCapture();
				}
				status(code, 0, new byte[0]);
				break;
			case 8209: quality(code); break;
			case 8204: resultImages(code, payload[0], payload[1] & 0xFF, false, input); break;
			case 8205: resultImages(code, payload[0], payload[1] & 0xFF, true, input); break;
			case 8212: isoImage(code, payload, false, input); break;
			case 8213: isoImage(code, payload, true, input); break;
			case 12293: if (hasResult(code)) data(code, resultCode(), template()); break;
			case 12294:
				if (hasResult(code) && hasCustomerCertificate(code)) data(code, resultCode(), seal(input, template()));
				break;
			case 12295: status(code, 0, Arrays.copyOf(input, 12)); break;
			case -32765: case -32764: galleryInfo(code, payload, gallery.keySet()); break;
			case -28664: galleryInfo(code, payload, admins); break;
			case 12312: enroll(code, id(payload, 4), input); break;
			case -32761: if (hasResult(code)) enroll(code, id(payload, 0), template()); break;
			case 12317: enroll(code, id(payload, 4), open(input)); break;
			case -32748:
				if (gallery.remove(id(payload, 0)) == null) {
					status(code, ID_NOT_FOUND, new byte[0]);
				} else {
					admins.remove(id(payload, 0));
					status(code, 0, new byte[0]);
				}
				break;
			case -32747: gallery.clear(); admins.clear(); status(code, 0, new byte[0]); break;
			case -32746: status(code, 0, new byte[0]); break;
			case 12321: if (enrolled(code, id(payload, 0))) status(code, 0, Arrays.copyOf(gallery.get(id(payload, 0)), 12)); break;
			case 12313: if (enrolled(code, id(payload, 0))) data(code, 0, gallery.get(id(payload, 0))); break;
			case 12318:
				if (enrolled(code, id(payload, 4)) && hasCustomerCertificate(code)) {
					data(code, 0, seal(input, gallery.get(id(payload, 4))));
				}
				break;
			case 12314:
				if (hasResult(code) && enrolled(code, id(payload, 0))) {
					status(code, 0, floats(distance(template(), gallery.get(id(payload, 0)))));
				}
				break;
			case 12315: if (hasResult(code)) status(code, 0, floats(distance(template(), input))); break;
			case 12319: if (hasResult(code)) status(code, 0, floats(distance(template(), open(input)))); break;
			case 12311: compare1N(code, payload); break;
			case 4109:
				customerCertificate = certificate(input);
				status(code, 0, new byte[0]);
				break;
			case 4108: cameraCertificate(code, payload, input); break;
			case 4111:
				if (cameraCertificate == null) {
					status(code, NO_CAMERA_CERTIFICATE, new byte[0]);
				} else {
					data(code, 0, cameraCertificate.getEncoded());
				}
				break;
			case 4110: nonvolatileInfo = input; status(code, 0, new byte[0]); break;
			case 4112:
				if (payload[0] != 0) customerCertificate = null;
				if (payload[1] != 0) {
					cameraCertificate = null;
					cameraKey = null;
				}
				status(code, 0, new byte[0]);
				break;
			case 20481: case 20482:
				leds = payload[1] != 0 ? leds | (1 << payload[0]) : leds & ~(1 << payload[0]);
				status(code, 0, new byte[0]);
				break;
			case (short) 36866: case (short) 36867: admin(code, id(payload, 0), code == (short) 36866); break;
			case -28668: login(code, payload[0], id(payload, 1)); break;
			case -28667: loggedIn = null; status(code, 0, new byte[0]); break;
			case -28666: case -28665:
				if (loggedIn == null) {
					status(code, NOT_LOGGED_IN, new byte[0]);
				} else {
					locked = code == -28666;
					status(code, 0, new byte[0]);
				}
				break;
			case -28671:
				if (loggedIn == null || !admins.contains(loggedIn)) {
					status(code, NOT_LOGGED_IN, new byte[0]);
				} else if (enrolled(code, id(payload, 1))) {
					roles.put(id(payload, 1), (int) payload[0]);
					status(code, 0, new byte[0]);
				}
				break;
			case 16389: sleepCode = payload[0]; status(code, 0, new byte[0]); break;
			default: status(code, NOT_SUPPORTED, new byte[0]);
		}
	}

	private boolean hasResult(short code) {
		if (results == null) {
			status(code, NO_RESULT, new byte[0]);
			return false;
		}
		return true;
	}

	private boolean enrolled(short code, String id) {
		if (!gallery.containsKey(id)) {
			status(code, ID_NOT_FOUND, new byte[0]);
			return false;
		}
		return true;
	}

	private boolean hasCustomerCertificate(short code) {
		if (customerCertificate == null) {
			status(code, NO_CUSTOMER_CERTIFICATE, new byte[0]);
			return false;
		}
		return true;
	}

	private static byte[] defaultConfig() {
		ByteBuffer bb = ByteBuffer.allocate(46).order(ByteOrder.LITTLE_ENDIAN);
		bb.put((byte) 0).put((byte) 0).putFloat(0.9f).putFloat(0.9f);
		bb.put((byte) 0).put((byte) 0).put((byte) 1).put((byte) 1).put((byte) 2).put((byte) 90).putInt(115200);
		bb.put((byte) 0).put((byte) 0).putFloat(0.5f).putFloat(0.5f);
		bb.put((byte) 0).put((byte) 1).putShort((short) 0);
		return bb.array();
	}

	private byte[] deviceInfo() {
		byte[] name = ("iris camera " + Integer.toHexString(productId)).getBytes(StandardCharsets.US_ASCII);
		byte[] serialBytes = serial.getBytes(StandardCharsets.US_ASCII);
		ByteBuffer bb = ByteBuffer.allocate(96 + name.length + serialBytes.length).order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(name.length).put(name);
		bb.putInt(serialBytes.length).put(serialBytes);
		bb.putShort((short) productId);
		bb.putInt(width).putInt(height);
		bb.putInt(0);
		bb.putInt(0).putInt(0);
		bb.putInt(0);
		bb.putInt(0).putInt(0);
		bb.putInt(FIRMWARE_VERSION >> 16).putInt(FIRMWARE_VERSION & 0xFFFF).putInt(productId == BINOCULAR ? 1 : 0);
		return Arrays.copyOf(bb.array(), bb.position());
	}

	// ---- capture ----

	/** A binocular camera sees both eyes when asked for both (3) or for any (0), else the one asked for. */
	private int eyeCount() {
		return productId == BINOCULAR && (eyeMode == 3 || eyeMode == 0) ? 2 : 1;
	}

	/** Eye side of image i: 0 unknown on a monocular camera, else 1 right and 2 left. */
	private int eyeSide(int i) {
		if (productId != BINOCULAR) {
			return 0;
		}
		return eyeCount() == 2 ? i + 1 : eyeMode;
	}

	/** A binocular camera's answer for one eye: 12296 when only the first (right) slot holds a result, 12295 the second. */
	private int resultCode() {
		if (productId != BINOCULAR || results.length == 2) {
			return 0;
		}
		return eyeSide(0) == 1 ? 12296 : 12295;
	}

	private void advance() {
		if (capturing && status < 3) {
			status++;
			if (status == 3) {
				finishCapture();
			}
		}
	}

	private void finishCapture() {
		captures++;
		results = new byte[eyeCount()][];
		for (int i = 0; i < results.length; i++) {
			results[i] = image(eyeSide(i), captures);
		}
	}

	/** A generated eye: dark pupil, textured iris (fixed for the serial and the side), light sclera. */
	private byte[] image(int side, long noiseSeed) {
		long eyeSeed = UUID.nameUUIDFromBytes((serial + "/" + side).getBytes(StandardCharsets.US_ASCII)).getMostSignificantBits();
		Random texture = new Random(eyeSeed);
		Random noise = new Random(eyeSeed ^ (noiseSeed * 0x9E3779B97F4A7C15L));
		byte[] pixels = new byte[width * height];
		int cx = width / 2;
		int cy = height / 2;
		int pupil = Math.min(width, height) / 10;
		int iris = Math.min(width, height) / 4;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int dx = x - cx;
				int dy = y - cy;
				int d2 = dx * dx + dy * dy;
				int v;
				if (d2 < pupil * pupil) {
					v = 20;
				} else if (d2 < iris * iris) {
					v = 90 + texture.nextInt(64) + noise.nextInt(7) - 3;
				} else {
					v = 180 + noise.nextInt(7) - 3;
				}
				pixels[y * width + x] = (byte) v;
			}
		}
		return pixels;
	}

	private byte[] streamFrame() {
		int count = eyeCount();
		ByteBuffer bb = ByteBuffer.allocate(10 + count * width * height).order(ByteOrder.LITTLE_ENDIAN);
		bb.put((byte) status).put((byte) 2).putInt(width).putInt(height);
		for (int i = 0; i < count; i++) {
			bb.put(results != null ? results[i] : image(eyeSide(i), captures + 1000 + status));
		}
		return bb.array();
	}

	private void quality(short code) {
		if (!hasResult(code)) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] pixels : results) {
			long contrast = 0;
			int n = 0;
			int cx = width / 2;
			int cy = height / 2;
			int iris = Math.min(width, height) / 4;
			for (int x = cx + iris / 2; x < cx + iris - 1; x++) {
				contrast += Math.abs((pixels[cy * width + x] & 0xFF) - (pixels[cy * width + x + 1] & 0xFF));
				n++;
			}
			out.write((int) Math.min(100, n == 0 ? 0 : 4 * contrast / n));
			out.write(100);
		}
		byte[] payload = out.toByteArray();
		status(code, resultCode(), Arrays.copyOf(payload, Math.max(4, payload.length)));
	}

	/** A result image: kind, format, size, then the image; formats with bit 0x80 carry the image header before it. */
	private byte[] encoded(int kind, int format, int side, byte[] pixels) {
		byte[] image = (format & 0x7F) == 2 ? pixels : deflate(pixels);
		if ((format & 0x80) != 0) {
			image = withHeader(kind, format & 0x7F, side, image);
		}
		ByteBuffer bb = ByteBuffer.allocate(10 + image.length).order(ByteOrder.LITTLE_ENDIAN);
		bb.put((byte) kind).put((byte) format);
		if (format == 2) {
			bb.putInt(width).putInt(height);
		} else {
			bb.putInt(image.length).putInt(0);
		}
		return bb.put(image).array();
	}

	/** The image header, version 2: mark, version, eye side, device id, serial, kind, format, size, 32 reserved bytes. */
	private byte[] withHeader(int kind, int format, int side, byte[] image) {
		byte[] serialBytes = serial.getBytes(StandardCharsets.US_ASCII);
		ByteBuffer bb = ByteBuffer.allocate(56 + serialBytes.length + image.length).order(ByteOrder.LITTLE_ENDIAN);
		bb.put((byte) 0xFF).putInt(2).put((byte) side).putShort((short) productId);
		bb.putInt(serialBytes.length).put(serialBytes).putShort((short) kind).putShort((short) format);
		if (format == 2) {
			bb.putInt(width).putInt(height);
		} else {
			bb.putInt(image.length).putInt(0);
		}
		return bb.put(new byte[32]).put(image).array();
	}

	private static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		while (!deflater.finished()) {
			out.write(chunk, 0, deflater.deflate(chunk));
		}
		return out.toByteArray();
	}

	private void resultImages(short code, int kind, int format, boolean encrypted, byte[] volatileInfo) throws Exception {
		if (!hasResult(code) || encrypted && !hasCustomerCertificate(code)) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < results.length; i++) {
			byte[] image = encoded(kind, format, eyeSide(i), results[i]);
			out.write(encrypted ? seal(volatileInfo, image) : image);
		}
		data(code, resultCode(), out.toByteArray());
	}

	/** A minimal ISO 19794-6 style record: header, capture time, then the (compressed) image. */
	private void isoImage(short code, byte[] payload, boolean encrypted, byte[] volatileInfo) throws Exception {
		if (!hasResult(code) || encrypted && !hasCustomerCertificate(code)) {
			return;
		}
		int revision = payload[0];
		byte[] pixels = results[results.length > 1 && payload[8] == 2 ? 1 : 0];
		byte[] image = payload[2] == 2 ? pixels : deflate(pixels);
		ByteBuffer bb = ByteBuffer.allocate(32 + image.length).order(ByteOrder.BIG_ENDIAN);
		bb.put("IIR\0".getBytes(StandardCharsets.US_ASCII)).put((revision == 1 ? "010\0" : "020\0").getBytes(StandardCharsets.US_ASCII));
		bb.putInt(32 + image.length).put(payload[8]).put(payload[1]).put(payload[2]);
		bb.putShort((short) width).putShort((short) height);
		bb.put(Arrays.copyOfRange(payload, 9, 18)).put(image);
		byte[] record = Arrays.copyOf(bb.array(), bb.position());
		data(code, resultCode(), encrypted ? seal(volatileInfo, record) : record);
	}

	// ---- templates and the gallery ----

	/** Template: versions, iris counts by side, then bits comparing neighbouring iris pixels. */
	private byte[] template() {
		int left = 0;
		int right = 0;
		int unknown = 0;
		ByteArrayOutputStream code = new ByteArrayOutputStream();
		for (int i = 0; i < results.length; i++) {
			int side = eyeSide(i);
			if (side == 1) right++; else if (side == 2) left++; else unknown++;
			code.write(irisCode(results[i]), 0, 256);
		}
		ByteBuffer bb = ByteBuffer.allocate(12 + code.size()).order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(2).putInt(FIRMWARE_VERSION);
		bb.put((byte) left).put((byte) right).put((byte) unknown).put((byte) results.length);
		bb.put(code.toByteArray());
		return bb.array();
	}

	private byte[] irisCode(byte[] pixels) {
		byte[] bits = new byte[256];
		int cx = width / 2;
		int cy = height / 2;
		int pupil = Math.min(width, height) / 10;
		int iris = Math.min(width, height) / 4;
		int n = 0;
		for (int k = 0; n < 2048 && k < 4096; k++) {
			double angle = 2 * Math.PI * (k % 256) / 256;
			double radius = pupil + 1 + (iris - pupil - 2) * ((k / 256) % 8 + 0.5) / 8;
			int x = cx + (int) Math.round(radius * Math.cos(angle));
			int y = cy + (int) Math.round(radius * Math.sin(angle));
			int a = pixels[y * width + x] & 0xFF;
			int b = pixels[y * width + Math.min(width - 1, x + 1)] & 0xFF;
			if (a > b) {
				bits[n / 8] |= (byte) (1 << (n % 8));
			}
			n++;
		}
		return bits;
	}

	/** Twice the fraction of differing code bits: about 0.2 for one eye, 1.0 for two. */
	private static float distance(byte[] a, byte[] b) {
		int length = Math.min(a.length, b.length) - 12;
		if (length <= 0) {
			return 2.0f;
		}
		int differing = 0;
		for (int i = 12; i < 12 + length; i++) {
			differing += Integer.bitCount((a[i] ^ b[i]) & 0xFF);
		}
		return 2.0f * differing / (length * 8);
	}

	private static byte[] floats(float value) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value).array();
	}

	private void enroll(short code, String id, byte[] template) {
		if (gallery.containsKey(id)) {
			status(code, ID_ENROLLED, new byte[0]);
			return;
		}
		gallery.put(id, template);
		status(code, 0, ints(gallery.size()));
	}

	private void galleryInfo(short code, byte[] payload, Set<String> ids) {
		ByteArrayOutputStream list = new ByteArrayOutputStream();
		for (String id : ids) {
			byte[] bytes = id.getBytes(StandardCharsets.US_ASCII);
			list.write(bytes, 0, bytes.length);
			list.write(0);
		}
		status(code, 0, ints(ids.size(), gallery.size(), 5000 - gallery.size(), list.size()));
		if (!ids.isEmpty() && payload.length > 0 && payload[0] != 0) {
			queue(list.toByteArray());
		}
	}

	private void compare1N(short code, byte[] payload) {
		if (!hasResult(code)) {
			return;
		}
		float threshold = ByteBuffer.wrap(Arrays.copyOf(payload, 4)).order(ByteOrder.LITTLE_ENDIAN).getFloat();
		byte[] probe = template();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int count = 0;
		for (Map.Entry<String, byte[]> entry : gallery.entrySet()) {
			float d = distance(probe, entry.getValue());
			if (d <= threshold) {
				out.write(Arrays.copyOf(entry.getKey().getBytes(StandardCharsets.US_ASCII), 32), 0, 32);
				out.write(floats(d), 0, 4);
				count++;
			}
		}
		status(code, 0, ints(count, out.size()));
		if (count > 0) {
			queue(out.toByteArray());
		}
	}

	private void admin(short code, String id, boolean add) {
		if (!enrolled(code, id)) {
			return;
		}
		if (add) admins.add(id); else admins.remove(id);
		status(code, 0, new byte[0]);
	}

	private void login(short code, int role, String id) {
		boolean allowed = admins.isEmpty() ? gallery.containsKey(id) : admins.contains(id) || role == roleOf(id);
		if (!allowed || locked && !admins.contains(id)) {
			status(code, LOGIN_REFUSED, new byte[0]);
			return;
		}
		loggedIn = id;
		status(code, 0, new byte[0]);
	}

	private int roleOf(String id) {
		Integer role = roles.get(id);
		return role == null ? -1 : role;
	}

	// ---- certificates and sealed data ----

	private static X509Certificate certificate(byte[] der) throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
	}

	private void cameraCertificate(short code, byte[] payload, byte[] input) throws Exception {
		int pfxLength = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getInt(0);
		char[] password = new String(input, pfxLength, input.length - pfxLength, StandardCharsets.UTF_8).toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new ByteArrayInputStream(input, 0, pfxLength), password);
		Enumeration<String> aliases = store.aliases();
		while (aliases.hasMoreElements()) {
			String alias = aliases.nextElement();
			Key key = store.getKey(alias, password);
			if (key instanceof PrivateKey) {
				cameraKey = (PrivateKey) key;
				cameraCertificate = (X509Certificate) store.getCertificate(alias);
				status(code, 0, new byte[0]);
				return;
			}
		}
		status(code, BAD_PARAMETER, new byte[0]);
	}

	/**
	 * Seals data for the customer: [length][AES key wrapped by the customer certificate's RSA key]
	 * [length][IV + AES/CBC of the volatile info's length, the volatile info and the data].
	 */
	private byte[] seal(byte[] volatileInfo, byte[] data) throws Exception {
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		generator.init(128, random);
		SecretKey key = generator.generateKey();
		Cipher wrap = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		wrap.init(Cipher.ENCRYPT_MODE, customerCertificate.getPublicKey());
		byte[] wrapped = wrap.doFinal(key.getEncoded());
		byte[] iv = new byte[16];
		random.nextBytes(iv);
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aes.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		ByteBuffer plain = ByteBuffer.allocate(4 + volatileInfo.length + data.length).order(ByteOrder.LITTLE_ENDIAN);
		plain.putInt(volatileInfo.length).put(volatileInfo).put(data);
		byte[] body = aes.doFinal(plain.array());
		ByteBuffer out = ByteBuffer.allocate(8 + wrapped.length + iv.length + body.length).order(ByteOrder.LITTLE_ENDIAN);
		out.putInt(wrapped.length).put(wrapped).putInt(iv.length + body.length).put(iv).put(body);
		return out.array();
	}

	/** Opens data sealed, in the same form, for the camera's own certificate. */
	private byte[] open(byte[] sealed) throws Exception {
		if (cameraKey == null) {
			throw new IllegalStateException("no camera key");
		}
		ByteBuffer in = ByteBuffer.wrap(sealed).order(ByteOrder.LITTLE_ENDIAN);
		byte[] wrapped = new byte[in.getInt()];
		in.get(wrapped);
		byte[] body = new byte[in.getInt()];
		in.get(body);
		Cipher unwrap = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		unwrap.init(Cipher.DECRYPT_MODE, cameraKey);
		SecretKeySpec key = new SecretKeySpec(unwrap.doFinal(wrapped), "AES");
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(body, 0, 16));
		ByteBuffer plain = ByteBuffer.wrap(aes.doFinal(body, 16, body.length - 16)).order(ByteOrder.LITTLE_ENDIAN);
		plain.position(4 + plain.getInt(0));
		byte[] data = new byte[plain.remaining()];
		plain.get(data);
		return data;
	}
}
