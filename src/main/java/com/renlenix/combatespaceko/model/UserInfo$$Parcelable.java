/*
 * Parcels a UserInfo field by field: key, coins, image, achievements list, six counters, then the
 * list of category challenge stats. Nested stats records share the same IdentityCollection, so a
 * repeated instance becomes a back-reference key. read() consumes values in exactly write()'s
 * order and then calls the ten-argument constructor. CREATOR rebuilds the wrapper, and getParcel
 * unwraps it.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.renlenix.combatespaceko.model.UserInfo>
{

    /**
     * The wrapped profile that writeToParcel writes and getParcel returns.
     */
    private com.renlenix.combatespaceko.model.UserInfo userInfo$$0;
    public final static UserInfo$$Parcelable.Creator$$31 CREATOR = new UserInfo$$Parcelable.Creator$$31();

    public UserInfo$$Parcelable(com.renlenix.combatespaceko.model.UserInfo userInfo$$2) {
        super();
        userInfo$$0 = userInfo$$2;
    }

    /**
     * Returns 0 because only ints, strings and nested records are written.
     */
    public int describeContents() {
        return  0;
    }

    /**
     * Starts a fresh identity map so keys are scoped to this one parcel.
     */
    public void writeToParcel(Parcel parcel$$0, int flags) {
        UserInfo$$Parcelable.write(userInfo$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.renlenix.combatespaceko.model.UserInfo userInfo$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(userInfo$$1);
        // A known key means this UserInfo is already in the parcel, so only the key is written.
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        parcel$$1 .writeInt(identityMap$$0 .put(userInfo$$1));
        parcel$$1 .writeInt(userInfo$$1 .getCoins());
        // writeString carries a null image too, so no separate null marker is written here.
        parcel$$1 .writeString(userInfo$$1 .getImage());
        // Lists use a count prefix where -1 stands for null. For example, achievements of two
        // strings write 2 and then both strings, and an empty list writes 0.
        if (userInfo$$1 .getAchievements() == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(userInfo$$1 .getAchievements().size());
            for (String string$$1 : userInfo$$1 .getAchievements()) {
                parcel$$1 .writeString(string$$1);
            }
        }
        // The six counters are written in a fixed order: power-ups, predictions won and lost, then
        // challenges lost, tied and won. read() relies on this order, which differs from
        // won/tied/lost.
        parcel$$1 .writeInt(userInfo$$1 .getPowerUpsUsed());
        parcel$$1 .writeInt(userInfo$$1 .getPredictionsWon());
        parcel$$1 .writeInt(userInfo$$1 .getPredictionsLost());
        parcel$$1 .writeInt(userInfo$$1 .getChallengesLost());
        parcel$$1 .writeInt(userInfo$$1 .getChallengesTied());
        parcel$$1 .writeInt(userInfo$$1 .getChallengesWon());
        if (userInfo$$1 .getCategoryChallengeStats() == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(userInfo$$1 .getCategoryChallengeStats().size());
            for (com.renlenix.combatespaceko.model.CategoryChallengeStats categorychallengestats$$0 : userInfo$$1 .getCategoryChallengeStats()) {
                // Each stats record goes through its own write with the shared identity map, so a
                // stats object repeated in the list is written once.
                CategoryChallengeStats$$Parcelable.write(categorychallengestats$$0, parcel$$1, flags, identityMap$$0);
            }
        }
    }

    public com.renlenix.combatespaceko.model.UserInfo getParcel() {
        return userInfo$$0;
    }

    /**
     * Reverses write(): returns a cached instance for a completed key, throws for a reserved one,
     * and otherwise reads every field before constructing.
     */
    public static com.renlenix.combatespaceko.model.UserInfo read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        com.renlenix.combatespaceko.model.UserInfo userInfo;
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved key means this UserInfo is still being read. Reaching it again is a
            // reference cycle that constructor-based building cannot resolve.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            userInfo = ((com.renlenix.combatespaceko.model.UserInfo) identityMap$$1 .get(identity$$1));
        } else {
            // Reserving before the nested stats reads keeps key numbering aligned with write(),
            // which assigned this object's key before its children's.
            int key$$0 = identityMap$$1 .reserve();
            int coins$$2 = parcel$$2 .readInt();
            String image$$2 = parcel$$2 .readString();
            List<String> achievements$$2 = null;
            int count$$2 = parcel$$2 .readInt();
            // Count -1 restores null, and 0 restores an empty list.
            if (count$$2 < 0) {
                achievements$$2 = null;
            } else {
                achievements$$2 = new ArrayList<String>(count$$2);
                for (int i$$2 = 0; (i$$2)<(count$$2); i$$2++) {
                    String string$$2 = parcel$$2 .readString();
                    achievements$$2 .add(string$$2);
                }
            }
            int powerUpsUsed$$2 = parcel$$2 .readInt();
            int predictionsWon$$2 = parcel$$2 .readInt();
            int predictionsLost$$2 = parcel$$2 .readInt();
            // Read as lost, tied, won to match write(); swapping these lines would silently mix up
            // the counters.
            int challengesLost$$2 = parcel$$2 .readInt();
            int challengesTied$$2 = parcel$$2 .readInt();
            int challengesWon$$2 = parcel$$2 .readInt();
            List<com.renlenix.combatespaceko.model.CategoryChallengeStats> categoryChallengeStats$$2 = null;
            int count$$3 = parcel$$2 .readInt();
            if (count$$3 < 0) {
                categoryChallengeStats$$2 = null;
            } else {
                categoryChallengeStats$$2 = new ArrayList<com.renlenix.combatespaceko.model.CategoryChallengeStats>(count$$3);
                for (int i$$3 = 0; (i$$3)<(count$$3); i$$3++) {
                    CategoryChallengeStats categorychallengestats$$1 = CategoryChallengeStats$$Parcelable.read(parcel$$2, identityMap$$1);
                    categoryChallengeStats$$2 .add(categorychallengestats$$1);
                }
            }
            // The argument order must match the annotated constructor in UserInfo, which takes
            // coins, image and achievements first, then the counters, then the stats list.
            userInfo = new com.renlenix.combatespaceko.model.UserInfo(coins$$2, image$$2, achievements$$2, powerUpsUsed$$2, predictionsWon$$2, predictionsLost$$2, challengesLost$$2, challengesTied$$2, challengesWon$$2, categoryChallengeStats$$2);
            // The completed instance fills the reserved slot so that later back-references resolve
            // to it.
            identityMap$$1 .put(key$$0, userInfo);
        }
        return userInfo;
    }

    static public final class Creator$$31
        implements Parcelable.Creator<com.renlenix.combatespaceko.model.UserInfo$$Parcelable>
    {


        public com.renlenix.combatespaceko.model.UserInfo$$Parcelable createFromParcel(Parcel parcel$$3) {
            // A new IdentityCollection is created because keys are meaningful only within the
            // parcel that wrote them.
            return new com.renlenix.combatespaceko.model.UserInfo$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        public com.renlenix.combatespaceko.model.UserInfo$$Parcelable[] newArray(int size) {
            return new com.renlenix.combatespaceko.model.UserInfo$$Parcelable[size];
        }

    }

}
