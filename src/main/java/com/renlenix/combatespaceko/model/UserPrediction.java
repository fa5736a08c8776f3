/*
 * Holds one fight prediction: a boxer id, a round number, the KO, KOT and winner flags, and the
 * opponent's data. Parceler's BEAN mode together with @ParcelConstructor rebuilds it through the
 * six-argument constructor, which routes each value through its setter.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

    @org.parceler.Parcel(org.parceler.Parcel.Serialization.BEAN)
    public class UserPrediction {

        String boxerId;
        int round;
        boolean KO;
        boolean KOT;
        boolean winner;
        OpponentData opponentData;


        /**
         * This is the only constructor, so every instance, including one read back from a parcel,
         * is built here with all six values. opponentData may be null.
         */
        @ParcelConstructor
        public UserPrediction(String boxerId, int round, boolean KO,boolean KOT,boolean winner,OpponentData opponentData) {

            setBoxerId(boxerId);
            setRound(round);
            setKO(KO);
            setKOT(KOT);
            setWinner(winner);
            setOpponentData(opponentData);
            }



        public String getBoxerId() {
            return boxerId;
        }

        public void setBoxerId(String boxerId) {
            this.boxerId = boxerId;
        }

        public int getRound() {
            return round;
        }

        public void setRound(int round) {
            this.round = round;
        }
        /**
         * Binds this getter to the property name KO, the same name as the constructor parameter.
         */
        @ParcelProperty("KO")
        public boolean isKO() {
            return KO;
        }

        public void setKO(boolean KO) {
            this.KO = KO;
        }
        /**
         * Binds this getter to the property name KOT, the same name as the constructor parameter.
         */
        @ParcelProperty("KOT")
        public boolean isKOT() {
            return KOT;
        }

        public void setKOT(boolean KOT) {
            this.KOT = KOT;
        }

        public boolean isWinner() {
            return winner;
        }

        public void setWinner(boolean winner) {
            this.winner = winner;
        }


        public OpponentData getOpponentData() {
            return opponentData;
        }

        public void setOpponentData(OpponentData opponentData) {
            this.opponentData = opponentData;
        }
    }
