package com.ats.framework.util.map;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.SimpleKeyFactory;
import com.ats.framework.util.SinglePropertyKeyFactory;
import com.google.common.base.Function;
import com.google.common.collect.ForwardingMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Classe utilitária para uso de mapas.
 * 
 */
public class MapUtil {

	/**
	 * Static helpers only; the class is not meant to be instantiated.
	 */
	private MapUtil() {
	}

	/**
	 * Remove múltiplas chaves de um mapa, baseado na lista de chaves informadas.
	 * 
	 * @param mapa
	 *            Mapa onde será realizado a remoção das chaves.
	 * @param chaves
	 *            Lista de chaves que serão removidas do mapa.
	 */
	public static void removeAll(Map<?, ?> mapa, Iterable<?> chaves) {
		// Keys that are not in the map are skipped. The map is changed in place.
		for (Object k : chaves) {
			mapa.remove(k);
		}
	}

	/**
	 * Cria um novo mapa com o par de chave/valor, baseado nos parâmetros informados. O método cria
	 * um novo HashMap, que pode ser alterado depois.
	 * 
	 * @param chave
	 *            Chave do mapa.
	 * @param valor
	 *            Valor do mapa.
	 * @return Um novo HashMap com os parâmetros informados.
	 */
	public static <K, V> Map<K, V> cria(K chave, V valor) {
		// A plain HashMap, unlike the other cria overloads, which keep input order in a
		// LinkedHashMap.
		Map<K, V> mapa = new HashMap<K, V>();
		mapa.put(chave, valor);
		return mapa;
	}

	/**
	 * Método de popular específico para implementação de um mapa comum. Este método cria
	 * automaticamente um LinkedHashMap.
	 * 
	 * @param valores
	 *            Lista dos valores.
	 * @param classeValor
	 *            Classe do valor.
	 * @param propriedade
	 *            Propriedade da classe do valor, utilizada como chave do mapa.
	 * @return {@link Map} criado.
	 */
	public static <K, V> Map<K, V> cria(Iterable<V> valores, Class<V> classeValor, String propriedade) {
		// Keeps input order. If two values share the same property value, the later one replaces
		// the earlier, but the key keeps its first position.
		Map<K, V> mapa = new LinkedHashMap<K, V>();
		popula(mapa, valores, classeValor, propriedade);

		return mapa;
	}

	/**
	 * Método de popular específico para implementação de um mapa comum;
	 * 
	 * @param valores
	 *            Listas dos valores.
	 * @return {@link Map} criado.
	 */
	public static <K, V> Map<K, V> cria(Iterable<ChaveValor<K, V>> valores) {
		Map<K, V> mapa = new LinkedHashMap<K, V>();
		// For duplicate keys, the last ChaveValor's value wins and the key keeps the position of
		// its first appearance.
		for (ChaveValor<K, V> cv : valores) {
			mapa.put(cv.getChave(), cv.getValor());
		}

		return mapa;
	}

	/**
	 * Método de popular específico para implementação de um mapa comum.
	 * 
	 * @param valores
	 *            Lista dos valores.
	 * @param funcaoChave
	 *            Implementação de uma função que extraí a chave se seu valor.
	 * @return {@link Map} criado.
	 */
	public static <K, V> Map<K, V> cria(Iterable<? extends V> valores, Function<V, K> funcaoChave) {
		Map<K, V> mapa = new LinkedHashMap<K, V>();
		for (V v : valores) {
			// Same rule for duplicates. The function result is used as the key without checks, so
			// a null key is accepted.
			mapa.put(funcaoChave.apply(v), v);
		}

		return mapa;
	}

