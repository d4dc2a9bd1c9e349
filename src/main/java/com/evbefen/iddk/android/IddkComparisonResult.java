/*
 * Immutable pair of enrollee id and distance, set in the constructor and only read afterwards.
 */
package com.evbefen.iddk.android;

/** One match of a 1:N comparison: the enrollee and the distance. */
public class IddkComparisonResult {
	private final String enrollId;
	private final float distance;

	public IddkComparisonResult(String enrollId, float distance) {
		this.enrollId = enrollId;
		this.distance = distance;
	}

	public String getEnrollId() {
		return enrollId;
	}

	public float getDistance() {
		return distance;
	}
}
