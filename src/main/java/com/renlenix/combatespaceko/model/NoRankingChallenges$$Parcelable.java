/*
 * Carries a NoRankingChallenges across an Android Parcel. writeToParcel and CREATOR each start a
 * fresh IdentityCollection and hand off to the static write and read, which other wrappers can
 * also call with a shared map. A record is an int identity key, the userPosition string, a list
 * count and then each UserPositionChallenges written by its own wrapper, so read must take these
 * in exactly the order write produces them.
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
public class NoRankingChallenges$$Parcelable implements Parcelable, ParcelWrapper<NoRankingChallenges> {
	private NoRankingChallenges mNoRankingChallenges;

	public NoRankingChallenges$$Parcelable(NoRankingChallenges noRankingChallenges) {
		mNoRankingChallenges = noRankingChallenges;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(mNoRankingChallenges, parcel, flags, new IdentityCollection());
	}

	public static void write(NoRankingChallenges noRankingChallenges, Parcel parcel, int flags, IdentityCollection identityMap) {
		// If this object was already written in the same pass, only its key goes out, so a shared
		// reference costs one int and reads back as the same instance.
		int mapped = identityMap.getKey(noRankingChallenges);
		if (mapped != -1) {
			parcel.writeInt(mapped);
			return;
		}
		parcel.writeInt(identityMap.put(noRankingChallenges));
		parcel.writeString(noRankingChallenges.getUserPosition());
		// A count of -1 marks a null list, which keeps it apart from 0 for an empty one; read
		// turns -1 back into null and 0 into an empty ArrayList.
		if (noRankingChallenges.getUserList() == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(noRankingChallenges.getUserList().size());
			for (UserPositionChallenges item : noRankingChallenges.getUserList()) {
				UserPositionChallenges$$Parcelable.write(item, parcel, flags, identityMap);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public NoRankingChallenges getParcel() {
		return mNoRankingChallenges;
	}

	public static final Creator<NoRankingChallenges$$Parcelable> CREATOR = new Creator<NoRankingChallenges$$Parcelable>() {
		@Override
		public NoRankingChallenges$$Parcelable createFromParcel(Parcel parcel) {
			return new NoRankingChallenges$$Parcelable(read(parcel, new IdentityCollection()));
		}

		@Override
		public NoRankingChallenges$$Parcelable[] newArray(int size) {
			return new NoRankingChallenges$$Parcelable[size];
		}      
	};

	public static NoRankingChallenges read(Parcel parcel, IdentityCollection identityMap) {
		NoRankingChallenges noRankingChallenges;
		int input = parcel.readInt();
		if (identityMap.containsKey(input)) {
			// A key that is reserved but not yet filled means a nested item points back at an
			// object still being built; the constructor needs the finished list, so that cycle
			// cannot be rebuilt.
			if (identityMap.isReserved(input)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			noRankingChallenges = (NoRankingChallenges) identityMap.get(input);
		} else {
			// The key is reserved before any item is read, so keys are taken in the same order
			// write handed them out.
			int id = identityMap.reserve();
			String userPosition = parcel.readString();
			int count = parcel.readInt();
			// With a count of -1 the loop below never runs, so the null list is never touched.
			List<UserPositionChallenges> userList = count < 0 ? null : new ArrayList<>(count);
			for (int i = 0; i < count; ++i) {
				UserPositionChallenges item = UserPositionChallenges$$Parcelable.read(parcel, identityMap);
				userList.add(item);
			}
			noRankingChallenges = new NoRankingChallenges(userPosition, userList);
			identityMap.put(id, noRankingChallenges);
		}
		return noRankingChallenges;
	}
}
