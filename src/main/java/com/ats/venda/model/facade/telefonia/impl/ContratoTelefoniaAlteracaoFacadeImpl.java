/*
 * Implements changes to a pedido's telephony contracts by delegating to two BOs. buscaPedido finds
 * the pedido by filial and sale number through PedidoBO, buscaContratos lists its alterable
 * contracts, and alteraContratos saves the edited ones, both through ContratoTelefoniaBO. Each
 * method logs its entry at debug level before delegating. Both BOs are injected through setters
 * and checked for null on each access.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.telefonia.ContratoTelefoniaBO;
import com.ats.venda.model.facade.telefonia.ContratoTelefoniaAlteracaoFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Implementação dos métodos de manutenção do {@link ContratoTelefonia}.
 * 
 */
public class ContratoTelefoniaAlteracaoFacadeImpl implements ContratoTelefoniaAlteracaoFacade {

  private static final Logger logger = Logger.getLogger(ContratoTelefoniaAlteracaoFacadeImpl.class);

  /** BO de {@link Pedido}. */
  private PedidoBO<Pedido> pedidoBO;

  /** BO de {@link ContratoTelefonia}. */
  private ContratoTelefoniaBO<ContratoTelefonia> contratoTelefoniaBO;

  /**
   * {@inheritDoc}
   */
  public void alteraContratos(Collection<ContratoTelefonia> contratoTelefonia) {

    // The guard skips building the message when debug is off; the message includes the
    // collection's toString.
    if (logger.isDebugEnabled()) {
      logger.debug(new StringBuilder("Entrando em alteraContratos(").append(contratoTelefonia).append(")").toString());
    }

    // Altera os contratos.
    getContratoTelefoniaBO().alterarContratos(contratoTelefonia);
  }

  /**
   * {@inheritDoc}
   */
  public Collection<ContratoTelefonia> buscaContratos(Pedido pedido) {

    // Logs the pedido's toString on entry when debug is enabled.
    if (logger.isDebugEnabled()) {
      logger.debug(new StringBuilder("Entrando em buscaContratos(").append(pedido).append(")").toString());
    }

    // Busca os contratos alteráveis do pedido.
    Collection<ContratoTelefonia> contrato = this.getContratoTelefoniaBO().buscaContratosAlteraveis(pedido);

    return contrato;
  }

  /**
   * {@inheritDoc}
   */
  public Pedido buscaPedido(Filial filial, Integer numeroVenda) {

    // Both arguments are logged, separated by a comma.
    if (logger.isDebugEnabled()) {
      logger.debug(new StringBuilder("Entrando em buscaPedido(").append(filial).append(", ").append(numeroVenda).append(")").toString());
    }

    // Busca o pedido com os mesmos valores do filial e número de venda passados.
    return this.getPedidoBO().busca(filial, numeroVenda);
  }

  /**
   * Throws ConfigurationException when no PedidoBO was injected, rather than failing later with a
   * null reference.
   */
  public PedidoBO<Pedido> getPedidoBO() {
    if (pedidoBO == null) {
      throw new ConfigurationException("BO de pedidos não informado.");
    }
    return pedidoBO;
  }

  public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
    this.pedidoBO = pedidoBO;
  }

  /**
   * Same check for the contract BO, made on each use.
   */
  public ContratoTelefoniaBO<ContratoTelefonia> getContratoTelefoniaBO() {
    if (contratoTelefoniaBO == null) {
      throw new ConfigurationException("BO de contrato de telefonia não informado.");
    }
    return contratoTelefoniaBO;
  }

  public void setContratoTelefoniaBO(ContratoTelefoniaBO<ContratoTelefonia> contratoTelefoniaBO) {
    this.contratoTelefoniaBO = contratoTelefoniaBO;
  }

}
