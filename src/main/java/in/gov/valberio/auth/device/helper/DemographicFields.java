package in.gov.valberio.auth.device.helper;

public class DemographicFields {

	protected String name;
	protected String yearOfBirth;
	protected String gender;
	protected String address;
	protected String landmark;
	protected String localCity;
	protected String localAddress;
	protected String email;
	protected String phone;
	protected MatchingStrategy matchingStrategy;
	protected String pincode;
	protected String localName;
	protected String dob;

	public MatchingStrategy getMatchingStrategy() {
		return matchingStrategy == null ? MatchingStrategy.B : matchingStrategy;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	/**
	 * Gets the value of the dob property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDob() {
		return dob;
	}

	public void setPhone(String value) {
		this.phone = value;
	}

	/**
	 * Gets the value of the email property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEmail() {
		return email;
	}

	public void setMatchingStrategy(MatchingStrategy value) {
		this.matchingStrategy = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the address property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAddress() {
		return address;
	}

	public void setAddress(String value) {
		this.address = value;
	}

	public void setPincode(String value) {
		this.pincode = value;
	}

	public void setYearOfBirth(String value) {
		this.yearOfBirth = value;
	}

	public void setEmail(String value) {
		this.email = value;
	}

	public void setDob(String value) {
		this.dob = value;
	}

	public String getLocalName() {
		return localName;
	}

	/**
	 * Sets the value of the localAddress property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLocalAddress(String value) {
		this.localAddress = value;
	}

	public String getPincode() {
		return pincode;
	}

	/**
	 * Gets the value of the yearOfBirth property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getYearOfBirth() {
		return yearOfBirth;
	}

	/**
	 * Gets the value of the localAddress property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLocalAddress() {
		return localAddress;
	}

	public void setLandmark(String value) {
		this.landmark = value;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String value) {
		this.gender = value;
	}

	public String getLandmark() {
		return landmark;
	}

	/**
	 * Gets the value of the localCity property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLocalCity() {
		return localCity;
	}

	public void setLocalCity(String value) {
		this.localCity = value;
	}

	/**
	 * Gets the value of the phone property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPhone() {
		return phone;
	}

}
