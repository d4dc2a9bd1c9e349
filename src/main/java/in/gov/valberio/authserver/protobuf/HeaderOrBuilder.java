/*
 * Declares the read accessors for a header message, extending MessageOrBuilder; the has methods
 * report presence and getKeyBytes gives raw bytes.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface HeaderOrBuilder
    extends MessageOrBuilder {

  boolean getValue();

  boolean hasDetail();
  
  boolean hasLabel();
  ByteString
      getKeyBytes();

  boolean hasPosition();
  AuthProtos.Position getPosition();

  AuthProtos.BioType getBioType();

  String getName();
}
