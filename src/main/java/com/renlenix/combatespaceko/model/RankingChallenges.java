/*
 * A ranking of challenge results, holding the current user's position and the list of all user
 * positions. Parceler rebuilds it through the annotated constructor rather than through a
 * no-argument constructor and setters.
 */
package com.renlenix.combatespaceko.model;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel(Parcel.Serialization.BEAN)
public class RankingChallenges {

	UserPositionChallenges userPosition;
	List<UserPositionChallenges> userList;
	
	/**
	 * The reader passes the position first and the list second. Both may be null, and the list
	 * reference is stored as given.
	 */
	@ParcelConstructor
	public RankingChallenges(UserPositionChallenges userPosition, List<UserPositionChallenges> userList){
		setUserPosition(userPosition);
		setUserList(userList);
	}

	public UserPositionChallenges getUserPosition() {
		return userPosition;
	}

	public void setUserPosition(UserPositionChallenges userPosition) {
		this.userPosition = userPosition;
	}

	public List<UserPositionChallenges> getUserList() {
		return userList;
	}

	public void setUserList(List<UserPositionChallenges> userList) {
		this.userList = userList;
	}
	
}
