package standin.management;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Stand-in for the provider's management server, which these machines cannot reach: a SOAP 1.1
 * service over HTTPS on 127.0.0.1. RegisterDevice issues a certificate, signed by the server's own
 * authority, for the posted RSA public key of a known device and answers
 * "certificate;session id;session key" (Base64); any other method serves the file stored for the
 * known device whose serial one of its parameters gives. Unknown devices and files get a SOAP fault.
 */
public final class ManagementServer implements AutoCloseable {
    private final HttpsServer server;
    private final KeyPair authority;
    private final SSLContext clientContext;
    private final Map<String, String> registrationCodes = new HashMap<String, String>();
    private final Map<String, String> files = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();

    public ManagementServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        authority = generator.generateKeyPair();
        X509Certificate authorityCertificate = certificate("CN=management stand-in", authority.getPublic(), 365, true);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("server", authority.getPrivate(), new char[0], new Certificate[] {authorityCertificate});
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, new char[0]);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keys.getKeyManagers(), null, null);
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("server", authorityCertificate);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trust.getTrustManagers(), null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", this::handle);
        server.start();
    }

    public String getHost() {
        return "127.0.0.1";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Makes this JVM's HTTPS clients trust the server's certificate. */
    public void trustFromClients() {
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
    }

    /** A device the server knows, with the code its registration must give ("" for none). */
    public void addDevice(String serial, String code) {
        registrationCodes.put(serial, code);
    }

    /** The file the server serves for this device's serial. */
    public void putFile(String serial, String content) {
        files.put(serial, content);
    }

    /** A certificate signed by the authority; the server's own names its address. */
    private X509Certificate certificate(String subject, PublicKey key, int days, boolean ownCertificate) throws Exception {
        Date now = new Date();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=management stand-in"),
                new BigInteger(64, random), now, new Date(now.getTime() + days * 86400000L), new X500Name(subject), key);
        if (ownCertificate) {
            builder.addExtension(Extension.subjectAlternativeName, false,
                    new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
        }
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(authority.getPrivate())));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Element request = request(readAll(exchange.getRequestBody()));
            Map<String, String> values = new HashMap<String, String>();
            String device = null;
            for (Node child = request.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    values.put(child.getLocalName(), child.getTextContent());
                    if (registrationCodes.containsKey(child.getTextContent())) {
                        device = child.getTextContent();
                    }
                }
            }
            String result;
            if ("RegisterDevice".equals(request.getLocalName())) {
                result = register(values);
            } else {
                result = device == null ? null : files.get(device);
                if (result == null) {
                    throw new IllegalArgumentException("no file for the device " + device);
                }
            }
            body = "<" + request.getLocalName() + "Response xmlns=\"" + request.getNamespaceURI() + "\"><"
                    + request.getLocalName() + "Result>" + escape(result) + "</" + request.getLocalName()
                    + "Result></" + request.getLocalName() + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private String register(Map<String, String> values) throws Exception {
        String serial = values.get("serial");
        String expected = registrationCodes.get(serial);
        if (expected == null || !expected.equals(values.get("code"))) {
            throw new IllegalArgumentException("device " + serial + " is not registered with that code");
        }
        Base64.Decoder decoder = Base64.getDecoder();
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                new BigInteger(1, decoder.decode(values.get("modulus"))), new BigInteger(1, decoder.decode(values.get("exponent")))));
        X509Certificate issued = certificate("CN=" + serial, key, 30, false);
        byte[] sessionKey = new byte[36];
        random.nextBytes(sessionKey);
        Base64.Encoder encoder = Base64.getEncoder();
        return encoder.encodeToString(issued.getEncoded()) + ";" + Long.toHexString(random.nextLong()) + ";"
                + encoder.encodeToString(sessionKey);
    }

    private static Element request(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(new InputSource(new java.io.StringReader(xml)));
        Node body = document.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
        for (Node child = body.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        throw new IllegalArgumentException("empty SOAP body");
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
