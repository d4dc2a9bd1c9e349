/*
 * Options that RequestConverter turns into the device entry of the inner envelope. Two getters
 * substitute defaults for null: the matching strategy falls back to B, and the reference falls
 * back to a decoded default.
 */
package in.gov.valberio.auth.device.helper;

import org.apache.xml.y.b.i;

public class RequestOptions {

	protected MatchingStrategy matchingStrategy;
	protected String ref;
	protected String language;
	protected String uid;
	protected String locale;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public MatchingStrategy getMatchingStrategy() {
		// Never null. Because of this, a non-null RequestOptions always yields a device entry.
		return matchingStrategy == null ? MatchingStrategy.B : matchingStrategy;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public void setMatchingStrategy(MatchingStrategy matchingStrategy) {
		this.matchingStrategy = matchingStrategy;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getRef() {
		// Never returns null. RequestConverter passes the result to Integer.parseInt, so both a
		// stored value and the default must be int text.
		return ref == null ? i.k_3("") : ref;
	}

	public void setLocale(String value) {
		this.locale = value;
	}

	public String getLanguage() {
		return language;
	}

	public String getLocale() {
		return locale;
	}

	public String getUid() {
		return uid;
	}

}
