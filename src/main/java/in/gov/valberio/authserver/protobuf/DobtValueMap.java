/*
 * Maps a wire number to its Header.Dobt constant through valueOf.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.Internal;

final class DobtValueMap implements Internal.EnumLiteMap<Header.Dobt> {

  public Header.Dobt findValueByNumber(int number) {
    return Header.Dobt.valueOf(number);
  }
}
