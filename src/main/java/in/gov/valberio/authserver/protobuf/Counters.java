/*
 * Immutable message of three int32 values, first, middle and last, with a bit per field recording
 * which were set by CountersBuilder. Only set fields are written, in field order, followed by any
 * unknown fields. getSerializedSize mirrors writeTo bit for bit.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;

/** The three numeric parts of the address: first (1), middle (2), last (3). Built by CountersBuilder. */
public final class Counters extends GeneratedMessage {
  private static final Counters defaultInstance = new CountersBuilder().buildPartial();

  /**
   * Bits 0x1, 0x2 and 0x4 mark first_, middle_ and last_ as set; the default instance has none set
   * and so serializes to zero bytes.
   */
  int bitField0_;
  int first_;
  int middle_;
  int last_;

  Counters(CountersBuilder builder) {
    super(builder);
  }

  public static Counters getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public Counters getDefaultInstanceForType() {
    return defaultInstance;
  }

  @Override
  protected FieldAccessorTable internalGetFieldAccessorTable() {
    return AuthProtos.countersAccessorTable;
  }

  public int getFirst() { return first_; }
  public int getMiddle() { return middle_; }
  public int getLast() { return last_; }

  @Override
  public final boolean isInitialized() {
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    if ((bitField0_ & 0x1) != 0) output.writeInt32(1, first_);
    if ((bitField0_ & 0x2) != 0) output.writeInt32(2, middle_);
    if ((bitField0_ & 0x4) != 0) output.writeInt32(3, last_);
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    int size = 0;
    // computeInt32Size counts the tag byte plus a varint: first_ = 5 costs 2 bytes, while any
    // negative value costs 11 because it is sign-extended to a 10-byte varint.
    if ((bitField0_ & 0x1) != 0) size += CodedOutputStream.computeInt32Size(1, first_);
    if ((bitField0_ & 0x2) != 0) size += CodedOutputStream.computeInt32Size(2, middle_);
    if ((bitField0_ & 0x4) != 0) size += CodedOutputStream.computeInt32Size(3, last_);
    return size + getUnknownFields().getSerializedSize();
  }

  public static CountersBuilder newBuilder() { return new CountersBuilder(); }
  @Override
  public CountersBuilder newBuilderForType() { return newBuilder(); }
  @Override
  public CountersBuilder toBuilder() { return newBuilder().mergeFrom(this); }
  @Override
  protected CountersBuilder newBuilderForType(BuilderParent parent) {
    return new CountersBuilder(parent);
  }
}
