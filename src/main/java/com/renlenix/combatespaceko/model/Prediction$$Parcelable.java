/*
 * Writes and rebuilds a Prediction through a Parcel. Each record holds an identity key, the id
 * string, the prediction flag as an int, and then the you and opponent values, which
 * UserPrediction$$Parcelable writes with the same IdentityCollection. The read side must mirror
 * that order exactly; writeToParcel and CREATOR each begin with an empty map.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unused")
public class Prediction$$Parcelable implements Parcelable, ParcelWrapper<Prediction> {
	private Prediction mPrediction;

	public Prediction$$Parcelable(Prediction prediction) {
		mPrediction = prediction;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(mPrediction, parcel, flags, new IdentityCollection());
	}

	public static void write(Prediction prediction, Parcel parcel, int flags, IdentityCollection identityMap) {
		int mapped = identityMap.getKey(prediction);
		if (mapped != -1) {
			parcel.writeInt(mapped);
			return;
		}
		parcel.writeInt(identityMap.put(prediction));
		parcel.writeString(prediction.getId());
		// The boolean travels as an int; read treats only 1 as true, so any other stored value
		// comes back as false.
		parcel.writeInt(prediction.isPrediction() ? 1 : 0);
		// you goes before opponent and is read back in that order; if both fields hold the same
		// UserPrediction, the second write is just its key, and read returns one shared object for
		// both.
		UserPrediction$$Parcelable.write(prediction.getYou(), parcel, flags, identityMap);
		UserPrediction$$Parcelable.write(prediction.getOpponent(), parcel, flags, identityMap);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Prediction getParcel() {
		return mPrediction;
	}

	public static final Creator<Prediction$$Parcelable> CREATOR = new Creator<Prediction$$Parcelable>() {
		@Override
		public Prediction$$Parcelable createFromParcel(Parcel parcel) {
			return new Prediction$$Parcelable(read(parcel, new IdentityCollection()));
		}

		@Override
		public Prediction$$Parcelable[] newArray(int size) {
			return new Prediction$$Parcelable[size];
		}      
	};

	public static Prediction read(Parcel parcel, IdentityCollection identityMap) {
		Prediction prediction;
		int input = parcel.readInt();
		if (identityMap.containsKey(input)) {
			// This throws when a nested UserPrediction refers back to this Prediction before the
			// constructor below has produced it.
			if (identityMap.isReserved(input)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			prediction = (Prediction) identityMap.get(input);
		} else {
			int id = identityMap.reserve();
			String _id = parcel.readString();
			boolean _prediction = parcel.readInt() == 1;
			UserPrediction _you = UserPrediction$$Parcelable.read(parcel, identityMap);
			UserPrediction _opponent = UserPrediction$$Parcelable.read(parcel, identityMap);
			// The object is built only after both nested values are complete, which is why its key
			// had to be reserved first.
			prediction = new Prediction(_id, _prediction, _you, _opponent);
			identityMap.put(id, prediction);
		}
		return prediction;
	}
}
