/*
 * Carries a NoRankingPredictions across a Parcel in the same layout the challenges wrapper uses:
 * an identity key, the userPosition string, a list count, then each UserPositionPredictions
 * through its own wrapper. The entry points create a new IdentityCollection per parcel operation,
 * while the static write and read share whatever map they are given, so nested objects keep their
 * identity within one parcel.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unused")
public class NoRankingPredictions$$Parcelable implements Parcelable, ParcelWrapper<NoRankingPredictions> {
	private NoRankingPredictions mNoRankingPredictions;

	public NoRankingPredictions$$Parcelable(NoRankingPredictions noRankingPredictions) {
		mNoRankingPredictions = noRankingPredictions;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(mNoRankingPredictions, parcel, flags, new IdentityCollection());
	}

	public static void write(NoRankingPredictions noRankingPredictions, Parcel parcel, int flags, IdentityCollection identityMap) {
		// A key other than -1 means this instance is already in the stream, and a bare key is
		// written in place of a second copy.
		int mapped = identityMap.getKey(noRankingPredictions);
		if (mapped != -1) {
			parcel.writeInt(mapped);
			return;
		}
		parcel.writeInt(identityMap.put(noRankingPredictions));
		parcel.writeString(noRankingPredictions.getUserPosition());
		// A null list is written as -1 and an empty one as 0, so after a round trip null stays
		// null and empty stays empty.
		if (noRankingPredictions.getUserList() == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(noRankingPredictions.getUserList().size());
			for (UserPositionPredictions item : noRankingPredictions.getUserList()) {
				UserPositionPredictions$$Parcelable.write(item, parcel, flags, identityMap);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public NoRankingPredictions getParcel() {
		return mNoRankingPredictions;
	}

	public static final Creator<NoRankingPredictions$$Parcelable> CREATOR = new Creator<NoRankingPredictions$$Parcelable>() {
		@Override
		public NoRankingPredictions$$Parcelable createFromParcel(Parcel parcel) {
			return new NoRankingPredictions$$Parcelable(read(parcel, new IdentityCollection()));
		}

		@Override
		public NoRankingPredictions$$Parcelable[] newArray(int size) {
			return new NoRankingPredictions$$Parcelable[size];
		}      
	};

	public static NoRankingPredictions read(Parcel parcel, IdentityCollection identityMap) {
		NoRankingPredictions noRankingPredictions;
		int input = parcel.readInt();
		if (identityMap.containsKey(input)) {
			// Fails fast on a back-reference to an object whose constructor has not yet run,
			// because the object cannot exist before its own list is built.
			if (identityMap.isReserved(input)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			noRankingPredictions = (NoRankingPredictions) identityMap.get(input);
		} else {
			// Reserving the slot first lets nested items detect a loop back to this object.
			int id = identityMap.reserve();
			String userPosition = parcel.readString();
			int count = parcel.readInt();
			List<UserPositionPredictions> userList = count < 0 ? null : new ArrayList<>(count);
			for (int i = 0; i < count; ++i) {
				UserPositionPredictions item = UserPositionPredictions$$Parcelable.read(parcel, identityMap);
				userList.add(item);
			}
			noRankingPredictions = new NoRankingPredictions(userPosition, userList);
			// The reserved key is filled only after construction, so later back-references in the
			// same parcel resolve to this instance.
			identityMap.put(id, noRankingPredictions);
		}
		return noRankingPredictions;
	}
}
