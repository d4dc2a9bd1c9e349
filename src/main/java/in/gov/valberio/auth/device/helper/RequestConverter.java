/*
 * Converts device-side request objects into two outgoing forms: a protobuf Envelope2 and an
 * AuthRequestData object. The protobuf path first sets session, txn and service code. From
 * AuthInfo it may then add three sections to one inner Envelope: a profile Header built from
 * DemographicData, a device Entry built from RequestOptions, and an AuthDetails block built from
 * DemographicFields. From AuthInput it adds a Batch of biometric payloads and a signature block.
 * Several text fields go through Integer.parseInt on the way, so malformed or out-of-range text
 * surfaces as NumberFormatException.
 */
package in.gov.valberio.auth.device.helper;

import android.util.Base64;

import in.gov.valberio.auth.device.model.AuthInput;
import in.gov.valberio.auth.device.model.BiometricData;
import in.gov.valberio.authentication.uid_auth_request_data._1.AuthRequestData;
import in.gov.valberio.authentication.uid_auth_request_data._1.Biometric;
import in.gov.valberio.authentication.uid_auth_request_data._1.BiometricList;
import in.gov.valberio.authserver.protobuf.AuthDetailsBuilder;
import in.gov.valberio.authserver.protobuf.AuthProtos;
import in.gov.valberio.authserver.protobuf.BatchBuilder;
import in.gov.valberio.authserver.protobuf.BioInfo;
import in.gov.valberio.authserver.protobuf.CountersBuilder;
import in.gov.valberio.authserver.protobuf.Counters;
import in.gov.valberio.authserver.protobuf.DataValue;
import in.gov.valberio.authserver.protobuf.DataValueBuilder;
import in.gov.valberio.authserver.protobuf.EntryBuilder;
import in.gov.valberio.authserver.protobuf.Entry;
import in.gov.valberio.authserver.protobuf.Envelope;
import in.gov.valberio.authserver.protobuf.Envelope2;
import in.gov.valberio.authserver.protobuf.EnvelopeBuilder2;
import in.gov.valberio.authserver.protobuf.EnvelopeBuilder;
import in.gov.valberio.authserver.protobuf.Header;
import in.gov.valberio.authserver.protobuf.AuthDetails;
import in.gov.valberio.authserver.protobuf.Batch;
import in.gov.valberio.authserver.protobuf.BioInfoBuilder;
import in.gov.valberio.authserver.protobuf.HeaderBuilder;

import org.apache.commons.lang.StringUtils;
import org.apache.xalan.y.a;

