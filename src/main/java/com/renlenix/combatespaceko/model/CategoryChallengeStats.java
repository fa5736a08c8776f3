/*
 * Holds a category name and its percent, both as strings. Parceler builds it through the annotated
 * constructor, passing the name and then the percent, and the setters are the only other way to
 * change them.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel(Parcel.Serialization.BEAN)
public class CategoryChallengeStats {

	String categoryName;
	String categoryPercent;

	@ParcelConstructor
	public CategoryChallengeStats(String categoryName, String categoryPercent) {
		setCategoryName(categoryName);
		setCategoryPercent(categoryPercent);
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryPercent() {
		return categoryPercent;
	}

	public void setCategoryPercent(String categoryPercent) {
		this.categoryPercent = categoryPercent;
	}
}