	/**
	 * Método de popular específico para implementação de um mapa comum. Note que a propriedade é a
	 * chave do mapa resultante.
	 * 
	 * @param mapa
	 *            Mapa resultante.
	 * @param valores
	 *            Listas dos valores.
	 * @param classeValor
	 *            Classe do valor.
	 * @param propriedade
	 *            Propridade da classe do valor, utilizada como chave do mapa.
	 */
	public static <K, V> void popula(Map<K, V> mapa, Iterable<V> valores, Class<V> classeValor, String propriedade) {
		// Each value is stored under its property value; later values overwrite earlier ones with
		// the same key.
		processaLista(mapa, valores, classeValor, propriedade,
				new InclusaoMapItemHandler<K, V>());
	}

	/**
	 * Método que classifica uma lista em vários, baseado em uma propriedade, utilizando um
	 * LinkedHashMap.
	 * 
	 * @param valores
	 *            Listas de valores.
	 * @param classeValor
	 *            Classe do valor.
	 * @param propriedade
	 *            Propriedade utilizada como chave para as listas de listas.
	 * @return {@link Map} criado.
	 */
	public static <K, V> Map<K, Collection<V>> classifica(Iterable<V> valores, Class<V> classeValor,
			String propriedade) {
		// Order is kept for keys (by first appearance) and for the values inside each group.
		Map<K, Collection<V>> mapa = new LinkedHashMap<K, Collection<V>>();
		classifica(mapa, valores, classeValor, propriedade);

		return mapa;
	}

	/**
	 * Método que classifica uma lista em vários, baseado em uma propriedade, no mapa fornecido.
	 * 
	 * @param mapa
	 *            Mapa resultante.
	 * @param valores
	 *            Listas de valores.
	 * @param classeValor
	 *            Classe do valor.
	 * @param propriedade
	 *            Propriedade utilizada como chave para as listas de listas.
	 */
	public static <K, V> void classifica(Map<K, Collection<V>> mapa, Iterable<V> valores, Class<V> classeValor,
			String propriedade) {
		processaLista(mapa, valores, classeValor, propriedade,
				new AgrupamentoMapItemHandler<K, V>());
	}

	/**
	 * Agrupa os itens da lista da forma determinada pela implementação de {@link Function}.
	 * 
	 * @param valores
	 *            Lista de valores.
	 * @param function
	 *            Função a ser aplicada para extração da chave para o resultado. A interface
	 *            {@link Function} implementa a função {@link Function#apply(Object)} que determina,
	 *            a partir do valor (classe: {@code V}) da lista, a chave do mapa.
	 * @return Mapa com chave e uma coleção de valores.
	 */
	public static <K, V> Map<K, Collection<V>> classifica(Iterable<V> valores, final Function<V, K> function) {
		// Adapts the Function to a SimpleKeyFactory so both overloads share the same grouping
		// code.
		return classifica(valores, new SimpleKeyFactory<V>() {
			/**
			 * {@inheritDoc}
			 */
			@Override
            public Object newInstance(V v) {
				return function.apply(v);
			}
		});
	}

	/**
	 * Agrupa os itens da lista da forma determinada pela implementação de {@link SimpleKeyFactory}.
	 * 
	 * @param valores
	 *            Lista de valores.
	 * @param keyFactory
	 *            Implementação de um {@link SimpleKeyFactory} que extrai as chaves de cada valor da
	 *            lista.
	 * @return Mapa com chave e uma coleção de valores.
	 */
	public static <K, V> Map<K, Collection<V>> classifica(Iterable<V> valores, SimpleKeyFactory<V> keyFactory) {
		Map<K, Collection<V>> mapa = new LinkedHashMap<K, Collection<V>>();
		classifica(mapa, valores, keyFactory);

		return mapa;
	}

	/**
	 * Agrupa os itens da lista da forma determinada pela implementação de {@link SimpleKeyFactory}
	 * em um mapa fornecido.
	 * 
	 * @param mapa
	 *            Mapa a ter o resultado.
	 * @param valores
	 *            Lista de valores.
	 * @param keyFactory
	 *            Implementação de um {@link SimpleKeyFactory} que extrai as chaves de cada valor da
	 *            lista.
	 */
	public static <K, V> void classifica(Map<K, Collection<V>> mapa, Iterable<V> valores,
			SimpleKeyFactory<V> keyFactory) {
		processaLista(mapa, valores, keyFactory, new AgrupamentoMapItemHandler<K, V>());
	}

