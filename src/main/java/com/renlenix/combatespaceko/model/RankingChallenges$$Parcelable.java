/*
 * Wraps a RankingChallenges so it can travel through an Android Parcel, writing the ranked user's
 * own position and then the list of user positions. Writing and reading share an
 * IdentityCollection: each record is tagged with an integer key, and a record that has already
 * appeared is written as its key alone. read() must consume values in exactly the order write()
 * emits them. CREATOR rebuilds the wrapper from a parcel.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RankingChallenges$$Parcelable
    implements Parcelable, ParcelWrapper<com.renlenix.combatespaceko.model.RankingChallenges>
{

    /**
     * The wrapped ranking that writeToParcel sends and getParcel returns.
     */
    private com.renlenix.combatespaceko.model.RankingChallenges rankingChallenges$$0;
    public final static RankingChallenges$$Parcelable.Creator$$25 CREATOR = new RankingChallenges$$Parcelable.Creator$$25();

    public RankingChallenges$$Parcelable(com.renlenix.combatespaceko.model.RankingChallenges rankingChallenges$$2) {
        super();
        rankingChallenges$$0 = rankingChallenges$$2;
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    public int describeContents() {
        return  0;
    }

    /**
     * Each top-level write starts a fresh identity map, so keys start over for every parcel and
     * match the fresh map that createFromParcel uses.
     */
    public void writeToParcel(Parcel parcel$$0, int flags) {
        RankingChallenges$$Parcelable.write(rankingChallenges$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.renlenix.combatespaceko.model.RankingChallenges rankingChallenges$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // getKey gives -1 for an instance not yet written. Otherwise only the known key goes out,
        // so a ranking referenced twice is written once.
        int identity$$0 = identityMap$$0 .getKey(rankingChallenges$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
            return ;
        }
        // The key from put is written before any field; read() takes this int first to decide
        // between reusing an instance and building a new one.
        parcel$$1 .writeInt(identityMap$$0 .put(rankingChallenges$$1));
        // Nested records go through the same identity map, so a position object shared with the
        // list below is written once and comes back as one instance.
        UserPositionChallenges$$Parcelable.write(rankingChallenges$$1 .getUserPosition(), parcel$$1, flags, identityMap$$0);
        // A null list is written as count -1 and an empty list as count 0, so read() can tell them
        // apart. A list of three positions writes 3 and then three position records.
        if (rankingChallenges$$1 .getUserList() == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(rankingChallenges$$1 .getUserList().size());
            for (com.renlenix.combatespaceko.model.UserPositionChallenges userpositionchallenges$$0 : rankingChallenges$$1 .getUserList()) {
                UserPositionChallenges$$Parcelable.write(userpositionchallenges$$0, parcel$$1, flags, identityMap$$0);
            }
        }
    }

    public com.renlenix.combatespaceko.model.RankingChallenges getParcel() {
        return rankingChallenges$$0;
    }

    /**
     * Mirrors write(): the key, then userPosition, then the list count and its elements.
     */
    public static com.renlenix.combatespaceko.model.RankingChallenges read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.renlenix.combatespaceko.model.UserPositionChallenges userPosition$$2 = null;
        int identity$$1 = parcel$$2 .readInt();
        com.renlenix.combatespaceko.model.RankingChallenges rankingChallenges;
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved key belongs to a ranking whose fields are still being read. Reaching it
            // again means the object refers back to itself before its constructor has run, so it
            // cannot be rebuilt.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            rankingChallenges = ((com.renlenix.combatespaceko.model.RankingChallenges) identityMap$$1 .get(identity$$1));
        } else {
            // The slot is reserved before the nested reads so that keys handed out inside them
            // follow the order write() assigned.
            int key$$0 = identityMap$$1 .reserve();
            userPosition$$2 = UserPositionChallenges$$Parcelable.read(parcel$$2, identityMap$$1);
            List<com.renlenix.combatespaceko.model.UserPositionChallenges> userList$$2 = null;
            int count$$2 = parcel$$2 .readInt();
            // Count -1 restores a null list, and count 0 gives an empty ArrayList.
            if (count$$2 < 0) {
                userList$$2 = null;
            } else {
                userList$$2 = new ArrayList<com.renlenix.combatespaceko.model.UserPositionChallenges>(count$$2);
                for (int i$$2 = 0; (i$$2)<(count$$2); i$$2++) {
                    UserPositionChallenges userpositionchallenges$$1 = UserPositionChallenges$$Parcelable.read(parcel$$2, identityMap$$1);
                    userList$$2 .add(userpositionchallenges$$1);
                }
            }
            rankingChallenges = new com.renlenix.combatespaceko.model.RankingChallenges(userPosition$$2, userList$$2);
            // The finished instance fills its reserved slot, so later references to this key
            // resolve to it.
            identityMap$$1 .put(key$$0, rankingChallenges);
        }
        return rankingChallenges;
    }

    static public final class Creator$$25
        implements Parcelable.Creator<com.renlenix.combatespaceko.model.RankingChallenges$$Parcelable>
    {


        public com.renlenix.combatespaceko.model.RankingChallenges$$Parcelable createFromParcel(Parcel parcel$$3) {
            // A new IdentityCollection is created because keys only mean something within the
            // parcel that wrote them.
            return new com.renlenix.combatespaceko.model.RankingChallenges$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        public com.renlenix.combatespaceko.model.RankingChallenges$$Parcelable[] newArray(int size) {
            return new com.renlenix.combatespaceko.model.RankingChallenges$$Parcelable[size];
        }

    }

}
