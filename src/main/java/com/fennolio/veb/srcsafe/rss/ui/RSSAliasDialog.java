package com.fennolio.veb.srcsafe.rss.ui;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.rss.core.RSSCommander;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for creating Aliases for RSS DBs: the legacy dialog, with the aliases fetched from the
 * RSS server and stored as "RSS:<server>"
 */
public class RSSAliasDialog extends com.fennolio.veb.srcsafe.legacysc.ui.RSSAliasDialog {

	public RSSAliasDialog(Shell parentShell, String preFix) {
		super(parentShell, preFix);
	}

	@Override
	protected List<String> getAliasesFromServer(String server, String userName, String password){
		RSSCommander commanderObj = new RSSCommander("RSS", "");
		List<String> aliasesList = commanderObj.getAliasesFromServer(server, userName, password);
		commanderObj.closeDB();
		if (aliasesList.isEmpty())
			VeBLogger.getInstance().log(new StringBuilder("\n").append(commanderObj.getLastErrorMessage()).toString());
		return aliasesList;
	}

	@Override
	protected String getAliasPrefix(){
		return "RSS";
	}
}
