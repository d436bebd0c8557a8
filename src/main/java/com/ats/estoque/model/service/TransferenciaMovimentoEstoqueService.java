/*
 * Narrows the stock movement relation service to transfer relations tied to stock transfer items
 * and declares nothing new.
 */
package com.ats.estoque.model.service;

import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.TransferenciaRelacaoEstoque;

public interface TransferenciaMovimentoEstoqueService<Pojo extends TransferenciaRelacaoEstoque, Relacao extends TransferenciaEstoqueItem>
      extends
      RelacaoMovimentoEstoqueService<Pojo, Relacao> {
}
