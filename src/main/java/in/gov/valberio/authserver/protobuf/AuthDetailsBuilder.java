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
  private static final MsValueMap MS_VALUES = new MsValueMap();

  private int bitField;
  private AuthProtos.Ms kind_ = AuthProtos.Ms.DEFAULT;
  // text[n] holds field n (2 to 13)
  private final String[] text = new String[14];

  static AuthDetailsBuilder create() {
    return new AuthDetailsBuilder();
  }

  private AuthDetailsBuilder() {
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

  @Override
  public boolean isInitialized() {
    return true;
  }

  private AuthDetailsBuilder setText(int field, String value) {
    if (value == null) throw new NullPointerException();
    text[field] = value;
    bitField |= 1 << (field - 1);
    return this;
  }

  public AuthDetailsBuilder setMs(AuthProtos.Ms value) {
    if (value == null) throw new NullPointerException();
    kind_ = value; bitField |= 0x1; return this;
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

  @Override
  public AuthDetails buildPartial() {
    AuthDetails result = new AuthDetails(this);
    result.bitField = bitField;
    result.kind_ = kind_;
    result.label_ = text[2];
    result.code_ = text[3];
    result.name_ = text[4];
    result.description_ = text[5];
    result.hint_ = text[6];
    result.reference_ = text[7];
    result.address_ = text[8];
    result.city_ = text[9];
    result.state_ = text[10];
    result.country_ = text[11];
    result.postalCode_ = text[12];
    result.region_ = text[13];
    onBuilt();
    return result;
  }

  public AuthDetailsBuilder mergeFrom(AuthDetails other) {
    if (other.hasKind()) setMs(other.getKind());
    if (other.hasLabel()) setText(2, other.getLabel());
    if (other.hasCode()) setText(3, other.getCode());
    if (other.hasName()) setText(4, other.getName());
    if (other.hasDescription()) setText(5, other.getDescription());
    if (other.hasHint()) setText(6, other.getHint());
    if (other.hasReference()) setText(7, other.getReference());
    if (other.hasAddress()) setText(8, other.getAddress());
    if (other.hasCity()) setText(9, other.getCity());
    if (other.hasState()) setText(10, other.getState());
    if (other.hasCountry()) setText(11, other.getCountry());
    if (other.hasPostalCode()) setText(12, other.getPostalCode());
    if (other.hasRegion()) setText(13, other.getRegion());
    return mergeUnknownFields(other.getUnknownFields());
  }

  @Override
  public AuthDetailsBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
    while (true) {
      int tag = input.readTag();
      int field = tag >>> 3;
      if (tag == 0) {
        setUnknownFields(unknownFields.build());
        return this;
      } else if (tag == 8) {
        AuthProtos.Ms value = MS_VALUES.findValueByNumber(input.readEnum());
        if (value != null) setMs(value);
      } else if (field >= 2 && field <= 13 && (tag & 7) == 2) {
        setText(field, input.readBytes().toStringUtf8());
      } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
        setUnknownFields(unknownFields.build());
        return this;
      }
    }
  }
}
