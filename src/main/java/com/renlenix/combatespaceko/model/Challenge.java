/*
 * Holds one challenge: a string id, an int bet, and the own-user and opponent parts. Parceler
 * rebuilds it through the annotated constructor, whose argument order is id, bet, you, opponent.
 * The constructor and the setters store whatever they receive, null included.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel(Parcel.Serialization.BEAN)
public class Challenge {

    String challengeId;
    int bet;
    ChallengeOwnUser you;
    ChallengeOpponent opponent;

    @ParcelConstructor
    public Challenge(String challengeId, int bet, ChallengeOwnUser you, ChallengeOpponent opponent) {
        setChallengeId(challengeId);
        setBet(bet);
        setYou(you);
        setOpponent(opponent);
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public int getBet() {
        return bet;
    }

    public void setBet(int bet) {
        this.bet = bet;
    }

    public ChallengeOwnUser getYou() {
        return you;
    }

    public void setYou(ChallengeOwnUser you) {
        this.you = you;
    }

    public ChallengeOpponent getOpponent() {
        return opponent;
    }

    public void setOpponent(ChallengeOpponent opponent) {
        this.opponent = opponent;
    }

}
