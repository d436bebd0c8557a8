package com.ats.venda.model.facade.impl;

import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.LiberacaoRemotaPDVFacade;
import com.ats.venda.model.pojo.Pedido;

/**
 * Implementação da interface de Facade para a liberação remota do PDV.
 *
 * @param <Pojo>
 */
public class LiberacaoRemotaPDVFacadeImpl<Pojo extends Liberacao> implements LiberacaoRemotaPDVFacade<Pojo> {

  private static final long serialVersionUID = -1726602023255518791L;

  private PedidoBO<Pedido> pedidoBO;
  private LiberacaoBO<Pojo> liberacaoBO;

  /**
   * Busca uma liberação pelo link.
   */
  @Override
  public Pojo buscaPorLink(String link) {
    // A null link returns null before the BO is consulted, so this case never raises the
    // ConfigurationException from getLiberacaoBO.
    if (link == null) {
      return null;
    }
    Pojo novoPojo = getLiberacaoBO().buscaPorLink(link);

    /**
     * Tira o proxy do usuário da liberação.
     */
    if (novoPojo != null) {
      // Only when a liberação was found, its requesting user is replaced by the unwrapped Usuario.
      // Callers then get the user object itself instead of a persistence proxy.
      novoPojo.setUsuarioSolicitacao(PersistentUtil.deproxy(novoPojo.getUsuarioSolicitacao(), Usuario.class));
    }

    return novoPojo;
  }

  /**
   * Busca um pedido pela liberação.
   * 
   * @param liberacao
   */
  @Override
  public Pedido buscaPorLiberacao(final Pojo liberacao) {
    if (liberacao == null) {
      return null;
    }

    // Each association below is swapped for its unwrapped object before the pedido is returned, so
    // callers never receive proxies for them.
    Pedido pedido = getPedidoBO().buscaPorLiberacao(liberacao);
    if (pedido == null) {
      return null;
    }

    /**
     * Tira o proxy do pedido.
     */
    pedido.setPessoa(PersistentUtil.deproxy(pedido.getPessoa(), Pessoa.class));
    pedido.setVendedor(PersistentUtil.deproxy(pedido.getVendedor(), Vendedor.class));
    pedido.setLiberacao(PersistentUtil.deproxy(pedido.getLiberacao(), Liberacao.class));
    pedido.setLiberacaoPagChequeReceber(PersistentUtil.deproxy(pedido.getLiberacaoPagChequeReceber(), Liberacao.class));
    pedido.setLiberacaoDesconto(PersistentUtil.deproxy(pedido.getLiberacaoDesconto(), Liberacao.class));
    pedido.setLiberacaoParcelas(PersistentUtil.deproxy(pedido.getLiberacaoParcelas(), Liberacao.class));

    return pedido;
  }

  /**
   * Altera liberação.
   * 
   * @param pojo
   */
  @Override
  public void altera(Pojo pojo) {
    getLiberacaoBO().altera(pojo);
  }

  /**
   * Obtém o objeto do Pedido.
   */
  public PedidoBO<Pedido> getPedidoBO() {
    // Fails at once with a ConfigurationException when setPedidoBO was never called, instead of a
    // later NullPointerException.
    if (this.pedidoBO == null) {
      throw new ConfigurationException("PedidoBO não foi configurado.");
    }
    return this.pedidoBO;
  }

  /**
   * Atribui o objeto Pedido.
   * 
   * @param pedidoBO
   */
  public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
    this.pedidoBO = pedidoBO;
  }

  /**
   * Obtém o objeto do LiberacaoBO.
   */
  public LiberacaoBO<Pojo> getLiberacaoBO() {
    // Same rule as getPedidoBO: a LiberacaoBO that was never set through setLiberacaoBO is
    // reported as a configuration error.
    if (this.liberacaoBO == null) {
      throw new ConfigurationException("LiberacaoBO não foi configurado.");
    }
    return this.liberacaoBO;
  }

  /**
   * Atribui o objeto LiberacaoBO.
   * 
   * @param liberacaoBO
   */
  public void setLiberacaoBO(LiberacaoBO<Pojo> liberacaoBO) {
    this.liberacaoBO = liberacaoBO;
  }
}
