/*
 * Maps the one-letter codes to constants; lookup by value is case-sensitive.
 */
package in.gov.valberio.auth.device.helper;

/** Gender in the caller's demographic data: male, female, transgender. */
public enum Gender {
	M("M"), F("F"), T("T");

	private final String value;

	Gender(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	/** The constant whose value is v. */
	public static Gender fromValue(String v) {
		// A null or unknown code, e.g. "m", throws IllegalArgumentException.
		for (Gender c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
