package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.MessageOrBuilder;

/** Read access to DataValue. */
public interface DataValueOrBuilder extends MessageOrBuilder {
}
