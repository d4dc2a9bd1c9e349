package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.MessageOrBuilder;

/** Read access to Entry, the request options. */
public interface EntryOrBuilder extends MessageOrBuilder {
  boolean hasType();
  AuthProtos.Ms getType();
  boolean hasLabel();
  String getLabel();
  boolean hasCount();
  int getCount();
  boolean hasDetail();
  String getDetail();
  boolean hasPriority();
  int getPriority();
}
