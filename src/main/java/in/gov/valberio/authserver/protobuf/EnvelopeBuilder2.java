/*
 * Assembles a whole request: three required strings (session, txn, service code) and three
 * optional nested messages (info, batch, detail block), each with a bit in bitField0_ from 0x1 to
 * 0x20. Setters, mergeFrom(Envelope2) and the wire parser fill the fields. build() refuses the
 * result unless isInitialized holds, while buildPartial copies fields and bits without any check.
 * Nested messages are stored already built, so a later occurrence of the same field replaces the
 * earlier one.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.Collections;

/** Builder of Envelope2, the whole request. */
public final class EnvelopeBuilder2 extends GeneratedMessage.Builder<EnvelopeBuilder2> {
  private int bitField0_;
  private String session_ = "";
  private String txn_ = "";
  private String serviceCode_ = "";
  private Envelope info_ = Envelope.getDefaultInstance();
  private Batch batch_ = Batch.getDefaultInstance();
  private DataValue detailBlock_ = DataValue.getDefaultInstance();

  static EnvelopeBuilder2 create() {
    return new EnvelopeBuilder2();
  }

  private EnvelopeBuilder2() {}

  // The parent is only told of changes made through nested builders, which these messages lack.
  EnvelopeBuilder2(Object parent) {}

  @Override
  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    return AuthProtos.envelope2AccessorTable;
  }

  @Override
  public Envelope2 getDefaultInstanceForType() {
    return Envelope2.getDefaultInstance();
  }

  /** The session, the transaction and the service code are required. */
  @Override
  public boolean isInitialized() {
    // Mask 0x7 demands all three required bits: bitField0_ = 0xB (session, txn, info) gives 0xB &
    // 0x7 = 0x3, so the result is false. Info and batch are checked only when present, and the
    // detail block never is.
    return (bitField0_ & 0x7) == 0x7
        && ((bitField0_ & 0x8) == 0 || info_.isInitialized())
        && ((bitField0_ & 0x10) == 0 || batch_.isInitialized());
  }

  public EnvelopeBuilder2 setSession(String value) {
    if (value == null) throw new NullPointerException();
    session_ = value; bitField0_ |= 0x1; return this;
  }
  public EnvelopeBuilder2 setTxn(String value) {
    if (value == null) throw new NullPointerException();
    txn_ = value; bitField0_ |= 0x2; return this;
  }
  public EnvelopeBuilder2 setServiceCode(String value) {
    if (value == null) throw new NullPointerException();
    serviceCode_ = value; bitField0_ |= 0x4; return this;
  }
  public EnvelopeBuilder2 setInfo(EnvelopeBuilder value) {
    info_ = value.build(); bitField0_ |= 0x8; return this;
  }
  public EnvelopeBuilder2 setBatch(BatchBuilder value) {
    // BatchBuilder.build() throws UninitializedMessageException when the batch code is unset, so
    // an incomplete batch fails here, whether a caller set it or it was met during parsing.
    batch_ = value.build(); bitField0_ |= 0x10; return this;
  }
  public EnvelopeBuilder2 setDetailBlock(DataValueBuilder value) {
    detailBlock_ = value.build(); bitField0_ |= 0x20; return this;
  }

  @Override
  public Envelope2 build() {
    if (!isInitialized()) {
      // One label covers all three required strings; it does not say which one is missing, or
      // whether an invalid info or batch caused the failure.
      throw new UninitializedMessageException(Collections.singletonList("session, txn or service code"));
    }
    return buildPartial();
  }

  @Override
  public Envelope2 buildPartial() {
    Envelope2 result = new Envelope2(this);
    result.bitField0_ = bitField0_;
    result.session = session_;
    result.txn = txn_;
    result.serviceCode = serviceCode_;
    result.info = info_;
    result.batch = batch_;
    result.detailBlock = detailBlock_;
    onBuilt();
    return result;
  }

  public EnvelopeBuilder2 mergeFrom(Envelope2 other) {
    if (other.hasSession()) setSession(other.getSession());
    if (other.hasTxn()) setTxn(other.getTxn());
    if (other.hasServiceCode()) setServiceCode(other.getServiceCode());
    // Nested messages are copied over whole, while strings go through the setters so they get the
    // same null checks and bits.
    if (other.hasInfo()) { info_ = other.getInfo(); bitField0_ |= 0x8; }
    if (other.hasBatch()) { batch_ = other.getBatch(); bitField0_ |= 0x10; }
    if (other.hasDetailBlock()) { detailBlock_ = other.getDetailBlock(); bitField0_ |= 0x20; }
    return mergeUnknownFields(other.getUnknownFields());
  }

  @Override
  public EnvelopeBuilder2 mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
    while (true) {
      int tag = input.readTag();
      // Tags 10, 18 and 26 are the strings of fields 1 to 3, decoded as UTF-8; 34, 42 and 50 are
      // the nested messages of fields 4 to 6; tag 0 ends the input.
      switch (tag) {
        case 0: setUnknownFields(unknownFields.build()); return this;
        case 10: setSession(input.readBytes().toStringUtf8()); break;
        case 18: setTxn(input.readBytes().toStringUtf8()); break;
        case 26: setServiceCode(input.readBytes().toStringUtf8()); break;
        case 34: {
          EnvelopeBuilder sub = Envelope.newBuilder();
          input.readMessage(sub, extensionRegistry);
          setInfo(sub);
          break;
        }
        case 42: {
          BatchBuilder sub = Batch.newBuilder();
          input.readMessage(sub, extensionRegistry);
          setBatch(sub);
          break;
        }
        case 50: {
          DataValueBuilder sub = DataValue.newBuilder();
          input.readMessage(sub, extensionRegistry);
          setDetailBlock(sub);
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
