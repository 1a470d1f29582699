/*
 * A String stack whose entries match the flipper's children one for one. getTheSumToPop counts
 * from an id to the top, and popSome uses that count to cut everything from that id to just below
 * the top.
 */
package com.torremex.ztc.customview;

import java.util.Stack;

/**
 * The ids of the screens in BaseSpecStackActivity's ViewFlipper, one per child and in the same
 * order, so index i of the stack is child i of the flipper.
 */
public class TabStack extends Stack<String> {

	private static final long serialVersionUID = 1L;

	/**
	 * The number of entries from the first occurrence of id up to the top, both included, or -1
	 * when id is not in the stack. For [a, b, c, d, e] and id b it is 4.
	 */
	public int getTheSumToPop(String id) {
		int idx = indexOf(id);
		return idx == -1 ? -1 : size() - idx;
	}

	/**
	 * Removes the entries from id up to, but not including, the top, as
	 * BaseSpecStackActivity.popSome removes the matching flipper children. For [a, b, c, d, e] and
	 * id b the stack becomes [a, e].
	 */
	public void popSome(String id) {
		int sum = getTheSumToPop(id);
		if (sum != -1) {
			// removeRange's end bound is exclusive, so size() - 1 keeps the top entry; indexOf
			// finds the first occurrence, so when an id appears twice the cut starts at the lower
			// one.
			removeRange(size() - sum, size() - 1);
		}
	}
}
