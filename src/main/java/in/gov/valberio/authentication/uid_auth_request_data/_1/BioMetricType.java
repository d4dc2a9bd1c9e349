/*
 * A single constant; its name is what matches the protobuf enum.
 */
package in.gov.valberio.authentication.uid_auth_request_data._1;

/** Biometric type; J is the iris image. Each constant is also an AuthProtos.BioType name. */
public enum BioMetricType {
	J
}
