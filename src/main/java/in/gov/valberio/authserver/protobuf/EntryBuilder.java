package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Builder of Entry, the request options: matching strategy (type, 1), locale (label, 2), reference
 * (count, 3), language (detail, 4) and uid (priority, 5).
 */
public final class EntryBuilder extends GeneratedMessage.Builder<EntryBuilder> {
  private static final MsValueMap MS_VALUES = new MsValueMap();

  private int bitField0_;
  private AuthProtos.Ms type = AuthProtos.Ms.DEFAULT;
  private Object label = "";
  private int count;
  private Object detail = "";
  private int priority;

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
    type = value; bitField0_ |= 0x1; return this;
  }
  public EntryBuilder setLocale(String value) {
    if (value == null) throw new NullPointerException();
    label = value; bitField0_ |= 0x2; return this;
  }
  public EntryBuilder setRef(int value) { count = value; bitField0_ |= 0x4; return this; }
  public EntryBuilder setLanguage(String value) {
    if (value == null) throw new NullPointerException();
    detail = value; bitField0_ |= 0x8; return this;
  }
  public EntryBuilder setUid(int value) { priority = value; bitField0_ |= 0x10; return this; }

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
    result.type = type;
    result.label = label;
    result.count = count;
    result.detail = detail;
    result.priority = priority;
    onBuilt();
    return result;
  }

  public EntryBuilder mergeFrom(Entry other) {
    if (other.hasType()) setMs(other.getType());
    if (other.hasLabel()) setLocale(other.getLabel());
    if (other.hasCount()) setRef(other.getCount());
    if (other.hasDetail()) setLanguage(other.getDetail());
    if (other.hasPriority()) setUid(other.getPriority());
    return mergeUnknownFields(other.getUnknownFields());
  }

  @Override
  public EntryBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: setUnknownFields(unknownFields.build()); return this;
        case 8: {
          AuthProtos.Ms value = MS_VALUES.findValueByNumber(input.readEnum());
          if (value != null) setMs(value);
          break;
        }
        case 18: label = input.readBytes(); bitField0_ |= 0x2; break;
        case 24: setRef(input.readInt32()); break;
        case 34: detail = input.readBytes(); bitField0_ |= 0x8; break;
        case 40: setUid(input.readInt32()); break;
        default:
          if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
            setUnknownFields(unknownFields.build());
            return this;
          }
      }
    }
  }
}
