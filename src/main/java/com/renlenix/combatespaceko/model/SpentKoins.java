/*
 * A coin amount paired with a flag, carried through parcels by Parceler's bean serialisation and
 * rebuilt through the annotated constructor.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel(Parcel.Serialization.BEAN)
public class SpentKoins {
	
	private int subtractCoins;
	private boolean add;
	
	/**
	 * Leaves the amount at 0 and the flag false.
	 */
	public SpentKoins() {
		
	}
	
	/**
	 * Parceler uses this constructor when reading, with arguments in parcel order.
	 */
	@ParcelConstructor
	public SpentKoins(int subtractCoins, boolean add) {
		setSubtractCoins(subtractCoins);
		setAdd(add);
	}
	
	public int getSubtractCoins() {
		return subtractCoins;
	}
	public void setSubtractCoins(int subtractCoins) {
		this.subtractCoins = subtractCoins;
	}

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}

}
