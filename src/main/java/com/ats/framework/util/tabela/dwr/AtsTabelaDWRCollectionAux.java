package com.ats.framework.util.tabela.dwr;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.faces.renderkit.html.TabelaEngine;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;

import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

/**
 * Classe auxiliar da Facade <code>AtsTabelaDwrFacade</code>.
 * 
 */
public class AtsTabelaDWRCollectionAux {

	/** Engine de tabela */
	private TabelaEngine engine;

	private ConsultaFacade<Filter, ModeloCampo> fachada;

	private Filter filtro;            

	private final static Logger logger = Logger.getLogger(AtsTabelaDWRCollectionAux.class);

	/**
	 * Obtem o objeto responsável por processar o layout da tabela.
	 * @return {@link #engine}
	 */
	public synchronized TabelaEngine getEngine() {
		return engine;
	}

	/**
	 * Atualiza o objeto responsável por processar o layout da tabela.
	 * @param engine O valor para atualizar {@link #engine}
	 */
	public synchronized void setEngine(final TabelaEngine engine) {
		this.engine = engine;
	}

	/**
	 * @return the filtro
	 */
	private synchronized Filter getFiltro() {
		return filtro;
	}

	/**
	 * @param filtro the filtro to set
	 */
	private synchronized void setFiltro(final String filtro) {
		this.filtro = (Filter) StringSerializationUtils.stringParaObjeto(filtro);
	}

	/**
	 * @param nomeBean o nome do bean que possue o metodo de consulta
	 * 
	 */
	private void setFachada(final String nomeBean) {
		FacesContext ctx = FacesContext.getCurrentInstance();
		if(ctx == null){
			throw new ConfigurationException("Instância do FacesContext nula em com.ats.framework.faces.dwr.DwrAtsTabelaCon#setConsulta(String)");
		}else{
			Object service = ctx.getApplication().getVariableResolver().resolveVariable(ctx, nomeBean);
			if (service == null) {
				throw new ConfigurationException("Serviço de lookup para "+nomeBean+" não encontrado.");
			}
			logger.debug("Classe do objeto a ser feito o cast : "+service.getClass().toString());
			this.fachada = (ConsultaFacade<Filter, ModeloCampo>) service;
		}
	}

	/**
	 * <p>Obtém um objeto que implemente {@link ConsultaFacade}</p>
	 */
	private ConsultaFacade<Filter, ModeloCampo> getFachada() {
		return this.fachada;
	}

	/**
	 * Executa uma consulta paginada com o filtro serializado informado e gera o conteúdo da tabela.
	 * 
	 * @param nomeTabela
	 *            Nome da tabela a ser processada pelo parser.
	 * @param nomeBean
	 *            Nome do bean que implementa {@link ConsultaFacade}.
	 * @param filtro
	 *            Filtro serializado em string.
	 * @param regInicial
	 * @param quant
	 * @return A string referente da tabela, null caso a consulta não retorne resultado.
	 * @see ConsultaFacade#executaConsulta(Object, Integer, Integer)
	 */
	public String consultaPaginado(final String nomeTabela, final String nomeBean, final String filtro, final Integer regInicial, final Integer quant) {
		this.setFachada(nomeBean);
		this.setFiltro(filtro);
		ResultFilter resulthFilter = (ResultFilter) this.getFachada().executaConsulta(getFiltro(), regInicial, quant);
		if(resulthFilter != null){
			this.getEngine().setNomeTabela(nomeTabela);
			this.getEngine().inicializaPopulator(resulthFilter,null);
			this.getEngine().aplicaXMLConfig();

			// processar a tabela
			String valor = this.getEngine().processaTabelContent();
			valor = valor.substring(valor.indexOf("="),valor.length());
			return valor;
		}
		return null;
	}

	/**
	 * Executa uma consulta paginada e ordenada com o filtro serializado informado e gera o
	 * conteúdo da tabela.
	 * 
	 */
	public String consultaBasica(final String nomeTabela, final String nomeBean, final String filtro,
			final Integer regInicial, final Integer quant, final Boolean tipoOrdem,final Long idOrdem) {
		this.setFachada(nomeBean);
		this.setFiltro(filtro);
		ResultFilter resulthFilter = (ResultFilter) this.getFachada().executaConsulta(getFiltro(), regInicial, quant,idOrdem,tipoOrdem);
		if(resulthFilter != null){
			this.getEngine().setNomeTabela(nomeTabela);
			this.getEngine().inicializaPopulator(resulthFilter,null);
			this.getEngine().aplicaXMLConfig();

			// processar a tabela
			String valor = this.getEngine().processaTabelContent();
			valor = valor.substring(valor.indexOf("="),valor.length());
			return valor;
		}
		return null;
	}

	/**
	 * Ainda não executa consulta; retorna apenas uma mensagem fixa.
	 * 
	 * @param nomeTabela
	 * @param nomeBean
	 * @param filtro
	 * @param ref
	 * @return
	 */
	public String consultaOrdenado(final String nomeTabela, final String nomeBean, final String filtro, final Integer ref) {
		return "entrando em consulta ordenado";
	}

}