	/**
	 * Método genérico de processamento de uma lista e, baseado em uma propriedade <i>(que deve obter
	 * uma chave para o novo mapa)</i>, processar a lista em um mapa passado.
	 * 
	 * @param mapa
	 *            Mapa resultante.
	 * @param valores
	 *            Lista de valores extraídos.
	 * @param classeValor
	 *            Classe do valor.
	 * @param propriedade
	 *            Propriedade utilizada como chave para a lista no mapa criado.
	 * @param itemHandler
	 *            Interface de um handler que pega o item a ser processado e como processar a ele.
	 */
	public static <K, VM, VE> void processaLista(Map<K, VM> mapa, Iterable<VE> valores, Class<VE> classeValor,
			String propriedade, MapItemHandler<K, VM, VE> itemHandler) {

		// The key of each value is read from the named property of classeValor.
		processaLista(mapa, valores, new SinglePropertyKeyFactory<VE>(classeValor, propriedade), itemHandler);
	}

	/**
	 * Método genérico de processamento de uma lista e, baseado em uma fábrica de chaves extraídas
	 * de cada item <i>(que deve obter uma chave para o novo mapa)</i>, processar a lista em um
	 * mapa passado.
	 * 
	 * @param mapa
	 *            Mapa resultante.
	 * @param valores
	 *            Lista de valores a ser processados.
	 * @param keyFactory
	 *            Interface fábrica de chaves de cada valor.
	 * @param itemHandler
	 *            Interface de um handler que pega o item a ser processado e como processar a ele.
	 */
	public static <K, VM, VE> void processaLista(Map<K, VM> mapa, Iterable<VE> valores,
			SimpleKeyFactory<VE> keyFactory, MapItemHandler<K, VM, VE> itemHandler) {

		// A null list leaves the map untouched instead of failing.
		if (valores == null) {
			return;
		}
		for (VE valor : valores) {
			// Unchecked cast, because the factory returns Object. A key of the wrong type fails
			// only later, when it is used as K.
			@SuppressWarnings("unchecked")
			K chave = (K) keyFactory.newInstance(valor);
			itemHandler.trataItem(mapa, chave, valor);
		}
	}

	/**
	 * Método que inclui uma chave e valor em um mapa utilizando um translator fornecido.
	 * 
	 * @param mapa
	 *            Mapa que vai receber o valor.
	 * @param valor
	 *            Valor a ser incluído.
	 * @param translator
	 *            Instância de translator que dado um valor irá transformá-lo na chave e depois em um
	 *            valor de mapa.
	 * @return A chave gerada.
	 */
	public static <K, VM, VE> K inclui(Map<K, VM> mapa, VE valor, MapItemTranslator<K, VM, VE> translator) {
		// traduzItem runs only for a new key, so an existing value is neither replaced nor
		// translated again.
		K chave = translator.montaChave(valor);
		// chave já existente: mantém o valor atual
		if (mapa.containsKey(chave)) {
			return chave;
		}

		mapa.put(chave, translator.traduzItem(valor));
		return chave;
	}

	/**
	 * Método que adiciona um valor em um mapa que deve conter uma lista de valores para cada chave.
	 * O método cria uma lista vazia automaticamente.
	 * 
	 * @param mapa
	 *            Mapa de entrada.
	 * @param chave
	 *            Chave do mapa.
	 * @param valor
	 *            Valor a ser incluído na lista.
	 */
	public static <K, V> void inclui(Map<K, List<V>> mapa, K chave, V valor) {
		List<V> col = mapa.get(chave);
		// A key mapped to null is treated like a missing key and gets a new list.
		if (col == null) {
			col = new ArrayList<V>();
			mapa.put(chave, col);
		}
		col.add(valor);
	}

