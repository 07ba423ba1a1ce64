package com.fennolio.aptio.tools.amisdl.core;

import com.fennolio.aptio.tools.amisdl.objects.BaseToken;
import com.fennolio.aptio.tools.amisdl.objects.Token;
import com.fennolio.aptio.tools.amisdl.util.MutableInteger;
import com.fennolio.aptio.tools.amisdl.util.SDLUtil;
import com.fennolio.veb.core.ParserException;
import com.fennolio.veb.core.SDLModel;
import com.fennolio.veb.core.VeBLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the SDL files of a project and evaluates their tokens. An SDL file is a sequence of TOKEN
 * blocks; text outside the blocks is not read:
 *
 * <pre>
 * TOKEN
 * 	Name  = "SW_SETUP_DATA"
 * 	Value  = "SetupData.xml"
 * 	TokenType = Expression
 * 	Master = Yes
 * End
 * </pre>
 *
 * Inside a block every line is "Key = Value" (the value quoted or bare) or blank. Name and Value
 * are required; TokenType and Master are optional. The value of an Expression token may refer to
 * other tokens as $(NAME); getTokenValue replaces those references.
 */
public class SDLProcessor {

	private static final String BLOCK_START = "TOKEN";
	private static final String BLOCK_END = "End";
	private static final String EXPRESSION = "Expression";
	private static final String MASTER_ON = "Yes";
	/** The value of a master token that makes its component active */
	private static final String ACTIVE = "1";
	/** How many references one evaluation may expand, so that a cycle ends */
	private static final int REFERENCE_BUDGET = 200;

	private static final Pattern LINE = Pattern.compile("(\\w+)\\s*=\\s*(.*)");
	private static final Pattern REFERENCE = Pattern.compile("\\$\\((\\w+)\\)");

	/** The project folder, with its trailing separator */
	private String projectPath;

	public SDLProcessor(String projectPath) {
		this.projectPath = projectPath;
	}

	/**
	 * The token of that name, or null. When several SDL files define it, the last one read wins,
	 * so a later file overrides an earlier one.
	 */
	public BaseToken findBaseToken(Vector<BaseToken> tokens, String name) {
		BaseToken found = null;
		for (BaseToken token : tokens) {
			if (token.getName().equals(name))
				found = token;
		}
		return found;
	}

	/**
	 * The value of a token as it is used. The value of an Expression token (flag) has each $(NAME)
	 * replaced with the value of the token NAME of the project; with recursive, a replacement that
	 * is an Expression itself is evaluated too. Every replacement uses up one of budget; an unknown
	 * name, or a reference found when the budget is used up (a cycle), is reported and left as
	 * written. Other token types give the value unchanged.
	 */
	public String getTokenValue(String value, String flag, MutableInteger budget, boolean recursive) {
		return evaluate(value, flag, budget, recursive,
				GlobalRegistry.getInstance().getAptioRepository(projectPath).getTokens());
	}

	/**
	 * The model of one SDL file of the project; a path relative to the project is made full.
	 */
	public SDLModel getSDLModel(String sdlPath) {
		if (new File(sdlPath).isAbsolute())
			return new SDLModel(sdlPath);
		return new SDLModel(projectPath + sdlPath);
	}

	/**
	 * Whether the component of this SDL file is active: every master token of the file must
	 * evaluate to 1, its references resolved in the file and then in the project. A file without a
	 * master token is active; one that can't be read is reported and inactive.
	 */
	public boolean checkMasterFlagRecursive(SDLModel sdlModel) {
		Vector<BaseToken> fileTokens;
		try {
			fileTokens = readTokens(sdlModel.getFilePath());
		} catch (ParserException e) {
			VeBLogger.getInstance().log(e.toString() + "\n");
			return false;
		}
		Vector<BaseToken> lookup = new Vector<BaseToken>(
				GlobalRegistry.getInstance().getAptioRepository(projectPath).getTokens());
		lookup.addAll(fileTokens);
		for (BaseToken token : fileTokens) {
			if (((Token) token).isMaster()) {
				String value = evaluate(SDLUtil.stripSpace(((Token) token).getValue()), token.getFlag(),
						new MutableInteger(REFERENCE_BUDGET), true, lookup);
				if (!ACTIVE.equals(SDLUtil.stripSpace(value)))
					return false;
			}
		}
		return true;
	}

	private String evaluate(String value, String flag, MutableInteger budget, boolean recursive,
			Vector<BaseToken> tokens) {
		if (!EXPRESSION.equals(flag))
			return value;
		Matcher matcher = REFERENCE.matcher(value);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String replacement = matcher.group();
			BaseToken token = findBaseToken(tokens, matcher.group(1));
			if (token == null) {
				VeBLogger.getInstance().log("Unknown token '" + matcher.group(1) + "' in \"" + value + "\"\n");
			} else if (budget.getValue() <= 0) {
				VeBLogger.getInstance().log("Token references nested too deeply (a cycle?) in \"" + value + "\"\n");
			} else {
				budget.setValue(budget.getValue() - 1);
				replacement = SDLUtil.stripSpace(((Token) token).getValue());
				if (recursive)
					replacement = evaluate(replacement, token.getFlag(), budget, true, tokens);
			}
			matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	/**
	 * The tokens of one SDL file in their order. The first error (a line that is not "Key = Value"
	 * in a block, a block without Name or Value, a block not closed by End, a missing file) ends the
	 * reading with a ParserException naming the file and the line.
	 */
	static Vector<BaseToken> readTokens(String sdlFile) throws ParserException {
		Vector<BaseToken> tokens = new Vector<BaseToken>();
		LinkedHashMap<String, String> block = null;
		int blockLine = 0;
		int lineNumber = 0;
		try (BufferedReader reader = new BufferedReader(new FileReader(sdlFile))) {
			String line;
			while ((line = reader.readLine()) != null) {
				lineNumber++;
				line = line.trim();
				if (block == null) {
					if (line.equals(BLOCK_START)) {
						block = new LinkedHashMap<String, String>();
						blockLine = lineNumber;
					}
				} else if (line.equals(BLOCK_END)) {
					tokens.add(createToken(block, sdlFile, blockLine));
					block = null;
				} else if (!line.isEmpty()) {
					Matcher matcher = LINE.matcher(line);
					if (!matcher.matches())
						throw error(sdlFile, lineNumber, "Expected 'Key = Value' or End, found \"" + line + "\"");
					block.put(matcher.group(1), unquote(matcher.group(2).trim()));
				}
			}
		} catch (IOException e) {
			throw error(sdlFile, 0, "Can't read the file: " + e.getMessage());
		}
		if (block != null)
			throw error(sdlFile, blockLine, "TOKEN is not closed by End");
		return tokens;
	}

	private static Token createToken(LinkedHashMap<String, String> block, String sdlFile, int blockLine)
			throws ParserException {
		String name = block.get("Name");
		String value = block.get("Value");
		if (name == null || name.isEmpty())
			throw error(sdlFile, blockLine, "TOKEN without Name");
		if (value == null)
			throw error(sdlFile, blockLine, "TOKEN '" + name + "' without Value");
		return new Token(name, block.get("TokenType"), value, MASTER_ON.equals(block.get("Master")));
	}

	private static String unquote(String value) {
		if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
			return value.substring(1, value.length() - 1);
		return value;
	}

	private static ParserException error(String sdlFile, int line, String message) {
		ParserException e = new ParserException();
		e.setFileName(sdlFile);
		e.setLineNumber(line);
		e.setErrorMessage(message);
		return e;
	}
}
