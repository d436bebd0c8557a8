package com.ats.framework.view.helper.acesso;

import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;

/**
 * Helper que fornece todos os dados para a definição do controle de acesso da ordem de compra.
 */
public interface ControleAcessoOrdemCompraHelper<Pojo extends ControleAcessoOrdemCompra> {

  /**
   * Monta o parâmetro que será utilizado para gravação.
   * @return parâmetro de controle de acesso da ordem de compra
   */
  public ControleAcessoOrdemCompra getParametro();

  /**
   * Prepara os usuários para a exibição.
   */
  public void processaParaExibicao();
}
