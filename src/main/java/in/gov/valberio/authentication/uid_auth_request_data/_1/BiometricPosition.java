/*
 * Position codes with lookup by value; their order matches AuthProtos.Position numbers 0, 1, 2.
 */
package in.gov.valberio.authentication.uid_auth_request_data._1;

/** Where a biometric was taken; each constant is also an AuthProtos.Position name. */
public enum BiometricPosition {
	LEFT_IRIS("LEFT_IRIS"), RIGHT_IRIS("RIGHT_IRIS"), UNKNOWN("UNKNOWN");

	private final String value;

	BiometricPosition(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	/** The constant whose value is v. */
	public static BiometricPosition fromValue(String v) {
		// Compares with equals on each constant, so null or unknown text falls through and throws.
		for (BiometricPosition c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
