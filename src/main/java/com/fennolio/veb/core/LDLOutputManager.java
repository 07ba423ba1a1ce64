package com.fennolio.veb.core;

import com.fennolio.veb.core.base.BaseVeBProject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Writer of the SDL list (.ldl/.lsd) that ParseVeB exports: one SDL file per line, relative to the
 * project folder, each line ending in CRLF, in the order of the given list.
 */
public class LDLOutputManager {

	private BaseVeBProject vebProject;

	public LDLOutputManager(BaseVeBProject vebProject) {
		this.vebProject = vebProject;
	}

	/**
	 * Writes the bytes to the file, replacing it. False, with the reason on the console, when it
	 * cannot be written.
	 */
	public boolean createOutputFile(String fileName, byte[] data) {
		try (FileOutputStream outputStream = new FileOutputStream(fileName)) {
			outputStream.write(data);
			return true;
		} catch (IOException e) {
			System.out.println("Error: Unable to write " + fileName + ": " + e.getMessage());
			return false;
		}
	}

	/**
	 * The default SDL list: the project file with the extension .ldl, e.g. "C:\p\Board.ldl".
	 */
	public String getSDLRegName() {
		String name = vebProject.getFileName();
		if (name.lastIndexOf('.') != -1) {
			name = name.substring(0, name.lastIndexOf('.'));
		}
		return vebProject.getPath() + name + ".ldl";
	}

	/**
	 * The SDL list as bytes; empty for an empty list.
	 */
	public byte[] writeSDLRegistry(Vector<SDLModel> sdlFiles) {
		StringBuilder registry = new StringBuilder();
		String projectPath = CoreUtils.formatSlashInPath(vebProject.getPath());
		for (SDLModel sdlModel : sdlFiles) {
			String sdlFile = CoreUtils.formatSlashInPath(sdlModel.getFilePath());
			if (sdlFile.startsWith(projectPath)) {
				sdlFile = sdlFile.substring(projectPath.length());
			}
			registry.append(sdlFile).append("\r\n");
		}
		return registry.toString().getBytes();
	}
}
