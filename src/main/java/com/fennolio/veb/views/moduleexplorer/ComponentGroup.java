package com.fennolio.veb.views.moduleexplorer;

import org.eclipse.core.resources.IProject;

/**
 * A group node of the Module Explorer under a project: "Components", "Libraries" or
 * "LibraryClasses". Nodes built anew for a reveal path equal the ones in the tree, because two
 * groups with the same name and project are equal.
 */
public class ComponentGroup {

	private final String name;
	private final IProject project;

	public ComponentGroup(String name, IProject project) {
		this.name = name;
		this.project = project;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ComponentGroup))
			return false;
		ComponentGroup group = (ComponentGroup) other;
		return name.equals(group.name) && (project == null ? group.project == null : project.equals(group.project));
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	/**
	 * BuildListener recognises a group by "ComponentGroup" in this text.
	 */
	@Override
	public String toString() {
		return "ComponentGroup:" + name;
	}
}
