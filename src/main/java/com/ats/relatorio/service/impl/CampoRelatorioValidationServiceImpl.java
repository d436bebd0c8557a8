package com.ats.relatorio.service.impl;

import com.ats.framework.service.validation.AbstractCollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.service.CampoRelatorioValidationService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implementação do serviço de validação da coleção de campos de relatório.
 */
public class CampoRelatorioValidationServiceImpl<Pojo extends CampoRelatorio> extends
		AbstractCollectionValidationService<Pojo>
		implements CampoRelatorioValidationService<Pojo> {

	@Override
	public boolean valida(Collection<Pojo> colecao, String descricao,
			ListaMensagens msg) {
		// Renumbers before the items are validated, so the caller's collection is reordered and
		// renumbered even when validation fails.
		reordena(colecao);
		return super.valida(colecao, descricao, msg);
	}

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		boolean semErros = true;
		semErros &= ValidationUtil.validaCampoNaoVazio(msg, "Título da coluna", pojo.getTitulo());
		semErros &= ValidationUtil.validaCampoNaoVazio(msg, "Nome da tabela", pojo.getNomeTabela());
		// The field name is required only when there is no report or the report has no HQL name.
		if (pojo.getRelatorio() == null || NullUtil.isEmpty(pojo.getRelatorio().getNomeHQL()))
			semErros &= ValidationUtil.validaCampoNaoVazio(msg, "Nome do campo", pojo.getNomeCampo());
		// A null size goes through integerNotNull before the greater-than-zero check.
		semErros &= ValidationUtil.maiorQueZero(NullUtil.integerNotNull(pojo.getTamanhoCampo()).doubleValue(),
				"Campo relatório", "Tamanho", msg);
		// This changes the item: a null grouping level becomes 0 whether or not errors were found.
		if (pojo.getNivelAgrupamento() == null)
			pojo.setNivelAgrupamento(0);
		return semErros;
	}

	/**
	 * Recalcula a ordem de todas as colunas, fazendo sua numeração começar com 1 e incrementar
	 * de acordo com a ordem já atribuída aos campos; os campos sem ordem vão para o final.
	 * 
	 * @param colecao coleção de campos a ser reordenada.
	 */
	protected void reordena(Collection<Pojo> colecao) {
		if (NullUtil.isEmpty(colecao))
			return;
		// The TreeMap walks the orders in ascending order. Items that share an order stay in
		// iteration order. For example, orders 5, 2, 5, null become 2, 3, 1, 4.
		Map<Integer, Collection<Pojo>> ordenados = new TreeMap<>();
		Collection<Pojo> semOrdem = new ArrayList<>();
		for (Pojo pojo: colecao) {
			if (pojo.getOrdem() != null) {
				Collection<Pojo> col = ordenados.get(pojo.getOrdem());
				if (col == null) {
					col = new ArrayList<>();
					ordenados.put(pojo.getOrdem(), col);
				}
				col.add(pojo);
			} else
				semOrdem.add(pojo);
		}
		Collection<Pojo> retorno = new ArrayList<>();
		int ordem = 1;
		for (Collection<Pojo> col: ordenados.values()) {
			for (Pojo pojo: col) {
				retorno.add(pojo);
				pojo.setOrdem(ordem);
				ordem++;
			}
		}
		/* Incrementa a ordem dos campos que não possuem ordem, mas não os reordena entre si. */
		for (Pojo pojo: semOrdem) {
			retorno.add(pojo);
			pojo.setOrdem(ordem);
			ordem++;
		}
		// The collection must be mutable. For a Set, the final order depends on the Set type.
		colecao.clear();
		colecao.addAll(retorno);
	}

}
