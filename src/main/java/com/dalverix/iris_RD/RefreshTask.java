/*
 * params[0] holds the mode and the code, and null counts as empty. service.generateRsaKeys leaves
 * the public modulus, the exponent and the primes in Iris_Device_Service's static fields; this
 * task rebuilds the private key from them, sends the request through ServiceTransport, stores the
 * reply with CredentialStore and updates the service's static state. Progress and the outcome go
 * to regsdk's handler on the UI thread.
 */
package com.dalverix.iris_RD;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.RSAPrivateCrtKeySpec;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

// Registers the device's keys with the management server: makes a key pair, sends its public half
// with the device serial, the mode and the code, and keeps the certificate, session key and
// session id that come back. Reports what=9 (text) then what=7 (success).
class RefreshTask extends AsyncTask<String[], String, Boolean> {
    static final String NAMESPACE = "urn:iris-rd:management";
    static final String HOST_SETTING = "management_host";
    static final String PORT_SETTING = "management_port";
    final Iris_Device_Service service;

    RefreshTask(Iris_Device_Service service) {
        this.service = service;
    }

    /** The management server, as the settings name it. */
    static ServiceTransport transport(Iris_Device_Service service) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(service);
        // Only host and port come from settings; without them, the value that org.apache.xml.b.c.k
        // returns and 443 are used.
        return new ServiceTransport(service, settings.getString(HOST_SETTING, org.apache.xml.b.c.k("")),
                settings.getInt(PORT_SETTING, 443), "/management", 30000);
    }

    @Override
    protected Boolean doInBackground(String[]... params) {
        // Only params[0] is read, and it must hold at least two entries: the mode, then the code.
        String mode = params[0][0] == null ? "" : params[0][0];
        String code = params[0][1] == null ? "" : params[0][1];
        publishProgress(org.apache.xml.y.b.ad.k(""));
        try {
            // A false from generateRsaKeys ends the task with false before any network call.
            if (!service.generateRsaKeys()) {
                return false;
            }
            SoapObject request = new SoapObject(NAMESPACE, "RegisterDevice");
            request.addProperty("serial", Iris_Device_Service.deviceSerial);
            request.addProperty("mode", mode);
            request.addProperty("code", code);
            // The public key is sent as the base64 modulus and exponent that generateRsaKeys left.
            request.addProperty("modulus", Iris_Device_Service.modulusBase64);
            request.addProperty("exponent", Iris_Device_Service.exponentBase64);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // The SOAP action is the namespace plus the method name.
            transport(service).call(NAMESPACE + "/RegisterDevice", envelope);
            // The reply is one string of ';'-separated fields: 0 is the base64 certificate, 1 the
            // session id, 2 the base64 session key. Fewer than three fields throw, and the task
            // reports false.
            String[] reply = envelope.getResponse().toString().split(";");
            byte[] cert = Base64.decode(reply[0], Base64.NO_WRAP);
            byte[] sessionKey = Base64.decode(reply[2], Base64.NO_WRAP);
            // The private key is rebuilt from the static primes rather than kept from generation.
            PrivateKey key = privateKey();
            CredentialStore store = new CredentialStore(service);
            // The serial must be set before save, because it is part of the file name.
            store.setDeviceSerial(Iris_Device_Service.deviceSerial);
            // the alternate key is chosen and loaded as the service does (DeviceMessageHandler, openDevice)
            boolean alternate = mode.equals(org.apache.xml.b.f.k(""));
            // The main key is saved under the empty alias, the alternate key under the value of
            // org.apache.xpath.l.e.k.
            store.save(alternate ? org.apache.xpath.l.e.k("") : "", cert, key, sessionKey, reply[1]);
            // Only the main key becomes the service's live credential; its session key is read
            // back from the store, which pads or cuts it to 36 bytes.
            if (!alternate) {
                Iris_Device_Service.certBytes = cert;
                Iris_Device_Service.privateKey = key;
                Iris_Device_Service.sessionKey = store.getSessionKey();
                Iris_Device_Service.sessionId = reply[1];
                // The session id also becomes the status text.
                Iris_Device_Service.currentStatus.setText(reply[1]);
                Iris_Device_Service.currentStatus.setReady(true);
            } else {
                // The alternate key sets only the alternate fields and marks the status cancelled,
                // leaving the main credential as it was.
                Iris_Device_Service.altCertBytes = cert;
                Iris_Device_Service.altPrivateKey = key;
                Iris_Device_Service.currentStatus.setCancelled(true);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The private key of the pair generateRsaKeys made, from its primes and public exponent. */
    private static PrivateKey privateKey() throws Exception {
        // The bytes are read as unsigned big-endian magnitudes, so a leading 0x80 byte is not
        // taken as negative.
        BigInteger p = new BigInteger(1, Iris_Device_Service.primeP);
        BigInteger q = new BigInteger(1, Iris_Device_Service.primeQ);
        BigInteger e = new BigInteger(1, Base64.decode(Iris_Device_Service.exponentBase64, Base64.NO_WRAP));
        // d = e⁻¹ mod (p−1)(q−1). For p = 61, q = 53, e = 17: φ = 3120 and d = 2753, since 17 ×
        // 2753 = 46801 = 15 × 3120 + 1. modInverse throws when e shares a factor with φ.
        BigInteger d = e.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));
        // The CRT parts follow: dP = d mod (p−1), dQ = d mod (q−1), qInv = q⁻¹ mod p; in the
        // example these are 53, 49 and 38.
        return KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateCrtKeySpec(p.multiply(q), e, d, p, q,
                d.mod(p.subtract(BigInteger.ONE)), d.mod(q.subtract(BigInteger.ONE)), q.modInverse(p)));
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Runs on the UI thread; the text goes to regsdk as what=9, the same code CaptureTask uses
        // for status text.
        Message msg = new Message();
        msg.what = 9;
        msg.obj = values[0];
        regsdk.sendMessage(msg);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // The Boolean goes as obj with what=7 whether it is true or false, so the receiver must
        // check its value.
        Message msg = new Message();
        msg.what = 7;
        msg.obj = success;
        regsdk.sendMessage(msg);
    }
}
