/*
 * Dispatches messages on a looper thread to run an iris device service: status reports, device
 * probing and USB permission, configuration parsing, key and certificate checks, and starting or
 * finishing a capture. Each branch reads and writes static state on Iris_Device_Service
 * (currentStatus, groupCount, timeoutMs, authMode, sessionSalt, networkOnline) and calls the
 * service instance reached through the LooperThread's service field. Results leave as bundles
 * passed to sendBundleUpdate or sendResultBundle, as strings passed to sendErrorMessage, or as new
 * Messages posted to regsdk. Work that needs the network is handed to RefreshTask or SendTask
 * objects started with execute.
 */
package com.dalverix.iris_RD;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.xml.y.b.ad;

/**
 * Holds no state of its own beyond the thread reference, so every decision depends on the shared
 * static fields of Iris_Device_Service at the moment a message is handled.
 */
class DeviceMessageHandler extends Handler {

    /**
     * Final, so it is set once by the constructor; its service field provides every instance call
     * made below.
     */
    final LooperThread thread;


    @Override
    public void handleMessage(Message msg) {
        // Branches on msg.what. The codes handled are 99, 1, 2, 201, 4, 19, 21 and 5, and any
        // other code is ignored.
        switch (msg.what) {
            // Forwards the current status object to regsdk as code 1, but only when regsdk has a
            // handler and the status is active. Otherwise the message is dropped without any
            // reply.
            case 99:
                if (regsdk.getHandler() != null && Iris_Device_Service.currentStatus.isActive()) {
                    // A fresh Message is built instead of reusing msg, because the Looper owns and
                    // recycles the dispatched message after handleMessage returns.
                    msg = new Message();
                    msg.what = 1;
                    msg.obj = Iris_Device_Service.currentStatus;
                    regsdk.sendMessage(msg);
                    return;
                }
                return;
            // Status report. It refreshes certificate validity, then chooses between probing the
            // device and reporting its current state, depending on whether any device information
            // is present yet.
            case 1:
                String resultMessage;
                String authMsg;
                Bundle bundle;

                try {
                    // An InterruptedException from this pause is caught by the general catch at
                    // the end of this case and reported as a bundle.
                    Thread.sleep(10);
                    thread.service.refreshCertValidity();
                    if (regsdk.getHandler() != null) {

                        // Empty text together with an empty device id is taken to mean no device
                        // information yet, so the device is probed first. Any other combination
                        // goes to the branch that reports without probing.
                        if (Iris_Device_Service.currentStatus.getText().equals("") &&
                                Iris_Device_Service.currentStatus.getDeviceId().equals("")) {
                            // The return code picks the branch. 0 leads to a USB permission
                            // request, a positive value leads to a readiness report, -2 sends one
                            // error bundle, and any other negative value sends a bundle that also
                            // carries make, model, firmware and id.
                            int rc = thread.service.probeDevice();
                            if (rc == 0) {

                                bundle = new Bundle();
                                bundle.putString(org.apache.xml.b.f.k(""), ad.k(""));

                                // Make, model, firmware and id are joined between fixed string
                                // pieces. The same pattern is repeated in several branches below.
                                resultMessage = ad.k("") + Iris_Device_Service.deviceMake +
                                        org.apache.xml.b.f.k("") + Iris_Device_Service.deviceModel +
                                        ad.k("") + Iris_Device_Service.deviceFirmware +
                                        org.apache.xml.b.f.k("") + Iris_Device_Service.deviceId +
                                        ad.k("");
                                bundle.putString(org.apache.xml.b.f.k(""), resultMessage);
                                thread.service.sendBundleUpdate(bundle);
                                // Verbose mode is switched on only around the permission request
                                // and switched off straight after, so the two calls must stay
                                // paired.
                                regsdk.setVerbose(true);
                                // UsbManager.requestPermission returns at once and delivers its
                                // outcome through permissionIntent, so this branch ends without
                                // sending any further status.
                                thread.service.usbManager.requestPermission(thread.service.usbDevice, thread.service.permissionIntent);
                                regsdk.setVerbose(false);
                                return;
                            } else if (rc > 0) {

                                // The inner text has three possible values: ready, active and
                                // busy; ready, active and idle; or ready but not active. It is
                                // then wrapped between a fixed prefix and suffix.
                                if (Iris_Device_Service.currentStatus.isReady()) {
                                    if (Iris_Device_Service.currentStatus.isActive()) {
                                        if (regsdk.isBusy()) {
                                            resultMessage = org.apache.xml.b.f.k("");
                                        } else {
                                            resultMessage = ad.k("");
                                        }
                                    } else {
                                        resultMessage = ad.k("");
                                    }
                                    // Calling insert at index 0 on an empty builder acts like
                                    // append, so the result is prefix, then the chosen text, then
                                    // the suffix.
                                    resultMessage = new StringBuilder()
                                            .insert(0, org.apache.xml.b.f.k(""))
                                            .append(resultMessage)
                                            .append(ad.k(""))
                                            .toString();

                                    // The device info XML goes under a second key of the same
                                    // bundle, so one update carries both the status text and the
                                    // info.
                                    authMsg = thread.service.buildDeviceInfoXml();
                                    Bundle b = new Bundle();
                                    b.putString(org.apache.xml.b.f.k(""), resultMessage);
                                    b.putString(ad.k(""), authMsg);
                                    thread.service.sendBundleUpdate(b);
                                    return;

                                } else {
                                    // The return value is ignored. The code relies instead on the
                                    // static networkOnline field, which it reads on the next line.
                                    thread.service.isNetworkConnected();

                                    // The trimmed device id must be longer than 3 characters:
                                    // "ABCD" passes and "ABC" fails. The same gate guards every
                                    // online refresh in this handler.
                                    if (Iris_Device_Service.networkOnline && Iris_Device_Service.currentStatus.getDeviceId().trim().length() > 3) {
                                        bundle = new Bundle();
                                        bundle.putString(org.apache.xml.b.f.k(""), ad.k(""));
                                        resultMessage = ad.k("") + Iris_Device_Service.deviceMake +
                                                org.apache.xml.b.f.k("") + Iris_Device_Service.deviceModel +
                                                ad.k("") + Iris_Device_Service.deviceFirmware +
                                                org.apache.xml.b.f.k("") + Iris_Device_Service.deviceId +
                                                ad.k("");
                                        bundle.putString(org.apache.xml.b.f.k(""), resultMessage);
                                        thread.service.sendBundleUpdate(bundle);
                                        RefreshTask refTask = new RefreshTask(thread.service);
                                        // Starts a refresh with one row of two empty strings. Case
                                        // 2 passes authMode in the first slot and case 5 passes
                                        // statusCheck in the second.
                                        refTask.execute(new String[][]{{"", ""}});
                                    } else {
                                        // When offline or the id is too short, a single-key bundle
                                        // is sent without device details.
                                        bundle = new Bundle();
                                        String sMsg = ad.k("");
                                        bundle.putString(org.apache.xml.b.f.k(""), sMsg);
                                        thread.service.sendBundleUpdate(bundle);
                                        return;
                                    }
                                }
                            } else {
                                bundle = new Bundle();
                                // -2 is the only negative code that gets a report without the
                                // device details.
                                if (rc == -2) {
                                    resultMessage = org.apache.xml.b.f.k("");
                                    bundle.putString(ad.k(""), resultMessage);
                                    thread.service.sendBundleUpdate(bundle);
                                    return;
                                } else {
                                    resultMessage = org.apache.xml.b.f.k("");
                                    bundle.putString(ad.k(""), resultMessage);
                                    resultMessage = org.apache.xml.b.f.k("") + Iris_Device_Service.deviceMake + ad.k("") + Iris_Device_Service.deviceModel + org.apache.xml.b.f.k("") + Iris_Device_Service.deviceFirmware + ad.k("") + Iris_Device_Service.deviceId + org.apache.xml.b.f.k("");
                                    bundle.putString(ad.k(""), resultMessage);
                                    thread.service.sendBundleUpdate(bundle);
                                    return;
                                }
                            }
                        } else {
                            // Here the status already has text or an id. The same readiness report
                            // as above is built, but without probing the device.
                            if (Iris_Device_Service.currentStatus.isReady()) {
                                if (Iris_Device_Service.currentStatus.isActive()) {
                                    if (regsdk.isBusy()) {
                                        resultMessage = org.apache.xml.b.f.k("");
                                    } else {
                                        resultMessage = ad.k("");
                                    }
                                } else {
                                    resultMessage = ad.k("");
                                }
                                resultMessage = new StringBuilder()
                                        .insert(0, org.apache.xml.b.f.k(""))
                                        .append(resultMessage)
                                        .append(ad.k(""))
                                        .toString();
                                
                                authMsg = thread.service.buildDeviceInfoXml();
                                Bundle b = new Bundle();
                                b.putString(org.apache.xml.b.f.k(""), resultMessage);
                                b.putString(ad.k(""), authMsg);
                                thread.service.sendBundleUpdate(b);
                            } else {
                                // Again only the networkOnline field set by this call is used, not
                                // its return value.
                                thread.service.isNetworkConnected();
                                if (Iris_Device_Service.networkOnline &&
                                        Iris_Device_Service.currentStatus.getDeviceId().trim().length() > 3) {
                                    bundle = new Bundle();
                                    bundle.putString(org.apache.xml.b.f.k(""), "");
                                    // Code 5 carries a bundle whose single value is empty. In this
                                    // class's case 5, such a value becomes RefreshTask's second
                                    // argument.
                                    Message refreshRequest = new Message();
                                    refreshRequest.what = 5;
                                    refreshRequest.obj = bundle;
                                    Iris_Device_Service.serviceHandler.sendMessage(refreshRequest);
                                    // The thread sleeps 100 ms but does not wait for the posted
                                    // message to be handled, so the order relative to that work is
                                    // not guaranteed.
                                    Thread.sleep(100);

                                    Bundle infoBundle = new Bundle();
                                    infoBundle.putString(org.apache.xml.b.f.k(""), ad.k(""));
                                    resultMessage = ad.k("") + Iris_Device_Service.deviceMake +
                                            org.apache.xml.b.f.k("") + Iris_Device_Service.deviceModel +
                                            ad.k("") + Iris_Device_Service.deviceFirmware +
                                            org.apache.xml.b.f.k("") + Iris_Device_Service.deviceId +
                                            ad.k("");
                                    infoBundle.putString(org.apache.xml.b.f.k(""), resultMessage);
                                    thread.service.sendBundleUpdate(infoBundle);
                                    RefreshTask refTask = new RefreshTask(thread.service);
                                    refTask.execute(new String[][]{{"", ""}});
                                } else {
                                    // Unlike the probing path at 102, this offline path still
                                    // reports make, model, firmware and id.
                                    bundle = new Bundle();
                                    bundle.putString(org.apache.xml.b.f.k(""), ad.k(""));

                                    resultMessage = ad.k("") + Iris_Device_Service.deviceMake +
                                            org.apache.xml.b.f.k("") + Iris_Device_Service.deviceModel +
                                            ad.k("") + Iris_Device_Service.deviceFirmware +
                                            org.apache.xml.b.f.k("") + Iris_Device_Service.deviceId +
                                            ad.k("");
                                    bundle.putString(org.apache.xml.b.f.k(""), resultMessage);


                                    thread.service.sendBundleUpdate(bundle);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in this case becomes a bundle whose text embeds
                    // e.getMessage(). If the message is null, string concatenation renders it as
                    // "null".
                    bundle = new Bundle();
                    resultMessage = org.apache.xml.b.f.k("") + e.getMessage() + ad.k("");
                    bundle.putString(org.apache.xml.b.f.k(""), resultMessage);
                    thread.service.sendBundleUpdate(bundle);
                }
                // Only case 1 ends with break. Every other case returns directly.
                break;
            // Capture request. msg.obj is the request string, and it flows through config parsing,
            // probing, key validity, certificate checks and settings checks. It ends in a direct
            // auth result, a capture start posted to regsdk, or an error.
            case 2:

                if (regsdk.getHandler() != null) {
                    if (msg.obj == null) {
                        // A null request is normalised to an empty string, which then takes the
                        // no-config path that sets groupCount to 0.
                        msg.obj = "";
                    }

                    // A string with this prefix is answered directly from its own characters. For
                    // "ABCDEFG123rest", substring(7,10) gives "123" and substring(10) gives
                    // "rest". The string needs at least 10 characters for both calls.
                    if (((String) msg.obj).startsWith(ad.k(""))) {
                        resultMessage = org.apache.xml.b.f.k("");
                        bundle = new Bundle();
                        authMsg = new StringBuilder().insert(0, resultMessage)
                                .append(((String) msg.obj).substring(7, 10)).append(ad.k(""))
                                .append(((String) msg.obj).substring(10)).append(org.apache.xml.b.f.k("")).toString();
                        bundle.putString(ad.k(""), authMsg);
                        thread.service.sendResultBundle(bundle);
                        return;
                    }

                    final String token = (String) msg.obj;
                    // uploadDone is cleared before parsing. In this method only the empty-token
                    // branch sets it back to true, and it is checked together with stopRequested
                    // further down.
                    thread.service.uploadDone = false;

                    if (token.trim().length() > 0) {
                        // After parsing, groupCount, timeoutMs and authMode hold whatever values
                        // the parser leaves. The empty-token branch sets groupCount and timeoutMs
                        // directly instead.
                        thread.service.parseConfigXml(token.trim());
                    } else {
                        // With groupCount 0, every later gate that needs groupCount > 0 is
                        // skipped. With timeoutMs 10000, the capture parameter later works out to
                        // 10000 / 50 = 200.
                        thread.service.uploadDone = true;
                        Iris_Device_Service.groupCount = 0;
                        Iris_Device_Service.timeoutMs = 10000;
                    }

                    // The device is probed only when there is at least one group and it is not
                    // both active and ready.
                    if (!Iris_Device_Service.currentStatus.isActive() || !Iris_Device_Service.currentStatus.isReady()) {
                        if (Iris_Device_Service.groupCount > 0)
                            thread.service.probeDevice();
                    }

                    // With at least one group, an inactive device or an empty id sends one error
                    // result and stops.
                    if (!Iris_Device_Service.currentStatus.isActive() || Iris_Device_Service.currentStatus.getDeviceId().length() <= 0) {
                        if (Iris_Device_Service.groupCount > 0) {
                            bundle = new Bundle();
                            authMsg = org.apache.xml.b.f.k("");
                            bundle.putString(ad.k(""), authMsg);
                            thread.service.sendResultBundle(bundle);
                            return;
                        }
                    }

                    // authMode is normalised here because equals is called on it just below.
                    if (Iris_Device_Service.authMode == null) {
                        Iris_Device_Service.authMode = "";
                    }

                    if (!Iris_Device_Service.currentStatus.isReady()) {
                        if (Iris_Device_Service.groupCount > 0)
                            thread.service.probeDevice();
                    }
                    thread.service.refreshCertValidity();

                    // The auth mode selects which key state has to be valid
                    boolean keyValid;
                    // When authMode matches the compared string, the cancelled state counts as
                    // valid. Any other mode requires readiness.
                    if (Iris_Device_Service.authMode.equals(org.apache.xml.b.f.k(""))) {
                        keyValid = Iris_Device_Service.currentStatus.isCancelled();
                    } else {
                        keyValid = Iris_Device_Service.currentStatus.isReady();
                    }

                    // Makes one online refresh attempt, passing authMode, then re-evaluates key
                    // validity from the current status.
                    if (!keyValid && Iris_Device_Service.groupCount > 0) {
                        thread.service.isNetworkConnected();
                        if (Iris_Device_Service.networkOnline && Iris_Device_Service.currentStatus.getDeviceId().trim().length() > 3) {
                            new RefreshTask(thread.service).execute(new String[][]{{Iris_Device_Service.authMode, ""}});
                            if (Iris_Device_Service.authMode.equals(ad.k(""))) {
                                keyValid = Iris_Device_Service.currentStatus.isCancelled();
                            } else {
                                keyValid = Iris_Device_Service.currentStatus.isReady();
                            }
                        }
                    }

                    // If the key is still invalid, an online device with a usable id gets one
                    // fixed error. Otherwise the text depends on the network and the id length:
                    // trimmed length 2 gives the middle message, and exactly 3 falls to the last
                    // one.
                    if (!keyValid && Iris_Device_Service.groupCount > 0) {
                        thread.service.isNetworkConnected();
                        if (Iris_Device_Service.networkOnline && Iris_Device_Service.currentStatus.getDeviceId().trim().length() > 3) {
                            thread.service.sendErrorMessage(org.apache.xml.b.f.k(""));
                            return;
                        }
                        if (!Iris_Device_Service.networkOnline) {
                            resultMessage = ad.k("");
                        } else if (Iris_Device_Service.currentStatus.getDeviceId().trim().length() < 3) {
                            resultMessage = org.apache.xml.b.f.k("");
                        } else {
                            resultMessage = ad.k("");
                        }
                        thread.service.sendErrorMessage(resultMessage);
                        return;
                    }

                    // A stop request while uploadDone is still false ends the request with an
                    // error.
                    if (Iris_Device_Service.stopRequested && !thread.service.uploadDone) {
                        thread.service.sendErrorMessage(org.apache.xml.b.f.k(""));
                        return;
                    }

                    // When saved certificates cannot be loaded, the network is required. A
                    // SendTask is started with eleven values, of which the ninth is deviceSerial
                    // and the fifth and last are empty.
                    if (!thread.service.loadSavedCerts()) {
                        thread.service.isNetworkConnected();

                        if (!Iris_Device_Service.networkOnline) {
                            thread.service.sendErrorMessage(org.apache.xml.b.f.k(""));
                            return;
                        }

                        SendTask sendTask = new SendTask(thread.service);
                        String certPath = ad.k("");
                        String certUUID = org.apache.xml.b.f.k("");
                        String certPW = ad.k("");
                        String certFile = org.apache.xml.b.f.k("");
                        String certStaging = "";
                        String certName = ad.k("");
                        String certAlias = org.apache.xml.b.f.k("");
                        String certInstance = ad.k("");
                        String certPass = Iris_Device_Service.deviceSerial;
                        String certFileName = org.apache.xml.b.f.k("");
                        String certAssetName = "";
                        // uploadPending is set before execute is called, so it is already true
                        // when the task starts.
                        Iris_Device_Service.uploadPending = true;
                        sendTask.execute(new String[][]{{certPath, certUUID, certPW, certFile, certStaging, certName, certAlias, certInstance, certPass, certFileName, certAssetName}});
                        // An interruption of this pause is only printed. The error message below
                        // is sent either way.
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        thread.service.sendErrorMessage(ad.k(""));
                        return;
                    }

                    // Settings.Global is used from API 17 (JELLY_BEAN_MR1) and Settings.System
                    // before that. The default of 0 means a missing setting counts as not loaded,
                    // and only the value 1 marks certificates as loaded.
                    if (!thread.service.certsLoaded) {
                        int certsReady = 0;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            certsReady = Settings.Global.getInt(thread.service.getContentResolver(), ad.k(""), 0);
                        } else {
                            certsReady = Settings.System.getInt(thread.service.getContentResolver(), org.apache.xml.b.f.k(""), 0);
                        }
                        thread.service.certsLoaded = (certsReady == 1);

                        if (!thread.service.certsLoaded) {
                            thread.service.sendErrorMessage(ad.k(""));
                            return;
                        }
                    }

                    // With no groups and a token longer than 2 characters, sessionSalt is stamped
                    // and the auth result is sent directly, without any capture.
                    if (Iris_Device_Service.groupCount == 0 && token.length() > 2) {
                        // Locale.US keeps the formatted digits and names the same whatever the
                        // device locale. The replace is applied after formatting.
                        Iris_Device_Service.sessionSalt = new SimpleDateFormat(
                                org.apache.xml.b.f.k(""), Locale.US)
                                .format(thread.service.getCurrentTime())
                                .replace(ad.k(""), org.apache.xml.b.f.k(""));
                        thread.service.sendAuthResult();
                        return;
                    }
                    else if (Iris_Device_Service.groupCount > 1) {
                        // Capture parameter derived from the configured timeout
                        int captureParameter = 15000;
                        // timeoutMs 0 gives 300. Values from 5000 to 30000 give timeoutMs / 50
                        // with integer division, so 5000 gives 100, 12345 gives 246 and 30000
                        // gives 600. Any other value, such as 4999 or 40000, keeps 15000.
                        if (Iris_Device_Service.timeoutMs == 0) {
                            captureParameter = 300;
                        } else if (Iris_Device_Service.timeoutMs >= 5000 && Iris_Device_Service.timeoutMs <= 30000) {
                            captureParameter = Iris_Device_Service.timeoutMs / 50;
                        }
                        Iris_Device_Service.sessionSalt = new SimpleDateFormat(
                                ad.k(""), Locale.US)
                                .format(thread.service.getCurrentTime())
                                .replace(org.apache.xml.b.f.k(""), ad.k(""));
                        Message delayed = new Message();
                        // More than one group posts code 220, and one group posts code 200 at the
                        // end. Both carry the parameter as an autoboxed Integer.
                        delayed.what = 220;
                        delayed.obj = captureParameter;
                        regsdk.sendMessage(delayed);
                        return;
                    } else if (Iris_Device_Service.groupCount != 1 && token.trim().length() != 0) {
                        return;
                    } else {
                        // Reached when groupCount is 1 or the trimmed token is empty. After the
                        // empty-token branch, timeoutMs 10000 makes the posted parameter 200.
                        int captureParameter = 15000;
                        if (Iris_Device_Service.timeoutMs == 0) {
                            captureParameter = 300;
                        } else if (Iris_Device_Service.timeoutMs >= 5000 && Iris_Device_Service.timeoutMs <= 30000) {
                            captureParameter = Iris_Device_Service.timeoutMs / 50;
                        }
                        Iris_Device_Service.sessionSalt = new SimpleDateFormat(
                                org.apache.xml.b.f.k(""), Locale.US)
                                .format(thread.service.getCurrentTime())
                                .replace(ad.k(""), org.apache.xml.b.f.k(""));
                        msg = new Message();
                        msg.what = 200;
                        msg.obj = captureParameter;
                        regsdk.sendMessage(msg);
                        return;
                    }
                }
                return;
            // A finished capture. obj must be a CaptureResult or the cast throws. A null obj is
            // ignored.
            case 201:
                if (msg.obj != null) {
                    Iris_Device_Service.sessionSalt = new SimpleDateFormat(org.apache.xml.b.f.k(""), Locale.US)
                            .format(thread.service.getCurrentTime())
                            .replace(ad.k(""), org.apache.xml.b.f.k(""));
                    CaptureResult result = (CaptureResult) msg.obj;
                    // authMode is normalised again before processAuthRequest, just as in case 2.
                    if (Iris_Device_Service.authMode == null) {
                        Iris_Device_Service.authMode = "";
                    }
                    thread.service.processAuthRequest(result);
                    return;
                }
                return;
            // Probe on request. Only a return code of 0 triggers the paired verbose and permission
            // calls used in case 1.
            case 4:
                if (thread.service.probeDevice() == 0) {
                    regsdk.setVerbose(true);
                    thread.service.usbManager.requestPermission(thread.service.usbDevice, thread.service.permissionIntent);
                    regsdk.setVerbose(false);
                }
                return;
            // Codes 19 and 21 share the same reset.
            case 19:
            case 21:
                thread.service.resetState();
                return;
            // Refresh. deviceSerial must be longer than 2 characters, and obj must be a Bundle
            // like the one posted at 153. A missing key gives null, which is normalised to an
            // empty string.
            case 5:
                if (Iris_Device_Service.deviceSerial != null && Iris_Device_Service.deviceSerial.length() > 2) {
                    Bundle b = (Bundle) msg.obj;
                    String statusCheck = b.getString(ad.k(""));
                    if (statusCheck == null) statusCheck = "";

                    thread.service.isNetworkConnected();
                    if (Iris_Device_Service.networkOnline) {
                        RefreshTask refTask = new RefreshTask(thread.service);
                        refTask.execute(new String[][]{{"", statusCheck}});
                        return;
                    }

                    // Network unavailable
                    Message networkError = new Message();
                    // When offline, code 9 with an empty string and then code 7 with Boolean false
                    // are posted to regsdk, in that order.
                    networkError.what = 9;
                    networkError.obj = "";
                    regsdk.sendMessage(networkError);

                    Message error = new Message();
                    error.what = 7;
                    error.obj = false;
                    regsdk.sendMessage(error);
                }
                return;
            default:
                return;
        }
    }

    /**
     * The implicit super() call binds the Handler to the calling thread's Looper, so it must be
     * constructed on a thread that has one.
     */
    DeviceMessageHandler(LooperThread thread) {
        this.thread = thread;
    }

}
