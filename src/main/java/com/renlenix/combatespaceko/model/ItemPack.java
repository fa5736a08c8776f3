/*
 * Plain holder for a pack's name, koins and usd values, all kept as strings with no checking or
 * conversion. Unlike the other models here, it carries no Parcel annotation.
 */
package com.renlenix.combatespaceko.model;

public class ItemPack {

    private String name;
    private String koins;
    private String usd;

    public ItemPack(String name, String koins, String usd) {
        this.name = name;
        this.koins = koins;
        this.usd = usd;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKoins() {
        return koins;
    }

    public void setKoins(String koins) {
        this.koins = koins;
    }

    public String getUsd() {
        return usd;
    }

    public void setUsd(String usd) {
        this.usd = usd;
    }
}
