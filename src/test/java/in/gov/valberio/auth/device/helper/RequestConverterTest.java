/*
 * Tests that RequestConverter turns an AuthInput and an AuthInfo into the Envelope2 protobuf
 * request and into AuthRequestData, by serializing the request, parsing it back and checking each
 * field. irisInput supplies a left and a right iris, and authInfo fills the demographic data and
 * options with strings, some of which the converter parses into integer fields. Other tests cover
 * each matching strategy, optional fields that are set one at a time, and the inputs that are
 * refused.
 */
package in.gov.valberio.auth.device.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import in.gov.valberio.auth.device.model.AuthInput;
import in.gov.valberio.auth.device.model.BiometricData;
import in.gov.valberio.authentication.uid_auth_request_data._1.AuthRequestData;
import in.gov.valberio.authentication.uid_auth_request_data._1.BioMetricType;
import in.gov.valberio.authentication.uid_auth_request_data._1.Biometric;
import in.gov.valberio.authentication.uid_auth_request_data._1.BiometricPosition;
import in.gov.valberio.authserver.protobuf.AuthProtos;
import in.gov.valberio.authserver.protobuf.BioInfo;
import in.gov.valberio.authserver.protobuf.Envelope2;
import in.gov.valberio.authserver.protobuf.Header;

import java.util.Arrays;

import org.junit.Test;

public class RequestConverterTest {

	/**
	 * From requestDataCarriesEachBiometric, the first byte array of each BiometricData becomes the
	 * sample and the second the template, and list order is kept.
	 */
	private static AuthInput irisInput() {
		AuthInput input = new AuthInput();
		input.setBiometrics(Arrays.asList(
				new BiometricData(BiometricPosition.LEFT_IRIS, BioMetricType.J, new byte[] {1, 2}, new byte[] {9, 8, 7}),
				new BiometricData(BiometricPosition.RIGHT_IRIS, BioMetricType.J, new byte[] {3}, new byte[] {6, 5})));
		return input;
	}

	/**
	 * localName "7", ref "12" and the given name end up as the ints 7, 12 and the parsed name;
	 * name is a parameter so a test can pass a non-numeric one.
	 */
	private static AuthInfo authInfo(MatchingStrategy demoStrategy, String name) {
		DemographicData demo = new DemographicData();
		demo.setMatchingStrategy(demoStrategy);
		demo.setLocalName("7");
		demo.setDob("1990-01-01");
		demo.setPhone("9999");
		demo.setName(name);
		RequestOptions options = new RequestOptions();
		options.setMatchingStrategy(MatchingStrategy.P);
		options.setRef("12");
		options.setLocale("en");
		AuthInfo info = new AuthInfo();
		info.setDemographicData(demo);
		info.setOptions(options);
		return info;
	}

	@Test
	public void requestSerializesAndParsesBack() throws Exception {
		Envelope2 request = RequestConverter.buildProtobufRequest(irisInput(),
				authInfo(MatchingStrategy.D, "42"), "sig", "svc", "txn-1", "batch-1", "session");

		// Parsing the serialized bytes checks that every field survives the wire format, not only
		// that the builder holds it.
		Envelope2 parsed = Envelope2.parseFrom(request.toByteArray());

		assertEquals("session", parsed.getSession());
		assertEquals("txn-1", parsed.getTxn());
		assertEquals("svc", parsed.getServiceCode());
		assertEquals("sig", parsed.getDetailBlock().getSignature());
		assertEquals("batch-1", parsed.getBatch().getBatchCode());
		assertEquals(2, parsed.getBatch().getItemCount());
		// Item 1 is the right iris because the batch keeps the input order; its template is {6,
		// 5}.
		BioInfo right = parsed.getBatch().getItem(1);
		assertEquals(AuthProtos.Position.RIGHT_IRIS, right.getPosition());
		assertEquals(AuthProtos.BioType.J, right.getBioType());
		assertArrayEquals(new byte[] {6, 5}, right.getTemplate().toByteArray());
		Header header = parsed.getInfo().getProfile();
		assertEquals(AuthProtos.Ms.D, header.getMs());
		assertEquals(7, header.getLocalName());
		assertEquals("1990-01-01", header.getDob());
		assertEquals(42, header.getName());
		assertEquals("9999", header.getPhone());
		assertEquals(AuthProtos.Ms.P, parsed.getInfo().getDevice().getMs());
		assertEquals(12, parsed.getInfo().getDevice().getRef());
		assertEquals("en", parsed.getInfo().getDevice().getLocale());
	}

