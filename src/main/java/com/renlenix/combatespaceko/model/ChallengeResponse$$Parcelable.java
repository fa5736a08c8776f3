/*
 * Carries a ChallengeResponse through an Android Parcel. write emits its id, challengeId,
 * powerUpsUsed and response list in a fixed order, and read takes them back in that same order,
 * passing each list item to ChallengeResponses$$Parcelable with the same IdentityCollection. That
 * shared collection numbers instances, so an object met twice is written once and read back as the
 * same object.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ChallengeResponse$$Parcelable implements Parcelable, ParcelWrapper<ChallengeResponse>
{
	/**
	 * Android finds the rebuild factory through this exact field name, so it must stay public,
	 * static and named CREATOR.
	 */
	public static final Creator$$7 CREATOR = new Creator$$7();

	private ChallengeResponse challengeResponse;

	public ChallengeResponse$$Parcelable(ChallengeResponse challengeResponse) {
		this.challengeResponse = challengeResponse;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// A fresh collection for each top-level write keeps ids local to one parcel.
		write(challengeResponse, dest, flags, new IdentityCollection());
	}

	public static void write(ChallengeResponse challengeResponse, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		int id = identityCollection.getKey(challengeResponse);
		// An instance already written is stored only by its identity
		if (id != -1)
		{
			parcel.writeInt(id);
		}
		else
		{
			id = identityCollection.put(challengeResponse);
			parcel.writeInt(id);
			parcel.writeString(challengeResponse.getChallengeId());
			parcel.writeInt(challengeResponse.getPowerUpsUsed());
			// A size of -1 marks a null list
			if (challengeResponse.getResponses() == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(challengeResponse.getResponses().size());
				// For a list of two items the parcel holds the response's id, challengeId,
				// powerUpsUsed and 2, then each item's id and fields; an item already written
				// earlier appears as its id alone.
				for (ChallengeResponses item : challengeResponse.getResponses()) {
					ChallengeResponses$$Parcelable.write(item, parcel, flags, identityCollection);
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
	public ChallengeResponse getParcel()
	{
		return challengeResponse;
	}

	public static ChallengeResponse read(Parcel parcel, IdentityCollection identityCollection)
	{
		int id = parcel.readInt();
		ChallengeResponse target = null;
		if (identityCollection.containsKey(id))
		{
			if (identityCollection.isReserved(id))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
						"  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else
			{
				target = (ChallengeResponse) identityCollection.get(id);
			}
		}
		else
		{
			// Reserving the id before reading the items hands out ids in the same order as the
			// writer's put calls. The reserved mark also makes a nested read of this id throw,
			// because the response is not built yet.
			id = identityCollection.reserve();
			final String challengeId = parcel.readString();
			final int powerUpsUsed = parcel.readInt();
			final List<ChallengeResponses> responses;
			int size = parcel.readInt();
			if (size < 0)
			{
				responses = null;
			}
			else
			{
				// A size of 0 gives an empty list rather than null, so empty and null lists stay
				// distinct after a round trip.
				responses = new ArrayList<>(size);
				for (int i = 0; i < size; i++)
				{
					ChallengeResponses instance = ChallengeResponses$$Parcelable.read(parcel, identityCollection);
					responses.add(instance);
				}
			}
			target = new ChallengeResponse(challengeId, powerUpsUsed, responses);
			identityCollection.put(id, target);
		}
		return target;
	}

	public static final class Creator$$7 implements Parcelable.Creator<ChallengeResponse$$Parcelable>
	{
		@Override
		public ChallengeResponse$$Parcelable createFromParcel(Parcel source)
		{
			return new ChallengeResponse$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public ChallengeResponse$$Parcelable[] newArray(int size)
		{
			return new ChallengeResponse$$Parcelable[size];
		}
	}

}
