/*
 * Provides a generic business layer over one DAO. Queries, lookups and pagination delegate to the
 * DAO, while writes run through template methods with overridable hooks. Inclusion and alteration
 * run preparaGravacao, then validation through the DAO, then the DAO write, then an after-hook;
 * deletion first reloads the current persistent copy. Lookups rely on two configured property
 * names, one for the key and one for the value, and their getters throw ConfigurationException
 * when unset. The import path saves outside objects by merge or insert, chosen by the stored
 * modification date, and calls an ImportService before and after each save.
 */
package com.ats.framework.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.BuscaPaginadaBO;
import com.ats.framework.model.bo.ConsultaSimplesBO;
import com.ats.framework.model.bo.FieldInitializationBO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.bo.ModificationBO;
import com.ats.framework.model.bo.SearchBO;
import com.ats.framework.model.dao.BuscaPaginadaDAO;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.dao.HibernateDAO;
import com.ats.framework.model.dao.search.SearchDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.UltimaModificacao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.importacao.ImportService;
import com.ats.framework.service.importacao.PostImportService;
import com.ats.framework.service.importacao.StatefulImportService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.newrelic.api.agent.Trace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.validator.InvalidStateException;
import org.hibernate.validator.InvalidValue;

public class GenericBO<Pojo extends Persistent, Chave extends Serializable> implements BO<Pojo>, FlushingBO, FieldInitializationBO<Pojo>, ConsultaSimplesBO<Pojo>, ModificationBO<Pojo>, SearchBO<Pojo>, BuscaPaginadaBO<Pojo> {

	private static final long serialVersionUID = 2943093861969613745L;

	private static final Logger logger = Logger.getLogger(GenericBO.class);

	/**
	 * Must be injected before use, because getDao throws ConfigurationException while this is
	 * null.
	 */
	private DAO<Pojo, Chave> dao;

	/**
	 * Read only by the import path (salvaModificado and its helpers), which fails when it is
	 * unset.
	 */
	private ImportService<Pojo> importService;

	/**
	 * Property name used to find a record by key; the value "id" switches lookupPorChave to a
	 * primary-key fetch.
	 */
	private String campoLookupChave;

	private String campoLookupValor;

	/**
	 * Builds a fresh instance of the argument's runtime class through its no-arg constructor and
	 * leaves the argument unchanged. It returns null after logging if that constructor cannot be
	 * used.
	 */
	@Override
	public Pojo limpa(Pojo pojo) {
		try {
			return (Pojo) pojo.getClass().newInstance();
		} catch (InstantiationException e) {
			logger.error("Erro ao limpar os valores", e);
			return null;
		} catch (IllegalAccessException e) {
			logger.error("Erro ao limpar os valores", e);
			return null;
		}
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		return pojo;
	}

