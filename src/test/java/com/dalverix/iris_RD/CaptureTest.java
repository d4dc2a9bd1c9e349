/*
 * Runs the iris capture path under Robolectric. setUp attaches an IrisCamera, opens it through
 * Iddk2000Apis and installs the API and handle on regsdk. Tests then put Recorder handlers in
 * place of the screen's and the service's handlers, so every message the capture posts can be
 * inspected. capture() starts a capture and polls until the screen gets message 10, the service
 * gets 201, or ten seconds pass. Other tests open the PID block built by AuthDataBuilder with a
 * test key pair and check the branch taken when sendAuthResult runs under a given authMode.
 * tearDown resets the static handlers so one test's Recorders do not receive the next test's
 * messages.
 */
package com.dalverix.iris_RD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.evbefen.iddk.android.HIRICAMM;
import com.evbefen.iddk.android.Iddk2000Apis;

import in.gov.valberio.auth.device.helper.RequestConverter;
import in.gov.valberio.auth.device.model.AuthInput;
import in.gov.valberio.auth.device.model.BiometricData;
import in.gov.valberio.auth.device.model.RequestData;
import in.gov.valberio.authentication.uid_auth_request_data._1.BioMetricType;
import in.gov.valberio.authentication.uid_auth_request_data._1.BiometricPosition;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.camera.IrisCamera;
import standin.camera.ShadowCameraConnection;
import test.support.TestKeys;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCameraConnection.class)
public class CaptureTest {
    private IrisCamera camera;
    /**
     * Becomes regsdk's handler, while service becomes Iris_Device_Service.serviceHandler; both
     * record messages instead of dispatching them.
     */
    private Recorder screen;
    private Recorder service;

    @Before
    public void setUp() {
        // The camera is attached before scanDevices because devices.get(0) throws
        // IndexOutOfBoundsException when the scan finds nothing.
        camera = IrisCamera.attach(IrisCamera.MONOCULAR, "IRD2019A0042", 64, 48);
        Iddk2000Apis apis = Iddk2000Apis.getInstance(RuntimeEnvironment.getApplication());
        ArrayList<String> devices = new ArrayList<String>();
        apis.scanDevices(devices);
        HIRICAMM handle = new HIRICAMM();
        apis.openDevice(devices.get(0), handle);
        regsdk.setSdkApi(apis);
        regsdk.setCamera(handle);
        screen = new Recorder();
        service = new Recorder();
    }

    @After
    public void tearDown() {
        // Closes the handle opened in setUp before the camera is detached.
        regsdk.getSdkApi().closeDevice(regsdk.getCamera());
        regsdk.setHandler(null);
        Iris_Device_Service.serviceHandler = null;
        camera.detach();
    }

