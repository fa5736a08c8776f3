/*
 * Holds one answer set for a challenge: its id, a count of power-ups used and a list of
 * per-question responses. ChallengeResponse$$Parcelable reads these through the getters and
 * rebuilds the object through the three-argument constructor.
 */
package com.renlenix.combatespaceko.model;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel(Parcel.Serialization.BEAN)
public class ChallengeResponse {

    private String challengeId;
    private int powerUpsUsed;
    private List<ChallengeResponses> responses;

    /**
     * Leaves every field at its default, with responses null and powerUpsUsed 0.
     */
    public ChallengeResponse() {
    }

    @ParcelConstructor
    public ChallengeResponse(String challengeId, int powerUpsUsed, List<ChallengeResponses> responses) {
        this.setChallengeId(challengeId);
        this.setPowerUpsUsed(powerUpsUsed);
        // The list is stored as passed and not copied, so later changes made by the caller show
        // through getResponses.
        this.setResponses(responses);
    }


    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public int getPowerUpsUsed() {
        return powerUpsUsed;
    }

    public void setPowerUpsUsed(int powerUpsUsed) {
        this.powerUpsUsed = powerUpsUsed;
    }

    @ParcelProperty("responses")
    public List<ChallengeResponses> getResponses() {
        return responses;
    }

    public void setResponses(List<ChallengeResponses> responses) {
        this.responses = responses;
    }
}
