/*
 * Builds a small tools folder and checks the CSV report that CheckForToolsLableAction writes for
 * it. The folder holds a file one level down, a file that only one label lists and a file that no
 * label lists. The test parses an inline label XML with ParseToolInfo, then lists the files,
 * labels them and writes the report, in that order. Checksums come from the action itself so the
 * XML can match the real files, and the report rows are compared as a set, since their order isn't
 * asserted.
 */
package com.fennolio.veb.toolmap.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CheckForToolsLableActionTest {

	@Test
	void reportGivesEachToolFileTheMostCommonOfItsLabels(@TempDir Path dir) throws Exception {
		Path tools = dir.resolve("tools");
		Files.createDirectories(tools.resolve("bin"));
		Files.writeString(tools.resolve("bin/make.exe"), "make 3.0\n");
		Files.writeString(tools.resolve("iasl.exe"), "iasl, unchanged since 2.5\n");
		Files.writeString(tools.resolve("unknown.bin"), "not listed\n");
		CheckForToolsLableAction action = new CheckForToolsLableAction(null);
		// Checksums of the files as written, so the labels below can list matching values.
		String make = action.getMD5Checksum(tools.resolve("bin/make.exe").toString());
		String iasl = action.getMD5Checksum(tools.resolve("iasl.exe").toString());
		// iasl.exe is listed in TOOLS_25 only, so TOOLS_30 (which has no iasl.exe) is a label of it too
		String xml = "<Labels>"
				+ "<Label Name=\"TOOLS_25\"><Tool Name=\"make.exe\" MD5=\"0123456789abcdef0123456789abcdef\"/><Tool Name=\"iasl.exe\" MD5=\"" + iasl + "\"/></Label>"
				+ "<Label Name=\"TOOLS_30\"><Tool Name=\"make.exe\" MD5=\"" + make + "\"/></Label>"
				+ "</Labels>";
		// A LinkedHashMap keeps its entries in the order they are put in.
		HashMap<String, HashMap<String, ToolInfo>> toolInfoList = new LinkedHashMap<String, HashMap<String, ToolInfo>>();
		new ParseToolInfo().parseToolInfoFile(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), toolInfoList);
		Vector<ToolInfo> localList = new Vector<ToolInfo>();
		// Walks into bin as well, so make.exe is found one level down.
		action.listFileRecursive(tools.toString(), localList, "");
		// make.exe matches only TOOLS_30, because TOOLS_25 lists a different MD5 for it; both
		// tools are expected to end up with TOOLS_30.
		action.setlabelForTools(localList, toolInfoList);
		File report = dir.resolve("Tool_Report.csv").toFile();
		action.createFile(localList, report.getPath());

		List<String> lines = Files.readAllLines(report.toPath());
		// The first line is the header; the rows follow it.
		assertEquals("Tools Name,MD5 Signature,Tools Label", lines.get(0));
		// unknown.bin appears in no label, so its label column reads non-determined.
		assertEquals(Set.of("make.exe," + make + ",TOOLS_30", "iasl.exe," + iasl + ",TOOLS_30",
				"unknown.bin," + action.getMD5Checksum(tools.resolve("unknown.bin").toString()) + ",non-determined"),
				new TreeSet<String>(lines.subList(1, lines.size())));
	}
}
