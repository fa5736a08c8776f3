/*
 * Wraps a CategoryChallengeStats so it can be passed through an Android Parcel. write and read
 * share one layout: an identity key, then the category name, then the percent string. read must
 * consume these in the same order write produced them, since a Parcel holds no field names. An
 * IdentityCollection tracks the objects already handled in one pass, so an instance seen again is
 * written as just its key and read back as the same object.
 */
package com.renlenix.combatespaceko.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CategoryChallengeStats$$Parcelable implements Parcelable, ParcelWrapper<CategoryChallengeStats> {

   private CategoryChallengeStats categoryChallengeStats;

   public CategoryChallengeStats$$Parcelable(CategoryChallengeStats categoryChallengeStats) {
       this.categoryChallengeStats = categoryChallengeStats;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
       write(categoryChallengeStats, parcel, flags, new IdentityCollection());
   }

   public static void write(CategoryChallengeStats categoryChallengeStats, Parcel parcel, int flags, IdentityCollection identity) {
       // getKey gives -1 for an object not yet written in this pass. Otherwise only the earlier
       // key is written and the fields are skipped.
       int key = identity.getKey(categoryChallengeStats);
       if (key != -1) {
           parcel.writeInt(key);
       } else {
           parcel.writeInt(identity.put(categoryChallengeStats));
           parcel.writeString(categoryChallengeStats.getCategoryName());
           parcel.writeString(categoryChallengeStats.getCategoryPercent());
       }
   }

   @Override
   public int describeContents() {
       return 0;
   }

   @Override
   public CategoryChallengeStats getParcel() {
       return categoryChallengeStats;
   }

   /**
    * Android finds a Parcelable's creator through this public static CREATOR field.
    */
   public static final Creator$$3 CREATOR = new Creator$$3();
   public static final class Creator$$3 implements Parcelable.Creator<CategoryChallengeStats$$Parcelable> {

       @Override
       public CategoryChallengeStats$$Parcelable createFromParcel(Parcel parcel) {
           // Each top-level read starts with an empty IdentityCollection, matching the fresh one
           // used in writeToParcel.
           return new CategoryChallengeStats$$Parcelable(read(parcel, new IdentityCollection()));
       }

       @Override
       public CategoryChallengeStats$$Parcelable[] newArray(int size) {
           return new CategoryChallengeStats$$Parcelable[size];
       }
   }

   public static CategoryChallengeStats read(Parcel parcel, IdentityCollection identity) {
       int key = parcel.readInt();
       if (identity.containsKey(key)) {
           // A reserved key means the object is still being built, so a reference back to it
           // cannot be resolved and reading stops.
           if(identity.isReserved(key)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
           return (CategoryChallengeStats) identity.get(key);
       }
       CategoryChallengeStats categoryChallengeStats;
       // The key is reserved before the fields are read, so a nested reference to this object is
       // detected as a loop. The put below replaces the reservation with the finished object once
       // the constructor returns.
       int key0 = identity.reserve();
       String categoryName$$0;
       categoryName$$0 = parcel.readString();
       String categoryPercent$$0;
       categoryPercent$$0 = parcel.readString();
       categoryChallengeStats = new CategoryChallengeStats(categoryName$$0, categoryPercent$$0);
       identity.put(key0, categoryChallengeStats);
       return categoryChallengeStats;
   }
}
