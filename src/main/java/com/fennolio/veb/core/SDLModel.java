package com.fennolio.veb.core;

/**
 * One SDL file of the project, as listed in the SDL registry (.ldl) that ParseVeB writes.
 */
public class SDLModel {

	/** Full path of the SDL file */
	private String filePath;

	public SDLModel(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}
}
