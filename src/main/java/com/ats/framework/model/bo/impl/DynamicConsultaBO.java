package com.ats.framework.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ConsultaBO;
import com.ats.framework.model.dao.HibernateConsultaDAO;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.model.pojo.impl.ResultFilterImpl;
import com.ats.framework.service.template.TemplateService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Implementação default de {@link ConsultaBO}.
 * 
 * A execução funciona da seguinte forma:
 * <ul>
 * <li>Inicializa o DAO: é passado o filtro como parâmetro para a inicialização.</li>
 * 
 * <li>Inicializam-se os parâmetros do template: todas as propriedades do filtro são colocadas no
 * mapa de parâmetros do template pelo seu nome. Além disso, se o filtro possuir um mapa de dados,
 * todos os pares chave-valor serão colocados no mapa padrão do template.</li>
 * 
 * <li>Execução da listagem dos dados: um template HQL é processado para gerar o HQL final. Esse template
 * possui o nome indicado pelo filtro: "hql/" mais o nome retornada pela chamada getTipo() do filtro. Com esse HQL
 * então o DAO é chamado e a listagem executada.</li>
 * 
 * <li>Execução da totalização dos dados: um template HQL é processado para gerar o HQL final. Esse template
 * possui o nome indicado pelo filtro: "hql/" mais o nome retornada pela chamada getTipo() do filtro. Com esse HQL
 * então o DAO é chamado e a totalização executada.</li>
 * 
 * <li>Execução da contagem dos dados: a mesma idéia da execução da listagem, porém como um propriedade extra no mapa de dados
 * do template, "modo", com valor forçado ("contagem"). O template executado é o mesmo da listagem.</li>
 * </ul>
 */
public class DynamicConsultaBO<Filter extends DynamicFilter> implements ConsultaBO<Filter, ModeloCampo> {
	/** Versão serializada da classe. */
	private static final long serialVersionUID = 9051465951378640114L;

	/** Logger da classe. */
	private static final Logger logger = Logger.getLogger(DynamicConsultaBO.class);
	
	/** DAO de consultas. */
	private HibernateConsultaDAO<ModeloCampo, Filter> dao;
	
	/** Serviço de processamento dos templates. */
	private TemplateService templateService;
	
	/** Serviço de validação de filtros. */
	private ValidationService<Filter> filterValidationService;
	
	/** Tipo de filtro a ser utilizado por default para localizar o template hql/xxxx.hql.ftl. */
	private String tipoFiltroDefault;
	
	/** Indica se a paginação será feita antes de executar a SQL (default true). */
	private Boolean paginaPeloDAO;
	
	/** {@inheritDoc} */
	@Override
	public ResultFilter<ModeloCampo> executaConsulta(final Filter filtro, final Long idOrdem, final Boolean tipoOrdem) {
		// Start 0 and quantity 0 request all rows; paginaDados treats quantity 0 as no paging.
		return executaConsulta(filtro, Integer.valueOf(0), Integer.valueOf(0), idOrdem, tipoOrdem);
	}

	/** {@inheritDoc} */
	@Override
	public ResultFilter<ModeloCampo> executaConsulta(final Filter filtro, final Integer regInicial, 
				final Integer quantRegistros, final Long idOrdem, final Boolean tipoOrdem) {
		
		// Validation runs before the default tipo is applied, so validators see the filter as the
		// caller sent it.
		validaFiltro(filtro, idOrdem, tipoOrdem);
		final ResultFilter<ModeloCampo> retorno = new ResultFilterImpl<ModeloCampo>();
		if (NullUtil.isEmpty(filtro.getTipo())) {
			// The default is written into the caller's filter and stays there after the call.
			filtro.setTipo(getTipoFiltroDefault());
		}
		if (NullUtil.isEmpty(filtro.getTipo())) {
			// Reached when the filter has no tipo and no tipoFiltroDefault is configured; the
			// template name cannot be built without it.
			throw new ConfigurationException("Tipo do filtro não informado.");
		}
		Integer regInicialBuscar = regInicial;
		Integer quantRegistrosBuscar = quantRegistros;
		// With in-memory paging the DAO fetches every row and the slice is taken afterwards. E.g.
		// start 20, quantity 10 loads all rows and keeps the 21st to the 30th.
		if (!getPaginaPeloDAO()) {
			regInicialBuscar = 0;
			quantRegistrosBuscar = 0;
		}
		buscaDadosConsulta(retorno, filtro, regInicialBuscar, quantRegistrosBuscar, idOrdem, tipoOrdem);
		// Post-processing receives the effective values (0 and 0 with in-memory paging) and so
		// sees the full list before slicing.
		posProcessaConsulta(retorno, filtro, regInicialBuscar, quantRegistrosBuscar, idOrdem, tipoOrdem);
		if (!getPaginaPeloDAO()) {
			// Slices with the caller's original values, not with the zeros sent to the DAO.
			paginaDados(retorno, regInicial, quantRegistros);
		}
		return retorno;
	}

