/*
 * Value object for one suppression, identified by file, problem identifier and line, all fixed at
 * construction, with equality and hashing over those three fields.
 */
package com.fennolio.veb.cppch.core;

/*************************************************************************************************************************
 * 
 * Suppression data structure This class will retain all data related to suppressions.
 * 
 ************************************************************************************************************************/
public class SuppressionInfo {

    private final String file;
    private final String problemId;
    private final int line;

    public SuppressionInfo(String file, String problemId, int line) {
        this.file = file;
        this.problemId = problemId;
        this.line = line;
    }

    public String getFile() {
        return file;
    }

    public String getProblemId() {
        return problemId;
    }

    public int getLine() {
        return line;
    }

    /**
     * The instanceof test also rejects null before the identity check. Otherwise two instances
     * match only when file and problemId are non-null and equal and the lines agree, so distinct
     * instances with a null file or problemId never compare equal.
     */
    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof SuppressionInfo)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (file == null || ((SuppressionInfo) obj).file == null) {
            return false;
        }
        if (!file.equals(((SuppressionInfo) obj).file))
            return false;

        if (problemId == null)
            return false;

        else if (!problemId.equals(((SuppressionInfo) obj).problemId))
            return false;

        if (line != ((SuppressionInfo) obj).line)
            return false;

        return true;
    }

    /**
     * Adds the line to the hashes of the non-null strings, with int overflow wrapping; equal
     * instances agree on all three fields, so they always hash alike, as list and set lookups
     * require.
     */
    @Override
    public int hashCode() {
        int hash = 0;

        hash = line;
        if (file != null)
            hash += file.hashCode();
        if (problemId != null)
            hash += problemId.hashCode();

        return hash;
    }
}
