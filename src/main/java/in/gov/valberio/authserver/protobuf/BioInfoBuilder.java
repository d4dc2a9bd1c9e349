/*
 * Mutable staging area for one BioInfo. Setters, mergeFrom(BioInfo) and the wire parser all write
 * through the four setters, each of which rejects null and marks its field's bit. buildPartial
 * then copies the fields and bits into a new message. No field is required, so build() does no
 * check and simply returns buildPartial().
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/** Builder of BioInfo. */
public final class BioInfoBuilder extends GeneratedMessage.Builder<BioInfoBuilder> {
  private int bitField0_;
  /**
   * These defaults are what an unset field's getter returns; the bit mask, not these values,
   * decides whether a field is written.
   */
  private AuthProtos.BioType bioType_ = AuthProtos.BioType.J;
  private ByteString template_ = ByteString.EMPTY;
  private String sample_ = "";
  private AuthProtos.Position position_ = AuthProtos.Position.LEFT_IRIS;

  BioInfoBuilder() {}

  // The parent is only told of changes made through nested builders, which these messages lack.
  BioInfoBuilder(Object parent) {}

  @Override
  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    return AuthProtos.bioInfoAccessorTable;
  }

  @Override
  public BioInfo getDefaultInstanceForType() {
    return BioInfo.getDefaultInstance();
  }

  @Override
  public boolean isInitialized() {
    return true;
  }

  public BioInfoBuilder setBioType(AuthProtos.BioType value) {
    if (value == null) throw new NullPointerException();
    bioType_ = value; bitField0_ |= 0x1; return this;
  }
  public BioInfoBuilder setTemplate(ByteString value) {
    if (value == null) throw new NullPointerException();
    template_ = value; bitField0_ |= 0x2; return this;
  }
  public BioInfoBuilder setSample(String value) {
    if (value == null) throw new NullPointerException();
    sample_ = value; bitField0_ |= 0x4; return this;
  }
  public BioInfoBuilder setPosition(AuthProtos.Position value) {
    if (value == null) throw new NullPointerException();
    position_ = value; bitField0_ |= 0x8; return this;
  }

  @Override
  public BioInfo build() {
    return buildPartial();
  }

  @Override
  public BioInfo buildPartial() {
    BioInfo result = new BioInfo(this);
    result.bitField0_ = bitField0_;
    result.bioType_ = bioType_;
    result.template_ = template_;
    result.sample_ = sample_;
    result.position_ = position_;
    onBuilt();
    return result;
  }

  /**
   * Copies only the fields marked as set in other, so an unset field there never overwrites a
   * value already in this builder.
   */
  public BioInfoBuilder mergeFrom(BioInfo other) {
    if ((other.bitField0_ & 0x1) != 0) setBioType(other.bioType_);
    if ((other.bitField0_ & 0x2) != 0) setTemplate(other.template_);
    if ((other.bitField0_ & 0x4) != 0) setSample(other.sample_);
    if ((other.bitField0_ & 0x8) != 0) setPosition(other.position_);
    return mergeUnknownFields(other.getUnknownFields());
  }

  @Override
  public BioInfoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
    while (true) {
      // Tags 8 and 32 are fields 1 and 4 as varints, 18 and 26 are fields 2 and 3 as
      // length-delimited bytes, and tag 0 ends the input.
      int tag = input.readTag();
      switch (tag) {
        case 0: setUnknownFields(unknownFields.build()); return this;
        case 8: {
          // An enum number with no matching constant yields null; the value is consumed and
          // dropped, leaving bioType_ and its bit as they were.
          AuthProtos.BioType value = AuthProtos.BioType.valueOf(input.readEnum());
          if (value != null) setBioType(value);
          break;
        }
        case 18: setTemplate(input.readBytes()); break;
        case 26: setSample(input.readBytes().toStringUtf8()); break;
        case 32: {
          AuthProtos.Position value = AuthProtos.Position.valueOf(input.readEnum());
          if (value != null) setPosition(value);
          break;
        }
        default:
          // parseUnknownField keeps an unrecognised field in unknownFields and returns false only
          // on an end-group tag, which ends this message.
          if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
            setUnknownFields(unknownFields.build());
            return this;
          }
      }
    }
  }
}
