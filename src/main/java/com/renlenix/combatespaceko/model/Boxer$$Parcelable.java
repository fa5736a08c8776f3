/*
 * Wraps a Boxer so Android can pass it in a Parcel through Parceler. write stores an identity int
 * and, for an instance not yet in the identity collection, its six strings. read takes them back
 * in the same order and rebuilds the Boxer through its constructor. One identity collection is
 * shared across a whole write or read, so repeated references to one instance come back as the
 * same object.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel layout: identity int, then id, name, lastName, nickName, smallImage and largeImage as strings.
 */
public class Boxer$$Parcelable implements Parcelable, ParcelWrapper<Boxer>
{
	/**
	 * Android looks for this field by name when it recreates the wrapper from a Parcel.
	 */
	public static final Creator$$1 CREATOR = new Creator$$1();

	private Boxer boxer;

	public Boxer$$Parcelable(Boxer boxer) {
		this.boxer = boxer;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		write(boxer, dest, flags, new IdentityCollection());
	}

	public static void write(Boxer boxer, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		// The key is -1 when this instance has not been written yet in this parcel.
		int identity = identityCollection.getKey(boxer);
		// An instance already written is stored only by its identity
		if (identity != -1)
		{
			parcel.writeInt(identity);
		}
		else
		{
			identity = identityCollection.put(boxer);
			parcel.writeInt(identity);
			// This write order must match the read order below. Swapping two writes would silently
			// swap those fields on the way back.
			parcel.writeString(boxer.getId());
			parcel.writeString(boxer.getName());
			parcel.writeString(boxer.getLastName());
			parcel.writeString(boxer.getNickName());
			parcel.writeString(boxer.getSmallImage());
			parcel.writeString(boxer.getLargeImage());
		}
	}


	@Override
	public int describeContents()
	{
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public Boxer getParcel()
	{
		return boxer;
	}

	public static Boxer read(Parcel parcel, IdentityCollection identityCollection)
	{
		int identity = parcel.readInt();
		Boxer target = null;
		// For example, a boxer written twice takes its identity and strings the first time and
		// only the identity int the second time. The second read then finds that identity here and
		// returns the first object.
		if (identityCollection.containsKey(identity))
		{
			if (identityCollection.isReserved(identity))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
						"  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else
			{
				target = (Boxer) identityCollection.get(identity);
			}
		}
		else
		{
			// Reserved so that a back-reference during construction is caught by the loop check.
			identity = identityCollection.reserve();
			final String id = parcel.readString();
			final String name = parcel.readString();
			final String lastName = parcel.readString();
			final String nickName = parcel.readString();
			final String smallImage = parcel.readString();
			final String largeImage = parcel.readString();
			// The Boxer is built only after all six strings are read, through its
			// @ParcelConstructor.
			target = new Boxer(id, name, lastName, nickName, smallImage, largeImage);
			identityCollection.put(identity, target);
		}
		return target;
	}

	public static final class Creator$$1 implements Parcelable.Creator<Boxer$$Parcelable>
	{
		@Override
		public Boxer$$Parcelable createFromParcel(Parcel source)
		{
			// A fresh collection per top-level read keeps ids from different parcels apart.
			return new Boxer$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public Boxer$$Parcelable[] newArray(int size)
		{
			return new Boxer$$Parcelable[size];
		}
	}

}
