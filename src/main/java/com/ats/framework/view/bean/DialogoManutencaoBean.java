/*
 * Declares a maintenance dialog that joins the dialog contract with message collections from
 * ErrorBean. It adds a string mode, enabled and visible flags for the data, confirm, cancel,
 * close, edit and delete controls, a retornarTela flag with a setter, and String actions to
 * include, edit, delete and search.
 */
package com.ats.framework.view.bean;

public interface DialogoManutencaoBean extends DialogoBean, ErrorBean {
    /**
     * These mode strings match CadastroBean's constants of the same names, but this interface does
     * not extend it and declares no neutral or listing mode.
     */
    public final static String MODO_CONSULTA   = "consulta";
    public final static String MODO_INCLUSAO   = "inclusao";
    public final static String MODO_ALTERACAO  = "alteracao";

    String getModo();

    void setModo(String modo);

    Boolean getDadosEnabled();

    Boolean getConfirmarVisible();

    Boolean getCancelarVisible();

    Boolean getFecharVisible();

    Boolean getAlterarEnabled();

    Boolean getAlterarVisible();

    Boolean getExcluirEnabled();

    Boolean getExcluirVisible();

    Boolean getRetornarTela();

    void setRetornarTela(Boolean retornarTela);

    Boolean getUsuarioGerente();

    String incluir();

    String alterar();

    String excluir();

    String pesquisar();
}
