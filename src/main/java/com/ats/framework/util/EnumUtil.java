package com.ats.framework.util;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.collection.ArrayUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Function;
import com.google.common.base.Predicate;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import net.sf.cglib.core.KeyFactory;

/**
 * Utilitário para enums.
 *
 */
public class EnumUtil {

	/**
	 * Interface para uma factory de uma chave de busca de resource bundles.
	 */
	private interface BundleKeyFactory {
		/**
		 * Cria a chave de busca.
		 *
		 * @param classe A classe.
		 * @param sufixo O sufixo para o arquivo. 
		 * @return A chave.
		 * @see ResourceBundle
		 */
		Object newInstance(Class<?> classe, String sufixo);
	}
	
	/** Uma factory para a chave de busca de resource bundles. */
	private static final BundleKeyFactory KEY_FACTORY; 
	static {
		// Utiliza o Cglib para criar uma implementação de 
		// BundleKeyFactory de maneira dinâmica
		KEY_FACTORY = (BundleKeyFactory)KeyFactory.create(
				BundleKeyFactory.class);
	}
	
	/** O cache de bundles de acordo com o enum. */
	private static Map<Object, ResourceBundle> bundleCache = 
		Collections.synchronizedMap(new HashMap<Object, ResourceBundle>());
	
	private EnumUtil() {
		// Evita a instanciação.
	}
	
	/**
	 * Obtem o próximo valor do enum.
	 * 
	 * @param e O enum.
	 * @return O próximo valor.
	 */
	public static <E extends Enum<E>> E proximo(E e) {
		// Obtem os enums
		Enum<?>[] valores = e.getDeclaringClass().getEnumConstants();

		// Obtem o próximo enum
		return e.ordinal() < valores.length - 1 ? (E)valores[e.ordinal() + 1] : null; 
	}
	
	/**
	 * Obtem o enum anterior.
	 * 
	 * @param e O enum.
	 * @return O enum anterior.
	 */
	public static <E extends Enum<E>> E anterior(E e) {
		// Obtem os enums
		Enum<?>[] valores = e.getDeclaringClass().getEnumConstants();
		
		// Obtem o enum anterior 
		return e.ordinal() > 0 ? (E)valores[e.ordinal() - 1] : null; 
	}

	/**
	 * Obtem a descrição para a opção especificada, de 
	 * acordo com a configuração do bundle.
	 *
	 * @param en O enum.
	 * @return A descrição.
	 * @see #descricoes(Class)
	 */
	public static String descreve(Enum<?> en) {
		// Guarda
		if (en == null) { return null; }
		
		// Obtem o bundle
		ResourceBundle bundle = getBundle(en.getClass(), null);
		
		// Configura
		return bundle.getString(en.name());
	}

	/**
	 * Obtem as descrições do enum a ser localizado. 
	 * 
	 * @param classe A classe do enum.
	 * @return O mapa das opções do enum.
	 * @see #descreve(Enum)
	 */
	public static <E extends Enum<E>> Map<E, String> descricoes(
			final Class<E> classe) {
		
		// A null suffix reaches getBundle, which turns it into an empty string for the cache key,
		// so this overload and descreve share one cached bundle per enum class.
		return descricoes(classe, null);
	}
	
	/**
	 * Obtem as descrições do enum a ser localizado. 
	 * 
	 * @param classe A classe do enum.
	 * @param sufixo O sufixo para o bundle. 
	 * @return O mapa das opções do enum.
	 * @see #descreve(Enum)
	 */
	public static <E extends Enum<E>> Map<E, String> descricoes(
			final Class<E> classe, String sufixo) {
		
		// A single constant missing from the .properties file aborts the whole map. The
		// MissingResourceException becomes a ConfigurationException naming the enum class and,
		// when given, the suffix.
		try {
			// Obtem o bundle
			ResourceBundle bundle = getBundle(classe, sufixo);
			
			// Configura
			Map<E, String> mapa = new EnumMap<E, String>(classe);
			// EnumMap iterates in declaration order, so the descriptions come back in the order of
			// the constants, whatever the order in the bundle.
			for (E en : classe.getEnumConstants()) {
				// Bundle keys are the constant names as returned by name(), not toString().
				mapa.put(en, bundle.getString(en.name()));
			}
			return mapa;
		} catch (MissingResourceException e) {
			throw new ConfigurationException(new StringBuilder().
				append("Ocorreu um erro ao descrever as opções de ").
				append(classe.getName()).
				append(NullUtil.isEmpty(sufixo) ? ". " : ", sufixo " + sufixo + ". ").
				append("Verifique se o arquivo .properties ").
				append("correspondente a este Enum foi ").
				append("configurado corretamente.").toString(), e);
		}
	}
	
