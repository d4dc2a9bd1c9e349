/*
 * Holds a protobuf message of five optional fields (an Ms enum, two strings and two int32 values)
 * and moves it to and from the wire format. Every parseFrom and parseDelimitedFrom overload merges
 * its input into a fresh EntryBuilder and returns its buildParsed result. bitField0_ decides which
 * fields getSerializedSize and writeTo emit, in field-number order, followed by unknown fields.
 * The size is memoized on first use, and locale and language switch between String and ByteString
 * as the getters and byte helpers are called.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.ByteString;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Immutable message with five optional fields: ms (1), locale (2), ref (3), language (4) and
 * uid (5). There are no required fields.
 */
public final class Entry extends
		com.google.protobuf.GeneratedMessage implements
		EntryOrBuilder {
	/**
	 * The constants are declared out of order, but writeTo and getSerializedSize emit the fields
	 * in ascending number order from 1 to 5.
	 */
	public static final int REF_FIELD_NUMBER = 3;
	public static final int LOCALE_FIELD_NUMBER = 2;
	public static final int LANGUAGE_FIELD_NUMBER = 4;
	public static final int MS_FIELD_NUMBER = 1;
	public static final int UID_FIELD_NUMBER = 5;
	private static final Entry defaultInstance;
	private static final long serialVersionUID = 0L;
	/**
	 * Only the enum's getNumber value goes on the wire as field 1.
	 */
	AuthProtos.Ms ms;
	int uid;
	/**
	 * Presence bits: 0x1 ms, 0x2 locale, 0x4 ref, 0x8 language, 0x10 uid. Getters of unset
	 * fields return the initFields defaults.
	 */
	int bitField0_;
	/**
	 * language and locale each hold a String or a ByteString. The accessors replace them in place
	 * with the form last requested.
	 */
	Object language;
	Object locale;
	/**
	 * Written as int32, so negative values take the full sign-extended varint width.
	 */
	int ref;
	/**
	 * A value of -1 means not yet checked, and 1 means initialized. No other value is ever stored.
	 */
	private byte memoizedIsInitialized = -1;
	/**
	 * A value of -1 means not yet computed. After the first call the cached value is reused, so
	 * the fields must stay unchanged.
	 */
	private int memoizedSerializedSize = -1;

	static {
		// The no-init constructor leaves ms, locale and language null, so initFields must run
		// before the default instance is handed out.
		defaultInstance = new Entry(true);
		defaultInstance.initFields();
	}

	/**
	 * For the default instance these values make getMs return AuthProtos.Ms.DEFAULT, the string
	 * getters return "" and getRef and getUid return 0.
	 */
	private void initFields() {
		ms = AuthProtos.Ms.DEFAULT;
		locale = "";
		ref = 0;
		language = "";
		uid = 0;
	}

	@Override
	public boolean hasUid() {
		// Needed because getUid returns 0 both when uid is unset and when it was set to 0.
		return ((bitField0_ & 0x00000010) == 0x00000010);
	}

	public static Entry parseFrom(
			final com.google.protobuf.ByteString data,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return newBuilder().mergeFrom(data, extensionRegistry)
				.buildParsed();
	}

	public static Entry parseFrom(
			final byte[] data,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return ((EntryBuilder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
	}

	public static Entry parseFrom(
			final byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return ((EntryBuilder) newBuilder().mergeFrom(data)).buildParsed();
	}

	public static Entry parseFrom(
			final InputStream input)
			throws IOException {
		return ((EntryBuilder) newBuilder().mergeFrom(input)).buildParsed();
	}

	public static Entry parseFrom(
			final InputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return ((EntryBuilder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
	}

	public static Entry parseFrom(
			final com.google.protobuf.CodedInputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return newBuilder().mergeFrom(input, extensionRegistry)
				.buildParsed();
	}

	/**
	 * Returns null when mergeDelimitedFrom reads no message, which in protobuf means the stream
	 * was already at its end. Callers reading a sequence stop on that null.
	 */
	public static Entry parseDelimitedFrom(final InputStream input)
			throws IOException {
		final EntryBuilder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input)) {
			return builder.buildParsed();
		} else {
			return null;
		}
	}

	public static Entry parseFrom(
			final com.google.protobuf.ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return ((EntryBuilder) newBuilder().mergeFrom(data)).buildParsed();
	}

	public static Entry parseDelimitedFrom(
			final InputStream input,
			final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws IOException {
		final EntryBuilder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
			return builder.buildParsed();
		} else {
			return null;
		}
	}

	public static Entry parseFrom(
			final com.google.protobuf.CodedInputStream input)
			throws IOException {
		return ((EntryBuilder) newBuilder().mergeFrom(input)).buildParsed();
	}

	public static Entry getDefaultInstance() {
		return defaultInstance;
	}

	@Override
	public boolean hasMs() {
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	@Override
	public Entry getDefaultInstanceForType() {
		return defaultInstance;
	}

	@Override
	public boolean hasLanguage() {
		return ((bitField0_ & 0x00000008) == 0x00000008);
	}

	@Override
	public boolean hasLocale() {
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	@Override
	public boolean hasRef() {
		return ((bitField0_ & 0x00000004) == 0x00000004);
	}

	@Override
	public void writeTo(final com.google.protobuf.CodedOutputStream output)
			throws IOException {
		// Computing the size first converts locale and language to bytes once. writeTo then reuses
		// those cached byte forms.
		getSerializedSize();
		// Each field is written only when its presence bit is set, so a field set to its default
		// value still goes on the wire.
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			output.writeEnum(1, ms.getNumber());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			output.writeBytes(2, getLocaleBytes());
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			// For example, a ref of 300 takes 1 tag byte plus 2 varint bytes, 3 in total. A
			// negative ref takes 10 varint bytes, because it is sign-extended.
			output.writeInt32(3, ref);
		}
		if (((bitField0_ & 0x00000008) == 0x00000008)) {
			output.writeBytes(4, getLanguageBytes());
		}
		// uid uses the same int32 varint encoding as ref, so a negative uid also takes 10 varint
		// bytes.
		if (((bitField0_ & 0x00000010) == 0x00000010)) {
			output.writeInt32(5, uid);
		}
		// Unknown fields kept from parsing are written last, so they survive a parse and rewrite.
		getUnknownFields().writeTo(output);
	}

	/**
	 * Replaces a cached String with its UTF-8 bytes, so a later getLocale decodes again.
	 */
	private ByteString getLocaleBytes() {
		final Object ref = locale;
		if (ref instanceof String) {
			final ByteString b
					= com.google.protobuf.ByteString.copyFromUtf8((String) ref);
			locale = b;
			return b;
		} else {
			return (ByteString) ref;
		}

	}

	/**
	 * Behaves like getLocaleBytes: a String is encoded to UTF-8 and stored back in language, so a
	 * later getLanguage decodes it again.
	 */
	private ByteString getLanguageBytes() {
		final Object ref = language;
		if (ref instanceof String) {
			final ByteString b
					= com.google.protobuf.ByteString.copyFromUtf8((String) ref);
			language = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	@Override
	public int getRef() {
		// Returns 0 when ref is unset. hasRef tells that apart from an explicit 0.
		return ref;
	}

	@Override
	public String getLocale() {
		// A String is returned directly. A ByteString is decoded by getLocaleFromByteBuffer, which
		// may cache the result.
		final Object ref = locale;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			return getLocaleFromByteBuffer((ByteString) ref);
		}
	}

	// This is private constructor
	Entry(
			final EntryBuilder builder) {
		super(builder);
	}

	/**
	 * Within this class it is called only by the static block, which runs initFields right
	 * afterwards.
	 */
	private Entry(
			final boolean noInit) {
	}

	public static final com.google.protobuf.Descriptors.Descriptor
	getDescriptor() {
		return AuthProtos.entryDescriptor;
	}

	public static EntryBuilder newBuilder() {
		return EntryBuilder.create();
	}

	public static EntryBuilder newBuilder(
			final Entry prototype) {
		// toBuilder uses this to copy an existing message into a fresh builder.
		return newBuilder().mergeFrom(prototype);
	}

	@Override
	public String getLanguage() {
		final Object ref = language;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			return getLanguageFromByteBuffer((ByteString) ref);
		}
	}

	// Caches the decoded form only when the bytes are valid UTF-8.
	private String getLanguageFromByteBuffer(final ByteString bs) {
		// For example, the bytes of "en" decode to "en" and replace the ByteString. Bytes that are
		// not valid UTF-8 stay as bytes, so every call decodes them again.
		final String s = bs.toStringUtf8();
		if (com.google.protobuf.Internal.isValidUtf8(bs)) {
			language = s;
		}
		return s;
	}

	// Caches the decoded form only when the bytes are valid UTF-8.
	private String getLocaleFromByteBuffer(final ByteString bs) {
		final String s = bs.toStringUtf8();
		if (com.google.protobuf.Internal.isValidUtf8(bs)) {
			locale = s;
		}
		return s;
	}

	@Override
	protected Object writeReplace() throws ObjectStreamException {
		return super.writeReplace();
	}

	@Override
	protected EntryBuilder newBuilderForType(final BuilderParent parent) {
		return new EntryBuilder(parent);
	}

	@Override
	public EntryBuilder newBuilderForType() {
		return newBuilder();
	}

	@Override
	public EntryBuilder toBuilder() {
		return newBuilder(this);
	}

	@Override
	public AuthProtos.Ms getMs() {
		return ms;
	}

	@Override
	public int getUid() {
		return uid;
	}

	@Override
	public final boolean isInitialized() {
		final byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}

		// Entry has no required fields, so the check always ends in true and is cached on the
		// first call.
		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) {
			return size;
		}

		// For example, with only locale "en" and uid 5 set, locale costs 1 tag + 1 length + 2 = 4
		// and uid costs 2, so the size is 6 before unknown fields.
		size = 0;
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			size += com.google.protobuf.CodedOutputStream
					.computeEnumSize(1, ms.getNumber());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			size += com.google.protobuf.CodedOutputStream
					.computeBytesSize(2, getLocaleBytes());
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			size += com.google.protobuf.CodedOutputStream
					.computeInt32Size(3, ref);
		}
		if (((bitField0_ & 0x00000008) == 0x00000008)) {
			size += com.google.protobuf.CodedOutputStream
					.computeBytesSize(4, getLanguageBytes());
		}
		if (((bitField0_ & 0x00000010) == 0x00000010)) {
			// For example, a uid of 5 costs 1 tag byte plus 1 value byte, 2 in total.
			size += com.google.protobuf.CodedOutputStream
					.computeInt32Size(5, uid);
		}
		// Unknown fields count toward the size because writeTo also emits them.
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
	internalGetFieldAccessorTable() {
		// GeneratedMessage uses this table for reflective field access on Entry.
		return AuthProtos.entryAccessorTable;
	}
}
