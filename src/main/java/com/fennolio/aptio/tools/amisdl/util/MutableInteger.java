package com.fennolio.aptio.tools.amisdl.util;

/**
 * An int that a callee can change for its caller, e.g. the budget of token references that one
 * SDLProcessor.getTokenValue call may still expand, shared by its nested expansions.
 */
public class MutableInteger {

	private int value;

	public MutableInteger(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
