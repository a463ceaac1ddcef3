/*
 * Orders profiles alphabetically by profile name using case-sensitive String.compareTo, so "Zoe"
 * sorts before "adam"; a null name on the left side throws NullPointerException.
 */
package com.soltarel.friendfollowerpro;

import java.util.Comparator;

public class ArrayListSort implements Comparator<ProfileDetailsClass> {
	private final String key;

	public ArrayListSort(String key) {

		this.key = key;

	}

	@Override
	public int compare(ProfileDetailsClass lhs, ProfileDetailsClass rhs) {

			String firstValue = lhs.getProfileName();

			String secondValue = rhs.getProfileName();

			return firstValue.compareTo(secondValue);
		
	}
}
