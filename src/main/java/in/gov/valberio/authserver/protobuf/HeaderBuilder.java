/*
 * Collects field values and presence bits for Header, either through the setters or by parsing
 * wire data, and buildPartial copies them into a new Header. Each setter stores its value and sets
 * that field's bit, so a field set to its default value is still written. The string and enum
 * setters throw NullPointerException on null. mergeFrom(Header) copies only the fields the other
 * message has set. mergeFrom(CodedInputStream) reads tags until end of input and keeps
 * unrecognised tags as unknown fields.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/** Builder of Header. */
public final class HeaderBuilder extends GeneratedMessage.Builder<HeaderBuilder> {
  /**
   * Turn wire numbers into constants for fields 1 and 6; field 10 uses Header.Gender.valueOf
   * instead.
   */
  private static final MsValueMap MS_VALUES = new MsValueMap();
  private static final DobtValueMap DOBT_VALUES = new DobtValueMap();

  /**
   * Uses the same bit layout as Header.bitField0_.
   */
  private int bitField0_;
  /**
   * These starting values are what an unset field reads as after build, because buildPartial
   * copies every field whether its bit is set or not.
   */
  private AuthProtos.Ms ms_ = AuthProtos.Ms.DEFAULT;
  private int localName_;
  private String dob_ = "";
  private int pincode_;
  private String yearOfBirth_ = "";
  private Header.Dobt dobt_ = Header.Dobt.g;
  private Counters challenge_ = Counters.getDefaultInstance();
  private int name_;
  private String phone_ = "";
  private Header.Gender gender_ = Header.Gender.g;
  private String email_ = "";

  HeaderBuilder() {}

  // The parent is only told of changes made through nested builders, which these messages lack.
  HeaderBuilder(Object parent) {}

