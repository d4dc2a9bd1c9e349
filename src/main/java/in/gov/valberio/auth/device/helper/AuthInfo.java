/*
 * Mutable holder for one request's options, demographic data, demographic fields and transaction
 * id, any of which may stay null. RequestConverter reads all four when it builds the inner
 * envelope of a protobuf request.
 */
package in.gov.valberio.auth.device.helper;

public class AuthInfo {

	protected RequestOptions options;
	protected DemographicData demographicData;
	protected String txnId;
	protected DemographicFields demographicFields;

	public void setOptions(RequestOptions value) {
		this.options = value;
	}

	public String getTxnId() {
		return txnId;
	}

	public void setTxnId(String txnId) {
		this.txnId = txnId;
	}

	public void setDemographicFields(DemographicFields demographicFields) {
		this.demographicFields = demographicFields;
	}

	public DemographicFields getDemographicFields() {
		return demographicFields;
	}

	public DemographicData getDemographicData() {
		return demographicData;
	}

	public RequestOptions getOptions() {
		return options;
	}

	public void setDemographicData(DemographicData value) {
		this.demographicData = value;
	}

	/**
	 * The key a character gets depends on its distance from the end. For length 4, indices 3 and 1
	 * use 0x48 and indices 2 and 0 use 0x43. For length 3, indices 2 and 0 use 0x48 and index 1
	 * uses 0x43.
	 */
	public static String xorDecode(String encoded) {
		// Walks the string from its end, alternating between two XOR keys
		int length = encoded.length();
		char[] decodedArray = new char[length];

		int i = length - 1;
		while (i >= 0) {
			char encodedChar = encoded.charAt(i);
			int next = i - 1;
			decodedArray[i] = (char) (encodedChar ^ 0x48);
			// With an odd length this break runs after index 0 has taken the first key, so the
			// loop never reads index -1.
			if (next < 0) {
				break;
			}
			i = next - 1;
			decodedArray[next] = (char) (encoded.charAt(next) ^ 0x43);
		}

		return new String(decodedArray);
	}

}
