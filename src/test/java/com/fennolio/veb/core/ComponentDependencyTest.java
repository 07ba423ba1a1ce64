/*
 * Tests ComponentDependency in three ways: merging a dependency list with a component guide's
 * list, checking label form, and evaluateLabelOffline against the labels of the project's
 * components. The helpers build dependencies with a given type. They also build components that,
 * when a project is given, are linked to it and added to it, so evaluations can find them by ref
 * name. Failures are written on each dependency and in the project's dependency-error map, keyed
 * by the dependent component.
 */
package com.fennolio.veb.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class ComponentDependencyTest {

	/**
	 * The constructor takes no type, so setDependencyType sets it afterwards.
	 */
	private static ComponentDependency dependency(String ref, String operator, String label, int type) {
		ComponentDependency dependency = new ComponentDependency(ref, operator, label, "", "", "Board");
		dependency.setDependencyType(type);
		return dependency;
	}

	/**
	 * The file name becomes refName + ".cif". With a null project, the component stands alone, as
	 * validateLabel needs.
	 */
	private static VeBComponent component(String refName, String label, VeBProject project) {
		VeBComponent component = new VeBComponent();
		component.setRefName(refName);
		component.setFileName(refName + ".cif");
		component.setSSLabel(label);
		if (project != null) {
			component.setVebProject(project);
			project.addComponent(component);
		}
		return component;
	}

	@Test
	void updateFromComponentGuideFollowsTheNewList() {
		ComponentDependency a = dependency("CpuLib", ">=", "CpuLib_1", 54);
		ComponentDependency b = dependency("Chipset", "=", "Chipset_2", 54);
		Vector<ComponentDependency> current = new Vector<ComponentDependency>(Arrays.asList(a, b));
		// The guide gives no type; the same ref name in another case is the same dependency.
		Vector<ComponentDependency> guide = new Vector<ComponentDependency>(Arrays.asList(
				new ComponentDependency("cpulib", ">=", "CpuLib_3", "SS: db;Cpu;", "", "Board"),
				new ComponentDependency("Tools", "=", "Tools_1", "SS: db;Tools;", "", "Board")));

		// a is updated in place with the guide's label and source path, since "cpulib" matches
		// "CpuLib". Chipset, absent from the guide, is dropped, and Tools is appended. The call
		// returns true because something changed.
		assertTrue(new ComponentDependency().upadateComponentDependency(current, guide));
		assertEquals(2, current.size());
		assertSame(a, current.get(0));
		assertEquals("CpuLib >= CpuLib_3", a.toString());
		assertEquals("SS: db;Cpu;", a.getUpdatedSourcePath());
		assertEquals("Tools", current.get(1).getComponentRefName());
		assertEquals(54, current.get(1).getDependencyType());
		// Nothing new: no change, so the component is not saved again.
		assertFalse(new ComponentDependency().upadateComponentDependency(current, guide));
	}

	@Test
	void labelFormIsModuleNameUnderscoreVersion() {
		VeBComponent cpu = component("CpuLib", "", null);
		// The label must be the ref name, an underscore and a whole number. The "(INT)" prefix and
		// a different letter case are accepted. "1.2", another name, or a missing number fail.
		assertTrue(ComponentDependency.validateLabel("CpuLib_12", cpu, false));
		assertTrue(ComponentDependency.validateLabel("(INT)cpulib_3", cpu, false));
		assertFalse(ComponentDependency.validateLabel("CpuLib_1.2", cpu, false));
		assertFalse(ComponentDependency.validateLabel("Chipset_3", cpu, false));
		assertFalse(ComponentDependency.validateLabel("CpuLib", cpu, false));
		// Spaces replaced by underscores in the label count only when the dialog replaced them.
		VeBComponent spaced = component("My Module", "", null);
		// With the flag true, the space in "My Module" matches the underscore.
		assertTrue(ComponentDependency.validateLabel("My_Module_3", spaced, true));
		assertFalse(ComponentDependency.validateLabel("My_Module_3", spaced, false));
	}

	@Test
	void offlineEvaluationComparesLabelVersions() {
		VeBProject project = new VeBProject();
		project.initializeDependencyMaps();
		// The project's CpuLib is at version 7. ">= CpuLib_5" holds because 7 ≥ 5, and ">=
		// CpuLib_9" fails because 7 < 9. Type 56 reports CpuLib_5 as a label the component should
		// not have. "Cpu-9" lacks the Name_N form, so it is invalid.
		VeBComponent board = component("Board", "Board_1", project);
		component("CpuLib", "CpuLib_7", project);

		ComponentDependency satisfied = dependency("CpuLib", ">=", "CpuLib_5", 54);
		ComponentDependency tooOld = dependency("CpuLib", ">=", "CpuLib_9", 54);
		ComponentDependency incompatible = dependency("CpuLib", ">=", "CpuLib_5", 56);
		ComponentDependency badLabel = dependency("CpuLib", "<=", "Cpu-9", 54);
		ComponentDependency.evaluateLabelOffline(board, satisfied);
		ComponentDependency.evaluateLabelOffline(board, tooOld);
		ComponentDependency.evaluateLabelOffline(board, incompatible);
		ComponentDependency.evaluateLabelOffline(board, badLabel);

		assertEquals("", satisfied.getErrorMessage());
		assertEquals("CpuLib >= CpuLib_9 : CpuLib label should be CpuLib_9 or all versions of the component since label CpuLib_9.\n",
				tooOld.getErrorMessage());
		assertTrue(incompatible.getErrorMessage().contains("CpuLib label should not be CpuLib_5"));
		assertEquals("CpuLib <= Cpu-9 : Dependency Expression Label Cpu-9 is inValid.\n", badLabel.getErrorMessage());
		// Failures gather under Board in evaluation order and leave out the satisfied dependency.
		// Nothing is recorded under CpuLib.
		assertEquals(Arrays.asList(tooOld, incompatible, badLabel), project.getDependencyError().get("Board"));
		assertNull(project.getDependencyError().get("CpuLib"));
	}

	@Test
	void anIncompatibleDependencyOnTheVersionInTheProjectIsReported() {
		VeBProject project = new VeBProject();
		project.initializeDependencyMaps();
		VeBComponent board = component("Board", "Board_1", project);
		// The project's label carries the "(INT)" prefix, yet version 7 is still read from it, so
		// type 56 on CpuLib_7 is reported.
		component("CpuLib", "(INT)CpuLib_7", project);

		ComponentDependency incompatible = dependency("CpuLib", ">=", "CpuLib_7", 56);
		ComponentDependency.evaluateLabelOffline(board, incompatible);

		assertTrue(incompatible.getErrorMessage().contains("CpuLib label should not be CpuLib_7"));
	}
}
