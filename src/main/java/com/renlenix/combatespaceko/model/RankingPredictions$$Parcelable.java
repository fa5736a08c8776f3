/*
 * Parcels a RankingPredictions as the user's own position followed by the list of user positions.
 * It uses one IdentityCollection per parcel so that a record met again is written as a
 * back-reference key. write() and read() must keep the same field order: key, position, list
 * count, elements. CREATOR rebuilds the wrapper, and getParcel unwraps it.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RankingPredictions$$Parcelable
    implements Parcelable, ParcelWrapper<com.renlenix.combatespaceko.model.RankingPredictions>
{

    /**
     * The wrapped ranking that writeToParcel serialises and getParcel hands back.
     */
    private com.renlenix.combatespaceko.model.RankingPredictions rankingPredictions$$0;
    public final static RankingPredictions$$Parcelable.Creator$$26 CREATOR = new RankingPredictions$$Parcelable.Creator$$26();

    public RankingPredictions$$Parcelable(com.renlenix.combatespaceko.model.RankingPredictions rankingPredictions$$2) {
        super();
        rankingPredictions$$0 = rankingPredictions$$2;
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    public int describeContents() {
        return  0;
    }

    /**
     * The identity map is local to this call, so keys start fresh for every parcel, matching the
     * fresh map created in createFromParcel.
     */
    public void writeToParcel(Parcel parcel$$0, int flags) {
        RankingPredictions$$Parcelable.write(rankingPredictions$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.renlenix.combatespaceko.model.RankingPredictions rankingPredictions$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // -1 means this instance has not been written yet. Any other key is written alone and the
        // method stops, so repeated references cost one int.
        int identity$$0 = identityMap$$0 .getKey(rankingPredictions$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        // The newly assigned key precedes the fields because read() decides from it whether to
        // build or reuse.
        parcel$$1 .writeInt(identityMap$$0 .put(rankingPredictions$$1));
        // Nested positions share identityMap, so one UserPositionPredictions object appearing both
        // here and in the list is written once.
        UserPositionPredictions$$Parcelable.write(rankingPredictions$$1 .getUserPosition(), parcel$$1, flags, identityMap$$0);
        // A null list is written as -1 and anything else as its size and then each element. An
        // empty list therefore writes just 0 and reads back as an empty list, not as null.
        if (rankingPredictions$$1 .getUserList() == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(rankingPredictions$$1 .getUserList().size());
            for (com.renlenix.combatespaceko.model.UserPositionPredictions userpositionpredictions$$0 : rankingPredictions$$1 .getUserList()) {
                UserPositionPredictions$$Parcelable.write(userpositionpredictions$$0, parcel$$1, flags, identityMap$$0);
            }
        }
    }

    public com.renlenix.combatespaceko.model.RankingPredictions getParcel() {
        return rankingPredictions$$0;
    }

    /**
     * Reads in write() order. If the key is already complete the cached instance is returned, and
     * if it is only reserved an exception is thrown.
     */
    public static com.renlenix.combatespaceko.model.RankingPredictions read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.renlenix.combatespaceko.model.UserPositionPredictions userPosition$$2 = null;
        int identity$$1 = parcel$$2 .readInt();
        com.renlenix.combatespaceko.model.RankingPredictions rankingPredictions;
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved key marks a ranking still under construction. Meeting it again means a
            // cycle that constructor-based building cannot resolve.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            rankingPredictions = ((com.renlenix.combatespaceko.model.RankingPredictions) identityMap$$1 .get(identity$$1));
        } else {
            // Reserving first keeps key numbering in step with write(), which assigned this
            // ranking's key before those of its nested positions.
            int key$$0 = identityMap$$1 .reserve();
            userPosition$$2 = UserPositionPredictions$$Parcelable.read(parcel$$2, identityMap$$1);
            List<com.renlenix.combatespaceko.model.UserPositionPredictions> userList$$2 = null;
            int count$$2 = parcel$$2 .readInt();
            if (count$$2 < 0) {
                userList$$2 = null;
            } else {
                userList$$2 = new ArrayList<com.renlenix.combatespaceko.model.UserPositionPredictions>(count$$2);
                for (int i$$2 = 0; (i$$2)<(count$$2); i$$2++) {
                    UserPositionPredictions userpositionpredictions$$1 = UserPositionPredictions$$Parcelable.read(parcel$$2, identityMap$$1);
                    userList$$2 .add(userpositionpredictions$$1);
                }
            }
            // The arguments are position then list, matching the annotated constructor. The
            // instance is built only after every field has been read.
            rankingPredictions = new com.renlenix.combatespaceko.model.RankingPredictions(userPosition$$2, userList$$2);
            // Storing the instance under the reserved key lets later back-references in the same
            // parcel find it.
            identityMap$$1 .put(key$$0, rankingPredictions);
        }
        return rankingPredictions;
    }

    static public final class Creator$$26
        implements Parcelable.Creator<com.renlenix.combatespaceko.model.RankingPredictions$$Parcelable>
    {


        public com.renlenix.combatespaceko.model.RankingPredictions$$Parcelable createFromParcel(Parcel parcel$$3) {
            // A new IdentityCollection is created because keys are only valid inside the parcel
            // that produced them.
            return new com.renlenix.combatespaceko.model.RankingPredictions$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        public com.renlenix.combatespaceko.model.RankingPredictions$$Parcelable[] newArray(int size) {
            return new com.renlenix.combatespaceko.model.RankingPredictions$$Parcelable[size];
        }

    }

}
