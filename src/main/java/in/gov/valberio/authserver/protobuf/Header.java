/*
 * Defines a protobuf message with eleven optional fields, where each field has one presence bit in
 * bitField0_. HeaderBuilder fills in the values and the bits, and its buildPartial copies both
 * into a new Header. writeTo and getSerializedSize check the same bits in the same field order, so
 * only fields that were set are written or counted, and the unknown fields follow last. The
 * getters ignore the bits, so an unset field reads as the value the builder started with. The two
 * nested enums turn wire numbers into constants for fields 6 and 10.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;

import java.io.IOException;

/**
 * The demographic block: matching strategy (1), local name (2), date of birth (3), pincode (4),
 * year of birth (5), date-of-birth type (6), counters (7), name (8), phone (9), gender (10) and
 * email (11), all optional. Built by HeaderBuilder.
 */
public final class Header extends GeneratedMessage implements DemoOrBuilder {

  /** How the date of birth was given. */
  public enum Dobt implements Internal.EnumLite {
    g(0), b(1), C(2);

    private final int value;
    Dobt(int value) { this.value = value; }
    public final int getNumber() { return value; }

    /**
     * Searches the three constants in turn and returns null for any number outside 0 to 2; for
     * example, valueOf(5) gives null.
     */
    public static Dobt valueOf(int value) {
      for (Dobt dobt : values()) {
        if (dobt.value == value) return dobt;
      }
      return null;
    }
  }

  /**
   * Gives the wire numbers for field 10; g (0) is the value HeaderBuilder starts with.
   */
  public enum Gender implements Internal.EnumLite {
    g(0), E(1), L(2);

    private final int value;
    Gender(int value) { this.value = value; }
    public final int getNumber() { return value; }

    /**
     * Returns null for a number with no constant, and HeaderBuilder then leaves the gender field
     * unset.
     */
    public static Gender valueOf(int value) {
      for (Gender gender : values()) {
        if (gender.value == value) return gender;
      }
      return null;
    }
  }

  /**
   * Is built from a fresh builder, so every presence bit is clear and writeTo can emit nothing
   * except unknown fields.
   */
  private static final Header defaultInstance = new HeaderBuilder().buildPartial();

  /**
   * Holds the presence bits: 0x001 is field 1, and each later field doubles the bit, up to 0x400
   * for field 11. HeaderBuilder.buildPartial copies this word unchanged.
   */
  int bitField0_;
  AuthProtos.Ms ms_;
  int localName_;
  String dob_;
  int pincode_;
  String yearOfBirth_;
  Dobt dobt_;
  Counters challenge_;
  int name_;
  String phone_;
  Gender gender_;
  String email_;

  Header(HeaderBuilder builder) {
    super(builder);
  }

  public static Header getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public Header getDefaultInstanceForType() {
    return defaultInstance;
  }

  @Override
  protected FieldAccessorTable internalGetFieldAccessorTable() {
    return AuthProtos.headerAccessorTable;
  }

  /**
   * Is true only when every bit of the mask is set; callers pass one bit at a time, so it tests a
   * single field.
   */
  private boolean has(int bit) {
    return (bitField0_ & bit) == bit;
  }

  /**
   * Each getter returns the stored value even when its bit is clear; for example, getPincode on
   * the default instance returns 0.
   */
  public AuthProtos.Ms getMs() { return ms_; }
  public int getLocalName() { return localName_; }
  public String getDob() { return dob_; }
  public int getPincode() { return pincode_; }
  public String getYearOfBirth() { return yearOfBirth_; }
  public Dobt getDobt() { return dobt_; }
  public Counters getChallenge() { return challenge_; }
  public int getName() { return name_; }
  public String getPhone() { return phone_; }
  public Gender getGender() { return gender_; }
  public String getEmail() { return email_; }

  /**
   * No field is required, so every instance counts as initialized.
   */
  @Override
  public final boolean isInitialized() {
    return true;
  }

  /**
   * Writes fields in ascending field number, each only when its bit is set, with the strings as
   * UTF-8 length-delimited bytes. Unknown fields kept from parsing are written last, so they
   * survive a parse-and-write round trip.
   */
  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    if (has(0x001)) output.writeEnum(1, ms_.getNumber());
    if (has(0x002)) output.writeInt32(2, localName_);
    if (has(0x004)) output.writeBytes(3, ByteString.copyFromUtf8(dob_));
    if (has(0x008)) output.writeInt32(4, pincode_);
    if (has(0x010)) output.writeBytes(5, ByteString.copyFromUtf8(yearOfBirth_));
    if (has(0x020)) output.writeEnum(6, dobt_.getNumber());
    if (has(0x040)) output.writeMessage(7, challenge_);
    if (has(0x080)) output.writeInt32(8, name_);
    if (has(0x100)) output.writeBytes(9, ByteString.copyFromUtf8(phone_));
    if (has(0x200)) output.writeEnum(10, gender_.getNumber());
    if (has(0x400)) output.writeBytes(11, ByteString.copyFromUtf8(email_));
    getUnknownFields().writeTo(output);
  }

  /**
   * The value -1 means not yet computed. The first call caches the sum, so the fields must not
   * change after build.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    // Each term matches one line of writeTo, so the total equals the bytes writeTo produces. A
    // field added to one method must also be added to the other.
    if (has(0x001)) size += CodedOutputStream.computeEnumSize(1, ms_.getNumber());
    if (has(0x002)) size += CodedOutputStream.computeInt32Size(2, localName_);
    if (has(0x004)) size += CodedOutputStream.computeBytesSize(3, ByteString.copyFromUtf8(dob_));
    if (has(0x008)) size += CodedOutputStream.computeInt32Size(4, pincode_);
    if (has(0x010)) size += CodedOutputStream.computeBytesSize(5, ByteString.copyFromUtf8(yearOfBirth_));
    if (has(0x020)) size += CodedOutputStream.computeEnumSize(6, dobt_.getNumber());
    if (has(0x040)) size += CodedOutputStream.computeMessageSize(7, challenge_);
    if (has(0x080)) size += CodedOutputStream.computeInt32Size(8, name_);
    if (has(0x100)) size += CodedOutputStream.computeBytesSize(9, ByteString.copyFromUtf8(phone_));
    if (has(0x200)) size += CodedOutputStream.computeEnumSize(10, gender_.getNumber());
    if (has(0x400)) size += CodedOutputStream.computeBytesSize(11, ByteString.copyFromUtf8(email_));
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  public static HeaderBuilder newBuilder() { return new HeaderBuilder(); }
  @Override
  public HeaderBuilder newBuilderForType() { return newBuilder(); }
  @Override
  public HeaderBuilder toBuilder() { return newBuilder().mergeFrom(this); }
  @Override
  protected HeaderBuilder newBuilderForType(BuilderParent parent) {
    return new HeaderBuilder(parent);
  }
}
