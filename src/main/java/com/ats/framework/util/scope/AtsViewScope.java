package com.ats.framework.util.scope;

import java.util.Map;

/**
 * Implementação de um escopo alterado para suportar vários acessos simultâneos a uma mesma página.
 * 
 * <p>Ao contrário do <code>@ViewScope</code> padrão, o <code>@AtsViewScope</code> suporta que múltiplas janelas utilizem diferentes valores, preservando a variável correspondente
 * à página acessada. Sendo assim, quando uma nova página é exibida, uma variável que é carregada é atualizada para o valor especifico da nova página.</p>
 * 
 * <p>Como o acesso aos valores é sempre efetuado diretamente para o controler, será garantido que o valor requisitado será sempre o correto.</p>
 * 
 */
public class AtsViewScope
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
        // Uses the "view" map of the current conversation. The holder replaces it when the view id
        // changes, so beans from one page are not served to another.
        return getViewScopeHolder().getEscopo("view");
    }

}
