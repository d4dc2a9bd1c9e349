/*
 * Immutable bundle of an assembled request: the payload, the header and body bytes, the
 * transaction id, the data type and the signature bytes. Every value is fixed in the constructor
 * and exposed only through getters. A static helper decodes strings with the same two-key XOR
 * scheme used elsewhere.
 */
package in.gov.valberio.auth.device.model;

import in.gov.valberio.authentication.uid_auth_request._1.DataType;

public class RequestData {

	private byte[] headerBytes;
	private byte[] bodyBytes;

	private String txnId;
	private DataType dataType;
	private byte[] signature;
	private AuthPayload payload;
	
	/**
	 * Note the argument order: the payload comes first and the signature last. The data type is
	 * passed as dtype.
	 */
	public RequestData(AuthPayload payload,byte[] headerBytes, byte[] bodyBytes,
			String txnId, DataType dtype, byte[] signature) {

		this.headerBytes = headerBytes;
		this.bodyBytes = bodyBytes;
		this.txnId = txnId;
		this.dataType = dtype;
		this.signature = signature;
		this.payload = payload;
	}

	public DataType getDataType() {
		return dataType;
	}

	public byte[] getBodyBytes() {
		return bodyBytes;
	}

	public AuthPayload getPayload() {
		return payload;
	}

	public String getTxnId() {
		return txnId;
	}

	public byte[] getHeaderBytes() {
		return this.headerBytes;
	}

	public byte[] getSignature() {
		return this.signature;
	}
	/**
	 * Keys here are 0x72 and 0x5a. For length 4, indices 3 and 1 use 0x72 and indices 2 and 0 use
	 * 0x5a.
	 */
	public static String xorDecode(String encoded) {
		// Walks the string from its end, alternating between two XOR keys
		int length = encoded.length();
		char[] decodedArray = new char[length];

		int i = length - 1;
		while (i >= 0) {
			char encodedChar = encoded.charAt(i);
			int next = i - 1;
			decodedArray[i] = (char) (encodedChar ^ 0x72);
			if (next < 0) {
				break;
			}
			i = next - 1;
			decodedArray[next] = (char) (encoded.charAt(next) ^ 0x5a);
		}

		return new String(decodedArray);
	}

}