	/**
	 * Idêntico a {@link #inclui(Map, Object, Object)} na ideia, mas cria mapas de {@link Set} s ao invés de
	 * Lista.
	 * 
	 * @param mapa
	 *            Mapa de entrada.
	 * @param chave
	 *            Chave do mapa.
	 * @param valor
	 *            Valor a ser incluído na lista.
	 */
	public static <K, V> void incluiSet(Map<K, Set<V>> mapa, K chave, V valor) {
		Set<V> col = mapa.get(chave);
		if (col == null) {
			// LinkedHashSet drops duplicate values for a key while keeping insertion order.
			col = new LinkedHashSet<V>();
			mapa.put(chave, col);
		}
		col.add(valor);
	}

	/**
	 * Cria uma visão do mapa original na qual as chaves consultadas em {@link Map#get(Object)} e
	 * {@link Map#containsKey(Object)} são antes transformadas pela função informada.
	 * 
	 * @param original
	 *            Mapa original.
	 * @param funcao
	 *            Função que transforma a chave consultada na chave do mapa original.
	 * @return Mapa que delega ao original.
	 */
	public static <K, V> Map<K, V> transformaGet(final Map<K, V> original, final Function<Object, K> funcao) {
		// Only get and containsKey transform the key. put, remove, keySet and the other methods
		// see the original keys. For example, with a function that upper-cases strings, get("abc")
		// reads the entry "ABC".
		return new ForwardingMap<K, V>() {
			@Override
			protected Map<K, V> delegate() {
				return original;
			}

			@Override
			public boolean containsKey(Object key) {
				// The function also receives keys that are not of type K, including null.
				return super.containsKey(funcao.apply(key));
			}

			@Override
			public V get(Object key) {
				return super.get(funcao.apply(key));
			}

		};
	}

	/**
	 * Substitui a chave nula de um mapa pelo valor default informado.
	 * 
	 * @param original
	 *            Mapa original.
	 * @param valorDefault
	 *            Valor default a ser substituído pela chave nula.
	 * @return Mapa tratado.
	 */
	public static <K, V> Map<K, V> substituiChaveNula(Map<K, V> original, K valorDefault) {
		Map<K, V> retorno = new LinkedHashMap<K, V>();
		for (Map.Entry<K, V> en : original.entrySet()) {
			K k = en.getKey();
			// Returns a new map and leaves the original untouched. If the map has both a null key
			// and the default key, the one later in iteration order overwrites the other.
			retorno.put(k == null ? valorDefault : k, en.getValue());
		}
		return retorno;
	}

	/**
	 * Método auxiliar para retornar uma lista com chaves e valores, baseado em um mapa qualquer.
	 * 
	 * @param original
	 *            Mapa origem.
	 * @return Lista de chaves e valores.
	 */
	public static <K, V> List<ChaveValor<K, V>> chaveValor(Map<K, V> original) {
		// Presized to the map's size. The list follows the map's iteration order.
		List<ChaveValor<K, V>> lista = new ArrayList<ChaveValor<K, V>>(
				original.size());
		for (Map.Entry<K, V> en : original.entrySet()) {
			lista.add(new ChaveValorImpl<K, V>(en
					.getKey(), en.getValue()));
		}
		return lista;
	}

