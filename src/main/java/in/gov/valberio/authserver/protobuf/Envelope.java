/*
 * Each of the four fields has a bit in presence, and only fields whose bit is set are sized and
 * written, in field-number order, followed by unknown fields. Nested messages carry a length
 * prefix, so getSerializedSize must size them before writeTo emits prefixes, and writeTo calls it
 * itself. Both the total and the validity result are cached on first use. Parsing merges input
 * into a fresh EnvelopeBuilder and takes the result from its getEnvelope method.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Message with one enum (the language code) and three nested messages: profile (a Header),
 * authDetails and device (an Entry), read through the methods below.
 */
public final class Envelope extends
    GeneratedMessage implements EnvelopeOrBuilder {
  // Use Envelope.newBuilder() to construct.
  Envelope(EnvelopeBuilder builder) {
    // Hands the builder to GeneratedMessage; no field or presence bit is set here.
    super(builder);
  }
  /**
   * Called only from the static block; presence stays 0, so every has method returns false on the
   * default instance.
   */
  private Envelope(boolean noInit) {}

  private static final Envelope defaultInstance;
  public static Envelope getDefaultInstance() {
    return defaultInstance;
  }

  public Envelope getDefaultInstanceForType() {
    return defaultInstance;
  }

  public static final Descriptors.Descriptor
      getDescriptor() {
    return AuthProtos.envelopeDescriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return AuthProtos.envelopeAccessorTable;
  }

  // One presence bit per field, lowest bit for field 1
  int presence;
  public static final int LANGUAGE_FIELD_NUMBER = 1;
  /**
   * Stored under the name language but read through hasLangCode and getLangCode; its tag is
   * LANGUAGE_FIELD_NUMBER, 1.
   */
  AuthProtos.LangCode language;
  public boolean hasLangCode() {
    // Field 1 tests bit 0; profile, authDetails and device test 0x2, 0x4 and 0x8.
    return ((presence & 0x00000001) == 0x00000001);
  }
  public AuthProtos.LangCode getLangCode() {
    return language;
  }

  public static final int PROFILE_FIELD_NUMBER = 2;
  Header profile;
  /**
   * Reads bit 1, field 2 (profile). getProfileOrBuilder and getProfile both return the same profile
   * object.
   */
  public boolean hasProfile() {
    return ((presence & 0x00000002) == 0x00000002);
  }
  public DemoOrBuilder getProfileOrBuilder() {
    return profile;
  }
  public Header getProfile() { return profile; }

  public static final int AUTH_DETAILS_FIELD_NUMBER = 3;
  AuthDetails authDetails;
  /**
   * Reads bit 2, field 3 (authDetails). getAuthDetailsOrBuilder and getAuthDetails both return authDetails.
   */
  public boolean hasAuthDetails() {
    return ((presence & 0x00000004) == 0x00000004);
  }
  public AuthDetailsOrBuilder getAuthDetailsOrBuilder() {
    return authDetails;
  }
  public AuthDetails getAuthDetails() { return authDetails; }
  
  public static final int DEVICE_FIELD_NUMBER = 4;
  Entry device;
  /**
   * Reads bit 3, field 4 (device). getDeviceOrBuilder and getDevice both return device.
   */
  public boolean hasDevice() {
    return ((presence & 0x00000008) == 0x00000008);
  }
  public EntryOrBuilder getDeviceOrBuilder() {
    return device;
  }
  public Entry getDevice() { return device; }
  private void initFields() {
    language = AuthProtos.LangCode.DEFAULT;
    // Nested fields start as their types' default instances, so getProfile, getAuthDetails and
    // getDevice on the default Envelope do not return null.
    profile = Header.getDefaultInstance();
    authDetails = AuthDetails.getDefaultInstance();
    device = Entry.getDefaultInstance();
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

    // Only profile is checked, and only when its presence bit is set. The result is cached, so a
    // later change to profile is not seen.
    if (hasProfile()) {
      if (!getProfile().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Run first so that the total and the nested messages' sizes are already computed when
    // writeMessage writes the length prefixes.
    getSerializedSize();
    if (((presence & 0x00000001) == 0x00000001)) {
      // The enum goes on the wire as its getNumber value.
      output.writeEnum(1, language.getNumber());
    }
    if (((presence & 0x00000002) == 0x00000002)) {
      // Written as tag, length, then profile's own bytes.
      output.writeMessage(2, profile);
    }
    if (((presence & 0x00000004) == 0x00000004)) {
      // The body comes from AuthDetails.writeTo, whose own size is cached by then.
      output.writeMessage(3, authDetails);
    }
    if (((presence & 0x00000008) == 0x00000008)) {
      output.writeMessage(4, device);
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * Computed once and then returned as is; a later change to a field or to presence would not be
   * seen.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((presence & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeEnumSize(1, language.getNumber());
    }
    if (((presence & 0x00000002) == 0x00000002)) {
      // Covers the tag, the length varint and profile's serialized size.
      size += CodedOutputStream
        .computeMessageSize(2, profile);
    }
    if (((presence & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeMessageSize(3, authDetails);
    }
    if (((presence & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeMessageSize(4, device);
    }
    // Unknown fields are counted as well, matching what writeTo emits.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  protected Object writeReplace()
          throws ObjectStreamException {
    // Java serialization is left to GeneratedMessage's replacement object.
    return super.writeReplace();
  }

  public static Envelope parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    // Each parseFrom overload merges into a fresh builder and returns getEnvelope's result; the
    // cast gives access to getEnvelope.
    return ((EnvelopeBuilder) newBuilder().mergeFrom(data)).getEnvelope();
  }
  public static Envelope parseFrom(ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return ((EnvelopeBuilder) newBuilder().mergeFrom(data, extensionRegistry))
             .getEnvelope();
  }
  public static Envelope parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return ((EnvelopeBuilder) newBuilder().mergeFrom(data)).getEnvelope();
  }
  public static Envelope parseFrom(byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return ((EnvelopeBuilder) newBuilder().mergeFrom(data, extensionRegistry))
             .getEnvelope();
  }
  public static Envelope parseFrom(InputStream input)
      throws IOException {
    return ((EnvelopeBuilder) newBuilder().mergeFrom(input)).getEnvelope();
  }
  public static Envelope parseFrom(InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return ((EnvelopeBuilder) newBuilder().mergeFrom(input, extensionRegistry))
             .getEnvelope();
  }
  public static Envelope parseDelimitedFrom(InputStream input)
      throws IOException {
    EnvelopeBuilder builder = newBuilder();
    // A false result means the stream was already at its end, and null is returned in place of a
    // message.
    if (builder.mergeDelimitedFrom(input)) {
      return builder.getEnvelope();
    } else {
      return null;
    }
  }
  public static Envelope parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    EnvelopeBuilder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
      return builder.getEnvelope();
    } else {
      return null;
    }
  }
  public static Envelope parseFrom(CodedInputStream input)
      throws IOException {
    return ((EnvelopeBuilder) newBuilder().mergeFrom(input)).getEnvelope();
  }
  public static Envelope parseFrom(CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    // No cast here, since this mergeFrom overload already returns EnvelopeBuilder.
    return newBuilder().mergeFrom(input, extensionRegistry)
             .getEnvelope();
  }

  public static EnvelopeBuilder newBuilder() { return EnvelopeBuilder.create(); }
  public EnvelopeBuilder newBuilderForType() { return newBuilder(); }
  public static EnvelopeBuilder newBuilder(Envelope prototype) {
    // Merges the prototype's set fields into a new builder; toBuilder starts from the current
    // message this way.
    return newBuilder().mergeFrom(prototype);
  }
  public EnvelopeBuilder toBuilder() { return newBuilder(this); }

  @Override
  protected EnvelopeBuilder newBuilderForType(
      BuilderParent parent) {
    // This builder is tied to a parent, for editing the message as a field inside an enclosing
    // builder.
    EnvelopeBuilder builder = new EnvelopeBuilder(parent);
    return builder;
  }
  
  static {
    // Built without a builder, so presence stays 0; initFields then supplies the default values.
    defaultInstance = new Envelope(true);
    defaultInstance.initFields();
  }
}
