/*
 * Implements the ativações facade on GenericCadastroFacade and forwards the three list queries to
 * the inherited BO, cast to AtivacoesServicosBO. The main path,
 * alteraListaAtivacoesEItensCorrespondentes, reloads each ativação's stored state and loads its
 * pedido through the DoctoPedidoDevolucao BO. It then finds the telephony items that match the
 * stored values, copies the edited fields into them and saves them, and saves the ativação last.
 * The two extra BOs are injected through setters, and their getters throw ConfigurationException
 * while unset.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.telefoniapojo.model.pojo.filter.ContratosFilter;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.bo.PedidoItemBO;
import com.ats.venda.model.bo.telefonia.AtivacoesServicosBO;
import com.ats.venda.model.facade.telefonia.AtivacoesServicosFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.util.Collection;
import java.util.Date;

public class AtivacoesServicosFacadeImpl<POJO extends AtivacoesServicos> extends GenericCadastroFacade<POJO> implements AtivacoesServicosFacade<POJO> {

  private static final long serialVersionUID = -8372124458297866531L;
  /**
   * Saves the PedidoItemTelefonia rows changed during propagation; it must be set before
   * alteraListaAtivacoesEItensCorrespondentes runs.
   */
  private PedidoItemBO<PedidoItemTelefonia> pedidoItemBO;
  /**
   * Loads the pedido whose items are matched against an ativação; it is typed for
   * DoctoPedidoDevolucao.
   */
  private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> pedidoBO;

  /**
   * Saves each ativação in iteration order through the inherited BO and leaves pedido items
   * untouched; an empty collection does nothing.
   */
  public void alteraListaAtivacoes(Collection<POJO> ativacoes) {

    for (POJO pojo : ativacoes) {
      getBo().altera(pojo);
    }

  }

  /**
   * Altera as ativações e altera o pedido Item correspondente.
   * 
   * @param ativacoes
   */
  @SuppressWarnings("unchecked")
  public void alteraListaAtivacoesEItensCorrespondentes(Collection<POJO> ativacoes) {

    // For each edited ativação, the items to update are chosen by its stored values, not its
    // edited ones.
    for (POJO pojo : ativacoes) {

      // The stored copy is loaded by the edited pojo's id and passed to desanexa before anything
      // is saved, so its old values drive the match below.
      POJO pojoAux = getBo().buscaPeloId(pojo.getId());
      getBo().desanexa(pojoAux);

      // The pedido is looked up through the edited pojo's pedido, so getPedido must not return
      // null.
      DoctoPedidoDevolucao pedido = getPedidoBO().buscaPeloId(pojo.getPedido().getId());

      for (PedidoItem pedidoItem : pedido.getItens()) {
        // Every item is cast to PedidoItemTelefonia; an item of any other type throws
        // ClassCastException.
        PedidoItemTelefonia pit = (PedidoItemTelefonia) pedidoItem;

        // Juntando o pojo original e o editado, assim como o pedido Item para compara-los por algo
        // que os identifique como únicos.
        if (NullUtil.nullEquals(pojoAux.getContrato(), pit.getContrato())
            && NullUtil.nullEquals(pojoAux.getNumeroTelefone(), pit.getNumeroTelefone())
            && NullUtil.nullEquals(pojoAux.getOperacaoTelefonia(), pit.getOperacaoTelefonia())
            && NullUtil.nullEquals(pojoAux.getPlanoTelefonia(), pit.getPlanoTelefonia())) {

          // Os dados editados são atualizados no pedido item correspondente e esse também é
          // salvo.
          pit.setNumeroTelefone(pojo.getNumeroTelefone());
          // Example: if the stored ativação had contrato C1 and number N1 and an item holds C1, N1
          // and the same operação and plano, that item takes the edited contrato and number.
          pit.setContrato(pojo.getContrato());
          pit.setOperacaoTelefonia(pojo.getOperacaoTelefonia());
          pit.setPlanoTelefonia(pojo.getPlanoTelefonia());
          // The sale date and monthly value are copied too, although they play no part in the
          // match.
          pit.setDataVendaOperadora(pojo.getDataVendaOperadora());
          pit.setValorMensalPlano(pojo.getValorMensalPlano());
          // Each matching item is saved on its own; if several items match on all four values,
          // every one of them is updated.
          getPedidoItemBO().altera(pit);
        }

      }

      // Atualizado conforme o edit.
      getBo().altera(pojo);
    }

  }

  /**
   * Each listaAtivacoesServicos overload needs the configured BO to be an AtivacoesServicosBO;
   * otherwise the cast throws ClassCastException.
   */
  public Collection<POJO> listaAtivacoesServicos(String ntc, Date dataVendaExtrato) {
    return ((AtivacoesServicosBO) this.getBo()).listaAtivacoesServicos(ntc, dataVendaExtrato);
  }

  public Collection<POJO> listaAtivacoesServicos(String ntc) {
    return ((AtivacoesServicosBO) this.getBo()).listaAtivacoesServicos(ntc);
  }

  public Collection<POJO> listaAtivacoesServicos(ContratosFilter contratosFilter) {
    return ((AtivacoesServicosBO) this.getBo()).listaAtivacoesServicos(contratosFilter);
  }

  public PedidoItemBO<PedidoItemTelefonia> getPedidoItemBO() {
    // Checked on every access, so a missing injection fails with a ConfigurationException instead
    // of a NullPointerException later.
    if (pedidoItemBO == null) {
      throw new ConfigurationException("O BO de itens do pedido não foi configurado.");
    }
    return pedidoItemBO;
  }

  public void setPedidoItemBO(PedidoItemBO<PedidoItemTelefonia> pedidoItemBO) {
    this.pedidoItemBO = pedidoItemBO;
  }

  public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getPedidoBO() {
    // Same check as for the item BO, made on each use.
    if (pedidoBO == null) {
      throw new ConfigurationException("O BO de pedido não foi configurado.");
    }
    return pedidoBO;
  }

  public void setPedidoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> pedidoBO) {
    this.pedidoBO = pedidoBO;
  }

}
