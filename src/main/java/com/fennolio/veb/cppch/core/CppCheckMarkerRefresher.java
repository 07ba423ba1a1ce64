/*
 * Declares two refresh operations, one with no arguments and one taking a set of workspace
 * resources.
 */
package com.fennolio.veb.cppch.core;

import java.util.Set;

import org.eclipse.core.resources.IResource;

public interface CppCheckMarkerRefresher {
    void refresh();

    void refresh(Set<IResource> resources);
}
