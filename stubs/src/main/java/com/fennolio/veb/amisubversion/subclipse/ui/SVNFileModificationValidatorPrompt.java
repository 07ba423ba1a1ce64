// Stands in for Subclipse UI's SVNFileModificationValidatorPrompt (served nowhere): the provider only keeps it.
package com.fennolio.veb.amisubversion.subclipse.ui;

public class SVNFileModificationValidatorPrompt {
}
