package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.operations.AddStringToStringfactoryOpertation;
import com.fennolio.veb.gse.ui.operations.TrueChainOperation;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringFactory;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringXMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.operations.ObjectUndoContext;

/**
 * String part of an element addition, used by AddElementAndStringAction: the strings that the
 * children (and their subtrees) name, in every language of sourceStringFactory, that the strings
 * of their page in the target lack. The page is the child or the nearest element above it with a
 * PageIdIndex.
 */
public class AddStringAction extends OperationAction {

    private XMLElementFactory targetElementFactory;

    private StringFactory sourceStringFactory;

    private List<XMLElement> children;

    public AddStringAction(ObjectUndoContext undoContext, XMLElementFactory targetElementFactory,
            StringFactory sourceStringFactory, List<XMLElement> children) {
        super("ADD String");
        this.undoContext = undoContext;
        this.targetElementFactory = targetElementFactory;
        this.sourceStringFactory = sourceStringFactory;
        this.children = children;
        operation = createOperation();
        super.refresher = targetElementFactory;
    }

    @Override
    public AbstractChainOperation createOperation() {
        AbstractChainOperation operation = new TrueChainOperation(getText());
        // Each string once per target, however many children name it
        Map<StringFactory, Set<String>> added = new HashMap<StringFactory, Set<String>>();
        for (XMLElement child : children) {
            StringFactory target = pageStringFactory(targetElementFactory, child);
            if (target == null || sourceStringFactory == null) {
                continue;
            }
            for (String id : child.getUsedStringIDs()) {
                for (String language : sourceStringFactory.getSupportedLanguages()) {
                    String value = sourceStringFactory.getStringByID(id, language);
                    if (value != null && !target.isStringXMLElementExist(id, language)
                            && added.computeIfAbsent(target, k -> new HashSet<String>())
                                    .add(language + ":" + StringFactory.stringIDToInteger(id))) {
                        StringXMLElement string = new StringXMLElement();
                        string.setAttribute(StringXMLElement.ATTRIBUTE_ID, id);
                        string.setAttribute(StringXMLElement.ATTRIBUTE_VALUE, value);
                        operation.chain(new AddStringToStringfactoryOpertation(getText(), target, language, string));
                    }
                }
            }
        }
        return operation;
    }

    /** The strings, in factory, of the page of element: itself or the nearest element above it with a PageIdIndex. */
    static StringFactory pageStringFactory(XMLElementFactory factory, XMLElement element) {
        XMLElement page = element;
        while (page != null && page.getAttribute("PageIdIndex") == null) {
            page = page.getParent();
        }
        return page == null ? null : factory.getStringFactory(page.getAttribute("PageIdIndex"), page);
    }
}
