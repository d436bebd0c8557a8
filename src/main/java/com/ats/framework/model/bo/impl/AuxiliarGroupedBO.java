/*
 * Adapts a grouped business service to the plain BO and paged-search contracts, so code written
 * against BO can handle groups whose items are a separate persistent type. Nearly every operation
 * forwards to the GroupedBO in the groupedBO field, reached only through getGroupedBO.
 * setGroupedBO must therefore run before any forwarding call, or a ConfigurationException is
 * thrown. Id search, lookups, key-value conversion of a single pojo, detaching, collection refresh
 * and existence checks are rejected with exceptions instead of forwarded. Default filling returns
 * its argument untouched.
 */
package com.ats.framework.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.UnsupportedFunctionException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.BuscaPaginadaBO;
import com.ats.framework.model.bo.GroupedBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.GroupedPersistent;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.UltimaModificacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;

/**
 * Implementação do serviço de negócio auxiliar para {@link GroupedBO}.
 * 
 * @param <Pojo> Classe do pojo gerenciado.
 * @param <ItemPojo> Classe dos itens do pojo gerenciado.
 */
public class AuxiliarGroupedBO<Pojo extends GroupedPersistent<ItemPojo>, ItemPojo extends Persistent> implements BO<Pojo>, BuscaPaginadaBO<Pojo> {
	/** Versão serializada da classe. */
	private static final long serialVersionUID = 3414023560627561290L;

	/** Serviço de grupamento gerenciado por esse auxiliar. */
	private GroupedBO<ItemPojo, Pojo> groupedBO;

	@Override
	public void altera(final Pojo pojo) {
		getGroupedBO().altera(pojo);
	}

	@Override
	public Pojo busca(final Pojo pojo) {
		return getGroupedBO().busca(pojo);
	}

	@Override
	public Pojo buscaPeloId(final Long id) {
		// Throws the JDK UnsupportedOperationException, unlike the other rejected operations,
		// which throw UnsupportedFunctionException; a caller catching only one of these types will
		// not catch the other.
		throw new UnsupportedOperationException("AuxiliarGroupedBO.buscaPeloId(id) não implementado.");
	}
	
	@Override
	public Pojo recarrega(final Pojo pojo) {
		// Reloading is answered by the same busca call used by busca, so it returns whatever the
		// grouped service's search yields for this pojo.
		return getGroupedBO().busca(pojo);
	}

	@Override
	public Collection<Pojo> buscaPorExemplo(final Pojo pojo) {
		return getGroupedBO().buscaPorExemplo(pojo);
	}

	@Override
	public Collection<Pojo> buscaTodos() {
		// The full record set here is the list of groups, fetched through buscaGrupos, not their
		// items.
		return getGroupedBO().buscaGrupos();
	}
	
	@Override
	public Collection<Pojo> buscaTodos(int inicial, int maximo) {
		return getGroupedBO().buscaGrupos(inicial, maximo);
	}

	@Override
	public void desanexa(final Object pojo) {
		throw new UnsupportedFunctionException();
	}

	@Override
	public boolean exclui(final Pojo pojo) {
		return getGroupedBO().exclui(pojo);
	}

	@Override
	public void inclui(final Pojo pojo) {
		getGroupedBO().inclui(pojo);
	}

	@Override
	public void inicializaPropriedade(final Pojo pojo, final String nomePropriedade) {
		// Names that NullUtil.isEmpty reports as empty, and the name "itens", return without doing
		// anything. Any other name is rejected: "itens" returns quietly, while "nome" throws.
		if (!NullUtil.isEmpty(nomePropriedade) && !"itens".equals(nomePropriedade)) {
			throw new UnsupportedFunctionException();
		}
	}

	@Override
	public Pojo limpa(final Pojo pojo) {
		return getGroupedBO().limpa(pojo);
	}

	@Override
	public Pojo lookupPorChave(final String chave) {
		throw new UnsupportedFunctionException();
	}

	@Override
	public Collection<Pojo> lookupPorValor(final String valor) {
		throw new UnsupportedFunctionException();
	}

	@Override
	public Pojo preencheDefaults(final Pojo pojo) {
		return pojo;
	}

	@Override
	public void refreshColecao(final Collection<Pojo> colecao) {
		throw new UnsupportedFunctionException();
	}

	@Override
	public boolean valida(final Pojo pojo) {
		return getGroupedBO().valida(pojo);
	}

	@Override
	public Collection<ChaveValor> listaChaveValor() {
		return getGroupedBO().listaChaveValor();
	}

	@Override
	public ChaveValor chaveValor(final Pojo pojo) {
		throw new UnsupportedFunctionException();
	}

	@Override
	public UltimaModificacao checaUltimaModificacao(final UltimaModificacao ultima) {
		return getGroupedBO().checaUltimaModificacao(ultima);
	}

	@Override
	public <T> T deproxy(final Object maybeProxy, final Class<T> baseClass) {
		return getGroupedBO().deproxy(maybeProxy, baseClass);
	}

	/**
	 * Não suportado.
	 */
	@Override
	public boolean existe(final Pojo pojo) {
		throw new UnsupportedFunctionException();
	}

	/**
	 * @return Serviço de grupamento gerenciado por esse auxiliar.
	 */
	public GroupedBO<ItemPojo, Pojo> getGroupedBO() {
		// Checking for a missing service here makes every forwarding method report a configuration
		// error instead of a NullPointerException.
		if (groupedBO == null) {
			throw new ConfigurationException("BO de agrupamento não informado.");
		}
		return groupedBO;
	}

	/**
	 * Configura o serviço de grupamento gerenciado por esse auxiliar.
	 * 
	 * @param groupedBO o serviço configurado.
	 */
	public void setGroupedBO(final GroupedBO<ItemPojo, Pojo> groupedBO) {
		this.groupedBO = groupedBO;
	}

	/**
	 * Utiliza a busca paginada do BO de Grouped para buscar os dados paginados.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int inicial, int maximo) {
		// GroupedBO does not declare this paged search, so the service is cast to the raw
		// GenericBO. The configured instance must be a GenericBO, or the cast throws
		// ClassCastException. Raw typing also drops the generic check on the returned Paginator.
		return ((GenericBO)getGroupedBO()).buscaDadosOrdenadosParaPaginacao(filtro, inicial, maximo);
	}
	
	/**
	 * Utiliza a quantidadeRegistros do BO de Grouped para buscar a quantidade
	 */
	@Override
	public int quantidadeRegistros() {
		return getGroupedBO().quantidadeRegistros();
	}
}
