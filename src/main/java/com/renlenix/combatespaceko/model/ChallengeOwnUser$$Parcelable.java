/*
 * Wraps a ChallengeOwnUser for an Android Parcel, storing only an identity key and the coinsWon
 * string. Challenge's wrapper calls the static write and read directly, passing its own
 * IdentityCollection. writeToParcel and CREATOR instead start a fresh collection when this object
 * is parcelled on its own.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ChallengeOwnUser$$Parcelable implements Parcelable, ParcelWrapper<ChallengeOwnUser> {

   private ChallengeOwnUser challengeOwnUser;

   public ChallengeOwnUser$$Parcelable(ChallengeOwnUser challengeOwnUser) {
       this.challengeOwnUser = challengeOwnUser;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
       write(challengeOwnUser, parcel, flags, new IdentityCollection());
   }

   public static void write(ChallengeOwnUser challengeOwnUser, Parcel parcel, int flags, IdentityCollection identity) {
       int key = identity.getKey(challengeOwnUser);
       // An object already written in this pass is sent as its key alone, and read then returns
       // that same instance for it.
       if (key != -1) {
           parcel.writeInt(key);
       } else {
           parcel.writeInt(identity.put(challengeOwnUser));
           parcel.writeString(challengeOwnUser.getCoinsWon());
       }
   }

   @Override
   public int describeContents() {
       // 0 means the parcel carries no file descriptors.
       return 0;
   }

   @Override
   public ChallengeOwnUser getParcel() {
       return challengeOwnUser;
   }

   public static final Creator$$6 CREATOR = new Creator$$6();
   public static final class Creator$$6 implements Parcelable.Creator<ChallengeOwnUser$$Parcelable> {

       @Override
       public ChallengeOwnUser$$Parcelable createFromParcel(Parcel parcel) {
           return new ChallengeOwnUser$$Parcelable(read(parcel, new IdentityCollection()));
       }

       @Override
       public ChallengeOwnUser$$Parcelable[] newArray(int size) {
           return new ChallengeOwnUser$$Parcelable[size];
       }
   }

   public static ChallengeOwnUser read(Parcel parcel, IdentityCollection identity) {
       int key = parcel.readInt();
       if (identity.containsKey(key)) {
           if(identity.isReserved(key)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
           return (ChallengeOwnUser) identity.get(key);
       }
       ChallengeOwnUser challengeOwnUser;
       // The key is reserved before reading, so a reference back to this object during
       // construction can be detected. The put below swaps in the built object.
       int key0 = identity.reserve();
       String coinsWon$$0;
       coinsWon$$0 = parcel.readString();
       challengeOwnUser = new ChallengeOwnUser(coinsWon$$0);
       identity.put(key0, challengeOwnUser);
       return challengeOwnUser;
   }
}
