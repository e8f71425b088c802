/*
 * Describes a category by id, name, title and image URL, passed between components as a Parcelable
 * and compared by its id and name pair.
 */
package com.solvano.shopping.entites;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.Arrays;

@Keep public class Category implements Parcelable {
	@Keep public String id;
	@Keep public String name;
	@Keep public String title;
	@Keep public String imageUrl;


	public Category() {}

	protected Category(Parcel in) {
		id = in.readString();
		name = in.readString();
		title = in.readString();
		imageUrl = in.readString();
	}

	public static final Creator<Category> CREATOR = new Creator<Category>() {
		@Override public Category createFromParcel(Parcel in) {
			return new Category(in);
		}

		@Override public Category[] newArray(int size) {
			return new Category[size];
		}
	};

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(title);
		dest.writeString(imageUrl);
	}

	/**
	 * Two categories are equal when both id and name match, with TextUtils.equals treating two
	 * nulls as equal; title and imageUrl are ignored, and super.equals only adds identity.
	 */
	@Override public boolean equals(Object o) {
		if (o instanceof Category) {
			String it = ((Category) o).id;
			String name = ((Category) o).name;
			return (TextUtils.equals(id, it) && TextUtils.equals(this.name, name)) || super.equals(o);
		} else {
			return false;
		}
	}

	/**
	 * Hashes the same id and name pair that equals compares, so equal categories give equal hash
	 * codes.
	 */
	@Override public int hashCode() {
		return Arrays.hashCode(new String[] { id, name });
	}

	/**
	 * Formats name then id, e.g. name "Shoes" and id "12" give "[Shoes-12]".
	 */
	@Override public String toString() {
		return String.format("[%s-%s]", name, id);
	}
}
