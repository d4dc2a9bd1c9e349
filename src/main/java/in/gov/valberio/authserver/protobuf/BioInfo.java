/*
 * Immutable BioInfo message holding the four fields copied in by BioInfoBuilder.buildPartial, with
 * a bit mask of which were set. It serializes only the set fields, followed by any unknown fields
 * kept from parsing. writeTo and getSerializedSize test the same bits in the same order, so the
 * computed size matches the bytes written.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;

/**
 * One biometric: type (1), template (2), Base64 sample (3) and position (4). Built by
 * BioInfoBuilder.
 */
public final class BioInfo extends GeneratedMessage implements BioInfoOrBuilder {
  /**
   * Built from an empty builder, so no bit is set and it serializes to nothing, while its getters
   * return the builder's defaults, such as BioType.J and an empty template.
   */
  private static final BioInfo defaultInstance = new BioInfoBuilder().buildPartial();

  /**
   * Bits 0x1, 0x2, 0x4 and 0x8 mark bioType_, template_, sample_ and position_ as set; it is
   * package-visible so BioInfoBuilder can fill and read it.
   */
  int bitField0_;
  AuthProtos.BioType bioType_;
  ByteString template_;
  String sample_;
  AuthProtos.Position position_;

  BioInfo(BioInfoBuilder builder) {
    super(builder);
  }

  public static BioInfo getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public BioInfo getDefaultInstanceForType() {
    return defaultInstance;
  }

  @Override
  protected FieldAccessorTable internalGetFieldAccessorTable() {
    return AuthProtos.bioInfoAccessorTable;
  }

  public AuthProtos.BioType getBioType() { return bioType_; }
  public ByteString getTemplate() { return template_; }
  public String getSample() { return sample_; }
  public AuthProtos.Position getPosition() { return position_; }

  @Override
  public final boolean isInitialized() {
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    if ((bitField0_ & 0x1) != 0) output.writeEnum(1, bioType_.getNumber());
    if ((bitField0_ & 0x2) != 0) output.writeBytes(2, template_);
    // The sample is re-encoded to UTF-8 on every write, and again in getSerializedSize.
    if ((bitField0_ & 0x4) != 0) output.writeBytes(3, ByteString.copyFromUtf8(sample_));
    if ((bitField0_ & 0x8) != 0) output.writeEnum(4, position_.getNumber());
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    int size = 0;
    if ((bitField0_ & 0x1) != 0) size += CodedOutputStream.computeEnumSize(1, bioType_.getNumber());
    // A 3-byte template adds 5 bytes: one tag byte, one length byte and the 3 bytes of content.
    if ((bitField0_ & 0x2) != 0) size += CodedOutputStream.computeBytesSize(2, template_);
    if ((bitField0_ & 0x4) != 0) size += CodedOutputStream.computeBytesSize(3, ByteString.copyFromUtf8(sample_));
    if ((bitField0_ & 0x8) != 0) size += CodedOutputStream.computeEnumSize(4, position_.getNumber());
    return size + getUnknownFields().getSerializedSize();
  }

  public static BioInfoBuilder newBuilder() { return new BioInfoBuilder(); }
  @Override
  public BioInfoBuilder newBuilderForType() { return newBuilder(); }
  @Override
  public BioInfoBuilder toBuilder() { return newBuilder().mergeFrom(this); }
  @Override
  protected BioInfoBuilder newBuilderForType(BuilderParent parent) {
    return new BioInfoBuilder(parent);
  }
}
