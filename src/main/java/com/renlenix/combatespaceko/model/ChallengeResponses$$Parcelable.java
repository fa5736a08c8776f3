/*
 * Lets a single ChallengeResponses travel through an Android Parcel. It can travel on its own
 * through CREATOR, or nested inside a ChallengeResponse list, where the parent's
 * IdentityCollection is passed in. Its fields go out as questionId, responseNumber and jump, and
 * read must take them back in that order.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ChallengeResponses$$Parcelable implements Parcelable, ParcelWrapper<ChallengeResponses>
{
	public static final Creator$$8 CREATOR = new Creator$$8();

	private ChallengeResponses challengeResponses;

	public ChallengeResponses$$Parcelable(ChallengeResponses challengeResponses) {
		this.challengeResponses = challengeResponses;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Only a standalone parcel gets a new collection here; nested writes reuse the parent's,
		// so ids stay unique across the whole parcel.
		write(challengeResponses, dest, flags, new IdentityCollection());
	}

	public static void write(ChallengeResponses challengeResponses, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		int id = identityCollection.getKey(challengeResponses);
		// An instance already written is stored only by its identity
		if (id != -1)
		{
			parcel.writeInt(id);
		}
		else
		{
			id = identityCollection.put(challengeResponses);
			parcel.writeInt(id);
			parcel.writeString(challengeResponses.getQuestionId());
			parcel.writeInt(challengeResponses.getResponseNumber());
			// The boolean travels as an int, 1 for true and 0 for false.
			parcel.writeInt((challengeResponses.isJump() ? 1 : 0));
		}
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public ChallengeResponses getParcel()
	{
		return challengeResponses;
	}

	public static ChallengeResponses read(Parcel parcel, IdentityCollection identityCollection)
	{
		int id = parcel.readInt();
		ChallengeResponses target = null;
		// A known id means this instance was already read earlier in the parcel, so the stored
		// object is returned and no fields are consumed for it.
		if (identityCollection.containsKey(id))
		{
			if (identityCollection.isReserved(id))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
						"  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else
			{
				target = (ChallengeResponses) identityCollection.get(id);
			}
		}
		else
		{
			// Reserving first keeps this reader's ids aligned with the writer's numbering, where
			// put ran before the fields were written.
			id = identityCollection.reserve();
			final String questionId = parcel.readString();
			final int responseNumber = parcel.readInt();
			// Only exactly 1 reads as true; 0 or any other value gives false.
			final boolean jump = parcel.readInt() ==  1;
			target = new ChallengeResponses(questionId, responseNumber, jump);
			identityCollection.put(id, target);
		}
		return target;
	}

	public static final class Creator$$8 implements Parcelable.Creator<ChallengeResponses$$Parcelable>
	{
		@Override
		public ChallengeResponses$$Parcelable createFromParcel(Parcel source)
		{
			return new ChallengeResponses$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public ChallengeResponses$$Parcelable[] newArray(int size)
		{
			return new ChallengeResponses$$Parcelable[size];
		}
	}

}
