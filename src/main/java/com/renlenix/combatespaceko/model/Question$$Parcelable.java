/*
 * Converts a Question and its list of QuestionValue answers to an Android Parcel and back. The
 * instance writeToParcel and the CREATOR start one IdentityCollection and pass it through the
 * static write and read into the answers' own writers and readers. An object met a second time is
 * therefore stored only by its identity and read back as the same instance. The read order must
 * mirror the write order field for field.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel layout: identity int, questionId, value, correctAnswer, then the answer count
 * (-1 for null) and each answer.
 */
public class Question$$Parcelable implements Parcelable, ParcelWrapper<Question>
{
	/**
	 * Android finds this public static CREATOR field by reflection when it unparcels the wrapper.
	 */
	public static final Creator$$20 CREATOR = new Creator$$20();

	private Question question;

	public Question$$Parcelable(Question question) {
		this.question = question;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		write(question, dest, flags, new IdentityCollection());
	}

	public static void write(Question question, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		int identity = identityCollection.getKey(question);
		// An instance already written is stored only by its identity
		if (identity != -1)
		{
			parcel.writeInt(identity);
		}
		else
		{
			// The identity is recorded before the answers are written, so any answer that points
			// back to this question writes only the int.
			identity = identityCollection.put(question);
			parcel.writeInt(identity);
			parcel.writeString(question.getQuestionId());
			parcel.writeString(question.getValue());
			parcel.writeInt(question.getCorrectAnswer());
			// -1 marks a null answer list; an empty list writes 0 and no items.
			if (question.getAnswers() == null)
			{
				parcel.writeInt(-1);
			}
			else
			{
				parcel.writeInt(question.getAnswers().size());
				for (QuestionValue item : question.getAnswers())
				{
					QuestionValue$$Parcelable.write(item, parcel, flags, identityCollection);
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
	public Question getParcel()
	{
		return question;
	}

	public static Question read(Parcel parcel, IdentityCollection identityCollection)
	{
		int identity = parcel.readInt();
		Question target = null;
		if (identityCollection.containsKey(identity))
		{
			// Reserved means this question is still being read and not yet built, so a reference
			// back to it cannot be resolved.
			if (identityCollection.isReserved(identity))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
						"  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else
			{
				target = (Question) identityCollection.get(identity);
			}
		}
		else
		{
			// Reserving first makes a reference back from inside an answer hit the reserved check.
			identity = identityCollection.reserve();
			final String questionId = parcel.readString();
			final String value = parcel.readString();
			final int correctAnswer = parcel.readInt();
			List<QuestionValue> answers = null;
			int answersCount = parcel.readInt();
			// A count of 4 reads four answers in order; -1 keeps the list null.
			if (answersCount >= 0)
			{
				answers = new ArrayList<QuestionValue>(answersCount);
				for (int i = 0; i < answersCount; i++)
				{
					answers.add(QuestionValue$$Parcelable.read(parcel, identityCollection));
				}
			}
			// Built through the constructor after every field is read, then stored so later
			// references return this instance.
			target = new Question(questionId, value, correctAnswer, answers);
			identityCollection.put(identity, target);
		}
		return target;
	}

	public static final class Creator$$20 implements Parcelable.Creator<Question$$Parcelable>
	{
		@Override
		public Question$$Parcelable createFromParcel(Parcel source)
		{
			return new Question$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public Question$$Parcelable[] newArray(int size)
		{
			return new Question$$Parcelable[size];
		}
	}

}
