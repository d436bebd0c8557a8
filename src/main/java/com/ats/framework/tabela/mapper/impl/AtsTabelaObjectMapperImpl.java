package com.ats.framework.tabela.mapper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.tabela.map.AtsTabelaMap;
import com.ats.framework.tabela.map.AtsTabelaObjectMap;
import com.ats.framework.util.enumeration.AlinhamentoHorizontal;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.FatalBeanException;
import org.springframework.util.ClassUtils;

/**
 * Maps each requested descendancy path onto the bean getters of the mapped class. Every step of
 * the path becomes its own entry, and each entry keeps the getter of its last segment.
 */
public class AtsTabelaObjectMapperImpl<ItemMapa extends AtsTabelaObjectMap> extends AbstractAtsTabelaMapper<ItemMapa> {

	/**
	 * Classe de logging.
	 */
	private static final Logger logger = Logger.getLogger(AtsTabelaObjectMapperImpl.class);
	
	// Classe do objeto para mapeamento
	private Class<?> classe;
	
	// Atributos já mapeados
	private ArrayList<String> jaMapeadas;

	/**
	 * Testa a lista de atributos "já mapeados" para obter uma já existente.
	 * Caso não haja, instancia e mantém uma nova lista.
	 * 
	 * @return a lista de atributos "já mapeados".
	 */
	@SuppressWarnings("unused")
	@Deprecated
	private ArrayList<String> getJaMapeadas() {
		if (jaMapeadas == null) {
			jaMapeadas = new ArrayList<String>();
		}
		return jaMapeadas;
	}

