/*
 * Maps a wire number to its AuthProtos.Ms constant through valueOf.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.Internal;

final class MsValueMap implements Internal.EnumLiteMap<AuthProtos.Ms> {

  public AuthProtos.Ms findValueByNumber(int number) {
    return AuthProtos.Ms.valueOf(number);
  }
}
