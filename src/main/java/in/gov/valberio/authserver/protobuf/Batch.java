/*
 * Holds a protobuf message made of a list of BioInfo items and an optional batch code, and moves
 * it to and from the wire format. Every parseFrom and parseDelimitedFrom overload merges its input
 * into a fresh BatchBuilder and returns that builder's buildParsed result. getSerializedSize
 * computes and memoizes the encoded size, and writeTo then emits the items as field 1, the batch
 * code as field 2 only when its presence bit is set, and then unknown fields. batchCode_ is shared
 * by the String getter and the byte helper, and each one swaps it to the form it last produced.
 */
package in.gov.valberio.authserver.protobuf;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

/**
 * Immutable message with a repeated item list (field 1) and an optional batch code (field 2).
 * Instances come from BatchBuilder or from the parseFrom methods.
 */
public final class Batch extends
        com.google.protobuf.GeneratedMessage implements
        BatchOrBuilder {
    /**
     * These numbers match the tags used in writeTo and getSerializedSize, so changing them changes
     * the wire format.
     */
    public static final int ITEMS_FIELD_NUMBER = 1;
    public static final int BATCH_CODE_FIELD_NUMBER = 2;
    /**
     * Shared by getDefaultInstance and getDefaultInstanceForType. It has no items and its code bit
     * is unset, so isInitialized returns false for it.
     */
    private static final Batch defaultInstance;

    static {
        // The no-init constructor leaves items_ and batchCode_ null, so initFields must run here.
        // Without it, getters on the default instance would throw.
        defaultInstance = new Batch(true);
        defaultInstance.initFields();
    }

    @Override
    protected Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }
    // Use Batch.newBuilder() to construct.
    Batch(
            final BatchBuilder builder) {
        // Only hands the builder to GeneratedMessage; items_, batchCode_ and bitField0_ are not
        // assigned in this constructor.
        super(builder);
    }
    /**
     * Within this class it is called only by the static block, which runs initFields straight
     * afterwards.
     */
    private Batch(
            final boolean noInit) {
    }
    public static final com.google.protobuf.Descriptors.Descriptor
    getDescriptor() {
        return AuthProtos.batchDescriptor;
    }
    public static Batch getDefaultInstance() {
        return defaultInstance;
    }
    @Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return AuthProtos.batchAccessorTable;
    }
    public static BatchBuilder newBuilder() {
        return BatchBuilder.create();
    }
    public static BatchBuilder newBuilder(
            Batch prototype) {
        // toBuilder uses this to copy an existing message into a fresh builder.
        return newBuilder().mergeFrom(prototype);
    }
    /**
     * Bit 0x1 records whether field 2 was set. batchCode_ alone cannot tell an unset field from an
     * empty one, since both read as "".
     */
    int bitField0_;
    /**
     * getItemList and getItemOrBuilderList return this list object itself rather than a copy.
     */
    List<BioInfo> items_;
    Object batchCode_;
    /**
     * A value of -1 means not yet checked, 0 means not initialized and 1 means initialized.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * A value of -1 means not yet computed. Once set it is never recomputed, so the fields must
     * not change after the first size call.
     */
    private int memoizedSerializedSize = -1;

    public static Batch parseFrom(
            final com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Each parse overload follows the same path: a fresh builder, a merge of the input, then
        // buildParsed. Malformed input surfaces as the declared exception.
        return newBuilder().mergeFrom(data).buildParsed();
    }

    public static Batch parseFrom(
            final com.google.protobuf.ByteString data,
            final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return ((BatchBuilder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }

    public static Batch parseFrom(
            final byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return ((BatchBuilder) newBuilder().mergeFrom(data)).buildParsed();
    }

    public static Batch parseFrom(
            final byte[] data,
            final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return ((BatchBuilder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    }

    public static Batch parseFrom(
            final InputStream input)
            throws IOException {
        return ((BatchBuilder) newBuilder().mergeFrom(input)).buildParsed();
    }

    public static Batch parseFrom(
            final InputStream input,
            final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                .buildParsed();
    }

    /**
     * Returns null when mergeDelimitedFrom reports that no message was read, which in protobuf
     * means the stream was already at its end. Loops reading many messages stop on that null.
     */
    public static Batch parseDelimitedFrom(final InputStream input)
            throws IOException {
        final BatchBuilder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input)) {
            return builder.buildParsed();
        } else {
            return null;
        }
    }

    public static Batch parseDelimitedFrom(
            final InputStream input,
            final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        final BatchBuilder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
            return builder.buildParsed();
        } else {
            return null;
        }
    }

    public static Batch parseFrom(
            final com.google.protobuf.CodedInputStream input)
            throws IOException {
        return ((BatchBuilder) newBuilder().mergeFrom(input)).buildParsed();
    }

    public static Batch parseFrom(
            final com.google.protobuf.CodedInputStream input,
            final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                .buildParsed();
    }

    @Override
    public List<BioInfo> getItemList() {
        return items_;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for the default instance, because initFields sets an empty list.
        return items_.size();
    }

    @Override
    public BioInfo getItem(final int index) {
        return items_.get(index);
    }

    @Override
    public BioInfoOrBuilder getItemOrBuilder(
            final int index) {
        return items_.get(index);
    }

    @Override
    public List<? extends BioInfoOrBuilder>
    getItemOrBuilderList() {
        return items_;
    }

    @Override
    public boolean hasBatchCode() {
        // This distinguishes an absent code from an empty one. getBatchCode returns "" in both
        // cases.
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    @Override
    public String getBatchCode() {
        // For example, the bytes of "AB" decode to "AB" and are stored back as a String. Bytes
        // that are not valid UTF-8 stay as a ByteString, so every call decodes them again.
        final Object ref = batchCode_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            final com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            final String s = bs.toStringUtf8();
            // Cache the decoded form only when the bytes are valid UTF-8.
            if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                batchCode_ = s;
            }
            return s;
        }
    }

    /**
     * Replaces a cached String with its UTF-8 bytes, so a later getBatchCode decodes again.
     */
    private com.google.protobuf.ByteString getBatchCodeBytes() {
        final Object ref = batchCode_;
        if (ref instanceof String) {
            final com.google.protobuf.ByteString b
                    = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
            batchCode_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    private void initFields() {
        items_ = Collections.emptyList();
        batchCode_ = "";
    }

    @Override
    public final boolean isInitialized() {
        final byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        // A batch code is required, so a message without one fails the check even if all of its
        // items pass. The loop stops at the first uninitialized item and caches 0.
        if (!hasBatchCode()) {
            memoizedIsInitialized = 0;
            return false;
        }
        for (int i = 0; i < getItemCount(); i++) {
            if (!getItem(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(final com.google.protobuf.CodedOutputStream output)
            throws IOException {
        // Computing the size first caches every nested item size, which writeMessage needs for the
        // length prefixes. It also leaves batchCode_ in byte form.
        getSerializedSize();
        // Items are written in list order, and each one gets a length prefix taken from its cached
        // size.
        for (int i = 0; i < items_.size(); i++) {
            output.writeMessage(1, items_.get(i));
        }
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(2, getBatchCodeBytes());
        }
        // Unknown fields kept from parsing are written last, so they survive a parse and rewrite.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        // For example, one item of size 10 plus the code "AB" gives 1 tag + 1 length + 10 = 12 for
        // the item and 1 + 1 + 2 = 4 for the code, so 16 before unknown fields.
        size = 0;
        for (int i = 0; i < items_.size(); i++) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, items_.get(i));
        }
        // getBatchCodeBytes turns batchCode_ into bytes here, so a later getBatchCode has to
        // decode it again.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(2, getBatchCodeBytes());
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected BatchBuilder newBuilderForType(
            final BuilderParent parent) {
        // A builder created with a parent is attached to that enclosing builder, unlike the one
        // from newBuilder().
        return new BatchBuilder(parent);
    }

    @Override
    public BatchBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public BatchBuilder toBuilder() {
        // The returned builder starts with this message's contents. Changing the builder leaves
        // this message unchanged.
        return newBuilder(this);
    }

    @Override
    public Batch getDefaultInstanceForType() {
        return defaultInstance;
    }

    private static final long serialVersionUID = 0;
}
