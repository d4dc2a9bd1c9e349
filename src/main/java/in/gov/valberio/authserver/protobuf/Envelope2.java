package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;

public final class Envelope2 extends GeneratedMessage
                             implements Envelope2OrBuilder {
  Envelope2(EnvelopeBuilder2 builder) {
    super(builder);
  }
  private Envelope2(boolean noInit) {}
  
  private static final Envelope2 defaultInstance;
  public static Envelope2 getDefaultInstance() {
    return defaultInstance;
  }
  
  @Override
  public Envelope2 getDefaultInstanceForType() {
    return defaultInstance;
  }
  
  public static final Descriptors.Descriptor
      getDescriptor() {
    return AuthProtos.envelope2Descriptor;
  }
  
  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return AuthProtos.envelope2AccessorTable;
  }
  
  int bitField0_;
  public static final int KEY_FIELD_NUMBER = 1;
  // Holds either a String or a ByteString; each form is cached on first conversion.
  java.lang.Object key;
  @Override
  public boolean hasSessionKey() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  @Override
  public String getSessionKey() {
    java.lang.Object ref = key;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        key = s;
      }
      return s;
    }
  }
  private com.google.protobuf.ByteString
      getKeyBytes() {
    java.lang.Object ref = key;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (String) ref);
      key = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }
  
  public static final int VALUE_FIELD_NUMBER = 2;
  java.lang.Object value;
  @Override
  public boolean hasNonce() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  @Override
  public String getNonce() {
    java.lang.Object ref = value;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        value = s;
      }
      return s;
    }
  }
  private com.google.protobuf.ByteString
      getValueBytes() {
    java.lang.Object ref = value;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (String) ref);
      value = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }
  
  public static final int LABEL_FIELD_NUMBER = 3;
  java.lang.Object label;
  @Override
  public boolean hasTxnId() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  @Override
  public String getTxnId() {
    java.lang.Object ref = label;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        label = s;
      }
      return s;
    }
  }
  private com.google.protobuf.ByteString
      getLabelBytes() {
    java.lang.Object ref = label;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (String) ref);
      label = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }
  
  public static final int META_FIELD_NUMBER = 4;
  Envelope meta;
  @Override
  public boolean hasSession() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  @Override
  public Envelope getSession() {
    return meta;
  }
  @Override
  public EnvelopeOrBuilder getAuthInfo() {
    return meta;
  }
  
  public static final int INFO_FIELD_NUMBER = 5;
  Batch info;
  @Override
  public boolean hasSignature() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  @Override
  public Batch getDevice() {
    return info;
  }
  @Override
  public BatchOrBuilder getSignature() {
    return info;
  }
  
  public static final int DETAIL_FIELD_NUMBER = 6;
  DataValue detail;
  @Override
  public boolean hasUid() {
    return ((bitField0_ & 0x00000020) == 0x00000020);
  }
  @Override
  public DataValue getData() {
    return detail;
  }
  @Override
  public DataValueOrBuilder getUid() {
    return detail;
  }
  
  private void initFields() {
    key = "";
    value = "";
    label = "";
    meta = Envelope.getDefaultInstance();
    info = Batch.getDefaultInstance();
    detail = DataValue.getDefaultInstance();
  }
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;
    
    if (!hasSessionKey()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasNonce()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasTxnId()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (hasSession()) {
      if (!getSession().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasSignature()) {
      if (!getDevice().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }
  
  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getKeyBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, getValueBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeBytes(3, getLabelBytes());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeMessage(4, meta);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeMessage(5, info);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeMessage(6, detail);
    }
    getUnknownFields().writeTo(output);
  }
  
  private int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
  
    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream.computeBytesSize(1, getKeyBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream.computeBytesSize(2, getValueBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream.computeBytesSize(3, getLabelBytes());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream.computeMessageSize(4, meta);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream.computeMessageSize(5, info);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream.computeMessageSize(6, detail);
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }
  
  private static final long serialVersionUID = 0L;
  
  @Override
  protected java.lang.Object writeReplace()
      throws java.io.ObjectStreamException {
    return super.writeReplace();
  }
  
  public static Envelope2 parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return newBuilder().mergeFrom(data).build();
  }
  public static Envelope2 parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return newBuilder().mergeFrom(data, extensionRegistry)
        .build();
  }
  
  public static Envelope2 parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return newBuilder().mergeFrom(data).build();
  }
  public static Envelope2 parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return newBuilder().mergeFrom(data, extensionRegistry)
        .build();
  }
  
  public static Envelope2 parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return newBuilder().mergeFrom(input).build();
  }
  public static Envelope2 parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return newBuilder().mergeFrom(input, extensionRegistry)
        .build();
  }
  public static Envelope2 parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    EnvelopeBuilder2 builder = newBuilder();
    if (builder.mergeDelimitedFrom(input)) {
      return builder.build();
    } else {
      return null;
    }
  }
  public static Envelope2 parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    EnvelopeBuilder2 builder = newBuilder();
    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
      return builder.build();
    } else {
      return null;
    }
  }
  public static Envelope2 parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return newBuilder().mergeFrom(input).build();
  }
  public static Envelope2 parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return newBuilder().mergeFrom(input, extensionRegistry)
        .build();
  }
  
  public static EnvelopeBuilder2 newBuilder() { return EnvelopeBuilder2.create(); }
  @Override
  public EnvelopeBuilder2 newBuilderForType() { return newBuilder(); }
  public static EnvelopeBuilder2 newBuilder(Envelope2 prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  @Override
  public EnvelopeBuilder2 toBuilder() { return newBuilder(this); }
  
  @Override
  protected EnvelopeBuilder2 newBuilderForType(
      GeneratedMessage.BuilderParent parent) {
    EnvelopeBuilder2 builder = new EnvelopeBuilder2(parent);
    return builder;
  }
  
  static {
    defaultInstance = new Envelope2(true);
    defaultInstance.initFields();
  }
}
