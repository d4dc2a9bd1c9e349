/*
 * End-to-end tests of Iddk2000Apis against the IrisCamera that ShadowCameraConnection connects to,
 * covering the session, capture, gallery, encryption, device control and error codes. setUp
 * attaches a monocular camera with a fixed serial and 64 by 48 frames, gets the APIs for the
 * application and makes an empty handle. Every flow runs in one order: open() scans and opens the
 * first device, which fills the handle; capture() sets up the camera, starts a capture and waits
 * for it to finish; only after that do the result getters, enrollment and comparison calls return
 * results. tearDown closes the session unless a test has set the handle to -1, and detaches the
 * camera unless a test has already done so. Encrypted outputs are unpacked by open(byte[],
 * PrivateKey, int), which follows the layout the camera writes.
 */
package com.evbefen.iddk.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.evbefen.driver.UsbController;
import com.evbefen.firmware.FirmwareProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.camera.IrisCamera;
import standin.camera.ShadowCameraConnection;
import test.support.TestKeys;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowCameraConnection.class)
public class Iddk2000ApisTest {
	private Iddk2000Apis apis;
	private IrisCamera camera;
	/**
	 * Filled by openDevice; tests that close the session themselves set it to -1 so tearDown does
	 * not close it a second time.
	 */
	private HIRICAMM handle;

	@Before
	public void setUp() {
		// The 64 by 48 size drives the image checks below: an uncompressed frame is 64 * 48 = 3072
		// bytes, one byte per pixel.
		camera = IrisCamera.attach(IrisCamera.MONOCULAR, "IRD2019A0042", 64, 48);
		apis = Iddk2000Apis.getInstance(RuntimeEnvironment.getApplication());
		handle = new HIRICAMM();
	}

	@After
	public void tearDown() {
		if (handle.getHandle() != -1) {
			apis.closeDevice(handle);
		}
		// attached() is null once a test has detached the camera, as errorPaths does, so detach is
		// never called twice.
		if (IrisCamera.attached() != null) {
			camera.detach();
		}
	}

	/**
	 * Assumes scanDevices finds at least one device and opens the first one; a nonzero code from
	 * either call fails the test here.
	 */
	private void open() {
		ArrayList<String> devices = new ArrayList<String>();
		assertEquals(0, apis.scanDevices(devices).getValue());
		assertEquals(0, apis.openDevice(devices.get(0), handle).getValue());
	}

	private void capture() throws InterruptedException {
		capture(0);
	}

	private void capture(int eye) throws InterruptedException {
		assertEquals(0, apis.initCamera(handle, new IddkInteger(), new IddkInteger()).getValue());
		// The callback can arrive after startCapture returns, so the test waits on this latch for
		// up to 10 seconds until the finished status is reported.
		final CountDownLatch done = new CountDownLatch(1);
		// A one-element array, because the anonymous callback can only change a captured variable
		// through an object.
		final int[] frames = new int[1];
		// The eye subtype comes from the caller: 0 for the default capture, 2 for the binocular
		// camera in binocularEyeAndASecondCamerasEye.
		IddkResult started = apis.startCapture(handle, new IddkCaptureMode(1), 3, new IddkQualityMode(1),
				new IddkCaptureOperationMode(1), new IddkEyeSubType(eye), true, new IddkCaptureProc() {
					@Override
					public void invoke(ArrayList<IddkImage> images, IddkInteger count, IddkCaptureStatus status, IddkResult error) {
						if (images != null) {
							// Every callback that carries images must report a count equal to the
							// size of the list.
							assertEquals(images.size(), count.getValue());
							frames[0]++;
						}
						// Status 3 marks the end of the capture; getCaptureStatus returns the same
						// value afterwards.
						if (status != null && status.getValue() == 3) {
							done.countDown();
						}
					}
				});
		assertEquals(0, started.getValue());
		assertTrue("the capture did not finish", done.await(10, TimeUnit.SECONDS));
		// At least one frame must have reached the callback before the finish status arrived.
		assertTrue(frames[0] > 0);
	}

