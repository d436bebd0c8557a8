/*
 * An in-memory BO for tests that passes its calls to its own MockDAO. inclui and altera run valida
 * first, so a pojo that fails the DAO's validation raises ValidationException and is never stored.
 * exclui reports whether the object was there before it removes it. Lookup by value, key-value
 * listing and last-change checks throw UnsupportedOperationException, and the session helpers do
 * nothing.
 */
package com.ats.framework.model.bo.mock;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.dao.mock.MockDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.UltimaModificacao;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

/**
 * BO em memória para os testes, sobre um {@link MockDAO}: inclui, altera, exclui e busca pelo id
 * ou por exemplo; o resto não é suportado.
 * 
 * @param <Pojo>
 *            Tipo dos objetos.
 */
public class MockBO<Pojo extends Persistent> implements BO<Pojo> {

	private static final long		serialVersionUID	= 1L;

	/**
	 * Each MockBO owns its own MockDAO; tests reach it through getDao to seed or inspect the
	 * stored objects.
	 */
	private final MockDAO<Pojo>	dao					= new MockDAO<Pojo>();

	public MockDAO<Pojo> getDao() {
		return dao;
	}

	@Override
	public Pojo limpa(Pojo pojo) {
		return pojo;
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		return pojo;
	}

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msgs = dao.valida(pojo);
		// Throws with the whole message list, so the caller sees every message and not just the
		// first.
		if (msgs.contemErros()) {
			throw new ValidationException(msgs);
		}
		return true;
	}

	@Override
	public Pojo busca(Pojo pojo) {
		return dao.buscaPeloPojo(pojo);
	}

	@Override
	public Pojo buscaPeloId(Long id) {
		return dao.buscaPelaChave(id);
	}

	@Override
	public Pojo recarrega(Pojo pojo) {
		return dao.buscaPeloPojo(pojo);
	}

	@Override
	public boolean existe(Pojo objeto) {
		return dao.existe(objeto);
	}

	@Override
	public Collection<Pojo> buscaTodos() {
		return dao.listaTodos();
	}

	@Override
	public Collection<Pojo> buscaTodos(int primeiro, int maximo) {
		return dao.listaTodos(primeiro, maximo);
	}

	@Override
	public Collection<Pojo> buscaPorExemplo(Pojo pojo) {
		return dao.listaPorExemplo(pojo);
	}

	@Override
	public void inclui(Pojo pojo) {
		valida(pojo);
		dao.inclui(pojo);
	}

	@Override
	public void altera(Pojo pojo) {
		valida(pojo);
		dao.altera(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// Checked before deleting, because afterwards existe would report false; the result says
		// whether anything was removed.
		boolean existia = dao.existe(pojo);
		dao.exclui(pojo);
		return existia;
	}

	@Override
	public Pojo lookupPorChave(String chave) {
		// A null or empty key gives null. Any other text must parse as a Long, for example "12"
		// looks up 12L, otherwise Long.valueOf throws NumberFormatException.
		return chave == null || chave.isEmpty() ? null : dao.buscaPelaChave(Long.valueOf(chave));
	}

	@Override
	public Collection<Pojo> lookupPorValor(String valor) {
		throw new UnsupportedOperationException("MockBO.lookupPorValor");
	}

	@Override
	public Collection<ChaveValor> listaChaveValor() {
		throw new UnsupportedOperationException("MockBO.listaChaveValor");
	}

	@Override
	public ChaveValor chaveValor(Pojo pojo) {
		throw new UnsupportedOperationException("MockBO.chaveValor");
	}

	@Override
	public UltimaModificacao checaUltimaModificacao(UltimaModificacao ultimaModificacao) {
		throw new UnsupportedOperationException("MockBO.checaUltimaModificacao");
	}

	@Override
	public void desanexa(Object pojo) {
	}

	@Override
	public void inicializaPropriedade(Pojo pojo, String nome) {
	}

	@Override
	public <T> T deproxy(Object obj, Class<T> clazz) {
		// There are no proxies in memory, so the object is only cast, and a wrong class throws
		// ClassCastException.
		return clazz.cast(obj);
	}

	@Override
	public void refreshColecao(Collection<Pojo> objetos) {
	}

	@Override
	public int quantidadeRegistros() {
		return dao.quantidadeRegistros();
	}
}
