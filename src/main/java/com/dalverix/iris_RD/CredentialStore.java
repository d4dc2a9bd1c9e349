/*
 * Properties files in the app's files directory, one per device serial and alias, hold the
 * credentials as base64 text. load and save replace the in-memory set that the getters read, so
 * the getters show whichever alias was last loaded or saved. setDeviceSerial must come first,
 * because the serial is part of the file name.
 */
package com.dalverix.iris_RD;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Properties;

// Keys of one device in the app's private storage: for each alias ("" the main key, another alias
// the alternate key) the certificate, the private key, the session key and the session id.
class CredentialStore {
    private final Context context;
    /**
     * The trimmed serial; while it is empty, all devices share the same file names.
     */
    private String deviceSerial = "";
    private Properties loaded = new Properties();

    CredentialStore(Context context) {
        this.context = context;
    }

    void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial == null ? "" : deviceSerial.trim();
    }

    private File file(String alias) {
        // Serial ABC gives credentials_ABC for the main key and credentials_ABC_x for alias x.
        return new File(context.getFilesDir(), "credentials_" + deviceSerial + (alias.isEmpty() ? "" : "_" + alias));
    }

    /**
     * A missing or unreadable file keeps the previous set and returns false. A file without cert
     * or key replaces the set but still returns false.
     */
    boolean load(String alias) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file(alias))) {
            properties.load(in);
        } catch (IOException e) {
            return false;
        }
        loaded = properties;
        return properties.getProperty("cert") != null && properties.getProperty("key") != null;
    }

    /**
     * sessionId must be non-null, because Properties rejects null values; the file is rewritten
     * whole.
     */
    void save(String alias, byte[] cert, PrivateKey privateKey, byte[] sessionKey, String sessionId) throws IOException {
        Properties properties = new Properties();
        properties.setProperty("cert", Base64.encodeToString(cert, Base64.NO_WRAP));
        properties.setProperty("key", Base64.encodeToString(privateKey.getEncoded(), Base64.NO_WRAP));
        properties.setProperty("session", Base64.encodeToString(sessionKey, Base64.NO_WRAP));
        properties.setProperty("sessionId", sessionId);
        try (OutputStream out = new FileOutputStream(file(alias))) {
            properties.store(out, null);
        }
        // loaded changes only after the write succeeds, so a failed write keeps the old set.
        loaded = properties;
    }

    String getCertBase64() {
        return loaded.getProperty("cert");
    }

    /**
     * The stored key is PKCS#8, the form that getEncoded gives for RSA private keys.
     */
    PrivateKey getPrivateKey() throws GeneralSecurityException {
        byte[] encoded = Base64.decode(loaded.getProperty("key"), Base64.NO_WRAP);
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
    }

    /**
     * Always 36 bytes: a shorter stored key is zero-padded at the end and a longer one is cut, so
     * 32 stored bytes give those 32 plus 4 zero bytes.
     */
    byte[] getSessionKey() {
        byte[] key = new byte[36];
        byte[] stored = Base64.decode(loaded.getProperty("session", ""), Base64.NO_WRAP);
        System.arraycopy(stored, 0, key, 0, Math.min(stored.length, key.length));
        return key;
    }

    String getSessionId() {
        // Empty text when the loaded set has no session id.
        return loaded.getProperty("sessionId", "");
    }
}
