/*
 * Mutable demographic values that RequestConverter turns into the profile header of the inner
 * envelope. Most values are plain strings. Two getters substitute defaults for null, so callers
 * that read them never see null from those two.
 */
package in.gov.valberio.auth.device.helper;

import org.apache.xml.b.f;

public class DemographicData {

	/**
	 * RequestConverter accepts only numeric or blank text here. Any other non-blank name makes it
	 * throw a RuntimeException.
	 */
	protected String name;
	protected String yearOfBirth;
	
	/**
	 * RequestConverter parses this as one integer, or as up to three integer parts split around a
	 * separator.
	 */
	protected String address;
	
	protected String email;
	protected String phone;
	protected MatchingStrategy matchingStrategy;
	protected String dob;
	public String getYearOfBirth() {
		return yearOfBirth;
	}
	protected String pincode;
	protected Gender gender;
	protected String localName;
	/**
	 * RequestConverter compares this by name, ignoring case, against the Dobt constants. A value
	 * that matches none of them is dropped.
	 */
	protected String localAddress;
	
	public void setMatchingStrategy(MatchingStrategy matchingStrategy) {
		this.matchingStrategy = matchingStrategy;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLocalName() {
		// Never returns null; a null name becomes the result of f.k. RequestConverter passes this
		// value straight to Integer.parseInt, so it must be numeric text.
		return localName==null?f.k(""):localName;
	}
	public void setLocalName(String localName) {
		this.localName = localName;
	}
	public void setDob(String dob) {
		this.dob = dob;
	}
	public Gender getGender() {
		return gender;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public MatchingStrategy getMatchingStrategy() {
		// Defaults to MatchingStrategy.B. Because this never returns null, any non-null
		// DemographicData passes RequestConverter's presence check.
		return matchingStrategy==null?MatchingStrategy.B:matchingStrategy;
	}
	public void setYearOfBirth(String value) {
		this.yearOfBirth = value;
	}
	public String getPhone() {
		return phone;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setGender(Gender gender) {
		this.gender = gender;
	}
	
	public void setLocalAddress(String localAddress) {
		this.localAddress = localAddress;
	}
	
	public String getLocalAddress() {
		return localAddress;
	}
	public void setPincode(String pincode) {
		this.pincode = pincode;
	}
	public String getName() {
		return name;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getDob() {
		return dob;
	}
	public String getPincode() {
		return pincode;
	}
	public String getEmail() {
		return email;
	}
	public String getAddress() {
		return address;
	}
	
}