    /** Starts the capture as the screen's capture button does, and waits for CaptureTask to end. */
    private MainActivity capture() throws Exception {
        MainActivity activity = ScreenTest.launchedScreen();
        // The handlers go in after the screen is launched and before startCapture, so every
        // message from this capture reaches the Recorders.
        regsdk.setHandler(screen);
        Iris_Device_Service.serviceHandler = service;
        // A fresh list means the assertions count only this capture's templates.
        activity.resultList = new ArrayList<TemplateData>();
        activity.startCapture(true, "LEFT_IRIS", 3);
        long end = System.currentTimeMillis() + 10000;
        // Message 10 on the screen or 201 on the service ends the wait. Idling the main looper on
        // each pass runs whatever was posted there. The ten-second deadline stops a hung capture
        // from blocking the test, and the assertions then fail on the missing messages.
        while (screen.first(10) == null && service.first(201) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void captureEndsWithTheTemplateHandedToTheService() throws Exception {
        MainActivity activity = capture();
        assertEquals(1, activity.resultList.size());
        TemplateData template = activity.resultList.get(0);
        assertEquals("LEFT_IRIS", template.getTemplateId());
        // fromValue maps the template id back to LEFT_IRIS, so the id must be a valid
        // BiometricPosition value.
        assertEquals(BiometricPosition.LEFT_IRIS, BiometricPosition.fromValue(template.getTemplateId()));
        assertTrue(template.getTemplateBytes().length > 12);

        Message done = service.first(201);
        assertNotNull(done);
        // The finished result must carry title "0" and a template list equal to the one in
        // resultList.
        CaptureResult result = (CaptureResult) done.obj;
        assertTrue(result.isFinished());
        assertEquals("0", result.getTitle());
        assertEquals(Collections.singletonList(template), result.getTemplates());
        // The preview (8) and the progress (9) must reach the screen, and an error (10) must not.
        assertNotNull("the preview reached the screen", screen.first(8));
        assertNotNull("the progress reached the screen", screen.first(9));
        assertNull(screen.first(10));
    }

    @Test
    public void cameraErrorReachesTheScreenAsError() throws Exception {
        // This failure must show up on the screen as error text starting with ERROR:-8195, with no
        // template and no result for the service.
        camera.failNext(8201, 8195);
        MainActivity activity = capture();
        Message error = screen.first(10);
        assertNotNull(error);
        assertTrue(error.obj.toString().startsWith("ERROR:-8195"));
        assertTrue(activity.resultList.isEmpty());
        assertNull(service.first(201));
    }

    @Test
    public void lostDeviceOnStopEndsTheCallersCaptureOnce() throws Exception {
        MainActivity activity = ScreenTest.launchedScreen();
        regsdk.setHandler(screen);
        regsdk.setReady(false);
        activity.resultList = new ArrayList<TemplateData>();
        activity.startCapture(true, "LEFT_IRIS", 3);
        long end = System.currentTimeMillis() + 10000;
        // Polls captureState until status is 3 without idling the main looper, and only then arms
        // the camera failure so it hits stopCapture.
        while (MainActivity.captureState.status.getValue() != 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        camera.failNext(8202, 9);
        // stopCapture must return 9 and post one error to the screen. A null latest dialog shows
        // that no dialog was raised.
        assertEquals(9, activity.stopCapture().getValue());
        assertNotNull(screen.first(10));
        assertNull("no second stop, and no alert of its own", ShadowDialog.getLatestDialog());
    }

    @Test
    public void pidBlockOpensWithTheCertificatesKey() throws Exception {
        // RSA with PKCS#1 padding and the private key opens the header bytes to give the AES
        // session key. That key opens the body and the signature with AES-GCM. The body must equal
        // the protobuf request built from the same input, and the signature must be the SHA-256 of
        // that body.
        TestKeys keys = TestKeys.create("uidai");
        AuthInput input = new AuthInput();
        input.setBiometrics(Collections.singletonList(
                new BiometricData(BiometricPosition.LEFT_IRIS, BioMetricType.J, new byte[] {1}, new byte[] {7, 7, 7})));

        // The same values go to RequestConverter below, so the expected bytes match only if
        // AuthDataBuilder passes them through unchanged.
        RequestData data = new AuthDataBuilder().build(input, keys.certificate.getEncoded(), false, "20261215",
                "", null, "fdc", 1, "txn", "svc", true, null);

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.privateKey);
        SecretKeySpec sessionKey = new SecretKeySpec(rsa.doFinal(data.getHeaderBytes()), "AES");
        byte[] block = open(sessionKey, data.getBodyBytes());
        byte[] expected = RequestConverter.buildProtobufRequest(input, null, "fdc", "svc", "20261215", "1", "txn").toByteArray();
        assertArrayEquals(expected, block);
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(block), open(sessionKey, data.getSignature()));
        // The test expects the transaction id to be the certificate's expiry date formatted as
        // yyyyMMdd.
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(keys.certificate.getNotAfter()), data.getTxnId());
    }

    @Test
    public void missingCertificateTakesTheErrorBranch() throws Exception {
        Iris_Device_Service app = Robolectric.buildService(Iris_Device_Service.class).create().get();
        regsdk.setHandler(screen);
        Iris_Device_Service.authMode = "";
        // The screen must get message 10 and never message 2.
        app.sendAuthResult();
        assertNotNull(screen.first(10));
        assertNull(screen.first(2));
    }

    /**
     * sealed is a 12-byte IV followed by ciphertext and a 128-bit tag. For example, 40 bytes give
     * IV bytes 0 to 11 and 28 bytes to decrypt; the last 16 of those are the tag, which leaves 12
     * bytes of plaintext. A tag that does not match makes doFinal throw AEADBadTagException.
     */
    private static byte[] open(SecretKeySpec key, byte[] sealed) throws Exception {
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, sealed, 0, 12));
        return aes.doFinal(sealed, 12, sealed.length - 12);
    }
}
