package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.MessageOrBuilder;

/** Read access to BioInfo. */
public interface BioInfoOrBuilder extends MessageOrBuilder {
}
