/*
 * Drives a record-maintenance form as a mode machine. The mode field (empty for neutral, or one of
 * consulta, pesquisa, inclusao, alteracao, exclusao, listagem) and the pesquisou flag together
 * decide which commands the page may enable, and each command method checks its own enabled getter
 * before it acts. Commands such as consultar or alterar switch mode through preparaModo, which
 * clears the flag, calls limpaDados and returns a filter outcome. confirmar then either loads the
 * record by key through preencheDados or runs validaDados and the executa* hooks. Returned strings
 * are navigation outcomes, and null keeps the current view.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.view.bean.CadastroBean;

import java.util.Arrays;

import org.apache.log4j.Logger;

public abstract class AbstractCadastroBean implements CadastroBean {

    private static final long serialVersionUID = 6306830844006871667L;
    private static final Logger logger = Logger.getLogger(AbstractCadastroBean.class);
    /**
     * Outcomes returned by the command methods. The *.filtragem values are returned when a mode is
     * entered with nothing loaded yet, and DESTINO_PRINCIPAL is returned when cancelling back to
     * neutral.
     */
    public static String DESTINO_PRINCIPAL = "principal";
    public static String DESTINO_INCLUSAO = "inclusao";
    public static String DESTINO_ALTERACAO_FILTRAGEM = "alteracao.filtragem";
    public static String DESTINO_ALTERACAO = "alteracao";
    public static String DESTINO_EXCLUSAO_FILTRAGEM = "exclusao.filtragem";
    public static String DESTINO_EXCLUSAO = "exclusao";
    public static String DESTINO_CONSULTA_FILTRAGEM = "consulta.filtragem";
    public static String DESTINO_CONSULTA = "consulta";
    public static String DESTINO_PESQUISA_FILTRAGEM = "pesquisa.filtragem";
    public static String DESTINO_PESQUISA = "pesquisa";
    public static String DESTINO_LISTAGEM_FILTRAGEM = "listagem.filtragem";
    public static String DESTINO_LISTAGEM = "listagem";
    /**
     * Built lazily by getModosSuportados and kept sorted for the binary search in setModo.
     */
    private String[] modosSuportados = null;
    private String modo;
    /**
     * True once the key in the current mode has been loaded or the search has run, and null reads
     * as false. preparaModo and filtragemDireta reset it.
     */
    private Boolean pesquisou;

    // ------------------------------------------------------------------------
    // MODO: "" neutro, "pesquisa", "inclusao", "alteracao", "exclusao", "consulta", "listagem" 
    public String getModo() {
        // A null mode becomes the empty neutral mode, so the equals checks in this class never see
        // null.
        if (modo == null) {
            modo = "";
        }
        return modo;
    }

    public void setModo(String modo) {
        logger.debug(new StringBuilder("Entrando em setModo: ").append(modo).toString());
        // Modes not in getModosSuportados are ignored silently and the current mode stays.
        // binarySearch needs the array sorted: "alteracao" is found at index 1 of ["",
        // "alteracao", "consulta", ...].
        if (Arrays.binarySearch(getModosSuportados(), modo) < 0) {
            // modo não suportado por este objeto
            return;
        }
        this.modo = modo;
    }

    public Boolean getPesquisou() {
        if (this.pesquisou == null) {
            this.pesquisou = false;
        }
        return this.pesquisou;
    }

    public void setPesquisou(Boolean pesquisou) {
        logger.debug(new StringBuilder("Entrando em setPesquisou: ").append(pesquisou).toString());
        this.pesquisou = pesquisou;
    }

    // ------------------------------------------------------------------------
    /* Possibilita o bloqueia de comandos quando o modo "consulta" */
    public Boolean getConfirmarEnabled() {
        // Confirm is off in neutral mode, and in consulta after the record is loaded. In every
        // other mode it stays on, both to load the key and to save.
        if (this.emModoNeutro()) {
            return false;
        }
        if (this.getModo().equals("consulta") && this.getPesquisou()) {
            return false;
        }
        return true;
    }

    public Boolean getCancelarEnabled() {
        if (emModoNeutro()) {
            return false;
        }
        return true;
    }

    public Boolean getConsultarEnabled() {
        if (emModoNeutro()) {
            return true;
        }
        return false;

    }

    public Boolean getPesquisarEnabled() {
        if (emModoNeutro()) {
            return true;
        }
        return false;

    }

    public Boolean getIncluirEnabled() {
        if (emModoNeutro()) {
            return true;
        }
        return false;

    }

    public Boolean getAlterarEnabled() {
        // Alterar, excluir and listar are allowed from neutral, where they go to their filter
        // screen. They are also allowed straight from a record already loaded in pesquisa or
        // consulta, which the command methods reuse through filtragemDireta.
        if (emModoNeutro() || emModoPesquisaConsulta()) {
            return true;
        }
        return false;
    }

    public Boolean getExcluirEnabled() {
        if (emModoNeutro() || emModoPesquisaConsulta()) {
            return true;
        }
        return false;
    }

    public Boolean getListarEnabled() {
        if (emModoNeutro() || emModoPesquisaConsulta()) {
            return true;
        }
        return false;
    }

    /**
     * The key is editable only before loading, and only in the three modes that load a single
     * record by key. Once pesquisou is true it is locked.
     */
    public Boolean getChaveEnabled() {
        if (this.getModo().equals("consulta")
                || this.getModo().equals("alteracao")
                || this.getModo().equals("exclusao")) {
            if (!this.getPesquisou()) {
                return true;
            }

        }
        return false;
    }

    /**
     * Data fields are editable in inclusao. In alteracao they become editable only after
     * preencheDados has loaded the record.
     */
    public Boolean getDadosEnabled() {
        if (this.getModo().equals("inclusao")) {
            return true;
        }
        if (this.getModo().equals("alteracao") && this.getPesquisou()) {
            return true;
        }
        return false;
    }

    public String confirmar() {
        logger.debug("Entrando em confirmar");
        // A disabled command only logs a warning and returns null.
        if (!this.getConfirmarEnabled()) {
            alertaComandoDesabilitado("confirmar");
            return null;
        }
        // Inclusion validates and then inserts. On success it falls through to
        // preparaModo("inclusao"), which clears the form for another entry and stays on the same
        // view.
        if (this.getModo().equals("inclusao")) {
            if (!validaDados()) {
                return null;
            }
            if (!executaInclusao()) {
                return null;
            }
        } else if (this.getModo().equals("pesquisa")) {
            if (!executaPesquisa()) {
                return null;
            }
            this.setPesquisou(true);
            return destinoModo(this.getModo());
        } else if (this.getModo().equals("consulta")
                || this.getModo().equals("alteracao")
                || this.getModo().equals("exclusao")
                || this.getModo().equals("listagem")) {
            // The first confirm in these modes loads the record for the entered key and moves to
            // the mode's own outcome, for example consulta.filtragem and then consulta. A second
            // confirm performs the operation.
            if (!this.getPesquisou()) {
                if (!preencheDados()) {
                    return null;
                }
                this.setPesquisou(true);
                return destinoModo(this.getModo());
            } else {
                // validaDados is skipped only for exclusao. Alteracao and listagem still validate
                // before their hook runs.
                if (!this.getModo().equals("exclusao") && !validaDados()) // validacao eliminada para o modo exclusao
                {
                    return null;
                }
                if (this.getModo().equals("alteracao")) {
                    if (!executaAlteracao()) {
                        return null;
                    }
                } else if (this.getModo().equals("exclusao")) {
                    if (!executaExclusao()) {
                        return null;
                    }
                } else if (this.getModo().equals("listagem")) {
                    if (!executaListagem()) {
                        return null;
                    }
                }
            }

        }

        // After a successful save, delete or listing, the mode is kept but pesquisou is cleared
        // and limpaDados runs, so the form is back at key entry in the same mode. A false from any
        // hook returns earlier and keeps the entered data.
        this.preparaModo(getModo());
        return null;
    }

    public String cancelar() {
        logger.debug("Entrando em cancelar");
        if (!this.getCancelarEnabled()) {
            alertaComandoDesabilitado("cancelar");
            return null;
        }
        // Cancel returns to neutral mode with cleared data and the principal outcome.
        this.preparaModo("");
        return DESTINO_PRINCIPAL;
    }

    public String consultar() {
        logger.debug("Entrando em consultar");
        if (!this.getConsultarEnabled()) {
            alertaComandoDesabilitado("consultar");
            return null;
        }
        this.preparaModo("consulta");
        return DESTINO_CONSULTA_FILTRAGEM;
    }

    public String pesquisar() {
        logger.debug("Entrando em pesquisar");
        if (!this.getPesquisarEnabled()) {
            alertaComandoDesabilitado("pesquisar");
            return null;
        }
        this.preparaModo("pesquisa");
        return DESTINO_PESQUISA_FILTRAGEM;
    }

    public String incluir() {
        logger.debug("Entrando em incluir");
        if (!this.getIncluirEnabled()) {
            alertaComandoDesabilitado("incluir");
            return null;
        }
        this.preparaModo("inclusao");
        return DESTINO_INCLUSAO;
    }

    public String alterar() {
        logger.debug("Entrando em alterar");
        if (!this.getAlterarEnabled()) {
            alertaComandoDesabilitado("alterar");
            return null;
        }
        // With no record loaded, alterar enters alteracao at the filter screen. With one already
        // loaded from pesquisa or consulta, filtragemDireta reloads it by the same key and goes
        // straight to the alteracao outcome.
        if (!this.getPesquisou()) {
            this.preparaModo("alteracao");
            return DESTINO_ALTERACAO_FILTRAGEM;
        } else {
            return filtragemDireta("alteracao");
        }
    }

    public String excluir() {
        logger.debug("Entrando em excluir");
        if (!this.getExcluirEnabled()) {
            alertaComandoDesabilitado("excluir");
            return null;
        }
        if (!this.getPesquisou()) {
            this.preparaModo("exclusao");
            return DESTINO_EXCLUSAO_FILTRAGEM;
        } else {
            return filtragemDireta("exclusao");
        }
    }

    public String listar() {
        logger.debug("Entrando em listar");
        if (!this.getListarEnabled()) {
            alertaComandoDesabilitado("listar");
            return null;
        }
        if (!this.getPesquisou()) {
            this.preparaModo("listagem");
            return DESTINO_LISTAGEM_FILTRAGEM;
        } else {
            return filtragemDireta("listagem");
        }
    }

    // ------------------------------------------------------------------------
    // Metodos protegidos
    protected String[] getModosSuportados() {
        // A subclass overriding this must return a sorted array, because setModo runs
        // Arrays.binarySearch on it.
        if (this.modosSuportados == null) {
            this.modosSuportados = new String[]{"", "consulta", "pesquisa", "inclusao", "alteracao", "exclusao", "listagem"};
            Arrays.sort(modosSuportados);
        }
        return modosSuportados;
    }

    protected void alertaComandoDesabilitado(String comando) {
        StringBuffer mensagem = new StringBuffer("Comando \"").append(
                comando).append(
                "\" está desabilitado");
        logger.warn(mensagem.toString());
    }

    protected abstract void limpaDados();

    protected abstract boolean validaDados();

    protected abstract boolean preencheDados();

    protected abstract boolean executaInclusao();

    protected abstract boolean executaAlteracao();

    protected abstract boolean executaExclusao();

    protected abstract boolean executaPesquisa();

    protected abstract boolean executaListagem();

    // ------------------------------------------------------------------------
    // Metodos privados
    private void preparaModo(String modo) {
        // setModo may reject the mode and keep the old one, but the flag is still cleared and
        // limpaDados still runs.
        this.setModo(modo);
        this.setPesquisou(false);
        this.limpaDados();
    }

    /**
     * Unlike preparaModo, this keeps the form data, so the key loaded in the previous mode is
     * still there when confirmar calls preencheDados. For example, in consulta with pesquisou
     * true, alterar() lands here, and confirmar loads the record, sets pesquisou and returns
     * "alteracao".
     */
    private String filtragemDireta(String modo) {
        this.setModo(modo);
        this.setPesquisou(false);
        return confirmar();
    }

    // ------------------------------------------------------------------------
    // Metodos para acao dirigida por Modo 
    private boolean emModoNeutro() {
        return getModo().equals("");
    }

    private boolean emModoPesquisaConsulta() {
        if (getModo().equals("pesquisa") || getModo().equals("consulta")) {
            if (getPesquisou()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The default outcome is the mode name itself, for example "consulta". Being protected, it can
     * be overridden to map modes to other outcomes.
     */
    protected String destinoModo(String modo) {
        return modo;
    }

}
