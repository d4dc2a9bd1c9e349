/*
 * Runs as a foreground Android service that drives a USB iris camera through the Iddk2000Apis SDK,
 * keeps the device's certificates, keys and session data in static fields, and turns captured
 * templates into a signed XML reply. onStartCommand loads the native library, configures the SDK
 * and starts helper threads and timers. probeDevice then finds the USB device by vendor and
 * product id and calls openDevice, which reads device info, a cached response file and stored
 * credentials. parseConfigXml fills request options that the builders read later. Results leave
 * through regsdk.sendMessage as Messages with numeric what codes.
 */
package com.dalverix.iris_RD;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.Toast;

import com.evbefen.iddk.android.HIRICAMM;
import com.evbefen.iddk.android.Iddk2000Apis;
import com.evbefen.iddk.android.IddkConfig;
import com.evbefen.iddk.android.IddkDeviceConfig;
import com.evbefen.iddk.android.IddkDeviceInfo;
import com.evbefen.iddk.android.IddkResult;

import in.gov.valberio.auth.device.helper.Gender;
import in.gov.valberio.auth.device.helper.MatchingStrategy;
import in.gov.valberio.authentication.uid_auth_request_data._1.BioMetricType;
import in.gov.valberio.authentication.uid_auth_request_data._1.BiometricPosition;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.util.encoders.Hex;
import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Most state is static, so it is shared by every thread and every instance in the process and
 * lives beyond a single start of the service; the instance fields hold per-start handles and the
 * three saved certificates.
 */