	/**
	 * Executa a validação do filtro.
	 * Por default, utiliza o serviço de validação de filtros configurado.
	 * 
	 * @param filtro filtro a ser validado.
	 * @param idOrdem código da expressão a utilizar para ordenação.
	 * @param tipoOrdem tipo da ordenação.
	 */
	protected void validaFiltro(final Filter filtro, Long idOrdem, Boolean tipoOrdem) {
		// Only the filter is validated, with null as the second argument; idOrdem and tipoOrdem
		// are ignored unless a subclass overrides this.
		getFilterValidationService().valida(filtro, null);
	}

	/**
	 * Paginar dados.
	 * 
	 * @param retorno retorno dos dados.
	 * @param regInicialBuscar primeiro registro a ser buscado.
	 * @param quantRegistrosBuscar quantidade de registros buscados.
	 */
	protected void paginaDados(final ResultFilter<ModeloCampo> retorno, final Integer regInicialBuscar, final Integer quantRegistrosBuscar) {
		// Se não tem paginação, sair sem fazer nada.
		if (regInicialBuscar == null || NullUtil.integerNotNull(quantRegistrosBuscar).intValue() == 0) {
			return;
		}
		final Collection<Object[]> originais = retorno.getDados();
		// A negative quantity makes this constructor throw IllegalArgumentException.
		final Collection<Object[]> dados = new ArrayList<Object[]>(quantRegistrosBuscar);
		int saltar = regInicialBuscar;
		int restantes = quantRegistrosBuscar;
		// Skips the first regInicial rows, then copies until the quota is filled or rows run out.
		// E.g. 5 rows, start 3, quantity 10 keeps rows 4 and 5; a start at or past the size gives
		// an empty list, and a negative start never reaches zero, so every row is skipped.
		for (final Iterator<Object[]> it = originais.iterator(); it.hasNext() && restantes != 0; ) {
			final Object[] linha = it.next();
			if (saltar != 0) {
				saltar --;
			} else {
				dados.add(linha);
				restantes --;
			}
		}
		retorno.setDados(dados);
	}

	/**
	 * Executa a busca dos dados. 
	 * 
	 * @param retorno retorno a ter os registros incluídos.
	 * @param filtro filtro para aplicar.
	 * @param regInicial posição do primeiro resultado a buscar.
	 * @param quantRegistros quantidade máxima de resultados a buscar.
	 * @param idOrdem código da expressão a utilizar para ordenação.
	 * @param tipoOrdem tipo da ordenação (<code>null</code> a usar o default fixo da expressão, <code>false</code>
	 * para crescente e <code>true</code> para decrescente).
	 */
	protected void buscaDadosConsulta(final ResultFilter<ModeloCampo> retorno, final Filter filtro,
			                      final Integer regInicial, final Integer quantRegistros,
			                      final Long idOrdem, final Boolean tipoOrdem) {
		// Mapa de parâmetros do template
		final Map<String, Object> mapaFiltro = new HashMap<String, Object>();
		mapaFiltro.put("filtro", filtro);
		// The same map is shared by the three steps in this order: listing prepares the filter and
		// copies its properties, and totals and count reuse them, each only overwriting "modo".
		efetuaListagem(retorno, filtro, mapaFiltro, regInicial, quantRegistros, idOrdem, tipoOrdem);
		efetuaTotalizacao(retorno, filtro, mapaFiltro, idOrdem, tipoOrdem);
		efetuaContagem(retorno, filtro, mapaFiltro, idOrdem, tipoOrdem);
	}

	/**
	 * Executa o pós processamento da busca. 
	 * 
	 * @param retorno retorno a ter os registros incluídos.
	 * @param filtro filtro para aplicar.
	 * @param regInicial posição do primeiro resultado a buscar.
	 * @param quantRegistros quantidade máxima de resultados a buscar.
	 * @param idOrdem código da expressão a utilizar para ordenação.
	 * @param tipoOrdem tipo da ordenação (<code>null</code> a usar o default fixo da expressão, <code>false</code>
	 * para crescente e <code>true</code> para decrescente).
	 */
	protected void posProcessaConsulta(final ResultFilter<ModeloCampo> retorno, 
            final Filter filtro, final Integer regInicial, final Integer quantRegistros,
            final Long idOrdem, final Boolean tipoOrdem) {
		//nada a fazer.
	}

