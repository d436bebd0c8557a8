/*
 * Keeps objects of one type in an in-memory map keyed by id, so BO tests can use a DAO without a
 * database. inclui assigns new ids or tracks the ones it is given, and altera, exclui and the
 * lookups all work on that same map. listaTodos and the field filters return new lists in
 * insertion order. Queries that need a database (modification, deletion, similarity, key-value and
 * ordered listings) throw UnsupportedOperationException. Validation, flush, child-collection
 * update and property loading do nothing.
 */
package com.ats.framework.model.dao.mock;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.UltimaModificacao;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * DAO em memória para os testes: os objetos ficam num mapa pelo id, que a inclusão atribui
 * (sequencial) quando o objeto não tem. As consultas que dependem do banco não são suportadas.
 * 
 * @param <Pojo>
 *            Tipo dos objetos.
 */
public class MockDAO<Pojo extends Persistent> implements DAO<Pojo, Long> {

	private static final long		serialVersionUID	= 1L;

	/**
	 * LinkedHashMap keeps insertion order, so listings follow the order objects were first
	 * included. Replacing an id through altera or a second inclui keeps its original place.
	 */
	private final Map<Long, Pojo>	dados				= new LinkedHashMap<Long, Pojo>();

	/**
	 * Stays null when the no-argument constructor is used, and getPersistentClass then returns
	 * null.
	 */
	private Class<Pojo>				persistentClass;

	/**
	 * Next id to hand out. It starts at 1 and inclui keeps it above every id it has stored,
	 * whether that id was assigned here or supplied by the caller.
	 */
	private long					proximoId			= 1;

	public MockDAO() {
	}

	public MockDAO(Class<Pojo> persistentClass) {
		this.persistentClass = persistentClass;
	}

	/**
	 * Já com a quantidade informada de objetos novos (ids de 1 em diante).
	 */
	public MockDAO(Class<Pojo> persistentClass, int numRegistrosTeste) {
		// Each new instance goes through inclui, so it is numbered like any other object. The
		// class needs an accessible no-argument constructor; a reflective failure is rethrown as
		// IllegalArgumentException.
		this(persistentClass);
		for (int i = 0; i < numRegistrosTeste; i++) {
			try {
				inclui(persistentClass.newInstance());
			} catch (InstantiationException | IllegalAccessException e) {
				throw new IllegalArgumentException("Não conseguiu criar " + persistentClass, e);
			}
		}
	}

	@Override
	public Class<Pojo> getPersistentClass() {
		return persistentClass;
	}

	@Override
	public Long inclui(Pojo pojo) {
		// Example: on an empty DAO, an object with id 5 sets proximoId to 6, and the next object
		// without an id gets 6. An object then included with id 2 leaves proximoId at 6 and
		// replaces whatever was stored under 2.
		if (pojo.getId() == null) {
			pojo.setId(proximoId++);
		} else if (pojo.getId() >= proximoId) {
			proximoId = pojo.getId() + 1;
		}
		dados.put(pojo.getId(), pojo);
		return pojo.getId();
	}

	@Override
	public void altera(Pojo pojo) {
		// Only an id already in the map can be altered, so an object never included, or one with a
		// null id, is refused.
		if (!dados.containsKey(pojo.getId())) {
			throw new IllegalArgumentException("Objeto não incluído: " + pojo);
		}
		dados.put(pojo.getId(), pojo);
	}

	@Override
	public void exclui(Pojo pojo) {
		// Removing an id that is not stored changes nothing and raises no error.
		dados.remove(pojo.getId());
	}

	@Override
	public boolean existe(Pojo pojo) {
		// A null id counts as not existing, without looking in the map.
		return pojo.getId() != null && dados.containsKey(pojo.getId());
	}

	@Override
	public Pojo buscaPelaChave(Long chave) {
		return dados.get(chave);
	}

	@Override
	public Pojo buscaPeloPojo(Pojo pojo) {
		// A null object yields null; otherwise only the object's id matters, not its other data.
		return pojo == null ? null : dados.get(pojo.getId());
	}

	@Override
	public List<Pojo> listaTodos() {
		return new ArrayList<Pojo>(dados.values());
	}

	@Override
	public List<Pojo> listaTodos(int start, int limit) {
		List<Pojo> todos = listaTodos();
		// Both bounds are clamped to the size, so a page past the end is empty. With three
		// objects, start 2 and limit 5 give subList(2, 3), which is one object.
		return new ArrayList<Pojo>(todos.subList(Math.min(start, todos.size()), Math.min(start + limit, todos.size())));
	}

