package com.ats.basico.service.consulta;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.List;

/**
 * Purchase data queries for a single product.
 */
public interface DadosCompraProdutoService {

  /**
   * Quantidade em Ordens de Compra com o produto em aberto por filial.
   *
   * @param produto Produto.
   * @return A quantidade Ordens de Compra com o produto em aberto por filial.
   */
  List<ChaveValor<Long, Double>> quantidadeOrdemCompraStatusAbertoPorFilial(Item produto);

}
