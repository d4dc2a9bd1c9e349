/*
 * One of three authentication payload forms: raw bytes, or PID data for a uid that is sent either
 * unencrypted or encrypted. The private constructor forces creation through the three factories.
 * Each factory sets the flags that decide which byte array getBytes returns. The public setters
 * can still change those flags or arrays later.
 */
package in.gov.valberio.auth.device.model;

public class AuthPayload {

	/**
	 * 
	 *         Defines the possible authentication payloads, namely: raw data,
	 *         PID based data and encrypted PID based data.
	 */

	private boolean useUid;

	/**
	 * Read only when useUid is true. It chooses between the encrypted block and the PID data.
	 */
	private boolean encrypted;

	private String uid;
	
	private byte[] encryptedBlock;

	private byte[] pidData;

	private byte[] rawData;
	
	/**
	 * Blocks direct construction, so every instance starts from one of the factories with its
	 * flags set.
	 */
	private AuthPayload() {

	};

	/**
	 * Selection order: without useUid the raw data is returned. With useUid, the encrypted flag
	 * chooses between the encrypted block and the PID data. The arrays not selected are ignored.
	 */
	public byte[] getBytes() {
		if (useUid) {
			if (encrypted) {
				return encryptedBlock;
			} else {
				return pidData;
			}
		} else {
			return rawData;
		}
	}

	/**
	 * Hides any stored uid when the payload is raw, so createRaw payloads always report null here.
	 */
	public String getUid() {
		if (useUid) {
			return uid;
		} else {
			return null;
		}
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUseUid(boolean useUid) {
		this.useUid = useUid;
	}

	public void setPidData(byte[] pidData) {
		this.pidData = pidData;
	}

	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}

	public void setEncryptedBlock(byte[] encryptedBlock) {
		this.encryptedBlock = encryptedBlock;
	}
	
	public static AuthPayload createRaw(byte[] rawData){
		AuthPayload p=new AuthPayload();
		p.setUseUid(false);
		p.setRawData(rawData);
		return p;
	}

	public static AuthPayload createUnencrypted(String uid,byte[] pidData){
		AuthPayload p=new AuthPayload();
		p.setUseUid(true);
		p.setUid(uid);
		p.setEncrypted(false);
		p.setPidData(pidData);
		return p;
	}

	public static AuthPayload createEncrypted(String uid,byte[] encryptedBlock){
		AuthPayload p=new AuthPayload();
		p.setUseUid(true);
		p.setUid(uid);
		p.setEncrypted(true);
		p.setEncryptedBlock(encryptedBlock);
		return p;
	}
}
