package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.SelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

/**
 * Helper para descrição de enumeradores a partir de uma classe Enum.
 *
 */
public class SimpleEnumerationSelectItemHelper implements SelectItemHelper {

	private static final long serialVersionUID = -9131327355964802158L;

	//Atributos de configuração
	private Class<Enum> classe;
	private String sufixo;
	private Boolean ordemAlfabetica;
	//Atributo dinamicamente calculado
	private Collection<SelectItem> itens;
	/**
	 * Names of enum constants used to restrict the items. Null means all described constants are
	 * shown.
	 */
	private ArrayList<String> itensIndicados;
	
	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public synchronized Collection<SelectItem> getItens() {

		//Carrega itens do enum se ainda não carregou
		if (itens == null) {
			
			//Lista de saida
			Collection<SelectItem> itens = new ArrayList<SelectItem>();
			
			//Mapa com itens
			Map<Enum<?>, String> map = retornaItens();
			
			//Popula mapa de itens com valor de chave e valor descrito para ser a 'label'
			for (Map.Entry<Enum<?>, String> en : map.entrySet()) {
				// Order follows the map's iteration. For a HashMap that is neither declaration
				// order nor the order of the indicated names.
				itens.add(new SelectItem(en.getKey(), en.getValue()));
			}
			
			//Atribui lista não modificavel
			this.itens = Collections.unmodifiableCollection(itens);
		}
		
		//Ordena os itens em ordem alfabética caso configurado
		if (getOrdemAlfabetica() && this.itens.size() > 0) {
			
			// Sorting runs on every call while the flag is set. It replaces the cached
			// unmodifiable collection with whatever the utility returns.
			List<SelectItem> listaItens = new ArrayList<SelectItem>(this.itens);
			this.itens = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(listaItens); 
		}
				
		return this.itens;
	}

	/**
	 * Preenche o mapa de itens a partir da classe e do sufixo especificados.
	 */
	protected Map<Enum<?>, String> retornaItens() {
		
		//Obtem mapa com todos os itens do enum
		Map<Enum<?>, String> map = EnumUtil.descricoes(getClasse(), getSufixo());
		
		//Mapa que será selecionado somente com os itens em ambos (enum e itensIndicados)
		//caso seja especificado itensIndicados
		HashMap<Enum<?>, String> mapSelecao = new LinkedHashMap<Enum<?>, String>();
		// If no indicated name has a description, the selection stays empty and the full map is
		// returned instead. An empty list behaves the same way.
		if (this.getItensIndicados() != null) {
			for (String indicado : getItensIndicados()) {
				// Enum.valueOf matches names exactly and throws IllegalArgumentException for a
				// name the enum does not declare.
				Enum<?> chave = Enum.valueOf(getClasse(), indicado);
				if (map.containsKey(chave)) {
					mapSelecao.put(chave, map.get(chave));
				}
			}
		}
		
		//Caso exista itens indicados
		return (mapSelecao.size() > 0) ? mapSelecao : map;
	}
	
	/**
	 * Devolve a classe em questão
	 * 
	 * @return
	 */
	public Class<Enum> getClasse() {
		
		if (classe == null) {
			// Fails at first use rather than returning no items.
			throw new ConfigurationException("Classe do Enum não configurada.");
		}
		
		return classe;
	}
	
	/**
	 * Atribui a classe
	 * 
	 * @param classe
	 */
	public void setClasse(Class<Enum> classe) {
		this.classe = classe;
	}
	
	/**
	 * @return the itensIndicados
	 */
	public ArrayList<String> getItensIndicados() {
		return itensIndicados;
	}

	/**
	 * @param itensIndicados the itensIndicados to set
	 */
	public void setItensIndicados(ArrayList<String> itensIndicados) {
		this.itensIndicados = itensIndicados;
	}

	/**
	 * Devolve o sufixo das chaves do Enum
	 * 
	 * @return
	 */
	public String getSufixo() {
		return sufixo;
	}	
	
	/**
	 * Atribui o sufixo das chaves do Enum
	 * 
	 * @param sufixo
	 */
	public void setSufixo(String sufixo) {
		this.sufixo = sufixo;
	}
	
	public Boolean getOrdemAlfabetica() {
		if (ordemAlfabetica == null) {
			ordemAlfabetica = false;
		}
		return ordemAlfabetica;
	}
	
	public void setOrdemAlfabetica(Boolean ordemAlfabetica) {
		this.ordemAlfabetica = ordemAlfabetica;
	}
}
