/*
 * Writes a UserPrediction into an Android Parcel and rebuilds it from one. Parceler's
 * IdentityCollection tracks which objects this pass has already handled, so an object met a second
 * time is written as its identity key alone. write and read must walk the same order: the identity
 * key, the boxer id string, the round int, three flags as 0/1 ints, then the nested OpponentData
 * through its own wrapper. writeToParcel and the Creator each start a fresh IdentityCollection, so
 * keys only mean something within one parcel.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserPrediction$$Parcelable
    implements Parcelable, ParcelWrapper<UserPrediction>
{

    public static final Creator$$34 CREATOR = new Creator$$34();

    private UserPrediction userPrediction;

    public UserPrediction$$Parcelable(UserPrediction paramuserPrediction) {
        userPrediction = paramuserPrediction;
    }

    public void writeToParcel(Parcel paramParcel, int paramInt) {
        write(userPrediction, paramParcel, paramInt, new IdentityCollection());
    }

    public static void write(UserPrediction paramUserPrediction, Parcel paramParcel, int paramInt, IdentityCollection paramIdentityCollection) {
        // getKey returns -1 for an instance not yet written in this pass. A known instance is
        // written as its key only, and the reader resolves that key from its own collection.
        int paramIdentity = paramIdentityCollection.getKey(paramUserPrediction);
        if (paramIdentity != -1) {
            paramParcel.writeInt(paramIdentity);
        } else {
            // put registers the prediction and returns its key before any field is written. A
            // nested reference back to this same object is then written as a key and does not
            // recurse.
            paramParcel.writeInt(paramIdentityCollection.put(paramUserPrediction));
            paramParcel.writeString(paramUserPrediction.getBoxerId());
            paramParcel.writeInt(paramUserPrediction.getRound());
            // Each boolean goes out as an int, 1 or 0. read counts only 1 as true.
            paramParcel.writeInt(paramUserPrediction.isKO() ? 1 : 0);
            paramParcel.writeInt(paramUserPrediction.isKOT() ? 1 : 0);
            paramParcel.writeInt(paramUserPrediction.isWinner() ? 1 : 0);
            OpponentData$$Parcelable.write(paramUserPrediction.getOpponentData(), paramParcel,paramInt,paramIdentityCollection);

        }
    }

    public int describeContents() {
        return 0;
    }

    public UserPrediction getParcel() {
        return userPrediction;
    }

    public static UserPrediction read(Parcel paramParcel, IdentityCollection paramIdentityCollection) {
        int identity = paramParcel.readInt();
        if (paramIdentityCollection.containsKey(identity)) {
            // A reserved key belongs to an object still being read. The constructor needs every
            // field before the object exists, so a reference back to it cannot be resolved.
            if (paramIdentityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (UserPrediction)paramIdentityCollection.get(identity);
            }
        } else {
            // The slot is reserved before the fields are read, so nested objects take later keys
            // in the same order that put assigned them during write.
            int reservation = paramIdentityCollection.reserve();
            // Java evaluates constructor arguments left to right, so these reads consume the
            // parcel in exactly the order write produced it.
            UserPrediction prediction = new UserPrediction(paramParcel.readString(),  paramParcel.readInt(), paramParcel.readInt() == 1, paramParcel.readInt() ==1, paramParcel.readInt() == 1, OpponentData$$Parcelable.read(paramParcel,paramIdentityCollection));
            // Filling the reserved slot lets later identity references in the same parcel return
            // this same instance.
            paramIdentityCollection.put(reservation, prediction);
            return prediction;
        }
    }

    public static final class Creator$$34 implements android.os.Parcelable.Creator<UserPrediction$$Parcelable>
    {

        public UserPrediction$$Parcelable createFromParcel(Parcel paramParcel) {
            return new UserPrediction$$Parcelable(UserPrediction$$Parcelable.read(paramParcel, new IdentityCollection()));
            }

        public UserPrediction$$Parcelable[] newArray(int paramInt) {
            return new UserPrediction$$Parcelable[paramInt];
        }
    }

}