public class RequestConverter {
	/**
	 * Either argument object may be null, and its part of the envelope is then skipped. The
	 * session, txn and service code are set unconditionally. The batch code and the signature are
	 * used only when input is non-null.
	 */
	public static Envelope2 buildProtobufRequest(AuthInput input,
			AuthInfo authInfo, String signature, String serviceCode,
			String txn, String batchCode, String encodedSession) {
		EnvelopeBuilder2 builder = Envelope2.newBuilder();
		builder.setSession(encodedSession);
		builder.setTxn(txn);
		builder.setServiceCode(serviceCode);

		// add auth info if not null
		if (authInfo != null) {
			EnvelopeBuilder innerEnvelope = Envelope.newBuilder();
			if (authInfo.getTxnId() != null) {
				// The transaction id text must parse as an int, or Integer.valueOf throws
				// NumberFormatException. The parsed number selects the language code. This value
				// only reaches the output if at least one section below is built.
				innerEnvelope.setLangCode(AuthProtos.LangCode.valueOf(Integer.valueOf(authInfo.getTxnId())));
			}
			boolean demoFlag = false;
			// getMatchingStrategy never returns null, so its clause is always true here. Any
			// non-null DemographicData therefore produces a profile header, even when every other
			// field is empty.
			if (authInfo.getDemographicData() != null
					&& (authInfo.getDemographicData().getMatchingStrategy() != null
							|| authInfo.getDemographicData().getDob() != null
							&& !authInfo.getDemographicData().getDob().isEmpty()
							|| authInfo.getDemographicData().getYearOfBirth() != null
							&& !authInfo.getDemographicData()
									.getYearOfBirth().isEmpty()
							|| authInfo.getDemographicData().getPincode() != null
							&& !authInfo.getDemographicData().getPincode()
									.isEmpty()
							|| authInfo.getDemographicData().getGender() != null
							|| authInfo.getDemographicData().getAddress() != null
							&& !authInfo.getDemographicData().getAddress()
									.isEmpty()
							|| authInfo.getDemographicData().getLocalAddress() != null
							&& !authInfo.getDemographicData()
									.getLocalAddress().isEmpty()
							|| authInfo.getDemographicData().getName() != null
							&& !authInfo.getDemographicData().getName()
									.isEmpty()
							|| authInfo.getDemographicData().getEmail() != null
							&& !authInfo.getDemographicData().getEmail()
									.isEmpty() || authInfo
							.getDemographicData().getPhone() != null
							&& !authInfo.getDemographicData().getPhone()
									.isEmpty())) {
				demoFlag = true;
				HeaderBuilder profileBuilder = Header.newBuilder();
				// The strategy's value is compared, ignoring case, with the names D, P, M and L.
				// At most one can match. If none match, ms stays unset in the header.
				if (authInfo.getDemographicData().getMatchingStrategy().value()
						.equalsIgnoreCase(AuthProtos.Ms.D.name())) {
					profileBuilder.setMs(AuthProtos.Ms.D);
				}
				if (authInfo.getDemographicData().getMatchingStrategy().value()
						.equalsIgnoreCase(AuthProtos.Ms.P.name())) {
					profileBuilder.setMs(AuthProtos.Ms.P);
				}
				if (authInfo.getDemographicData().getMatchingStrategy().value()
						.equalsIgnoreCase(AuthProtos.Ms.M.name())) {
					profileBuilder.setMs(AuthProtos.Ms.M);
				}
				if (authInfo.getDemographicData().getMatchingStrategy().value()
						.equalsIgnoreCase(AuthProtos.Ms.L.name())) {
					profileBuilder.setMs(AuthProtos.Ms.L);
				}
				// This runs unconditionally. A null local name arrives as its getter's default,
				// and any text that is not a valid int throws here.
				profileBuilder.setLocalName(Integer.parseInt(authInfo
						.getDemographicData().getLocalName()));
				// Dob, phone and email are copied whenever they are non-null, even if empty.
				// Pincode and year of birth are copied only when non-empty.
				if (authInfo.getDemographicData().getDob() != null) {
					profileBuilder.setDob(authInfo.getDemographicData().getDob());
				}
				if (authInfo.getDemographicData().getPincode() != null
						&& !authInfo.getDemographicData().getPincode()
								.isEmpty()) {
					// The pincode must fit in an int. Text beyond 2147483647 or with non-digits
					// throws NumberFormatException.
					profileBuilder.setPincode(Integer.parseInt(authInfo
							.getDemographicData().getPincode()));
				}
				if (authInfo.getDemographicData().getYearOfBirth() != null
						&& !authInfo.getDemographicData().getYearOfBirth()
								.isEmpty()) {
					profileBuilder.setYearOfBirth(authInfo.getDemographicData()
							.getYearOfBirth());
				}
				// localAddress is used as a date-of-birth type name, not as an address. It must
				// equal one of the three Dobt constant names, ignoring case. Otherwise dobt is
				// left unset.
				if (authInfo.getDemographicData().getLocalAddress() != null) {
					if (authInfo.getDemographicData().getLocalAddress().equalsIgnoreCase(Header.Dobt.g.name())) {
						profileBuilder.setDobt(Header.Dobt.g);
					}
					if (authInfo.getDemographicData().getLocalAddress().equalsIgnoreCase(Header.Dobt.b.name())) {
						profileBuilder.setDobt(Header.Dobt.b);
					}
					if (authInfo.getDemographicData().getLocalAddress().equalsIgnoreCase(Header.Dobt.C.name())) {
						profileBuilder.setDobt(Header.Dobt.C);
					}
				}
				if (authInfo.getDemographicData().getAddress() != null) {
					CountersBuilder challengeBuilder = Counters.newBuilder();
					String s = authInfo.getDemographicData().getAddress();
					// split into up to three numeric parts around the separator
					if (s.contains(AuthInput.xorDecode(""))) {
						// The first part is the text before the separator, and the last part is
						// the text one position past its last occurrence. The middle part starts
						// one past the first occurrence. Math.max keeps its end from falling
						// before its start: when there is only one separator, start and end
						// coincide and the middle is empty.
						String first = s.substring(0, s.indexOf(a.k("")));
						String middle = s.substring(
								s.indexOf(AuthInput.xorDecode("")) + 1,
								Math.max(s.indexOf(AuthInput.xorDecode("")) + 1, s.lastIndexOf(a.k(""))));
						String last = s.substring(
								s.lastIndexOf(AuthInput.xorDecode("")) + 1, s.length());
						// An empty part becomes 0 rather than failing. For example, text that ends
						// with the separator gives last = 0. Each non-empty part must be a valid
						// int.
						if (first.length() > 0) {
							challengeBuilder.setFirst(Integer.parseInt(first));
						} else {
							challengeBuilder.setFirst(0);
						}
						if (middle.length() > 0) {
							challengeBuilder.setMiddle(Integer.parseInt(middle));
						} else {
							challengeBuilder.setMiddle(0);
						}
						if (last.length() > 0) {
							challengeBuilder.setLast(Integer.parseInt(last));
						} else {
							challengeBuilder.setLast(0);
						}

					} else {
						// Without a separator, the whole address is parsed into first, and middle
						// and last are not set.
						challengeBuilder.setFirst(Integer.parseInt(s));
					}
					profileBuilder.setChallenge(challengeBuilder);
				}
				if (authInfo.getDemographicData().getName() != null) {
					// Numeric names are stored as an integer. Blank names are skipped without
					// error. Any other non-blank text aborts the whole conversion with a
					// RuntimeException.
					if (StringUtils.isNumeric(authInfo.getDemographicData()
							.getName()))
						profileBuilder.setName(Integer.valueOf(authInfo
								.getDemographicData().getName()));
					else {
						if (StringUtils.isNotBlank(authInfo
								.getDemographicData().getName()))
							throw new RuntimeException(a.k(""));
					}

				}
				if (authInfo.getDemographicData().getPhone() != null) {
					profileBuilder.setPhone(authInfo
							.getDemographicData().getPhone());
				}
				// The three branches compare the gender's value, ignoring case, with three decoded
				// strings. The first match wins, and a value matching none leaves gender unset.
				if (authInfo.getDemographicData().getGender() != null) {
					if (authInfo.getDemographicData().getGender().value()
							.equalsIgnoreCase(AuthInput.xorDecode(""))) {
						profileBuilder.setGender(Header.Gender.g);
					} else if (authInfo.getDemographicData().getGender().value()
							.equalsIgnoreCase(a.k(""))) {
						profileBuilder.setGender(Header.Gender.E);
					} else if (authInfo.getDemographicData().getGender().value()
							.equalsIgnoreCase(AuthInput.xorDecode(""))) {
						profileBuilder.setGender(Header.Gender.L);
					}
				}
				if (authInfo.getDemographicData().getEmail() != null) {
					profileBuilder
							.setEmail(authInfo.getDemographicData().getEmail());
				}
				innerEnvelope.setProfile(profileBuilder);
			}

			boolean optionFlag = false;
			if (authInfo.getOptions() != null) {

				// As with demographic data, getMatchingStrategy defaults to B, so a non-null
				// RequestOptions always builds the device entry.
				if (authInfo.getOptions().getMatchingStrategy() != null
						|| authInfo.getOptions().getLocale() != null
						&& !authInfo.getOptions().getLocale().isEmpty()
						|| authInfo.getOptions().getLanguage() != null
						&& !authInfo.getOptions().getLanguage().isEmpty()
						|| authInfo.getOptions().getUid() != null
						&& !authInfo.getOptions().getUid().isEmpty()) {
					optionFlag = true;
					EntryBuilder deviceBuilder = Entry.newBuilder();
					// The matching strategy's constant name must also exist in AuthProtos.Ms.
					// Otherwise Enum.valueOf throws IllegalArgumentException.
					deviceBuilder.setMs(AuthProtos.Ms.valueOf(authInfo.getOptions().getMatchingStrategy()
							.name()));
					// getRef never returns null but is parsed unconditionally, so the reference
					// must be valid int text.
					deviceBuilder.setRef(Integer.parseInt(authInfo.getOptions()
							.getRef()));
					if (authInfo.getOptions().getLocale() != null
							&& !authInfo.getOptions().getLocale().isEmpty()) {
						deviceBuilder.setLocale(authInfo
								.getOptions().getLocale());
					}
					if (authInfo.getOptions().getLanguage() != null
							&& !authInfo.getOptions().getLanguage()
									.isEmpty()) {
						deviceBuilder.setLanguage(authInfo.getOptions().getLanguage());
					}
					if (authInfo.getOptions().getUid() != null
							&& !authInfo.getOptions().getUid().isEmpty()) {
						// The uid is parsed as an int. Values past 2147483647, or with non-digits,
						// throw NumberFormatException.
						deviceBuilder.setUid(Integer.parseInt(authInfo
								.getOptions().getUid()));
					}
					innerEnvelope.setDevice(deviceBuilder);
				}
			}

			boolean demoFieldsData = false;

			// The same default-strategy rule applies: any non-null DemographicFields object builds
			// an AuthDetails block.
			if (authInfo.getDemographicFields() != null
					&& (authInfo.getDemographicFields().getMatchingStrategy() != null
							|| authInfo.getDemographicFields().getLocalName() != null
							&& !authInfo.getDemographicFields().getLocalName().isEmpty()
							|| authInfo.getDemographicFields().getAddress() != null
							&& !authInfo.getDemographicFields().getAddress().isEmpty()
							|| authInfo.getDemographicFields().getPhone() != null
							&& !authInfo.getDemographicFields().getPhone().isEmpty()
							|| authInfo.getDemographicFields().getPincode() != null
							&& !authInfo.getDemographicFields().getPincode().isEmpty()
							|| authInfo.getDemographicFields().getDob() != null
							&& !authInfo.getDemographicFields().getDob().isEmpty()
							|| authInfo.getDemographicFields().getEmail() != null
							&& !authInfo.getDemographicFields().getEmail().isEmpty()
							|| authInfo.getDemographicFields().getName() != null
							&& !authInfo.getDemographicFields().getName().isEmpty()
							|| authInfo.getDemographicFields().getLocalCity() != null
							&& !authInfo.getDemographicFields().getLocalCity().isEmpty()
							|| authInfo.getDemographicFields().getLandmark() != null
							&& !authInfo.getDemographicFields().getLandmark().isEmpty()
							|| authInfo.getDemographicFields().getGender() != null
							&& !authInfo.getDemographicFields().getGender().isEmpty()
							|| authInfo.getDemographicFields().getLocalAddress() != null
							&& !authInfo.getDemographicFields().getLocalAddress().isEmpty() || authInfo
							.getDemographicFields().getYearOfBirth() != null
							&& !authInfo.getDemographicFields().getYearOfBirth().isEmpty())) {

				demoFieldsData = true;
				AuthDetailsBuilder detailsBuilder = AuthDetails.newBuilder();
				// Unlike the profile header, these checks use case-sensitive equals. They also
				// offer only D, P and M. A value matching none leaves ms unset.
				if (authInfo.getDemographicFields().getMatchingStrategy().value()
						.equals(a.k(""))) {
					detailsBuilder.setMs(AuthProtos.Ms.D);
				}
				if (authInfo.getDemographicFields().getMatchingStrategy().value()
						.equals("")) {
					detailsBuilder.setMs(AuthProtos.Ms.P);
				}
				if (authInfo.getDemographicFields().getMatchingStrategy().value()
						.equals(AuthInput.xorDecode(""))) {
					detailsBuilder.setMs(AuthProtos.Ms.M);
				}

				// Every text field here is copied only when it is non-null and non-empty, so empty
				// strings never reach AuthDetails.
				if (authInfo.getDemographicFields().getLocalName() != null
						&& !authInfo.getDemographicFields().getLocalName().isEmpty()) {
					detailsBuilder.setLocalName(authInfo
							.getDemographicFields().getLocalName());
				}
				if (authInfo.getDemographicFields().getLocalCity() != null
						&& !authInfo.getDemographicFields().getLocalCity().isEmpty()) {
					detailsBuilder.setLocalCity(authInfo
							.getDemographicFields().getLocalCity());
				}
				if (authInfo.getDemographicFields().getAddress() != null
						&& !authInfo.getDemographicFields().getAddress().isEmpty()) {
					detailsBuilder.setAddress(authInfo.getDemographicFields()
							.getAddress());
				}
				if (authInfo.getDemographicFields().getPincode() != null
						&& !authInfo.getDemographicFields().getPincode().isEmpty()) {
					detailsBuilder.setPincode(authInfo
							.getDemographicFields().getPincode());
				}
				if (authInfo.getDemographicFields().getDob() != null
						&& !authInfo.getDemographicFields().getDob().isEmpty()) {
					detailsBuilder.setDob(authInfo.getDemographicFields()
							.getDob());
				}
				if (authInfo.getDemographicFields().getLocalAddress() != null
						&& !authInfo.getDemographicFields().getLocalAddress().isEmpty()) {
					detailsBuilder
							.setLocalAddress(authInfo.getDemographicFields().getLocalAddress());
				}
				if (authInfo.getDemographicFields().getYearOfBirth() != null
						&& !authInfo.getDemographicFields().getYearOfBirth().isEmpty()) {
					detailsBuilder
							.setYearOfBirth(authInfo.getDemographicFields().getYearOfBirth());
				}
				if (authInfo.getDemographicFields().getName() != null
						&& !authInfo.getDemographicFields().getName().isEmpty()) {
					detailsBuilder.setName(authInfo.getDemographicFields()
							.getName());
				}
				if (authInfo.getDemographicFields().getLandmark() != null
						&& !authInfo.getDemographicFields().getLandmark().isEmpty()) {
					detailsBuilder
							.setLandmark(authInfo.getDemographicFields().getLandmark());
				}
				if (authInfo.getDemographicFields().getGender() != null
						&& !authInfo.getDemographicFields().getGender().isEmpty()) {
					detailsBuilder
							.setGender(authInfo.getDemographicFields().getGender());
				}
				if (authInfo.getDemographicFields().getPhone() != null
						&& !authInfo.getDemographicFields().getPhone().isEmpty()) {
					detailsBuilder.setPhone(authInfo
							.getDemographicFields().getPhone());
				}
				if (authInfo.getDemographicFields().getEmail() != null
						&& !authInfo.getDemographicFields().getEmail().isEmpty()) {
					detailsBuilder
							.setEmail(authInfo.getDemographicFields().getEmail());
				}
				innerEnvelope.setAuthDetails(detailsBuilder);
			}
			// The inner envelope is attached only if at least one section was built. Otherwise a
			// language code set from the transaction id is dropped along with it.
			if (demoFlag || demoFieldsData || optionFlag) {
				builder.setInfo(innerEnvelope);
			}

		}
		if (input != null) {

			BatchBuilder uidBatch = Batch
					.newBuilder();
			uidBatch.setBatchCode(batchCode);
			// The batch, including its batch code, is attached only when at least one biometric
			// entry exists.
			if (input.getBiometrics() != null
					&& input.getBiometrics().size() > 0) {
				for (BiometricData biometricData : input
						.getBiometrics()) {
					BioInfoBuilder entry = BioInfo.newBuilder();
					// BioType and Position are converted by constant name. Each name must exist in
					// the AuthProtos enums, or valueOf throws IllegalArgumentException.
					entry.setBioType(AuthProtos.BioType
							.valueOf(biometricData.getBioType().name()));

					// The template goes in as raw bytes through ByteString.copyFrom. The sample is
					// sent as Base64 text instead.
					entry.setTemplate(com.google.protobuf.ByteString.copyFrom(biometricData
							.getTemplate()));
					// Base64.DEFAULT wraps the encoded text with line breaks. A receiver comparing
					// exact strings must expect them.
					entry.setSample(Base64.encodeToString(biometricData.getSample(), Base64.DEFAULT));
					entry.setPosition(AuthProtos.Position.valueOf(biometricData.getPosition().name()));
					uidBatch.addPayload(entry);
				}
				builder.setBatch(uidBatch);
			}
			// The signature block is added only inside the input branch, so a signature passed
			// with a null input is ignored.
			if (signature != null && !signature.isEmpty()
					&& !signature.equals("")) {
				DataValueBuilder block = DataValue.newBuilder();
				block.setSignature(signature);
				builder.setDetailBlock(block);
			}

		}
		return builder.build();
	}

