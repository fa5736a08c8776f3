/*
 * Writes a UserPositionPredictions into an Android Parcel and reads it back. An IdentityCollection
 * records each instance met, so an instance seen twice in one parcel is written once and later
 * only referred to by its id. writeToParcel and createFromParcel each start a new collection and
 * hand off to the static write and read, which must agree field for field and in the same order.
 * getParcel returns the wrapped row.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel layout: identity int, position, image, name, lastName, totalPredictionsWon.
 */
public class UserPositionPredictions$$Parcelable implements Parcelable, ParcelWrapper<UserPositionPredictions>
{
	/**
	 * Android finds this static field by its name CREATOR when it rebuilds the wrapper from a
	 * parcel.
	 */
	public static final Creator$$33 CREATOR = new Creator$$33();

	private UserPositionPredictions userPositionPredictions;

	public UserPositionPredictions$$Parcelable(UserPositionPredictions userPositionPredictions) {
		this.userPositionPredictions = userPositionPredictions;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		write(userPositionPredictions, dest, flags, new IdentityCollection());
	}

	public static void write(UserPositionPredictions userPositionPredictions, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		// getKey gives -1 for an instance not yet recorded, and that value picks the branch below.
		int identity = identityCollection.getKey(userPositionPredictions);
		// An instance already written is stored only by its identity
		if (identity != -1)
		{
			parcel.writeInt(identity);
		}
		else
		{
			// put assigns the id that is written first; the five fields follow in the order read
			// takes them back: position, image, name, lastName, totalPredictionsWon.
			identity = identityCollection.put(userPositionPredictions);
			parcel.writeInt(identity);
			parcel.writeInt(userPositionPredictions.getPosition());
			parcel.writeString(userPositionPredictions.getImage());
			parcel.writeString(userPositionPredictions.getName());
			parcel.writeString(userPositionPredictions.getLastName());
			parcel.writeInt(userPositionPredictions.getTotalPredictionsWon());
		}
	}


	@Override
	public int describeContents()
	{
		// The row holds no file descriptors, so there are no special contents to report.
		return 0;
	}

	@Override
	public UserPositionPredictions getParcel()
	{
		return userPositionPredictions;
	}

	public static UserPositionPredictions read(Parcel parcel, IdentityCollection identityCollection)
	{
		// The leading id picks one of three cases: known and only reserved means the row refers to
		// itself while being built; known and finished returns the shared instance; unknown means
		// the five fields follow.
		int identity = parcel.readInt();
		UserPositionPredictions target = null;
		if (identityCollection.containsKey(identity))
		{
			if (identityCollection.isReserved(identity))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
						"  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else
			{
				target = (UserPositionPredictions) identityCollection.get(identity);
			}
		}
		else
		{
			// Reserved so that a back-reference during construction is caught by the loop check.
			identity = identityCollection.reserve();
			// The reads mirror the order of write; swapping two reads of the same type, such as
			// name and lastName, would give no error and would silently mix up the values.
			final int position = parcel.readInt();
			final String image = parcel.readString();
			final String name = parcel.readString();
			final String lastName = parcel.readString();
			final int totalPredictionsWon = parcel.readInt();
			target = new UserPositionPredictions(position, image, name, lastName, totalPredictionsWon);
			// Replaces the reservation with the finished row, so later references to this id
			// resolve to it instead of tripping the loop check.
			identityCollection.put(identity, target);
		}
		return target;
	}

	public static final class Creator$$33 implements Parcelable.Creator<UserPositionPredictions$$Parcelable>
	{
		@Override
		public UserPositionPredictions$$Parcelable createFromParcel(Parcel source)
		{
			// A fresh collection per top-level read keeps ids from different parcels apart.
			return new UserPositionPredictions$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public UserPositionPredictions$$Parcelable[] newArray(int size)
		{
			// Android uses this to build typed arrays of the wrapper.
			return new UserPositionPredictions$$Parcelable[size];
		}
	}

}
