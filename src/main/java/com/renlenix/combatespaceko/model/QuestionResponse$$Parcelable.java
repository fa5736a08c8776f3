/*
 * Carries a QuestionResponse across a Parcel as an identity key, the challengeId string, a
 * question count and each Question written by Question$$Parcelable. The static write and read pass
 * the same IdentityCollection down into each question, so a Question repeated in the list is
 * stored once and reads back as one shared object.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unused")
public class QuestionResponse$$Parcelable implements Parcelable, ParcelWrapper<QuestionResponse> {
	private QuestionResponse mQuestionResponse;

	public QuestionResponse$$Parcelable(QuestionResponse questionResponse) {
		mQuestionResponse = questionResponse;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(mQuestionResponse, parcel, flags, new IdentityCollection());
	}

	public static void write(QuestionResponse questionResponse, Parcel parcel, int flags, IdentityCollection identityMap) {
		int mapped = identityMap.getKey(questionResponse);
		if (mapped != -1) {
			parcel.writeInt(mapped);
			return;
		}
		parcel.writeInt(identityMap.put(questionResponse));
		parcel.writeString(questionResponse.getChallengeId());
		// -1 stands for a null list; a list of, say, three questions writes 3 and then three
		// Question records.
		if (questionResponse.getQuestionList() == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(questionResponse.getQuestionList().size());
			for (Question item : questionResponse.getQuestionList()) {
				Question$$Parcelable.write(item, parcel, flags, identityMap);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public QuestionResponse getParcel() {
		return mQuestionResponse;
	}

	public static final Creator<QuestionResponse$$Parcelable> CREATOR = new Creator<QuestionResponse$$Parcelable>() {
		@Override
		public QuestionResponse$$Parcelable createFromParcel(Parcel parcel) {
			return new QuestionResponse$$Parcelable(read(parcel, new IdentityCollection()));
		}

		@Override
		public QuestionResponse$$Parcelable[] newArray(int size) {
			return new QuestionResponse$$Parcelable[size];
		}      
	};

	public static QuestionResponse read(Parcel parcel, IdentityCollection identityMap) {
		QuestionResponse questionResponse;
		int input = parcel.readInt();
		if (identityMap.containsKey(input)) {
			// This guards against a Question that refers back to the response still being read,
			// since the constructor needs the whole list first.
			if (identityMap.isReserved(input)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			questionResponse = (QuestionResponse) identityMap.get(input);
		} else {
			int id = identityMap.reserve();
			String challengeId = parcel.readString();
			int count = parcel.readInt();
			// For a count of -1 the list stays null and the loop is skipped; for 0 an empty list
			// is built.
			List<Question> questions = count < 0 ? null : new ArrayList<>(count);
			for (int i = 0; i < count; ++i) {
				Question item = Question$$Parcelable.read(parcel, identityMap);
				questions.add(item);
			}
			questionResponse = new QuestionResponse(challengeId, questions);
			// Filling the reserved key lets later references in the same parcel reuse this
			// instance.
			identityMap.put(id, questionResponse);
		}
		return questionResponse;
	}
}
