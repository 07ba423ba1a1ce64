package com.fennolio.veb.core;

import java.util.Vector;

/**
 * One dependency expression of a component (the owner): the component it depends on (ref name),
 * an operator ("=", "&gt;=", "&lt;=" or none) and a label, e.g. "CpuLib &gt;= CpuLib_12". The
 * updated source path ("SS: &lt;db&gt;;&lt;path&gt;;") and label tell where the component can be
 * fetched from. The type is 54 (mandatory), 55 (optional) or 56 (incompatible). The error message
 * is filled by the dependency evaluation. Labels have the form &lt;module-name&gt;_&lt;module-version&gt;
 * (module name = CIF file name, version = one integer), optionally after "(INT)".
 * Equality is identity: the evaluation keeps dependencies in tables and vectors by instance.
 */
public class ComponentDependency {

	private static final int INCOMPATIBLE_DEPENDENCY = 56;
	private static final String INTERNAL_LABEL_PREFIX = "(INT)";
	/** The same rule LabelWizardDialog applies when it replaces the spaces of a label */
	private static final String ONE_OR_MORE_SPACE_OR_UNDERSCORE_PATTERN = "[\\s_]+";

	/** Ref name of the owner, the component that has this dependency */
	private String component = "";
	private String componentRefName = "";
	private String operator = "";
	private String labelName = "";
	private String updatedSourcePath = "";
	private String updatedLabel = "";
	private String errorMessage = "";
	private int dependencyType = 0;

	public ComponentDependency() {
	}

	public ComponentDependency(String componentRefName, String operator, String labelName, String updatedSourcePath,
			String updatedLabel, String component) {
		this.componentRefName = componentRefName;
		this.operator = operator;
		this.labelName = labelName;
		this.updatedSourcePath = updatedSourcePath;
		this.updatedLabel = updatedLabel;
		this.component = component;
	}