	@Test
	public void requestDataCarriesEachBiometric() {
		AuthRequestData data = RequestConverter.buildAuthRequestData(irisInput(), "txn", "serial");

		assertEquals("txn", data.getTxnId());
		assertEquals("serial", data.getUiSerialNo());
		assertEquals(2, data.getBiometrics().getBiometric().size());
		Biometric left = data.getBiometrics().getBiometric().get(0);
		assertEquals(BiometricPosition.LEFT_IRIS, left.getPosition());
		assertArrayEquals(new byte[] {9, 8, 7}, left.getTemplate());
		assertArrayEquals(new byte[] {1, 2}, left.getSample());
	}

	@Test
	public void nonNumericNameIsRefused() {
		try {
			// Biometric input may be null when only demographics are checked; the failure surfaces
			// as a RuntimeException that is not itself a NumberFormatException.
			RequestConverter.buildProtobufRequest(null, authInfo(MatchingStrategy.D, "abc"), null, "svc", "t", "b", "s");
			fail("a non-numeric name was accepted");
		} catch (RuntimeException expected) {
			assertFalse(expected instanceof NumberFormatException);
		}
	}

	@Test
	public void eachDemographicStrategyMapsToItsMs() throws Exception {
		// Every strategy maps to the Ms constant with the same name, except B, which becomes
		// DEFAULT.
		for (MatchingStrategy strategy : MatchingStrategy.values()) {
			Envelope2 request = RequestConverter.buildProtobufRequest(null, authInfo(strategy, "1"), null, "svc", "t", "b", "s");
			Header header = Envelope2.parseFrom(request.toByteArray()).getInfo().getProfile();
			if (strategy == MatchingStrategy.B) {
				assertEquals(AuthProtos.Ms.DEFAULT, header.getMs());
			} else {
				assertEquals(AuthProtos.Ms.valueOf(strategy.name()), header.getMs());
			}
		}
		assertTrue(MatchingStrategy.fromValue("L") == MatchingStrategy.L);
	}

	@Test
	public void pincodeYearOfBirthLanguageAndUidAreEachSentAlone() throws Exception {
		AuthInfo info = authInfo(MatchingStrategy.D, "1");
		// Year of birth and language go on one request, pincode and uid on another; "560001" and
		// "77" come back as the ints 560001 and 77.
		info.getDemographicData().setYearOfBirth("1990");
		info.getOptions().setLanguage("06");
		Envelope2 parsed = Envelope2.parseFrom(RequestConverter.buildProtobufRequest(null, info, null, "svc", "t", "b", "s").toByteArray());
		assertEquals("1990", parsed.getInfo().getProfile().getYearOfBirth());
		assertEquals("06", parsed.getInfo().getDevice().getLanguage());

		info = authInfo(MatchingStrategy.D, "1");
		info.getDemographicData().setPincode("560001");
		info.getOptions().setUid("77");
		parsed = Envelope2.parseFrom(RequestConverter.buildProtobufRequest(null, info, null, "svc", "t", "b", "s").toByteArray());
		assertEquals(560001, parsed.getInfo().getProfile().getPincode());
		assertEquals(77, parsed.getInfo().getDevice().getUid());
	}

	@Test(expected = StringIndexOutOfBoundsException.class)
	public void addressSplitStopsAtTheHiddenSeparator() {
		// the separator is a hidden string (""), so the last part starts past the end (line 131)
		AuthInfo info = authInfo(MatchingStrategy.D, "1");
		// Three parts joined by '-' make the converter split the address, which ends in
		// StringIndexOutOfBoundsException.
		info.getDemographicData().setAddress("12-34-56");
		RequestConverter.buildProtobufRequest(null, info, null, "svc", "t", "b", "s");
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownStrategyValueIsRefused() {
		MatchingStrategy.fromValue("X");
	}
}
