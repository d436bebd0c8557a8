package com.ats.relatorio.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.relatorio.service.MapeamentoClassesService;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.ComponentType;
import org.hibernate.type.ManyToOneType;
import org.hibernate.type.Type;

/**
 * Mapeia as classes de negócios do sistema, incluindo as nomenclaturas para serem expressas de
 * forma completa ou abreviada.
 */
public class MapeamentoClassesServiceImpl implements MapeamentoClassesService {
	
	private static final long serialVersionUID = 2711303588000908265L;
	private static final Logger logger = Logger.getLogger(MapeamentoClassesServiceImpl.class);
	
    /** Mapa fazendo a equivalência entre nomes longos e abreviados das classes persistentes. */
	private Map<String, String> mapaAbrevs;

	/**
	 * Mapa fazendo a equivalência entre nomes completos das classes e outro mapa, que possui
	 * os nomes dos campos da classe e o tipo correspondente a sua persistência.
	 */
	private Map<String, Map<String, Type>> mapaClasses;
	
    private SessionFactory sessionFactory;

    /**
	 * @return the {@link SessionFactory}.
	 */
	public SessionFactory getSessionFactory() {
		if (sessionFactory == null)
			throw new ConfigurationException("SessionFactory não configurado.");
		return sessionFactory;
	}

	/**
	 * @param sessionFactory the {@link SessionFactory} to set.
	 */
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	@Override
	public Collection<String> listaClassesMapeadas() {
		return getMapaClasses().keySet();
	}

	@Override
	public Collection<String> listaClassesAbreviadas() {
		return getMapaAbrevs().keySet();
	}

	@Override
	public Collection<String> listaClassesSemelhantes(String filtro) {
		// The match is a case-insensitive prefix on the simple name. Results come back in their
		// own case, sorted by the TreeSet. A null filter throws.
		Collection<String> classes = listaClassesAbreviadas();
		Collection<String> lista = new TreeSet<>();
		filtro = filtro.toLowerCase();
		for (String classe: classes) {
			String minuscula = classe.toLowerCase();
			/* Filtro muito simples. Ver outras opções. */
			if (minuscula.startsWith(filtro))
				lista.add(classe);
		}
		return lista;
	}
	
	@Override
	public String nomeCompletoClasse(String abrev) {
		// A full mapped name is returned as given. Otherwise it is looked up as a simple name, and
		// an unknown name gives null.
		if (listaClassesMapeadas().contains(abrev))
			return abrev;
		else
			return getMapaAbrevs().get(abrev);
	}

	@Override
	public String nomeAbreviadoClasse(String nomeClasse) {
		// Returns the text after the last dot: "a.b.Cliente" gives "Cliente". A name without a dot
		// is only trimmed.
		String abrev = nomeClasse.trim();
		int idx = abrev.lastIndexOf('.');
		if (idx != -1)
			abrev = abrev.substring(idx + 1);
		return abrev;
	}

	@Override
	public Collection<String> listaPropriedadesClasse(String nomeClasse) {
		// Properties are mapped per class on first request and then served from mapaClasses.
		nomeClasse = nomeCompletoClasse(nomeClasse.trim());
		if (nomeClasse == null)
			return new TreeSet<String>();
		Map<String, Type> mapa = getMapaClasses().get(nomeClasse);
		if (mapa == null)
			mapa = mapeiaPropriedadesClasse(nomeClasse);
		return mapa.keySet();
	}

	@Override
	public Collection<String> listaPropriedadesClasse(String nomeClasse, String inicio) {
		Collection<String> props = listaPropriedadesClasse(nomeClasse);
		/* Se não há nada para inicio, retorna toda a coleção de propriedades. */
		Collection<String> lista = new TreeSet<>();
		// The empty prefix starts the recursive match at the class root. Every property that
		// matches adds its own candidates.
		for (String prop: props)
			lista.addAll(comparaPadraoPropriedadeClasse(nomeClasse, "", inicio, prop));
		return lista;
	}
	
