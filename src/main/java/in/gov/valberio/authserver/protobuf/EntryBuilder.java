/*
 * Collects the five request options of an Entry, each with its own bit in bitField0_ (0x1 for ms
 * through 0x10 for uid), and copies values and bits into a new Entry in buildPartial. The options
 * come from setters, from another Entry through its has/get pairs, or from the wire. No option is
 * required, so build(), buildParsed() and buildPartial() all return the same unchecked result.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Builder of Entry, the request options: matching strategy (ms, 1), locale (2), reference (ref, 3),
 * language (4) and uid (5).
 */
public final class EntryBuilder extends GeneratedMessage.Builder<EntryBuilder> {
  /**
   * Shared by all builders; it is used only to turn a parsed enum number into an Ms constant.
   */
  private static final MsValueMap MS_VALUES = new MsValueMap();

  private int bitField0_;
  private AuthProtos.Ms ms = AuthProtos.Ms.DEFAULT;
  /**
   * Typed Object because it holds a String from setLocale but the raw ByteString read from the
   * wire; the same goes for language.
   */
  private Object locale = "";
  private int ref;
  private Object language = "";
  private int uid;

  static EntryBuilder create() {
    return new EntryBuilder();
  }

  private EntryBuilder() {}

  // The parent is only told of changes made through nested builders, which these messages lack.
  EntryBuilder(Object parent) {}

  @Override
  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    return AuthProtos.entryAccessorTable;
  }

  @Override
  public Entry getDefaultInstanceForType() {
    return Entry.getDefaultInstance();
  }

  @Override
  public boolean isInitialized() {
    return true;
  }

  public EntryBuilder setMs(AuthProtos.Ms value) {
    if (value == null) throw new NullPointerException();
    ms = value; bitField0_ |= 0x1; return this;
  }
  public EntryBuilder setLocale(String value) {
    if (value == null) throw new NullPointerException();
    locale = value; bitField0_ |= 0x2; return this;
  }
  public EntryBuilder setRef(int value) { ref = value; bitField0_ |= 0x4; return this; }
  public EntryBuilder setLanguage(String value) {
    if (value == null) throw new NullPointerException();
    language = value; bitField0_ |= 0x8; return this;
  }
  public EntryBuilder setUid(int value) { uid = value; bitField0_ |= 0x10; return this; }

  @Override
  public Entry build() {
    return buildPartial();
  }

  Entry buildParsed() {
    return buildPartial();
  }

  @Override
  public Entry buildPartial() {
    Entry result = new Entry(this);
    result.bitField0_ = bitField0_;
    result.ms = ms;
    result.locale = locale;
    result.ref = ref;
    result.language = language;
    result.uid = uid;
    onBuilt();
    return result;
  }

  public EntryBuilder mergeFrom(Entry other) {
    if (other.hasMs()) setMs(other.getMs());
    if (other.hasLocale()) setLocale(other.getLocale());
    if (other.hasRef()) setRef(other.getRef());
    if (other.hasLanguage()) setLanguage(other.getLanguage());
    if (other.hasUid()) setUid(other.getUid());
    return mergeUnknownFields(other.getUnknownFields());
  }

  @Override
  public EntryBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
    while (true) {
      // Tags 8, 24 and 40 are fields 1, 3 and 5 as varints; 18 and 34 are fields 2 and 4 as
      // length-delimited bytes, stored unconverted with their bits set directly.
      int tag = input.readTag();
      switch (tag) {
        case 0: setUnknownFields(unknownFields.build()); return this;
        case 8: {
          // An unknown number maps to null and is consumed without touching ms or bit 0x1.
          AuthProtos.Ms value = MS_VALUES.findValueByNumber(input.readEnum());
          if (value != null) setMs(value);
          break;
        }
        case 18: locale = input.readBytes(); bitField0_ |= 0x2; break;
        case 24: setRef(input.readInt32()); break;
        case 34: language = input.readBytes(); bitField0_ |= 0x8; break;
        case 40: setUid(input.readInt32()); break;
        default:
          // Unrecognised fields are kept in unknownFields; a false result signals an end-group tag
          // and ends parsing.
          if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
            setUnknownFields(unknownFields.build());
            return this;
          }
      }
    }
  }
}
