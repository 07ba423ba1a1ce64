package com.fennolio.veb.gse.ui.setupdata.action;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;

/**
 * Description: an action that provides a chain operation.<br>
 * 
 */
public interface IOperationAction
{

    /**
     * The chain operation of this action. The chain operation can include several other
     * operations.
     *
     * @return the chain operation
     */
    AbstractChainOperation getOperation();

}