	/**
	 * Verifica se o atributo já foi mapeado (está na lista "já mapeados"). 
	 * 
	 * @param descendencia
	 * @return true caso o atributo já tenha sido mapeado.
	 */
	@SuppressWarnings("unused")
	@Deprecated
	private boolean jaFoiMapeado(String descendencia) {
		if (getJaMapeadas().indexOf(descendencia) != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Indica a classe que será mapeada. Uma classe nula não é aceita.
	 * 
	 * @param classe que será mapeada.
	 */
	public void setClasse(Class<?> classe) {
		if (classe != null) {
			// A non-null class always ends up stored. A null class is rejected by the exception
			// below.
			if (this.classe == null || classe != this.getClasse()) {
				this.classe = classe;
			}
		} else {
			throw new ConfigurationException("Você não pode mudar o objeto que está sendo mapeado durante ");
		}
	}

	/**
	 * Retorna a classe que está mapeada até o momento.
	 * 
	 * @return a classe que está mapeada até o momento.
	 */
	protected Class<?> getClasse() {
		return classe;
	}

	/**
	 * Método para identificar se a classe é um array de primitivos ou de wrappers, ou um dos tipos
	 * Collection, Set, Map, List, Enumeration ou Enum.
	 *   
	 * @param classe
	 * @return
	 */
	protected Boolean isCollection(Class<?> classe) {
		// The check uses exact type equality, so concrete types such as ArrayList or HashSet, and
		// Object[] arrays, are not treated as collections here.
		if (ClassUtils.isPrimitiveArray(classe) || ClassUtils.isPrimitiveWrapperArray(classe) || classe.equals(Collection.class) || classe.equals(Set.class) || classe.equals(Map.class) || classe.equals(List.class) || classe.equals(Enumeration.class) || classe.equals(Enum.class)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Verifica se a classe recebida é um wrapper (ou Date), indicando que é realmente um atributo da
	 * classe mapeada ou o get está retornando um objeto diferente.
	 * 
	 * O método não verifica Collection e nem objetos auxiliares.
	 *   
	 * @param classe
	 * @return true caso seja pertencente ao conjunto de classes envoltórias, false caso não seja.
	 */
	protected Boolean isWrapper(Class<?> classe) {
		if (ClassUtils.isPrimitiveWrapper(classe) || classe.equals(Date.class) || classe.equals(Long.class)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Pega todos os atributos acessíveis pelo getter correspondente. 
	 * Utiliza-se o nome do método de leitura pois os atributos podem apresentar diferenças 
	 * no próprio nome, sem que seja conhecido; o mais importante é a possibilidade de acesso a
	 * este atributo.
	 * 
	 * @param classe classe que está sendo pesquisada os mapeamentos.
	 * @return o mapa de atributos
	 */
	@SuppressWarnings("unused")
	@Deprecated
	private Map<String, Method> getTodosAtributos(Class<?> classe) {
		try {
			
			// Inicializa o mapa com os métodos e atributos relacionados
			Map<String, Method> mapa = new LinkedHashMap<String, Method>();
			
			if (classe == Object.class || classe == Class.class) {
				return null;
			}

			logger.debug("Entrando com a classe : " + classe.toString());
			PropertyDescriptor[] atributos = BeanUtils.getPropertyDescriptors(classe);

			for (PropertyDescriptor atributo : atributos) {
				String nome = atributo.getName();
				Method metodo = atributo.getReadMethod();
				Class<?> retorno = metodo.getReturnType();

				if (retorno != null) {
					if (isWrapper(retorno) || retorno == String.class) {
						mapa.put(nome, metodo);
					} else if (!this.isCollection(retorno) && retorno != Class.class && retorno != this.getClasse() && (!jaFoiMapeado(nome))) {

						// Ainda não foi mapeado e pode ser um objeto conhecido, mas ainda não foram lidas as chaves
						mapa.put(nome, metodo);
						getJaMapeadas().add(nome);
						
						Map<String, Method> aux = getTodosAtributos(retorno);
						if (aux != null) {
							for (Map.Entry<String, Method> entry : aux.entrySet()) {
								if (!jaFoiMapeado(nome + "." + entry.getKey())) {
									mapa.put(nome + "." + entry.getKey(), entry.getValue());
									getJaMapeadas().add(nome + "." + entry.getKey());
								}
							}
						}						
					}
				}
			}

			return mapa;
		} catch (Exception e) {
			throw new ConfigurationException("Ocorreu durante o mapeamento da classe : " + this.getClasse().toString() + " - " + e.getMessage());
		}
	}
	
	/**
	 * Pega a descendencia default como atributo real do DTO. O mais esperado é que a descendencia passada possua todas as associações de objeto,
	 * com exceção de itens que possam se repetir, onde deverá se utilizar o element.
	 *  
	 * @param descendencia
	 * @return
	 */
	protected String getAtributoRealDefault(String descendencia) {
		
		// Example: "fp.funcionario.nome" gives "nome". A path without a dot is returned unchanged.
		int indice = descendencia.lastIndexOf('.');
		if (indice != -1) {
			return descendencia.substring(indice + 1);
		} else {
			return descendencia;
		}
	}
	
	/**
	 * Example: "fp.dataAdmissao" becomes "Data Admissao". The last segment must not be empty, or
	 * charAt(0) throws StringIndexOutOfBoundsException.
	 */
	protected String getAtributoExibicaoDefault(String descendencia) {
		descendencia = this.getAtributoRealDefault(descendencia);
		String primeiraLetra = String.valueOf(descendencia.charAt(0)).toUpperCase();
		descendencia = (primeiraLetra + this.seekUpcase(descendencia.substring(1)));
		return descendencia;
	}
	
	/**
	 * A space goes before every uppercase letter, including consecutive ones, so "codigoUF"
	 * becomes "codigo U F".
	 */
	protected String seekUpcase(String descendencia){
		char[] desc = descendencia.toCharArray();
		StringBuilder retorno = new StringBuilder();
		for (int i = 0; i < desc.length; i++) {
			if(Character.isUpperCase(desc[i])){
				retorno.append(" ").append(desc[i]);
			} else {
				retorno.append(desc[i]);
			}
		}
		return retorno.toString();
	}

	@Override
	protected ItemMapa preparaSubstituicao(ItemMapa atual, AtsTabelaMap novo) {
		// Display settings come from the new map, but the getter and real attribute stay those of
		// the current entry, since they were resolved by reflection.
		return (ItemMapa) (new AtsTabelaObjectMap(
				novo.getAtributoExibicao(), 
				novo.getTotalizar(), 
				novo.getMostrar(), 
				novo.getDescendencia(), 
				novo.getHint(), 
				novo.getPrecisao(), 
				novo.getLink(), 
				novo.getSelecionavel(), 
				novo.getLargura(), 
				novo.getAlinhamento(), 
				atual.getMetodo(), 
				atual.getAtributoReal()));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void insereMapaArbitrario(AtsTabelaMap mapa) {
		// Formulas ("$...$") skip reflection entirely. They are always shown, have a null getter
		// and use the last path segment as the real attribute.
		if (!verificaFormula(mapa.getDescendencia())) {
			// One table entry is added per path step, not only for the leaf. An empty result means
			// the path could not be resolved.
			Map<String, Method> novoMapa = new LinkedHashMap(mapeiaDescendenciaEspecifica(mapa.getDescendencia()));
			if (novoMapa.size() > 0) {
				for (Map.Entry<String, Method> entry : novoMapa.entrySet()) {

					String desc = entry.getKey();
					Class<?> tipoRetorno = entry.getValue().getReturnType();
					// Intermediate steps are hidden. Only the entry equal to the full requested
					// path takes the requested visibility.
					Boolean mostrar = false;
					if (entry.getKey().equals(mapa.getDescendencia())) {
						mostrar = mapa.getMostrar();
					} 
					
					// A collection step is the last entry returned. It keeps the whole requested
					// path, including the element attributes after it, so the populator can read
					// them later.
					if (isCollection(tipoRetorno)) {
						mostrar = mapa.getMostrar();
						desc = mapa.getDescendencia();
					}

					// An explicit precision or alignment always wins.
					Integer precisao = mapa.getPrecisao();
					AlinhamentoHorizontal alinhamento = mapa.getAlinhamento();
					// Integer and Long default to precision 0, and other Number subclasses default
					// to 2; both are right aligned. Primitive return types such as int are not
					// Number subclasses, so they get no defaults.
					if (Number.class.isAssignableFrom(tipoRetorno)) {
						if (precisao == null) {
							if (Integer.class.isAssignableFrom(tipoRetorno) || Long.class.isAssignableFrom(tipoRetorno)) {
								precisao = 0;
							} else {
								// double, float, BigDecimal, BigInteger e similares
								precisao = 2;
							}
						}
						if (alinhamento == null) {
							alinhamento = AlinhamentoHorizontal.DIREITA;
						}
					}

					((ArrayList) this.getMapa()).add(
							new AtsTabelaObjectMap(
									mapa.getAtributoExibicao(), 
									mapa.getTotalizar(), 
									mostrar, 
									desc, 
									mapa.getHint(), 
									precisao, 
									mapa.getLink(), 
									mapa.getSelecionavel(), 
									mapa.getLargura(), 
									alinhamento, 
									entry.getValue(), 
									this.getAtributoRealDefault(entry.getKey())));
				}
			} else {
				// Lança uma exceção, pois não existe o atributo na árvore especificada
				throw new ConfigurationException("A arvore informada com o nome '" + mapa.getDescendencia() + "', não pode ser mapeada pois não existe no objeto passado como parâmetro : '" + this.getClasse());
			}
		} else {
			// Caso seja uma fórmula, será aplicado o atributo sem referência a um objeto
			((ArrayList) this.getMapa()).add(new AtsTabelaObjectMap(
					mapa.getAtributoExibicao(), 
					mapa.getTotalizar(), 
					true, 
					mapa.getDescendencia(), 
					mapa.getHint(), 
					mapa.getPrecisao(), 
					mapa.getLink(), 
					mapa.getSelecionavel(), 
					mapa.getLargura(), 
					mapa.getAlinhamento(), 
					null,
					this.getAtributoRealDefault(mapa.getDescendencia())));
		}
	}
	
	/**
	 * Permite a obtenção de uma especificação de mapeamento dentro do DTO. 
	 * 
	 * @param descendencia Informa através de um separador '.' a hierarquia do atributo dentro do DTO, por exemplo fp.funcionario.nome
	 * @return o mapa de atributos
	 */
	protected Map<String, Method> mapeiaDescendenciaEspecifica(String descendencia) {
		logger.debug("Entrando em mapeiaDescendenciaEspecifica("+descendencia+"); classe: "+getClasse());
		// The split is on a literal dot: "fp.funcionario.nome" gives three segments.
		String[] nomes = descendencia.split("\\.");

		Map<String, Method> mapa = new LinkedHashMap<String, Method>();
		// The walk starts from the class returned by PersistentUtil.classe for the mapped class,
		// not from the mapped class itself.
		Class<?> classe = PersistentUtil.classe(this.getClasse());

		int i = 0;
		try {
			// i is declared outside the loop so the catch block can name the failing segment. The
			// ConfigurationException for an unknown attribute is also caught there and rewrapped.
			for (i = 0; i < nomes.length; i++) {
				PropertyDescriptor atributo = BeanUtils.getPropertyDescriptor(classe, nomes[i]);
				if (atributo == null) {
					throw new ConfigurationException("Atributo '" + nomes[i] + "' não encontrado para "	+ classe.getName());
				}
				String nome = atributo.getName();
				Method metodo = atributo.getReadMethod();
				Class<?> retorno = metodo.getReturnType();
				// Keys are cumulative prefixes: "fp", then "fp.funcionario", then
				// "fp.funcionario.nome".
				nome = transformaDescendencia(nomes, i);
				mapa.put(nome, metodo);

				// Se for collection, vai parar: os itens seguintes da descendência
				// são atributos dos elementos e não serão explorados
				if (isCollection(retorno)) {
					return mapa;
				}
				// The next segment is looked up on the declared return type of the current getter.
				classe = retorno;
			}
			
			return mapa;
		} catch (Exception e) {
			throw new FatalBeanException("Erro ao mapear a propriedade "
					+ nomes[i] + " da classe " + classe, e);
		}
	}

	// Junta com '.' os nomes da descendência do primeiro até o índice informado (inclusive)
	private String transformaDescendencia(String[] nomes, int indice) {
		StringBuilder retorno = new StringBuilder();
		for (int i = 0; i <= indice; i++) {
			retorno.append(nomes[i]).append(".");
		}
		// This removes the trailing dot. indice is at least 0, so the builder is never empty at
		// this point.
		retorno.deleteCharAt(retorno.length()-1);
		return retorno.toString();
	}
}