  @Override
  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    return AuthProtos.headerAccessorTable;
  }

  @Override
  public Header getDefaultInstanceForType() {
    return Header.getDefaultInstance();
  }

  @Override
  public boolean isInitialized() {
    return true;
  }

  public HeaderBuilder setMs(AuthProtos.Ms value) {
    if (value == null) throw new NullPointerException();
    ms_ = value; bitField0_ |= 0x001; return this;
  }
  public HeaderBuilder setLocalName(int value) { localName_ = value; bitField0_ |= 0x002; return this; }
  public HeaderBuilder setDob(String value) {
    if (value == null) throw new NullPointerException();
    dob_ = value; bitField0_ |= 0x004; return this;
  }
  public HeaderBuilder setPincode(int value) { pincode_ = value; bitField0_ |= 0x008; return this; }
  public HeaderBuilder setYearOfBirth(String value) {
    if (value == null) throw new NullPointerException();
    yearOfBirth_ = value; bitField0_ |= 0x010; return this;
  }
  public HeaderBuilder setDobt(Header.Dobt value) {
    if (value == null) throw new NullPointerException();
    dobt_ = value; bitField0_ |= 0x020; return this;
  }
  /**
   * Builds the nested builder at once, so later changes to that builder do not reach this message.
   * A null argument fails with NullPointerException at value.build().
   */
  public HeaderBuilder setChallenge(CountersBuilder value) {
    challenge_ = value.build(); bitField0_ |= 0x040; return this;
  }
  public HeaderBuilder setName(int value) { name_ = value; bitField0_ |= 0x080; return this; }
  public HeaderBuilder setPhone(String value) {
    if (value == null) throw new NullPointerException();
    phone_ = value; bitField0_ |= 0x100; return this;
  }
  public HeaderBuilder setGender(Header.Gender value) {
    if (value == null) throw new NullPointerException();
    gender_ = value; bitField0_ |= 0x200; return this;
  }
  public HeaderBuilder setEmail(String value) {
    if (value == null) throw new NullPointerException();
    email_ = value; bitField0_ |= 0x400; return this;
  }

  /**
   * Returns buildPartial's result directly; since no field is required, no missing-field check
   * applies.
   */
  @Override
  public Header build() {
    return buildPartial();
  }

  @Override
  public Header buildPartial() {
    // Passing the builder to the constructor lets GeneratedMessage take the builder's unknown
    // fields; the field values are then copied one by one.
    Header result = new Header(this);
    result.bitField0_ = bitField0_;
    result.ms_ = ms_;
    result.localName_ = localName_;
    result.dob_ = dob_;
    result.pincode_ = pincode_;
    result.yearOfBirth_ = yearOfBirth_;
    result.dobt_ = dobt_;
    result.challenge_ = challenge_;
    result.name_ = name_;
    result.phone_ = phone_;
    result.gender_ = gender_;
    result.email_ = email_;
    onBuilt();
    return result;
  }

  /**
   * Values set in other replace values here, and fields unset in other leave this builder alone.
   * For example, merging a Header with only pincode set changes pincode and its bit but not dob.
   * Field 7 is assigned directly because setChallenge takes a builder. Unknown fields are merged,
   * not replaced.
   */
  public HeaderBuilder mergeFrom(Header other) {
    if ((other.bitField0_ & 0x001) != 0) setMs(other.ms_);
    if ((other.bitField0_ & 0x002) != 0) setLocalName(other.localName_);
    if ((other.bitField0_ & 0x004) != 0) setDob(other.dob_);
    if ((other.bitField0_ & 0x008) != 0) setPincode(other.pincode_);
    if ((other.bitField0_ & 0x010) != 0) setYearOfBirth(other.yearOfBirth_);
    if ((other.bitField0_ & 0x020) != 0) setDobt(other.dobt_);
    if ((other.bitField0_ & 0x040) != 0) { challenge_ = other.challenge_; bitField0_ |= 0x040; }
    if ((other.bitField0_ & 0x080) != 0) setName(other.name_);
    if ((other.bitField0_ & 0x100) != 0) setPhone(other.phone_);
    if ((other.bitField0_ & 0x200) != 0) setGender(other.gender_);
    if ((other.bitField0_ & 0x400) != 0) setEmail(other.email_);
    return mergeUnknownFields(other.getUnknownFields());
  }

  @Override
  public HeaderBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    // Starts from the builder's current unknown fields, so successive merges add to them.
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
    while (true) {
      // A tag is the field number times 8 plus the wire type. For example, 26 is field 3 with type
      // 2 (length-delimited), and 80 is field 10 with type 0 (varint). A tag of 0 means end of
      // input.
      int tag = input.readTag();
      switch (tag) {
        case 0: setUnknownFields(unknownFields.build()); return this;
        case 8: {
          // An enum number with no constant leaves the field unset, and the number is not kept
          // among the unknown fields.
          AuthProtos.Ms value = MS_VALUES.findValueByNumber(input.readEnum());
          if (value != null) setMs(value);
          break;
        }
        case 16: setLocalName(input.readInt32()); break;
        case 26: setDob(input.readBytes().toStringUtf8()); break;
        case 32: setPincode(input.readInt32()); break;
        case 42: setYearOfBirth(input.readBytes().toStringUtf8()); break;
        case 48: {
          Header.Dobt value = DOBT_VALUES.findValueByNumber(input.readEnum());
          if (value != null) setDobt(value);
          break;
        }
        case 58: {
          // Uses a fresh builder for each occurrence, so a repeated field 7 replaces the earlier
          // value instead of merging with it.
          CountersBuilder sub = Counters.newBuilder();
          input.readMessage(sub, extensionRegistry);
          setChallenge(sub);
          break;
        }
        case 64: setName(input.readInt32()); break;
        case 74: setPhone(input.readBytes().toStringUtf8()); break;
        case 80: {
          Header.Gender value = Header.Gender.valueOf(input.readEnum());
          if (value != null) setGender(value);
          break;
        }
        case 90: setEmail(input.readBytes().toStringUtf8()); break;
        // parseUnknownField stores the field and returns true. It returns false on an end-group
        // tag, which ends parsing at that point.
        default:
          if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
            setUnknownFields(unknownFields.build());
            return this;
          }
      }
    }
  }
}