	/**
	 * Dado um array vararg de {@link Enum Enums},
	 * retorna o array dos nomes destes {@code Enums}.
	 *
	 * @param valores Os enums.
	 * @return O array dos nomes dos enums.
	 */
	public static String[] nomes(
			Enum<?>... valores) {
		
		// A null array or a null element throws NullPointerException; an empty vararg call yields
		// an empty array.
		String[] strings = new String[valores.length];
		for (int i = 0; i < valores.length; i++) {
			strings[i] = valores[i].name();
		}
		return strings;
	}
	
	/**
	 * Cria um mapa de lookup reverso, onde o valor de uma constante está
	 * associado à própria constante. A chave deste mapa é especificada
	 * através do parâmetro.
	 *
	 * @param classe A classe do mapa.
	 * @param funcao A função da chave.
	 * @return O map de lookup reverso.
	 */
	public static <K, E extends Enum<E>> Map<K, E> criaLookupReverso(
			final Class<E> classe, final Function<E, K> funcao) {
			
		// Configura o mapa
		Map<K, E> mapa = new LinkedHashMap<K, E>();
		// LinkedHashMap keeps declaration order. If the function maps two constants to the same
		// key, the later constant replaces the earlier one.
		for (E en : classe.getEnumConstants()) {
			mapa.put(funcao.apply(en), en);
		}
		return mapa;
	}
	
	/**
	 * Cria um mapa de lookup reverso, onde o valor de uma constante está
	 * associado à própria constante. A chave deste mapa é especificada
	 * através do nome do campo do enum.
	 * 
	 * @param classe A classe do enum.
	 * @param nomeCampo O nome do campo.
	 * @return O mapa de lookup reverso.
	 */
	public static <K, E extends Enum<E>> Map<K, E> criaLookupReverso(
			final Class<E> classe, final String nomeCampo) {
				
		Function<E, K> getter = (Function) ClassUtil.getter(classe, Object.class, nomeCampo);	
		// Delegates to the Function overload, so ordering and duplicate-key handling are the same.
		return criaLookupReverso(classe, getter);
	}
	
	/**
	 * Funciona de maneira semelhante a {@link Collections#unmodifiableSet(Set)},
	 * contudo a coleção retornada é um {@link EnumSet} e é mais eficiente do
	 * que um Set comum.
	 *
	 * @param valores Os valores que formam o set.
	 * @return O Set.
	 */
	@SafeVarargs
	public static <E extends Enum<E>> Set<E> unmodifiableSet(E... valores) {
		// Evita NPE's
		if (NullUtil.isEmpty(valores))
			return Collections.emptySet();
		
		// Obtem o enum set
		return Collections.unmodifiableSet(EnumSet.copyOf(Arrays.asList(valores)));
	}

	/**
	 * Retorna um array contendo todos os valores do enum que 
	 * satisfazem a condição especificada.
	 *
	 * @param classe A classe do enum.
	 * @param condicao A condição.
	 * @return O array.
	 */
	public static <E extends Enum<E>> E[] arrayCondicao(Class<E> classe, 
			Predicate<E> condicao) {
		
		// classe is passed to ArrayUtil.toArray so the array can be built with E as component
		// type; the (E[]) cast relies on that.
		return ArrayUtil.toArray(CollectionUtil.filtra(
				Arrays.asList(classe.getEnumConstants()), condicao), classe);
	}
	
	/**
	 * Procura o resource bundle através do {@link MessageUtil},
	 * mantendo-o em cache.
	 * 
	 * @param classe A classe do enum.
	 * @param sufixo O sufixo do properties.
	 * @return O resource bundle.
	 */
	private static ResourceBundle getBundle(Class<?> classe, String sufixo) {
		// Obtem a chave
		Object chave = KEY_FACTORY.newInstance(classe, NullUtil.stringNotNull(sufixo));
		
		// Tenta recuperar o bundle do cache
		ResourceBundle bundle = bundleCache.get(chave);
		// The key pairs the class with the suffix, null normalised to empty, so a null suffix and
		// an empty suffix hit the same entry.
		if (bundle == null) {
			// Pesquisa e coloca no cache
			bundle = MessageUtil.getResourceBundle(classe, sufixo);
			// Only a returned bundle is stored; if MessageUtil throws, nothing is cached and the
			// next call tries again.
			bundleCache.put(chave, bundle);
		}
		return bundle;
	}
	
}
