/*
 * Carries a TitlesStats through an Android Parcel as an identity key and two strings. The static
 * write and read accept an IdentityCollection from the caller, so a title object repeated within
 * one pass is written once and read back as one object. writeToParcel and the CREATOR begin with
 * an empty collection. read builds the object with the constructor, in the same order write sends
 * the getters.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel layout: identity int, then year and name as strings.
 */
public class TitlesStats$$Parcelable implements Parcelable, ParcelWrapper<TitlesStats>
{
	public static final Creator$$28 CREATOR = new Creator$$28();

	private TitlesStats titlesStats;

	public TitlesStats$$Parcelable(TitlesStats titlesStats) {
		this.titlesStats = titlesStats;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		write(titlesStats, dest, flags, new IdentityCollection());
	}

	public static void write(TitlesStats titlesStats, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		// -1 marks an instance this collection has not seen; other values are keys it already
		// holds.
		int identity = identityCollection.getKey(titlesStats);
		// An instance already written is stored only by its identity
		if (identity != -1)
		{
			parcel.writeInt(identity);
		}
		else
		{
			identity = identityCollection.put(titlesStats);
			parcel.writeInt(identity);
			parcel.writeString(titlesStats.getYear());
			// Year goes before name, and read takes them in this order. Because both are strings,
			// a swap on one side would exchange them with no error.
			parcel.writeString(titlesStats.getName());
		}
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public TitlesStats getParcel()
	{
		return titlesStats;
	}

	public static TitlesStats read(Parcel parcel, IdentityCollection identityCollection)
	{
		int identity = parcel.readInt();
		TitlesStats target = null;
		if (identityCollection.containsKey(identity))
		{
			// Reaching a reserved key means the data points back to an object whose read is
			// unfinished, so no instance can be returned.
			if (identityCollection.isReserved(identity))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
						"  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else
			{
				target = (TitlesStats) identityCollection.get(identity);
			}
		}
		else
		{
			// Reserved so that a back-reference during construction is caught by the loop check.
			identity = identityCollection.reserve();
			final String year = parcel.readString();
			final String name = parcel.readString();
			target = new TitlesStats(year, name);
			identityCollection.put(identity, target);
		}
		return target;
	}

	public static final class Creator$$28 implements Parcelable.Creator<TitlesStats$$Parcelable>
	{
		@Override
		public TitlesStats$$Parcelable createFromParcel(Parcel source)
		{
			// A fresh collection per top-level read keeps ids from different parcels apart.
			return new TitlesStats$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public TitlesStats$$Parcelable[] newArray(int size)
		{
			return new TitlesStats$$Parcelable[size];
		}
	}

}
