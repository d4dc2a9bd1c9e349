/*
 * Tests registration and the management-server calls against a local ManagementServer. setUp
 * points RefreshTask's host and port settings at that server, registers serial IRD2019A0042 there
 * and installs a Recorder as regsdk's handler. RefreshTask and SendTask run asynchronously, and
 * each test waits up to 30 seconds on get. The main looper is then idled where posted messages
 * have to reach the Recorder. The last test saves credentials with one CredentialStore and reads
 * them back through a second instance.
 */
package com.dalverix.iris_RD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.management.ManagementServer;
import test.support.TestKeys;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private ManagementServer server;
    private Iris_Device_Service service;
    private Recorder screen;

    @Before
    public void setUp() throws Exception {
        server = new ManagementServer();
        server.trustFromClients();
        service = Robolectric.buildService(Iris_Device_Service.class).create().get();
        // commit is used so the settings are written before any task reads them.
        PreferenceManager.getDefaultSharedPreferences(service).edit()
                .putString(RefreshTask.HOST_SETTING, server.getHost())
                .putInt(RefreshTask.PORT_SETTING, server.getPort()).commit();
        // Must match the serial registered on the server and the file names checked below.
        Iris_Device_Service.deviceSerial = "IRD2019A0042";
        server.addDevice("IRD2019A0042", "");
        screen = new Recorder();
        regsdk.setHandler(screen);
    }

    @After
    public void tearDown() {
        regsdk.setHandler(null);
        server.close();
    }

    @Test
    public void refreshReportsProgressThenTheOutcome() throws Exception {
        RefreshTask task = new RefreshTask(service);
        task.execute(new String[][] {{"", ""}});
        // get returns the task's Boolean result, which must be false; idling afterwards delivers
        // the messages the task posted.
        assertFalse(task.get(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // generateRsaKeys asks KeyPairGenerator for the algorithm "" (hidden string), so no key is sent
        assertEquals(9, screen.messages.get(0).what);
        // The outcome message 7 must carry Boolean.FALSE, and the service's status must stay not
        // ready.
        Message outcome = screen.first(7);
        assertNotNull(outcome);
        assertEquals(Boolean.FALSE, outcome.obj);
        assertFalse(Iris_Device_Service.currentStatus.isReady());
    }

    @Test
    public void sendTaskStoresTheDevicesFile() throws Exception {
        server.putFile("IRD2019A0042", "<DeviceFile/>");
        new SendTask(service).execute(new String[][] {{"GetDeviceFile", "serial", "IRD2019A0042"}}).get(30, TimeUnit.SECONDS);
        // The stored file is named after the serial and must hold the served text byte for byte.
        File stored = new File(service.getFilesDir(), "IRD2019A0042");
        assertEquals("<DeviceFile/>", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void sendTaskFetchesTheCertificates() throws Exception {
        server.putFile("IRD2019A0042", "certificates");
        // Set first, so the assertion below shows that the task cleared it.
        Iris_Device_Service.uploadPending = true;
        new SendTask(service).execute(new String[][] {{"GetCertificates", "uuid", "", "file", "", "name", "", "instance",
                "IRD2019A0042", "asset", ""}}).get(30, TimeUnit.SECONDS);
        assertFalse(Iris_Device_Service.uploadPending);
        // saveStateFile opens the file "" (hidden string), which is the files folder itself
        assertNotNull(screen.first(10));
    }

    @Test
    public void unknownFileIsAFaultAndNothingIsStored() throws Exception {
        // Only IRD2019A0042 has a file on the server, so nothing named UNKNOWN may be written.
        new SendTask(service).execute(new String[][] {{"GetDeviceFile", "serial", "UNKNOWN"}}).get(30, TimeUnit.SECONDS);
        assertFalse(new File(service.getFilesDir(), "UNKNOWN").exists());
    }

    @Test
    public void credentialStoreSavesAndLoadsBack() throws Exception {
        TestKeys keys = TestKeys.create("device");
        CredentialStore store = new CredentialStore(service);
        store.setDeviceSerial("IRD2019A0042");
        // A fresh store has nothing saved, so load returns false.
        assertFalse(store.load(""));
        byte[] session = new byte[36];
        // A non-zero first byte makes a session key read back as all zeros fail the array check.
        session[0] = 42;
        store.save("", keys.certificate.getEncoded(), keys.privateKey, session, "S-1");

        // A second instance shows the data was stored, not just held in memory. A load under
        // another name returns false and does not disturb a later load of the first.
        CredentialStore reopened = new CredentialStore(service);
        reopened.setDeviceSerial("IRD2019A0042");
        assertTrue(reopened.load(""));
        assertFalse(reopened.load("alternate"));
        assertTrue(reopened.load(""));
        // The certificate must come back as Base64 with no line breaks, the key and session bytes
        // must be equal, and the session id must be unchanged.
        assertEquals(android.util.Base64.encodeToString(keys.certificate.getEncoded(), android.util.Base64.NO_WRAP),
                reopened.getCertBase64());
        assertArrayEquals(keys.privateKey.getEncoded(), reopened.getPrivateKey().getEncoded());
        assertArrayEquals(session, reopened.getSessionKey());
        assertEquals("S-1", reopened.getSessionId());
    }
}