	/**
	 * Ordena o mapa passado ordenado pelos valores.
	 *
	 * @param map
	 *            mapa que será ordenado.
	 * @param tipoOrdenacao
	 *            se vai ser ordenado decrescente ou crescente.
	 * @return retorna mapa ordenado pelo valor.
	 */
    public static <K, V extends Comparable<? super V>> Map<K, V> ordenaPorValor(final Map<K, V> map,
			final TipoOrdenacao tipoOrdenacao) {

        List<Map.Entry<K, V>> listaConvertida = new LinkedList<>(map.entrySet());

		if (tipoOrdenacao == TipoOrdenacao.DESCENDENTE) {
            // The ascending comparator is reversed. Any other value, including null, sorts
            // ascending. Collections.sort is stable, so equal values keep the map's iteration
            // order. A null value throws NullPointerException in compareTo.
            Collections.sort(listaConvertida, Collections.reverseOrder(new Comparator<Map.Entry<K, V>>() {
				@Override
                public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
					return (o1.getValue()).compareTo(o2.getValue());
				}
			}));
		} else {

            Collections.sort(listaConvertida, new Comparator<Map.Entry<K, V>>() {
				@Override
                public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
					return (o1.getValue()).compareTo(o2.getValue());
				}
			});
		}

        // LinkedHashMap keeps the sorted order. For example, {a=3, b=1, c=2} sorted ascending
        // gives {b=1, c=2, a=3}.
        Map<K, V> resultado = new LinkedHashMap<>();
        for (Iterator<Map.Entry<K, V>> it = listaConvertida.iterator(); it.hasNext();) {
            Map.Entry<K, V> entry = it.next();
            resultado.put(entry.getKey(), entry.getValue());
		}

		return resultado;
	}

	/**
	 * Cria um mapa de chave e índice/posição das chaves passadas com início em 0 (zero).
	 * 
	 * @param chaves
	 *            Chaves a serem mapeadas.
	 * @return Mapa com as chaves e os índices correspondentes em um HashMap.
	 */
	public static <K> Map<K, Integer> chavesParaIndices(K... chaves) {
		// A duplicate key keeps its last index, so ("x", "y", "x") gives x=2, y=1. No arguments
		// give an empty map.
		Map<K, Integer> mapa = new HashMap<K, Integer>();
		int pos = 0;
		for (K k : chaves) {
			mapa.put(k, pos++);
		}
		return mapa;
	}

	/**
	 * Handler used by popula: one value per key, and the last value wins.
	 */
	private static class InclusaoMapItemHandler<K, V> implements MapItemHandler<K, V, V> {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void trataItem(Map<K, V> mapa, K chave, V valor) {
			mapa.put(chave, valor);
		}
	}

	/**
	 * Handler used by classifica: appends each value to a list per key.
	 */
	private static class AgrupamentoMapItemHandler<K, V> implements
			MapItemHandler<K, Collection<V>, V> {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void trataItem(Map<K, Collection<V>> mapa, K chave, V valor) {
			Collection<V> colecao = mapa.get(chave);
			// A key mapped to null also gets a new list.
			if (colecao == null) {
				colecao = new ArrayList<V>();
				mapa.put(chave, colecao);
			}
			colecao.add(valor);
		}
	}

	/**
	 * Interface do processador de um item da lista a ser tratado.
	 */
	public interface MapItemHandler<K, VM, VE> {
		/**
		 * Método que trata o item a ser incluído no mapa.
		 * 
		 * @param mapa
		 *            Mapa onde o item será processado.
		 * @param chave
		 *            Chave do item obtida da lista.
		 * @param valor
		 *            Valor em si da lista.
		 */
		void trataItem(Map<K, VM> mapa, K chave, VE valor);
	}

	/**
	 * Interface de tradução de um item da lista a ser incluído no mapa.
	 */
	public interface MapItemTranslator<K, VM, VE> {

		/**
		 * Método que, dado o item da lista, deve extrair a chave.
		 * 
		 * @param valor
		 *            Item da lista.
		 * @return Chave obtida baseada em determinada regra do item da lista.
		 */
		K montaChave(VE valor);

		/**
		 * Tradução de um item (caso necessário) ao valor a ser colocado no mapa.
		 * 
		 * @param valor
		 *            Valor a ser traduzido.
		 * @return Valor traduzido <i>(caso implementado)</i>.
		 */
		VM traduzItem(VE valor);
	}
}
