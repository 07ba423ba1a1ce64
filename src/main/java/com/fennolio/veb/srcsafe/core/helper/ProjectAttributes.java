/*
 * Plain data holder for a project's settings: source locations, board flavor, build, build-all,
 * clean and execute commands, build folder and log, library source path, ssDbPath, ssPrjPath,
 * ssLabel, ssRoot, project type, LDL folder and version. Every value is kept as a string exactly
 * as set, with no parsing, trimming or path normalization, and stays null until its setter is
 * called. projAttr holds a reference to another ProjectAttributes, so one set of attributes can
 * point to another.
 */
package com.fennolio.veb.srcsafe.core.helper;

public class ProjectAttributes 
{
	/**
	 * Unlike AddToSSRec.setSSWrkDir, none of these path setters appends a separator, so callers
	 * must join paths themselves.
	 */
	private String prjSourceBSP;
	private String prjSourceCSP;
	private String boardFlavor;
	private String build;
	private String buildAll;
	private String execute;
	private String buildDir;
	private String buildLog;
	private String libSrcPath;
	private String ssDbPath;
	private String ssPrjPath;
	private String ssLabel;
	private String prjSource;
	private String sourceRoot;
	private String ssRoot;
	private String prjType;
	private String projectLDLDir;
	private String cleanCmd;
	/**
	 * Kept as text; nothing here compares or parses it as a number.
	 */
	private String version;
	/**
	 * Stored by reference with no copy and null by default; it may even point back to this same
	 * object.
	 */
	private ProjectAttributes projAttr;
	
	public String getPrjSource() {
		return prjSource;
	}
	public void setPrjSource(String prjSource) {
		this.prjSource = prjSource;
	}
	public String getBoardFlavor() {
		return boardFlavor;
	}
	public void setBoardFlavor(String boardFlavor) {
		this.boardFlavor = boardFlavor;
	}
	public String getBuild() {
		return build;
	}
	public void setBuild(String build) {
		this.build = build;
	}
	public String getBuildAll() {
		return buildAll;
	}
	public void setBuildAll(String buildAll) {
		this.buildAll = buildAll;
	}
	public String getBuildDir() {
		return buildDir;
	}
	public void setBuildDir(String buildDir) {
		this.buildDir = buildDir;
	}
	public String getBuildLog() {
		return buildLog;
	}
	public void setBuildLog(String buildLog) {
		this.buildLog = buildLog;
	}
	public String getCleanCmd() {
		return cleanCmd;
	}
	public void setCleanCmd(String cleanCmd) {
		this.cleanCmd = cleanCmd;
	}
	public String getExecute() {
		return execute;
	}
	public void setExecute(String execute) {
		this.execute = execute;
	}
	public String getLibSrcPath() {
		return libSrcPath;
	}
	public void setLibSrcPath(String libSrcPath) {
		this.libSrcPath = libSrcPath;
	}
	public String getPrjSourceBSP() {
		return prjSourceBSP;
	}
	public void setPrjSourceBSP(String prjSourceBSP) {
		this.prjSourceBSP = prjSourceBSP;
	}
	public String getPrjSourceCSP() {
		return prjSourceCSP;
	}
	public void setPrjSourceCSP(String prjSourceCSP) {
		this.prjSourceCSP = prjSourceCSP;
	}
	public String getPrjType() {
		return prjType;
	}
	public void setPrjType(String prjType) {
		this.prjType = prjType;
	}
	public ProjectAttributes getProjAttr() {
		return projAttr;
	}
	public void setProjAttr(ProjectAttributes projAttr) {
		this.projAttr = projAttr;
	}
	public String getProjectLDLDir() {
		return projectLDLDir;
	}
	public void setProjectLDLDir(String projectLDLDir) {
		this.projectLDLDir = projectLDLDir;
	}
	public String getSourceRoot() {
		return sourceRoot;
	}
	public void setSourceRoot(String sourceRoot) {
		this.sourceRoot = sourceRoot;
	}
	public String getSsDbPath() {
		return ssDbPath;
	}
	public void setSsDbPath(String ssDbPath) {
		this.ssDbPath = ssDbPath;
	}
	public String getSsLabel() {
		return ssLabel;
	}
	public void setSsLabel(String ssLabel) {
		this.ssLabel = ssLabel;
	}
	public String getSsPrjPath() {
		return ssPrjPath;
	}
	public void setSsPrjPath(String ssPrjPath) {
		this.ssPrjPath = ssPrjPath;
	}
	public String getSsRoot() {
		return ssRoot;
	}
	public void setSsRoot(String ssRoot) {
		this.ssRoot = ssRoot;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
