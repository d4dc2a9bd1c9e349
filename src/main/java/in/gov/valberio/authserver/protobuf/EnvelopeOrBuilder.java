package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.MessageOrBuilder;

/** Read access to Envelope. */
public interface EnvelopeOrBuilder extends MessageOrBuilder {
}
