package com.fennolio.aptio.tools.amisdl.objects;

/**
 * What every definition read from an SDL file has: its name and its flag. The flag is the
 * TokenType of the block ("Expression", "Boolean", ...; null when the block gives none); it says
 * how SDLProcessor.getTokenValue reads the value.
 */
public class BaseToken {

	private String name;
	private String flag;

	public BaseToken(String name, String flag) {
		this.name = name;
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public String getFlag() {
		return flag;
	}
}
