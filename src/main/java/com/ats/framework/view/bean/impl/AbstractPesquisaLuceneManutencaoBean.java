/*
 * Backs a paginated search-and-maintenance screen. It reads a search string preserved for the view
 * and the current user, asks the search facade for a Paginator, wraps it with the initializer and
 * a timing profile, and exposes the result as a lazy list. Permissions from the access service
 * gate the consult, include, alter and delete actions. The first three put the selected id on the
 * request and return a navigation outcome. The field dadosPesquisa is shared state: null means the
 * results are reloaded on the next read, and both deletion and table re-sorting trigger that
 * reload.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorCachedLazyList;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.view.bean.PesquisaLuceneManutencaoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.framework.view.helper.util.ViewUtil;
import com.google.common.base.Function;
import com.google.common.base.Functions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bean abstrato para facilitar crud em tabelas paginadas
 *
 * @param <Pojo>
 * @param <Filtro>
 */
public abstract class AbstractPesquisaLuceneManutencaoBean<Pojo extends Persistent, Filtro extends SearchFilter>
        implements PesquisaLuceneManutencaoBean<Pojo, Filtro> {

    private static final long serialVersionUID = 8920961496637768184L;
    private static final Logger logger = LoggerFactory.getLogger(AbstractPesquisaLuceneManutencaoBean.class);

    /**
     * Navigation outcomes returned to JSF by the action methods; a null outcome keeps the user on
     * the current view.
     */
    protected static final String DESTINO_PRINCIPAL = "principal";
    protected static final String DESTINO_SELECAO = "selecao";
    protected static final String DESTINO_CANCELAMENTO = "cancelamento";
    protected static final String DESTINO_CONSULTA = "manutencao.consultar";
    protected static final String DESTINO_INCLUSAO = "manutencao.incluir";
    protected static final String DESTINO_ALTERACAO = "manutencao.alterar";

    /**
     * Required: getFiltro throws ConfigurationException while it is unset, and efetuaFiltragem
     * overwrites its search string on every load.
     */
    private Filtro filtro;
    private Pojo pojoSelecionado;
    private MessageService msgService;
    private AcessoCadastroService<PermissaoAcessoCadastro> acessoService;
    private HttpParameterService parameterService;
    private PesquisaLuceneFacade<Pojo, Filtro> facade;
    private ConfiguracaoTabelaFacade fachadaConfiguracao;
    /**
     * Applied to every item of the paginator through PaginatorUtil.transform; getInitializer falls
     * back to the identity function when none was set.
     */
    private Function<Pojo, Pojo> initializer;

    private String nomeView;
    /**
     * Null means the results have not been loaded yet, so the next getDadosPesquisa runs the
     * query; after a failed load it holds an empty list instead of null.
     */
    private List<Pojo> dadosPesquisa;
    /**
     * Built once by getTabelaOrdenavel; excluir clears it so a new helper is created over the
     * reloaded results.
     */
    private TabelaOrdenavelHelper<Pojo> tabelaOrdenavel;
    /**
     * True selects PaginatorLazyList and false selects PaginatorCachedLazyList when
     * efetuaFiltragem wraps the paginator.
     */
    private boolean mantemDadosPesquisaNaMemoria = true;
    /**
     * Filled on the first getResource call and reused afterwards for this bean instance.
     */
    private Map<String, Object> resource;
    
    /**
     * Returns null, so JSF redisplays the current view; loading actually happens through filtrar
     * and getDadosPesquisa.
     */
    @Override
    public String pesquisar(){

    	return null;
    }
    
    @Override
    public String excluir() {
        try {
            // valida throws when the user lacks delete permission; the catch below reports it, and
            // the outcome stays null.
            new ValidationDSL().verdadeiro(
                    "Este usuário não possui permissão para excluir.",
                    getExcluirEnabled()).valida();

            excluiPojoSelecionado();
            Thread.sleep(1000);
             // Clearing both the results and the sort helper before efetuaFiltragem means the
             // table is rebuilt against the post-deletion data instead of the old paginator.
             dadosPesquisa = null;
            tabelaOrdenavel = null;
            efetuaFiltragem();
           
            logger.info(new StringBuilder("O tamanho da lista é ").append(getDadosPesquisa().toArray().length).toString());
            
        } catch (Exception e) {
            // Every failure, including a permission refusal or an error thrown by the subclass
            // deletion, becomes a user message instead of propagating.
            getMsgService().exception(e);

        }
        return null;
    }

    @Override
    public String consultar() {
        try {
            new ValidationDSL().verdadeiro(
                    "Este usuário não possui permissão para consultar.",
                    getConsultarEnabled()).valida();

            // Must run before returning the outcome so the maintenance page can read idSelecionado
            // and resetarDialogo from the same request.
            passaAtributosManutencao();
            return DESTINO_CONSULTA;
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    @Override
    public String incluir() {
        try {
            new ValidationDSL().verdadeiro(
                    "Este usuário não possui permissão para incluir.",
                    getIncluirEnabled()).valida();

            passaAtributosManutencao();
            return DESTINO_INCLUSAO;
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    @Override
    public String alterar() {
        try {
            new ValidationDSL().verdadeiro(
                    "Este usuário não possui permissão para alterar.",
                    getAlterarEnabled()).valida();

            passaAtributosManutencao();
            return DESTINO_ALTERACAO;
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    public void listenerFiltragem() {
        // Discards the outcome that filtrar returns and only triggers the reload.
        filtrar();
    }

    /**
     * Realiza a filtragem dos dados da pesquisa
     */
    public String filtrar() {
        efetuaFiltragem();
        return null;
    }

    protected void passaAtributosManutencao() {
        HttpServletRequest req = (HttpServletRequest) FacesContext
                .getCurrentInstance().getExternalContext().getRequest();
        // If a pojo is selected its id must be non-null, because toString is called on it; with no
        // selection the attribute is set to null.
        req.setAttribute("idSelecionado", getPojoSelecionado() != null ? getPojoSelecionado().getId().toString() : null);
        req.setAttribute("resetarDialogo", true);
    }

    @Override
    public Boolean getAutorizado() {
        // Returns true when the permission exists and at least one of the four flags passes
        // NullUtil.booleanNotNull. For example, only podeIncluir true is enough; a missing
        // permission returns false.
        logger.debug("Entrando em getAutorizado()");
        PermissaoAcessoCadastro permissao = getPermissao();
        if (permissao == null) 
            return false;

        if (!NullUtil.booleanNotNull(permissao.getPodeConsultar()) && 
            !NullUtil.booleanNotNull(permissao.getPodeAlterar()) &&
            !NullUtil.booleanNotNull(permissao.getPodeIncluir()) && 
            !NullUtil.booleanNotNull(permissao.getPodeExcluir()))
            
            return false;
        else 
            return true;
    }

    @Override
    public Boolean getConsultarEnabled() {
        PermissaoAcessoCadastro permissao = getPermissao();
        if (permissao == null)
            return false;
        else 
            return NullUtil.booleanNotNull(permissao.getPodeConsultar());
    }

    @Override
    public Boolean getIncluirEnabled() {
        PermissaoAcessoCadastro permissao = getPermissao();
        if (permissao == null)
            return false;
        else 
            return NullUtil.booleanNotNull(permissao.getPodeIncluir());
    }

    @Override
    public Boolean getAlterarEnabled() {
        PermissaoAcessoCadastro permissao = getPermissao();
        if (permissao == null)
            return false;
        else 
            return NullUtil.booleanNotNull(permissao.getPodeAlterar());
    }

    @Override
    public Boolean getExcluirEnabled() {
        PermissaoAcessoCadastro permissao = getPermissao();
        if (permissao == null)
            return false;
        else 
            return NullUtil.booleanNotNull(permissao.getPodeExcluir());
    }

    /**
     * Obtém do serviço de controle de acesso a permissão da view
     */
    protected PermissaoAcessoCadastro getPermissao() {
        // The permission is keyed by the view name, so getNomeView must be set or a
        // ConfigurationException is thrown.
        return getAcessoService().permissaoView(getNomeView());
    }

    /**
     * Deve retornar true caso o bean forneça a filtragem de dados
     */
    @Override
    public Boolean getFiltravel() {
        // Default is false; subclasses override this to enable filtering.
        return false;
    }

    /**
     * Runs the search and stores the results; on any exception it reports the error and leaves an
     * empty list so callers still get a non-null list.
     */
    private void efetuaFiltragem() {

        try {
        	
        	// Key built from the view name. For example, view "clientes" gives
        	// "clientes.pesquisalucene".
        	String chaveFiltroPreservado = new StringBuilder(getNomeView()).append(".pesquisalucene").toString();
        	
        	String retornoValorPreservado = getFacade().retornaValorFiltroPreservado(chaveFiltroPreservado, getAcessoService().getIdUsuario());       	
        	
        	// Only a non-empty preserved value replaces the filter's current search string;
        	// otherwise the filter keeps what it had.
        	if (retornoValorPreservado != null && !retornoValorPreservado.equals(""))
        		getFiltro().setStringPesquisa(retornoValorPreservado);
        	
        	// The query runs with the full string, markers included; only afterwards are they
        	// stripped from the filter.
        	Paginator<Pojo> original = getFacade().listaDados(getFiltro());
        	
        	// After this step, anything that later reads the filter sees the search string without
        	// the type markers.
        	getFiltro().setStringPesquisa(removeMarcacaoTipoClasseStringPesquisa(getFiltro().getStringPesquisa()));
        	
            Paginator<Pojo> inicializacao = PaginatorUtil.transform(original, getInitializer());
            // The profiling label joins the runtime class name and the view name, for example
            // "ClienteBeanImpl clientes".
            Paginator<Pojo> medicaoTempo = PaginatorUtil.profile(inicializacao, getClass().getSimpleName() + " " + getNomeView());
            if (isMantemDadosPesquisaNaMemoria())
                dadosPesquisa = new PaginatorLazyList<Pojo>(medicaoTempo);
            else
                dadosPesquisa = new PaginatorCachedLazyList<Pojo>(medicaoTempo);
        } catch (Exception e) {
            getMsgService().exception(e);
            // Being non-null, this empty list stops getDadosPesquisa from retrying the failed
            // query on every read.
            dadosPesquisa = Collections.emptyList();
        }
    }
    
    
    /**
     * Remove do filtro a string de marcação para o tipo da classe.
     * 
     * @param String stringPesquisa - String que será filtrada.
     * 
     * @return String - String sem a marcação do tipo.
     */
    private String removeMarcacaoTipoClasseStringPesquisa(String stringPesquisa) {
    	
    	// Strips everything from the first marker found onward, together with the one character
    	// just before it. Markers are checked in this order: tipoGrupo, tipoClasse, idCidade, codigoFilial. For
    	// example, "joao tipoClasse:3" has the marker at index 5, so substring(0, 4) gives "joao".
    	// A marker at index 0 is left in place.
    	String stringPesquisaAux = NullUtil.stringNotNull(stringPesquisa);
    			
    	if (!NullUtil.isEmpty(stringPesquisaAux)) {
    		
    		Integer index = 1;
    		boolean deveRemoverMarcacao = false;
    		
    		// Only the first marker type in this order sets the cut point. For example, in "ana
    		// idCidade:5 tipoGrupo:2" tipoGrupo is found at index 15, so the result is "ana
    		// idCidade:5" and the idCidade marker stays.
    		if (stringPesquisaAux.contains("tipoGrupo:")) {
    			index = stringPesquisaAux.indexOf("tipoGrupo:");
    			deveRemoverMarcacao = true;
    		} else if (stringPesquisaAux.contains("tipoClasse:")) {
    			index = stringPesquisaAux.indexOf("tipoClasse:");
    	    	deveRemoverMarcacao = true;
    		} else if (stringPesquisaAux.contains("idCidade:")) {
    			index = stringPesquisaAux.indexOf("idCidade:");
    			deveRemoverMarcacao = true;
    		} else if (stringPesquisaAux.contains("codigoFilial:")) {
    			index = stringPesquisaAux.indexOf("codigoFilial:");
    			deveRemoverMarcacao = true;
    		}
    		
    		if (index > 0 && deveRemoverMarcacao)
    			stringPesquisa =  stringPesquisaAux.substring(0, index - 1);
    	}
    	
    	return NullUtil.stringNotNull(stringPesquisa);
    }

    @Override
    public Boolean getUsuarioGerente() {
        return getAcessoService().getUsuarioGerente();
    }

    @Override
    public Map<String, Object> getResource() {
        // Loaded once from ViewUtil by view name, then cached for this instance.
        if (resource == null)
            resource = ViewUtil.getViewResource(getNomeView());
        return resource;
    }

    @Override
    public Pojo getPojoSelecionado() {
        return pojoSelecionado;
    }

    @Override
    public void setPojoSelecionado(Pojo pojo) {
        pojoSelecionado = pojo;

    }

    @Override
    public List<Pojo> getDadosPesquisa() {
        // Lazy load: the first read runs the query, and later reads return the same list until
        // something sets it back to null.
        if (dadosPesquisa == null) {
            efetuaFiltragem();
        }
        return dadosPesquisa;
    }

    @Override
    public Boolean getCancelarEnabled() {
        return true;
    }

    @Override
    public String cancelar() {
        // por padrao cancelar retorna o destino de cancelamento
        logger.debug("Entrando em cancelar");
        // Always passes here because getCancelarEnabled returns true; a subclass returning false
        // gets a warning logged and a null outcome.
        if (!getCancelarEnabled()) {
            alertaComandoDesabilitado("cancelar");
            return null;
        }
        return DESTINO_CANCELAMENTO;
    }

    /**
     * log para os comandos desabilitados
     *
     * @param comando
     */
    protected void alertaComandoDesabilitado(String comando) {
        // For the command "cancelar" this logs: Comando "cancelar" está desabilitado.
        StringBuffer mensagem = new StringBuffer("Comando \"").append(comando)
                .append("\" está desabilitado");
        logger.warn(mensagem.toString());
    }

    /**
     * Componente auxiliar para ordenação de tabela
     *
     * @return helper
     */
    @Override
    public TabelaOrdenavelHelper<Pojo> getTabelaOrdenavel() {
        // Built once. The configuration facade and the view name are read now, so a missing one
        // raises ConfigurationException here rather than later inside the helper.
        if (tabelaOrdenavel == null) {
            final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
            final String nomeView = getNomeView();
            tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<Pojo>() {

                @Override
                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                    // A sort change copies the chosen columns into the filter and reruns the whole
                    // search, which replaces dadosPesquisa.
                    AbstractPesquisaLuceneManutencaoBean.this.getFiltro().setColunas(new ArrayList<SearchFilterColumn>(colunas));
                    AbstractPesquisaLuceneManutencaoBean.this.efetuaFiltragem();
                }

                @Override
                protected List<Pojo> getListaDados() {
                    // Reads through getDadosPesquisa, so the helper triggers the lazy load if no
                    // results exist yet.
                    return AbstractPesquisaLuceneManutencaoBean.this.getDadosPesquisa();
                }

                @Override
                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return fachadaConfiguracao;
                }

                @Override
                protected String getNomeView() {
                    return nomeView;
                }
            };
        }
        return tabelaOrdenavel;
    }

    /**
     * Subclasses delete pojoSelecionado here; excluir calls it only after the delete permission
     * check passes, and any exception is shown to the user.
     */
    protected abstract void excluiPojoSelecionado();

    @Override
    public Filtro getFiltro() {
        // The dependency getters below follow one rule: an unset value throws
        // ConfigurationException on first use instead of returning null.
        if (filtro == null)
            throw new ConfigurationException("Filtro não informado.");
        return filtro;
    }

    @Override
    public void setFiltro(Filtro filtro) {
        this.filtro = filtro;
    }

    public MessageService getMsgService() {
        if (msgService == null)
            throw new ConfigurationException("MessageService não configurado");
        return msgService;
    }

    public void setMsgService(MessageService msgService) {
        this.msgService = msgService;
    }

    public AcessoCadastroService<PermissaoAcessoCadastro> getAcessoService() {
        if (acessoService == null)
            throw new ConfigurationException("AcessoService não definido");
        return acessoService;
    }

    public void setAcessoService(AcessoCadastroService<PermissaoAcessoCadastro> acessoService) {
        this.acessoService = acessoService;
    }

    public HttpParameterService getParameterService() {
        if (parameterService == null)
            throw new ConfigurationException("ParameterService não configurado");
        return parameterService;
    }

    public void setParameterService(HttpParameterService parameterService) {
        this.parameterService = parameterService;
    }

    public String getNomeView() {
        if (nomeView == null)
            throw new ConfigurationException("Nome da view não definido");
        return nomeView;
    }

    public void setNomeView(String nomeView) {
        this.nomeView = nomeView;
    }

    public PesquisaLuceneFacade<Pojo, Filtro> getFacade() {
        if (facade == null)
            throw new ConfigurationException("Fachada de pesquisa não informada.");
        return facade;
    }

    public void setFacade(PesquisaLuceneFacade<Pojo, Filtro> facade) {
        this.facade = facade;
    }

    public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
        if (fachadaConfiguracao == null)
            throw new ConfigurationException("Fachada de configuração não informada.");
        return fachadaConfiguracao;
    }

    public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
        this.fachadaConfiguracao = fachadaConfiguracao;
    }

    public boolean isMantemDadosPesquisaNaMemoria() {
        return mantemDadosPesquisaNaMemoria;
    }

    public void setMantemDadosPesquisaNaMemoria(boolean mantemDadosPesquisaNaMemoria) {
        this.mantemDadosPesquisaNaMemoria = mantemDadosPesquisaNaMemoria;
    }

    public Function<Pojo, Pojo> getInitializer() {
        // Created lazily, so a bean configured without an initializer passes items through
        // unchanged.
        if (initializer == null)
            initializer = Functions.identity();
        return initializer;
    }

    public void setInitializer(Function<Pojo, Pojo> initializer) {
        this.initializer = initializer;
    }
}
