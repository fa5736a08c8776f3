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

    @ParcelConstructor
    public BoxerStats(String lastName, String height, String weight, FightsStats fightsStats, KoStats koStats, List<TitlesStats> titlesStats) {
        setLastName(lastName);
        setHeight(height);
        setWeight(weight);
        setFightsStats(fightsStats);
        setKoStats(koStats);
        setTitlesStats(titlesStats);
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public FightsStats getFightsStats() {
        return fightsStats;
    }

    public void setFightsStats(FightsStats fightsStats) {
        this.fightsStats = fightsStats;
    }

    public KoStats getKoStats() {
        return koStats;
    }

    public void setKoStats(KoStats koStats) {
        this.koStats = koStats;
    }

    public List<TitlesStats> getTitlesStats() {
        return titlesStats;
    }

    public void setTitlesStats(List<TitlesStats> titlesStats) {
        this.titlesStats = titlesStats;
    }
}
