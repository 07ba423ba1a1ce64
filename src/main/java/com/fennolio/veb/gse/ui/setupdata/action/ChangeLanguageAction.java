/*
 * Switches to another language through a ChangeLanguageOperation, and uses the given factory only
 * as the model to refresh.
 */
package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.ChangeLanguageOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import org.eclipse.core.commands.operations.ObjectUndoContext;

@SuppressWarnings("deprecation")
public class ChangeLanguageAction extends OperationAction {

    private String language;

    /**
     * remember new language
     * 
     * @param Language String
     */
    public ChangeLanguageAction(XMLElementFactory factory, String Language,
            ObjectUndoContext undoContext) {
        super("Change to " + Language);
        language = Language;
        this.undoContext = undoContext;
        // The tooltip repeats the label, for example "Change to de" for language "de".
        setToolTipText("Change to " + language);
        operation = createOperation();
        super.refresher = factory;
    }

    @Override
    public AbstractChainOperation createOperation() {
        // Unlike the other actions, the operation receives neither the getText() label nor a
        // factory, only the language.
        return new ChangeLanguageOperation(language);
    }

}