	/**
	 * @return the mapaClasses
	 */
	protected Map<String, Map<String, Type>> getMapaClasses() {
		if (mapaClasses == null)
			geraMapeamentoClasses();
		return mapaClasses;
	}

	/**
	 * Efetua o mapeamento de todas as classes persistentes da fábrica de sessões.
	 */
	protected void geraMapeamentoClasses() {
		logger.debug("Mapeando classes persistentes");
		
		mapaClasses = new TreeMap<String, Map<String, Type>>();
		for (Entry<String, ClassMetadata> entry: getSessionFactory().getAllClassMetadata().entrySet()) {
			// Values start as null placeholders. mapeiaPropriedadesClasse fills each one the first
			// time its class is asked for.
			mapaClasses.put(entry.getKey(), null);
		}
	}

	/**
	 * @return the mapaAbrevs
	 */
	protected Map<String, String> getMapaAbrevs() {
		if (mapaAbrevs == null)
			geraMapeamentoAbreviacoes();
		return mapaAbrevs;
	}

	/**
	 * Efetua o mapeamento das nomenclaturas abreviadas para as classes persistentes.
	 */
	@SuppressWarnings("rawtypes")
	protected void geraMapeamentoAbreviacoes() {
		logger.debug("Mapeando abreviações de classes persistentes");
		
		mapaAbrevs = new TreeMap<String, String>();
		Iterator it = listaClassesMapeadas().iterator();
		while (it.hasNext()) {
			String s = (String) it.next();
			String abrev = s;
			int idx = abrev.lastIndexOf('.');
			if (idx != -1)
				abrev = abrev.substring(idx + 1);
			// Two classes with the same simple name share one key. The one later in sorted order
			// wins.
			mapaAbrevs.put(abrev, s);
		}
	}
	
	/**
	 * Método auxiliar usado para mapear os tipos de uma determinada propriedade de uma classe.
	 * 
	 * @param mapa mapa onde guardar o resultado do mapeamento.
	 * @param metadata metadados da classe.
	 * @param name nome da propriedade a ser mapeada.
	 */
	protected void registerClassMetadata(Map<String, Type> mapa,
			ClassMetadata metadata, String name) {
		Type type = metadata.getPropertyType( name );
		mapa.put(name, type);
		// Components are expanded one level only, e.g. "endereco.cidade". Components nested inside
		// them are not.
		if (type instanceof ComponentType) {
			ComponentType componente = (ComponentType) type;
			String[] subNames = componente.getPropertyNames();
			Type[] subTypes = componente.getSubtypes();
			for (int i=0; i!=subNames.length; i++) {
				mapa.put(name+'.'+subNames[i], subTypes[i]);
			}
		}
	}

	/**
	 * Cria um mapa com os campos disponíveis para uma determinada classe de negócios.
	 * Os nomes e tipos dos atributos são extraídos da definição da classe mapeada pela fábrica
	 * de sessões.
	 * 
	 * @param nomeClasse nome da classe a ser mapeada.
	 * @return mapa preenchido com as propriedades da classe.
	 */
	protected Map<String, Type> mapeiaPropriedadesClasse(String nomeClasse) {
		logger.debug("Entrando em mapeiaPropriedadesClasse(" + nomeClasse + ")");
		
		Map<String, Type> mapa = new TreeMap<>();
		ClassMetadata metadata = getSessionFactory().getClassMetadata(nomeClasse);
		for (String name: metadata.getPropertyNames() ) {
			registerClassMetadata(mapa, metadata, name);
		}
		// The identifier is registered as well, so completion also offers the id property.
		registerClassMetadata(mapa, metadata, metadata.getIdentifierPropertyName() );
		
		// Stores the result so the next request for this class skips the metadata walk.
		getMapaClasses().put(nomeClasse, mapa);
		
		return mapa;
	}

