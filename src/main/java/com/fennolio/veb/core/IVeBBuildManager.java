package com.fennolio.veb.core;

/**
 * The build manager of the IDE (VeBBuildManager). Nothing calls it through this type.
 */
public interface IVeBBuildManager {

}