	/**
	 * Returns true whenever trataMensagens returns, so callers learn of validation problems only
	 * through what that call does with the DAO's messages.
	 */
	@Override
	@Trace
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = getDao().valida(pojo);
		ValidationUtil.trataMensagens(msg);
		return true;
	}

	@Override
	@Trace
	public Pojo busca(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em busca(" + LogUtil.toString(pojo) + ")");
		}
		return pojo == null ? null : getDao().buscaPeloPojo(pojo);
	}

	@Override
	@Trace
	public Pojo buscaPeloId(Long id) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em buscaPeloId(" + id + ")");
		}
		// The raw DAO cast lets a Long id be passed where the generic Chave type is declared.
		return (Pojo) ((DAO) getDao()).buscaPelaChave(id);
	}

	/**
	 * Evicting first keeps the session's cached copy from being handed back, so busca reads again
	 * through the DAO.
	 */
	@Override
	public Pojo recarrega(Pojo pojo) {
		desanexa(pojo);
		return busca(pojo);
	}

	@Override
	public Collection<Pojo> buscaPorExemplo(Pojo pojo) {
		logger.info("Entrando em buscaPorExemplo(" + pojo + ")");
		return getDao().listaPorExemplo(pojo);
	}

	@Override
	@Trace
	public Collection<Pojo> buscaTodos() {
		logger.info("Entrando em buscaTodos()");
		return getDao().listaTodos();
	}

	@Override
	@Trace
	public Collection<Pojo> buscaTodos(int inicial, int maximo) {
		logger.info("Entrando em buscaTodos(" + inicial + ", " + maximo + ")");
		return getDao().listaTodos(inicial, maximo);
	}

	public Collection<Pojo> buscaPorCampo(String campo, Object valor) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em buscaPorCampo(" + campo + ", " + valor + ")");
		}
		return getDao().listaPorCampo(campo, valor);
	}

	public Collection<Pojo> buscaPorSemelhanca(String campo, String valor) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em buscaPorSemelhanca(" + campo + ", " + valor + ")");
		}
		return getDao().listaPorSemelhanca(campo, valor);
	}

	/**
	 * Order matters: preparaGravacao may fill fields before valida checks them, and aposInclusao
	 * sees the pojo only after the DAO insert.
	 */
	@Override
	@Trace
	public void inclui(Pojo pojo) {
		logger.info("Entrando em inclui(" + pojo + ")");
		preparaGravacao(pojo);
		valida(pojo);
		getDao().inclui(pojo);
		aposInclusao(pojo);
	}

	@Override
	@Trace
	public void altera(Pojo pojo) {
		logger.info("Entrando em altera(" + pojo + ")");
		preparaGravacao(pojo);
		valida(pojo);
		getDao().altera(pojo);
		aposAlteracao(pojo);
	}

	/**
	 * Evicts the given instance and deletes a freshly loaded, unproxied copy, so unsaved edits on
	 * the argument are dropped. preparaExclusao works on that copy. The result is always true.
	 */
	@Override
	@Trace
	public boolean exclui(Pojo pojo) {
		logger.info("Entrando em exclui(" + pojo + ")");
		desanexa(pojo);
		pojo = getDao().buscaPeloPojo(pojo);
		pojo = (Pojo) deproxy(pojo, Persistent.class);
		preparaExclusao(pojo);
		getDao().exclui(pojo);
		return true;
	}

	/**
	 * With campo "id", an empty key gives null and any other key is parsed as a Long. For other
	 * fields, the first match is returned; for example, campo "codigo" and chave "A1" give the
	 * first row whose codigo is "A1". Every exception, including a bad number or an unset field,
	 * is rethrown as a RuntimeException with the same message.
	 */
	@Override
	@Trace
	public Pojo lookupPorChave(String chave) {
		logger.debug("Entrando em lookupPorChave(" + chave + ")");
		try {
			logger.debug("Campo de lookup: " + getCampoLookupChave());
			if ("id".equals(getCampoLookupChave())) {
				if (NullUtil.isEmpty(chave)) {
					return null;
				}
				return (Pojo) ((DAO) getDao()).buscaPelaChave(new Long(chave));
			}

			Collection<Pojo> col = getDao().listaPorCampo(getCampoLookupChave(), chave);
			if (col.isEmpty()) {
				return null;
			}
			return col.iterator().next();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	@Override
	@Trace
	public Collection<Pojo> lookupPorValor(String valor) {
		logger.info("Entrando em lookupPorValor(" + valor + ")");
		return getDao().listaPorSemelhanca(getCampoLookupValor(), valor);
	}

	public DAO<Pojo, Chave> getDao() {
		if (dao == null) {
			throw new ConfigurationException("DAO não configurado.");
		}
		return dao;
	}

	public void setDao(DAO<Pojo, Chave> dao) {
		this.dao = dao;
	}

	public ImportService<Pojo> getImportService() {
		if (importService == null) {
			throw new ConfigurationException("Serviço de importação não informado.");
		}
		return importService;
	}

	public void setImportService(ImportService<Pojo> importService) {
		this.importService = importService;
	}

	public String getCampoLookupChave() {
		if (campoLookupChave == null) {
			throw new ConfigurationException("Campo de lookup por Chave não foi configurado.");
		}
		return campoLookupChave;
	}

	public void setCampoLookupChave(String campoLookupChave) {
		this.campoLookupChave = campoLookupChave;
	}

	public String getCampoLookupValor() {
		if (campoLookupValor == null) {
			throw new ConfigurationException("Campo de lookup por Valor não foi configurado.");
		}
		return campoLookupValor;
	}

	public void setCampoLookupValor(String campoLookupValor) {
		this.campoLookupValor = campoLookupValor;
	}

	/**
	 * The cast makes overload resolution pick desanexa(Serializable) instead of calling this
	 * method again.
	 */
	@Override
	public void desanexa(Object pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em desanexa(" + pojo + ")");
		}
		desanexa((Serializable) pojo);
	}

	/**
	 * Only a HibernateDAO can evict; with any other DAO the object stays attached and only a
	 * warning is logged.
	 */
	protected void desanexa(Serializable pojo) {
		if ((getDao() instanceof HibernateDAO)) {
			HibernateDAO<Pojo, Chave> hdao = (HibernateDAO<Pojo, Chave>) getDao();
			hdao.evict(pojo);
		} else {
			logger.warn("O DAO relacionado a este BO não é suportado pela rotina desanexa.");
		}
	}

	/**
	 * Empty hooks for subclasses: preparaGravacao runs before validation, preparaExclusao runs on
	 * the reloaded copy before delete, and the apos hooks run after the DAO write.
	 */
	protected void preparaGravacao(Pojo pojo) {}

	protected void preparaExclusao(Pojo pojo) {}

	protected void aposInclusao(Pojo pojo) {}

	protected void aposAlteracao(Pojo pojo) {}

	@Override
	public void inicializaPropriedade(Pojo pojo, String nomePropriedade) {
		getDao().inicializaPropriedade(pojo, nomePropriedade);
	}

	/**
	 * Replaces each element in place with what busca returns for it. The results are gathered in a
	 * separate list first, because clearing or adding while iterating the same collection would
	 * fail.
	 */
	@Override
	public void refreshColecao(Collection<Pojo> colecao) {
		if ((colecao == null) || (colecao.isEmpty())) {
			return;
		}
		List<Pojo> lista = new ArrayList<Pojo>();
		for (Pojo pojo : colecao) {
			pojo = busca(pojo);
			lista.add(pojo);
		}
		colecao.clear();
		colecao.addAll(lista);
	}

	@Override
	@Trace
	public Collection<ChaveValor> listaChaveValor() {
		return getDao().listaChaveValor(getCampoLookupChave(), getCampoLookupValor());
	}

	/**
	 * Reads both configured properties from the pojo by name, so both lookup fields must be set
	 * even for a single pair.
	 */
	@Override
	public ChaveValor chaveValor(Pojo pojo) {
		if (pojo == null) {
			return null;
		}
		ChaveValorImpl<Object, Object> cv = new ChaveValorImpl<Object, Object>();
		cv.setChave(ClassUtil.getValorPropriedade(pojo, getCampoLookupChave()));
		cv.setValor(ClassUtil.getValorPropriedade(pojo, getCampoLookupValor()));
		return cv;
	}

	@Override
	public UltimaModificacao checaUltimaModificacao(UltimaModificacao ultima) {
		return getDao().checaUltimaModificacao(ultima);
	}

	/**
	 * Deletes the old ids that no longer appear among the new items. Items without an id are
	 * ignored. For example, new ids {1, 3, null} and old ids {1, 2, 3} delete only 2, through
	 * exclui and its hook.
	 */
	protected void excluiAntigos(Collection<Pojo> novos, Collection<Chave> idsAntigos) {
		Collection<Long> mantidos = new HashSet<Long>();
		for (Pojo pojo : novos) {
			if (pojo.getId() == null) {
				continue;
			}
			mantidos.add(pojo.getId());
		}
		for (Chave id : idsAntigos) {
			if (!mantidos.contains(id)) {
				Pojo pojo = getDao().buscaPelaChave(id);
				exclui(pojo);
			}
		}
	}

	/**
	 * A null id means the item is new, so it is inserted; every other item is updated, each
	 * through the full validate-and-hook path.
	 */
	protected void atualizaColecao(Collection<Pojo> novos) {
		for (Pojo pojo : novos) {
			if (pojo.getId() == null) {
				inclui(pojo);
			} else {
				altera(pojo);
			}
		}
	}

	@Override
	public void flush() {
		getDao().flush();
	}

	@Override
	public <T> T deproxy(Object maybeProxy, Class<T> baseClass) {
		return getDao().deproxy(maybeProxy, baseClass);
	}

	@Override
	@Trace
	public Collection<Pojo> buscaOrdenada(Filter filtro, String[] ordem, int inicial, int maximo) {
		if (logger.isDebugEnabled()) {
			logger.debug(
					"Entrando em buscaOrdenada(" + filtro + ", " + Arrays.toString(ordem) + ", " + inicial + ", " + maximo + ")");
		}
		return getDao().listaOrdenada(filtro, ordem, inicial, maximo);
	}

	/**
	 * The shorter overloads chain down to listaOrdenada with a null filter or ordem as needed and
	 * 0 for both start and maximum, leaving the meaning of those zeros to the DAO.
	 */
	@Override
	@Trace
	public Collection<Pojo> buscaOrdenada(Filter filtro, String[] ordem) {
		return buscaOrdenada(filtro, ordem, 0, 0);
	}

	@Override
	@Trace
	public Collection<Pojo> buscaOrdenada(String[] ordem, int inicial, int maximo) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em buscaOrdenada(" + Arrays.toString(ordem) + ", " + inicial + ", " + maximo + ")");
		}
		return buscaOrdenada(null, ordem, inicial, maximo);
	}

	@Override
	@Trace
	public Collection<Pojo> buscaOrdenada(String[] ordem) {
		return buscaOrdenada(ordem, 0, 0);
	}

	@Override
	@Trace
	public Collection<Pojo> buscaOrdenada() {
		return buscaOrdenada(null);
	}

	/**
	 * Results pass through preprocessaModificados so subclasses can adjust them before they are
	 * returned.
	 */
	@Override
	@Trace
	public Collection<Pojo> buscaModificados(int inicial, int maximo, Date modificadoDesde) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em buscaModificados(" + inicial + ", " + maximo + ", " + modificadoDesde + ")");
		}
		Collection<Pojo> modificados = getDao().listaModificados(inicial, maximo, modificadoDesde);
		return preprocessaModificados(modificados);
	}

	@Override
	@Trace
	public Collection<Pojo> buscaModificados(Date modificadoDesde) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em buscaModificados(" + modificadoDesde + ")");
		}
		Collection<Pojo> modificados = getDao().listaModificados(modificadoDesde);
		return preprocessaModificados(modificados);
	}

	@Override
	@Trace
	public Collection<Long> buscaExcluidos(Date excluidoDesde) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em buscaExcluidos(" + excluidoDesde + ")");
		}
		// The double cast through raw Collection retypes the DAO's result as ids.
		return (Collection<Long>) (Collection) getDao().listaExcluidos(excluidoDesde);
	}

	protected Collection<Pojo> preprocessaModificados(Collection<Pojo> modificados) {
		return modificados;
	}

	/**
	 * Carries the latest version date forward through each item. For versions 10:00, 09:00 and
	 * 11:00 the result is 11:00. It is null for a null collection or when no item has a version.
	 */
	@Override
	@Trace
	public Date salvaModificados(Collection<Pojo> modificados) {
		if (modificados == null) {
			return null;
		}
		Date data = null;
		for (Pojo pojo : modificados) {
			data = salvaModificado(pojo, data);
		}
		return data;
	}

	/**
	 * Flushes pending work, records the incoming version, lets the import service prepare the
	 * pojo, evicts it, then asks the DAO for the stored modification date of its id. A stored date
	 * means an update: the pojo takes that date as its version and is merged, which requires a
	 * HibernateDAO. With no stored date the pojo is inserted and novo is true.
	 */
	@Override
	@Trace
	public Date salvaModificado(Pojo pojo, Date data) {
		if (pojo == null) {
			return data;
		}
		flush();
		Date versao = pojo.getVersion();
		Serializable state = criaStateImportacao(pojo);

		preparaParaImportacao(state, pojo);
		desanexa(pojo);
		Date ultimaVersao = ((DAO) getDao()).dataUltimaModificacao(pojo.getId());
		boolean novo;
		try {
			flush();
			if (ultimaVersao != null) {
				pojo.setVersion(ultimaVersao);
				((HibernateDAO<Pojo, Chave>) getDao()).merge(pojo);
			} else {
				getDao().inclui(pojo);
			}
			flush();
			novo = ultimaVersao == null;
		} catch (InvalidStateException e) {
			LogUtil.debugDumpXML(logger, "Erro ao importar " + pojo, e.getInvalidValues());
			ListaMensagens lista = new ListaMensagens();
			for (InvalidValue iv : e.getInvalidValues()) {
				lista.adicionarErro(iv.getPropertyName() + ": " + iv.getMessage());
			}
			throw new ValidationException(lista, e);
		} catch (RuntimeException e) {
			try {
				LogUtil.debugDumpXML(logger, "Erro inesperado ao importar " + pojo, pojo);
			} catch (Exception e2) {
				logger.trace(e2);
			}
			throw e;
		}
		aposImportacao(state, pojo, novo);
		// Uses the version read before the merge overwrote it. With data 09:00 and versao 10:00 it
		// returns 10:00; with data 11:00 it keeps 11:00.
		if ((versao != null) && ((data == null) || (data.before(versao)))) {
			data = versao;
		}
		return data;
	}

	/**
	 * Only a StatefulImportService keeps state between the before and after steps; for other
	 * services the state is null.
	 */
	private Serializable criaStateImportacao(Pojo pojo) {
		ImportService<Pojo> serv = getImportService();
		if ((serv instanceof StatefulImportService)) {
			return ((StatefulImportService) serv).criaState(pojo);
		}
		return null;
	}

	/**
	 * A stateful service gets its own preparation first, and the plain preparaParaImportacao runs
	 * in every case.
	 */
	private void preparaParaImportacao(Serializable state, Pojo pojo) {
		ImportService<Pojo> serv = getImportService();
		if ((serv instanceof StatefulImportService)) {
			((StatefulImportService) serv).preparaParaImportacao(state, pojo);
		}
		serv.preparaParaImportacao(pojo);
	}

	/**
	 * A service may implement both interfaces; the PostImportService hook, which receives the novo
	 * flag, runs before the stateful one.
	 */
	private void aposImportacao(Serializable state, Pojo pojo, boolean novo) {
		ImportService<Pojo> serv = getImportService();
		if ((serv instanceof PostImportService)) {
			((PostImportService) serv).aposImportacao(pojo, novo);
		}
		if ((serv instanceof StatefulImportService)) {
			((StatefulImportService) serv).aposImportacao(state, pojo);
		}
	}

	/**
	 * Null or empty input does nothing, and ids with no row are skipped. Rows are deleted directly
	 * through the DAO, so neither the eviction in exclui nor preparaExclusao runs.
	 */
	@Override
	@Trace
	public void excluiPeloId(Long... ids) {
		if (NullUtil.isEmpty(ids)) {
			return;
		}
		Long[] ls = ids;
		int length = ids.length;
		for (int i = 0; i < length; i++) {
			Long id = ls[i];
			Pojo pj = (Pojo) ((DAO) getDao()).buscaPelaChave(id);
			if (pj != null)
				getDao().exclui(pj);
		}
	}

	/**
	 * Returns null for null input and throws ValidationException when the other BO finds no
	 * persistent instance.
	 */
	protected <T extends Persistent> T carregaParaImportacao(BO<T> bo, T t) {
		if (t == null) {
			return null;
		}
		T retorno = bo.busca(t);
		if (retorno == null) {
			throw new ValidationException("Não foi encontrada uma instância persistente de " + t.getClass() + " cujo id seja " + t.getId());
		}
		return retorno;
	}

	/**
	 * Clears the version of every child before the DAO call, which changes the caller's objects.
	 */
	@Override
	public <T extends Persistent> void atualizaExistentesColecaoFilha(Pojo pojo, Collection<T> colecao) {
		if (colecao != null) {
			for (T t : colecao) {
				t.setVersion(null);
			}
		}
		getDao().atualizaExistentesColecaoFilha(pojo, colecao);
	}

	/**
	 * Returns the list's first element after the DAO call rather than t itself.
	 */
	@Override
	public <T extends Persistent> T atualizaExistentePropriedadeFilha(Pojo pojo, T t) {
		Collection col = CollectionUtil.listOf(new Persistent[] { t });
		atualizaExistentesColecaoFilha(pojo, col);
		return (T) col.iterator().next();
	}

	@Override
	public boolean existe(Pojo pojo) {
		return getDao().existe(pojo);
	}

	/**
	 * Requires the configured DAO to also be a SearchDAO; the next method likewise needs a
	 * BuscaPaginadaDAO.
	 */
	@Override
	@Trace
	public Paginator<Pojo> busca(SearchFilter filtro) {
		return ((SearchDAO) getDao()).busca(filtro);
	}

	@Override
	@Trace
	public Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int inicial, int maximo) {
		return ((BuscaPaginadaDAO) getDao()).buscaDadosOrdenadosParaPaginacao(filtro, inicial, maximo);
	}

	@Override
	public int quantidadeRegistros() {
		return getDao().quantidadeRegistros();

	}

}
