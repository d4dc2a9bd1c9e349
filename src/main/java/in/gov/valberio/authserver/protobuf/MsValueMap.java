package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.Internal;

/**
 * Lets the protobuf runtime turn wire numbers into Ms values.
 */
final class MsValueMap implements Internal.EnumLiteMap<AuthProto.Ms> {

  public AuthProto.Ms findValueByNumber(int number) {
    return AuthProto.Ms.valueOf(number);
  }
}
