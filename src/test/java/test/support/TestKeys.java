/*
 * Creates a fresh RSA key pair and self-signed certificate per name by running the JDK's keytool
 * into a PKCS#12 file, then loads that file back. The private key, the certificate and the raw
 * file bytes are all exposed, so callers can use whichever form an API needs.
 */
package test.support;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/** An RSA key pair with a self-signed certificate, made by the JDK's keytool, as PKCS#12. */
public final class TestKeys {
	/**
	 * Used for both the store and the key, so one value unlocks both in create and for callers
	 * reading pkcs12.
	 */
	public static final String PASSWORD = "changeit";

	public final PrivateKey privateKey;
	public final X509Certificate certificate;
	public final byte[] pkcs12;

	private TestKeys(PrivateKey privateKey, X509Certificate certificate, byte[] pkcs12) {
		this.privateKey = privateKey;
		this.certificate = certificate;
		this.pkcs12 = pkcs12;
	}

	/**
	 * Extra arguments are appended to keytool's command line as they are, after the fixed options;
	 * the alias and CN are both set to name.
	 */
	public static TestKeys create(String name, String... validity) throws Exception {
		File dir = Files.createTempDirectory("keys").toFile();
		File store = new File(dir, name + ".p12");
		// keytool is taken from the running JDK's java.home, so no PATH lookup is needed.
		String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		ProcessBuilder command = new ProcessBuilder(keytool, "-genkeypair", "-keystore", store.getPath(),
				"-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD, "-alias", name,
				"-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + name);
		for (String option : validity) {
			command.command().add(option);
		}
		Process process = command.redirectErrorStream(true).start();
		// Output is drained before waitFor, so keytool cannot block on a full pipe; stderr is
		// merged in for the same reason.
		process.getInputStream().readAllBytes();
		if (process.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		// The raw file bytes are kept as pkcs12 and also loaded with the shared password to pull
		// out the key and certificate under the alias name.
		byte[] bytes = Files.readAllBytes(store.toPath());
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new ByteArrayInputStream(bytes), PASSWORD.toCharArray());
		return new TestKeys((PrivateKey) keyStore.getKey(name, PASSWORD.toCharArray()),
				(X509Certificate) keyStore.getCertificate(name), bytes);
	}
}
