/*
 * Plain enum with no values attached; X and P are matched by name.
 */
package in.gov.valberio.authentication.uid_auth_request._1;

/** Form of the request data: XML or protobuf. */
public enum DataType {
	X, P
}
