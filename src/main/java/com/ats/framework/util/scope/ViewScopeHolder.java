package com.ats.framework.util.scope;

import java.util.Map;

/**
 * Em vez de tentar manter um mapa estático como forma de controle de qual conjunto de valores deve ser recuperado através do <code>@ViewScope</code> atual, foi adotada a utilização desta
 * classe teve como objetivo isolar na camada de mais alto nível (<code>ViewScopeHolderImpl</code>) a responsabilidade pelo controle de qual escopo da página está sendo referenciado.
 * 
 */
public interface ViewScopeHolder
{
    /**
     * Returns the live map for the given type in the current page. Callers read and write beans
     * directly in it.
     */
    Map<String, Object> getEscopo(String tipo);

}
