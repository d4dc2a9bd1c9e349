/*
 * Builds the AuthDetails message from setters or from its wire form. Field 1 is the Ms enum;
 * fields 2 to 13 are strings stored by field number in text, so the setters, both mergeFrom
 * methods and buildPartial share one indexed path.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.Arrays;

/**
 * Builder of AuthDetails. The setters fill fields 1 to 13 in the order the request converter
 * writes them: matching strategy, local name, local city, address, pincode, date of birth, local
 * address, year of birth, name, landmark, gender, phone, email.
 */
public final class AuthDetailsBuilder extends GeneratedMessage.Builder<AuthDetailsBuilder> {
  /**
   * Looks up Ms by wire number; a null answer is treated as an unknown number.
   */
  private static final MsValueMap MS_VALUES = new MsValueMap();

  /**
   * Bit n-1 marks field n as set, e.g. setPincode (field 5) sets 0x10 and setMs sets 0x1.
   */
  private int bitField;
  private AuthProtos.Ms ms_ = AuthProtos.Ms.DEFAULT;
  // text[n] holds field n (2 to 13)
  private final String[] text = new String[14];

  static AuthDetailsBuilder create() {
    return new AuthDetailsBuilder();
  }

  private AuthDetailsBuilder() {
    // Unset fields therefore build as empty strings rather than null; slots 0 and 1 are never
    // read.
    Arrays.fill(text, "");
  }

  // The parent is only told of changes made through nested builders, which these messages lack.
  AuthDetailsBuilder(Object parent) {
    this();
  }

  @Override
  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    return AuthProtos.authDetailsAccessorTable;
  }

  @Override
  public AuthDetails getDefaultInstanceForType() {
    return AuthDetails.getDefaultInstance();
  }

  /**
   * No field is required, so build never rejects a message.
   */
  @Override
  public boolean isInitialized() {
    return true;
  }

  /**
   * Shared by the twelve string setters and both mergeFrom methods; a null value throws before
   * anything changes.
   */
  private AuthDetailsBuilder setText(int field, String value) {
    if (value == null) throw new NullPointerException();
    text[field] = value;
    bitField |= 1 << (field - 1);
    return this;
  }

  public AuthDetailsBuilder setMs(AuthProtos.Ms value) {
    if (value == null) throw new NullPointerException();
    ms_ = value; bitField |= 0x1; return this;
  }
  public AuthDetailsBuilder setLocalName(String value) { return setText(2, value); }
  public AuthDetailsBuilder setLocalCity(String value) { return setText(3, value); }
  public AuthDetailsBuilder setAddress(String value) { return setText(4, value); }
  public AuthDetailsBuilder setPincode(String value) { return setText(5, value); }
  public AuthDetailsBuilder setDob(String value) { return setText(6, value); }
  public AuthDetailsBuilder setLocalAddress(String value) { return setText(7, value); }
  public AuthDetailsBuilder setYearOfBirth(String value) { return setText(8, value); }
  public AuthDetailsBuilder setName(String value) { return setText(9, value); }
  public AuthDetailsBuilder setLandmark(String value) { return setText(10, value); }
  public AuthDetailsBuilder setGender(String value) { return setText(11, value); }
  public AuthDetailsBuilder setPhone(String value) { return setText(12, value); }
  public AuthDetailsBuilder setEmail(String value) { return setText(13, value); }

  @Override
  public AuthDetails build() {
    return buildPartial();
  }

  AuthDetails buildParsed() {
    return buildPartial();
  }

  /**
   * Copies the current state into a new message; the builder stays usable and a later build sees
   * later sets.
   */
  @Override
  public AuthDetails buildPartial() {
    AuthDetails result = new AuthDetails(this);
    result.bitField = bitField;
    result.ms_ = ms_;
    result.localName_ = text[2];
    result.localCity_ = text[3];
    result.address_ = text[4];
    result.pincode_ = text[5];
    result.dob_ = text[6];
    result.localAddress_ = text[7];
    result.yearOfBirth_ = text[8];
    result.name_ = text[9];
    result.landmark_ = text[10];
    result.gender_ = text[11];
    result.phone_ = text[12];
    result.email_ = text[13];
    onBuilt();
    return result;
  }

  /**
   * Overwrites only the fields other has set, so merging a message with nothing set leaves this
   * builder unchanged apart from unknown fields.
   */
  public AuthDetailsBuilder mergeFrom(AuthDetails other) {
    if (other.hasMs()) setMs(other.getMs());
    if (other.hasLocalName()) setText(2, other.getLocalName());
    if (other.hasLocalCity()) setText(3, other.getLocalCity());
    if (other.hasAddress()) setText(4, other.getAddress());
    if (other.hasPincode()) setText(5, other.getPincode());
    if (other.hasDob()) setText(6, other.getDob());
    if (other.hasLocalAddress()) setText(7, other.getLocalAddress());
    if (other.hasYearOfBirth()) setText(8, other.getYearOfBirth());
    if (other.hasName()) setText(9, other.getName());
    if (other.hasLandmark()) setText(10, other.getLandmark());
    if (other.hasGender()) setText(11, other.getGender());
    if (other.hasPhone()) setText(12, other.getPhone());
    if (other.hasEmail()) setText(13, other.getEmail());
    return mergeUnknownFields(other.getUnknownFields());
  }

  @Override
  public AuthDetailsBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
    while (true) {
      int tag = input.readTag();
      // A tag is field << 3 | wire type, e.g. 74 is field 9 (name) with type 2 (length-delimited).
      int field = tag >>> 3;
      // Tag 0 means the input ended; unknown fields gathered so far are kept.
      if (tag == 0) {
        setUnknownFields(unknownFields.build());
        return this;
      } else if (tag == 8) {
        // Tag 8 is field 1 as a varint; an unknown number is read and dropped, leaving ms_ and its
        // bit as they were.
        AuthProtos.Ms value = MS_VALUES.findValueByNumber(input.readEnum());
        if (value != null) setMs(value);
      } else if (field >= 2 && field <= 13 && (tag & 7) == 2) {
        // Only length-delimited text for fields 2 to 13 lands here; a text field with another wire
        // type goes to the unknown set.
        setText(field, input.readBytes().toStringUtf8());
      } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
        // parseUnknownField answers false on an end-group tag, which also ends this message.
        setUnknownFields(unknownFields.build());
        return this;
      }
    }
  }
}
