/*
 * Tests the device integrity check against a local verification endpoint that setUp starts through
 * Attestation. SafetyNet and the Google API client are replaced by Robolectric shadows for the
 * instrumented packages. Results arrive through callbacks, so waitFor idles the main looper until
 * a condition holds or 15 seconds pass. tearDown stops the endpoint and clears the
 * safetynet.verify.url property.
 */
package com.dalverix.iris_RD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.playservices.Attestation;
import standin.playservices.ShadowGoogleApi;
import standin.playservices.ShadowSafetyNetClient;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSafetyNetClient.class, ShadowGoogleApi.class},
        instrumentedPackages = {"com.google.android.gms.safetynet", "com.google.android.gms.common.api"})
public class IntegrityTest {
    private HttpServer verifyEndpoint;
    private Iris_Device_Service service;

    @Before
    public void setUp() throws Exception {
        verifyEndpoint = Attestation.startVerifyEndpoint();
        service = Robolectric.buildService(Iris_Device_Service.class).create().get();
        // appContext is set by hand because the service is built without going through its usual
        // start.
        service.appContext = service.getApplicationContext();
    }

    @After
    public void tearDown() {
        verifyEndpoint.stop(0);
        System.clearProperty("safetynet.verify.url");
    }

    // Returns without error on timeout, and the assertions that follow then report the failure.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void hourlyCheckStoresTheVerdict() throws Exception {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
        // run() is called directly on the test thread instead of through a timer, with a handler
        // on the main looper.
        new PollingTimerTask(service, new Handler(Looper.getMainLooper())).run();
        waitFor(() -> prefs.contains(""));
        // the signature is valid, but AttestationResult.parse looks the verdicts up under "" (hidden
        // strings) and finds none, so the check stores 0 whatever the attestation says
        assertEquals(0, prefs.getInt("", -1));
    }

    @Test
    public void failingVerifyCallReachesOnError() throws Exception {
        // The endpoint is stopped before start so the verify call fails. The listener records
        // which callback fired, and the error must come with code 1000.
        verifyEndpoint.stop(0);
        final AtomicReference<String> error = new AtomicReference<String>();
        new IntegrityCheck(service, new IntegrityListener() {
            @Override
            public void onResult(boolean ctsProfileMatch, boolean basicIntegrity) {
                error.set("result");
            }

            @Override
            public void onError(int code, String message) {
                error.set(code + " " + message);
            }
        }).start();
        waitFor(() -> error.get() != null);
        assertNotNull(error.get());
        assertEquals("1000", error.get().split(" ")[0]);
    }

    @Test
    public void attestationPayloadParses() {
        // A payload with ctsProfileMatch true still reads as false. Empty JSON still yields an
        // object, and non-JSON yields null.
        AttestationResult withFields = AttestationResult.parse("{\"nonce\":\"n\",\"ctsProfileMatch\":true,\"basicIntegrity\":true}");
        assertNotNull(withFields);
        assertFalse(withFields.isCtsProfileMatch());
        assertNotNull(AttestationResult.parse("{}"));
        assertNull(AttestationResult.parse("not json"));
    }
}