	/**
	 * Executa a busca dos dados. 
	 * 
	 * @param retorno retorno a ter os registros incluídos.
	 * @param filtro filtro para aplicar.
	 * @param mapaFiltro mapa de filtro a usar para preencher o HQL.
	 * @param regInicial posição do primeiro resultado a buscar.
	 * @param quantRegistros quantidade máxima de resultados a buscar.
	 * @param idOrdem código da expressão a utilizar para ordenação.
	 * @param tipoOrdem tipo da ordenação (<code>null</code> a usar o default fixo da expressão, <code>false</code>
	 * para crescente e <code>true</code> para decrescente).
	 */
	protected void efetuaListagem(final ResultFilter<ModeloCampo> retorno, final Filter filtro, 
			final Map<String, Object> mapaFiltro, final Integer regInicial, 
			final Integer quantRegistros, final Long idOrdem, final Boolean tipoOrdem) {

		// Montagem da HQL
		mapaFiltro.put("modo", "listagem");
		// Runs before the properties are copied, so anything the DAO initialization sets on the
		// filter ends up in the map.
		preparaFiltro(filtro);
		// Filter properties overwrite existing keys, so a property named "modo" or "filtro"
		// replaces the values set above.
		preparaMapaFiltro(filtro, mapaFiltro);
		// One template serves listing, totals and count; it must branch on "modo".
		final String hql = getTemplateService().processaTemplate(getNomeTemplate(filtro), mapaFiltro);
		logger.debug(new StringBuilder("HQL gerado para listagem:\n").append(hql).toString());
		
		//Processamento preliminar acabado, vai buscar os dados do filtro...
		getDao().listaResultadoConsulta(retorno, hql, mapaFiltro, regInicial, quantRegistros, idOrdem, tipoOrdem);
	}

	/**
	 * Executa a totalização dos dados. 
	 * 
	 * @param retorno lista de resultados.
	 * @param filtro filtro para aplicar.
	 * @param mapaFiltro mapa de filtro a usar para preencher o HQL.
	 * @param idOrdem código da expressão a utilizar para ordenação.
	 * @param tipoOrdem tipo da ordenação (<code>null</code> a usar o default fixo da expressão, <code>false</code>
	 * para crescente e <code>true</code> para decrescente).
	 */
	protected void efetuaTotalizacao(final ResultFilter<ModeloCampo> retorno, final Filter filtro, 
			final Map<String, Object> mapaFiltro, final Long idOrdem, final Boolean tipoOrdem) {
		// Montagem da HQL
		mapaFiltro.put("modo", "totalizacao");
		final String hql = getTemplateService().processaTemplate(getNomeTemplate(filtro), mapaFiltro);
		logger.debug(new StringBuilder("HQL gerado para totalização:\n").append(hql).toString());
		
		//Processamento preliminar acabado, vai buscar os dados do filtro...
		retorno.setTotais(new TreeMap<Long, Double>());
		// Totals start as an empty map, so an empty totalization HQL skips the query and leaves no
		// totals.
		if (!NullUtil.isEmpty(hql)) {
			final Collection<Object[]> listaTotalizacao = getDao().listaResultadoConsulta(hql, mapaFiltro, Integer.valueOf(0), Integer.valueOf(0), idOrdem, tipoOrdem);
			if (!NullUtil.isEmpty(listaTotalizacao)) {
				// Only the first row is read and column i becomes key i, e.g. {10.0, 2.5} gives
				// {0=10.0, 1=2.5}. Each column must be a Double or null, any other type fails the
				// cast.
				final Object[] objs = listaTotalizacao.iterator().next();
				for (int i = 0; i != objs.length; i++) {
					retorno.getTotais().put(Long.valueOf(i), (Double)objs[i]);
				}
			}
		}
	}

	/**
	 * Efetua a contagem.
	 * 
	 * @param retorno retorno.
	 * @param filtro filtro utilizado.
	 * @param mapaFiltro mapa de filtro a usar para preencher o HQL.
	 * @param idOrdem expressão de ordenação.
	 * @param tipoOrdem tipo da ordenação.
	 */
	protected void efetuaContagem(final ResultFilter<ModeloCampo> retorno,
			final Filter filtro, final Map<String, Object> mapaFiltro,
			final Long idOrdem, final Boolean tipoOrdem) {
		// Execução da Contagem...
		mapaFiltro.put("modo", "contagem");
		final String hql = getTemplateService().processaTemplate(getNomeTemplate(filtro), mapaFiltro);
		logger.debug(new StringBuilder("HQL gerado para contagem:\n").append(hql).toString());
		final Collection<Object[]> listaContagem = getDao().listaResultadoConsulta(hql, mapaFiltro, Integer.valueOf(0), Integer.valueOf(0), idOrdem, tipoOrdem);
		// Unlike totalization nothing is checked here: the count HQL must return at least one row
		// whose first column is a Long, or next() or the cast throws.
		final Object contagem = listaContagem.iterator().next()[0];
		// Counts above Integer.MAX_VALUE do not fit in an int and are truncated by intValue.
		retorno.setNumeroTotalRegistros(((Long)contagem).intValue());
	}

