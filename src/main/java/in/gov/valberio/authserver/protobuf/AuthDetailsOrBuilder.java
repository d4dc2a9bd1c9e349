package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by AuthDetails and its builder. On AuthDetails, each getX returns "" or
 * Ms.DEFAULT when its hasX is false.
 */
public interface AuthDetailsOrBuilder extends
    MessageOrBuilder {
  
  public boolean hasKind();
  public AuthProtos.Ms getKind();
  
  public boolean hasLabel();
  public String getLabel();
  
  public boolean hasCode();
  public String getCode();
  
  public boolean hasName();
  public String getName();
  
  public boolean hasDescription();
  public String getDescription();
  
  public boolean hasHint();
  public String getHint();
  
  public boolean hasReference();
  public String getReference();
  
  public boolean hasAddress();
  public String getAddress();
  
  public boolean hasCity();
  public String getCity();
  
  public boolean hasState();
  public String getState();
  
  public boolean hasCountry();
  public String getCountry();
  
  public boolean hasPostalCode();
  public String getPostalCode();
  
  public boolean hasRegion();
  public String getRegion();
}
