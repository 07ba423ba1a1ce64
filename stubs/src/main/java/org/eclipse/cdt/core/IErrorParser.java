// Stands in for Eclipse CDT's org.eclipse.cdt.core.IErrorParser (CDT is served nowhere): the members VeB calls.
package org.eclipse.cdt.core;

/**
 * Parses one line of build output and reports what it finds to the manager.
 */
public interface IErrorParser {

	/**
	 * @return true when the line was recognised and handled
	 */
	boolean processLine(String line, ErrorParserManager eoParser);
}
