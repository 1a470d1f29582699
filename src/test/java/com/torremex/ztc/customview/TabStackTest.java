/*
 * Plain JUnit tests of TabStack, which equals a List of its ids listed bottom first.
 * getTheSumToPop(id) counts the entries from id up to the top inclusive, or gives -1 when id is
 * absent. popSome(id) removes those entries except the top.
 */
package com.torremex.ztc.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TabStackTest {

	private TabStack stackOf(String... ids) {
		TabStack stack = new TabStack();
		for (String id : ids) {
			stack.push(id);
		}
		return stack;
	}

	@Test
	public void pushAndPopCountEntries() {
		TabStack stack = new TabStack();
		assertTrue(stack.isEmpty());
		stack.push("a");
		stack.push("b");
		assertEquals(2, stack.size());
		stack.pop();
		assertEquals(Arrays.asList("a"), stack);
	}

	@Test
	public void sumToPopCountsFromIdToTop() {
		TabStack stack = stackOf("a", "b", "c", "d", "e");
		assertEquals(5, stack.getTheSumToPop("a"));
		assertEquals(4, stack.getTheSumToPop("b"));
		assertEquals(1, stack.getTheSumToPop("e"));
		assertEquals(-1, stack.getTheSumToPop("x"));
	}

	@Test
	public void popSomeRemovesWhatTheFlipperRemoves() {
		// BaseSpecStackActivity.popSome removes children size-sum .. size-2 and keeps the top.
		TabStack stack = stackOf("a", "b", "c", "d", "e");
		// c sits at index 2 of 5, so its sum is 3: c and d go, and e stays on top.
		stack.popSome("c");
		assertEquals(Arrays.asList("a", "b", "e"), stack);

		// e is already the top, with a sum of 1, so nothing is removed; an unknown id below
		// changes nothing either.
		stack.popSome("e");
		assertEquals(Arrays.asList("a", "b", "e"), stack);

		stack.popSome("x");
		assertEquals(3, stack.size());
	}
}
