package com.ats.basico.service.lookup;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Grade relationships of one product. Both inputs start with the product code before the first
 * ';'. Results map relationship id to description and are ordered by description.
 */
public class RelacionamentoGradeLookupService implements LookupService {

	private BO<Item> itemBO;
	private Boolean somenteAtivo;

	/**
	 * Recebe uma chave específica, no formato:
	 * 
	 * <p>
	 * codigo_produto;id_relacionamento
	 * </p>
	 * 
	 */
	@Override
	public Map<String, String> buscaPelaChave(String chave) {
		// The TreeMap only keeps one entry per id. The final order is set by ordenaPeloValor.
		Map<String, String> retorno = new TreeMap<String, String>();
		if (!NullUtil.isEmpty(chave)) {
			// The limit 2 splits only at the first ';'. For example, "P10;5" gives the product
			// "P10" and the id "5". Input without ';' gives an empty map.
			String[] filtro = chave.split(";", 2);
			if (filtro.length > 1) {
				String chaveEfetiva = filtro[1];
				if (!NullUtil.isEmpty(chaveEfetiva)) {
					Collection<RelacionamentoGrade> rels = buscaRelacionamentos(filtro[0]);
					for (RelacionamentoGrade rel : rels) {
						// Ids are compared as strings, so "05" does not match id 5.
						if (chaveEfetiva.equals(rel.getId().toString())) {
							adicionaElemento(retorno, rel);
						}
					}
				}
			}
		}
		return ordenaPeloValor(retorno);
	}

	/**
	 * Recebe uma valor de pesquisa, no formato:
	 * 
	 * <p>
	 * codigo_produto;pesquisa
	 * </p>
	 * 
	 * A string de pesquisa ("pesquisa" na string acima) é comparada case
	 * insensitive.
	 * 
	 */
	@Override
	public Map<String, String> buscaPeloValor(String valor) {
		Map<String, String> retorno = new TreeMap<String, String>();
		if (!NullUtil.isEmpty(valor)) {
			String[] filtro = valor.split(";", 2);
			if (filtro.length > 1) {
				// For example, "P10;az" matches the description "Azul" of product P10.
				String valorComparacao = filtro[1].toLowerCase();
				Collection<RelacionamentoGrade> rels = buscaRelacionamentos(filtro[0]);
				for (RelacionamentoGrade rel : rels) {
					String descricao = montaDescricaoGrade(rel);
					// Relationships without a description never match. An empty search, as in
					// "P10;", matches every described relationship.
					if (!"".equals(descricao) && descricao.toLowerCase().startsWith(valorComparacao)) {
						adicionaElemento(retorno, rel);
					}
				}
			}
		}
		return ordenaPeloValor(retorno);
	}

	protected Collection<RelacionamentoGrade> buscaRelacionamentos(String chave) {
		Collection<RelacionamentoGrade> lista = new ArrayList<RelacionamentoGrade>();
		Item item = buscaItem(chave);
		// Only a Produto has relationships. An unknown code or another item type gives an empty
		// list.
		if (item != null && item instanceof Produto) {
			Produto prod = (Produto) item;
			for (RelacionamentoGrade rg : prod.getRelacionamentosGrade()) {
				// Verifica se é apenas ativo
				if (getSomenteAtivo() && !NullUtil.booleanNotNull(rg.getAtivo())) {
					continue;
				}
				lista.add(rg);
			}
			return lista;
		} else {
			return lista;
		}
	}

	protected Item buscaItem(String chave) {
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		// Pega a instância do item
		return getItemBO().lookupPorChave(chave);
	}

	/**
	 * @param rel
	 *            relacionamento com a sugestão de descrição.
	 * @return a descrição do relacionamento, ou vazio se não houver.
	 */
	protected String montaDescricaoGrade(RelacionamentoGrade rel) {
		return NullUtil.stringNotNull(rel.getDescricao());
	}

	/**
	 * Insere a chave e valor no mapa de retorno: o id do relacionamento como
	 * chave e a descrição da grade como valor.
	 * 
	 * @param rel
	 *            relacionamento a ser adicionado
	 */
	private void adicionaElemento(Map<String, String> retorno, RelacionamentoGrade rel) {
		retorno.put(rel.getId().toString(), montaDescricaoGrade(rel));
	}

	/**
	 * Ordena o mapa pelos valores de descrição.
	 * 
	 * @return um novo mapa com as mesmas entradas, ordenado.
	 */
	private Map<String, String> ordenaPeloValor(Map<String, String> original) {
		List<Map.Entry<String, String>> list = new LinkedList<Map.Entry<String, String>>(original.entrySet());

		Collections.sort(list, new Comparator<Map.Entry<String, String>>() {

			@Override
			public int compare(Map.Entry<String, String> e1, Map.Entry<String, String> e2) {
				// Null descriptions sort as empty strings. The sort is stable, so ties keep the
				// TreeMap id order, where "10" comes before "9".
				return NullUtil.stringNotNull(e1.getValue()).compareTo(NullUtil.stringNotNull(e2.getValue()));
			}
		});

		// A LinkedHashMap keeps the sorted order, which a TreeMap would replace with key order.
		Map<String, String> sorted = new LinkedHashMap<String, String>();
		Iterator<Map.Entry<String, String>> it = list.iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			sorted.put(entry.getKey(), entry.getValue());
		}
		return sorted;
	}

	public Boolean getSomenteAtivo() {
		// An unset flag counts as false, so every relationship is listed.
		return NullUtil.booleanNotNull(somenteAtivo);
	}

	public void setSomenteAtivo(Boolean somenteAtivo) {
		this.somenteAtivo = somenteAtivo;
	}

	public BO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de itens não configurado.");
		}
		return itemBO;
	}

	public void setItemBO(BO<Item> itemBO) {
		this.itemBO = itemBO;
	}

}