	/**
	 * The template of the latest capture, used both as enrollment input and as the expected
	 * plaintext of the encrypted template.
	 */
	private byte[] resultTemplate() {
		IddkDataBuffer template = new IddkDataBuffer();
		assertEquals(0, apis.getResultTemplate(handle, template).getValue());
		return template.getData();
	}

	@Test
	public void sessionOpensReadsInfoAndConfigAndCloses() {
		ArrayList<String> devices = new ArrayList<String>();
		assertEquals(0, apis.scanDevices(devices).getValue());
		assertEquals(1, devices.size());
		assertEquals(0, apis.openDevice(devices.get(0), handle).getValue());
		assertTrue(handle.getHandle() > 0);
		// Opening the device posts exactly one notification, read here through Robolectric's
		// shadow.
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());

		IddkDeviceInfo info = new IddkDeviceInfo();
		assertEquals(0, apis.getDeviceInfo(handle, info).getValue());
		// trim() drops any padding around the 12-character serial before it is compared.
		assertEquals("IRD2019A0042", info.getSerialNumber().trim());
		assertEquals(IrisCamera.MONOCULAR, info.getProductId().getValue());
		assertEquals(3, info.getKernelVersion());

		IddkDeviceConfig config = new IddkDeviceConfig();
		assertEquals(0, apis.getDeviceConfig(handle, config).getValue());
		assertTrue(config.isEnableStream());
		// Round trip: the changed quality of 55 must come back from a fresh getDeviceConfig.
		config.setCompressionQuality((byte) 55);
		assertEquals(0, apis.setDeviceConfig(handle, config).getValue());
		IddkDeviceConfig reread = new IddkDeviceConfig();
		apis.getDeviceConfig(handle, reread);
		assertEquals(55, reread.getCompressionQuality());

