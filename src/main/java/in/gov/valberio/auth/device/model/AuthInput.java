/*
 * Serializable input for one authentication request: a data type, a uid number, a request id and a
 * list of biometric captures. RequestConverter reads the biometrics list in both of its build
 * methods. It also calls this class's static decoder for the separator and gender comparisons.
 */
package in.gov.valberio.auth.device.model;

import in.gov.valberio.authentication.uid_auth_request._1.DataType;

import java.io.Serializable;
import java.util.List;

public class AuthInput implements Serializable {
 
	/**
	 * Fixed so that serialized instances stay readable as long as the field layout does not
	 * change.
	 */
	private static final long serialVersionUID = -969857695481409943L;

	private DataType dataType;

	private String uidNumber;

	private String requestId;

	/**
	 * This list may be null or empty. Both converter methods then skip biometrics, and the
	 * protobuf path also omits the batch.
	 */
	private List<BiometricData> biometrics;

	

	public String getUidNumber() {
		return uidNumber;
	}

	public void setUidNumber(String uidNumber) {
		this.uidNumber = uidNumber;
	}

	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}

	public DataType getDataType() {
		return dataType;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
 
	/**
	 * This getter is package-private, so only classes in the model package can read the request
	 * id.
	 */
	String getRequestId() {
		return requestId;
	}

	public void setBiometrics(List<BiometricData> biometrics) {
		this.biometrics = biometrics;
	}

	public List<BiometricData> getBiometrics() {
		return this.biometrics;
	}

	/**
	 * Keys here are 0x17 and 0x0e. For length 3, indices 2 and 0 use 0x17 and index 1 uses 0x0e.
	 */
	public static String xorDecode(String encoded) {
		// Walks the string from its end, alternating between two XOR keys
		int length = encoded.length();
		char[] decodedArray = new char[length];

		int i = length - 1;
		while (i >= 0) {
			char encodedChar = encoded.charAt(i);
			int next = i - 1;
			decodedArray[i] = (char) (encodedChar ^ 0x17);
			if (next < 0) {
				break;
			}
			i = next - 1;
			decodedArray[next] = (char) (encoded.charAt(next) ^ 0xe);
		}

		return new String(decodedArray);
	}
 
}
