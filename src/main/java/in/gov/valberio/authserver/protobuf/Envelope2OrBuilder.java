/*
 * Read access to the three string fields and the three nested messages of Envelope2; each has a
 * presence check, and the nested messages also come as OrBuilder views.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.MessageOrBuilder;

/** Read access to Envelope2, the whole request. */
public interface Envelope2OrBuilder extends MessageOrBuilder {
  boolean hasSession();
  String getSession();
  boolean hasTxn();
  String getTxn();
  boolean hasServiceCode();
  String getServiceCode();
  boolean hasInfo();
  Envelope getInfo();
  EnvelopeOrBuilder getInfoOrBuilder();
  boolean hasBatch();
  Batch getBatch();
  BatchOrBuilder getBatchOrBuilder();
  boolean hasDetailBlock();
  DataValue getDetailBlock();
  DataValueOrBuilder getDetailBlockOrBuilder();
}
