package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.MessageOrBuilder;

/** Read access to Header. */
public interface DemoOrBuilder extends MessageOrBuilder {
}
