/*
 * Collects the three int32 values of a Counters message from setters, from another Counters or
 * from the wire, then copies them with their set bits into a new message. None is required, so
 * build() does no check and is simply buildPartial().
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/** Builder of Counters. */
public final class CountersBuilder extends GeneratedMessage.Builder<CountersBuilder> {
  private int bitField0_;
  private int first_;
  private int middle_;
  private int last_;

  CountersBuilder() {}

  // The parent is only told of changes made through nested builders, which these messages lack.
  CountersBuilder(Object parent) {}

  @Override
  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    return AuthProtos.countersAccessorTable;
  }

  @Override
  public Counters getDefaultInstanceForType() {
    return Counters.getDefaultInstance();
  }

  @Override
  public boolean isInitialized() {
    return true;
  }

  /**
   * No null check is needed for an int, and setting 0 still marks the field as set, so it is
   * written even though it equals the default.
   */
  public CountersBuilder setFirst(int value) { first_ = value; bitField0_ |= 0x1; return this; }
  public CountersBuilder setMiddle(int value) { middle_ = value; bitField0_ |= 0x2; return this; }
  public CountersBuilder setLast(int value) { last_ = value; bitField0_ |= 0x4; return this; }

  @Override
  public Counters build() {
    return buildPartial();
  }

  @Override
  public Counters buildPartial() {
    Counters result = new Counters(this);
    result.bitField0_ = bitField0_;
    result.first_ = first_;
    result.middle_ = middle_;
    result.last_ = last_;
    onBuilt();
    return result;
  }

  /**
   * A field unset in other leaves this builder's value alone, while set fields overwrite, so the
   * last merged source wins.
   */
  public CountersBuilder mergeFrom(Counters other) {
    if ((other.bitField0_ & 0x1) != 0) setFirst(other.first_);
    if ((other.bitField0_ & 0x2) != 0) setMiddle(other.middle_);
    if ((other.bitField0_ & 0x4) != 0) setLast(other.last_);
    return mergeUnknownFields(other.getUnknownFields());
  }

  @Override
  public CountersBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
    while (true) {
      // Tags 8, 16 and 24 are fields 1, 2 and 3 as varints, and a repeated field overwrites the
      // earlier value; tag 0 ends the input.
      int tag = input.readTag();
      switch (tag) {
        case 0: setUnknownFields(unknownFields.build()); return this;
        case 8: setFirst(input.readInt32()); break;
        case 16: setMiddle(input.readInt32()); break;
        case 24: setLast(input.readInt32()); break;
        default:
          if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
            setUnknownFields(unknownFields.build());
            return this;
          }
      }
    }
  }
}
