/*
 * Read-only view of the thirteen AuthDetails fields, one has and one get method per field, letting
 * code read values and presence without the concrete message class.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.MessageOrBuilder;

public interface AuthDetailsOrBuilder extends
    MessageOrBuilder {
  
  /**
   * Field 1 is an enum; the other twelve getters return Strings.
   */
  public boolean hasMs();
  public AuthProtos.Ms getMs();
  
  public boolean hasLocalName();
  public String getLocalName();
  
  public boolean hasLocalCity();
  public String getLocalCity();
  
  public boolean hasAddress();
  public String getAddress();
  
  public boolean hasPincode();
  public String getPincode();
  
  public boolean hasDob();
  public String getDob();
  
  public boolean hasLocalAddress();
  public String getLocalAddress();
  
  public boolean hasYearOfBirth();
  public String getYearOfBirth();
  
  public boolean hasName();
  public String getName();
  
  public boolean hasLandmark();
  public String getLandmark();
  
  public boolean hasGender();
  public String getGender();
  
  public boolean hasPhone();
  public String getPhone();
  
  public boolean hasEmail();
  public String getEmail();
}
