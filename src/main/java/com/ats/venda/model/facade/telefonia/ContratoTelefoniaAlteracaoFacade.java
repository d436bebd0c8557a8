package com.ats.venda.model.facade.telefonia;

import com.ats.basico.model.pojo.Filial;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade dos contratos de telefonia para uso na alteração dos contratos de um pedido.
 * 
 */
public interface ContratoTelefoniaAlteracaoFacade {

  /**
   * Altera os contratos da coleção informada.
   * 
   * @param contratoTelefonia contratos a serem persistidos
   */
  @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
  public void alteraContratos(Collection<ContratoTelefonia> contratoTelefonia);

  /**
   * Busca todos os contratos do pedido que estejam alteráveis.
   * 
   * @param pedido pedido de onde os contratos pertencem
   */
  @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
  public Collection<ContratoTelefonia> buscaContratos(Pedido pedido);

  /**
   * Busca o {@link Pedido} na filial e número de venda informada.
   * 
   * @param filial filial de onde o pedido se encontra
   * @param numeroVenda número da venda do pedido
   */
  @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
  public Pedido buscaPedido(Filial filial, Integer numeroVenda);

}
