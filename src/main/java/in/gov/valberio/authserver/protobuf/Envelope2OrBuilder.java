package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.MessageOrBuilder;

/** Read access to Envelope2, the whole request. */
public interface Envelope2OrBuilder extends MessageOrBuilder {
  boolean hasSessionKey();
  String getSessionKey();
  boolean hasNonce();
  String getNonce();
  boolean hasTxnId();
  String getTxnId();
  boolean hasSession();
  Envelope getSession();
  EnvelopeOrBuilder getAuthInfo();
  boolean hasSignature();
  Batch getDevice();
  BatchOrBuilder getSignature();
  boolean hasUid();
  DataValue getData();
  DataValueOrBuilder getUid();
}
