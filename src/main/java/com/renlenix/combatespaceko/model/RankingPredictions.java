/*
 * A ranking of prediction results, holding the user's own position and the list of user positions.
 * Parceler builds it only through the annotated two-argument constructor.
 */
package com.renlenix.combatespaceko.model;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel(Parcel.Serialization.BEAN)
public class RankingPredictions {

	UserPositionPredictions userPosition;
	List<UserPositionPredictions> userList;
	
	/**
	 * The reader supplies position then list, either of which may be null. The list is kept by
	 * reference, not copied.
	 */
	@ParcelConstructor
	public RankingPredictions(UserPositionPredictions userPosition, List<UserPositionPredictions> userList){
		setUserPosition(userPosition);
		setUserList(userList);
	}

	public UserPositionPredictions getUserPosition() {
		return userPosition;
	}

	public void setUserPosition(UserPositionPredictions userPosition) {
		this.userPosition = userPosition;
	}

	public List<UserPositionPredictions> getUserList() {
		return userList;
	}

	public void setUserList(List<UserPositionPredictions> userList) {
		this.userList = userList;
	}
	
}
