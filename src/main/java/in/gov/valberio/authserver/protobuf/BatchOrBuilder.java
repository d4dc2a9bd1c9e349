/*
 * Read-only accessors common to a built Batch and its builder: the repeated BioInfo items by list,
 * index and count, plus the batch code and whether it is present.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Read view shared by the message and its builder; the batch code is optional.
 */
public interface BatchOrBuilder extends MessageOrBuilder {

  public List<BioInfo> getItemList();
  public BioInfo getItem(int index);
  public int getItemCount();
  public List<? extends BioInfoOrBuilder> getItemOrBuilderList();
  public BioInfoOrBuilder getItemOrBuilder(int index);
  public boolean hasBatchCode();
  public String getBatchCode();
}
