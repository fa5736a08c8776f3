/*
 * Converts a BoxerStats to an Android Parcel and back. writeToParcel and the CREATOR each start
 * one IdentityCollection and hand it to the static write and read, which pass it on to the fights,
 * KO and titles writers and readers. Through that shared collection an object reached twice is
 * stored once and read back as one instance. read must take the fields in exactly the order write
 * puts them.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel layout: identity int, lastName, height, weight, then fightsStats and koStats inline,
 * then the titles count (-1 for null) and each title.
 */
public class BoxerStats$$Parcelable implements Parcelable, ParcelWrapper<BoxerStats>
{
	/**
	 * Android finds this public static CREATOR field by reflection when it unparcels the wrapper.
	 */
	public static final Creator$$2 CREATOR = new Creator$$2();

	private BoxerStats boxerStats;

	public BoxerStats$$Parcelable(BoxerStats boxerStats) {
		this.boxerStats = boxerStats;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		write(boxerStats, dest, flags, new IdentityCollection());
	}

	public static void write(BoxerStats boxerStats, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		int identity = identityCollection.getKey(boxerStats);
		// An instance already written is stored only by its identity
		if (identity != -1)
		{
			parcel.writeInt(identity);
		}
		else
		{
			// The identity is taken before the nested stats are written, so a later reference to
			// this same object writes only that int.
			identity = identityCollection.put(boxerStats);
			parcel.writeInt(identity);
			parcel.writeString(boxerStats.getLastName());
			parcel.writeString(boxerStats.getHeight());
			parcel.writeString(boxerStats.getWeight());
			FightsStats$$Parcelable.write(boxerStats.getFightsStats(), parcel, flags, identityCollection);
			KoStats$$Parcelable.write(boxerStats.getKoStats(), parcel, flags, identityCollection);
			// A -1 count lets read tell a null list apart from an empty one, which writes 0.
			if (boxerStats.getTitlesStats() == null)
			{
				parcel.writeInt(-1);
			}
			else
			{
				parcel.writeInt(boxerStats.getTitlesStats().size());
				for (TitlesStats item : boxerStats.getTitlesStats())
				{
					TitlesStats$$Parcelable.write(item, parcel, flags, identityCollection);
				}
			}
		}
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public BoxerStats getParcel()
	{
		return boxerStats;
	}

	public static BoxerStats read(Parcel parcel, IdentityCollection identityCollection)
	{
		int identity = parcel.readInt();
		BoxerStats target = null;
		if (identityCollection.containsKey(identity))
		{
			// A reserved identity belongs to an object whose constructor has not yet run, so a
			// nested field that points back to it cannot be resolved.
			if (identityCollection.isReserved(identity))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
						"  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else
			{
				target = (BoxerStats) identityCollection.get(identity);
			}
		}
		else
		{
			// The identity is reserved before the nested reads, so a child that refers back to
			// this object hits the reserved check.
			identity = identityCollection.reserve();
			final String lastName = parcel.readString();
			final String height = parcel.readString();
			final String weight = parcel.readString();
			FightsStats fightsStats = FightsStats$$Parcelable.read(parcel, identityCollection);
			KoStats koStats = KoStats$$Parcelable.read(parcel, identityCollection);
			List<TitlesStats> titlesStats = null;
			int titlesStatsCount = parcel.readInt();
			// A count of -1 leaves the list null and 0 gives an empty list; a count of 2 reads two
			// TitlesStats in a row.
			if (titlesStatsCount >= 0)
			{
				titlesStats = new ArrayList<TitlesStats>(titlesStatsCount);
				for (int i = 0; i < titlesStatsCount; i++)
				{
					titlesStats.add(TitlesStats$$Parcelable.read(parcel, identityCollection));
				}
			}
			// The constructor runs only once every field is read; storing it under the reserved
			// identity lets later references get this instance.
			target = new BoxerStats(lastName, height, weight, fightsStats, koStats, titlesStats);
			identityCollection.put(identity, target);
		}
		return target;
	}

	public static final class Creator$$2 implements Parcelable.Creator<BoxerStats$$Parcelable>
	{
		@Override
		public BoxerStats$$Parcelable createFromParcel(Parcel source)
		{
			// A fresh collection per top-level read, the same as writeToParcel does for each
			// write.
			return new BoxerStats$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public BoxerStats$$Parcelable[] newArray(int size)
		{
			return new BoxerStats$$Parcelable[size];
		}
	}

}