		assertEquals(0, apis.closeDevice(handle).getValue());
		// A closed handle is treated like an unknown one: both give 14, as in errorPaths.
		assertEquals(14, apis.getDeviceInfo(handle, info).getValue());
		handle.setHandle(-1);
	}

	@Test
	public void captureGivesImageQualityTemplateAndIsoImage() throws Exception {
		open();
		capture();
		IddkCaptureStatus status = new IddkCaptureStatus();
		assertEquals(0, apis.getCaptureStatus(handle, status).getValue());
		assertEquals(3, status.getValue());

		ArrayList<IddkImage> images = new ArrayList<IddkImage>();
		IddkInteger count = new IddkInteger();
		// Format 2 with quality 90 gives one image of width 64 and 3072 bytes, which matches the
		// attached camera's frame size.
		assertEquals(0, apis.getResultImage(handle, new IddkImageKind(1), new IddkImageFormat(2), (byte) 90, images, count).getValue());
		assertEquals(1, count.getValue());
		assertEquals(64, images.get(0).getImageWidth());
		assertEquals(64 * 48, images.get(0).getImageData().length);

		ArrayList<IddkIrisQuality> qualities = new ArrayList<IddkIrisQuality>();
		assertEquals(0, apis.getResultQuality(handle, qualities, count).getValue());
		assertEquals(100, qualities.get(0).getUsableArea());

		byte[] template = resultTemplate();
		IddkTemplateInfo info = new IddkTemplateInfo();
		// The template bytes from the capture parse back as a template holding one iris.
		assertEquals(0, apis.getTemplateInfo(handle, new IddkDataBufferOf(template), info).getValue());
		assertEquals(1, info.getTotalIrisCount());

		IddkDataBuffer iso = new IddkDataBuffer();
		assertEquals(0, apis.getResultIsoImage(handle, new IddkIsoRevision(2), new IddkImageFormat(2), new IddkImageKind(2), (byte) 90, new IddkEyeSubType(0), iso).getValue());
		assertEquals('I', iso.getData()[0]);

		assertEquals(0, apis.stopCapture(handle).getValue());
		assertEquals(0, apis.deinitCamera(handle).getValue());
	}

	@Test
	public void galleryEnrollsComparesAndUnenrolls() throws Exception {
		open();
		capture();
		// alice comes from the live capture and bob from the same capture's template, so both
		// belong to one eye and both match later.
		assertEquals(0, apis.enrollCapture(handle, "alice").getValue());
		assertEquals(0, apis.enrollTemplate(handle, "bob", new IddkDataBufferOf(resultTemplate())).getValue());

		ArrayList<String> ids = new ArrayList<String>();
		IddkInteger numOfIds = new IddkInteger();
		assertEquals(0, apis.getGalleryInfo(handle, ids, numOfIds, new IddkInteger(), new IddkInteger()).getValue());
		assertEquals(2, numOfIds.getValue());
		assertTrue(ids.contains("alice") && ids.contains("bob"));

		IddkFloat distance = new IddkFloat();
		assertEquals(0, apis.compare11(handle, "alice", distance).getValue());
		// Distance 0, because alice was enrolled from the very capture being compared.
		assertEquals(0.0f, distance.getValue(), 0.0001f);

		// A new capture of the same eye must still fall below the 0.8 threshold, and compare1N at
		// 0.8 returns both gallery entries.
		apis.stopCapture(handle);
		capture();
		assertEquals(0, apis.compare11(handle, "alice", distance).getValue());
		assertTrue("a second capture of the same eye should match: " + distance.getValue(), distance.getValue() < 0.8f);
		ArrayList<IddkComparisonResult> matches = new ArrayList<IddkComparisonResult>();
		assertEquals(0, apis.compare1N(handle, 0.8f, matches).getValue());
		assertEquals(2, matches.size());

		assertEquals(0, apis.unenrollTemplate(handle, "alice").getValue());
		// After alice is unenrolled, comparing against her returns 16386 and the gallery count
		// drops from 2 to 1; getGalleryInfo accepts null for its last two outputs.
		assertEquals(16386, apis.compare11(handle, "alice", distance).getValue());
		apis.getGalleryInfo(handle, ids, numOfIds, null, null);
		assertEquals(1, numOfIds.getValue());
	}

	@Test
	public void encryptedResultsOpenWithTheCustomerKey() throws Exception {
		open();
		capture();
		IddkDataBuffer encrypted = new IddkDataBuffer();
		// Before a customer certificate is installed, asking for an encrypted template with null
		// volatile info gives 4103.
		assertEquals(4103, apis.getEncryptedResultTemplate(handle, null, encrypted).getValue());

		TestKeys customer = TestKeys.create("customer");
		// Installing the customer certificate's DER bytes makes the camera seal its results for
		// that key, and the matching private key opens them in open().
		assertEquals(0, apis.updateCustomerCertificate(handle, new IddkDataBufferOf(customer.certificate.getEncoded())).getValue());
		byte[] volatileInfo = {1, 2, 3};
		assertEquals(0, apis.getEncryptedResultTemplate(handle, new IddkDataBufferOf(volatileInfo), encrypted).getValue());
		// Once opened, the payload equals the plain result template byte for byte.
		assertArrayEquals(resultTemplate(), open(encrypted.getData(), customer.privateKey, volatileInfo.length));
		IddkDataBuffer iso = new IddkDataBuffer();
		assertEquals(0, apis.getEncryptedResultIsoImage(handle, new IddkIsoRevision(2), new IddkImageFormat(2), new IddkImageKind(2),
				(byte) 90, new IddkEyeSubType(0), new IddkDataBufferOf(volatileInfo), iso).getValue());
		assertEquals('I', open(iso.getData(), customer.privateKey, volatileInfo.length)[0]);

		TestKeys cameraKeys = TestKeys.create("camera");
		// The camera certificate comes from a PKCS#12 store and its password, and
		// getCameraCertificate must return the DER of that same certificate.
		assertEquals(0, apis.updateCameraCertificate(handle, new IddkDataBufferOf(cameraKeys.pkcs12),
				new IddkDataBufferOf(TestKeys.PASSWORD.getBytes("UTF-8"))).getValue());
		IddkDataBuffer cameraCertificate = new IddkDataBuffer();
		assertEquals(0, apis.getCameraCertificate(handle, cameraCertificate).getValue());
		assertArrayEquals(cameraKeys.certificate.getEncoded(), cameraCertificate.getData());
	}

	@Test
	public void binocularEyeAndASecondCamerasEye() throws Exception {
		open();
		capture();
		byte[] enrolled = resultTemplate();
		ArrayList<IddkImage> images = new ArrayList<IddkImage>();
		IddkInteger count = new IddkInteger();
		// Format 130 returns encoded image data that getImageData decodes back to a 64-wide,
		// 3072-byte raw frame.
		assertEquals(0, apis.getResultImage(handle, new IddkImageKind(1), new IddkImageFormat(130), (byte) 90, images, count).getValue());
		IddkImage decoded = new IddkImage();
		assertEquals(0, apis.getImageData(images.get(0), decoded).getValue());
		assertEquals(64, decoded.getImageWidth());
		assertEquals(64 * 48, decoded.getImageData().length);
		// The first camera is closed and detached before a binocular one with a new serial is
		// attached; the same handle is reused by open().
		apis.closeDevice(handle);
		camera.detach();

		camera = IrisCamera.attach(IrisCamera.BINOCULAR, "IRD2019A0043", 64, 48);
		open();
		capture(2);
		// With eye subtype 2 the call returns 12295 yet still fills two entries: the first with
		// null data, the second with a full 3072-byte frame.
		assertEquals(12295, apis.getResultImage(handle, new IddkImageKind(1), new IddkImageFormat(2), (byte) 90, images, count).getValue());
		assertEquals(2, images.size());
		assertEquals(null, images.get(0).getImageData());
		assertEquals(64 * 48, images.get(1).getImageData().length);

		// A template taken from the first camera's capture must score above 0.8 against this
		// capture, and compare1N at 0.8 finds no match.
		assertEquals(0, apis.enrollTemplate(handle, "alice", new IddkDataBufferOf(enrolled)).getValue());
		IddkFloat distance = new IddkFloat();
		assertEquals(0, apis.compare11(handle, "alice", distance).getValue());
		assertTrue("another camera's eye should not match: " + distance.getValue(), distance.getValue() > 0.8f);
		ArrayList<IddkComparisonResult> matches = new ArrayList<IddkComparisonResult>();
		assertEquals(0, apis.compare1N(handle, 0.8f, matches).getValue());
		assertTrue(matches.isEmpty());
	}

	@Test
	public void deviceControlCalls() throws Exception {
		open();
		// LED id 3 switched on for 1000 turns into 2 on the camera's LED state, and id 5 is
		// refused with 15.
		assertEquals(0, apis.controlLed(handle, new IddkLedId(3), true, 1000).getValue());
		assertEquals(2, camera.getLeds());
		assertEquals(15, apis.controlLed(handle, new IddkLedId(5), true, 1000).getValue());

		capture();
		// Admin flow: enroll the capture, make it an admin, log in with role 1, lock, log out;
		// unlocking after logout gives 20482.
		assertEquals(0, apis.enrollCapture(handle, "admin1").getValue());
		assertEquals(0, apis.enrollAsAdmin(handle, "admin1").getValue());
		assertEquals(0, apis.login(handle, "admin1", new IddkSystemRole(1)).getValue());
		assertEquals(0, apis.lockDevice(handle).getValue());
		assertEquals(0, apis.logout(handle).getValue());
		assertEquals(20482, apis.unlockDevice(handle).getValue());

		// Sleep code 1 reaches the camera unchanged; recovery code 4 is accepted and code 1 gives
		// 20.
		assertEquals(0, apis.sleepDevice(handle, new IddkSleepCode(1), 0).getValue());
		assertEquals(1, camera.getSleepCode());
		assertEquals(0, apis.recovery(handle, new IddkRecoveryCode(4)).getValue());
		assertEquals(20, apis.recovery(handle, new IddkRecoveryCode(1)).getValue());
	}

	@Test
	public void eachProtocolKeepsItsControllerAndCloseReleasesTheLink() {
		Application app = RuntimeEnvironment.getApplication();
		UsbController usb = new UsbController(app, false);
		ArrayList<String> devices = new ArrayList<String>();
		assertEquals(0, usb.scanDevice(devices));
		assertEquals(0, usb.openDevice(devices.get(0)));
		int fd = usb.getDeviceDescriptor(devices.get(0));
		FirmwareProtocol protocol = new FirmwareProtocol(usb);
		// A second protocol built on a new controller must not take over the first one, so the
		// command on fd below still reaches the link opened through usb.
		new FirmwareProtocol(new UsbController(app, false));
		assertEquals(0, protocol.executeSimple((short) 8206, 0, 1, fd).getValue());

		// the permission was there already, so no receiver was registered to unregister
		assertEquals(0, usb.closeDevice(fd));
		// After closeDevice the descriptor reads 0; closeDevices after a reopen leaves the same
		// result.
		assertEquals(0, usb.getDeviceDescriptor(devices.get(0)));
		assertEquals(0, usb.openDevice(devices.get(0)));
		usb.closeDevices();
		assertEquals(0, usb.getDeviceDescriptor(devices.get(0)));
	}

	@Test
	public void errorPaths() {
		HIRICAMM unknown = new HIRICAMM();
		unknown.setHandle(4242);
		// A handle value that was never opened gives 14.
		assertEquals(14, apis.getDeviceInfo(unknown, new IddkDeviceInfo()).getValue());

		open();
		// initCamera accepts null for both outputs; stopCapture and getStreamImage before any
		// capture give 12291 and 12293.
		assertEquals(0, apis.initCamera(handle, null, null).getValue());
		assertEquals(12291, apis.stopCapture(handle).getValue());
		assertEquals(12293, apis.getStreamImage(handle, new ArrayList<IddkImage>(), new IddkInteger(), null).getValue());
		// The code passed to failNext comes back unchanged from the next initCamera.
		camera.failNext(8195, 8195);
		assertEquals(8195, apis.initCamera(handle, null, null).getValue());
		apis.closeDevice(handle);
		handle.setHandle(-1);

		// With the permission revoked the device is still listed, but opening it gives 6.
		camera.revokePermission();
		ArrayList<String> devices = new ArrayList<String>();
		apis.scanDevices(devices);
		assertEquals(6, apis.openDevice(devices.get(0), handle).getValue());

		// With no camera attached, scanDevices gives 2; tearDown then skips detach.
		camera.detach();
		assertEquals(2, apis.scanDevices(devices).getValue());
	}

	/** Opens what the camera sealed: unwraps the AES key, decrypts, drops the volatile info. */
	private static byte[] open(byte[] sealed, PrivateKey key, int volatileLength) throws Exception {
		// Layout, little-endian: int length, RSA-wrapped AES key, int length, then a body whose
		// first 16 bytes are the CBC IV and whose rest is the ciphertext. The plaintext starts
		// with an int holding the volatile info length, then that info, then the data; with 3
		// bytes of volatile info the data starts at offset 4 + 3 = 7.
		ByteBuffer in = ByteBuffer.wrap(sealed).order(ByteOrder.LITTLE_ENDIAN);
		byte[] wrapped = new byte[in.getInt()];
		in.get(wrapped);
		byte[] body = new byte[in.getInt()];
		in.get(body);
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, key);
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa.doFinal(wrapped), "AES"), new IvParameterSpec(body, 0, 16));
		byte[] plain = aes.doFinal(body, 16, body.length - 16);
		assertEquals(volatileLength, ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN).getInt());
		byte[] data = new byte[plain.length - 4 - volatileLength];
		System.arraycopy(plain, 4 + volatileLength, data, 0, data.length);
		return data;
	}

	/** An IddkDataBuffer holding the given bytes. */
	private static final class IddkDataBufferOf extends IddkDataBuffer {
		/**
		 * Lets a byte array be passed wherever the APIs take an IddkDataBuffer.
		 */
		IddkDataBufferOf(byte[] data) {
			setData(data);
		}
	}
}