	/**
	 * Prepara o filtro.
	 * 
	 * @param filtro filtro para preparo.
	 */
	protected void preparaFiltro(final Filter filtro) {
		getDao().inicializaFiltro(filtro);
	}

	/**
	 * Preenche o mapa de filtro com os valores existentes no filtro de busca.
	 * 
	 * @param filtro filtro configurado.
	 * @param mapa mapa de entrada para o template.
	 */
	protected void preparaMapaFiltro(final Filter filtro, final Map<String, Object> mapa) {
		final Map<String, Object> props = ClassUtil.getValoresPropriedades(filtro, 3);
		for (final Map.Entry<String, Object> entry : props.entrySet()) {
			mapa.put(entry.getKey(), entry.getValue());
		}
		// Since data entries never overwrite, a data key equal to a property name, "filtro" or
		// "modo" is ignored.
		if (filtro.getDados() != null) {
			for (final Map.Entry<String, Object> entry : filtro.getDados().entrySet()) {
				// Não sobrescreve valores já presentes no mapa.
				if (!mapa.containsKey(entry.getKey())) {
					mapa.put(entry.getKey(), entry.getValue());
				}
			}
		}
	}
	
	/**
	 * Retorna o nome do template a ser executado a partir do filtro.
	 * 
	 * @param filtro filtro de pesquisa.
	 * @return nome do template.
	 */
	protected String getNomeTemplate(final Filter filtro) {
		// On the executaConsulta path tipo is non-empty here; tipo "clientes" gives
		// "hql/clientes.hql.ftl".
		return new StringBuilder("hql/").append(filtro.getTipo()).append(".hql.ftl").toString();
	}
	
	// GETTER AND SETTERS

	/**
	 * Retorna o DAO de consultas.
	 * 
	 * @return the dao
	 */
	public HibernateConsultaDAO<ModeloCampo, Filter> getDao() {
		if (dao == null) {
			throw new ConfigurationException("DAO não infomado");
		}
		return dao;
	}

	/**
	 * Configura o DAO de consultas.
	 * 
	 * @param dao the dao to set.
	 */
	public void setDao(final HibernateConsultaDAO<ModeloCampo, Filter> dao) {
		this.dao = dao;
	}

	/**
	 * Retorna o serviço de processamento dos templates.
	 * 
	 * @return the templateService
	 */
	public TemplateService getTemplateService() {
		if (templateService == null) {
			throw new ConfigurationException("Serviço de templates não configurado.");
		}
		return templateService;
	}

	/**
	 * Configura o serviço de processamento dos templates.
	 * 
	 * @param templateService the templateService to set
	 */
	public void setTemplateService(final TemplateService templateService) {
		this.templateService = templateService;
	}

	/**
	 * Retorna o tipo de filtro a ser utilizado por default para localizar o template hql/xxxx.hql.ftl.
	 * 
	 * @return the tipoFiltroDefault
	 */
	public String getTipoFiltroDefault() {
		return tipoFiltroDefault;
	}

	/**
	 * Configura o tipo de filtro a ser utilizado por default para localizar o template hql/xxxx.hql.ftl.
	 * 
	 * @param tipoFiltroDefault the tipoFiltroDefault to set
	 */
	public void setTipoFiltroDefault(final String tipoFiltroDefault) {
		this.tipoFiltroDefault = tipoFiltroDefault;
	}
	
	/**
	 * Retorna o indicador se a paginação será feita antes de executar a SQL (default true).
	 * 
	 * @return the paginaPeloDAO.
	 */
	public Boolean getPaginaPeloDAO() {
		// The default is stored on first read; executaConsulta unboxes this value, so a null would
		// throw there. Setting null later restores the default at the next read.
		if (paginaPeloDAO == null) {
			paginaPeloDAO = true;
		}
		return paginaPeloDAO;
	}

	/**
	 * Configura o indicador se a paginação será feita antes de executar a SQL (default true).
	 * 
	 * @param paginaPeloDAO the paginaPeloDAO to set.
	 */
	public void setPaginaPeloDAO(final Boolean paginaPeloDAO) {
		this.paginaPeloDAO = paginaPeloDAO;
	}

	/**
	 * Retorna o serviço de validação de filtros.
	 * 
	 * @return o serviço de validação de filtros.
	 */
	public ValidationService<Filter> getFilterValidationService() {
		if (filterValidationService == null) {
			throw new ConfigurationException("Serviço de validação de filtros não informado.");
		}
		return filterValidationService;
	}

	/**
	 * Configura o serviço de validação de filtros.
	 * 
	 * @param filterValidationService serviço de validação de filtros.
	 */
	public void setFilterValidationService(final ValidationService<Filter> filterValidationService) {
		this.filterValidationService = filterValidationService;
	}
}
