/*
 * One biometric capture: where it was taken, what type it is, and its sample and template bytes.
 * The constructor fixes all four values. RequestConverter reads them to build both the protobuf
 * BioInfo and the request-data Biometric.
 */
package in.gov.valberio.auth.device.model;

import in.gov.valberio.authentication.uid_auth_request_data._1.BioMetricType;
import in.gov.valberio.authentication.uid_auth_request_data._1.BiometricPosition;

public class BiometricData {

	BiometricPosition position;

	BioMetricType bioType;

	
	
	public BioMetricType getBioType() {
		return bioType;
	}

	byte[] sample;

	byte[] template;

	/**
	 * The sample and template arrays are stored as passed. Changing them afterwards changes what
	 * the converters send.
	 */
	public BiometricData(BiometricPosition position, BioMetricType bioType,
			byte[] sample, byte[] template) {
		this.position = position;
		this.bioType=bioType;
		this.sample = sample;
		this.template = template;
	}

	/**
	 * Describes the capture by its position only.
	 */
	public String toString() {
		return position.toString();
	}

	public byte[] getTemplate() {
		return template;
	}

	public byte[] getSample() {
		return sample;
	}

	public BiometricPosition getPosition() {
		return position;
	}

}
