/*
 * Writes and rebuilds a QuestionCategory through a Parcel as an identity key followed by two
 * strings. The static write and read take a shared IdentityCollection, so a category referenced
 * several times in one parcel is written once and comes back as a single instance.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unused")
public class QuestionCategory$$Parcelable implements Parcelable, ParcelWrapper<QuestionCategory> {
	private QuestionCategory mQuestionCategory;

	public QuestionCategory$$Parcelable(QuestionCategory questionCategory) {
		mQuestionCategory = questionCategory;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(mQuestionCategory, parcel, flags, new IdentityCollection());
	}

	public static void write(QuestionCategory questionCategory, Parcel parcel, int flags, IdentityCollection identityMap) {
		int mapped = identityMap.getKey(questionCategory);
		if (mapped != -1) {
			parcel.writeInt(mapped);
			return;
		}
		parcel.writeInt(identityMap.put(questionCategory));
		// The question id goes before the value, and read takes them back in that same order;
		// swapping either side would exchange the two fields without any error.
		parcel.writeString(questionCategory.getQuestionId());
		parcel.writeString(questionCategory.getValue());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public QuestionCategory getParcel() {
		return mQuestionCategory;
	}

	public static final Creator<QuestionCategory$$Parcelable> CREATOR = new Creator<QuestionCategory$$Parcelable>() {
		@Override
		public QuestionCategory$$Parcelable createFromParcel(Parcel parcel) {
			return new QuestionCategory$$Parcelable(read(parcel, new IdentityCollection()));
		}

		@Override
		public QuestionCategory$$Parcelable[] newArray(int size) {
			return new QuestionCategory$$Parcelable[size];
		}      
	};

	public static QuestionCategory read(Parcel parcel, IdentityCollection identityMap) {
		QuestionCategory questionCategory;
		int input = parcel.readInt();
		if (identityMap.containsKey(input)) {
			// A reserved but unfilled key means the stream refers to this category before its
			// construction finished.
			if (identityMap.isReserved(input)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			questionCategory = (QuestionCategory) identityMap.get(input);
		} else {
			// The key is reserved before the strings are read and filled only once the object
			// exists.
			int id = identityMap.reserve();
			String questionId = parcel.readString();
			String value = parcel.readString();
			questionCategory = new QuestionCategory(questionId, value);
			identityMap.put(id, questionCategory);
		}
		return questionCategory;
	}
}
