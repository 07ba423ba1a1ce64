package com.fennolio.veb.ui;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

import com.fennolio.veb.build.ui.BuildListener;
import com.fennolio.veb.srcsafe.core.VeBSSActionManager;
import com.fennolio.veb.ui.actions.OpenProjectAction;

/**
 * VeBActionBarAdvisor - fills VeB's menus: File, Project (with its Source Control and Project
 * Management submenus), Build, Tools and Help. The Build and Help actions come from
 * VeBActionFactory and are registered with the VeBActionManager, where the build code looks them
 * up by id; the Project actions come from VeBSSActionManager.
 */
public class VeBActionBarAdvisor extends ActionBarAdvisor {

	public static final String PROJECT_MENU_ID = "com.fennolio.veb.ui.menu.project";
	public static final String SOURCE_CONTROL_MENU_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol";
	public static final String PROJECT_MGMT_MENU_ID = "com.fennolio.veb.ui.menu.project.projectmgmt";
	public static final String BUILD_MENU_ID = "com.fennolio.veb.ui.menu.build";
	public static final String TOOLS_MENU_ID = "com.fennolio.veb.ui.menu.tools";

	public VeBActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	protected void makeActions(IWorkbenchWindow window) {
		register(ActionFactory.QUIT.create(window));
		register(ActionFactory.ABOUT.create(window));
		// Copy, Cut, Paste and Delete keys reach the global handlers the parts set
		register(ActionFactory.COPY.create(window));
		register(ActionFactory.CUT.create(window));
		register(ActionFactory.PASTE.create(window));
		register(ActionFactory.DELETE.create(window));
	}

	protected void fillMenuBar(IMenuManager menuBar) {
		IWorkbenchWindow window = getActionBarConfigurer().getWindowConfigurer().getWindow();
		// No project is open when the window opens: the project and build actions start disabled
		boolean enabled = VeBPluginActivator.getDefault().getActiveProject() != null;

		MenuManager fileMenu = new MenuManager("&File", IWorkbenchActionConstants.M_FILE);
		fileMenu.add(new OpenProjectAction(window));
		add(fileMenu, VeBActionFactory.CLOSE_PROJECT, window, enabled);
		fileMenu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		fileMenu.add(new Separator());
		fileMenu.add(getAction(ActionFactory.QUIT.getId()));
		menuBar.add(fileMenu);

		MenuManager projectMenu = new MenuManager("&Project", PROJECT_MENU_ID);
		VeBSSActionManager ssActionManager = VeBSSActionManager.getDefault();
		ssActionManager.createProjectMenuActions(projectMenu, window, enabled);
		MenuManager srcCtrlMenu = new MenuManager("&Source Control", SOURCE_CONTROL_MENU_ID);
		ssActionManager.createSSMenuActions(srcCtrlMenu, window, enabled);
		projectMenu.add(srcCtrlMenu);
		MenuManager prjMgmtMenu = new MenuManager("Project &Management", PROJECT_MGMT_MENU_ID);
		ssActionManager.createProjMgmtMenuActions(prjMgmtMenu, window, enabled);
		projectMenu.add(prjMgmtMenu);
		projectMenu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		menuBar.add(projectMenu);

		MenuManager buildMenu = new MenuManager("&Build", BUILD_MENU_ID);
		add(buildMenu, VeBActionFactory.BUILD, window, enabled);
		add(buildMenu, VeBActionFactory.REBUILD_ALL, window, enabled);
		add(buildMenu, VeBActionFactory.CLEAN, window, enabled);
		buildMenu.add(new Separator());
		add(buildMenu, VeBActionFactory.RUN, window, enabled);
		add(buildMenu, VeBActionFactory.STOP, window, false);
		buildMenu.add(new Separator());
		add(buildMenu, VeBActionFactory.HELP_BUILDER, window, false);
		add(buildMenu, VeBActionFactory.NEXT_ERROR, window, false);
		buildMenu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		buildMenu.addMenuListener(new BuildListener());
		menuBar.add(buildMenu);

		MenuManager toolsMenu = new MenuManager("&Tools", TOOLS_MENU_ID);
		add(toolsMenu, VeBActionFactory.CHECK_TOOLS_LABEL, window, true);
		toolsMenu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		menuBar.add(toolsMenu);

		MenuManager helpMenu = new MenuManager("&Help", IWorkbenchActionConstants.M_HELP);
		add(helpMenu, VeBActionFactory.CHECK_FOR_UPDATES, window, true);
		add(helpMenu, VeBActionFactory.INSTALLED_ITEMS, window, true);
		helpMenu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		helpMenu.add(getAction(ActionFactory.ABOUT.getId()));
		menuBar.add(helpMenu);
	}

	/** Creates the action, registers it where the build code finds it by id, and adds it to the menu. */
	private void add(MenuManager menu, VeBActionFactory factory, IWorkbenchWindow window, boolean enabled) {
		IVeBWorkbenchAction action = factory.create(window);
		action.setEnabled(enabled);
		VeBPluginActivator.getDefault().getVeBActionManager().addAction(action);
		register(action);
		menu.add(action);
	}
}
