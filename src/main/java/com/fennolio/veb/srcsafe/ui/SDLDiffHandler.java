package com.fennolio.veb.srcsafe.ui;

import com.fennolio.aptio.tools.amisdl.core.SDLComparator;
import com.fennolio.aptio.tools.amisdl.objects.BaseToken;
import com.fennolio.aptio.tools.amisdl.objects.Token;

import java.util.HashMap;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Command com.fennolio.veb.sdldiff.command, run after Update by Label and Get Latest: shows the SDL
 * tokens that the update added, removed or changed, comparing SDLComparator's old and new lists
 * by token name.
 */
public class SDLDiffHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) {
		HashMap<String, String> oldTokens = values(SDLComparator.getOldSdlList());
		HashMap<String, String> newTokens = values(SDLComparator.getNewSdlList());
		StringBuffer text = new StringBuffer();
		for (BaseToken token : SDLComparator.getNewSdlList()) {
			String name = token.getName();
			if (!oldTokens.containsKey(name))
				text.append("Added   " + name + " = " + newTokens.get(name) + "\n");
			else if (!String.valueOf(oldTokens.get(name)).equals(String.valueOf(newTokens.get(name))))
				text.append("Changed " + name + ": " + oldTokens.get(name) + " -> " + newTokens.get(name) + "\n");
			// A token listed again (from another SDL file) is reported once.
			oldTokens.put(name, newTokens.get(name));
		}
		for (BaseToken token : SDLComparator.getOldSdlList()) {
			if (!newTokens.containsKey(token.getName())) {
				text.append("Removed " + token.getName() + "\n");
				newTokens.put(token.getName(), null);
			}
		}
		MessageDialog.openInformation(Display.getDefault().getActiveShell(), "SDL Token Differences",
				text.length() == 0 ? "No SDL token was added, removed or changed." : text.toString());
		return null;
	}

	/** Token name to value (null for a token without one); a later token of the same name wins. */
	private static HashMap<String, String> values(Iterable<BaseToken> tokens) {
		HashMap<String, String> values = new HashMap<String, String>();
		for (BaseToken token : tokens)
			values.put(token.getName(), token instanceof Token ? ((Token) token).getValue() : null);
		return values;
	}
}
