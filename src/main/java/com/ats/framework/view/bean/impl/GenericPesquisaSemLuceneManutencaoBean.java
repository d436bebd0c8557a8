package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.facade.FiltroPreservadoFacade;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.PesquisaLuceneManutencaoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.framework.view.helper.util.ViewUtil;
import com.google.common.base.Function;
import com.google.common.base.Functions;

import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe base para BackingBean de pesquisa que não implementam procura via Lucene.
 * 
 * 
 * @param <Pojo>
 *            o tipo do POJO a ser pesquisado.
 * @param <Filtro>
 *            o tipo do Filtro que define o espaço de busca.
 */
public class GenericPesquisaSemLuceneManutencaoBean<Pojo extends Persistent, Filtro extends SearchFilter>
        implements PesquisaLuceneManutencaoBean<Pojo, Filtro>, PesquisaFiltravelBean {

    private static final long serialVersionUID = 8920961496637768184L;
    private static final Logger logger = LoggerFactory.getLogger(GenericPesquisaSemLuceneManutencaoBean.class);

    protected static final String DESTINO_PRINCIPAL = "principal";
    protected static final String DESTINO_SELECAO = "selecao";
    protected static final String DESTINO_CANCELAMENTO = "cancelamento";
    protected static final String DESTINO_CONSULTA = "manutencao.consultar";
    protected static final String DESTINO_INCLUSAO = "manutencao.incluir";
    protected static final String DESTINO_ALTERACAO = "manutencao.alterar";

    private Filtro filtro;
    private Pojo pojoSelecionado;
    private int defaultMaximoLinhas;
    private MessageService msgService;
    private AcessoCadastroService<PermissaoAcessoCadastro> acessoService;
    private HttpParameterService parameterService;
    private PesquisaSemLuceneFacade<Pojo, Filtro> facade;
    private ConfiguracaoTabelaFacade fachadaConfiguracao;
    private Function<Pojo, Pojo> initializer;
    private String nomeView;
    private Boolean consultou;
    private Boolean tentouConsultar;
    private List<Pojo> dadosPesquisa;
    private TabelaOrdenavelHelper<Pojo> tabelaOrdenavel;
    private FiltroPreservadoFacade filtroPreservadoFacade;
    private Boolean filtroPreservadoHabilitado;
    private AcaoConsultaEntrarRotina acaoConsultaAoEntrarNaRotina;
    private Map<String, Object> resource;

    /**
     * Inicializa o filtro preservado.
     */
    public void inicializaFiltroPreservado() {
        // When saving filters is disabled for this screen or user, the screen starts from a
        // cleared query state and keeps its current filter.
        if (!this.getHabilitadoSalvarFiltros()) {
            reiniciaConsulta();
        } else {
            try {
                // The filter is stored per view and per user under the view name plus ".dadosXML",
                // for example "cliente.dadosXML". gravaFiltroPreservado writes with the same key,
                // so both places must change together.
                Filtro filter = (Filtro) this.getFiltroPreservadoFacade().getObjeto(getNomeView() + ".dadosXML",
                        this.getAcessoService().getIdUsuario());
                if (filter != null) {
                    // A restored object of another filter class is rejected before it is assigned,
                    // so subclasses never receive a foreign filter type. The exception is caught
                    // below and the screen starts cleared.
                    if (!this.getFiltro().getClass().isInstance(filter)) {
                        throw new InvalidParameterException(
                                MessageFormat.format("O filtro restaurado do tipo {0} n\u00e3o \u00e9 compat\u00edvel com o filtro do backing bean, que \u00e9 do tipo {1}",
                                        filter.getClass().getName(), this.getFiltro().getClass().getName()));
                    }
                    this.setFiltro(filter);
                    // Copies the saved column sort into the table helper so the grid shows the
                    // order stored with the filter.
                    if (getFiltro().getColunas() != null) {
                        setOrdenacaoTabelaOrdenavel(getFiltro().getColunas());
                    }
                    this.processaAposRecuperarFiltroPreservado(this.getFiltro());
                } else {
                    reiniciaConsulta();
                }
            } catch (Exception e) {
                logger.warn("Problema ao recuperar o filtro preservado da rotina com nome view: {}.", getNomeView(), e);
                reiniciaConsulta();
            }
        }
        // This runs after the restore or reset, so a query on entry uses the restored filter.
        // consultou is true here only when executaConsulta completed the query.
        if (this.getRealizaConsultaAoEntrarNaRotina()) {
            this.executaConsulta();
            setConsultou(!this.getTentouConsultar());
        }
    }

    /**
     * @return se a rotina está habilitada a salvar e recuperar filtros preservados.
     */
    public Boolean getHabilitadoSalvarFiltros() {
        // Both conditions must hold: the bean flag, which defaults to true, and the per-user
        // setting from the access service.
        if (this.getFiltroPreservadoHabilitado() && getAcessoService().getDeveSalvarFiltroUsuario(getAcessoService().getIdUsuario())) {
            return true;
        }
        return false;
    }

    /**
     * Realiza algo após o filtro ser recuperado.
     * 
     * @param filtro
     *            o filtro que foi recuperado.
     */
    public void processaAposRecuperarFiltroPreservado(Filtro filtro) {
    }

    /**
     * Não realiza ação nesta classe base.
     * 
     * @return sempre null.
     */
    public String pesquisar() {
        // Returning null keeps JSF on the current view.
        return null;
    }

    /**
     * Valida a permissão de exclusão e refaz a filtragem.
     * 
     * @return o destino.
     */
    public String excluir() {
        try {
            // If the user may not delete, valida throws and nothing is refreshed. This class
            // deletes nothing; it only reloads the listing.
            new ValidationDSL().verdadeiro("Este usu\u00e1rio n\u00e3o possui permiss\u00e3o para excluir.", this.getExcluirEnabled()).valida();
            this.validaPermissaoExclusao();
            this.efetuaFiltragem();
            return null;
        } catch (Exception e) {
            this.getMsgService().exception(e);
            return null;
        }
    }

    /**
     * Consulta um registro.
     * 
     * @return o destino.
     */
    public String consultar() {
        try {
            // The view permission is checked first, then the subclass hook. Request attributes are
            // set and navigation happens only when both pass. Any failure shows the message and
            // returns null, which keeps the search screen.
            new ValidationDSL().verdadeiro("Este usu\u00e1rio n\u00e3o possui permiss\u00e3o para consultar.", this.getConsultarEnabled()).valida();
            this.validaPermissaoConsulta();
            this.passaAtributosManutencao();
            return DESTINO_CONSULTA;
        } catch (Exception e) {
            this.getMsgService().exception(e);
            return null;
        }
    }

    /**
     * Inclui um registro.
     * 
     * @return o destino.
     */
    public String incluir() {
        try {
            // Same order as consultar: view permission, subclass hook, request attributes, then
            // the inclusion outcome.
            new ValidationDSL().verdadeiro("Este usu\u00e1rio n\u00e3o possui permiss\u00e3o para incluir.", this.getIncluirEnabled()).valida();
            this.validaPermissaoInclusao();
            this.passaAtributosManutencao();
            return DESTINO_INCLUSAO;
        } catch (Exception e) {
            this.getMsgService().exception(e);
            return null;
        }
    }

    /**
     * Altera um registro.
     * 
     * @return o destino.
     */
    public String alterar() {
        try {
            // Same order as consultar, ending in the alteration outcome.
            new ValidationDSL().verdadeiro("Este usu\u00e1rio n\u00e3o possui permiss\u00e3o para alterar.", this.getAlterarEnabled()).valida();
            this.validaPermissaoAlteracao();
            this.passaAtributosManutencao();
            return DESTINO_ALTERACAO;
        } catch (Exception e) {
            this.getMsgService().exception(e);
            return null;
        }
    }

    /**
     * Efetua uma filtragem a partir de um evento ajax.
     * 
     * @param event
     *            o evento desencadeador da filtragem.
     */
    public void listenerFiltragem(AjaxBehaviorEvent event) {
        this.filtrar();
    }

    /**
     * Efetua uma filtragem.
     */
    public String filtrar() {
        this.efetuaFiltragem();
        return null;
    }

    /**
     * Passa os atributos do objeto para manutenção.
     */
    protected void passaAtributosManutencao() {
        final HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        // The selected id travels as a string request attribute. A selected record must have a
        // non-null id, and with no selection the attribute is null.
        req.setAttribute("idSelecionado", this.getPojoSelecionado() != null ? this.getPojoSelecionado().getId().toString() : null);
        req.setAttribute("resetarDialogo", true);
    }

    /**
     * Retorna se o usuário está autorizado a ver a rotina.
     * 
     * @return se o usuário pode pelo menos consultar ou alterar ou incluir ou excluir.
     */
    public Boolean getAutorizado() {
        logger.debug("Entrando em getAutorizado()");
        PermissaoAcessoCadastro permissao = this.getPermissao();
        if (permissao == null) {
            return false;
        }
        // Authorized when at least one of the four permissions is granted. A missing permission
        // object denies everything.
        if (!NullUtil.booleanNotNull(permissao.getPodeConsultar()) && !NullUtil.booleanNotNull(permissao.getPodeAlterar())
                && !NullUtil.booleanNotNull(permissao.getPodeIncluir()) && !NullUtil.booleanNotNull(permissao.getPodeExcluir())) {
            return false;
        }
        return true;
    }

    /**
     * Recupera se o usuário pode consultar este objeto.
     * 
     * @return se o usuário pode consultar este objeto.
     */
    public Boolean getConsultarEnabled() {
        // No permission record for the view disables the action. The same rule applies to the
        // other three getters.
        PermissaoAcessoCadastro permissao = this.getPermissao();
        if (permissao == null) {
            return false;
        }
        return NullUtil.booleanNotNull(permissao.getPodeConsultar());
    }

    /**
     * Recupera se o usuário pode incluir este objeto.
     * 
     * @return se o usuário pode incluir este objeto.
     */
    public Boolean getIncluirEnabled() {
        PermissaoAcessoCadastro permissao = this.getPermissao();
        if (permissao == null) {
            return false;
        }
        return NullUtil.booleanNotNull(permissao.getPodeIncluir());
    }

    /**
     * Recupera se o usuário pode alterar este objeto.
     * 
     * @return se o usuário pode alterar este objeto.
     */
    public Boolean getAlterarEnabled() {
        PermissaoAcessoCadastro permissao = this.getPermissao();
        if (permissao == null) {
            return false;
        }
        return NullUtil.booleanNotNull(permissao.getPodeAlterar());
    }

    /**
     * Recupera se o usuário pode excluir este objeto.
     * 
     * @return se o usuário pode excluir este objeto.
     */
    public Boolean getExcluirEnabled() {
        PermissaoAcessoCadastro permissao = this.getPermissao();
        if (permissao == null) {
            return false;
        }
        return NullUtil.booleanNotNull(permissao.getPodeExcluir());
    }

    /**
     * Recupera a permissão para a view.
     * 
     * @return a permissão para a view.
     */
    protected PermissaoAcessoCadastro getPermissao() {
        // Not cached in this bean, so every permission getter asks the access service again.
        return this.getAcessoService().permissaoView(this.getNomeView());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean getFiltravel() {
        return true;
    }

    /**
     * Efetua a filtragem efetivamente.
     */
    protected void efetuaFiltragem() {
        // The filter is saved before the query runs, so it is kept for the next visit even if the
        // query then fails.
        if (this.getHabilitadoSalvarFiltros()) {
            this.gravaFiltroPreservado();
        }
        final Paginator<Pojo> paginador = this.getFacade().listaDados(this.getFiltro());
        // The result replaces any previous list and is built lazily through the paginator, with
        // the initializer (identity by default) applied to each row. A non-null list also stops
        // getDadosPesquisa from querying again.
        this.dadosPesquisa = new PaginatorLazyList<>(PaginatorUtil.transform(paginador, this.getInitializer()));
    }

    /**
     * Grava o filtro preservado.
     */
    public void gravaFiltroPreservado() {
        try {
            // Uses the same key as inicializaFiltroPreservado. Failures are only logged, so a
            // query never fails because the filter could not be stored.
            this.getFiltroPreservadoFacade().setObjeto(getNomeView() + ".dadosXML",
                    this.getAcessoService().getIdUsuario(), this.getFiltroParaSalvar());
        } catch (Exception e) {
            logger.warn("Problema ao gravar filtro preservado da rotina com nome view: {}.", getNomeView(), e);
        }
    }

    /**
     * Recupera o filtro que deverá ser salvo.
     * 
     * @return o filtro que deverá ser salvo.
     */
    public Filtro getFiltroParaSalvar() {
        // Subclasses may override this to store a different object than the one used for the
        // query.
        return this.getFiltro();
    }

    /**
     * Define a ordenação contida no filtro preservado.
     * 
     * @param colunas
     *            as colunas de ordenação do filtro.
     */
    public void setOrdenacaoTabelaOrdenavel(List<SearchFilterColumn> colunas) {
        try {
            // Keyed by field name, so when two columns share a field the later one wins. If
            // building the map fails, the helper's ordering is not touched.
            Map<String, SearchFilterColumn> ordenacao = new HashMap<>();
            for (SearchFilterColumn coluna : colunas) {
                ordenacao.put(coluna.getCampo(), coluna);
            }
            this.getTabelaOrdenavel().setOrdenacao(ordenacao);
        } catch (Exception e) {
            logger.warn("Problema ao recuperar a ordena\u00e7\u00e3o do filtro preservado da rotina com nome view: {}.", getNomeView());
        }
    }

    /**
     * Efetua a consulta.
     */
    public String executaConsulta() {
        try {
            // tentouConsultar stays true when validation stops the query or an exception is
            // thrown. It is cleared only after a successful filtering, together with consultou
            // being set.
            this.setTentouConsultar(true);
            ListaMensagens msg = new ListaMensagens();

            // Reads the field directly, so a missing filter reaches validaFiltros as null.
            // efetuaFiltragem then goes through getFiltro.
            validaFiltros(filtro, msg);
            if (!msg.contemErros()) {
                this.efetuaFiltragem();
                this.setConsultou(true);
                setTentouConsultar(false);
            }
        } catch (Exception e) {
            this.getMsgService().exception(e);
        }
        return null;
    }

    /**
     * Reinicia a consulta.
     */
    public String reiniciaConsulta() {
        this.setConsultou(false);
        this.setTentouConsultar(false);
        return null;
    }

    /**
     * Valida os filtros informados, acrescentando validações na lista de mensagens.
     * 
     * @param filtro
     *            o filtro que contém os dados a serem pesquisados.
     * @param msg
     *            a lista de mensagens para guardar eventuais problemas encontrados.
     */
    public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
        // Any message in the list, not only errors, clears consultou before
        // ValidationUtil.trataMensagens handles the list.
        if (msg != null && msg.contemMensagens()) {
            setConsultou(false);
            ValidationUtil.trataMensagens(msg);
        }
    }

    /**
     * @return se o usuário é um gerente.
     */
    public Boolean getUsuarioGerente() {
        return this.getAcessoService().getUsuarioGerente();
    }

    /**
     * Recupera o recurso de mensagens.
     * 
     * @return o recurso de mensagens.
     */
    public Map<String, Object> getResource() {
        // Loaded once from the view name and then reused.
        if (resource == null) {
            resource = ViewUtil.getViewResource(getNomeView());
        }
        return resource;
    }

    public Pojo getPojoSelecionado() {
        return this.pojoSelecionado;
    }

    public void setPojoSelecionado(final Pojo pojo) {
        this.pojoSelecionado = pojo;
    }

    public List<Pojo> getDadosPesquisa() {
        // The first read runs the query with the current filter, which also saves the filter when
        // saving is enabled.
        if (this.dadosPesquisa == null) {
            this.efetuaFiltragem();
        }
        return this.dadosPesquisa;
    }

    public Boolean getCancelarEnabled() {
        return true;
    }

    public String cancelar() {
        logger.debug("Entrando em cancelar");

        // Always true here. A subclass that overrides getCancelarEnabled to block cancel gets only
        // a logged warning and stays on the page.
        if (!this.getCancelarEnabled()) {
            this.alertaComandoDesabilitado("cancelar");
            return null;
        }

        return DESTINO_CANCELAMENTO;
    }

    protected void alertaComandoDesabilitado(final String comando) {
        final StringBuffer mensagem = new StringBuffer("Comando \"").append(comando).append("\" est\u00e1 desabilitado");
        logger.warn(mensagem.toString());
    }

    protected void validaPermissaoInclusao() {
        // Aqui acrescentam-se validações para verificar se a rotina pode ser acessada. Deve ser lançada uma exceção caso
        // não esteja tudo certo.
    }

    protected void validaPermissaoConsulta() {
        // Aqui acrescentam-se validações para verificar se a rotina pode ser acessada. Deve ser lançada uma exceção caso
        // não esteja tudo certo.
    }

    protected void validaPermissaoAlteracao() {
        // Aqui acrescentam-se validações para verificar se a rotina pode ser acessada. Deve ser lançada uma exceção caso
        // não esteja tudo certo.
    }

    protected void validaPermissaoExclusao() {
        // Aqui acrescentam-se validações para verificar se a rotina pode ser acessada. Deve ser lançada uma exceção caso
        // não esteja tudo certo.
    }

    // Getters e Setters

    /**
     * {@inheritDoc}
     */
    @Override
    public TabelaOrdenavelHelper<Pojo> getTabelaOrdenavel() {
        // Built once. The facade and view name are captured at creation, so later changes to them
        // do not reach the existing helper. If either is missing, ConfigurationException is thrown
        // here.
        if (tabelaOrdenavel == null) {
            final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
            final String nomeView = getNomeView();
            AbstractTabelaOrdenavelHelper<Pojo> helper = new AbstractTabelaOrdenavelHelper<Pojo>() {

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                    // A copy of the new sort columns goes into the filter, and the query is rerun
                    // so the grid reflects the new order.
                    getFiltro().setColunas(new ArrayList<>(colunas));
                    if (getHabilitadoSalvarFiltros()) {
                        gravaFiltroPreservado();
                    }
                    efetuaFiltragem();
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected List<Pojo> getListaDados() {
                    return getDadosPesquisa();
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return fachadaConfiguracao;

                }

                /** {@inheritDoc} */
                @Override
                protected String getNomeView() {
                    return nomeView;
                }

            };

            // Zero or a negative value leaves the helper with its own default.
            if (getDefaultMaximoLinhas() > 0)
                helper.setDefaultMaximoLinhas(getDefaultMaximoLinhas());

            this.tabelaOrdenavel = helper;
        }
        return tabelaOrdenavel;
    }

    /**
     * Recupera a quantidade máxima de linhas na grade.
     * 
     * @return a quantidade máxima de linhas na grade.
     */
    public int getDefaultMaximoLinhas() {
        return defaultMaximoLinhas;
    }

    /**
     * Define a quantidade máxima de linhas na grade.
     * 
     * @param defaultMaximoLinhas
     *            a quantidade máxima de linhas na grade.
     */
    public void setDefaultMaximoLinhas(int defaultMaximoLinhas) {
        this.defaultMaximoLinhas = defaultMaximoLinhas;
    }

    public Filtro getFiltro() {
        // The filter, services, view name and facades must be injected; these getters throw
        // ConfigurationException instead of returning null.
        if (filtro == null)
            throw new ConfigurationException("Filtro n\u00e3o informado.");
        return filtro;
    }

    public void setFiltro(Filtro filtro) {
        this.filtro = filtro;
    }

    public MessageService getMsgService() {
        if (msgService == null) {
            throw new ConfigurationException("MessageService n\u00e3o configurado");
        }
        return msgService;
    }

    public void setMsgService(MessageService msgService) {
        this.msgService = msgService;
    }

    public AcessoCadastroService<PermissaoAcessoCadastro> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("AcessoService n\u00e3o definido");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoCadastroService<PermissaoAcessoCadastro> acessoService) {
        this.acessoService = acessoService;
    }

    public HttpParameterService getParameterService() {
        if (parameterService == null) {
            throw new ConfigurationException("ParameterService n\u00e3o configurado");
        }
        return parameterService;
    }

    public void setParameterService(HttpParameterService parameterService) {
        this.parameterService = parameterService;
    }

    public String getNomeView() {
        if (nomeView == null) {
            throw new ConfigurationException("Nome da view n\u00e3o definido");
        }
        return nomeView;
    }

    public void setNomeView(String nomeView) {
        this.nomeView = nomeView;
    }

    public PesquisaSemLuceneFacade<Pojo, Filtro> getFacade() {
        if (facade == null)
            throw new ConfigurationException("Fachada de pesquisa n\u00e3o informada.");
        return facade;
    }

    public void setFacade(PesquisaSemLuceneFacade<Pojo, Filtro> facade) {
        this.facade = facade;
    }

    public Boolean getConsultou() {
        // A null flag reads as false and is stored that way on first read.
        if (consultou == null)
            consultou = false;
        return consultou;
    }

    public void setConsultou(Boolean consultou) {
        this.consultou = consultou;
    }

    public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
        if (fachadaConfiguracao == null)
            throw new ConfigurationException("Fachada de configura\u00e7\u00e3o n\u00e3o informada.");
        return fachadaConfiguracao;
    }

    public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
        this.fachadaConfiguracao = fachadaConfiguracao;
    }

    public Boolean getTentouConsultar() {
        if (tentouConsultar == null)
            tentouConsultar = false;
        return tentouConsultar;
    }

    public void setTentouConsultar(Boolean tentouConsultar) {
        this.tentouConsultar = tentouConsultar;
    }

    public Function<Pojo, Pojo> getInitializer() {
        if (initializer == null)
            initializer = Functions.identity();
        return initializer;
    }

    public void setInitializer(Function<Pojo, Pojo> initializer) {
        this.initializer = initializer;
    }

    public FiltroPreservadoFacade getFiltroPreservadoFacade() {
        if (filtroPreservadoFacade == null)
            throw new ConfigurationException("Facade de Filtro Preservado n\u00e3o configurado.");
        return filtroPreservadoFacade;
    }

    public void setFiltroPreservadoFacade(FiltroPreservadoFacade filtroPreservadoFacade) {
        this.filtroPreservadoFacade = filtroPreservadoFacade;
    }

    public Boolean getFiltroPreservadoHabilitado() {
        if (filtroPreservadoHabilitado == null) {
            // Filter preservation is on unless explicitly disabled.
            filtroPreservadoHabilitado = true;
        }
        return filtroPreservadoHabilitado;
    }

    public void setFiltroPreservadoHabilitado(Boolean filtroPreservadoHabilitado) {
        this.filtroPreservadoHabilitado = filtroPreservadoHabilitado;
    }

    public AcaoConsultaEntrarRotina getAcaoConsultaAoEntrarNaRotina() {
        if (acaoConsultaAoEntrarNaRotina == null) {
            acaoConsultaAoEntrarNaRotina = AcaoConsultaEntrarRotina.NAO_CONSULTAR;
        }
        return acaoConsultaAoEntrarNaRotina;
    }

    public void setAcaoConsultaAoEntrarNaRotina(AcaoConsultaEntrarRotina acaoConsultaAoEntrarNaRotina) {
        this.acaoConsultaAoEntrarNaRotina = acaoConsultaAoEntrarNaRotina;
    }

    /**
     * @return se deve efetuar a consulta ao entrar na rotina.
     */
    public Boolean getRealizaConsultaAoEntrarNaRotina() {
        switch (this.getAcaoConsultaAoEntrarNaRotina()) {
        case CONSULTAR_IMEDIATAMENTE:
            return true;
        // Queries on entry only when filter saving is unavailable for this user. When saving is
        // enabled, it does not query even if nothing was actually stored.
        case CONSULTA_SE_NAO_TIVER_FILTRO_SALVO:
            return !NullUtil.booleanNotNull(this.getHabilitadoSalvarFiltros());
        default:
            return false;
        }
    }

    public void setRealizaConsultaAoEntrarNaRotina(Boolean realizaConsultaAoEntrarNaRotina) {
        // The boolean setter can only choose between CONSULTAR_IMEDIATAMENTE and NAO_CONSULTAR.
        this.setAcaoConsultaAoEntrarNaRotina(NullUtil.booleanNotNull(realizaConsultaAoEntrarNaRotina) ? AcaoConsultaEntrarRotina.CONSULTAR_IMEDIATAMENTE : AcaoConsultaEntrarRotina.NAO_CONSULTAR);
    }

    /**
     * Indica a ação a ser tomada ao entrar na rotina.
     */
    public enum AcaoConsultaEntrarRotina {
        NAO_CONSULTAR, CONSULTAR_IMEDIATAMENTE, CONSULTA_SE_NAO_TIVER_FILTRO_SALVO
    }
}
