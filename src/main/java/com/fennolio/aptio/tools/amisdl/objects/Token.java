package com.fennolio.aptio.tools.amisdl.objects;

/**
 * One TOKEN block of an SDL file:
 *
 * <pre>
 * TOKEN
 * 	Name  = "SW_SETUP_DATA"
 * 	Value  = "SetupData.xml"
 * 	TokenType = Expression
 * End
 * </pre>
 *
 * The value is kept as written, without the quotes. A block with "Master = Yes" is the master
 * token of its file: it decides whether the component of the file is active (see
 * SDLProcessor.checkMasterFlagRecursive).
 */
public class Token extends BaseToken {

	private String value;
	private boolean master;

	public Token(String name, String flag, String value, boolean master) {
		super(name, flag);
		this.value = value;
		this.master = master;
	}

	public String getValue() {
		return value;
	}

	public boolean isMaster() {
		return master;
	}
}
