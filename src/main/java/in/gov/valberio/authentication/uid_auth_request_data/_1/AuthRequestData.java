/*
 * Mutable request record; all three fields are null until set, and biometrics is held by
 * reference, so adding to its list changes this request.
 */
package in.gov.valberio.authentication.uid_auth_request_data._1;

/** The request data of an authentication: transaction, UI serial number and biometrics. */
public class AuthRequestData {
	protected String txnId;
	protected String uiSerialNo;
	protected BiometricList biometrics;

	public String getTxnId() {
		return txnId;
	}

	public void setTxnId(String value) {
		this.txnId = value;
	}

	public String getUiSerialNo() {
		return uiSerialNo;
	}

	public void setUiSerialNo(String value) {
		this.uiSerialNo = value;
	}

	public BiometricList getBiometrics() {
		return biometrics;
	}

	public void setBiometrics(BiometricList value) {
		this.biometrics = value;
	}
}
