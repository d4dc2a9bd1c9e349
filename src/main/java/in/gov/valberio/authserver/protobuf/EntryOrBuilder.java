/*
 * Read access to the five Entry options, each with a has method that reports whether that option
 * was set.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.MessageOrBuilder;

/** Read access to Entry, the request options. */
public interface EntryOrBuilder extends MessageOrBuilder {
  boolean hasMs();
  AuthProtos.Ms getMs();
  boolean hasLocale();
  String getLocale();
  boolean hasRef();
  int getRef();
  boolean hasLanguage();
  String getLanguage();
  boolean hasUid();
  int getUid();
}
