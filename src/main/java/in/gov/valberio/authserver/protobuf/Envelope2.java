/*
 * An immutable protocol-buffer message with three string fields and three nested-message fields,
 * each with a presence bit in bitField0_. Every parseFrom overload, newBuilder(prototype) and
 * toBuilder goes through an EnvelopeBuilder2 and its mergeFrom and build. The descriptor and
 * reflection accessor table come from static fields on AuthProtos, which
 * EnvelopeDescriptorAssigner fills in. Each string field holds either a String or a ByteString and
 * is switched in place by its getters, so reads and serialization share one cached form.
 * isInitialized and getSerializedSize memoize their results, and writeTo computes the size before
 * it writes anything.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;

public final class Envelope2 extends GeneratedMessage
                             implements Envelope2OrBuilder {
  /**
   * The fields are package-private and this constructor assigns none of them, so their values and
   * presence bits are set by code in this package after construction.
   */
  Envelope2(EnvelopeBuilder2 builder) {
    super(builder);
  }
  /**
   * Called only by the static initializer to make the default instance; noInit is not read, and
   * initFields runs as a separate step afterwards.
   */
  private Envelope2(boolean noInit) {}
  
  /**
   * Assigned once in the static block at the end of the class, with bitField0_ left at zero, so
   * every has method on it returns false.
   */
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
  
  /**
   * Presence bits: 0x01 session, 0x02 txn, 0x04 serviceCode, 0x08 info, 0x10 batch, 0x20
   * detailBlock. For example, a value of 0x05 means only session and serviceCode are set.
   */
  int bitField0_;
  public static final int SESSION_FIELD_NUMBER = 1;
  // Holds either a String or a ByteString; each form is cached on first conversion.
  java.lang.Object session;
  @Override
  public boolean hasSession() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * Decodes a stored ByteString as UTF-8 and caches the String only when the bytes are valid
   * UTF-8. Invalid bytes stay as the original ByteString, so they are decoded again on each call
   * and serialized unchanged.
   */
  @Override
  public String getSession() {
    java.lang.Object ref = session;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        session = s;
      }
      return s;
    }
  }
  /**
   * Encodes a stored String to UTF-8 and replaces the field with the ByteString, so repeated size
   * and write passes reuse the same bytes. A later getSession decodes them again.
   */
  private com.google.protobuf.ByteString
      getSessionBytes() {
    java.lang.Object ref = session;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (String) ref);
      session = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }
  
  public static final int TXN_FIELD_NUMBER = 2;
  java.lang.Object txn;
  @Override
  public boolean hasTxn() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * Same lazy String and ByteString switch as getSession, applied to txn.
   */
  @Override
  public String getTxn() {
    java.lang.Object ref = txn;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        txn = s;
      }
      return s;
    }
  }
  /**
   * Caches the UTF-8 bytes of txn for getSerializedSize and writeTo.
   */
  private com.google.protobuf.ByteString
      getTxnBytes() {
    java.lang.Object ref = txn;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (String) ref);
      txn = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }
  
  public static final int SERVICE_CODE_FIELD_NUMBER = 3;
  java.lang.Object serviceCode;
  @Override
  public boolean hasServiceCode() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  /**
   * Same lazy String and ByteString switch as getSession, applied to serviceCode.
   */
  @Override
  public String getServiceCode() {
    java.lang.Object ref = serviceCode;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        serviceCode = s;
      }
      return s;
    }
  }
  /**
   * Caches the UTF-8 bytes of serviceCode for getSerializedSize and writeTo.
   */
  private com.google.protobuf.ByteString
      getServiceCodeBytes() {
    java.lang.Object ref = serviceCode;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (String) ref);
      serviceCode = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }
  
  public static final int INFO_FIELD_NUMBER = 4;
  Envelope info;
  @Override
  public boolean hasInfo() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  /**
   * Returns the stored message without checking hasInfo, so only hasInfo tells an absent field
   * from a present one.
   */
  @Override
  public Envelope getInfo() {
    return info;
  }
  @Override
  public EnvelopeOrBuilder getInfoOrBuilder() {
    return info;
  }
  
  public static final int BATCH_FIELD_NUMBER = 5;
  Batch batch;
  @Override
  public boolean hasBatch() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  @Override
  public Batch getBatch() {
    return batch;
  }
  @Override
  public BatchOrBuilder getBatchOrBuilder() {
    return batch;
  }
  
  public static final int DETAIL_BLOCK_FIELD_NUMBER = 6;
  DataValue detailBlock;
  @Override
  public boolean hasDetailBlock() {
    return ((bitField0_ & 0x00000020) == 0x00000020);
  }
  @Override
  public DataValue getDetailBlock() {
    return detailBlock;
  }
  @Override
  public DataValueOrBuilder getDetailBlockOrBuilder() {
    return detailBlock;
  }
  
  /**
   * Called only from the static initializer: empty strings and the default sub-messages fill the
   * fields while their presence bits stay clear.
   */
  private void initFields() {
    session = "";
    txn = "";
    serviceCode = "";
    info = Envelope.getDefaultInstance();
    batch = Batch.getDefaultInstance();
    detailBlock = DataValue.getDefaultInstance();
  }
  /**
   * -1 means not yet computed, 0 means false and 1 means true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;
    
    if (!hasSession()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasTxn()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasServiceCode()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (hasInfo()) {
      if (!getInfo().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasBatch()) {
      if (!getBatch().isInitialized()) {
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
    // Fills the memoized sizes first, so writing nested messages can reuse the lengths already
    // computed.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getSessionBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, getTxnBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeBytes(3, getServiceCodeBytes());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeMessage(4, info);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeMessage(5, batch);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeMessage(6, detailBlock);
    }
    // Unknown fields read during parsing are written after the known ones, so they survive a round
    // trip.
    getUnknownFields().writeTo(output);
  }
  
  /**
   * -1 means not yet computed; the message is immutable, so one computation stays valid.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
  
    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream.computeBytesSize(1, getSessionBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream.computeBytesSize(2, getTxnBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream.computeBytesSize(3, getServiceCodeBytes());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream.computeMessageSize(4, info);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream.computeMessageSize(5, batch);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream.computeMessageSize(6, detailBlock);
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }
  
  private static final long serialVersionUID = 0L;
  
  /**
   * Defers Java serialization to the superclass replacement object.
   */
  @Override
  protected java.lang.Object writeReplace()
      throws java.io.ObjectStreamException {
    return super.writeReplace();
  }
  
  /**
   * Each overload creates a fresh builder, merges the input and calls build, so parsing follows
   * the builder's merge and build rules.
   */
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
  /**
   * mergeDelimitedFrom returns false when the stream ends before a message starts, and that case
   * yields null instead of an exception.
   */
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
  /**
   * Copies the prototype's fields into a new builder by merging; toBuilder relies on this.
   */
  public static EnvelopeBuilder2 newBuilder(Envelope2 prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  @Override
  public EnvelopeBuilder2 toBuilder() { return newBuilder(this); }
  
  /**
   * Creates a builder tied to a parent builder, for editing this message as a field of an
   * enclosing message.
   */
  @Override
  protected EnvelopeBuilder2 newBuilderForType(
      GeneratedMessage.BuilderParent parent) {
    EnvelopeBuilder2 builder = new EnvelopeBuilder2(parent);
    return builder;
  }
  
  static {
    // Builds the shared default instance without going through a builder, then fills its fields.
    defaultInstance = new Envelope2(true);
    defaultInstance.initFields();
  }
}