	/**
	 * With a null input this returns an empty AuthRequestData, without a transaction id or serial
	 * number. The biometric list is created only when at least one entry is present.
	 */
	public static AuthRequestData buildAuthRequestData(AuthInput input,
			String txnId, String uiSerialNo) {
		AuthRequestData data = new AuthRequestData();
		if (input != null) {

			data.setTxnId(txnId);
			data.setUiSerialNo(uiSerialNo);

			if (input.getBiometrics() != null
					&& input.getBiometrics().size() > 0) {
				data.setBiometrics(new BiometricList());
				// Entries are appended in the input list's order, copying type, template, sample
				// and position as they are.
				for (BiometricData cinput : input.getBiometrics()) {
					Biometric biometric = new Biometric();
					biometric.setType(cinput.getBioType());
					biometric.setTemplate(cinput.getTemplate());
					biometric.setSample(cinput.getSample());
					biometric.setPosition(cinput.getPosition());
					data.getBiometrics().getBiometric().add(biometric);
				}

			}
		}
		return data;
	}
	/**
	 * This uses the same scheme as the other decoders, with keys 0x31 and 0x2d. For length 2,
	 * index 1 gets 0x31 and index 0 gets 0x2d.
	 */
	public static String xorDecode(String encoded) {
		// Walks the string from its end, alternating between two XOR keys
		int length = encoded.length();
		char[] decodedArray = new char[length];

		int i = length - 1;
		while (i >= 0) {
			char encodedChar = encoded.charAt(i);
			int next = i - 1;
			decodedArray[i] = (char) (encodedChar ^ 0x31);
			if (next < 0) {
				break;
			}
			i = next - 1;
			decodedArray[next] = (char) (encoded.charAt(next) ^ 0x2d);
		}

		return new String(decodedArray);
	}
}
