package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.MessageUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.helper.SelectItemHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Responsavel pela montagem lista do itens de combo a partir de um resource bundle
 */
public class ResourceSelectItemHelper<Chave extends Serializable> implements SelectItemHelper {

	private static final long serialVersionUID = 4055641756000932815L;
	
	
	private static final Logger logger = Logger.getLogger(ResourceSelectItemHelper.class);
	
	private Collection<SelectItem> itens;
	private String resourceName;
	private String subTipo;
	private Boolean ordenado;
	private Boolean ordemAlfabetica;
	
	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Collection<SelectItem> getItens() {

		logger.debug("Entrando em getItens()");
		
		if (itens == null) {

			logger.debug("Montando lista de itens");

			//Monta os itens do combo
			Collection<SelectItem> itens = montaListaItens();
						
			//Ordena os itens caso seja necessario
			if (getOrdemAlfabetica()) {
				// Alphabetical order takes precedence, so when both flags are set the order by
				// value is never applied.
				ordenaItensAlfabetica(itens);
			} else if (getOrdenado()) {
				ordenaItens(itens);
			}
			
			this.itens = itens;

			//Caso não ache nenhum item dispara exceção pois esse helper nunca 
			//deveria ser configurado sem opcões de itens
			if (this.itens.size() == 0) {
				throw new ConfigurationException("Nenhum item disponível");
			}

			logger.debug(new StringBuilder("Itens disponíveis: ").append(this.itens).toString());
		}
		

		return itens;
	}

	
	/**
	 * Obtem o locale a ser utilizado
	 * 
	 * @return
	 */
	protected Locale getLocale() {
		// The locale is fixed, so every instance reads the same bundle variant unless a subclass
		// overrides this.
		return new Locale("pt", "BR");
	}

	/**
	 * Converte a chave do idioma para o tipo indicado
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected Chave converteChave(String chave) {
		// The unchecked cast is erased at runtime and cannot fail here. A subclass whose Chave is
		// not String must override this, or the ClassCastException surfaces later, wherever the
		// value is read as Chave.
		return (Chave) chave;
	}

	/**
	 * Obtem os itens do resource file se montando uma lista de SelectItem
	 */
	protected Collection<SelectItem> montaListaItens() {

		//Determina lista de itens
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		
		//Obtem o resource bundle com os valores de label para os itens
		ResourceBundle bundle = MessageUtil.getResourceBundle(getResourceName(), getLocale());

		//Coloca cada item do resource bundle na lista de SelectItem
		Enumeration<String> keys = bundle.getKeys();
		
		// ResourceBundle.getKeys gives no defined order and also includes keys from parent
		// bundles, so unsorted items need not follow the file.
		while (keys.hasMoreElements()) {
			
			String key = keys.nextElement();
			String value = bundle.getString(key);

			//Monta o objeto SelectItem
			SelectItem item = new SelectItem(converteChave(key), value);
			
			//Acrescenta Item
			itens.add(item);
		}
		
		return itens;
	}

	/**
	 * Ordena os itens
	 */
	protected void ordenaItens(Collection<SelectItem> itens) {

		Map<Object, SelectItem> mapa = new TreeMap<Object, SelectItem>();

		//Preenche mapa com o value
		for (SelectItem item : itens) {
			// Items are keyed by value, so two items with equal values keep only the last one.
			// Values must be non-null and comparable to each other. With String keys the order is
			// lexicographic, so "10" sorts before "2".
			mapa.put(item.getValue(), item);
		}

		//Preenche a lista novamente com os itens ordenados
		itens.clear();
		itens.addAll(mapa.values());
	}



	/**
	 * Ordena os itens em ordem alfabética
	 */
	protected void ordenaItensAlfabetica(Collection<SelectItem> itens) {

		Map<Object, List<SelectItem>> mapa = new TreeMap<Object, List<SelectItem>>();

		//Preenche o mapa por desc ou label
		for (SelectItem item : itens) {
			// Items are keyed by whatever coalesce returns for description and label. Items
			// sharing that key keep their original relative order.
			Object chave = StringUtil.coalesce(item.getDescription(), item.getLabel());
			if (!mapa.containsKey(chave)) {
				mapa.put(chave, new ArrayList<SelectItem>());
			}
			mapa.get(chave).add(item);
		}

		//Preenche a lista novamente com os itens ordenados
		itens.clear();
		for (List<SelectItem> lista : mapa.values()) {
			itens.addAll(lista);
		}
	}
	
	/**
	 * Retorna o nome do resource que contém os itens
	 * @return
	 */
	
	public String getResourceName() {
		
		if (resourceName == null) {
			// The name is derived once from the runtime class and subTipo, so changing subTipo
			// after the first call has no effect.
			this.resourceName = MessageUtil.getResourceName(this.getClass(), getSubTipo());
		}
				
		return resourceName;
	}
	
	/**
	 * Atribui o nome do resource que contém os itens
	 * @param resourceName
	 */
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	
	public Boolean getOrdenado() {
		if (ordenado == null) {
			// Null is stored as false, so an unset flag means no ordering.
			ordenado = false;
		}
		return ordenado;
	}
	
	public void setOrdenado(Boolean ordenado) {
		this.ordenado = ordenado;
	}
	
	/**
	 * Devolve o subTipo
	 * 
	 * @return
	 */
	public String getSubTipo() {
		return subTipo;
	}	
	
	/**
	 * Atribui o subTipo
	 * 
	 * @param subTipo
	 */
	public void setSubTipo(String subTipo) {
		this.subTipo = subTipo;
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
