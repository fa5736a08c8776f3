/*
 * Value holder for one boxer's sheet: the constructor fills every field, and only getters follow.
 * The fields are package-private, so only code in this package can change them after construction.
 * Parceler's BEAN mode rebuilds the object through the annotated constructor.
 */
package com.renlenix.combatespaceko.model;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * A boxer's data sheet. height is in centimetres, e.g. "178"; titlesStats is newest first.
 */
@Parcel(Parcel.Serialization.BEAN)
public class BoxerStats {

    String lastName;
    String height;
    String weight;
    FightsStats fightsStats;
    KoStats koStats;
    List<TitlesStats> titlesStats;

    /**
     * No argument is checked, so null stats, a null list or an empty list are stored exactly as
     * given.
     */
    @ParcelConstructor
    public BoxerStats(String lastName, String height, String weight, FightsStats fightsStats, KoStats koStats, List<TitlesStats> titlesStats) {
        this.lastName = lastName;
        this.height = height;
        this.weight = weight;
        this.fightsStats = fightsStats;
        this.koStats = koStats;
        this.titlesStats = titlesStats;
    }

    public String getLastName() {
        return lastName;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public FightsStats getFightsStats() {
        return fightsStats;
    }

    public KoStats getKoStats() {
        return koStats;
    }

    /**
     * Returns the stored list itself, not a copy, so a change made through it shows in this
     * object.
     */
    public List<TitlesStats> getTitlesStats() {
        return titlesStats;
    }
}
