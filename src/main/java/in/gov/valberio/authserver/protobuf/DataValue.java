/*
 * Immutable message carrying one string, the signature, which is written as UTF-8 bytes under
 * field 1 only when its set bit is on, followed by any unknown fields. Values come from
 * DataValueBuilder.buildPartial, and the default instance has no bit set.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;

/** The detail block: the request's signature (1). Built by DataValueBuilder. */
public final class DataValue extends GeneratedMessage implements DataValueOrBuilder {
  private static final DataValue defaultInstance = new DataValueBuilder().buildPartial();

  int bitField0_;
  /**
   * An empty string unless set, and not null, since the builder starts it at "" and its setter
   * rejects null.
   */
  String signature_;

  DataValue(DataValueBuilder builder) {
    super(builder);
  }

  public static DataValue getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public DataValue getDefaultInstanceForType() {
    return defaultInstance;
  }

  @Override
  protected FieldAccessorTable internalGetFieldAccessorTable() {
    return AuthProtos.dataValueAccessorTable;
  }

  public String getSignature() { return signature_; }

  @Override
  public final boolean isInitialized() {
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    // Field 1 with wire type 2 gives tag byte 10, so a 4-character ASCII signature takes 1 + 1 + 4
    // = 6 bytes, the same total getSerializedSize computes.
    if ((bitField0_ & 0x1) != 0) output.writeBytes(1, ByteString.copyFromUtf8(signature_));
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    int size = 0;
    if ((bitField0_ & 0x1) != 0) size += CodedOutputStream.computeBytesSize(1, ByteString.copyFromUtf8(signature_));
    return size + getUnknownFields().getSerializedSize();
  }

  public static DataValueBuilder newBuilder() { return new DataValueBuilder(); }
  @Override
  public DataValueBuilder newBuilderForType() { return newBuilder(); }
  @Override
  public DataValueBuilder toBuilder() { return newBuilder().mergeFrom(this); }
  @Override
  protected DataValueBuilder newBuilderForType(BuilderParent parent) {
    return new DataValueBuilder(parent);
  }
}
