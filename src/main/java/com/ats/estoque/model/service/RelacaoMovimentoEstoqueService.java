package com.ats.estoque.model.service;

import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Interface de serviço para entidades que possuem relação com movimentos
 * de estoque. Os serviços são responsáveis por gravar e apagar o estoque
 * da entidade informada.
 *
 * @param <Pojo> Classe que implementa a interface {@link RelacaoMovimentoEstoque}
 * @param <Relacao> Classe que implementa a interface {@link Persistent}
 *
 * @see {@link RelacaoMovimentoEstoque}
 */
public interface RelacaoMovimentoEstoqueService<Pojo extends RelacaoMovimentoEstoque, Relacao extends Persistent> extends Serializable {

	/**
	 * Grava as entradas e saídas de estoque relacionadas à entidade informada.
	 *
	 * @param relacao
	 */
	public void gravaEstoque(Relacao relacao);

	/**
	 * Apaga as entradas e saídas de estoque relacionadas à entidade informada.
	 *
	 * @param relacao
	 */
	public void apagaEstoque(Relacao relacao);

	/**
	 * Descreve um documento de estoque.
	 *
	 * @param movimento
	 * @see {@link DocumentoOrigemEstoque}
	 */
	public DocumentoOrigemEstoque<Pojo, Relacao> descreveDocumento(Pojo movimento);

	/**
	 * Retorna os documentos de origem das operações informadas.
	 *
	 * @param ids
	 */
	public Map<Long, String> retornaDocumentoOrigem(List<Long> ids);

}
