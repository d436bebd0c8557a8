package com.ats.framework.view.helper;

/**
 * Per-page access checks for the logged-in user. They return primitive boolean, so an answer is
 * always present. PermissaoManutencaoHelper returns Boolean, which can be null.
 */
public interface AcessoHelper
{
    
    /**
     * Verifica se o usuario logado tem acesso a funcionalidade de consulta nesta pagina
     * @return <code>true</code> se o usuario tem acesso
     */
    boolean getPodeConsultar();
    
    /**
     * Verifica se o usuario logado tem acesso a funcionalidade de inclusao de registros nesta pagina
     * @return <code>true</code> se o usuario tem acesso
     */
    boolean getPodeIncluir();
    
    /**
     * Verifica se o usuario logado tem acesso a funcionalidade de alteracao de registros nesta pagina
     * @return <code>true</code> se o usuario tem acesso
     */
    boolean getPodeAlterar();
    
    /**
     * Verifica se o usuario logado tem acesso a funcionalidade de exclusao de registros nesta pagina
     * @return <code>true</code> se o usuario tem acesso
     */
    boolean getPodeExcluir();
}