	/**
	 * Método que avalia se o padrão definido pelo par prefixo e sufixo corresponde ao início da
	 * propriedade informada.
	 * Em caso positivo, retorna uma coleção de String com as propriedades compatíveis.
	 * Se não for compatível, retorna uma lista vazia.
	 * 
	 * @param nomeClasse nome da classe pesquisada.
	 * @param prefixo prefixo desejado.
	 * @param sufixo padrão de final desejado.
	 * @param propriedade uma das propriedades disponíveis na classe, que deve ser comparada ao padrão.
	 * @return coleção com as propriedades compatíveis com o padrão.
	 */
	protected Collection<String> comparaPadraoPropriedadeClasse(String nomeClasse, String prefixo, String sufixo, String propriedade) {
		Collection<String> lista = new TreeSet<String>();

		Type tipoPrefixo = null;
		String prefixoSemPonto = "";
		/* Obtém o nome do prefixo, ignorando o . do final, e seu tipo. */
		if (!"".equals(prefixo)) {
			// The prefix is expected to end with '.'. Its last character is dropped to get the
			// property name.
			prefixoSemPonto = prefixo.substring(0, prefixo.length() - 1);
			tipoPrefixo = getTipoPropriedade(nomeClasse, prefixoSemPonto);
		}
		/* O prefixo atual está associado a um objeto porém pode haver algo
		 * após o prefixo que deve ser omitido e apenas suas propriedades devem
		 * ser listadas.
		 */
		if (tipoPrefixo != null && tipoPrefixo instanceof ManyToOneType
				&& propriedade.startsWith(prefixoSemPonto)) {
			
			// When the prefix is a many-to-one, matching continues in the associated class and the
			// prefix is added back on. Example: "cliente." with "no" gives "cliente.nome".
			Collection<String> subLista = listaPropriedadesClasse(tipoPrefixo.getName(), sufixo);
			for (String prop: subLista)
				lista.add(prefixo + prop);

		} else if (propriedade.startsWith(prefixo)) {
			
			// Example: suffix "cliente.no" splits into "cliente." and "no". The call then recurses
			// with the longer prefix.
			if (sufixo.contains(".")) {
				/* Existe outro prefixo e o valor de sufixo deve ser dividido em 2. */
				String subPrefixo = sufixo.substring(0, sufixo.indexOf('.') + 1);
				String subSufixo = sufixo.substring(subPrefixo.length());
				lista.addAll(comparaPadraoPropriedadeClasse(nomeClasse,
						prefixo + subPrefixo, subSufixo, propriedade));

			} else if (propriedade.startsWith(prefixo + sufixo)) {
				/* Atende ao padrão inteiro. Aplica mais uma verificação para
				 * tratar o caso de ser uma classe associada (ManyToOne).
				 */
				lista.add(propriedade);

				Type tipo = getTipoPropriedade(nomeClasse, propriedade);
				// A matched many-to-one also offers every property of the associated class, one
				// level deep: "cliente" adds "cliente.nome".
				if (tipo != null && tipo instanceof ManyToOneType) {
					/* Se for associação, deve obter as possíveis sub-propriedades. */
					Collection<String> subLista = listaPropriedadesClasse(tipo.getName());
					for (String nome: subLista)
						lista.add(propriedade + '.' + nome);
				}
			}
		}

		return lista;
	}

	/**
	 * Retorna o tipo de uma propriedade de uma classe de negócios.
	 * 
	 * @param nomeClasse nome da classe a pesquisar.
	 * @param propriedade propriedade desejada.
	 * @return o tipo, ou null caso não seja possível obtê-lo.
	 */
	protected Type getTipoPropriedade(String nomeClasse, String propriedade) {
		nomeClasse = nomeCompletoClasse(nomeClasse);
		Map<String, Type> mapa = getMapaClasses().get(nomeClasse);
		if (mapa == null)
			mapa = mapeiaPropriedadesClasse(nomeClasse);
		// Returns null when the class has no such property, including dotted names not registered
		// as components.
		return mapa.get(propriedade);
	}

}
