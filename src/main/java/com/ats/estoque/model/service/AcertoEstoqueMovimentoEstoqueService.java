/*
 * Narrows RelacaoMovimentoEstoqueService to adjustment movements and adjustments, adding no
 * methods of its own.
 */
package com.ats.estoque.model.service;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueMovimento;

public interface AcertoEstoqueMovimentoEstoqueService<Pojo extends AcertoEstoqueMovimento, Relacao extends AcertoEstoque> extends RelacaoMovimentoEstoqueService<Pojo, Relacao> {

}
