/*
 * One-letter codes with lookup by value; the constants' positions differ from AuthProtos.Ms
 * numbers, where B is 1, so convert by name, not ordinal.
 */
package in.gov.valberio.auth.device.helper;

/**
 * Matching strategy of the caller's options; each constant is also an AuthProtos.Ms name. B is the
 * default.
 */
public enum MatchingStrategy {
	B("B"), D("D"), P("P"), M("M"), L("L");

	private final String value;

	MatchingStrategy(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	/** The constant whose value is v. */
	public static MatchingStrategy fromValue(String v) {
		// Null or unknown codes throw.
		for (MatchingStrategy c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
