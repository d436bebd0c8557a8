/*
 * Declares a form bean driven by a string mode. It has six String-returning actions, eight Boolean
 * enabled flags and a pesquisou flag, and inherits the dialog confirm/cancel members from
 * DialogoBean.
 */
package com.ats.framework.view.bean;

public interface CadastroBean extends DialogoBean {

    /**
     * These constants are the only mode values declared, but setModo accepts any String, so
     * nothing in the type limits the mode to this set.
     */
    public final static String MODO_NEUTRO = "";
    public final static String MODO_CONSULTA = "consulta";
    public final static String MODO_PESQUISA = "pesquisa";
    public final static String MODO_INCLUSAO = "inclusao";
    public final static String MODO_ALTERACAO = "alteracao";
    public final static String MODO_EXCLUSAO = "exclusao";
    public final static String MODO_LISTAGEM = "listagem";

    public String getModo();

    public void setModo(String modo);

    /**
     * The Boolean wrapper lets an implementation return null as well as true or false, so callers
     * should not unbox it blindly.
     */
    public Boolean getPesquisou();

    public void setPesquisou(Boolean pesquisou);

    public Boolean getConsultarEnabled();

    public Boolean getPesquisarEnabled();

    public Boolean getIncluirEnabled();

    public Boolean getAlterarEnabled();

    public Boolean getExcluirEnabled();

    public Boolean getListarEnabled();

    public Boolean getChaveEnabled();

    public Boolean getDadosEnabled();

    public String consultar();

    public String pesquisar();

    public String incluir();

    public String alterar();

    public String excluir();

    public String listar();

}
