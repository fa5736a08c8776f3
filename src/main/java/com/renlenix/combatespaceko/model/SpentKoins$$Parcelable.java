/*
 * Parcels a SpentKoins as an identity key, then the coin amount, then the add flag encoded as an
 * int. A shared IdentityCollection turns repeated instances into a bare key. read() must take the
 * ints in the order write() puts them.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SpentKoins$$Parcelable
    implements Parcelable, ParcelWrapper<com.renlenix.combatespaceko.model.SpentKoins>
{

    /**
     * The wrapped instance that writeToParcel writes and getParcel returns.
     */
    private com.renlenix.combatespaceko.model.SpentKoins spentKoins$$0;
    public final static SpentKoins$$Parcelable.Creator$$27 CREATOR = new SpentKoins$$Parcelable.Creator$$27();

    public SpentKoins$$Parcelable(com.renlenix.combatespaceko.model.SpentKoins spentKoins$$2) {
        super();
        spentKoins$$0 = spentKoins$$2;
    }

    /**
     * Returns 0 because only plain ints are written.
     */
    public int describeContents() {
        return  0;
    }

    /**
     * A fresh identity map per parcel keeps keys consistent with the fresh map used on reading.
     */
    public void writeToParcel(Parcel parcel$$0, int flags) {
        SpentKoins$$Parcelable.write(spentKoins$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.renlenix.combatespaceko.model.SpentKoins spentKoins$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(spentKoins$$1);
        // A key other than -1 means this instance was already written in this parcel, so only its
        // key is sent.
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        // For example, amount 50 with add true writes the new key, then 50, then 1.
        parcel$$1 .writeInt(identityMap$$0 .put(spentKoins$$1));
        parcel$$1 .writeInt(spentKoins$$1 .getSubtractCoins());
        // The boolean is encoded as 1 for true and 0 for false.
        parcel$$1 .writeInt(spentKoins$$1 .isAdd() ? 1 : 0);
    }

    public com.renlenix.combatespaceko.model.SpentKoins getParcel() {
        return spentKoins$$0;
    }

    /**
     * Reads the key first and returns an already complete instance if the key is known. A key that
     * is only reserved is treated as a cycle.
     */
    public static com.renlenix.combatespaceko.model.SpentKoins read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        com.renlenix.combatespaceko.model.SpentKoins spentKoins;
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            spentKoins = ((com.renlenix.combatespaceko.model.SpentKoins) identityMap$$1 .get(identity$$1));
        } else {
            int key$$0 = identityMap$$1 .reserve();
            int subtractCoins$$2 = parcel$$2 .readInt();
            // Only 1 decodes as true, so any other stored int reads as false.
            boolean add$$2 = (parcel$$2 .readInt())==1;
            // Built through the two-argument constructor with amount then flag, which is the same
            // order as the parcel.
            spentKoins = new com.renlenix.combatespaceko.model.SpentKoins(subtractCoins$$2, add$$2);
            identityMap$$1 .put(key$$0, spentKoins);
        }
        return spentKoins;
    }

    static public final class Creator$$27
        implements Parcelable.Creator<com.renlenix.combatespaceko.model.SpentKoins$$Parcelable>
    {


        public com.renlenix.combatespaceko.model.SpentKoins$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Each top-level read gets its own identity map because keys are scoped to one parcel.
            return new com.renlenix.combatespaceko.model.SpentKoins$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        public com.renlenix.combatespaceko.model.SpentKoins$$Parcelable[] newArray(int size) {
            return new com.renlenix.combatespaceko.model.SpentKoins$$Parcelable[size];
        }

    }

}
