/*
 * Moves a KoStats through a Parcel: write emits an int id, then won and losses as strings taken
 * through the getters, and read rebuilds it with the two-argument constructor. The
 * IdentityCollection passed in lets one KoStats appear several times in a parcel yet have its
 * fields written and read only once.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class KoStats$$Parcelable implements Parcelable, ParcelWrapper<KoStats>
{
	public static final Creator$$13 CREATOR = new Creator$$13();

	private KoStats koStats;

	public KoStats$$Parcelable(KoStats koStats) {
		this.koStats = koStats;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Ids restart for each top-level parcel, since a new collection is made here.
		write(koStats, dest, flags, new IdentityCollection());
	}

	public static void write(KoStats koStats, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		int id = identityCollection.getKey(koStats);
		// An instance already written is stored only by its identity
		if (id != -1)
		{
			parcel.writeInt(id);
		}
		else
		{
			id = identityCollection.put(koStats);
			parcel.writeInt(id);
			parcel.writeString(koStats.getWon());
			parcel.writeString(koStats.getLosses());
		}
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public KoStats getParcel()
	{
		return koStats;
	}

	public static KoStats read(Parcel parcel, IdentityCollection identityCollection)
	{
		int id = parcel.readInt();
		KoStats target = null;
		// A known, finished id returns the stored object and reads nothing more. A reserved id
		// means the object is still being built, and deserialization stops with an exception.
		if (identityCollection.containsKey(id))
		{
			if (identityCollection.isReserved(id))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
						"  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else
			{
				target = (KoStats) identityCollection.get(id);
			}
		}
		else
		{
			// Reserving before the reads keeps the reader's numbering in step with the writer's
			// put.
			id = identityCollection.reserve();
			final String won = parcel.readString();
			final String losses = parcel.readString();
			target = new KoStats(won, losses);
			identityCollection.put(id, target);
		}
		return target;
	}

	public static final class Creator$$13 implements Parcelable.Creator<KoStats$$Parcelable>
	{
		@Override
		public KoStats$$Parcelable createFromParcel(Parcel source)
		{
			return new KoStats$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public KoStats$$Parcelable[] newArray(int size)
		{
			return new KoStats$$Parcelable[size];
		}
	}

}
