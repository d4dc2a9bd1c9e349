/*
 * Builds the encrypted request data of one authentication. The caller's input becomes a protobuf
 * block that is sealed with a new AES key, and that key is wrapped for the holder of the given
 * certificate. RequestData bundles the wrapped key, the sealed block, its sealed digest and the
 * certificate's expiry code.
 */
package com.dalverix.iris_RD;

import in.gov.valberio.auth.device.helper.AuthInfo;
import in.gov.valberio.auth.device.helper.RequestConverter;
import in.gov.valberio.auth.device.model.AuthInput;
import in.gov.valberio.auth.device.model.AuthPayload;
import in.gov.valberio.auth.device.model.RequestData;
import in.gov.valberio.authentication.uid_auth_request._1.DataType;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

// Builds the PID block: the protobuf request, encrypted with a fresh session key.
// Algorithms (in both the JDK and Android): AES-256/GCM/NoPadding, with a random 12-byte IV
// written before the cipher text, for the block (Data) and for its SHA-256 digest (Hmac);
// RSA/ECB/PKCS1Padding with the certificate's public key for the session key (Skey); Skey's ci is
// the certificate's expiry as yyyyMMdd.
class AuthDataBuilder {
    /**
     * One SecureRandom serves the key generation and every IV, so each build draws fresh values.
     */
    private final SecureRandom random = new SecureRandom();

    RequestData build(AuthInput input, byte[] cert, boolean unused, String sessionSalt, String xmlPayload,
                      AuthInfo authInfo, String fdc, int count, String pid1, String pid2, boolean allowText,
                      String extra) throws GeneralSecurityException {
        // Null strings become empty before they reach RequestConverter; count is passed as its
        // decimal text, so 2 becomes "2".
        byte[] block = RequestConverter.buildProtobufRequest(input, authInfo, fdc, nonNull(pid2), nonNull(sessionSalt),
                String.valueOf(count), nonNull(pid1)).toByteArray();
        // cert must hold an X.509 certificate; anything else throws a CertificateException, which
        // is a GeneralSecurityException, out of build.
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(cert));
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256, random);
        SecretKey sessionKey = generator.generateKey();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
        // The 32-byte raw AES key is wrapped here. PKCS#1 v1.5 needs the RSA modulus to be at
        // least 11 bytes longer than the key, so at least 43 bytes; a 2048-bit key (256 bytes)
        // easily qualifies.
        byte[] skey = rsa.doFinal(sessionKey.getEncoded());
        byte[] data = encrypt(sessionKey, block);
        // The digest covers the plain block, not the cipher text, and is sealed with the same key
        // under its own IV.
        byte[] hmac = encrypt(sessionKey, MessageDigest.getInstance("SHA-256").digest(block));
        // Locale.US keeps the digits ASCII; the expiry is formatted in the device's default time
        // zone.
        String ci = new SimpleDateFormat("yyyyMMdd", Locale.US).format(certificate.getNotAfter());
        // The sealed block appears both inside the AuthPayload and as a field of its own.
        return new RequestData(AuthPayload.createEncrypted(null, data), skey, data, ci, DataType.P, hmac);
    }

    private byte[] encrypt(SecretKey key, byte[] plain) throws GeneralSecurityException {
        // A 96-bit IV, new on every call, so the same session key never seals two values under one
        // IV within a build.
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        // 128 is the tag length in bits; doFinal appends the 16-byte tag to the cipher text.
        aes.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] sealed = aes.doFinal(plain);
        // The output is the IV, then the cipher text, then the tag; a 32-byte digest gives 12 + 32
        // + 16 = 60 bytes.
        return ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
