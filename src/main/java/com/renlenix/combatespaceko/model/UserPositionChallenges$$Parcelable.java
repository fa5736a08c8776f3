/*
 * Carries a UserPositionChallenges through an Android Parcel as an identity key, an int position,
 * three strings and an int win count. The static write and read take the caller's
 * IdentityCollection, so an instance met twice in one pass is stored once and rebuilt as one
 * object. writeToParcel and the CREATOR each begin with an empty collection. Ints and strings
 * alternate, so read must keep write's exact order.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel layout: identity int, position, image, name, lastName, totalChallengesWon.
 */
public class UserPositionChallenges$$Parcelable implements Parcelable, ParcelWrapper<UserPositionChallenges>
{
	public static final Creator$$32 CREATOR = new Creator$$32();

	private UserPositionChallenges userPositionChallenges;

	public UserPositionChallenges$$Parcelable(UserPositionChallenges userPositionChallenges) {
		this.userPositionChallenges = userPositionChallenges;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		write(userPositionChallenges, dest, flags, new IdentityCollection());
	}

	public static void write(UserPositionChallenges userPositionChallenges, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		// -1 means this collection has not yet seen the instance.
		int identity = identityCollection.getKey(userPositionChallenges);
		// An instance already written is stored only by its identity
		if (identity != -1)
		{
			parcel.writeInt(identity);
		}
		else
		{
			identity = identityCollection.put(userPositionChallenges);
			parcel.writeInt(identity);
			// position goes first and as an int, before any string; read calls readInt first to
			// match.
			parcel.writeInt(userPositionChallenges.getPosition());
			parcel.writeString(userPositionChallenges.getImage());
			parcel.writeString(userPositionChallenges.getName());
			parcel.writeString(userPositionChallenges.getLastName());
			// Like position, the win count is a primitive int, so it can never be null.
			parcel.writeInt(userPositionChallenges.getTotalChallengesWon());
		}
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public UserPositionChallenges getParcel()
	{
		return userPositionChallenges;
	}

	public static UserPositionChallenges read(Parcel parcel, IdentityCollection identityCollection)
	{
		int identity = parcel.readInt();
		UserPositionChallenges target = null;
		if (identityCollection.containsKey(identity))
		{
			// A reserved key belongs to an object still being read. A reference back to it would
			// need an instance that does not exist yet, so reading stops with an exception.
			if (identityCollection.isReserved(identity))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
						"  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else
			{
				target = (UserPositionChallenges) identityCollection.get(identity);
			}
		}
		else
		{
			// Reserved so that a back-reference during construction is caught by the loop check.
			identity = identityCollection.reserve();
			final int position = parcel.readInt();
			final String image = parcel.readString();
			final String name = parcel.readString();
			final String lastName = parcel.readString();
			final int totalChallengesWon = parcel.readInt();
			target = new UserPositionChallenges(position, image, name, lastName, totalChallengesWon);
			// Replacing the reservation with the built object lets a repeated key later in the
			// same parcel return this instance.
			identityCollection.put(identity, target);
		}
		return target;
	}

	public static final class Creator$$32 implements Parcelable.Creator<UserPositionChallenges$$Parcelable>
	{
		@Override
		public UserPositionChallenges$$Parcelable createFromParcel(Parcel source)
		{
			// A fresh collection per top-level read keeps ids from different parcels apart.
			return new UserPositionChallenges$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public UserPositionChallenges$$Parcelable[] newArray(int size)
		{
			return new UserPositionChallenges$$Parcelable[size];
		}
	}

}
