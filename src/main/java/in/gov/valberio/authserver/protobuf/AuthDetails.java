/*
 * Protobuf message with one enum in field 1 and twelve string fields in fields 2 to 13, each with
 * its own presence bit in bitField. Each string is held as either a String or a ByteString and
 * converted lazily: getters decode bytes and cache valid text, and the private byte accessors
 * encode text and cache the bytes. getSerializedSize caches the total size and leaves every
 * present string in ByteString form; writeTo calls it first, then emits set fields in field-number
 * order and finally the unknown fields. Parsing always goes through a fresh AuthDetailsBuilder,
 * and the static block builds the default instance that supplies empty values.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class AuthDetails extends
    GeneratedMessage implements AuthDetailsOrBuilder {
  // Use AuthDetails.newBuilder() to construct.
  AuthDetails(AuthDetailsBuilder builder) {
    // Hands the builder to GeneratedMessage so the superclass can take its unknown fields; no
    // field value or presence bit is set by this call.
    super(builder);
  }
  /**
   * Called only from the static block: it skips the builder, so bitField stays 0 and every has
   * method returns false, and the fields stay null until initFields runs.
   */
  private AuthDetails(boolean noInit) {}

  /**
   * Assigned once, in the static block at the end of the class.
   */
  private static final AuthDetails defaultInstance;
  public static AuthDetails getDefaultInstance() {
    return defaultInstance;
  }

  public AuthDetails getDefaultInstanceForType() {
    return defaultInstance;
  }

  public static final Descriptors.Descriptor
      getDescriptor() {
    // The descriptor and the accessor table come from AuthProtos; the table drives the reflective
    // field access that GeneratedMessage offers.
    return AuthProtos.authDetailsDescriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return AuthProtos.authDetailsAccessorTable;
  }

  // One presence bit per field, lowest bit for field 1
  int bitField;
  /**
   * These constants match the literal tags 1 to 13 used by writeTo and getSerializedSize, so a
   * changed number must be changed in all three places.
   */
  public static final int MS_FIELD_NUMBER = 1;
  AuthProtos.Ms ms_;
  /**
   * Presence comes only from bit 0. getMs on the default instance returns Ms.DEFAULT whether or
   * not the bit is set.
   */
  public boolean hasMs() {
    return ((bitField & 0x00000001) == 0x00000001);
  }
  public AuthProtos.Ms getMs() {
    return ms_;
  }

  public static final int LOCAL_NAME_FIELD_NUMBER = 2;
  /**
   * Holds either a String or a ByteString, never another type, since both accessors cast to one of
   * the two.
   */
  Object localName_;
  public boolean hasLocalName() {
    // Field n tests bit n - 1: field 2 tests 0x2, and email, field 13, tests 0x1000.
    return ((bitField & 0x00000002) == 0x00000002);
  }
  public String getLocalName() {
    Object ref = localName_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      // Only valid UTF-8 is cached as a String. Invalid bytes stay a ByteString, so each call
      // decodes them again, substituting replacement characters, while writeTo still sends the
      // original bytes.
      if (Internal.isValidUtf8(bs)) {
        localName_ = s;
      }
      return s;
    }
  }
  /**
   * Encodes a cached String once and swaps it for the ByteString. A later getLocalName decodes it
   * again, since valid bytes are put back as a String.
   */
  private ByteString getLocalNameBytes() {
    Object ref = localName_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      localName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int LOCAL_CITY_FIELD_NUMBER = 3;
  Object localCity_;
  public boolean hasLocalCity() {
    return ((bitField & 0x00000004) == 0x00000004);
  }
  /**
   * Same String/ByteString caching as getLocalName and getLocalNameBytes; the remaining string fields
   * repeat it.
   */
  public String getLocalCity() {
    Object ref = localCity_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        localCity_ = s;
      }
      return s;
    }
  }
  private ByteString getLocalCityBytes() {
    Object ref = localCity_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      localCity_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int ADDRESS_FIELD_NUMBER = 4;
  Object address_;
  public boolean hasAddress() {
    return ((bitField & 0x00000008) == 0x00000008);
  }
  public String getAddress() {
    Object ref = address_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        address_ = s;
      }
      return s;
    }
  }
  private ByteString getAddressBytes() {
    Object ref = address_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      address_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int PINCODE_FIELD_NUMBER = 5;
  Object pincode_;
  public boolean hasPincode() {
    return ((bitField & 0x00000010) == 0x00000010);
  }
  public String getPincode() {
    Object ref = pincode_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        pincode_ = s;
      }
      return s;
    }
  }
  private ByteString getPincodeBytes() {
    Object ref = pincode_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      pincode_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Dates, like the other string fields here, are stored as plain text; no format is checked
   * anywhere in this class.
   */
  public static final int DOB_FIELD_NUMBER = 6;
  Object dob_;
  public boolean hasDob() {
    return ((bitField & 0x00000020) == 0x00000020);
  }
  public String getDob() {
    Object ref = dob_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        dob_ = s;
      }
      return s;
    }
  }
  private ByteString getDobBytes() {
    Object ref = dob_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      dob_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int LOCAL_ADDRESS_FIELD_NUMBER = 7;
  Object localAddress_;
  public boolean hasLocalAddress() {
    return ((bitField & 0x00000040) == 0x00000040);
  }
  public String getLocalAddress() {
    Object ref = localAddress_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        localAddress_ = s;
      }
      return s;
    }
  }
  private ByteString getLocalAddressBytes() {
    Object ref = localAddress_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      localAddress_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int YEAR_OF_BIRTH_FIELD_NUMBER = 8;
  Object yearOfBirth_;
  public boolean hasYearOfBirth() {
    return ((bitField & 0x00000080) == 0x00000080);
  }
  public String getYearOfBirth() {
    Object ref = yearOfBirth_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        yearOfBirth_ = s;
      }
      return s;
    }
  }
  private ByteString getYearOfBirthBytes() {
    Object ref = yearOfBirth_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      yearOfBirth_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int NAME_FIELD_NUMBER = 9;
  Object name_;
  public boolean hasName() {
    return ((bitField & 0x00000100) == 0x00000100);
  }
  public String getName() {
    Object ref = name_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        name_ = s;
      }
      return s;
    }
  }
  private ByteString getNameBytes() {
    Object ref = name_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      name_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int LANDMARK_FIELD_NUMBER = 10;
  Object landmark_;
  public boolean hasLandmark() {
    return ((bitField & 0x00000200) == 0x00000200);
  }
  public String getLandmark() {
    Object ref = landmark_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        landmark_ = s;
      }
      return s;
    }
  }
  private ByteString getLandmarkBytes() {
    Object ref = landmark_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      landmark_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int GENDER_FIELD_NUMBER = 11;
  Object gender_;
  public boolean hasGender() {
    return ((bitField & 0x00000400) == 0x00000400);
  }
  public String getGender() {
    Object ref = gender_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        gender_ = s;
      }
      return s;
    }
  }
  private ByteString getGenderBytes() {
    Object ref = gender_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      gender_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int PHONE_FIELD_NUMBER = 12;
  Object phone_;
  public boolean hasPhone() {
    return ((bitField & 0x00000800) == 0x00000800);
  }
  public String getPhone() {
    Object ref = phone_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        phone_ = s;
      }
      return s;
    }
  }
  private ByteString getPhoneBytes() {
    Object ref = phone_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      phone_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int EMAIL_FIELD_NUMBER = 13;
  Object email_;
  public boolean hasEmail() {
    return ((bitField & 0x00001000) == 0x00001000);
  }
  public String getEmail() {
    Object ref = email_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        email_ = s;
      }
      return s;
    }
  }
  private ByteString getEmailBytes() {
    Object ref = email_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      email_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Defaults apply whatever the presence bits say: unset strings read as "" and ms as
   * Ms.DEFAULT. Only the default instance is set up here.
   */
  private void initFields() {
    ms_ = AuthProtos.Ms.DEFAULT;
    localName_ = "";
    localCity_ = "";
    address_ = "";
    pincode_ = "";
    dob_ = "";
    localAddress_ = "";
    yearOfBirth_ = "";
    name_ = "";
    landmark_ = "";
    gender_ = "";
    phone_ = "";
    email_ = "";
  }
  /**
   * -1 means not yet checked, 0 means false and 1 means true.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }

    // No field is checked, so the first call caches 1 and every call returns true.
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Called for its side effects: it caches the size and turns every present string into a
    // ByteString before writing; the return value is not used.
    getSerializedSize();
    // A field is written only when its bit is set, so a field that holds a value but has a clear
    // bit adds no bytes.
    if (((bitField & 0x00000001) == 0x00000001)) {
      // The enum goes on the wire as its getNumber value, not its name or ordinal.
      output.writeEnum(1, ms_.getNumber());
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, getLocalNameBytes());
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      output.writeBytes(3, getLocalCityBytes());
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      output.writeBytes(4, getAddressBytes());
    }
    if (((bitField & 0x00000010) == 0x00000010)) {
      output.writeBytes(5, getPincodeBytes());
    }
    if (((bitField & 0x00000020) == 0x00000020)) {
      output.writeBytes(6, getDobBytes());
    }
    if (((bitField & 0x00000040) == 0x00000040)) {
      output.writeBytes(7, getLocalAddressBytes());
    }
    if (((bitField & 0x00000080) == 0x00000080)) {
      output.writeBytes(8, getYearOfBirthBytes());
    }
    if (((bitField & 0x00000100) == 0x00000100)) {
      output.writeBytes(9, getNameBytes());
    }
    if (((bitField & 0x00000200) == 0x00000200)) {
      output.writeBytes(10, getLandmarkBytes());
    }
    if (((bitField & 0x00000400) == 0x00000400)) {
      output.writeBytes(11, getGenderBytes());
    }
    if (((bitField & 0x00000800) == 0x00000800)) {
      output.writeBytes(12, getPhoneBytes());
    }
    if (((bitField & 0x00001000) == 0x00001000)) {
      output.writeBytes(13, getEmailBytes());
    }
    // Unknown fields kept from parsing follow all known fields.
    getUnknownFields().writeTo(output);
  }

  /**
   * Computed once and then returned as is; a later change to a field or to bitField would not be
   * reflected in the size.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField & 0x00000001) == 0x00000001)) {
      // An enum costs one tag byte plus a varint of its number, so a number from 0 to 127 adds 2
      // bytes.
      size += CodedOutputStream
        .computeEnumSize(1, ms_.getNumber());
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      // Example: localName "abc" costs one tag byte (field 2, length-delimited), one length byte and 3
      // data bytes, 5 in all.
      size += CodedOutputStream
        .computeBytesSize(2, getLocalNameBytes());
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeBytesSize(3, getLocalCityBytes());
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeBytesSize(4, getAddressBytes());
    }
    if (((bitField & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .computeBytesSize(5, getPincodeBytes());
    }
    if (((bitField & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream
        .computeBytesSize(6, getDobBytes());
    }
    if (((bitField & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream
        .computeBytesSize(7, getLocalAddressBytes());
    }
    if (((bitField & 0x00000080) == 0x00000080)) {
      size += CodedOutputStream
        .computeBytesSize(8, getYearOfBirthBytes());
    }
    if (((bitField & 0x00000100) == 0x00000100)) {
      size += CodedOutputStream
        .computeBytesSize(9, getNameBytes());
    }
    if (((bitField & 0x00000200) == 0x00000200)) {
      size += CodedOutputStream
        .computeBytesSize(10, getLandmarkBytes());
    }
    if (((bitField & 0x00000400) == 0x00000400)) {
      size += CodedOutputStream
        .computeBytesSize(11, getGenderBytes());
    }
    if (((bitField & 0x00000800) == 0x00000800)) {
      size += CodedOutputStream
        .computeBytesSize(12, getPhoneBytes());
    }
    if (((bitField & 0x00001000) == 0x00001000)) {
      size += CodedOutputStream
        .computeBytesSize(13, getEmailBytes());
    }
    // Unknown fields are counted as well, which keeps the total equal to what writeTo emits.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  protected Object writeReplace()
          throws ObjectStreamException {
    // Java serialization is left to the replacement object built by GeneratedMessage.
    return super.writeReplace();
  }

  public static AuthDetails parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    // Each parseFrom overload merges the input into a fresh builder and returns buildParsed's
    // result; the cast narrows mergeFrom's return type back to AuthDetailsBuilder so that
    // buildParsed can be called.
    return ((AuthDetailsBuilder) newBuilder().mergeFrom(data)).buildParsed();
  }
  public static AuthDetails parseFrom(ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // The registry is passed to mergeFrom so that extensions in the input can be resolved while
    // parsing.
    return ((AuthDetailsBuilder) newBuilder().mergeFrom(data, extensionRegistry))
             .buildParsed();
  }
  public static AuthDetails parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return ((AuthDetailsBuilder) newBuilder().mergeFrom(data)).buildParsed();
  }
  public static AuthDetails parseFrom(byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return ((AuthDetailsBuilder) newBuilder().mergeFrom(data, extensionRegistry))
             .buildParsed();
  }
  public static AuthDetails parseFrom(InputStream input)
      throws IOException {
    // Reads the stream to its end as a single message; for several messages in one stream, use
    // parseDelimitedFrom.
    return ((AuthDetailsBuilder) newBuilder().mergeFrom(input)).buildParsed();
  }
  public static AuthDetails parseFrom(InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return ((AuthDetailsBuilder) newBuilder().mergeFrom(input, extensionRegistry))
             .buildParsed();
  }
  public static AuthDetails parseDelimitedFrom(InputStream input)
      throws IOException {
    AuthDetailsBuilder builder = newBuilder();
    // mergeDelimitedFrom reads a varint length and then that many bytes, and returns false when
    // the stream is already at its end; that case returns null rather than a message.
    if (builder.mergeDelimitedFrom(input)) {
      return builder.buildParsed();
    } else {
      return null;
    }
  }
  public static AuthDetails parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    AuthDetailsBuilder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
      return builder.buildParsed();
    } else {
      return null;
    }
  }
  public static AuthDetails parseFrom(CodedInputStream input)
      throws IOException {
    return ((AuthDetailsBuilder) newBuilder().mergeFrom(input)).buildParsed();
  }
  public static AuthDetails parseFrom(CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    // No cast is needed here, because this mergeFrom overload already returns AuthDetailsBuilder.
    return newBuilder().mergeFrom(input, extensionRegistry)
             .buildParsed();
  }

  /**
   * newBuilderForType gives reflective callers the same result as this factory.
   */
  public static AuthDetailsBuilder newBuilder() { return AuthDetailsBuilder.create(); }
  public AuthDetailsBuilder newBuilderForType() { return newBuilder(); }
  public static AuthDetailsBuilder newBuilder(AuthDetails prototype) {
    // Merges the prototype's set fields into a new builder; toBuilder uses this to start from the
    // current message.
    return newBuilder().mergeFrom(prototype);
  }
  public AuthDetailsBuilder toBuilder() { return newBuilder(this); }

  @Override
  protected AuthDetailsBuilder newBuilderForType(
      BuilderParent parent) {
    // This builder is tied to a parent, for use when the message is edited as a field inside an
    // enclosing builder.
    AuthDetailsBuilder builder = new AuthDetailsBuilder(parent);
    return builder;
  }
  
  static {
    // Built without a builder, so bitField stays 0; initFields then puts the empty values in
    // place.
    defaultInstance = new AuthDetails(true);
    defaultInstance.initFields();
  }
}
