/*
 * Wraps a Challenge for passing through an Android Parcel. It writes the id and the bet itself,
 * then hands the own-user and opponent parts to the static write and read of their wrappers. Every
 * nested call receives the same IdentityCollection, so an object reachable twice within one
 * challenge is written in full once and afterwards only by key, and it is read back as one shared
 * instance.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Challenge$$Parcelable implements Parcelable, ParcelWrapper<Challenge> {

   private Challenge challenge;

   public Challenge$$Parcelable(Challenge challenge) {
       this.challenge = challenge;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
       write(challenge, parcel, flags, new IdentityCollection());
   }

   public static void write(Challenge challenge, Parcel parcel, int flags, IdentityCollection identity) {
       // A key other than -1 means this challenge was already written in this pass, so only its
       // key is emitted.
       int key = identity.getKey(challenge);
       if (key != -1) {
           parcel.writeInt(key);
       } else {
           parcel.writeInt(identity.put(challenge));
           parcel.writeString(challenge.getChallengeId());
           parcel.writeInt(challenge.getBet());
           // The order id, bet, you, opponent must match the reads below exactly, because the
           // values are taken back purely by position.
           ChallengeOwnUser$$Parcelable.write(challenge.getYou(), parcel, flags, identity);
           ChallengeOpponent$$Parcelable.write(challenge.getOpponent(), parcel, flags, identity);
       }
   }

   @Override
   public int describeContents() {
       return 0;
   }

   @Override
   public Challenge getParcel() {
       return challenge;
   }

   public static final Creator$$4 CREATOR = new Creator$$4();
   public static final class Creator$$4 implements Parcelable.Creator<Challenge$$Parcelable> {

       @Override
       public Challenge$$Parcelable createFromParcel(Parcel parcel) {
           return new Challenge$$Parcelable(read(parcel, new IdentityCollection()));
       }

       @Override
       public Challenge$$Parcelable[] newArray(int size) {
           return new Challenge$$Parcelable[size];
       }
   }

   public static Challenge read(Parcel parcel, IdentityCollection identity) {
       int key = parcel.readInt();
       if (identity.containsKey(key)) {
           if(identity.isReserved(key)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
           return (Challenge) identity.get(key);
       }
       Challenge challenge;
       // Reserving the key before the nested reads lets a nested reference back to this challenge
       // be caught as a loop instead of building a second copy.
       int key0 = identity.reserve();
       String challengeId$$0;
       challengeId$$0 = parcel.readString();
       int bet$$0;
       bet$$0 = parcel.readInt();
       ChallengeOwnUser you$$0;
       you$$0 = ChallengeOwnUser$$Parcelable.read(parcel, identity);
       ChallengeOpponent opponent$$0;
       opponent$$0 = ChallengeOpponent$$Parcelable.read(parcel, identity);
       // The Challenge is built only after all four values are read, because it is created through
       // its four-argument constructor.
       challenge = new Challenge(challengeId$$0, bet$$0, you$$0, opponent$$0);
       identity.put(key0, challenge);
       return challenge;
   }
}
