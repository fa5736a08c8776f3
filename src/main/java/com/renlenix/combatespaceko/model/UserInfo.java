/*
 * A user's profile: coin balance, image string, achievement names, usage and win/loss counters for
 * predictions and challenges, and per-category challenge statistics. Parceler rebuilds it only
 * through the annotated ten-argument constructor, since the class has no no-argument constructor.
 * The fields are package-private, so code in this package can also change them directly.
 */
package com.renlenix.combatespaceko.model;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel(Parcel.Serialization.BEAN)
public class UserInfo {
	
	/**
	 * May be null; the parcel code keeps null distinct from an empty list.
	 */
	List<String> achievements;
	
	int coins;
	
	String image;
	
	/**
	 * The counters are plain ints with no range checks, so any value, including a negative one, is
	 * stored and parcelled as given.
	 */
	int powerUpsUsed;
	int predictionsWon;
	int predictionsLost;
	
	int challengesLost;
	int challengesTied;
	int challengesWon;
	
	/**
	 * May be null, like achievements; each entry is parcelled as its own record.
	 */
	List<CategoryChallengeStats> categoryChallengeStats;
	
	/**
	 * Every argument goes through its setter without validation. The list references are stored as
	 * passed, so later changes by the caller show through.
	 */
	@ParcelConstructor
	public UserInfo(int coins, String image, List<String> achievements, int powerUpsUsed, int predictionsWon, int predictionsLost, int challengesLost, int challengesTied, int challengesWon, List<CategoryChallengeStats> categoryChallengeStats){
		
		setCoins(coins);
		setImage(image);
		setAchievements(achievements);
		setPowerUpsUsed(powerUpsUsed);
		setPredictionsWon(predictionsWon);
		setPredictionsLost(predictionsLost);
		setChallengesLost(challengesLost);
		setChallengesTied(challengesTied);
		setChallengesWon(challengesWon);
		setCategoryChallengeStats(categoryChallengeStats);
	
	}
	
	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller alter this object.
	 */
	public List<String> getAchievements() {
		return achievements;
	}

	public void setAchievements(List<String> achievements) {
		this.achievements = achievements;
	}

	public int getPowerUpsUsed() {
		return powerUpsUsed;
	}

	public void setPowerUpsUsed(int powerUpsUsed) {
		this.powerUpsUsed = powerUpsUsed;
	}

	public int getPredictionsWon() {
		return predictionsWon;
	}

	public void setPredictionsWon(int predictionsWon) {
		this.predictionsWon = predictionsWon;
	}

	public int getPredictionsLost() {
		return predictionsLost;
	}

	public void setPredictionsLost(int predictionsLost) {
		this.predictionsLost = predictionsLost;
	}

	public int getChallengesLost() {
		return challengesLost;
	}

	public void setChallengesLost(int challengesLost) {
		this.challengesLost = challengesLost;
	}

	public int getChallengesTied() {
		return challengesTied;
	}

	public void setChallengesTied(int challengesTied) {
		this.challengesTied = challengesTied;
	}

	public int getChallengesWon() {
		return challengesWon;
	}

	public void setChallengesWon(int challengesWon) {
		this.challengesWon = challengesWon;
	}

	/**
	 * Returns the stored list directly rather than a copy.
	 */
	public List<CategoryChallengeStats> getCategoryChallengeStats() {
		return categoryChallengeStats;
	}

	public void setCategoryChallengeStats(
			List<CategoryChallengeStats> categoryChallengeStats) {
		this.categoryChallengeStats = categoryChallengeStats;
	}
}
