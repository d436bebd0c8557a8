/*
 * Lists the units an item can be handled in, for inputs shaped "codigo_item;text". It loads the
 * item through the injected BO and gathers the product's entry or sale units according to the
 * required entradaSaida setting, plus the item's own base unit. It then matches either the unit
 * code exactly (key search) or the unit description by case-insensitive prefix (value search).
 * Results map unit code to description in a TreeMap, so they come out sorted by code.
 */
package com.ats.basico.service.lookup;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

public class UnidadeItemLookupService implements LookupService {

	private BO<Item> itemBO;

	private EntradaSaida entradaSaida;

	@Override
	public Map<String, String> buscaPelaChave(String chave) {
		Map<String, String> retorno = new TreeMap<String, String>();
		if (!NullUtil.isEmpty(chave)) {
			String[] filtro = chave.split(";", 2);
			if (filtro.length > 1) {
				String chaveEfetiva = filtro[1];
				// Only the unit code after the first semicolon is compared: "5;KG" returns the KG
				// unit of item 5, if KG is one of its units.
				Collection<UnidadeItem> unidades = buscaUnidades(filtro[0]);
				for (UnidadeItem unidade : unidades) {
					if (chaveEfetiva.equals(unidade.getUnidade().getUnidade())) {
						adicionaElemento(retorno, unidade);
					}
				}
				return retorno;
			}
		}
		return retorno;
	}

	@Override
	public Map<String, String> buscaPeloValor(String valor) {
		Map<String, String> retorno = new TreeMap<String, String>();
		if (!NullUtil.isEmpty(valor)) {
			String[] filtro = valor.split(";", 2);

			if (filtro.length > 1) {
				String valorComparacao = filtro[1].toLowerCase();
				Collection<UnidadeItem> unidades = buscaUnidades(filtro[0]);
				String descricao;
				for (UnidadeItem unidade : unidades) {
					descricao = unidade.getUnidade().getDescricao();
					if (descricao != null && !"".equals(descricao) && descricao.toLowerCase().startsWith(valorComparacao)) {
						adicionaElemento(retorno, unidade);
					}
				}
				return retorno;
			}
		}
		return retorno;
	}

	protected Collection<UnidadeItem> buscaUnidades(String chave) {
		// A HashSet keeps a unit once when it appears both in the product's list and as the base
		// unit, as far as UnidadeItem.equals treats them as equal.
		Collection<UnidadeItem> lista = new HashSet<UnidadeItem>();
		Item item = buscaItem(chave);
		if (item != null) {
			if (item instanceof Produto) {
				Produto prod = (Produto) item;
				// getEntradaSaida throws when unset, so a Produto cannot be looked up until the
				// direction is configured; non-Produto items skip it and get only the base unit.
				switch (getEntradaSaida()) {
				case ENTRADA:
					for (UnidadeItem unidade : prod.getUnidadesEntrada()) {
						lista.add(unidade);
					}
					break;
				case SAIDA:
					for (UnidadeItem unidade : prod.getUnidadesSaida()) {
						lista.add(unidade);
					}
					break;
				default:
					break;
				}
			}
			if (item.getUnidade() != null) {
				lista.add(item.getUnidade());
			}
		}
		return lista;
	}

	protected Item buscaItem(String chave) {
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		return getItemBO().lookupPorChave(chave);
	}

	protected String adicionaElemento(Map<String, String> retorno, UnidadeItem unidade) {
		// Keyed by unit code, so units sharing a code collapse to one entry holding the
		// description added last.
		return retorno.put(unidade.getUnidade().getUnidade(), unidade.getUnidade().getDescricao());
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

	public EntradaSaida getEntradaSaida() {
		if (entradaSaida == null) {
			throw new ConfigurationException("Não foi informado se os itens são de entrada ou saída.");
		}
		return entradaSaida;
	}

	public void setEntradaSaida(EntradaSaida entradaSaida) {
		this.entradaSaida = entradaSaida;
	}
}
