/*
 * Sends a FightsStats through a Parcel as two strings, won then losses, behind an int id from a
 * shared IdentityCollection. read rebuilds it with the two-argument constructor once both strings
 * are back. A repeated instance in the same parcel is written as its id alone and read back as the
 * object already built.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FightsStats$$Parcelable implements Parcelable, ParcelWrapper<FightsStats>
{
	public static final Creator$$12 CREATOR = new Creator$$12();

	private FightsStats fightsStats;

	public FightsStats$$Parcelable(FightsStats fightsStats) {
		this.fightsStats = fightsStats;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		write(fightsStats, dest, flags, new IdentityCollection());
	}

	public static void write(FightsStats fightsStats, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		int id = identityCollection.getKey(fightsStats);
		// An instance already written is stored only by its identity
		if (id != -1)
		{
			parcel.writeInt(id);
		}
		else
		{
			id = identityCollection.put(fightsStats);
			parcel.writeInt(id);
			// The fields are read directly rather than through the getters; the values are the
			// same, since the getters return them unchanged.
			parcel.writeString(fightsStats.won);
			parcel.writeString(fightsStats.losses);
		}
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public FightsStats getParcel()
	{
		return fightsStats;
	}

	public static FightsStats read(Parcel parcel, IdentityCollection identityCollection)
	{
		int id = parcel.readInt();
		FightsStats target = null;
		if (identityCollection.containsKey(id))
		{
			if (identityCollection.isReserved(id))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
						"  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else
			{
				target = (FightsStats) identityCollection.get(id);
			}
		}
		else
		{
			// The id is reserved before the strings are read and filled with the finished object
			// afterwards, matching the writer's put before its field writes.
			id = identityCollection.reserve();
			// Strings come back in the order written, so swapping the two writes without swapping
			// these reads would exchange won and losses.
			final String won = parcel.readString();
			final String losses = parcel.readString();
			target = new FightsStats(won, losses);
			identityCollection.put(id, target);
		}
		return target;
	}

	public static final class Creator$$12 implements Parcelable.Creator<FightsStats$$Parcelable>
	{
		@Override
		public FightsStats$$Parcelable createFromParcel(Parcel source)
		{
			return new FightsStats$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public FightsStats$$Parcelable[] newArray(int size)
		{
			return new FightsStats$$Parcelable[size];
		}
	}

}
