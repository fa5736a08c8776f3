/*
 * Carries a QuestionValue through an Android Parcel as an identity key and one string.
 * Question$$Parcelable calls the static write and read for each answer and passes its own
 * IdentityCollection. An answer object that appears twice in one list is therefore written in full
 * once and read back as the same instance both times. writeToParcel and the CREATOR each start a
 * new collection.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel layout: identity int, then value as a string.
 */
public class QuestionValue$$Parcelable implements Parcelable, ParcelWrapper<QuestionValue>
{
	public static final Creator$$23 CREATOR = new Creator$$23();

	private QuestionValue questionValue;

	public QuestionValue$$Parcelable(QuestionValue questionValue) {
		this.questionValue = questionValue;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		write(questionValue, dest, flags, new IdentityCollection());
	}

	public static void write(QuestionValue questionValue, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		// -1 means the answer has not yet been written in this collection.
		int identity = identityCollection.getKey(questionValue);
		// An instance already written is stored only by its identity
		if (identity != -1)
		{
			parcel.writeInt(identity);
		}
		else
		{
			// Example: a list holding answer A twice writes A's key and value the first time, then
			// only A's key the second time.
			identity = identityCollection.put(questionValue);
			parcel.writeInt(identity);
			parcel.writeString(questionValue.getValue());
		}
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public QuestionValue getParcel()
	{
		return questionValue;
	}

	public static QuestionValue read(Parcel parcel, IdentityCollection identityCollection)
	{
		int identity = parcel.readInt();
		QuestionValue target = null;
		if (identityCollection.containsKey(identity))
		{
			// A reserved key means the read of that object is still in progress. A reference back
			// into it cannot be met, so reading stops with an exception.
			if (identityCollection.isReserved(identity))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
						"  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else
			{
				target = (QuestionValue) identityCollection.get(identity);
			}
		}
		else
		{
			// Reserved so that a back-reference during construction is caught by the loop check.
			identity = identityCollection.reserve();
			final String value = parcel.readString();
			target = new QuestionValue(value);
			identityCollection.put(identity, target);
		}
		return target;
	}

	public static final class Creator$$23 implements Parcelable.Creator<QuestionValue$$Parcelable>
	{
		@Override
		public QuestionValue$$Parcelable createFromParcel(Parcel source)
		{
			// A fresh collection per top-level read keeps ids from different parcels apart.
			return new QuestionValue$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public QuestionValue$$Parcelable[] newArray(int size)
		{
			return new QuestionValue$$Parcelable[size];
		}
	}

}
