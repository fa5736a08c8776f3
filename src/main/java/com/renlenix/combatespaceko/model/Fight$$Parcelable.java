/*
 * Writes a Fight to a Parcel as its three strings and highlight flag, followed by both boxers and
 * the prediction. Each of those three objects is handed to its own type's static write along with
 * the same IdentityCollection. read takes everything back in the same order and then calls the
 * seven-argument constructor. The collection passed down to each nested write and read is the one
 * this Fight was registered in.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Fight$$Parcelable implements Parcelable, ParcelWrapper<Fight>
{
	public static final Creator$$11 CREATOR = new Creator$$11();

	private Fight fight;

	public Fight$$Parcelable(Fight fight) {
		this.fight = fight;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Ids start over for each top-level parcel because a new collection is made here.
		write(fight, dest, flags, new IdentityCollection());
	}

	public static void write(Fight fight, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		int id = identityCollection.getKey(fight);
		// An instance already written is stored only by its identity
		if (id != -1)
		{
			parcel.writeInt(id);
		}
		else
		{
			id = identityCollection.put(fight);
			parcel.writeInt(id);
			parcel.writeString(fight.getFightName());
			parcel.writeString(fight.getDate());
			parcel.writeString(fight.getFightId());
			// highLight becomes 1 or 0; read treats only 1 as true.
			parcel.writeInt((fight.isHighLight() ? 1 : 0));
			// The order boxerOne, boxerTwo, prediction must match the reads below; swapping two
			// writes alone would swap or garble the objects rebuilt.
			Boxer$$Parcelable.write(fight.getBoxerOne(), parcel, flags, identityCollection);
			Boxer$$Parcelable.write(fight.getBoxerTwo(), parcel, flags, identityCollection);
			Prediction$$Parcelable.write(fight.getPrediction(), parcel, flags, identityCollection);
		}
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public Fight getParcel()
	{
		return fight;
	}

	public static Fight read(Parcel parcel, IdentityCollection identityCollection)
	{
		int id = parcel.readInt();
		Fight target = null;
		if (identityCollection.containsKey(id))
		{
			if (identityCollection.isReserved(id))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
						"  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else
			{
				target = (Fight) identityCollection.get(id);
			}
		}
		else
		{
			// Reserving the Fight's id before reading its boxers and prediction mirrors the
			// writer, which registered the Fight before writing them, so the ids line up.
			id = identityCollection.reserve();
			final String fightName = parcel.readString();
			final String date = parcel.readString();
			final String fightId = parcel.readString();
			final boolean highLight = (parcel.readInt() == 1);
			Boxer boxerOne = Boxer$$Parcelable.read(parcel, identityCollection);
			Boxer boxerTwo = Boxer$$Parcelable.read(parcel, identityCollection);
			Prediction prediction = Prediction$$Parcelable.read(parcel, identityCollection);
			target = new Fight(fightName, date, fightId, highLight, boxerOne, boxerTwo, prediction);
			identityCollection.put(id, target);
		}
		return target;
	}

	public static final class Creator$$11 implements Parcelable.Creator<Fight$$Parcelable>
	{
		@Override
		public Fight$$Parcelable createFromParcel(Parcel source)
		{
			return new Fight$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public Fight$$Parcelable[] newArray(int size)
		{
			return new Fight$$Parcelable[size];
		}
	}

}
