/*
 * Carries an OpponentData through an Android Parcel as an identity key followed by four strings.
 * The static write and read take the IdentityCollection from the caller, so an instance shared
 * within one pass is written once and read back as one object. writeToParcel and the CREATOR start
 * fresh. read rebuilds the object through the four-argument constructor, in the same order write
 * emits the getters.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel layout: identity int, then image, name, lastName and level as strings.
 */
public class OpponentData$$Parcelable implements Parcelable, ParcelWrapper<OpponentData>
{
	public static final Creator$$17 CREATOR = new Creator$$17();

	private OpponentData opponentData;

	public OpponentData$$Parcelable(OpponentData opponentData) {
		this.opponentData = opponentData;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		write(opponentData, dest, flags, new IdentityCollection());
	}

	public static void write(OpponentData opponentData, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		// -1 means the instance has not yet been written in this collection.
		int identity = identityCollection.getKey(opponentData);
		// An instance already written is stored only by its identity
		if (identity != -1)
		{
			parcel.writeInt(identity);
		}
		else
		{
			identity = identityCollection.put(opponentData);
			parcel.writeInt(identity);
			parcel.writeString(opponentData.getImage());
			parcel.writeString(opponentData.getName());
			parcel.writeString(opponentData.getLastName());
			// level is a String in this model, so it goes through writeString like the other
			// fields. A null level survives the round trip as null.
			parcel.writeString(opponentData.getLevel());
		}
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public OpponentData getParcel()
	{
		return opponentData;
	}

	public static OpponentData read(Parcel parcel, IdentityCollection identityCollection)
	{
		int identity = parcel.readInt();
		OpponentData target = null;
		if (identityCollection.containsKey(identity))
		{
			// A reserved key belongs to an object whose read has not finished. Reaching it again
			// means the data loops back, and no instance can be returned.
			if (identityCollection.isReserved(identity))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
						"  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else
			{
				target = (OpponentData) identityCollection.get(identity);
			}
		}
		else
		{
			// Reserved so that a back-reference during construction is caught by the loop check.
			identity = identityCollection.reserve();
			final String image = parcel.readString();
			final String name = parcel.readString();
			final String lastName = parcel.readString();
			final String level = parcel.readString();
			target = new OpponentData(image, name, lastName, level);
			// Swapping the reservation for the built object lets later repeats of this key return
			// the same instance.
			identityCollection.put(identity, target);
		}
		return target;
	}

	public static final class Creator$$17 implements Parcelable.Creator<OpponentData$$Parcelable>
	{
		@Override
		public OpponentData$$Parcelable createFromParcel(Parcel source)
		{
			// A fresh collection per top-level read keeps ids from different parcels apart.
			return new OpponentData$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public OpponentData$$Parcelable[] newArray(int size)
		{
			return new OpponentData$$Parcelable[size];
		}
	}

}
