package com.ats.framework.model.dao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.HibernateConsultaDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ModeloFiltro;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.model.util.HqlConsultaUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.consulta.MontagemConsultaService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.arraycollection.ParametroAgrupamentoDados;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.proxy.HibernateProxy;

/**
 * <p>
 * DAO com consultas genéricas por hibernate.
 * </p>
 *
 */
public class HibernateConsultaGenericDAO<Pojo extends Persistent, Campo extends ModeloCampo, Filtro extends Filter> extends HibernateGenericDAO<Pojo, Long> implements
		HibernateConsultaDAO<Campo, Filtro> {
	private static final Logger logger = Logger.getLogger(HibernateConsultaGenericDAO.class);
	/**
	 * Required by the methods that build queries from a named HQL, and by grouping, ordering and
	 * field mapping. It is injected through the setter and checked only when first used.
	 */
	private MontagemConsultaService montagemConsultaService;

	/**
	 * @param modelosCampo
	 * @param pojos
	 * @return
	 */
	@Override
	public Collection<Object[]> listaResultadoConsulta(Collection<Campo> modelosCampo, ModeloFiltro pojos,
			Filtro filtro, Long idOrdem, Boolean crescente) {
		// The filter's entity properties are reloaded from the session before conversion, so
		// parameters are bound to managed instances. A null filter stays null.
		Filtro novoFiltro = validaFiltro(filtro);
		Map<String, Object> mapaFiltro = HqlConsultaUtil.converteFiltro(novoFiltro);

		return listaResultadoConsulta(modelosCampo, pojos, mapaFiltro, idOrdem, crescente);
	}

	/**
	 * Condiderando que os objetos do filtro sejam populados apenas com a chave
	 * primaria dos objetos.
	 */
	@Override
	public Collection<Object[]> listaResultadoConsulta(Collection<Campo> modelosCampo, ModeloFiltro pojos,
			Map<String, Object> filtros, Long idOrdem, Boolean crescente) {

		String hql = HqlConsultaUtil.montaHqlConsulta((Collection) modelosCampo, pojos, filtros, idOrdem, crescente);

		Query query = getSession().createQuery(hql);
		// The same map drives both HQL assembly and parameter binding, so any key added to one
		// must also be valid for the other.
		HqlConsultaUtil.passaParametrosConsulta(query, filtros);

		return query.list();
	}

	/**
	 * @param modelosCampo
	 * @param pojos
	 * @param regInicial
	 * @param quantRegistros
	 */
	@Override
	public Collection<Object[]> listaResultadoConsulta(Collection<Campo> modelosCampo, ModeloFiltro pojos,
			Filtro filtro, Integer regInicial, Integer quantRegistros, Long idOrdem, Boolean crescente) {
		Filtro novoFiltro = validaFiltro(filtro);
		Map<String, Object> mapaFiltro = HqlConsultaUtil.converteFiltro(novoFiltro);

		String hql = HqlConsultaUtil.montaHqlConsulta((Collection) modelosCampo, pojos, mapaFiltro, idOrdem, crescente);

		Query query = getSession().createQuery(hql);
		HqlConsultaUtil.passaParametrosConsulta(query, mapaFiltro);

		// Paging is applied only when both values are given, regInicial is at least 0 and
		// quantRegistros at least 1. Otherwise every matching row is returned. For example, 20 and
		// 10 return the rows at zero-based positions 20 to 29.
		if ((regInicial != null) && (quantRegistros != null)) {

			if ((regInicial >= 0) && (quantRegistros > 0)) {
				query.setFirstResult(regInicial);
				query.setMaxResults(quantRegistros);
			}
		}

		return query.list();
	}

	/**
	 * @param campos
	 * @param nomeHQL
	 * @param filtro
	 * @param crescente
	 * @return
	 */
	@Override
	public Collection<Object[]> listaResultadoConsulta(Collection<Campo> campos, String nomeHQL, Filtro filtro,
			Long idOrdem, Boolean crescente) {
		Filtro novoFiltro = validaFiltro(filtro);
		Map<String, Object> mapaFiltro = HqlConsultaUtil.converteFiltro(novoFiltro);

		return (listaResultadoConsulta(campos, nomeHQL, mapaFiltro, idOrdem, crescente));
	}

	/**
	 * @param campos
	 * @param nomeHQL
	 * @param filtros
	 * @param crescente
	 * @return
	 */
	@Override
	public Collection<Object[]> listaResultadoConsulta(Collection<Campo> campos, String nomeHQL,
			Map<String, Object> filtros, Long idOrdem, Boolean crescente) {
		logger.debug("Entrando em listaResultadoConsulta(" + campos + ", " + nomeHQL + ", " + filtros + ", " + idOrdem + ", " + crescente + ")");

		MontagemConsultaService.ModeloConsulta consulta;

		// Constroi o HQL
		consulta = getMontagemConsultaService().montaConsulta((Collection) campos, nomeHQL, filtros, idOrdem, crescente);

		// The model keeps the column layout that processaConsulta relies on, so it must be the
		// same instance that produced this HQL.
		String hql = consulta.getHql();

		Query query = getSession().createQuery(hql);
		HqlConsultaUtil.passaParametrosConsulta(query, filtros);

		// Rows arrive in query order. The steps below turn them into one array per result row,
		// with each value in the column the model assigns.
		List dados = query.list();

		// Agrupa a listagem de dados para aqueles registros que estiverem
		// ligados a um unico relacionamento (um para muitos), no momento que
		// isso estiver implementado.
		Collection agrupados = agrupaDadosConsulta(consulta, dados);

		// Ordena os dados da consulta
		agrupados = ordenaDadosConsulta(consulta, agrupados);

		// Processa a colecao resultado, de forma a ter cada item na coluna
		// correta.
		return processaConsulta(consulta, agrupados);
	}

	/**
	 * @param campos
	 * @param nomeHQL
	 * @param filtro
	 * @param idOrdem
	 * @param crescente
	 * @return
	 */
	protected Collection<Object[]> listaResultadoBrutoConsulta(Collection<Campo> campos, String nomeHQL, Filtro filtro,
			Long idOrdem, Boolean crescente) {
		Filtro novoFiltro = validaFiltro(filtro);
		Map<String, Object> mapaFiltro = HqlConsultaUtil.converteFiltro(novoFiltro);

		return (listaResultadoBrutoConsulta(campos, nomeHQL, mapaFiltro, idOrdem, crescente));
	}

	/**
	 * @param campos
	 * @param nomeHQL
	 * @param filtros
	 * @param idOrdem
	 * @param crescente
	 * @return
	 */
	protected Collection<Object[]> listaResultadoBrutoConsulta(Collection<Campo> campos, String nomeHQL,
			Map<String, Object> filtros, Long idOrdem, Boolean crescente) {
		// Rows are returned exactly as the query yields them, with no grouping, ordering or column
		// processing.
		logger.debug("Entrando em listaResultadoBrutoConsulta(" + campos + ", " + nomeHQL + ", " + filtros + ", " + idOrdem + ", " + crescente + ")");

		MontagemConsultaService.ModeloConsulta consulta;

		// Constroi o HQL
		consulta = getMontagemConsultaService().montaConsulta((Collection) campos, nomeHQL, filtros, idOrdem, crescente);

		String hql = consulta.getHql();

		Query query = getSession().createQuery(hql);
		HqlConsultaUtil.passaParametrosConsulta(query, filtros);

		List dados = query.list();

		return dados;
	}

	/**
	 * @return a matriz processada.
	 */
	protected Collection<Object[]> processaConsulta(MontagemConsultaService.ModeloConsulta consulta, Collection dados) {
		return getMontagemConsultaService().processaConsulta(consulta, dados);
	}

	/**
	 * 
	 * @param modelosCampo
	 *            Campos para totalizar
	 * @param pojos
	 *            Tipos de objetos relacionados
	 * @param filtro
	 *            Filtro herdado do Filter
	 */
	@Override
	public Collection<Object[]> gerarTotalizacao(Collection<Campo> modelosCampo, ModeloFiltro pojos, Filtro filtro) {
		Filtro novoFiltro = validaFiltro(filtro);
		Map<String, Object> mapaFiltro = HqlConsultaUtil.converteFiltro(novoFiltro);

		// The totalizing HQL uses the same converted filter map for its conditions and for its
		// parameters.
		String hql = HqlConsultaUtil.montaHqlConsultaTotalizar((Collection) modelosCampo, pojos, mapaFiltro);

		Query query = getSession().createQuery(hql);
		HqlConsultaUtil.passaParametrosConsulta(query, mapaFiltro);

		return query.list();
	}

	/**
	 * 
	 * valida filtro
	 */
	public Filtro validaFiltro(Filtro filtro) {

		// Reloads each entity held by the filter by its id and writes it back in place. The
		// returned filter is the same instance that was passed in. A null filter returns null.
		if (filtro == null) {
			return null;
		}
		Filtro novoFiltro = filtro;
		Map<String, Object> propriedades = ClassUtil.getValoresPropriedades(novoFiltro);

		Object obj = null;
		Persistent pojo = null;

		for (Map.Entry<String, Object> en : propriedades.entrySet()) {
			String key = en.getKey();
			obj = en.getValue();

			if (obj instanceof Persistent) {
				pojo = (Persistent) obj;

				// An entity without an id cannot be reloaded, so the property is cleared to null.
				if (pojo != null && pojo.getId() != null) {
					Class<?> classe = pojo.getClass();

					// Tratamento para nao se perder quando pegar um Objeto
					// Lazy (Proxy)
					if (pojo instanceof HibernateProxy) {
						HibernateProxy proxy = (HibernateProxy) pojo;
						Class classeAlvo = proxy.getHibernateLazyInitializer().getPersistentClass();

						if (logger.isDebugEnabled()) {
							logger.debug("\"Deproxeando\" o proxy " + classe + " para " + classeAlvo);
						}
						classe = classeAlvo;
					}

					// Yields null when no row has this id, which also clears the property.
					pojo = (Persistent) getHibernateTemplate().get(classe, pojo.getId());
				} else {
					pojo = null;
				}

				ClassUtil.setValorPropriedade(novoFiltro, key, pojo);

			} else if (obj instanceof Collection && !((Collection<?>) obj).isEmpty()) {

				Collection<Persistent> lista = new ArrayList<Persistent>();

				for (Object o : ((Collection<?>) obj)) {

					if (o instanceof Persistent) {
						pojo = (Persistent) o;

						if (pojo != null && pojo.getId() != null) {
							pojo = (Persistent) getHibernateTemplate().get(PersistentUtil.classe(pojo), pojo.getId());
						} else {
							pojo = null;
						}

						if (pojo != null) {
							lista.add(pojo);
						}
					}

				}

				// A collection with no surviving elements is stored as null, not as an empty list.
				if (lista.isEmpty()) {
					lista = null;
				}

				ClassUtil.setValorPropriedade(novoFiltro, key, lista);
			}

		}

		return novoFiltro;
	}

	/**
	 * @param result
	 * @param hql
	 * @param filtro
	 * @param regInicial
	 * @param quantRegistros
	 */
	@Override
	public void listaResultadoConsulta(ResultFilter<ModeloCampo> result, String hql, Map<String, Object> filtro,
			Integer regInicial, Integer quantRegistros, Long idOrdem, Boolean crescente) {

		Query query = montaQuery(hql, filtro, regInicial, quantRegistros);

		result.setCampos(HqlConsultaUtil.determinaCampos(query));
		result.setDados(HqlConsultaUtil.retornaResultados(query));
	}

	/**
	 * @param hql
	 * @param filtro
	 * @param regInicial
	 * @param quantRegistros
	 * @return
	 */
	@Override
	public Collection<Object[]> listaResultadoConsulta(String hql, Map<String, Object> filtro, Integer regInicial,
			Integer quantRegistros, Long idOrdem, Boolean crescente) {

		Query query = montaQuery(hql, filtro, regInicial, quantRegistros);
		return HqlConsultaUtil.retornaResultados(query);
	}

	/**
	 * @param hql
	 * @param filtro
	 * @param regInicial
	 * @param quantRegistros
	 * @return
	 */
	protected Query montaQuery(String hql, Map<String, Object> filtro, Integer regInicial, Integer quantRegistros) {

		Query query = getSession().createQuery(hql);

		// Both values are unboxed, so neither may be null. A quantRegistros of 0 means no row
		// limit: (0, 0) returns every row, and (40, 0) returns every row from the 41st on.
		query.setFirstResult(regInicial);
		if (quantRegistros != 0) {
			query.setMaxResults(quantRegistros);
		}
		HqlConsultaUtil.passaParametrosConsulta(query, filtro);

		return query;
	}

	@Override
	public Map<String, Integer> montaMapeamentoCamposConsulta(Collection<ModeloCampo> campos, String nomeHQL,
			Filtro filtro, Long idOrdem) {

		Map<String, Integer> retorno;
		// This overload does not run validaFiltro, so the filter's entity properties are converted
		// as given, without reloading.
		Map<String, Object> mapaFiltro = HqlConsultaUtil.converteFiltro(filtro);

		retorno = montaMapeamentoCamposConsulta(campos, nomeHQL, mapaFiltro, idOrdem);

		return retorno;
	}

	/**
	 * Monta o mapeamento de alocacao dos campos de acordo com os campos obtidos
	 * a partir do HQL e a ordenacao.
	 * 
	 * @param campos
	 * @param filtros
	 * @param nomeHQL
	 * @param idOrdem
	 * @return Um map com as chaves indicando o ID do campo e o valor o indice
	 *         na matriz resultado
	 */
	@Override
	public Map<String, Integer> montaMapeamentoCamposConsulta(Collection<ModeloCampo> campos, String nomeHQL,
			Map<String, Object> filtros, Long idOrdem) {

		Map<String, Integer> retorno;

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em montaMapeamentoCamposConsulta(" + campos + ", " + nomeHQL + ", " + filtros + ", "
					+ idOrdem + ")");
		}

		// Keys are field IDs and values are column indexes in the result matrix.
		retorno = getMontagemConsultaService().mapeiaCampos(campos, nomeHQL, filtros, idOrdem);

		if (logger.isDebugEnabled()) {
			logger.debug("Mapeamento de campos: " + retorno);
		}

		return retorno;
	}

	/**
	 * Agrupa a listagem de dados para aqueles registros que estiverem ligados a
	 * um unico relacionamento (um para muitos).
	 * 
	 * @param dados
	 * @return
	 */
	public Collection<Object[]> agrupaDadosConsulta(MontagemConsultaService.ModeloConsulta modelo, Collection dados) {
		Collection<Object[]> retorno;

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em agrupaDadosConsulta(" + modelo + ", " + dados + ")");
		}

		retorno = getMontagemConsultaService().agrupaConsulta(modelo, dados);

		if (logger.isDebugEnabled()) {
			logger.debug("Dados retornados: " + retorno);
		}

		return retorno;
	}

	/**
	 * Agrupa os dados para ordenacao.
	 * 
	 * @param camposAgrupados
	 * @param dados
	 * @return
	 */
	protected Collection<Object[]> agrupaDadosConsulta(Map<Integer, ParametroAgrupamentoDados> camposAgrupados,
			Collection dados) {
		Collection<Object[]> retorno;

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em agrupaDadosConsulta(" + camposAgrupados + ", " + dados + ")");
		}

		retorno = getMontagemConsultaService().agrupaConsulta(camposAgrupados, dados);

		if (logger.isDebugEnabled()) {
			logger.debug("Dados retornados: " + retorno);
		}

		return retorno;
	}

	/**
	 * Ordena os dados da consulta ja agrupados.
	 * 
	 * @param modelo
	 * @param dados
	 * @return
	 */
	public Collection<Object[]> ordenaDadosConsulta(MontagemConsultaService.ModeloConsulta modelo, Collection dados) {
		Collection<Object[]> retorno;

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em ordenaDadosConsulta(" + modelo + ", " + dados + ")");
		}

		retorno = getMontagemConsultaService().ordenaConsulta(modelo, dados);

		if (logger.isDebugEnabled()) {
			logger.debug("Dados retornados: " + retorno);
		}

		return retorno;
	}

	/**
	 * Ordena os dados da consulta, conforme o agrupamento.
	 * 
	 * @param indices
	 * @param dados
	 * @return
	 */
	protected Collection<Object[]> ordenaDadosConsulta(Integer[] indices, Collection dados) {
		Collection<Object[]> retorno;

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em ordenaDadosConsulta(" + Arrays.toString(indices) + ", " + dados + ")");
		}

		retorno = getMontagemConsultaService().ordenaConsulta(indices, dados);

		if (logger.isDebugEnabled()) {
			logger.debug("Dados retornados: " + retorno);
		}

		return retorno;
	}

	/**
	 * @return Valor do atributo montagemConsultaService.
	 */
	public MontagemConsultaService getMontagemConsultaService() {

		// Failing here with a configuration error makes a missing injection explicit, instead of
		// surfacing later as a null dereference.
		if (montagemConsultaService == null) {
			throw new ConfigurationException("Serviço de montagem de consultas não configurado.");
		}

		return montagemConsultaService;
	}

	/**
	 * @param montagemConsultaService
	 *            Novo valor para o atributo montagemConsultaService.
	 */
	public void setMontagemConsultaService(MontagemConsultaService montagemConsultaService) {
		this.montagemConsultaService = montagemConsultaService;
	}

	@Override
	public void inicializaFiltro(Filtro filtro) {

		Map<String, Object> mapa = ClassUtil.getValoresPropriedades(filtro, 1);

		for (Map.Entry<String, Object> en : mapa.entrySet()) {

			Object o = en.getValue();

			if (o != null && o instanceof Persistent && ((Persistent) o).getId() != null) {
				Persistent pojo = (Persistent) o;

				// Looks up each entity by its id in the current session, the entity itself and not the
				// session's proxy of it (a filial read before it holds its company so), which the next
				// call could not look up by its class. When nothing is found, the original value is kept,
				// whereas validaFiltro clears it.
				pojo = PersistentUtil.deproxy(getSession().get(PersistentUtil.classe(pojo), pojo.getId()), Persistent.class);

				if (pojo != null) {
					ClassUtil.setValorPropriedade(filtro, en.getKey(), pojo);
				}
			}
		}

	}

}
