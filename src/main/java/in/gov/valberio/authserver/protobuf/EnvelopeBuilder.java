/*
 * Assembles the info block of a request: a language code plus three nested messages (profile,
 * authDetails, device), each tracked by a bit in presence. Nested values are stored as built
 * messages, so the setters and the parser build each sub-builder at once. A later occurrence of a
 * field therefore replaces the earlier one rather than merging into it. Only a present profile is
 * validated; getEnvelope applies that check for parsing, while build() skips it.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/** Builder of Envelope, the request's info block. */
public final class EnvelopeBuilder extends GeneratedMessage.Builder<EnvelopeBuilder> {
  /**
   * Bits: 0x1 for language, 0x2 for profile, 0x4 for authDetails, 0x8 for device.
   */
  private int presence;
  private AuthProtos.LangCode language = AuthProtos.LangCode.DEFAULT;
  /**
   * Nested fields start at their types' default instances, so buildPartial never copies null into
   * them.
   */
  private Header profile = Header.getDefaultInstance();
  private AuthDetails authDetails = AuthDetails.getDefaultInstance();
  private Entry device = Entry.getDefaultInstance();

  static EnvelopeBuilder create() {
    return new EnvelopeBuilder();
  }

  private EnvelopeBuilder() {}

  // The parent is only told of changes made through nested builders, which these messages lack.
  EnvelopeBuilder(Object parent) {}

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
    // An absent profile passes: with presence = 0x1, (0x1 & 0x2) is 0, so the check returns true
    // without asking the profile. authDetails and device are never checked.
    return (presence & 0x2) == 0 || profile.isInitialized();
  }

  public EnvelopeBuilder setLangCode(AuthProtos.LangCode value) {
    if (value == null) throw new NullPointerException();
    language = value; presence |= 0x1; return this;
  }
  public EnvelopeBuilder setProfile(HeaderBuilder value) {
    profile = value.build(); presence |= 0x2; return this;
  }
  public EnvelopeBuilder setAuthDetails(AuthDetailsBuilder value) {
    authDetails = value.build(); presence |= 0x4; return this;
  }
  public EnvelopeBuilder setDevice(EntryBuilder value) {
    device = value.build(); presence |= 0x8; return this;
  }

  /**
   * Unlike getEnvelope, this does not consult isInitialized, so an uninitialized profile still
   * yields an Envelope.
   */
  @Override
  public Envelope build() {
    return buildPartial();
  }

  /** The message read by parseFrom. */
  Envelope getEnvelope() throws InvalidProtocolBufferException {
    if (!isInitialized()) {
      throw new InvalidProtocolBufferException("Envelope: its profile is not initialized");
    }
    return buildPartial();
  }

  @Override
  public Envelope buildPartial() {
    Envelope result = new Envelope(this);
    result.presence = presence;
    result.language = language;
    result.profile = profile;
    result.authDetails = authDetails;
    result.device = device;
    onBuilt();
    return result;
  }

  public EnvelopeBuilder mergeFrom(Envelope other) {
    if (other.hasLangCode()) setLangCode(other.getLangCode());
    // Nested messages from other replace the current ones whole; no merging happens inside them.
    if (other.hasProfile()) { profile = other.getProfile(); presence |= 0x2; }
    if (other.hasAuthDetails()) { authDetails = other.getAuthDetails(); presence |= 0x4; }
    if (other.hasDevice()) { device = other.getDevice(); presence |= 0x8; }
    return mergeUnknownFields(other.getUnknownFields());
  }

  @Override
  public EnvelopeBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
    while (true) {
      // Tag 8 is field 1 as a varint; 18, 26 and 34 are fields 2 to 4, each a length-delimited
      // nested message read into a fresh sub-builder.
      int tag = input.readTag();
      switch (tag) {
        case 0: setUnknownFields(unknownFields.build()); return this;
        case 8: {
          // An unmatched number gives null and is dropped, leaving the language and bit 0x1
          // unchanged.
          AuthProtos.LangCode value = AuthProtos.LangCode.valueOf(input.readEnum());
          if (value != null) setLangCode(value);
          break;
        }
        case 18: {
          HeaderBuilder sub = Header.newBuilder();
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
          EntryBuilder sub = Entry.newBuilder();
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