public class Iris_Device_Service extends Service {
    /**
     * Count read from the request options by parseConfigXml. It is zero when the attribute is
     * absent or empty, and buildAuthXml adds its two extra result attributes only when the value
     * is above zero.
     */
    private static int extraCount;
    private static final String emptyTextA = "";
    /**
     * Second signing key. It is loaded only when the second credentialStore.load in openDevice
     * succeeds, and buildAuthData signs with it instead of privateKey when authMode equals its
     * first compared value.
     */
    static PrivateKey altPrivateKey;
    /**
     * Last result of isNetworkConnected. Callers invoke that method and then read this field, so
     * the value is only as fresh as the latest call.
     */
    static boolean networkOnline;
    /**
     * Base64 of the public modulus from the last generateRsaKeys call, with a leading sign byte
     * removed by toUnsigned256 so that it holds 256 bytes.
     */
    static String modulusBase64;
    private static final String emptyTextB = "";
    /**
     * Main device certificate, decoded from the credential store's Base64 in openDevice.
     * isCertificateValid, refreshCertValidity, buildDeviceInfoXml and buildAuthXml read it, and
     * resetState sets it back to null.
     */
    static byte[] certBytes;
    private static int deviceRevision;
    /**
     * Slice of the request text that parseConfigXml cuts out between two markers. It is passed
     * unchanged to AuthDataBuilder.build and reset to empty at the start of every parse.
     */
    private static String xmlPayload;
    /**
     * Parsed from the options element, and zero when the attribute is absent or empty.
     */
    static int groupCount;
    /**
     * Base64 of the public exponent from generateRsaKeys, passed through toUnsigned256 in the same
     * way as the modulus.
     */
    static String exponentBase64;
    /**
     * Certificate paired with altPrivateKey. buildAuthXml writes it into the device info instead
     * of certBytes when authMode equals its compared value.
     */
    static byte[] altCertBytes;
    /**
     * Main signing key from the credential store. signPayload uses it for every template unless
     * the alternate mode applies.
     */
    static PrivateKey privateKey;
    private static final String emptyTextC = "";
    /**
     * Chooses which saved certificate and which key are used. It is null until parseConfigXml
     * first runs, and afterwards holds the attribute value or an empty string. While it is null,
     * the builders throw inside their try blocks and return null.
     */
    static String authMode;
    /**
     * Written into the result element by buildAuthXml. parseConfigXml sets it to 1 when the
     * options element lacks the attribute or leaves it empty.
     */
    private static int formatVersion;
    /**
     * Text placed after the template hash in signPayload and also passed to AuthDataBuilder.build.
     * Its character count sizes the buffer that gets signed.
     */
    static String sessionSalt;
    public static Handler serviceHandler = null;
    /**
     * Set to true at the start of onStartCommand and set back to false as the last step of
     * onDestroy.
     */
    public static Boolean serviceRunning = false;
    /**
     * Message text taken from the cached or newly saved response XML. It falls back to
     * defaultDetail when the element exists but has no text.
     */
    static String responseDetail = null;
    /**
     * Result code taken from the same response XML. It falls back to defaultCode when the element
     * is empty and keeps its old value when the element is missing.
     */
    static String responseCode = null;
    static boolean debugEnabled = false;
    /**
     * Raised by buildAuthXml just before it starts a SendTask, which happens when no request data
     * could be built and the network is up.
     */
    static boolean uploadPending = false;
    static boolean checkPending = false;
    static String defaultDetail = "";
    protected static String protectedText = "";
    protected static String defaultCode = "";
    protected static String defaultAttr = "";
    protected static String protectedValue = "";
    /**
     * These device descriptors are joined into the string that buildAuthData hashes, and both XML
     * builders write them as attributes. Their order in that string decides the hash.
     */
    static String deviceMake = "";
    static String deviceModel = "";
    static String deviceFirmware = "";
    static String deviceId = "";
    /**
     * Held around the work in openDevice and probeDevice. Because the lock is reentrant,
     * probeDevice can call openDevice while it already holds the lock on the same thread.
     */
    private static final ReentrantLock deviceLock = new ReentrantLock();
    static final ReentrantLock sessionLock = new ReentrantLock();
    /**
     * Latest state returned by openDevice. probeDevice replaces it, refreshCertValidity updates
     * its ready and cancelled flags, and resetState swaps in a fresh inactive one.
     */
    static CaptureState currentStatus = new CaptureState();
    /**
     * Raised by openDevice for the length of an open. Any other caller of openDevice or
     * probeDevice spins in 10 ms sleeps until it clears and then returns without opening. It is
     * volatile so the spinning thread sees the change.
     */
    private static volatile boolean busy = false;
    /**
     * Serial read from the camera, with zero or negative bytes replaced by 0 and the ends trimmed.
     * It is empty until a device opens and becomes empty again after resetState.
     */
    static String deviceSerial = "";
    /**
     * USB product id of the device being opened. It is echoed into the capture state's progress
     * and into both XML builders.
     */
    static int currentMode = 0;
    static boolean stopRequested = false;
    /**
     * Chooses which value buildAuthXml writes on the data element. parseConfigXml turns it off
     * only when the attribute parses to exactly 1.
     */
    private static boolean allowText = true;
    /**
     * Parsed from the options. The parse default is 5000 when the attribute is missing or empty,
     * but each parse first resets it to 0.
     */
    static int timeoutMs = 0;
    /**
     * Request values forwarded to AuthDataBuilder.build. parseConfigXml leaves them empty when the
     * attributes are absent.
     */
    private static String pidData = "";
    private static String pidSecondary = "";
    private static String extraTxt = null;
    /**
     * Session key bytes. The field starts as a zeroed 36-byte buffer, is replaced from the
     * credential store in openDevice, and is set to null by resetState. signPayload sizes its
     * buffer for a key of this length.
     */
    static byte[] sessionKey = new byte[36];
    static String sessionId = "";
    static byte[] keyBuffer = new byte[36];
    static byte[] ivBuffer = new byte[16];
    /**
     * Prime factors of the last generated RSA key. toUnsigned128 normalises each to 128 bytes,
     * which is 1024 bits for each prime of a 2048-bit key.
     */
    static byte[] primeP = new byte[128];
    static byte[] primeQ = new byte[128];
    /**
     * Hourly timer. onStartCommand starts it and onDestroy cancels it.
     */
    private Timer pollTimer;
    UsbManager usbManager;
    /**
     * Created anew on each open in openDevice, which gives it the device serial before any load.
     */
    CredentialStore credentialStore;
    /**
     * Unregistered in onDestroy. Any exception from unregistering is caught and printed there.
     */
    BroadcastReceiver usbReceiver;
    String requestedAction;
    UsbDevice usbDevice;
    Date startTime;
    Context appContext;
    /**
     * Handed to UsbManager.requestPermission in openDevice when the device lacks permission.
     */
    PendingIntent permissionIntent;
    String statusText = null;
    String lastHost = null;
    boolean retryNeeded = false;
    boolean uploadDone = false;
    String pendingPayload = null;
    String pendingMessage = null;
    /**
     * Three certificates read from the saved file by loadSavedCerts. authMode picks one of them in
     * the builders, and each is checked with isCertNotExpired before it is used.
     */
    byte[] primaryCert = null;
    byte[] secondaryCert = null;
    byte[] tertiaryCert = null;
    boolean certsLoaded = false;
    /**
     * Parsed view of xmlPayload, built by parseAuthXml and passed to AuthDataBuilder.build.
     */
    private in.gov.valberio.auth.device.helper.AuthInfo authData = null;
    /**
     * Created on the thread that constructs the service, so work posted to it, such as
     * statusPoller, runs on that thread's looper.
     */
    Handler mainHandler = new Handler();
    /**
     * Posted with no delay in onStartCommand. onDestroy removes any pending run.
     */
    private Runnable statusPoller = new DeviceProbeRunnable(this);

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
        return useWhiteIcon ? R.drawable.ic_stat_name : R.drawable.ic_stat_name;
    }

    @Override
    public void onCreate() {
        // Builds a minimal-priority notification that opens MainActivity when tapped, then
        // promotes the service to the foreground. A foreground service is not stopped the way a
        // background service can be.
        super.onCreate();
        final Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.setAction(org.apache.xml.security.signature.n.k_11(""));
        notificationIntent.addCategory(org.apache.xpath.l.e.k(""));
        final PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
        Notification notification = null;
        // setWhen(0) and PRIORITY_MIN place the notification low in the notification list. The
        // content intent is the PendingIntent built just above.
        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(org.apache.xml.security.signature.n.k_11(""))
                .setWhen(0)
                .setPriority(Notification.PRIORITY_MIN)
                .setContentText(org.apache.xpath.l.e.k(""))
                .setContentIntent(pendingIntent);

        // Build the notification
        notification = notificationBuilder.build();
        // Notification.visibility exists only from Lollipop on. VISIBILITY_SECRET keeps the
        // notification off a secure lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.visibility = Notification.VISIBILITY_SECRET;
        }
        // The id is the current time in whole seconds, taken modulo Integer.MAX_VALUE so it fits
        // an int. For example, 5,000,500 ms becomes 5000, so two starts a second or more apart get
        // different ids.
        int uniqueNotificationId = (int) (new Date().getTime() / 1000 % Integer.MAX_VALUE);
        // The id is stored in regsdk and read back for startForeground, so other code can reach
        // the same id through regsdk.getStatus.
        regsdk.setStatus(uniqueNotificationId);
        startForeground(regsdk.getStatus(), notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound. It is only ever started.
        return null;
    }

    @Override
    @SuppressLint("HardwareIds")
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            serviceRunning = true;
            appContext = getApplicationContext();
            String dId;
            try {
                TelephonyManager tm;
                // Uses the telephony id when a TelephonyManager is available and the secure
                // settings value otherwise. Any exception, for example a missing permission, also
                // takes the settings fallback.
                if ((tm = (TelephonyManager) appContext.getSystemService(org.apache.xpath.l.e.k(""))) != null) {
                    dId = tm.getDeviceId();
                } else {
                    dId = Settings.Secure.getString(appContext.getContentResolver(), org.apache.xml.security.signature.n.k_11(""));
                }
            } catch (Exception e) {
                dId = Settings.Secure.getString(appContext.getContentResolver(), org.apache.xpath.l.e.k(""));
            }
            regsdk.setVersion(dId);
            // Cleared before the device threads start, so the first openDevice does not spin on a
            // flag left over from an earlier run in the same process.
            busy = false;
            // The native library must be loaded before the SDK instance is fetched and before the
            // native methods getRequestData and getResponseData are called.
            System.loadLibrary(org.apache.xml.security.signature.n.k_11(""));
            regsdk.setSdkApi(Iddk2000Apis.getInstance(this));
            regsdk.setCamera(new HIRICAMM());
            IddkConfig sdkConfig = new IddkConfig();
            // Selects communication standard 1 with logging off. The SDK's result code is read,
            // but a non-zero value does not stop startup.
            sdkConfig.setCommStd(1);
            sdkConfig.setEnableLog(false);
            IddkResult res = Iddk2000Apis.setSdkConfig(sdkConfig);
            if (res.getValue() != 0) {
            }
            // Device initialisation runs on its own thread. A 50 ms pause separates its start from
            // the start of the looper thread.
            DeviceInitThread deviceInitThread = new DeviceInitThread(this);
            deviceInitThread.start();
            Thread.sleep(50);
            LooperThread looperThread = new LooperThread(this);
            looperThread.start();
            // Refreshes networkOnline. When the device is offline, message what 10 is sent with
            // empty text.
            isNetworkConnected();
            if (!networkOnline) {
                Message msg = new Message();
                msg.what = 10;
                msg.obj = "";
                regsdk.sendMessage(msg);
            }
            // statusPoller runs at once on mainHandler. PollingTimerTask runs immediately and then
            // every 3,600,000 ms (one hour) at a fixed rate.
            mainHandler.postDelayed(statusPoller, 0);
            Handler handler = new Handler();
            pollTimer = new Timer();
            // The timer task receives a Handler created on this thread, so it can post work back
            // to this thread's looper.
            PollingTimerTask pollTimerTask = new PollingTimerTask(this, handler);
            pollTimer.scheduleAtFixedRate(pollTimerTask, 0, 3600000);
        } catch (Exception e) {
            e.printStackTrace();
            // A startup failure is reported as message what 0, with the exception text placed
            // between two fixed strings.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = (org.apache.xpath.l.e.k("") + e.getMessage() + org.apache.xml.security.signature.n.k_11(""));
            regsdk.sendMessage(msg);
        }
        return START_STICKY;
    }

    /**
     * Forgets the current device and its credentials. It clears the serial, waits for regsdk to
     * stop reporting busy, nulls the certificate, key and session key, installs a fresh inactive
     * CaptureState and sends message what 9. Exceptions, including an interruption during the
     * sleeps, are swallowed.
     */
    public void resetState() {
        try {
            int counter = 0;
            deviceSerial = "";
            Thread.sleep(150);
            // Waits for at most 500 polls of 50 ms, about 25 seconds after the first 150 ms, and
            // then clears state whether or not regsdk still reports busy.
            while (regsdk.isBusy() && counter < 500) {
                counter++;
                Thread.sleep(50);
            }
            certBytes = null;
            privateKey = null;
            sessionKey = null;
            currentStatus = new CaptureState();
            currentStatus.setActive(false);
            Thread.sleep(10);
            // Asks for a garbage collection after the references to key material are dropped. The
            // VM is free to ignore the request.
            System.gc();
            Message msg = new Message();
            msg.what = 9;
            msg.obj = "";
            regsdk.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    /**
     * Both native methods are implemented in the library loaded in onStartCommand. Calling either
     * before that load throws UnsatisfiedLinkError.
     */
    public native int getRequestData(String senderId, String mediaType, String frameType, String imageType, String templateType, byte[] templateData, String captureMode, String fingerPosition, int deviceIndex, String checksum);
    public native int getResponseData(byte[] encryptedData, byte[] hexEncodedData, int length, String hexOutput);

    @Override
    public void onDestroy() {
        // Timer and poller cleanup run in one try and unregistering the receiver in another, so a
        // failure in the first does not skip the second. The camera is closed afterwards, and
        // serviceRunning goes false last.
        super.onDestroy();
        try {
            if (pollTimer != null)
                pollTimer.cancel();
            if (mainHandler != null)
                mainHandler.removeCallbacks(statusPoller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(usbReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes the camera handle that openDevice opened through the same SDK instance.
        regsdk.getSdkApi().closeDevice(regsdk.getCamera());
        serviceRunning = false;
    }

    /**
     * Returns true only if certBytes parses as an X.509 certificate whose notAfter lies at least a
     * margin beyond now. The margin grows with the certificate's total validity span. Null bytes
     * or any parse error give false.
     */
    final boolean isCertificateValid() {
        if (certBytes != null) {
            try {
                InputStream certInput = new ByteArrayInputStream(certBytes);
                CertificateFactory factory = CertificateFactory.getInstance("", "");
                X509Certificate cert = (X509Certificate) factory.generateCertificate(certInput);
                Long expiry = cert.getNotAfter().getTime();
                long validity = cert.getNotAfter().getTime() - cert.getNotBefore().getTime();
                // TimeUnit.convert truncates, so a span of 28.9 days counts as 28 and falls into
                // the four-day tier.
                long days = TimeUnit.DAYS.convert(validity, TimeUnit.MILLISECONDS);
                // required remaining lifetime depends on the certificate's total validity period
                int threshold;
                // Margins by validity span: more than 28 days needs 518,400,000 ms (6 days) left,
                // more than 15 days needs 345,600,000 ms (4 days), more than 7 days needs
                // 86,400,000 ms (1 day), and anything shorter needs 3,600,000 ms (1 hour).
                // Example: a 30-day certificate with 5 days left fails, and probeDevice then
                // starts a RefreshTask.
                if (days > 28) {
                    threshold = 518400000;
                } else if (days > 15) {
                    threshold = 345600000;
                } else if (days > 7) {
                    threshold = 86400000;
                } else {
                    threshold = 3600000;
                }
                // Compares expiry >= threshold + now, with all values in epoch milliseconds.
                return expiry >= (threshold + new Date().getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Parses altCertBytes the same way as isCertificateValid but uses a fixed one-hour margin. It
     * returns true only if the certificate expires at least 3,600,000 ms from now, and false for
     * null bytes or a parse error.
     */
    final boolean isAltCertValid() {
        if (altCertBytes != null) {
            try {
                InputStream certInput = new ByteArrayInputStream(altCertBytes);
                CertificateFactory factory = CertificateFactory.getInstance("", "");
                X509Certificate cert = (X509Certificate) factory.generateCertificate(certInput);
                Long expiry = cert.getNotAfter().getTime();
                return expiry >= (3600000 + new Date().getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Opens the first scanned camera and builds a CaptureState describing the outcome. The percent
     * field carries 90 to 94 when a pre-check fails, 99 for an exception, 100 for certain
     * device-info errors, and 0 otherwise. On success it also loads the stored credentials into
     * the static key fields.
     */
    final CaptureState openDevice(UsbManager devManager, UsbDevice usbDevice, int productId) throws IOException, ParserConfigurationException, InterruptedException, SAXException {
        String devSerial = null;
        // A second caller spins in 10 ms sleeps until busy clears, then returns the shared
        // currentStatus rather than the result of an open of its own.
        if (busy) {
            while (busy) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return currentStatus;
        } else {
            // busy is raised before the lock is taken, and both are released in the finally block,
            // so every exit path clears them, including the early returns.
            busy = true;
            deviceLock.lock();
            CaptureState deviceState = new CaptureState();
            try {
                deviceState.setReady(false);
                deviceState.setActive(false);
                deviceState.setDeviceId("");
                String curMake = "";
                // Set before validation, so the failure states built later still report the
                // requested product id through setProgress.
                currentMode = productId;

                if (usbDevice == null) {
                    deviceState.setPercent(90);
                    deviceState.setLabel(org.apache.xml.security.signature.n.k_11(""));
                    return deviceState;
                }
                if (devManager == null) {
                    deviceState.setPercent(91);
                    deviceState.setLabel(org.apache.xpath.l.e.k(""));
                    return deviceState;
                }
                // requestPermission is asynchronous, so on first use the second hasPermission
                // check normally still fails and the caller gets percent 92. A later probe
                // succeeds once the user has granted access.
                if (!devManager.hasPermission(usbDevice)) {
                    devManager.requestPermission(usbDevice, permissionIntent);
                    if (!devManager.hasPermission(usbDevice)) {
                        deviceState.setPercent(92);
                        deviceState.setLabel(org.apache.xml.security.signature.n.k_11(""));
                        return deviceState;
                    }
                }
                if (usbDevice.getInterfaceCount() <= 0) {
                    deviceState.setPercent(93);
                    deviceState.setLabel(org.apache.xpath.l.e.k(""));
                    return deviceState;
                }
                // Refuses to open while regsdk reports busy, and returns percent 94.
                if (regsdk.isBusy()) {
                    deviceState.setPercent(94);
                    deviceState.setLabel(org.apache.xml.security.signature.n.k_11(""));
                    return deviceState;
                }
                Iddk2000Apis iddk2Apis = regsdk.getSdkApi();
                boolean actTemp = false;
                deviceState.setPaused(actTemp);
                deviceState.status.setValue(0);
                deviceState.setSkipped(false);
                ArrayList<String> deviceSN = new ArrayList<String>();
                // Only the first serial from scanDevices is opened. A non-zero scan result or an
                // empty list falls through to the no-device state at the end.
                if (iddk2Apis.scanDevices(deviceSN).intValue() == 0 && deviceSN.size() > 0) {
                    IddkResult res = iddk2Apis.openDevice(deviceSN.get(0), regsdk.getCamera());
                    IddkDeviceConfig deviceConfig = new IddkDeviceConfig();
                    iddk2Apis.getDeviceConfig(regsdk.getCamera(), deviceConfig);
                    // Open result codes 0 and 5 both count as opened. Code 6 and every other code
                    // produce an active state with percent 0 and only differ in the label.
                    if (res.intValue() == 0 || res.intValue() == 5) {
                        IddkDeviceInfo info = new IddkDeviceInfo();
                        IddkResult infoResult = iddk2Apis.getDeviceInfo(regsdk.getCamera(), info);
                        if (infoResult.getValue() == 0) {
                            int kernelVer = info.getKernelVersion();
                            int kernelRev = info.getKernelRevision();
                            curMake = info.getProductName();
                            devSerial = info.getSerialNumber();
                            byte[] bytes = devSerial.getBytes();
                            // Walks the serial bytes from the end and sets to 0 any byte that is
                            // zero or negative, which in Java's signed bytes covers every value
                            // above 127. trim then drops characters at or below a space from both
                            // ends. Example: bytes A, B, 0xC3 become A, B, 0 and trim yields "AB".
                            for (int i = bytes.length - 1; i >= 0; i--) {
                                byte b = bytes[i];
                                if (b <= 0)
                                    bytes[i] = 0;
                            }
                            deviceSerial = new String(bytes, "").trim();
                            // A kernel at or below version 2 and also at or below revision 24
                            // stops here with an active state, percent 0 and an empty device id,
                            // before any credentials load. Version 2 revision 20 stops, while
                            // version 1 revision 30 continues.
                            if (kernelVer <= 2 && kernelRev <= 24) {
                                deviceState.setLabel(org.apache.xpath.l.e.k(""));
                                deviceState.setPercent(0);
                                deviceState.setProgress(currentMode);
                                deviceState.setDeviceId("");
                                deviceState.setActive(true);
                                return deviceState;
                            }
                        } else if (infoResult.getValue() == 8 || infoResult.getValue() == 10 || infoResult.getValue() == 9) {
                            deviceState.setPaused(false);
                            deviceState.setLabel(org.apache.xml.security.signature.n.k_11(""));
                            deviceState.setPercent(100);
                            deviceState.setProgress(currentMode);
                            deviceState.setDeviceId("");
                            deviceState.setActive(true);
                            return deviceState;
                        }
                        // Message what 9 is sent on every path that goes on to the cached response
                        // and the credential loading.
                        Message msg = new Message();
                        msg.what = 9;
                        msg.obj = "";
                        regsdk.sendMessage(msg);

                        try {
                            // Looks for a cached response file named by a prefix plus the raw
                            // serial. If none exists, a SendTask is queued with the cleaned
                            // serial. Otherwise its code and message elements update responseCode
                            // and responseDetail. Errors in this step are printed and do not stop
                            // the open.
                            String deviceXml = readFileContents(org.apache.xpath.l.e.k(""), devSerial);
                            if (deviceXml == null) {
                                new SendTask(this).execute(
                                        new String[][]{
                                                new String[]{org.apache.xml.security.signature.n.k_11(""), org.apache.xpath.l.e.k(""), deviceSerial}});
                                Thread.sleep(50);
                            } else {
                                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                                DocumentBuilder builder = factory.newDocumentBuilder();
                                InputSource inputSrc = new InputSource();
                                inputSrc.setCharacterStream(new StringReader(deviceXml));
                                Document doc = builder.parse(inputSrc);
                                NodeList nodeList = doc.getElementsByTagName(org.apache.xml.security.signature.n.k_11(""));
                                if (nodeList.getLength() > 0) {
                                    Element root = (Element) nodeList.item(0);
                                    Element resultCodeNode = (Element) root.getElementsByTagName(org.apache.xpath.l.e.k("")).item(0);
                                    if (resultCodeNode != null) {
                                        String resultCode = getElementText(resultCodeNode);
                                        // Empty text falls back to defaultCode, while a missing
                                        // element leaves responseCode unchanged.
                                        if (resultCode != null && !resultCode.isEmpty()) {
                                            responseCode = resultCode;
                                        } else {
                                            responseCode = defaultCode;
                                        }
                                    }
                                    Element messageNode = (Element) root.getElementsByTagName(org.apache.xml.security.signature.n.k_11("")).item(0);
                                    if (messageNode != null) {
                                        String messageText = getElementText(messageNode);
                                        if (messageText != null && !messageText.isEmpty()) {
                                            responseDetail = messageText;
                                        } else {
                                            responseDetail = defaultDetail;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Credentials are loaded only for product id 0xf001, the id that
                        // probeDevice matches. Any other id goes straight to the success state.
                        if (currentMode == 0xf001) {
                            credentialStore = new CredentialStore(getApplicationContext());
                            credentialStore.setDeviceSerial(deviceSerial);
                            // The first load selects the main credential set. Its certificate,
                            // key, session key and session id go into the static fields, and ready
                            // is set.
                            boolean isLoged = credentialStore.load("");
                            deviceState.setCancelled(false);
                            deviceState.setReady(false);
                            if (isLoged) {
                                try {
                                    // Base64 flag 2 is NO_WRAP, the same flag this class uses when
                                    // it encodes certificates.
                                    certBytes = Base64.decode(credentialStore.getCertBase64(), 2);
                                    privateKey = credentialStore.getPrivateKey();
                                    sessionKey = credentialStore.getSessionKey();
                                    sessionId = credentialStore.getSessionId();
                                    deviceState.setText(sessionId);
                                    // ready is set only after all four values have been read. An
                                    // exception leaves ready false, but the assignments made
                                    // before it stay in place.
                                    deviceState.setReady(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The alternate set is tried only after the main set loaded. If it
                                // cannot be loaded, both alternate fields are nulled so that a
                                // pair left over from an earlier device is not used.
                                if (credentialStore.load(org.apache.xpath.l.e.k(""))) {
                                    try {
                                        altCertBytes = Base64.decode(credentialStore.getCertBase64(), 2);
                                        altPrivateKey = credentialStore.getPrivateKey();
                                        deviceState.setCancelled(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    altCertBytes = null;
                                    altPrivateKey = null;
                                    deviceState.setCancelled(false);
                                }
                            } else {
                                // Without stored credentials every key field is cleared, so later
                                // signing or XML building cannot pick up values from a previous
                                // device.
                                certBytes = null;
                                privateKey = null;
                                sessionKey = null;
                                sessionId = "";
                                altCertBytes = null;
                                altPrivateKey = null;
                                deviceState.setText(sessionId);
                                deviceState.setCancelled(false);
                                deviceState.setReady(false);
                            }
                        }

                        // Success path: clears regsdk busy, records the product name as the hint
                        // and the cleaned serial as the device id, and marks the state active with
                        // percent 0.
                        regsdk.setBusy(false);
                        deviceState.setHint(curMake);
                        currentMode = productId;
                        deviceState.setLabel("");
                        deviceState.setPercent(0);
                        deviceState.setProgress(currentMode);
                        deviceState.setDeviceId(deviceSerial);
                        deviceState.setActive(true);
                        return deviceState;
                    }
                    if (res.getValue() == 6) {
                        deviceState.setLabel(org.apache.xml.security.signature.n.k_11(""));
                        deviceState.setPercent(0);
                        deviceState.setProgress(currentMode);
                        deviceState.setDeviceId("");
                        deviceState.setActive(true);
                    } else {
                        deviceState.setLabel(org.apache.xpath.l.e.k(""));
                        deviceState.setPercent(0);
                        deviceState.setProgress(currentMode);
                        deviceState.setDeviceId("");
                        deviceState.setActive(true);
                    }
                } else {
                    // Reached when the SDK scan finds no device or fails.
                    deviceState.setLabel(org.apache.xml.security.signature.n.k_11(""));
                    deviceState.setPercent(0);
                    deviceState.setProgress(currentMode);
                    deviceState.setDeviceId("");
                    deviceState.setActive(true);
                }
            } catch (Exception e) {
                // Any exception yields percent 99. The finally block still clears busy and
                // releases the lock.
                e.printStackTrace();
                deviceState.setPercent(99);
                deviceState.setLabel(org.apache.xpath.l.e.k(""));
                return deviceState;
            } finally {
                busy = false;
                deviceLock.unlock();
            }
            return deviceState;
        }
    }

    /**
     * Searches the attached USB devices for vendor 0x1f63 with product 0xf001 and opens it if
     * needed. It returns 1 when the device is already active, has just been opened, or when
     * another open was in progress, and 0 when permission is still missing. It returns -1 on
     * failure, and -2 after sending what 22 when the device feature is absent.
     */
    final int probeDevice() {
        // Unlike openDevice, this waiter does not raise busy itself. It only waits and then
        // reports 1.
        if (busy) {
            while (busy) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return 1;
        } else {
            deviceLock.lock();
            try {
                UsbManager usbManager = (UsbManager) getSystemService(org.apache.xml.security.signature.n.k_11(""));
                Iterator<UsbDevice> deviceIterator = usbManager.getDeviceList().values().iterator();
                int pId = 0;
                int vId = 0;
                while (deviceIterator.hasNext()) {
                    UsbDevice device = deviceIterator.next();
                    pId = device.getProductId();
                    vId = device.getVendorId();
                    if (pId == 0xf001 && vId == 0x1f63) {
                        // Without permission the device is only remembered in usbDevice and 0 is
                        // returned. No permission request is made on this path.
                        if (!usbManager.hasPermission(device)) {
                            currentStatus.setLocked(false);
                            usbDevice = device;
                            return 0;
                        }
                        // An active state means the device is already open, so it is not opened
                        // again.
                        if (currentStatus.isActive()) {
                            return 1;
                        }
                        currentStatus.setLocked(true);
                        currentStatus = openDevice(usbManager, device, pId);
                        // Starts a RefreshTask when the credentials did not load, when the main
                        // certificate falls inside isCertificateValid's margin, or when an
                        // alternate set is present but expires within an hour.
                        if (!currentStatus.isReady() || !isCertificateValid() || (currentStatus.isCancelled() && !isAltCertValid())) {
                            RefreshTask refreshTask = new RefreshTask(this);
                            refreshTask.execute(new String[][]{new String[]{"", ""}});
                        }
                        if (currentStatus != null) {
                            if (currentStatus.isActive()) {
                                usbDevice = device;
                                return 1;
                            }
                            return -1;
                        }
                    }
                }
                // Reached when no matching device is attached. If the checked system feature
                // exists the result is -1; otherwise the caller is told through message what 22
                // with false and gets -2.
                if (appContext.getPackageManager().hasSystemFeature(org.apache.xpath.l.e.k(""))) {
                    if (pId == 0 && vId == 0) {
                        return -1;
                    }
                    return -1;
                }
                Message msg = new Message();
                msg.what = 22;
                msg.obj = false;
                regsdk.sendMessage(msg);
                return -2;
            } catch (Exception ex) {
                return -1;
            } finally {
                deviceLock.unlock();
            }
        }
    }

    /**
     * Re-reads the main and alternate certificates and sets currentStatus ready and cancelled from
     * whether each has passed its notAfter, with no margin. A null byte array leaves the matching
     * flag untouched, and so does a parse failure, which is only printed.
     */
    final void refreshCertValidity() {
        try {
            if (certBytes != null) {
                try {
                    InputStream certInput = new ByteArrayInputStream(certBytes);
                    CertificateFactory factory = CertificateFactory.getInstance("", "");
                    X509Certificate cert = (X509Certificate) factory.generateCertificate(certInput);
                    Long expiry = cert.getNotAfter().getTime();
                    if (expiry > new Date().getTime()) {
                        currentStatus.setReady(true);
                    } else {
                        currentStatus.setReady(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (altCertBytes != null) {
                try {
                    InputStream certInput = new ByteArrayInputStream(altCertBytes);
                    CertificateFactory factory = CertificateFactory.getInstance("", "");
                    X509Certificate cert = (X509Certificate) factory.generateCertificate(certInput);
                    Long expiry = cert.getNotAfter().getTime();
                    if (expiry > new Date().getTime()) {
                        currentStatus.setCancelled(true);
                    } else {
                        currentStatus.setCancelled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final Date getCurrentTime() {
        Date result = null;
        try {
            result = new Date(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Forwards a bundle as message what 3, but only when regsdk has a handler. Otherwise the
     * bundle is dropped without notice.
     */
    void sendBundleUpdate(Bundle bundle) {
        try {
            if (regsdk.getHandler() != null) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = bundle;
                regsdk.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the text as message what 10 when regsdk has a handler. Unlike sendBundleUpdate, this
     * method does not catch exceptions.
     */
    void sendErrorMessage(String errorText) {
        if (regsdk.getHandler() != null) {
            Message msg = new Message();
            msg.what = 10;
            msg.obj = errorText;
            regsdk.sendMessage(msg);
        }
    }

    /**
     * Decrypts Base64 input using the key string's default-charset bytes as the secret key and the
     * cipher transformation named by a fixed string. The key length must be one that the cipher
     * accepts. Any failure is printed and yields an empty string.
     */
    private String decryptAes(String encrypted, String key) {
        String result = "";
        try {
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, org.apache.xpath.l.e.k(""));
            Cipher cipher = Cipher.getInstance(org.apache.xml.security.signature.n.k_11(""));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] original = cipher.doFinal(Base64.decode(encrypted, android.util.Base64.DEFAULT));
            String originalString = new String(original, "");
            result = originalString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds request data without new templates, passing an empty string and a count of 0 where
     * buildAuthData passes the device hash and the template count. authMode picks one of the three
     * saved certificates. A missing, expired or unknown choice sends message what 10 and returns
     * null, and so does any exception.
     */
    private in.gov.valberio.auth.device.model.RequestData buildSavedAuthData() {
        try {
            in.gov.valberio.auth.device.model.RequestData returnValue = null;
            AuthDataBuilder builder = new AuthDataBuilder();
            in.gov.valberio.auth.device.model.AuthInput ai = new in.gov.valberio.auth.device.model.AuthInput();
            try {
                try {
                    String mode = authMode;
                    int modeIndex = -1;
                    // The hashCode switch narrows the candidates and equals confirms the match,
                    // because different strings can share a hash. modeIndex stays -1 when nothing
                    // matches, which leads to the default branch.
                    switch (mode.hashCode()) {
                        case 80:
                            if (mode.equals("")) {
                                modeIndex = 1;
                            }
                            break;
                        case 83:
                            if (mode.equals(org.apache.xml.security.signature.n.k_11(""))) {
                                modeIndex = 0;
                            }
                            break;
                        case 2560:
                            if (mode.equals(org.apache.xpath.l.e.k(""))) {
                                modeIndex = 2;
                            }
                            break;
                        default:
                            break;
                    }
                    switch (modeIndex) {
                        case 0: {
                            if (primaryCert != null) {
                                // isCertNotExpired only compares against now, so a certificate
                                // that expires in an hour still passes here.
                                if (isCertNotExpired(primaryCert)) {
                                    returnValue = builder.build(ai, primaryCert, false, sessionSalt,
                                            xmlPayload, authData, "", 0, pidData, pidSecondary, allowText, extraTxt);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 10;
                                    msg.obj = "";
                                    regsdk.sendMessage(msg);
                                    return null;
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 10;
                                msg.obj = "";
                                regsdk.sendMessage(msg);
                                return null;
                            }
                        }
                        break;
                        case 1: {
                            if (secondaryCert != null) {
                                if (isCertNotExpired(secondaryCert)) {
                                    returnValue = builder.build(ai, secondaryCert, false, sessionSalt,
                                            xmlPayload, authData, "", 0, pidData, pidSecondary, allowText, extraTxt);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 10;
                                    msg.obj = "";
                                    regsdk.sendMessage(msg);
                                    return null;
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 10;
                                msg.obj = "";
                                regsdk.sendMessage(msg);
                                return null;
                            }
                        }
                        break;
                        case 2: {
                            if (tertiaryCert != null) {
                                if (isCertNotExpired(tertiaryCert)) {
                                    returnValue = builder.build(ai, tertiaryCert, false, sessionSalt,
                                            xmlPayload, authData, "", 0, pidData, pidSecondary, allowText, extraTxt);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 10;
                                    msg.obj = "";
                                    regsdk.sendMessage(msg);
                                    return null;
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 10;
                                msg.obj = "";
                                regsdk.sendMessage(msg);
                                return null;
                            }
                        }
                        break;
                        default:
                            Message msg = new Message();
                            msg.what = 10;
                            msg.obj = "";
                            regsdk.sendMessage(msg);
                            return null;
                    }
                    return returnValue;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a private app file, joins its lines, splits the text on a fixed delimiter and
     * Base64-decodes the first three parts into primaryCert, secondaryCert and tertiaryCert. It
     * returns true only after all three decode. A missing file returns false without a message,
     * while a file with fewer than three parts throws ArrayIndexOutOfBoundsException and sends
     * what 10 with the exception text.
     */
    final boolean loadSavedCerts() {
        try {
            String fileName = org.apache.xml.security.signature.n.k_11("");
            if (getFileStreamPath(fileName).exists()) {
                InputStream inputStream = openFileInput(fileName);
                if (inputStream != null) {
                    InputStreamReader isr = new InputStreamReader(inputStream);
                    BufferedReader reader = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();
                    String receiveString = "";
                    // readLine strips line breaks, so the parts of the file must be separated by
                    // the split delimiter and not by newlines.
                    while ((receiveString = reader.readLine()) != null) {
                        sb.append(receiveString);
                    }
                    inputStream.close();
                    String contents = String.valueOf(sb);
                    String[] creds = contents.split(org.apache.xpath.l.e.k(""));
                    String firstCred = creds[0];
                    String secondCred = creds[1];
                    String thirdCred = creds[2];
                    // String.split never yields null entries, so these checks pass whenever the
                    // indexing above has succeeded.
                    if (firstCred != null) {
                        primaryCert = Base64.decode(firstCred, android.util.Base64.NO_WRAP);
                    }
                    if (secondCred != null) {
                        secondaryCert = Base64.decode(secondCred, android.util.Base64.NO_WRAP);
                    }
                    if (thirdCred != null) {
                        tertiaryCert = Base64.decode(thirdCred, android.util.Base64.NO_WRAP);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 10;
            msg.obj = (org.apache.xml.security.signature.n.k_11("") + e.getMessage() + org.apache.xpath.l.e.k(""));
            regsdk.sendMessage(msg);
        }
        return false;
    }

    /**
     * Writes the response to a private file named by a prefix plus the given name, then reads its
     * code and message elements into responseCode and responseDetail by the same rules openDevice
     * applies to the cached copy. The write comes before parsing, so even text that cannot be
     * parsed is saved.
     */
    final void saveAndParseResponse(String response, String file) {
        try {
            FileOutputStream fileOutputStream = openFileOutput(org.apache.xpath.l.e.k("") + file, Context.MODE_PRIVATE);
            fileOutputStream.write(response.getBytes());
            fileOutputStream.close();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource inputSrc = new InputSource();
            inputSrc.setCharacterStream(new StringReader(response));
            Document doc = builder.parse(inputSrc);
            NodeList nodeList = doc.getElementsByTagName(org.apache.xml.security.signature.n.k_11(""));
            if (nodeList.getLength() > 0) {
                Element root = (Element) nodeList.item(0);
                Element resultCodeNode = (Element) root.getElementsByTagName(org.apache.xpath.l.e.k("")).item(0);
                if (resultCodeNode != null) {
                    String resultCode = getElementText(resultCodeNode);
                    if (resultCode != null && !resultCode.isEmpty()) {
                        responseCode = resultCode;
                    } else {
                        responseCode = defaultCode;
                    }
                }
                Element messageNode = (Element) root.getElementsByTagName(org.apache.xml.security.signature.n.k_11("")).item(0);
                if (messageNode != null) {
                    String messageText = getElementText(messageNode);
                    if (messageText != null && !messageText.isEmpty()) {
                        responseDetail = messageText;
                    } else {
                        responseDetail = defaultDetail;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the data of the element's first child when that child is character data such as text
     * or CDATA. An element with no children, or one whose first child is a nested element, gives
     * an empty string rather than the combined text.
     */
    private String getElementText(Element element) {
        Node firstChild = element.getFirstChild();
        if (firstChild instanceof CharacterData) {
            return ((CharacterData) firstChild).getData();
        }
        return "";
    }

    /**
     * Overwrites a fixed private file with the response. It sends what 9 on success, or what 10
     * with the exception text on failure.
     */
    final void saveStateFile(String response) {
        try {
            FileOutputStream fileOutputStream = openFileOutput(org.apache.xpath.l.e.k(""), Context.MODE_PRIVATE);
            fileOutputStream.write(response.getBytes());
            fileOutputStream.close();
            Message msg = new Message();
            msg.what = 9;
            msg.obj = "";
            regsdk.sendMessage(msg);
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 10;
            msg.obj = (org.apache.xml.security.signature.n.k_11("") + e.getMessage() + org.apache.xpath.l.e.k(""));
            regsdk.sendMessage(msg);
        }
    }

    /**
     * Creates a new 2048-bit key pair and keeps only parts derived from it: the Base64 modulus and
     * exponent in static fields and the two primes as 128-byte arrays. This method does not store
     * the private key object itself. It returns false on any exception.
     */
    final boolean generateRsaKeys() {
        boolean result = false;
        try {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance(org.apache.xpath.l.e.k(""));
            keyGen.initialize(2048);
            KeyPair keyPair = keyGen.generateKeyPair();
            RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();

            // BigInteger.toByteArray adds a leading zero byte when the top bit is set, so a
            // 2048-bit modulus comes back as 257 bytes. toUnsigned256 removes that byte to leave
            // 256.
            byte[] modulusBytes = publicKey.getModulus().toByteArray();
            byte[] modulusBytes256 = toUnsigned256(modulusBytes);
            modulusBase64 = Base64.encodeToString(modulusBytes256, Base64.NO_WRAP);

            byte[] exponentBytes = publicKey.getPublicExponent().toByteArray();
            byte[] exponentBytes256 = toUnsigned256(exponentBytes);
            exponentBase64 = Base64.encodeToString(exponentBytes256, Base64.NO_WRAP);

            // Reads the CRT form of the private key because that form exposes the prime factors.
            RSAPrivateCrtKeySpec priv = KeyFactory.getInstance(org.apache.xml.security.signature.n.k_11("")).getKeySpec(keyPair.getPrivate(), RSAPrivateCrtKeySpec.class);

            // Each prime of a 2048-bit key has 1024 bits, so a 129-byte array with a sign byte
            // becomes 128 bytes.
            primeP = toUnsigned128(priv.getPrimeP().toByteArray());
            primeQ = toUnsigned128(priv.getPrimeQ().toByteArray());
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Removes a leading zero byte by copying the rest into a fresh 256-byte array; input without a
     * leading zero is returned as it is. Example: 257 bytes 00 C5 ... become 256 bytes C5 .... The
     * input must not be empty, and when it starts with zero it may hold at most 257 bytes.
     */
    private byte[] toUnsigned256(byte[] bigIntBytes) {
        if (bigIntBytes[0] == 0) {
            byte[] tmpBytes = new byte[256];
            System.arraycopy(bigIntBytes, 1, tmpBytes, 0, bigIntBytes.length - 1);
            return tmpBytes;
        } else {
            return bigIntBytes;
        }
    }

    /**
     * Works like toUnsigned256 for 128-byte values and is used for the two RSA primes.
     */
    private byte[] toUnsigned128(byte[] bigIntBytes) {
        if (bigIntBytes[0] == 0) {
            byte[] tmpBytes = new byte[128];
            System.arraycopy(bigIntBytes, 1, tmpBytes, 0, bigIntBytes.length - 1);
            return tmpBytes;
        } else {
            return bigIntBytes;
        }
    }

    /**
     * Builds a standalone XML document whose root holds make, model, firmware, session key text,
     * device id and the Base64 certificate, plus two child elements with the serial and the
     * product id. It serialises the document, removes every match of a fixed pattern from the
     * text, and returns the result. Any exception, such as a null sessionKey or certBytes after
     * resetState, returns null.
     */
    final String buildDeviceInfoXml() {
        String deviceInfoXml = null;
        try {
            // The session key bytes become text using the platform's default charset.
            String key = new String(sessionKey);
            String cert = Base64.encodeToString(certBytes, Base64.NO_WRAP);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            document.setXmlStandalone(true);
            Element root = document.createElement(org.apache.xpath.l.e.k(""));
            document.appendChild(root);
            Attr attr = document.createAttribute(org.apache.xml.security.signature.n.k_11(""));
            attr.setValue(deviceMake);
            root.setAttributeNode(attr);
            attr = document.createAttribute(org.apache.xpath.l.e.k(""));
            attr.setValue(deviceModel);
            root.setAttributeNode(attr);
            attr = document.createAttribute(org.apache.xml.security.signature.n.k_11(""));
            attr.setValue(deviceFirmware);
            root.setAttributeNode(attr);
            attr = document.createAttribute(org.apache.xpath.l.e.k(""));
            attr.setValue(key);
            root.setAttributeNode(attr);
            attr = document.createAttribute(org.apache.xml.security.signature.n.k_11(""));
            attr.setValue(deviceId);
            root.setAttributeNode(attr);
            attr = document.createAttribute(org.apache.xpath.l.e.k(""));
            attr.setValue(cert);
            root.setAttributeNode(attr);
            Element result = document.createElement(org.apache.xml.security.signature.n.k_11(""));
            root.appendChild(result);
            attr = document.createAttribute(org.apache.xpath.l.e.k(""));
            attr.setValue(org.apache.xml.security.signature.n.k_11(""));
            result.setAttributeNode(attr);
            attr = document.createAttribute(emptyTextB);
            attr.setValue(deviceSerial);
            result.setAttributeNode(attr);
            Element mode = document.createElement(org.apache.xpath.l.e.k(""));
            root.appendChild(mode);
            attr = document.createAttribute(org.apache.xml.security.signature.n.k_11(""));
            attr.setValue(org.apache.xpath.l.e.k(""));
            mode.setAttributeNode(attr);
            attr = document.createAttribute(emptyTextC);
            attr.setValue(String.valueOf(currentMode));
            mode.setAttributeNode(attr);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty("", "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            // replaceAll treats its first argument as a regular expression, and each match is
            // removed from the serialised text.
            String xml = writer.getBuffer().toString().replaceAll(org.apache.xml.security.signature.n.k_11(""), "");
            deviceInfoXml = xml;
        } catch (Exception ex) {
            deviceInfoXml = null;
            ex.printStackTrace();
        }
        return deviceInfoXml;
    }

    /**
     * Parses certData as an X.509 certificate and returns its RSA modulus as no-wrap Base64 with
     * any sign byte removed, the same form that generateRsaKeys uses for modulusBase64. Null
     * input, a key that is not RSA, or a parse error give null.
     */
    final String getCertModulus(byte[] certData) {
        if (certData != null) {
            try {
                InputStream certInput = new ByteArrayInputStream(certData);
                X509Certificate cert = (X509Certificate) CertificateFactory.getInstance(org.apache.xml.security.signature.n.k_11(""))
                        .generateCertificate(certInput);
                return Base64.encodeToString(toUnsigned256(((RSAPublicKey) cert.getPublicKey()).getModulus().toByteArray()), 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Resets every request option, parses the request XML and reads attributes from the first
     * element with a fixed tag name, applying defaults for absent or empty ones. It then cuts out
     * the text between two markers as xmlPayload and parses it into authData. A non-numeric value
     * in a numeric attribute throws NumberFormatException, which the outer catch prints, and every
     * later attribute keeps its reset value.
     */
    void parseConfigXml(String result) {
        try {
            // The reset values differ from the parse defaults: timeoutMs starts at 0 but becomes
            // 5000 when the options element lacks it, and authMode starts null but becomes empty.
            // If there is no options element, the reset values stay.
            formatVersion = 0;
            deviceRevision = 0;
            groupCount = 0;
            extraCount = 0;
            xmlPayload = emptyTextA;
            timeoutMs = 0;
            pidData = emptyTextA;
            pidSecondary = emptyTextA;
            authMode = null;
            allowText = true;
            extraTxt = emptyTextA;
            Document document = null;
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            try {
                document = documentBuilderFactory.newDocumentBuilder().parse(new InputSource(new StringReader(result)));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (document != null) {
                NodeList optionsList = document.getElementsByTagName(org.apache.xpath.l.e.k(""));
                if (optionsList != null && optionsList.getLength() > 0) {
                    Element option = (Element) optionsList.item(0);
                    if (option.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                        // DOM getAttribute returns an empty string for a missing attribute, so the
                        // empty-string test is the one that picks the default.
                        if (option.getAttribute(org.apache.xpath.l.e.k("")) != null) {
                            if (!option.getAttribute(org.apache.xml.security.signature.n.k_11("")).equals("")) {
                                formatVersion = Integer.parseInt(option.getAttribute(org.apache.xpath.l.e.k("")));
                            } else {
                                formatVersion = 1;
                            }
                        } else {
                            formatVersion = 1;
                        }
                    } else {
                        // Example: with no version attribute formatVersion becomes 1, and a value
                        // of "2" gives 2.
                        formatVersion = 1;
                    }

                    if (option.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                        if (option.getAttribute(org.apache.xpath.l.e.k("")) != null) {
                            if (!option.getAttribute(org.apache.xml.security.signature.n.k_11("")).equals("")) {
                                deviceRevision = Integer.parseInt(option.getAttribute(org.apache.xpath.l.e.k("")));
                            } else {
                                deviceRevision = 0;
                            }
                        } else {
                            deviceRevision = 0;
                        }
                    } else {
                        deviceRevision = 0;
                    }
                    if (option.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                        if (option.getAttribute(org.apache.xpath.l.e.k("")) != null) {
                            if (!option.getAttribute(org.apache.xml.security.signature.n.k_11("")).equals("")) {
                                groupCount = Integer.parseInt(option.getAttribute(org.apache.xpath.l.e.k("")));
                            } else {
                                groupCount = 0;
                            }
                        } else {
                            groupCount = 0;
                        }
                    } else {
                        groupCount = 0;
                    }
                    if (option.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                        if (option.getAttribute(org.apache.xpath.l.e.k("")) != null) {
                            if (!option.getAttribute(org.apache.xml.security.signature.n.k_11("")).equals("")) {
                                extraCount = Integer.parseInt(option.getAttribute(org.apache.xpath.l.e.k("")));
                            } else {
                                extraCount = 0;
                            }
                        } else {
                            extraCount = 0;
                        }
                    } else {
                        extraCount = 0;
                    }

                    if (option.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                        if (option.getAttribute(org.apache.xpath.l.e.k("")) != null) {
                            if (!option.getAttribute(org.apache.xml.security.signature.n.k_11("")).equals("")) {
                                timeoutMs = Integer.parseInt(option.getAttribute(org.apache.xpath.l.e.k("")));
                            } else {
                                timeoutMs = 5000;
                            }
                        } else {
                            timeoutMs = 5000;
                        }
                    } else {
                        timeoutMs = 5000;
                    }

                    // For these two values the presence and null tests are combined. When the
                    // attribute is absent, the value keeps its empty reset value.
                    if (option.hasAttribute(org.apache.xml.security.signature.n.k_11(""))
                            && option.getAttribute(org.apache.xpath.l.e.k("")) != null) {
                        if (!option.getAttribute(org.apache.xml.security.signature.n.k_11("")).equals("")) {
                            pidData = option.getAttribute(org.apache.xpath.l.e.k(""));
                        } else {
                            pidData = "";
                        }
                    }

                    if (option.hasAttribute(org.apache.xml.security.signature.n.k_11(""))
                            && option.getAttribute(org.apache.xpath.l.e.k("")) != null) {
                        if (!option.getAttribute(org.apache.xml.security.signature.n.k_11("")).equals("")) {
                            pidSecondary = option.getAttribute(org.apache.xpath.l.e.k(""));
                        } else {
                            pidSecondary = "";
                        }
                    }

                    if (option.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                        if (option.getAttribute(org.apache.xpath.l.e.k("")) != null) {
                            if (!option.getAttribute(org.apache.xml.security.signature.n.k_11("")).equals("")) {
                                authMode = option.getAttribute(org.apache.xpath.l.e.k(""));
                            } else {
                                authMode = emptyTextA;
                            }
                        } else {
                            authMode = emptyTextA;
                        }
                    } else {
                        authMode = emptyTextA;
                    }

                    if (option.hasAttribute("")) {
                        if (option.getAttribute("") != null) {
                            if (!option.getAttribute("").equals(emptyTextA)) {
                                // Only the value 1 turns allowText off. A value of 0, 2 or any
                                // other number keeps it on, and non-numeric text throws.
                                int allow = Integer.parseInt(option.getAttribute(""));
                                if (allow != 0) {
                                    if (allow == 1) {
                                        allowText = false;
                                    } else {
                                        allowText = true;
                                    }
                                } else {
                                    allowText = true;
                                }
                            } else {
                                allowText = true;
                            }
                        } else {
                            allowText = true;
                        }
                    } else {
                        allowText = true;
                    }

                    if (option.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                        if (option.getAttribute(org.apache.xpath.l.e.k("")) != null) {
                            if (!option.getAttribute(org.apache.xml.security.signature.n.k_11("")).equals("")) {
                                extraTxt = option.getAttribute(org.apache.xpath.l.e.k(""));
                            } else {
                                extraTxt = "";
                            }
                        } else {
                            extraTxt = "";
                        }
                    } else {
                        extraTxt = "";
                    }
                }
            }
            // Both markers must occur after position 0. The payload runs from the first start
            // marker to 7 characters past where the last end marker begins. Example: a start
            // marker at 10 and an end marker at 90 give substring(10, 97).
            if (result.indexOf(org.apache.xml.security.signature.n.k_11("")) > 0 && result.indexOf(org.apache.xpath.l.e.k("")) > 0) {
                int start = result.indexOf(org.apache.xml.security.signature.n.k_11(""));
                int end = result.lastIndexOf(org.apache.xpath.l.e.k("")) + 7;
                xmlPayload = result.substring(start, end);
                try {
                    // If the payload fails to parse, what 10 is sent and authData keeps the value
                    // from any earlier call.
                    authData = parseAuthXml(xmlPayload);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = emptyTextA;
                    regsdk.sendMessage(msg);
                }
            }
        } catch (Exception xmlException) {
            xmlException.printStackTrace();
        }
    }

    /**
     * Returns the whole private file named ln plus the trimmed name, with line breaks removed, or
     * null when the file does not exist. A read error, or a null name, sends what 10 with the
     * exception text and also returns null.
     */
    private String readFileContents(String ln, String name) {
        String contents = null;
        try {
            if (getFileStreamPath(ln + name.trim()).exists()) {
                FileInputStream inputStream = openFileInput(ln + name.trim());
                if (inputStream != null) {
                    InputStreamReader isr = new InputStreamReader(inputStream);
                    BufferedReader reader = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();
                    String receiveString = "";
                    while ((receiveString = reader.readLine()) != null) {
                        sb.append(receiveString);
                    }
                    inputStream.close();
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 10;
            msg.obj = (org.apache.xml.security.signature.n.k_11("") + e.getMessage() + org.apache.xpath.l.e.k(""));
            regsdk.sendMessage(msg);
        }
        return contents;
    }

    /**
     * Asks the connectivity service for the active network, stores whether one exists and is
     * connected in networkOnline, and returns the same value.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(org.apache.xpath.l.e.k(""));
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        networkOnline = (activeNetwork != null && activeNetwork.isConnected());
        return networkOnline;
    }

    /**
     * Parses the certificate and tests whether the current time, formatted and parsed back with a
     * fixed pattern, comes before notAfter. The round trip drops any fields the pattern leaves
     * out; a pattern without seconds, for example, would move now back to the start of the minute.
     * Only certificate, provider and parse exceptions are caught and give false.
     */
    private boolean isCertNotExpired(byte[] certBytes) {
        boolean isNotExpired = false;
        try {
            InputStream inputcert = new ByteArrayInputStream(certBytes);
            CertificateFactory cf = CertificateFactory.getInstance(emptyTextC, emptyTextB);
            X509Certificate x509cert = (X509Certificate) cf.generateCertificate(inputcert);
            Date expiryDate = x509cert.getNotAfter();
            Calendar cl24h = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat(org.apache.xml.security.signature.n.k_11(""), Locale.US);
            String datestring24h = sdf.format(cl24h.getTime());
            Date date24h = sdf.parse(datestring24h);
            isNotExpired = date24h.before(expiryDate);
        } catch (CertificateException | NoSuchProviderException | ParseException e) {
            e.printStackTrace();
        }
        return isNotExpired;
    }

    /**
     * Signs each captured template, collects the signed templates into the auth input, hashes the
     * device descriptors, and passes everything to AuthDataBuilder.build along with the
     * certificate chosen by authMode. It returns null after sending what 10 when that certificate
     * is missing or expired or authMode matches nothing, and returns null on any exception in the
     * second stage.
     */
    private in.gov.valberio.auth.device.model.RequestData buildAuthData(List<TemplateData> templateDataList) {
        try {
            in.gov.valberio.auth.device.model.RequestData returnValue = null;
            AuthDataBuilder builder = new AuthDataBuilder();
            in.gov.valberio.auth.device.model.AuthInput ai = new in.gov.valberio.auth.device.model.AuthInput();
            List<in.gov.valberio.auth.device.model.BiometricData> biometrics = new ArrayList<in.gov.valberio.auth.device.model.BiometricData>();
            int templateCount = templateDataList.size();
            try {
                byte[] templateData;
                String templateName;
                // templateCount is taken before this loop, so it counts every input template,
                // including any that is left out because its signature came back null. An
                // exception stops the loop but keeps the templates already added.
                for (int i = 0; i < templateDataList.size(); i++) {
                    templateData = templateDataList.get(i).getTemplateBytes();
                    templateName = templateDataList.get(i).getTemplateId();
                    byte[] signature = null;
                    // The alternate key signs when authMode equals the compared value, and the
                    // main key signs otherwise. Both use the same salt and session key.
                    if (authMode.equals(org.apache.xml.security.signature.n.k_11(""))) {
                        signature = signPayload(templateData, altPrivateKey, sessionSalt, sessionKey);
                    } else {
                        signature = signPayload(templateData, privateKey, sessionSalt, sessionKey);
                    }
                    if (signature != null) {
                        // The template id is mapped to a BiometricPosition, and the type is always
                        // BioMetricType.J. setBiometrics receives the same growing list each time.
                        in.gov.valberio.auth.device.model.BiometricData bio = new in.gov.valberio.auth.device.model.BiometricData(BiometricPosition.fromValue(templateName), BioMetricType.J, signature, templateData);
                        biometrics.add(bio);
                        ai.setBiometrics(biometrics);
                    }
                }
            } catch (Exception e20) {
                e20.printStackTrace();
            }
            try {
                try {
                    String key = new String(sessionKey);
                    String devId = deviceSerial;
                    // Falls back to the capture state's device id when no serial has been read.
                    if (devId.length() == 0) {
                        devId = currentStatus.getDeviceId();
                    }

                    // The serial bytes are copied into a 16-byte array and positions 9 to 15 are
                    // then zeroed, so only the first 9 bytes of the serial affect the hash. A
                    // serial longer than 16 bytes makes arraycopy throw. Example: ABCDEFGHIJK
                    // keeps ABCDEFGHI followed by seven zeros.
                    byte[] deviceIdSalt = new byte[16];
                    byte[] b = devId.getBytes();
                    System.arraycopy(b, 0, deviceIdSalt, 0, b.length);
                    // salt bytes (placeholder values)
                    deviceIdSalt[12] = 0;
                    deviceIdSalt[14] = 0;
                    deviceIdSalt[10] = 0;
                    deviceIdSalt[13] = 0;
                    deviceIdSalt[15] = 0;
                    deviceIdSalt[11] = 0;
                    deviceIdSalt[9] = 0;

                    // The digest of the 16 bytes is hex-encoded and then upper-cased before it
                    // joins the string. Changing the case would change the bytes hashed next and
                    // therefore the result.
                    String deviceIdSaltString = Hex.toHexString(MessageDigest.getInstance(org.apache.xpath.l.e.k("")).digest(deviceIdSalt));
                    // The string is built in the order make, model, firmware, session key text,
                    // deviceId, then the hex digest. Its digest, encoded as no-wrap Base64,
                    // becomes fdc, which is passed to the builder.
                    String macString = deviceMake + deviceModel + deviceFirmware + key + deviceId + deviceIdSaltString.toUpperCase();
                    byte[] macBytes = macString.getBytes(emptyTextA);
                    byte[] macHash = MessageDigest.getInstance(org.apache.xml.security.signature.n.k_11("")).digest(macBytes);
                    String fdc = Base64.encodeToString(macHash, Base64.NO_WRAP);
                    String mode = authMode;
                    int modeIndex = -1;
                    switch (mode.hashCode()) {
                        case 80:
                            if (mode.equals("")) {
                                modeIndex = 1;
                            }
                            break;
                        case 83:
                            if (mode.equals(org.apache.xpath.l.e.k(""))) {
                                modeIndex = 0;
                            }
                            break;
                        case 2560:
                            if (mode.equals(org.apache.xml.security.signature.n.k_11(""))) {
                                modeIndex = 2;
                            }
                            break;
                        default:
                            break;
                    }
                    switch (modeIndex) {
                        case 0: {
                            if (primaryCert != null) {
                                if (isCertNotExpired(primaryCert)) {
                                    returnValue = builder.build(ai, primaryCert, false, sessionSalt,
                                            xmlPayload, authData, fdc, templateCount, pidData, pidSecondary, allowText, extraTxt);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 10;
                                    msg.obj = "";
                                    regsdk.sendMessage(msg);
                                    return null;
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 10;
                                msg.obj = "";
                                regsdk.sendMessage(msg);
                                return null;
                            }
                        }
                        break;
                        case 1: {
                            if (secondaryCert != null) {
                                if (isCertNotExpired(secondaryCert)) {
                                    returnValue = builder.build(ai, secondaryCert, false, sessionSalt,
                                            xmlPayload, authData, fdc, templateCount, pidData, pidSecondary, allowText, extraTxt);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 10;
                                    msg.obj = "";
                                    regsdk.sendMessage(msg);
                                    return null;
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 10;
                                msg.obj = "";
                                regsdk.sendMessage(msg);
                                return null;
                            }
                        }
                        break;
                        case 2: {
                            if (tertiaryCert != null) {
                                if (isCertNotExpired(tertiaryCert)) {
                                    returnValue = builder.build(ai, tertiaryCert, false, sessionSalt,
                                            xmlPayload, authData, fdc, templateCount, pidData, pidSecondary, allowText, extraTxt);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 10;
                                    msg.obj = "";
                                    regsdk.sendMessage(msg);
                                    return null;
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 10;
                                msg.obj = "";
                                regsdk.sendMessage(msg);
                                return null;
                            }
                        }
                        break;
                        default:
                            Message msg = new Message();
                            msg.what = 10;
                            msg.obj = "";
                            regsdk.sendMessage(msg);
                            return null;
                    }
                    return returnValue;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } catch (Exception e20) {
                e20.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the request payload into an AuthInfo: the transaction id from the first auth element,
     * then optional demographic, demographic-field and option parts, each read from the first
     * matching descendant. Missing attributes become null fields and missing children become null
     * parts, and a missing auth element gives null. Any failure is rethrown as a plain Exception
     * carrying only the message.
     */
    private static in.gov.valberio.auth.device.helper.AuthInfo parseAuthXml(String authXml) throws Exception {
        try {
            in.gov.valberio.auth.device.helper.AuthInfo authInfo = new in.gov.valberio.auth.device.helper.AuthInfo();
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            InputSource inputSource = new InputSource(new StringReader(authXml));
            Document document = documentBuilder.parse(inputSource);
            if (document != null) {
                NodeList authNodeList = document.getElementsByTagName(org.apache.xml.security.signature.n.k_11(""));
                // getElementsByTagName does not return null, so the checks that decide the outcome
                // are the item(0) null test and the length tests below.
                if (authNodeList != null) {
                    Element authNode = (Element) authNodeList.item(0);
                    if (authNode != null) {
                        if (authNode.hasAttribute("")) {
                            authInfo.setTxnId(authNode.getAttribute(""));
                        } else {
                            authInfo.setTxnId(null);
                        }
                        NodeList demographicNodeList = authNode.getElementsByTagName(org.apache.xpath.l.e.k(""));
                        if (demographicNodeList != null) {
                            if (demographicNodeList.getLength() > 0) {
                                Element demographicNode = (Element) demographicNodeList.item(0);
                                if (demographicNode != null) {
                                    in.gov.valberio.auth.device.helper.DemographicData demographicData = new in.gov.valberio.auth.device.helper.DemographicData();
                                    if (demographicNode.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                                        // Gender.valueOf throws for text that is not the name of a
                                        // Gender constant, and such a throw aborts the whole parse
                                        // through the catch at the end.
                                        demographicData.setMatchingStrategy(MatchingStrategy.fromValue(demographicNode.getAttribute(org.apache.xpath.l.e.k(""))));
                                    } else {
                                        demographicData.setMatchingStrategy(null);
                                    }
                                    if (demographicNode.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                                        demographicData.setLocalName(demographicNode.getAttribute(org.apache.xpath.l.e.k("")));
                                    } else {
                                        demographicData.setLocalName(null);
                                    }
                                    if (demographicNode.hasAttribute("")) {
                                        demographicData.setDob(demographicNode.getAttribute(""));
                                    } else {
                                        demographicData.setDob(null);
                                    }
                                    if (demographicNode.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                                        demographicData.setYearOfBirth(demographicNode.getAttribute(org.apache.xpath.l.e.k("")));
                                    } else {
                                        demographicData.setYearOfBirth(null);
                                    }
                                    if (demographicNode.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                                        demographicData.setPincode(demographicNode.getAttribute(org.apache.xpath.l.e.k("")));
                                    } else {
                                        demographicData.setPincode(null);
                                    }
                                    if (demographicNode.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                                        demographicData.setGender(Gender.valueOf(demographicNode.getAttribute(org.apache.xpath.l.e.k(""))));
                                    } else {
                                        demographicData.setGender(null);
                                    }
                                    if (demographicNode.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                                        demographicData.setAddress(demographicNode.getAttribute(org.apache.xpath.l.e.k("")));
                                    } else {
                                        demographicData.setAddress(null);
                                    }
                                    if (demographicNode.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                                        demographicData.setLocalAddress(demographicNode.getAttribute(org.apache.xpath.l.e.k("")));
                                    } else {
                                        demographicData.setLocalAddress(null);
                                    }
                                    if (demographicNode.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                                        demographicData.setName(demographicNode.getAttribute(org.apache.xpath.l.e.k("")));
                                    } else {
                                        demographicData.setName(null);
                                    }
                                    if (demographicNode.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                                        demographicData.setPhone(demographicNode.getAttribute(org.apache.xpath.l.e.k("")));
                                    } else {
                                        demographicData.setPhone(null);
                                    }
                                    if (demographicNode.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                                        demographicData.setEmail(demographicNode.getAttribute(org.apache.xpath.l.e.k("")));
                                    } else {
                                        demographicData.setEmail(null);
                                    }
                                    authInfo.setDemographicData(demographicData);
                                } else {
                                    authInfo.setDemographicData(null);
                                }
                            } else {
                                authInfo.setDemographicData(null);
                            }
                        } else {
                            authInfo.setDemographicData(null);
                        }
                        // This second demographic block is parsed independently of the first, so
                        // both parts, either one, or neither may end up set.
                        NodeList demographicSubDataNodeList = authNode.getElementsByTagName(org.apache.xml.security.signature.n.k_11(""));
                        if (demographicSubDataNodeList != null) {
                            if (demographicSubDataNodeList.getLength() > 0) {
                                Element demographicSubDataNode = (Element) demographicSubDataNodeList.item(0);
                                if (demographicSubDataNode != null) {
                                    in.gov.valberio.auth.device.helper.DemographicFields demographicFields = new in.gov.valberio.auth.device.helper.DemographicFields();
                                    if (demographicSubDataNode.hasAttribute(org.apache.xpath.l.e.k(""))) {
                                        demographicFields.setMatchingStrategy(MatchingStrategy.fromValue(demographicSubDataNode.getAttribute(org.apache.xml.security.signature.n.k_11(""))));
                                    } else {
                                        demographicFields.setMatchingStrategy(null);
                                    }
                                    if (demographicSubDataNode.hasAttribute(org.apache.xpath.l.e.k(""))) {
                                        demographicFields.setLocalName(demographicSubDataNode.getAttribute(org.apache.xml.security.signature.n.k_11("")));
                                    } else {
                                        demographicFields.setLocalName(null);
                                    }
                                    if (demographicSubDataNode.hasAttribute(org.apache.xpath.l.e.k(""))) {
                                        demographicFields.setAddress(demographicSubDataNode.getAttribute(org.apache.xml.security.signature.n.k_11("")));
                                    } else {
                                        demographicFields.setAddress(null);
                                    }
                                    if (demographicSubDataNode.hasAttribute(org.apache.xpath.l.e.k(""))) {
                                        demographicFields.setPhone(demographicSubDataNode.getAttribute(org.apache.xml.security.signature.n.k_11("")));
                                    } else {
                                        demographicFields.setPhone(null);
                                    }
                                    if (demographicSubDataNode.hasAttribute(org.apache.xpath.l.e.k(""))) {
                                        demographicFields.setPincode(demographicSubDataNode.getAttribute(org.apache.xml.security.signature.n.k_11("")));
                                    } else {
                                        demographicFields.setPincode(null);
                                    }
                                    if (demographicSubDataNode.hasAttribute(org.apache.xpath.l.e.k(""))) {
                                        demographicFields.setDob(demographicSubDataNode.getAttribute(org.apache.xml.security.signature.n.k_11("")));
                                    } else {
                                        demographicFields.setDob(null);
                                    }
                                    if (demographicSubDataNode.hasAttribute(org.apache.xpath.l.e.k(""))) {
                                        demographicFields.setEmail(demographicSubDataNode.getAttribute(org.apache.xml.security.signature.n.k_11("")));
                                    } else {
                                        demographicFields.setEmail(null);
                                    }
                                    if (demographicSubDataNode.hasAttribute(org.apache.xpath.l.e.k(""))) {
                                        demographicFields.setName(demographicSubDataNode.getAttribute(org.apache.xml.security.signature.n.k_11("")));
                                    } else {
                                        demographicFields.setName(null);
                                    }
                                    if (demographicSubDataNode.hasAttribute(org.apache.xpath.l.e.k(""))) {
                                        demographicFields.setLocalCity(demographicSubDataNode.getAttribute(org.apache.xml.security.signature.n.k_11("")));
                                    } else {
                                        demographicFields.setLocalCity(null);
                                    }
                                    if (demographicSubDataNode.hasAttribute(org.apache.xpath.l.e.k(""))) {
                                        demographicFields.setLandmark(demographicSubDataNode.getAttribute(org.apache.xml.security.signature.n.k_11("")));
                                    } else {
                                        demographicFields.setLandmark(null);
                                    }
                                    if (demographicSubDataNode.hasAttribute(org.apache.xpath.l.e.k(""))) {
                                        // In this block gender stays a plain string instead of the
                                        // Gender enum used in the first block.
                                        demographicFields.setGender(demographicSubDataNode.getAttribute(org.apache.xml.security.signature.n.k_11("")));
                                    } else {
                                        demographicFields.setGender(null);
                                    }
                                    if (demographicSubDataNode.hasAttribute(org.apache.xpath.l.e.k(""))) {
                                        demographicFields.setLocalAddress(demographicSubDataNode.getAttribute(org.apache.xml.security.signature.n.k_11("")));
                                    } else {
                                        demographicFields.setLocalAddress(null);
                                    }
                                    if (demographicSubDataNode.hasAttribute(org.apache.xpath.l.e.k(""))) {
                                        demographicFields.setYearOfBirth(demographicSubDataNode.getAttribute(org.apache.xml.security.signature.n.k_11("")));
                                    } else {
                                        demographicFields.setYearOfBirth(null);
                                    }
                                    authInfo.setDemographicFields(demographicFields);
                                } else {
                                    authInfo.setDemographicFields(null);
                                }
                            } else {
                                authInfo.setDemographicFields(null);
                            }
                        } else {
                            authInfo.setDemographicFields(null);
                        }
                        // The options part records matching strategy, ref, locale, language and
                        // uid, each null when its attribute is absent.
                        NodeList requestOptionsNodeList = authNode.getElementsByTagName(org.apache.xpath.l.e.k(""));
                        if (requestOptionsNodeList != null) {
                            if (requestOptionsNodeList.getLength() > 0) {
                                Element requestOptionsNode = (Element) requestOptionsNodeList.item(0);
                                if (requestOptionsNode != null) {
                                    in.gov.valberio.auth.device.helper.RequestOptions requestOptions = new in.gov.valberio.auth.device.helper.RequestOptions();
                                    if (requestOptionsNode.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                                        requestOptions.setMatchingStrategy(MatchingStrategy.fromValue(requestOptionsNode.getAttribute(org.apache.xpath.l.e.k(""))));
                                    } else {
                                        requestOptions.setMatchingStrategy(null);
                                    }
                                    if (requestOptionsNode.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                                        requestOptions.setRef(requestOptionsNode.getAttribute(org.apache.xpath.l.e.k("")));
                                    } else {
                                        requestOptions.setRef(null);
                                    }
                                    if (requestOptionsNode.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                                        requestOptions.setLocale(requestOptionsNode.getAttribute(org.apache.xpath.l.e.k("")));
                                    } else {
                                        requestOptions.setLocale(null);
                                    }
                                    if (requestOptionsNode.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                                        requestOptions.setLanguage(requestOptionsNode.getAttribute(org.apache.xpath.l.e.k("")));
                                    } else {
                                        requestOptions.setLanguage(null);
                                    }
                                    if (requestOptionsNode.hasAttribute(org.apache.xml.security.signature.n.k_11(""))) {
                                        requestOptions.setUid(requestOptionsNode.getAttribute(org.apache.xpath.l.e.k("")));
                                    } else {
                                        requestOptions.setUid(null);
                                    }
                                    authInfo.setOptions(requestOptions);
                                } else {
                                    authInfo.setOptions(null);
                                }
                            } else {
                                authInfo.setOptions(null);
                            }
                        } else {
                            authInfo.setOptions(null);
                        }
                    } else {
                        authInfo = null;
                    }
                } else {
                    authInfo = null;
                }
            } else {
                authInfo = null;
            }
            return authInfo;
        } catch (Exception e) {
            // The rethrow keeps only the message text, so callers lose the original exception type
            // and stack.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Builds a reply from the saved certificates with no new templates and sends it in a bundle as
     * message what 2. When buildSavedAuthData returns null, nothing more is sent here, because
     * that method has already sent its what 10 message.
     */
    public void sendAuthResult() {
        try {
            CaptureResult data = new CaptureResult();
            data.setFinished(true);
            data.setTitle("");
            data.setMessage("");
            data.setDetails("");
            in.gov.valberio.auth.device.model.RequestData authData = buildSavedAuthData();
            String responseXml = null;
            if (authData != null) {
                responseXml = buildAuthXml(data, authData);
                Bundle b = new Bundle();
                b.putString(org.apache.xml.security.signature.n.k_11(""), responseXml);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = b;
                regsdk.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hashes the payload, fills a buffer with the hash, the salt and the session key text, and
     * signs the buffer with the given key using a fixed signature algorithm. The buffer holds the
     * salt length plus 68 bytes. Example: a 20-character salt and a 36-byte key fill 32 + 20 + 36
     * = 88 bytes exactly, while a shorter key leaves trailing zeros that are signed too.
     */
    private byte[] signPayload(byte[] payload, PrivateKey privateKey, String sessionSalt, byte[] sessionKeyBytes) {
        byte[] dataSignature = null;
        try {
            String key = new String(trimTrailingZeros(sessionKeyBytes));
            byte[] sha256hash = MessageDigest.getInstance(org.apache.xml.security.signature.n.k_11("")).digest(payload);
            Signature sig = Signature.getInstance(org.apache.xpath.l.e.k(""));
            sig.initSign(privateKey);
            // hash (32 bytes) + salt + session key, in a buffer sized for a 36-byte key
            byte[] dataToBeSigned = new byte[sessionSalt.length() + 68];
            byte[] sessionBytes = key.getBytes();
            byte[] saltBytes = sessionSalt.getBytes();
            System.arraycopy(sha256hash, 0, dataToBeSigned, 0, 32);
            System.arraycopy(saltBytes, 0, dataToBeSigned, 32, saltBytes.length);
            System.arraycopy(sessionBytes, 0, dataToBeSigned, 32 + saltBytes.length, sessionBytes.length);
            sig.update(dataToBeSigned);
            dataSignature = sig.sign();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataSignature;
    }

    /**
     * Turns the key bytes into a string, trims it and encodes it again. trim removes every
     * character at or below a space from both ends, so, for example, K, E, Y, 0, 0 becomes KEY.
     */
    private byte[] trimTrailingZeros(byte[] input) throws UnsupportedEncodingException {
        int index = input.length - 1;
        for (int i = index; index <= 0 && input[i] == 0; i = index) {
            index = i - 1;
            input[i] = 32;
        }
        String s = new String(input).trim();
        return s.getBytes(emptyTextA);
    }

    /**
     * Handles only finished captures. It tries to build signed request data from the templates and
     * sends the XML reply in a bundle as what 2. If building fails, buildAuthXml is called with
     * null, which produces placeholder content and may start an upload. An unfinished capture
     * produces no message.
     */
    public void processAuthRequest(CaptureResult captured) {
        try {
            if (captured.isFinished()) {
                in.gov.valberio.auth.device.model.RequestData authData = buildAuthData(captured.getTemplates());
                if (authData != null) {
                    String responseXml = buildAuthXml(captured, authData);
                    Bundle b = new Bundle();
                    b.putString(org.apache.xml.security.signature.n.k_11(""), responseXml);
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = b;
                    regsdk.sendMessage(msg);
                } else {
                    String responseXml = buildAuthXml(captured, null);
                    Bundle b = new Bundle();
                    b.putString(org.apache.xpath.l.e.k(""), responseXml);
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = b;
                    regsdk.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an already built bundle as what 2 when regsdk has a handler. processAuthRequest sends
     * the same message without this handler check.
     */
    void sendResultBundle(Bundle b) {
        try {
            if (regsdk.getHandler() != null) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = b;
                regsdk.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Assembles the reply document: a result element with title, details, the two version numbers
     * and the template count; a data element with the Base64 body or a placeholder; the elements
     * held in skey and hmac; and a device info element with an additional-info list. It returns
     * the serialised text with a fixed pattern removed, or null on any exception.
     */
    private String buildAuthXml(CaptureResult captured, in.gov.valberio.auth.device.model.RequestData authData) {
        String returnXml = null;
        try {
            new StringBuilder();
            new StringBuilder();
            // The session key text is built first, so a null sessionKey fails before any element
            // is created, and the method returns null.
            String key = new String(sessionKey);
            String cert = "";
            // The alternate certificate is used when authMode equals the compared value, mirroring
            // the key choice in buildAuthData, so the certificate sent pairs with the key that
            // signed.
            if (authMode.equals(org.apache.xpath.l.e.k("")))
                cert = Base64.encodeToString(altCertBytes, Base64.NO_WRAP);
            else
                cert = Base64.encodeToString(certBytes, Base64.NO_WRAP);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.newDocument();
            document.setXmlStandalone(true);
            Element root = document.createElement(org.apache.xml.security.signature.n.k_11(""));
            document.appendChild(root);
            Element result = document.createElement(org.apache.xpath.l.e.k(""));
            root.appendChild(result);
            Attr attr = document.createAttribute(org.apache.xml.security.signature.n.k_11(""));
            // An empty title is replaced by a fixed default, while empty details stay empty.
            attr.setValue(captured.getTitle().equals("") ? org.apache.xpath.l.e.k("") : captured.getTitle());
            result.setAttributeNode(attr);
            attr = document.createAttribute(org.apache.xml.security.signature.n.k_11(""));
            attr.setValue(captured.getDetails().equals("") ? "" : captured.getDetails());
            result.setAttributeNode(attr);
            attr = document.createAttribute(org.apache.xpath.l.e.k(""));
            attr.setValue(String.valueOf(formatVersion));
            result.setAttributeNode(attr);
            attr = document.createAttribute(org.apache.xml.security.signature.n.k_11(""));
            attr.setValue(String.valueOf(deviceRevision));
            result.setAttributeNode(attr);
            attr = document.createAttribute(org.apache.xpath.l.e.k(""));
            // The count comes from the capture's template list, not from how many templates were
            // actually signed.
            attr.setValue(String.valueOf(captured.getTemplates().size()));
            result.setAttributeNode(attr);
            // The extra attributes are added only when the options gave a positive count.
            if (extraCount > 0) {
                attr = document.createAttribute(org.apache.xml.security.signature.n.k_11(""));
                attr.setValue("".substring(0, "".length() - 1));
                result.setAttributeNode(attr);
                attr = document.createAttribute(org.apache.xpath.l.e.k(""));
                attr.setValue("".substring(0, "".length() - 1));
                result.setAttributeNode(attr);
            }
            Element data = document.createElement(org.apache.xml.security.signature.n.k_11(""));
            root.appendChild(data);
            attr = document.createAttribute(emptyTextC);
            // allowText, set from the options, chooses between a fixed value and an empty value
            // for the data element's attribute.
            if (allowText) {
                attr.setValue(org.apache.xpath.l.e.k(""));
            } else {
                attr.setValue("");
            }
            data.setAttributeNode(attr);
            if (authData != null) {
                data.appendChild(document.createTextNode(Base64.encodeToString(authData.getBodyBytes(), 2)));
            } else {
                // Without request data the reply carries fixed placeholder text. If the network is
                // up, a toast is shown, uploadPending is raised, and a SendTask posts a request
                // that includes the device serial.
                data.appendChild(document.createTextNode(org.apache.xml.security.signature.n.k_11("")));
                isNetworkConnected();
                if (networkOnline) {
                    Toast.makeText(getApplicationContext(), org.apache.xpath.l.e.k(""), Toast.LENGTH_LONG).show();
                    SendTask sendTask = new SendTask(this);
                    String[] postData = new String[]{org.apache.xml.security.signature.n.k_11(""), org.apache.xpath.l.e.k(""),
                            org.apache.xml.security.signature.n.k_11(""), org.apache.xpath.l.e.k(""), "",
                            org.apache.xml.security.signature.n.k_11(""), org.apache.xpath.l.e.k(""),
                            org.apache.xml.security.signature.n.k_11(""), deviceSerial, org.apache.xpath.l.e.k(""), ""};
                    uploadPending = true;
                    sendTask.execute(new String[][]{postData});
                }
            }

            Element skey = document.createElement(org.apache.xml.security.signature.n.k_11(""));
            root.appendChild(skey);
            attr = document.createAttribute(org.apache.xpath.l.e.k(""));
            // With null request data the attribute is still attached, but no value is set on it.
            if (authData != null) {
                attr.setValue(authData.getTxnId());
            }
            skey.setAttributeNode(attr);
            if (authData != null) {
                skey.appendChild(document.createTextNode(Base64.encodeToString(authData.getHeaderBytes(), 2)));
            } else {
                skey.appendChild(document.createTextNode(org.apache.xml.security.signature.n.k_11("")));
            }

            Element hmac = document.createElement(org.apache.xpath.l.e.k(""));
            root.appendChild(hmac);
            if (authData != null) {
                hmac.appendChild(document.createTextNode(Base64.encodeToString(authData.getSignature(), 2)));
            } else {
                hmac.appendChild(document.createTextNode(org.apache.xml.security.signature.n.k_11("")));
            }

            // Device Info
            Element deviceInfo = document.createElement(org.apache.xpath.l.e.k(""));
            root.appendChild(deviceInfo);
            // The device info repeats the root attributes of buildDeviceInfoXml from the same
            // fields and adds the serial and the product id.
            attr = document.createAttribute(org.apache.xml.security.signature.n.k_11(""));
            attr.setValue(deviceMake);
            deviceInfo.setAttributeNode(attr);
            attr = document.createAttribute(org.apache.xpath.l.e.k(""));
            attr.setValue(deviceModel);
            deviceInfo.setAttributeNode(attr);
            attr = document.createAttribute(org.apache.xml.security.signature.n.k_11(""));
            attr.setValue(deviceFirmware);
            deviceInfo.setAttributeNode(attr);

            attr = document.createAttribute(org.apache.xpath.l.e.k(""));
            attr.setValue(key);
            deviceInfo.setAttributeNode(attr);
            attr = document.createAttribute(org.apache.xml.security.signature.n.k_11(""));
            attr.setValue(deviceId);
            deviceInfo.setAttributeNode(attr);
            attr = document.createAttribute(org.apache.xpath.l.e.k(""));
            attr.setValue(cert);
            deviceInfo.setAttributeNode(attr);
            attr = document.createAttribute(org.apache.xml.security.signature.n.k_11(""));
            attr.setValue(deviceSerial);
            deviceInfo.setAttributeNode(attr);
            attr = document.createAttribute(org.apache.xpath.l.e.k(""));
            attr.setValue(Integer.toString(currentMode));
            deviceInfo.setAttributeNode(attr);

            Element additionalInfo = document.createElement(org.apache.xml.security.signature.n.k_11(""));
            Element info = document.createElement(org.apache.xpath.l.e.k(""));
            Attr infoName = document.createAttribute(emptyTextC);
            infoName.setValue(org.apache.xml.security.signature.n.k_11(""));
            info.setAttributeNode(infoName);
            Attr infoValue = document.createAttribute(emptyTextC);
            infoValue.setValue(currentStatus.getDeviceId());
            info.setAttributeNode(infoValue);
            additionalInfo.appendChild(info);

            info = document.createElement(org.apache.xpath.l.e.k(""));
            infoName = document.createAttribute(emptyTextC);
            infoName.setValue(org.apache.xml.security.signature.n.k_11(""));
            info.setAttributeNode(infoName);
            infoValue = document.createAttribute(emptyTextC);
            infoValue.setValue(String.valueOf(currentMode));
            info.setAttributeNode(infoValue);
            additionalInfo.appendChild(info);

            deviceInfo.appendChild(additionalInfo);

            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            transformer.setOutputProperty("", "yes");
            StringWriter buffer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(buffer));
            // As in buildDeviceInfoXml, the first argument of replaceAll is a regular expression,
            // and each match is removed from the serialised text.
            String xml = buffer.getBuffer().toString().replaceAll(org.apache.xpath.l.e.k(""), emptyTextA);
            returnXml = xml;
        } catch (Exception ex) {
            returnXml = null;
            ex.printStackTrace();
        }
        return returnXml;
    }
}
