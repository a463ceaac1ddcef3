package com.soltarel.friendfollowerpro;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders feed maps by the seconds stored under key, newest first.
 */
public class ArrayListSortDate implements Comparator<HashMap<String, String>> {
	private final String key;

	public ArrayListSortDate(String key) {
		this.key = key;
	}

	@Override
	public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
		return Long.compare(Long.parseLong(rhs.get(key)), Long.parseLong(lhs.get(key)));
	}
}
