/*
 * Wraps a ChallengeOpponent so Android can carry it in a Parcel, writing and reading its seven
 * fields by hand. The static write and read take an IdentityCollection, so an enclosing wrapper
 * can share one collection across nested objects. writeToParcel and createFromParcel each start a
 * fresh collection. read must take values in exactly the order write puts them, because a Parcel
 * holds no field names.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel layout: identity int, image, name, lastName, id, coinsWon, then level and
 * correctAnswers as ints.
 */
public class ChallengeOpponent$$Parcelable implements Parcelable, ParcelWrapper<ChallengeOpponent>
{
	public static final Creator$$5 CREATOR = new Creator$$5();

	private ChallengeOpponent challengeOpponent;

	public ChallengeOpponent$$Parcelable(ChallengeOpponent challengeOpponent) {
		this.challengeOpponent = challengeOpponent;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		write(challengeOpponent, dest, flags, new IdentityCollection());
	}

	public static void write(ChallengeOpponent challengeOpponent, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		// getKey gives -1 for an instance not yet written in this collection; any other value is
		// the key it received earlier.
		int identity = identityCollection.getKey(challengeOpponent);
		// An instance already written is stored only by its identity
		if (identity != -1)
		{
			parcel.writeInt(identity);
		}
		else
		{
			// put registers the instance before its fields go out, so a later write of the same
			// object in this collection emits only its key.
			identity = identityCollection.put(challengeOpponent);
			parcel.writeInt(identity);
			parcel.writeString(challengeOpponent.getImage());
			parcel.writeString(challengeOpponent.getName());
			parcel.writeString(challengeOpponent.getLastName());
			parcel.writeString(challengeOpponent.getId());
			parcel.writeString(challengeOpponent.getCoinsWon());
			// level and correctAnswers are primitives, so they go out as plain ints. writeString
			// also accepts null, so a null coinsWon reads back as null.
			parcel.writeInt(challengeOpponent.getLevel());
			parcel.writeInt(challengeOpponent.getCorrectAnswers());
		}
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public ChallengeOpponent getParcel()
	{
		return challengeOpponent;
	}

	public static ChallengeOpponent read(Parcel parcel, IdentityCollection identityCollection)
	{
		int identity = parcel.readInt();
		ChallengeOpponent target = null;
		// A known key points either to a finished instance, which is returned as the same object,
		// or to a reserved slot whose object is still being built.
		if (identityCollection.containsKey(identity))
		{
			if (identityCollection.isReserved(identity))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
						"  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else
			{
				target = (ChallengeOpponent) identityCollection.get(identity);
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
			final String coinsWon = parcel.readString();
			// These reads follow write's order exactly. Swapping two string reads would put the
			// values in the wrong fields with no error, since both are strings.
			final int level = parcel.readInt();
			final int correctAnswers = parcel.readInt();
			target = new ChallengeOpponent(image, name, lastName, id, coinsWon, level, correctAnswers);
			// Replacing the reservation with the built object lets later references to this key
			// resolve to it.
			identityCollection.put(identity, target);
		}
		return target;
	}

	public static final class Creator$$5 implements Parcelable.Creator<ChallengeOpponent$$Parcelable>
	{
		@Override
		public ChallengeOpponent$$Parcelable createFromParcel(Parcel source)
		{
			// A fresh collection per top-level read keeps ids from different parcels apart.
			return new ChallengeOpponent$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public ChallengeOpponent$$Parcelable[] newArray(int size)
		{
			return new ChallengeOpponent$$Parcelable[size];
		}
	}

}
