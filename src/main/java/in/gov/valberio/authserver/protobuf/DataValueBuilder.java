/*
 * Holds the signature for a DataValue until buildPartial copies it and its set bit into a new
 * message. The signature is filled by setSignature, by merging another DataValue, or by parsing
 * field 1 from the wire. Nothing is required, so build() does no check.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/** Builder of DataValue. */
public final class DataValueBuilder extends GeneratedMessage.Builder<DataValueBuilder> {
  private int bitField0_;
  private String signature_ = "";

  DataValueBuilder() {}

  // The parent is only told of changes made through nested builders, which these messages lack.
  DataValueBuilder(Object parent) {}

  @Override
  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    return AuthProtos.dataValueAccessorTable;
  }

  @Override
  public DataValue getDefaultInstanceForType() {
    return DataValue.getDefaultInstance();
  }

  @Override
  public boolean isInitialized() {
    return true;
  }

  /**
   * An empty string is accepted and still counts as set, so it is serialized as a zero-length
   * field 1.
   */
  public DataValueBuilder setSignature(String value) {
    if (value == null) throw new NullPointerException();
    signature_ = value; bitField0_ |= 0x1; return this;
  }

  @Override
  public DataValue build() {
    return buildPartial();
  }

  @Override
  public DataValue buildPartial() {
    DataValue result = new DataValue(this);
    result.bitField0_ = bitField0_;
    result.signature_ = signature_;
    onBuilt();
    return result;
  }

  /**
   * Takes the signature only when other marked it as set, then appends other's unknown fields.
   */
  public DataValueBuilder mergeFrom(DataValue other) {
    if ((other.bitField0_ & 0x1) != 0) setSignature(other.signature_);
    return mergeUnknownFields(other.getUnknownFields());
  }

  @Override
  public DataValueBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: setUnknownFields(unknownFields.build()); return this;
        // Tag 10 is field 1, length-delimited; the bytes are decoded as UTF-8 and go through
        // setSignature so that the set bit is marked.
        case 10: setSignature(input.readBytes().toStringUtf8()); break;
        default:
          if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
            setUnknownFields(unknownFields.build());
            return this;
          }
      }
    }
  }
}
