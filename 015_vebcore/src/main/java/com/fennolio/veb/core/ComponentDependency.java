package com.fennolio.veb.core;

import java.io.*;
import java.util.*;

public class ComponentDependency {

	public ComponentDependency() {
		throw new UnsupportedOperationException();
	}

	public ComponentDependency(String p0, String p1, String p2, String p3, String p4, String p5) {
		throw new UnsupportedOperationException();
	}

	public static void evaluateLabelOffline(VeBComponent p0, ComponentDependency p1) {
		throw new UnsupportedOperationException();
	}

	public ComponentDependency getClone() {
		throw new UnsupportedOperationException();
	}

	public String getComponent() {
		throw new UnsupportedOperationException();
	}

	public String getComponentRefName() {
		throw new UnsupportedOperationException();
	}

	public int getDependencyType() {
		throw new UnsupportedOperationException();
	}

	public String getErrorMessage() {
		throw new UnsupportedOperationException();
	}

	public String getLabelName() {
		throw new UnsupportedOperationException();
	}

	public String getOperator() {
		throw new UnsupportedOperationException();
	}

	public String getUpdatedLabel() {
		throw new UnsupportedOperationException();
	}

	public String getUpdatedSourcePath() {
		throw new UnsupportedOperationException();
	}

	public void setComponent(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setComponentRefName(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setDependencyType(int p0) {
		throw new UnsupportedOperationException();
	}

	public void setErrorMessage(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setLabelName(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setOperator(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setUpdatedLabel(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setUpdatedSourcePath(String p0) {
		throw new UnsupportedOperationException();
	}

	public String toString() {
		throw new UnsupportedOperationException();
	}

	public boolean upadateComponentDependency(Vector<ComponentDependency> p0, Vector<ComponentDependency> p1) {
		throw new UnsupportedOperationException();
	}

	public static boolean validateLabel(String p0, VeBComponent p1, boolean p2) {
		throw new UnsupportedOperationException();
	}
}