	@Override
	public List<Pojo> listaModificados(int start, int limit, Date ultimaSincronizacao) {
		throw new UnsupportedOperationException("MockDAO.listaModificados");
	}

	@Override
	public List<Pojo> listaModificados(Date ultimaSincronizacao) {
		throw new UnsupportedOperationException("MockDAO.listaModificados");
	}

	@Override
	public List<Long> listaExcluidos(Date ultimaSincronizacao) {
		throw new UnsupportedOperationException("MockDAO.listaExcluidos");
	}

	/**
	 * Os objetos cujas propriedades não nulas do exemplo (exceto id e versão) são iguais.
	 */
	@Override
	public List<Pojo> listaPorExemplo(Pojo exemplo) {
		Map<String, Object> propriedades = ClassUtil.getValoresPropriedades(exemplo, 1);
		List<Pojo> retorno = new ArrayList<Pojo>();
		for (Pojo pojo : dados.values()) {
			boolean igual = true;
			for (Map.Entry<String, Object> en : propriedades.entrySet()) {
				// A null value in the example means no condition, so an example with every
				// property null matches every stored object; id and version never filter.
				if (en.getValue() == null || "id".equals(en.getKey()) || "version".equals(en.getKey())) {
					continue;
				}
				// The example's value is compared with equals, so a stored null never matches a
				// non-null value in the example.
				if (!en.getValue().equals(ClassUtil.getValorPropriedade(pojo, en.getKey()))) {
					igual = false;
					break;
				}
			}
			if (igual) {
				retorno.add(pojo);
			}
		}
		return retorno;
	}

	@Override
	public Collection<Pojo> listaPorCampo(String field, Object value) {
		List<Pojo> retorno = new ArrayList<Pojo>();
		for (Pojo pojo : dados.values()) {
			Object valor = ClassUtil.getValorPropriedade(pojo, field);
			// A null value selects the objects whose property is null.
			if (value == null ? valor == null : value.equals(valor)) {
				retorno.add(pojo);
			}
		}
		return retorno;
	}

	@Override
	public List<Pojo> listaPorChaves(Collection<Long> keys) {
		List<Pojo> retorno = new ArrayList<Pojo>();
		// Keys with no stored object are skipped, and the result follows the order of the keys, so
		// a key given twice adds its object twice.
		for (Long chave : keys) {
			if (dados.containsKey(chave)) {
				retorno.add(dados.get(chave));
			}
		}
		return retorno;
	}

	@Override
	public Collection<Pojo> listaPorSemelhanca(String field, String value) {
		throw new UnsupportedOperationException("MockDAO.listaPorSemelhanca");
	}

	@Override
	public Collection<ChaveValor> listaChaveValor(String column, String label) {
		throw new UnsupportedOperationException("MockDAO.listaChaveValor");
	}

	@Override
	public Collection<Pojo> listaOrdenada(Filter filter, String[] sort, int start, int limit) {
		throw new UnsupportedOperationException("MockDAO.listaOrdenada");
	}

	@Override
	public Date dataUltimaModificacao(Long chave) {
		throw new UnsupportedOperationException("MockDAO.dataUltimaModificacao");
	}

	@Override
	public UltimaModificacao checaUltimaModificacao(UltimaModificacao ultimaModificacao) {
		throw new UnsupportedOperationException("MockDAO.checaUltimaModificacao");
	}

	/**
	 * Em memória tudo já está carregado.
	 */
	@Override
	public void inicializaPropriedade(Pojo pojo, String property) {
	}

	/**
	 * Nada a recusar: a validação do banco não existe aqui.
	 */
	@Override
	public ListaMensagens valida(Pojo pojo) {
		return new ListaMensagens();
	}

	@Override
	public <T extends Persistent> void atualizaExistentesColecaoFilha(Pojo pojo, Collection<T> colecao) {
	}

	@Override
	public void flush() {
	}

	@Override
	public <T> T deproxy(Object pojo, Class<T> classe) {
		// Nothing is proxied in memory, so this only casts; an object not of the given class
		// raises ClassCastException.
		return classe.cast(pojo);
	}

	@Override
	public int quantidadeRegistros() {
		return dados.size();
	}
}
