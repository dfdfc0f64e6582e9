/*
 * Orders friends by group letter in plain string order, with "#" after all others.
 */
package com.ralridex.cd99dna.android.chy.contact;

import com.ralridex.cd99dna.android.chy.entity.GetAllFriend;

import java.util.Comparator;

/**
 * 按分组字母排序好友, "#" 排在最后.
 */
public class FriendComparator implements Comparator<GetAllFriend.RowsBean> {

	@Override
	public int compare(GetAllFriend.RowsBean a, GetAllFriend.RowsBean b) {
		if (a.getLetter().equals(b.getLetter())) {
			return 0;
		}
		// Example: "#" against "A" gives 1, and "A" against "#" gives -1.
		if ("#".equals(a.getLetter())) {
			return 1;
		}
		if ("#".equals(b.getLetter())) {
			return -1;
		}
		return a.getLetter().compareTo(b.getLetter());
	}
}
