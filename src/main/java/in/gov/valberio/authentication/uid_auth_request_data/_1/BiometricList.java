/*
 * Holds the list only; there is no setter, so items are added through the list getBiometric
 * returns.
 */
package in.gov.valberio.authentication.uid_auth_request_data._1;

import java.util.ArrayList;
import java.util.List;

/** The biometrics of an AuthRequestData; getBiometric() is the live list. */
public class BiometricList {
	protected List<Biometric> biometric;

	public List<Biometric> getBiometric() {
		if (biometric == null) {
			biometric = new ArrayList<Biometric>();
		}
		return biometric;
	}
}
