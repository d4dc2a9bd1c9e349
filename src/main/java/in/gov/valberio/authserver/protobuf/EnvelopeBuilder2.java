package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/** Builder of Envelope, the request's info block. */
public final class EnvelopeBuilder2 extends GeneratedMessage.Builder<EnvelopeBuilder2> {
  private int presence;
  private AuthProtos.LangCode language = AuthProtos.LangCode.DEFAULT;
  private Header header = Header.getDefaultInstance();
  private AuthDetails body = AuthDetails.getDefaultInstance();
  private Entry trailer = Entry.getDefaultInstance();

  static EnvelopeBuilder2 create() {
    return new EnvelopeBuilder2();
  }

  private EnvelopeBuilder2() {}

  // The parent is only told of changes made through nested builders, which these messages lack.
  EnvelopeBuilder2(Object parent) {}

  @Override
  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    return AuthProtos.envelopeAccessorTable;
  }

  @Override
  public Envelope getDefaultInstanceForType() {
    return Envelope.getDefaultInstance();
  }

  @Override
  public boolean isInitialized() {
    return (presence & 0x2) == 0 || header.isInitialized();
  }

  public EnvelopeBuilder2 setLangCode(AuthProtos.LangCode value) {
    if (value == null) throw new NullPointerException();
    language = value; presence |= 0x1; return this;
  }
  public EnvelopeBuilder2 setProfile(ProfileBuilder value) {
    header = value.build(); presence |= 0x2; return this;
  }
  public EnvelopeBuilder2 setAuthDetails(AuthDetailsBuilder value) {
    body = value.build(); presence |= 0x4; return this;
  }
  public EnvelopeBuilder2 setDevice(DeviceBuilder value) {
    trailer = value.build(); presence |= 0x8; return this;
  }

  @Override
  public Envelope build() {
    return buildPartial();
  }

  /** The message read by parseFrom. */
  Envelope getEnvelope() throws InvalidProtocolBufferException {
    if (!isInitialized()) {
      throw new InvalidProtocolBufferException("Envelope: its header is not initialized");
    }
    return buildPartial();
  }

  @Override
  public Envelope buildPartial() {
    Envelope result = new Envelope(this);
    result.presence = presence;
    result.language = language;
    result.header = header;
    result.body = body;
    result.trailer = trailer;
    onBuilt();
    return result;
  }

  public EnvelopeBuilder2 mergeFrom(Envelope other) {
    if (other.hasLangCode()) setLangCode(other.getLangCode());
    if (other.hasPersonalInfo()) { header = other.getBiometrics(); presence |= 0x2; }
    if (other.hasDeviceInfo()) { body = other.getOtp(); presence |= 0x4; }
    if (other.hasAuthType()) { trailer = other.getPersonalInfo(); presence |= 0x8; }
    return mergeUnknownFields(other.getUnknownFields());
  }

  @Override
  public EnvelopeBuilder2 mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: setUnknownFields(unknownFields.build()); return this;
        case 8: {
          AuthProtos.LangCode value = AuthProtos.LangCode.valueOf(input.readEnum());
          if (value != null) setLangCode(value);
          break;
        }
        case 18: {
          ProfileBuilder sub = Header.newBuilder();
          input.readMessage(sub, extensionRegistry);
          setProfile(sub);
          break;
        }
        case 26: {
          AuthDetailsBuilder sub = AuthDetails.newBuilder();
          input.readMessage(sub, extensionRegistry);
          setAuthDetails(sub);
          break;
        }
        case 34: {
          DeviceBuilder sub = Entry.newBuilder();
          input.readMessage(sub, extensionRegistry);
          setDevice(sub);
          break;
        }
        default:
          if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
            setUnknownFields(unknownFields.build());
            return this;
          }
      }
    }
  }
}
