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
 * Message with one enum and three nested messages. Accessor names do not follow field names:
 * header, body and trailer are read through the methods below.
 */
public final class Envelope extends
    GeneratedMessage implements EnvelopeOrBuilder {
  // Use Envelope.newBuilder() to construct.
  Envelope(EnvelopeBuilder builder) {
    super(builder);
  }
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
  AuthProtos.LangCode language;
  /**
   * Reads bit 0, field 1 (language).
   */
  public boolean hasLangCode() {
    return ((presence & 0x00000001) == 0x00000001);
  }
  public AuthProtos.LangCode getLangCode() {
    return language;
  }

  public static final int HEADER_FIELD_NUMBER = 2;
  Header header;
  /**
   * Reads bit 1, field 2 (header). getDemographics and getBiometrics both return the same header
   * object.
   */
  public boolean hasPersonalInfo() {
    return ((presence & 0x00000002) == 0x00000002);
  }
  public DemoOrBuilder getDemographics() {
    return header;
  }
  public Header getBiometrics() { return header; }

  public static final int BODY_FIELD_NUMBER = 3;
  AuthDetails body;
  /**
   * Reads bit 2, field 3 (body). getDeviceInfo and getOtp both return body.
   */
  public boolean hasDeviceInfo() {
    return ((presence & 0x00000004) == 0x00000004);
  }
  public AuthDetailsOrBuilder getDeviceInfo() {
    return body;
  }
  public AuthDetails getOtp() { return body; }
  
  public static final int TRAILER_FIELD_NUMBER = 4;
  Entry trailer;
  /**
   * Reads bit 3, field 4 (trailer). getPin and getPersonalInfo both return trailer.
   */
  public boolean hasAuthType() {
    return ((presence & 0x00000008) == 0x00000008);
  }
  public EntryOrBuilder getPin() {
    return trailer;
  }
  public Entry getPersonalInfo() { return trailer; }
  /**
   * Nested fields start as their types' default instances, so the getters on the default Envelope
   * never return null.
   */
  private void initFields() {
    language = AuthProtos.LangCode.DEFAULT;
    header = Header.getDefaultInstance();
    body = AuthDetails.getDefaultInstance();
    trailer = Entry.getDefaultInstance();
  }
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }

    // Only header is checked, and only when its presence bit is set. The result is cached, so a
    // later change to header is not seen.
    if (hasPersonalInfo()) {
      if (!getBiometrics().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Sizing first caches the nested sizes that writeMessage needs for each length prefix.
    getSerializedSize();
    if (((presence & 0x00000001) == 0x00000001)) {
      output.writeEnum(1, language.getNumber());
    }
    if (((presence & 0x00000002) == 0x00000002)) {
      // Written as tag, length, then header's own bytes.
      output.writeMessage(2, header);
    }
    if (((presence & 0x00000004) == 0x00000004)) {
      output.writeMessage(3, body);
    }
    if (((presence & 0x00000008) == 0x00000008)) {
      output.writeMessage(4, trailer);
    }
    getUnknownFields().writeTo(output);
  }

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
      // Covers the tag, the length varint and header's serialized size.
      size += CodedOutputStream
        .computeMessageSize(2, header);
    }
    if (((presence & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeMessageSize(3, body);
    }
    if (((presence & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeMessageSize(4, trailer);
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  protected Object writeReplace()
          throws ObjectStreamException {
    return super.writeReplace();
  }

  public static Envelope parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    // The parsed message comes from getEnvelope on the builder.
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
  /**
   * Returns null when mergeDelimitedFrom reports that no message was read.
   */
  public static Envelope parseDelimitedFrom(InputStream input)
      throws IOException {
    EnvelopeBuilder builder = newBuilder();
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
    return newBuilder().mergeFrom(input, extensionRegistry)
             .getEnvelope();
  }

  public static EnvelopeBuilder newBuilder() { return EnvelopeBuilder.create(); }
  public EnvelopeBuilder newBuilderForType() { return newBuilder(); }
  public static EnvelopeBuilder newBuilder(Envelope prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public EnvelopeBuilder toBuilder() { return newBuilder(this); }

  @Override
  protected EnvelopeBuilder newBuilderForType(
      BuilderParent parent) {
    EnvelopeBuilder builder = new EnvelopeBuilder(parent);
    return builder;
  }
  
  static {
    // Must run after the nested types' default instances exist, because initFields reads them.
    defaultInstance = new Envelope(true);
    defaultInstance.initFields();
  }
}
