/*
 * Accumulates the repeated BioInfo items and the batch code of a Batch, from setters, from another
 * Batch or from the wire, then freezes them into an immutable Batch. Bit 0x1 of bitField0_ records
 * whether the code was set, and it is the only thing isInitialized checks. So build() and
 * buildParsed() both refuse a batch without a code, each with the exception type suited to its
 * caller, code or parser. Items only ever grow: addPayload and both mergeFrom methods append and
 * never replace.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Builder of Batch: the biometrics (1) and the batch code (2), which is required. */
public final class BatchBuilder extends GeneratedMessage.Builder<BatchBuilder> {
  private int bitField0_;
  private final List<BioInfo> items = new ArrayList<BioInfo>();
  /**
   * Holds a String after setBatchCode but the raw ByteString after parsing tag 18; buildPartial
   * hands either form on unchanged.
   */
  private Object batchCode = "";

  static BatchBuilder create() {
    return new BatchBuilder();
  }

  /**
   * Private, so outside this class instances come only from create() or the package-private parent
   * constructor.
   */
  private BatchBuilder() {}

  // The parent is only told of changes made through nested builders, which these messages lack.
  BatchBuilder(Object parent) {}

  @Override
  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    return AuthProtos.batchAccessorTable;
  }

  @Override
  public Batch getDefaultInstanceForType() {
    return Batch.getDefaultInstance();
  }

  @Override
  public boolean isInitialized() {
    return (bitField0_ & 0x1) != 0;
  }

  public BatchBuilder setBatchCode(String value) {
    if (value == null) throw new NullPointerException();
    batchCode = value; bitField0_ |= 0x1; return this;
  }

  public BatchBuilder addPayload(BioInfoBuilder value) {
    // The item is built at once, so later changes to the passed builder do not reach this batch.
    items.add(value.build());
    return this;
  }

  @Override
  public Batch build() {
    if (!isInitialized()) {
      throw new UninitializedMessageException(Collections.singletonList("batch code"));
    }
    return buildPartial();
  }

  Batch buildParsed() throws InvalidProtocolBufferException {
    if (!isInitialized()) {
      throw new InvalidProtocolBufferException("Batch: the batch code is missing");
    }
    return buildPartial();
  }

  @Override
  public Batch buildPartial() {
    Batch result = new Batch(this);
    result.bitField0_ = bitField0_;
    // Copied and wrapped, so items added to this builder after the call never show up in the
    // returned Batch, and none can be added through it.
    result.items_ = Collections.unmodifiableList(new ArrayList<BioInfo>(items));
    result.batchCode_ = batchCode;
    onBuilt();
    return result;
  }

  public BatchBuilder mergeFrom(Batch other) {
    items.addAll(other.getItemList());
    if (other.hasBatchCode()) setBatchCode(other.getBatchCode());
    return mergeUnknownFields(other.getUnknownFields());
  }

  @Override
  public BatchBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
    while (true) {
      // A tag is the field number shifted left three bits plus the wire type: 10 is field 1 and 18
      // is field 2, both length-delimited (type 2), and 0 means the input ended.
      int tag = input.readTag();
      switch (tag) {
        case 0: setUnknownFields(unknownFields.build()); return this;
        case 10: {
          BioInfoBuilder sub = BioInfo.newBuilder();
          input.readMessage(sub, extensionRegistry);
          addPayload(sub);
          break;
        }
        case 18: batchCode = input.readBytes(); bitField0_ |= 0x1; break;
        default:
          if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
            setUnknownFields(unknownFields.build());
            return this;
          }
      }
    }
  }
}
