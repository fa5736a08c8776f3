/*
 * Carries an Opponent through an Android Parcel: an identity key, four strings and the int level.
 * The static write and read share an IdentityCollection with any caller that passes one. An
 * instance met twice in one pass is therefore stored once and read back as one object.
 * writeToParcel and the CREATOR each begin with an empty collection.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel layout: identity int, image, name, lastName, id, then level as an int.
 */
public class Opponent$$Parcelable implements Parcelable, ParcelWrapper<Opponent>
{
	public static final Creator$$16 CREATOR = new Creator$$16();

	private Opponent opponent;

	public Opponent$$Parcelable(Opponent opponent) {
		this.opponent = opponent;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		write(opponent, dest, flags, new IdentityCollection());
	}

	public static void write(Opponent opponent, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		// -1 means this collection has not seen the instance; any other value is its earlier key.
		int identity = identityCollection.getKey(opponent);
		// An instance already written is stored only by its identity
		if (identity != -1)
		{
			parcel.writeInt(identity);
		}
		else
		{
			// Registering the instance before its fields go out is what lets a repeat of the same
			// object be written as a key alone.
			identity = identityCollection.put(opponent);
			parcel.writeInt(identity);
			parcel.writeString(opponent.getImage());
			parcel.writeString(opponent.getName());
			parcel.writeString(opponent.getLastName());
			parcel.writeString(opponent.getId());
			parcel.writeInt(opponent.getLevel());
		}
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public Opponent getParcel()
	{
		return opponent;
	}

	public static Opponent read(Parcel parcel, IdentityCollection identityCollection)
	{
		int identity = parcel.readInt();
		Opponent target = null;
		if (identityCollection.containsKey(identity))
		{
			// A reserved key means the object with that key is still inside its own read. The data
			// then refers back to an unfinished instance that cannot be resolved, so reading stops
			// with an exception.
			if (identityCollection.isReserved(identity))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
						"  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else
			{
				target = (Opponent) identityCollection.get(identity);
			}
		}
		else
		{
			// Reserved so that a back-reference during construction is caught by the loop check.
			identity = identityCollection.reserve();
			final String image = parcel.readString();
			final String name = parcel.readString();
			final String lastName = parcel.readString();
			final String id = parcel.readString();
			// level is read as an int because write used writeInt. Mixing int and string reads
			// would misalign every later value.
			final int level = parcel.readInt();
			target = new Opponent(image, name, lastName, id, level);
			identityCollection.put(identity, target);
		}
		return target;
	}

	public static final class Creator$$16 implements Parcelable.Creator<Opponent$$Parcelable>
	{
		@Override
		public Opponent$$Parcelable createFromParcel(Parcel source)
		{
			// A fresh collection per top-level read keeps ids from different parcels apart.
			return new Opponent$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public Opponent$$Parcelable[] newArray(int size)
		{
			return new Opponent$$Parcelable[size];
		}
	}

}
