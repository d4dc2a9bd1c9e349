package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.MessageOrBuilder;

/** Read access to Envelope2, the whole request. */
public interface AuthOrBuilder extends MessageOrBuilder {
  boolean hasSessionKey();
  String getSessionKey();
  boolean hasNonce();
  String getNonce();
  boolean hasTxnId();
  String getTxnId();
  boolean hasSession();
  Envelope getSession();
  AuthInfoOrBuilder getAuthInfo();
  boolean hasSignature();
  Batch getDevice();
  ItemListOrBuilder getSignature();
  boolean hasUid();
  DataValue getData();
  UidOrBuilder getUid();
}
