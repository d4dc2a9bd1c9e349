package standin.playservices;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.json.JSONObject;

/**
 * Stand-ins for the two outside parties of the integrity check: Play services' attestation, which
 * signs (RS256, with a key of its own) a statement of the nonce, the time and the device verdicts
 * set here; and Google's verify endpoint, a local HTTP server on 127.0.0.1 that answers whether a
 * posted statement carries a valid signature of that key. The system property
 * "safetynet.verify.url" points the app at it.
 */
public final class Attestation {
    private static final KeyPair KEYS = keys();
    public static volatile boolean ctsProfileMatch = true;
    public static volatile boolean basicIntegrity = true;

    private Attestation() {
    }

    private static KeyPair keys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sign(byte[] nonce) {
        try {
            Base64.Encoder url = Base64.getUrlEncoder().withoutPadding();
            // The header names only the algorithm, unlike Play services, whose header also carries
            // the signing certificate chain (x5c).
            String header = url.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8));
            // Only these four claims are signed; the real statement also names the app package and
            // its signing certificate digests.
            String payload = url.encodeToString(new JSONObject()
                    .put("nonce", Base64.getEncoder().encodeToString(nonce))
                    .put("timestampMs", System.currentTimeMillis())
                    .put("ctsProfileMatch", ctsProfileMatch)
                    .put("basicIntegrity", basicIntegrity)
                    .toString().getBytes(StandardCharsets.UTF_8));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(KEYS.getPrivate());
            signature.update((header + "." + payload).getBytes(StandardCharsets.US_ASCII));
            return header + "." + payload + "." + url.encodeToString(signature.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean isValid(String jws) {
        try {
            String[] parts = jws.split("\\.");
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(KEYS.getPublic());
            signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            return signature.verify(Base64.getUrlDecoder().decode(parts[2]));
        } catch (Exception e) {
            return false;
        }
    }

    /** Starts the verify endpoint and points the app's verify call at it; close it when done. */
    public static HttpServer startVerifyEndpoint() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The key query parameter is ignored here, whereas Google's verify endpoint rejects a
        // request without a valid API key.
        server.createContext("/verify", exchange -> {
            int status = 200;
            byte[] reply;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                String jws = new JSONObject(body.toString("UTF-8")).getString("signedAttestation");
                reply = new JSONObject().put("isValidSignature", isValid(jws)).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 400;
                reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty("safetynet.verify.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/verify?key=");
        return server;
    }
}
