package com.ats.framework.util.scope;

import java.util.Map;

/**
 * Implementação de um escopo com um ciclo de vida menor que uma view. Pode ser utilizado para representar os valores de um componente de pop-up.
 * 
 * 
 */
public class AtsSubViewScope
    extends AbstractViewScope
{

    /*############################################################
     *############################################################
     **                                                         **
     **    AUXILIARES                                           **
     **                                                         **
     *############################################################
     *############################################################*/

    @Override
    protected Map<String, Object> getEscopo()
    {
        // Uses its own "subView" map, separate from "view". Pop-up beans are kept apart from page
        // beans and are also replaced when the page changes.
        return getViewScopeHolder().getEscopo("subView");
    }

}
