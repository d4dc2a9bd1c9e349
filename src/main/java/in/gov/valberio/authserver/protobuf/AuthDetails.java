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

/**
 * Immutable message with an enum field and twelve string fields. Each string field holds either a
 * String or a ByteString and converts lazily between them, so a value is decoded or encoded at
 * most once.
 */
public final class AuthDetails extends
    GeneratedMessage implements AuthDetailsOrBuilder {
  // Use AuthDetails.newBuilder() to construct.
  AuthDetails(AuthDetailsBuilder builder) {
    super(builder);
  }
  /**
   * Used only for the default instance. All fields stay null until initFields runs in the static
   * block.
   */
  private AuthDetails(boolean noInit) {}

  private static final AuthDetails defaultInstance;
  public static AuthDetails getDefaultInstance() {
    return defaultInstance;
  }

  public AuthDetails getDefaultInstanceForType() {
    return defaultInstance;
  }

  public static final Descriptors.Descriptor
      getDescriptor() {
    return AuthProtos.authDetailsDescriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return AuthProtos.authDetailsAccessorTable;
  }

  // One presence bit per field, lowest bit for field 1
  int bitField;
  public static final int KIND_FIELD_NUMBER = 1;
  AuthProtos.Ms kind_;
  /**
   * Presence comes only from bit 0. getKind on the default instance returns Ms.DEFAULT whether or
   * not the bit is set.
   */
  public boolean hasKind() {
    return ((bitField & 0x00000001) == 0x00000001);
  }
  public AuthProtos.Ms getKind() {
    return kind_;
  }

  public static final int LABEL_FIELD_NUMBER = 2;
  Object label_;
  public boolean hasLabel() {
    return ((bitField & 0x00000002) == 0x00000002);
  }
  /**
   * The decoded String is cached only when the bytes are valid UTF-8. Invalid bytes are decoded
   * again on every call and keep the original ByteString, so serializing writes back exactly the
   * bytes that were parsed.
   */
  public String getLabel() {
    Object ref = label_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        label_ = s;
      }
      return s;
    }
  }
  /**
   * Encodes a cached String once and swaps it for the ByteString. A later getLabel decodes it
   * again, since valid bytes are put back as a String.
   */
  private ByteString getLabelBytes() {
    Object ref = label_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      label_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int CODE_FIELD_NUMBER = 3;
  Object code_;
  public boolean hasCode() {
    return ((bitField & 0x00000004) == 0x00000004);
  }
  /**
   * Same String/ByteString caching as getLabel and getLabelBytes; the remaining string fields
   * repeat it.
   */
  public String getCode() {
    Object ref = code_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        code_ = s;
      }
      return s;
    }
  }
  private ByteString getCodeBytes() {
    Object ref = code_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      code_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int NAME_FIELD_NUMBER = 4;
  Object name_;
  public boolean hasName() {
    return ((bitField & 0x00000008) == 0x00000008);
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

  public static final int DESCRIPTION_FIELD_NUMBER = 5;
  Object description_;
  public boolean hasDescription() {
    return ((bitField & 0x00000010) == 0x00000010);
  }
  public String getDescription() {
    Object ref = description_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        description_ = s;
      }
      return s;
    }
  }
  private ByteString getDescriptionBytes() {
    Object ref = description_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      description_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int HINT_FIELD_NUMBER = 6;
  Object hint_;
  public boolean hasHint() {
    return ((bitField & 0x00000020) == 0x00000020);
  }
  public String getHint() {
    Object ref = hint_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        hint_ = s;
      }
      return s;
    }
  }
  private ByteString getHintBytes() {
    Object ref = hint_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      hint_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int REFERENCE_FIELD_NUMBER = 7;
  Object reference_;
  public boolean hasReference() {
    return ((bitField & 0x00000040) == 0x00000040);
  }
  public String getReference() {
    Object ref = reference_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        reference_ = s;
      }
      return s;
    }
  }
  private ByteString getReferenceBytes() {
    Object ref = reference_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      reference_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int ADDRESS_FIELD_NUMBER = 8;
  Object address_;
  public boolean hasAddress() {
    return ((bitField & 0x00000080) == 0x00000080);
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

  public static final int CITY_FIELD_NUMBER = 9;
  Object city_;
  public boolean hasCity() {
    return ((bitField & 0x00000100) == 0x00000100);
  }
  public String getCity() {
    Object ref = city_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        city_ = s;
      }
      return s;
    }
  }
  private ByteString getCityBytes() {
    Object ref = city_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      city_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int STATE_FIELD_NUMBER = 10;
  Object state_;
  public boolean hasState() {
    return ((bitField & 0x00000200) == 0x00000200);
  }
  public String getState() {
    Object ref = state_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        state_ = s;
      }
      return s;
    }
  }
  private ByteString getStateBytes() {
    Object ref = state_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      state_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int COUNTRY_FIELD_NUMBER = 11;
  Object country_;
  public boolean hasCountry() {
    return ((bitField & 0x00000400) == 0x00000400);
  }
  public String getCountry() {
    Object ref = country_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        country_ = s;
      }
      return s;
    }
  }
  private ByteString getCountryBytes() {
    Object ref = country_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      country_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int POSTAL_CODE_FIELD_NUMBER = 12;
  Object postalCode_;
  public boolean hasPostalCode() {
    return ((bitField & 0x00000800) == 0x00000800);
  }
  public String getPostalCode() {
    Object ref = postalCode_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        postalCode_ = s;
      }
      return s;
    }
  }
  private ByteString getPostalCodeBytes() {
    Object ref = postalCode_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      postalCode_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int REGION_FIELD_NUMBER = 13;
  Object region_;
  public boolean hasRegion() {
    return ((bitField & 0x00001000) == 0x00001000);
  }
  public String getRegion() {
    Object ref = region_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        region_ = s;
      }
      return s;
    }
  }
  private ByteString getRegionBytes() {
    Object ref = region_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      region_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Defaults apply whatever the presence bits say: unset strings read as "" and kind as
   * Ms.DEFAULT. Only the default instance is set up here.
   */
  private void initFields() {
    kind_ = AuthProtos.Ms.DEFAULT;
    label_ = "";
    code_ = "";
    name_ = "";
    description_ = "";
    hint_ = "";
    reference_ = "";
    address_ = "";
    city_ = "";
    state_ = "";
    country_ = "";
    postalCode_ = "";
    region_ = "";
  }
  /**
   * -1 means not yet computed, 0 false, 1 true. With no required fields the answer is always true.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }

    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Computing the size first also runs every getXBytes, so the writes below reuse the cached
    // ByteStrings instead of encoding again.
    getSerializedSize();
    // Only fields whose presence bit is set are written, in ascending field number order. The
    // order of these blocks fixes the byte layout.
    if (((bitField & 0x00000001) == 0x00000001)) {
      output.writeEnum(1, kind_.getNumber());
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, getLabelBytes());
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      output.writeBytes(3, getCodeBytes());
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      output.writeBytes(4, getNameBytes());
    }
    if (((bitField & 0x00000010) == 0x00000010)) {
      output.writeBytes(5, getDescriptionBytes());
    }
    if (((bitField & 0x00000020) == 0x00000020)) {
      output.writeBytes(6, getHintBytes());
    }
    if (((bitField & 0x00000040) == 0x00000040)) {
      output.writeBytes(7, getReferenceBytes());
    }
    if (((bitField & 0x00000080) == 0x00000080)) {
      output.writeBytes(8, getAddressBytes());
    }
    if (((bitField & 0x00000100) == 0x00000100)) {
      output.writeBytes(9, getCityBytes());
    }
    if (((bitField & 0x00000200) == 0x00000200)) {
      output.writeBytes(10, getStateBytes());
    }
    if (((bitField & 0x00000400) == 0x00000400)) {
      output.writeBytes(11, getCountryBytes());
    }
    if (((bitField & 0x00000800) == 0x00000800)) {
      output.writeBytes(12, getPostalCodeBytes());
    }
    if (((bitField & 0x00001000) == 0x00001000)) {
      output.writeBytes(13, getRegionBytes());
    }
    // Unknown fields from parsing are written after the known ones, so a round trip keeps them.
    getUnknownFields().writeTo(output);
  }

  /**
   * -1 marks "not computed". Caching is valid because the message does not change after it is
   * built.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField & 0x00000001) == 0x00000001)) {
      // Example: an enum value of 1 in field 1 costs one tag byte plus one varint byte, so 2
      // bytes.
      size += CodedOutputStream
        .computeEnumSize(1, kind_.getNumber());
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      // Example: label "abc" costs one tag byte (field 2, length-delimited), one length byte and 3
      // data bytes, 5 in all.
      size += CodedOutputStream
        .computeBytesSize(2, getLabelBytes());
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeBytesSize(3, getCodeBytes());
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeBytesSize(4, getNameBytes());
    }
    if (((bitField & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .computeBytesSize(5, getDescriptionBytes());
    }
    if (((bitField & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream
        .computeBytesSize(6, getHintBytes());
    }
    if (((bitField & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream
        .computeBytesSize(7, getReferenceBytes());
    }
    if (((bitField & 0x00000080) == 0x00000080)) {
      size += CodedOutputStream
        .computeBytesSize(8, getAddressBytes());
    }
    if (((bitField & 0x00000100) == 0x00000100)) {
      size += CodedOutputStream
        .computeBytesSize(9, getCityBytes());
    }
    if (((bitField & 0x00000200) == 0x00000200)) {
      size += CodedOutputStream
        .computeBytesSize(10, getStateBytes());
    }
    if (((bitField & 0x00000400) == 0x00000400)) {
      size += CodedOutputStream
        .computeBytesSize(11, getCountryBytes());
    }
    if (((bitField & 0x00000800) == 0x00000800)) {
      size += CodedOutputStream
        .computeBytesSize(12, getPostalCodeBytes());
    }
    if (((bitField & 0x00001000) == 0x00001000)) {
      size += CodedOutputStream
        .computeBytesSize(13, getRegionBytes());
    }
    // Must match what writeTo emits, including unknown fields. Any field added to writeTo needs
    // the same term here.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  /**
   * Java serialization goes through GeneratedMessage's replacement object rather than these
   * fields.
   */
  @Override
  protected Object writeReplace()
          throws ObjectStreamException {
    return super.writeReplace();
  }

  /**
   * The cast is needed where mergeFrom's declared return type is wider than AuthDetailsBuilder.
   */
  public static AuthDetails parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return ((AuthDetailsBuilder) newBuilder().mergeFrom(data)).buildParsed();
  }
  public static AuthDetails parseFrom(ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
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
    return ((AuthDetailsBuilder) newBuilder().mergeFrom(input)).buildParsed();
  }
  public static AuthDetails parseFrom(InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return ((AuthDetailsBuilder) newBuilder().mergeFrom(input, extensionRegistry))
             .buildParsed();
  }
  /**
   * Returns null, not an empty message, when mergeDelimitedFrom reports that no message was read,
   * such as at end of stream.
   */
  public static AuthDetails parseDelimitedFrom(InputStream input)
      throws IOException {
    AuthDetailsBuilder builder = newBuilder();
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
    return newBuilder().mergeFrom(input, extensionRegistry)
             .buildParsed();
  }

  public static AuthDetailsBuilder newBuilder() { return AuthDetailsBuilder.create(); }
  public AuthDetailsBuilder newBuilderForType() { return newBuilder(); }
  /**
   * The new builder starts as a copy of the prototype's fields via mergeFrom.
   */
  public static AuthDetailsBuilder newBuilder(AuthDetails prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public AuthDetailsBuilder toBuilder() { return newBuilder(this); }

  /**
   * Builder for use as a nested field; it is tied to the given parent.
   */
  @Override
  protected AuthDetailsBuilder newBuilderForType(
      BuilderParent parent) {
    AuthDetailsBuilder builder = new AuthDetailsBuilder(parent);
    return builder;
  }
  
  static {
    // Built through the no-init constructor so that creating the default instance needs no
    // builder.
    defaultInstance = new AuthDetails(true);
    defaultInstance.initFields();
  }
}