	public ComponentDependency getClone() {
		ComponentDependency clone = new ComponentDependency(componentRefName, operator, labelName, updatedSourcePath,
				updatedLabel, component);
		clone.errorMessage = errorMessage;
		clone.dependencyType = dependencyType;
		return clone;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getComponentRefName() {
		return componentRefName;
	}

	public void setComponentRefName(String componentRefName) {
		this.componentRefName = componentRefName;
	}

	public int getDependencyType() {
		return dependencyType;
	}

	public void setDependencyType(int dependencyType) {
		this.dependencyType = dependencyType;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getUpdatedLabel() {
		return updatedLabel;
	}

	public void setUpdatedLabel(String updatedLabel) {
		this.updatedLabel = updatedLabel;
	}

	public String getUpdatedSourcePath() {
		return updatedSourcePath;
	}

	public void setUpdatedSourcePath(String updatedSourcePath) {
		this.updatedSourcePath = updatedSourcePath;
	}

	/**
	 * The dependency expression as the user sees it in the error messages, "CpuLib &gt;= CpuLib_12",
	 * or only the ref name when there is no operator.
	 */
	@Override
	public String toString() {
		if (operator == null || operator.isEmpty()) {
			return componentRefName;
		}
		return componentRefName + " " + operator + " " + labelName;
	}

	/**
	 * Brings the dependencies of a component in line with the new ones (read from the component
	 * guide): an expression of the same ref name (any case) takes the new operator, label and
	 * source path, a new ref name is added (with the type of the list's
	 * expressions, when it has any), and a ref name that the new
	 * list no longer has is removed. The order becomes that of the new list.
	 *
	 * @return true when the component's list changed, so the component must be saved
	 */
	public boolean upadateComponentDependency(Vector<ComponentDependency> compDependencies,
			Vector<ComponentDependency> newDependencies) {
		boolean isChanged = false;
		Vector<ComponentDependency> updatedDependencies = new Vector<ComponentDependency>();
		for (ComponentDependency newDependency : newDependencies) {
			ComponentDependency compDependency = null;
			for (ComponentDependency existing : compDependencies) {
				if (existing.getComponentRefName().equalsIgnoreCase(newDependency.getComponentRefName())) {
					compDependency = existing;
					break;
				}
			}
			if (compDependency == null) {
				compDependency = newDependency;
				// The new expressions carry no type, so they take the one of the list they join.
				if (!compDependencies.isEmpty()) {
					compDependency.setDependencyType(compDependencies.get(0).getDependencyType());
				}
				isChanged = true;
			} else if (!compDependency.getOperator().equals(newDependency.getOperator())
					|| !compDependency.getLabelName().equalsIgnoreCase(newDependency.getLabelName())
					|| !compDependency.getUpdatedSourcePath().equals(newDependency.getUpdatedSourcePath())) {
				compDependency.setOperator(newDependency.getOperator());
				compDependency.setLabelName(newDependency.getLabelName());
				compDependency.setUpdatedSourcePath(newDependency.getUpdatedSourcePath());
				isChanged = true;
			}
			if (!updatedDependencies.contains(compDependency)) {
				updatedDependencies.add(compDependency);
			}
		}
		if (updatedDependencies.size() != compDependencies.size()) {
			isChanged = true;
		}
		if (isChanged) {
			compDependencies.clear();
			compDependencies.addAll(updatedDependencies);
		}
		return isChanged;
	}

	/**
	 * Checks the label form &lt;module-name&gt;_&lt;module-version&gt;: the module name is the
	 * component's CIF file name without ".cif" (any case), the version one integer; "(INT)" may
	 * come first. With isReplace the spaces of the label were replaced by underscores, so the
	 * module name is compared the same way ("My Module.cif" accepts "My_Module_3").
	 */
	public static boolean validateLabel(String labelName, VeBComponent vebComponent, boolean isReplace) {
		String label = labelName.trim();
		if (label.toUpperCase().startsWith(INTERNAL_LABEL_PREFIX)) {
			label = label.substring(INTERNAL_LABEL_PREFIX.length());
		}
		String moduleName = vebComponent.getFileName();
		if (moduleName.toLowerCase().endsWith(".cif")) {
			moduleName = moduleName.substring(0, moduleName.length() - ".cif".length());
		}
		if (isReplace) {
			moduleName = moduleName.replaceAll(ONE_OR_MORE_SPACE_OR_UNDERSCORE_PATTERN, "_");
		}
		int index = label.lastIndexOf('_');
		return index > 0 && label.substring(0, index).equalsIgnoreCase(moduleName)
				&& label.substring(index + 1).matches("\\d+");
	}

	/**
	 * Evaluates the label condition of a dependency without source control, by the versions that
	 * the labels carry (&lt;module-name&gt;_&lt;version&gt;): the label of the component found in
	 * the project against the label of the expression. Errors are appended to the dependency's
	 * message and the dependency is added to the project's dependency errors under the owner.
	 * The dependency component must be in the project and the operator set.
	 */
	public static void evaluateLabelOffline(VeBComponent vebComponent, ComponentDependency compDep) {
		String refName = compDep.getComponentRefName();
		String dependencyLabel = compDep.getLabelName();
		String operator = compDep.getOperator();
		String dependencyExp = compDep.toString();
		String errorMsg = compDep.getErrorMessage();
		VeBProject vebProject = vebComponent.getVebProject();
		VeBComponent dependencyComponent = vebProject.findComponent(refName);
		String curLabel = dependencyComponent.getSSLabel();
		Long curRevision = null;
		Long dependencyRevision = null;

		if (validateLabel(curLabel, dependencyComponent, false)) {
			curRevision = Long.valueOf(curLabel.substring(curLabel.lastIndexOf('_') + 1));
		} else {
			errorMsg += refName + " component label " + curLabel + " is not Valid.\n";
		}
		if (validateLabel(dependencyLabel, dependencyComponent, false)) {
			dependencyRevision = Long.valueOf(dependencyLabel.substring(dependencyLabel.lastIndexOf('_') + 1));
		} else {
			errorMsg += dependencyExp + " : Dependency Expression Label " + dependencyLabel + " is inValid.\n";
		}
		// Equal versions give an error only for an incompatible dependency.
		if (curRevision != null && dependencyRevision != null) {
			if (compDep.getDependencyType() != INCOMPATIBLE_DEPENDENCY) {
				if ((operator.equals(">=") && curRevision < dependencyRevision)
						|| (operator.equals("<=") && curRevision > dependencyRevision)) {
					String message = operator.equals(">=") ? "since" : "until";
					errorMsg += dependencyExp + " : " + refName + " label should be " + dependencyLabel + " or "
							+ "all versions of the component " + message + " label " + dependencyLabel + ".\n";
				} else if (operator.equals("=") && !curRevision.equals(dependencyRevision)) {
					errorMsg += dependencyExp + " : " + refName + " label should be " + dependencyLabel + ".\n";
				}
			} else {
				if ((operator.equals(">=") && curRevision >= dependencyRevision)
						|| (operator.equals("<=") && curRevision <= dependencyRevision)) {
					String message = operator.equals(">=") ? "until" : "since";
					errorMsg += dependencyExp + " : " + refName + " label should not be " + dependencyLabel + " and "
							+ "all versions of the component " + message + " label " + dependencyLabel + ".\n";
				} else if (operator.equals("=") && curRevision.equals(dependencyRevision)) {
					errorMsg += dependencyExp + " : " + refName + " label should not be " + dependencyLabel + ".\n";
				}
			}
		}

		if (!errorMsg.isEmpty()) {
			vebProject.addDependencyError(vebComponent.getRefName(), compDep);
			compDep.setErrorMessage(errorMsg);
		}
	}
}
