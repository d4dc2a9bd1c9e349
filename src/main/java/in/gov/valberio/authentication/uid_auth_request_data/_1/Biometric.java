/*
 * Mutable record of one sample: type and position enums plus template and sample bytes, all null
 * until set.
 */
package in.gov.valberio.authentication.uid_auth_request_data._1;

/** One biometric of an AuthRequestData. */
public class Biometric {
	protected BioMetricType type;
	protected BiometricPosition position;
	protected byte[] template;
	protected byte[] sample;

	public BioMetricType getType() {
		return type;
	}

	public void setType(BioMetricType value) {
		this.type = value;
	}

	public BiometricPosition getPosition() {
		return position;
	}

	public void setPosition(BiometricPosition value) {
		this.position = value;
	}

	public byte[] getTemplate() {
		return template;
	}

	/**
	 * Arrays are kept by reference, not copied, so later changes to them show here.
	 */
	public void setTemplate(byte[] value) {
		this.template = value;
	}

	public byte[] getSample() {
		return sample;
	}

	public void setSample(byte[] value) {
		this.sample = value;
	}
}
