/*
 * Builds a dispute record that compares, for each telephony sale entry, the amount expected with
 * the amount actually paid, for one of three kinds: price/refund, commission or service
 * commission. montaContestacao stamps the date, user and type, then hands off to one builder per
 * kind. Each builder lists candidates by import cycle or by the filter, asks PriceReembolsoService
 * for expected values and ContestacaoBO for paid totals, then keeps items according to the
 * filter's three "only" flags. Collaborators are injected through setters, and each getter throws
 * ConfigurationException when its collaborator is unset.
 */
package com.ats.venda.service.telefonia.impl;

import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.service.SerialNotaEntradaService;
import com.ats.estoque.model.facade.DocumentoEstoqueImportadoFacade;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.operadora.model.pojo.price.RetornoPrice;
import com.ats.telefonia.enumeration.TipoConsultaContestacao;
import com.ats.telefonia.util.OperacaoTelefoniaUtil;
import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoOperacao;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.telefonia.AtivacoesServicosBO;
import com.ats.venda.model.bo.telefonia.ContestacaoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.Contestacao;
import com.ats.venda.model.pojo.telefonia.ContestacaoItem;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.relatorio.PriceReembolsoService;
import com.ats.venda.service.telefonia.CalculoContestacaoService;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalculoContestacaoServiceImpl implements CalculoContestacaoService {
  private static final Logger logger = LoggerFactory.getLogger(CalculoContestacaoServiceImpl.class);

  /**
   * Collaborators are read only through the getters below, so a missing one fails with a
   * ConfigurationException naming it instead of a NullPointerException.
   */
  private PedidoBO<Pedido> pedidoBO;
  private AtivacoesServicosBO<AtivacoesServicos> ativacoesServicosBO;
  private ContestacaoBO contestacaoBO;
  private GrupoBO<Grupo> grupoBO;
  private AcessoService<Permissao> acessoService;
  private PriceReembolsoService priceReembolsoService;
  private SerialNotaEntradaService serialNotaEntradaService;
  private DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade;
  private SeriaisService<RelacaoSerial> seriaisService;

  @Override
  public Contestacao montaContestacao(ContestacaoFilter filtro) {
    Contestacao contestacao = new Contestacao();
    // Date and user come from the access service. If it is unset, the getter throws before any
    // items are listed.
    contestacao.setData(getAcessoService().getDataAcesso());
    contestacao.setUsuario(getAcessoService().getUsuario());
    contestacao.setTipo(filtro.getTipo());

    if (filtro.getTipo().equals(TipoContestacao.PRICEREEMBOLSO)) {
      contestacao.setItens(montaItensContestacaoPriceReembolso(filtro));
    } else if (filtro.getTipo().equals(TipoContestacao.COMISSAO)) {
      contestacao.setItens(montaItensContestacaoComissao(filtro));
    } else if (filtro.getTipo().equals(TipoContestacao.SERVICO)) {
      contestacao.setItens(montaItensContestacaoComissaoServico(filtro));
    }

    // Gives each item a reference back to its parent record, whichever builder produced the set.
    for (ContestacaoItem item : contestacao.getItens()) {
      item.setContestacao(contestacao);
    }

    return contestacao;
  }

  private Set<ContestacaoItem> montaItensContestacaoPriceReembolso(ContestacaoFilter filtro) {
    // The status filter removes entries from this list in place before prices are requested, so
    // removed entries are never priced.
    List<PedidoItemTelefonia> itensPedido = listaItensPrice(filtro);
    filtraStatusContrato(filtro, itensPedido);
    Map<PedidoItem, RetornoPrice> prices = getPriceReembolsoService().calculaPrice(itensPedido);

    Set<ContestacaoItem> itens = new LinkedHashSet<ContestacaoItem>();
    // Temporary ids count down from -1, so the first item gets -1 and the second -2. They are
    // unique within this set.
    long proximoId = -1L;
    for (PedidoItemTelefonia pit : itensPedido) {
      RetornoPrice price = prices.get(pit);
      ContestacaoItem cit = new ContestacaoItem();
      cit.setId(proximoId--);
      cit.setPedidoItem(pit);
      // Localiza ativacao de servico correspondente
      for (AtivacoesServicos ativ : pit.getPedido().getAtivacoesServicos()) {
        if (NullUtil.nullEquals(ativ.getNumeroTelefone(), pit.getNumeroTelefone()) && NullUtil.nullEquals(ativ.getContrato(), pit.getContrato()) && NullUtil.nullEquals(ativ.getPlanoTelefonia(), pit.getPlanoTelefonia()) && NullUtil.nullEquals(ativ.getOperacaoTelefonia(), pit.getOperacaoTelefonia())) {
          cit.setAtivacoesServicos(ativ);
          break;
        }
      }
      // When the price service returns no entry for this order item, the expected value is left as
      // the new item has it.
      if (price != null) {
        cit.setValorEsperado(price.getValorPrice());
      }
      cit.setValorPago(getContestacaoBO().totalPricePago(pit));

      // The sign of the comparison chooses the item. Positive goes with apenasAContestar, zero
      // with apenasPagosCorretamente, negative with apenasPagosAMais. With no flag set, every item
      // is kept. For example, expected 100 and paid 80 compares positive, so the item is kept when
      // apenasAContestar is set. The three signs exclude each other, so an item is added at most
      // once even with all flags set.
      int difEsperadoPago = BigDecimalUtil.compare(cit.getValorEsperado(), cit.getValorPago());
      if (!NullUtil.booleanNotNull(filtro.getApenasAContestar()) && !NullUtil.booleanNotNull(filtro.getApenasPagosCorretamente()) && !NullUtil.booleanNotNull(filtro.getApenasPagosAMais())) {
        itens.add(cit);
      } else {
        if (NullUtil.booleanNotNull(filtro.getApenasAContestar()) && difEsperadoPago > 0) {
          itens.add(cit);
        }
        if (NullUtil.booleanNotNull(filtro.getApenasPagosCorretamente()) && difEsperadoPago == 0) {
          itens.add(cit);
        }
        if (NullUtil.booleanNotNull(filtro.getApenasPagosAMais()) && difEsperadoPago < 0) {
          itens.add(cit);
        }
      }
    }
    return itens;
  }

  /**
   * Commission builder. It works on activations rather than order items and applies no contract
   * status filter.
   */
  private Set<ContestacaoItem> montaItensContestacaoComissao(ContestacaoFilter filtro) {
    Collection<AtivacoesServicos> itensComissao = listaItens(filtro);
    Map<AtivacoesServicos, RetornoPrice> prices = getPriceReembolsoService().calculaComissao(itensComissao);

    Set<ContestacaoItem> itens = new LinkedHashSet<ContestacaoItem>();
    long proximoId = -1L;
    for (AtivacoesServicos item : itensComissao) {
      // Skips activations whose operation description, lowercased, is "habilitação de fixo" or
      // whose official code equals OperacaoTelefoniaUtil.getCodigoOficialVendaSoAparelhos(). Every
      // activation here needs an operation with a description, or this line throws
      // NullPointerException.
      if (item.getOperacaoTelefonia().getDescricao().toLowerCase().equals("habilitação de fixo") || item.getOperacaoTelefonia().getCodigoOficial().equals(OperacaoTelefoniaUtil.getCodigoOficialVendaSoAparelhos()) || (item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.UPGRADEPLANO) && (item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.UPGRADEAPARELHO) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.DOWNGRADE) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.MIGRACAOTDMA) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.MIGRACAO) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.SERVICO) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.MIGRACAOTECNOLOGIA)))) {
        continue;
      }
      ContestacaoItem cit = new ContestacaoItem();
      cit.setId(proximoId--);
      cit.setAtivacoesServicos(item);
      RetornoPrice price = prices.get(item);
      if (price != null) {
        cit.setValorEsperado(price.getValorComissao());
      }
      // The paid side is the commission total from ContestacaoBO, compared below with the same
      // sign rule as the price/refund builder.
      cit.setValorPago(getContestacaoBO().totalComissaoPaga(item));

      int difEsperadoPago = BigDecimalUtil.compare(cit.getValorEsperado(), cit.getValorPago());
      if (!NullUtil.booleanNotNull(filtro.getApenasAContestar()) && !NullUtil.booleanNotNull(filtro.getApenasPagosCorretamente()) && !NullUtil.booleanNotNull(filtro.getApenasPagosAMais())) {
        itens.add(cit);
      } else {
        if (NullUtil.booleanNotNull(filtro.getApenasAContestar()) && difEsperadoPago > 0) {
          itens.add(cit);
        }
        if (NullUtil.booleanNotNull(filtro.getApenasPagosCorretamente()) && difEsperadoPago == 0) {
          itens.add(cit);
        }
        if (NullUtil.booleanNotNull(filtro.getApenasPagosAMais()) && difEsperadoPago < 0) {
          itens.add(cit);
        }
      }
    }
    return itens;
  }

  /**
   * Service commission builder. It uses the same activation listing and price call as the
   * commission builder, but a different selection and a different expected value.
   */
  private Set<ContestacaoItem> montaItensContestacaoComissaoServico(ContestacaoFilter filtro) {
    Collection<AtivacoesServicos> itensComissao = listaItens(filtro);
    Map<AtivacoesServicos, RetornoPrice> prices = getPriceReembolsoService().calculaComissao(itensComissao);

    Set<ContestacaoItem> itens = new LinkedHashSet<ContestacaoItem>();
    long proximoId = -1L;
    for (AtivacoesServicos item : itensComissao) {
      // Skips an activation that has a service with an empty official code. It also skips any
      // operation type outside UPGRADEPLANO, UPGRADEAPARELHO, DOWNGRADE, MIGRACAOTDMA, MIGRACAO,
      // SERVICO, MIGRACAOTECNOLOGIA and PORTABILIDADE. An activation with no service passes the
      // first test.
      if ((item.getServico() != null && NullUtil.isEmpty(item.getServico().getCodigoOficial())) || !(item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.UPGRADEPLANO) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.UPGRADEAPARELHO) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.DOWNGRADE) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.MIGRACAOTDMA) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.MIGRACAO) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.SERVICO) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.MIGRACAOTECNOLOGIA) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.PORTABILIDADE))) {
        continue;
      }
      ContestacaoItem cit = new ContestacaoItem();
      cit.setId(proximoId--);
      cit.setAtivacoesServicos(item);
      RetornoPrice price = prices.get(item);
      if (price != null) {
        // Plan and device changes and migrations take the plain commission value. The remaining
        // accepted types, SERVICO and PORTABILIDADE, take getValorComissaoServico instead.
        if (item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.DOWNGRADE) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.UPGRADEPLANO) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.UPGRADEAPARELHO) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.MIGRACAOTECNOLOGIA) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.MIGRACAO) || item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.MIGRACAOTDMA)) {
          cit.setValorEsperado(price.getValorComissao());
        } else {
          cit.setValorEsperado(price.getValorComissaoServico());
        }
      }
      cit.setValorPago(getContestacaoBO().totalComissaoServicoPaga(item));

      int difEsperadoPago = BigDecimalUtil.compare(cit.getValorEsperado(), cit.getValorPago());
      // Same flag rule as the other builders, written with continue. With no flag set, the item is
      // kept and the sign checks are skipped.
      if (!NullUtil.booleanNotNull(filtro.getApenasAContestar()) && !NullUtil.booleanNotNull(filtro.getApenasPagosCorretamente()) && !NullUtil.booleanNotNull(filtro.getApenasPagosAMais())) {
        itens.add(cit);
        continue;
      }

      if (NullUtil.booleanNotNull(filtro.getApenasAContestar()) && difEsperadoPago > 0) {
        itens.add(cit);
      }
      if (NullUtil.booleanNotNull(filtro.getApenasPagosCorretamente()) && difEsperadoPago == 0) {
        itens.add(cit);
      }
      if (NullUtil.booleanNotNull(filtro.getApenasPagosAMais()) && difEsperadoPago < 0) {
        itens.add(cit);
      }
    }
    return itens;
  }

  /**
   * Remove os itens cuja ativacao correspondente tem status do contrato fora do filtro.
   * 
   * @param itensTelefonia
   */
  private void filtraStatusContrato(ContestacaoFilter filtro, List<PedidoItemTelefonia> itensTelefonia) {
    // With no status filter, every item stays.
    if (filtro.getStatusContrato() == null) {
      return;
    }
    List<PedidoItemTelefonia> listaItensRemover = new ArrayList<PedidoItemTelefonia>();

    // Unlike the builder, this checks every matching activation, not just the first. An item is
    // removed if any match has a non-null status missing from the filter. Items with no match or a
    // null status stay. An empty status array, as tested by NullUtil.isEmpty, removes nothing.
    for (PedidoItemTelefonia pit : itensTelefonia) {
      for (AtivacoesServicos ativacao : pit.getPedido().getAtivacoesServicos()) {
        if (NullUtil.nullEquals(ativacao.getNumeroTelefone(), pit.getNumeroTelefone()) && NullUtil.nullEquals(ativacao.getContrato(), pit.getContrato()) && NullUtil.nullEquals(ativacao.getPlanoTelefonia(), pit.getPlanoTelefonia()) && NullUtil.nullEquals(ativacao.getOperacaoTelefonia(), pit.getOperacaoTelefonia())) {
          if (!NullUtil.isEmpty(filtro.getStatusContrato()) && ativacao.getStatusContrato() != null && !statusFiltro(filtro.getStatusContrato(), ativacao.getStatusContrato().getStatusContrato())) {
            listaItensRemover.add(pit);
          }
        }
      }
    }
    // One item may be collected more than once. removeAll drops every occurrence either way.
    if (!NullUtil.isEmpty(listaItensRemover)) {
      itensTelefonia.removeAll(listaItensRemover);
    }
  }

  /**
   * Linear scan with equals on each array element. An empty array returns false, and a null
   * element throws NullPointerException.
   */
  private boolean statusFiltro(StatusContrato[] listaStatus, StatusContrato statusVerificar) {
    for (StatusContrato status : listaStatus) {
      if (status.equals(statusVerificar)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Order items for the price/refund kind. Candidates pass the per-kind filter and must trace
   * their first stock entry to the agent's branch or to an imported stock document.
   */
  private List<PedidoItemTelefonia> listaItensPrice(ContestacaoFilter filtro) {
    List<PedidoItemTelefonia> retorno = new ArrayList<PedidoItemTelefonia>();
    List<PedidoItemTelefonia> listaItens;
    String custCodeConsiderar;

    // By cycle, both the item list and the agent code come from the import cycle. Otherwise both
    // come from the filter itself.
    if (filtro.getTipoConsulta().equals(TipoConsultaContestacao.POR_CICLO)) {
      listaItens = CollectionUtil.filtra(getPedidoBO().listaItensTelefonia(filtro.getCicloImportacao()), filtragemAdicional(filtro));
      custCodeConsiderar = filtro.getCicloImportacao().getCodigoAgenteVenda();
    } else {
      listaItens = CollectionUtil.filtra(getPedidoBO().listaItensTelefonia(filtro), filtragemAdicional(filtro));
      custCodeConsiderar = filtro.getCodigoAgenteVenda();
    }

    for (PedidoItemTelefonia item : listaItens) {
      // Only the first serial of the item's order serials is checked. An item with no serials
      // throws NoSuchElementException here.
      String numeroSerial = item.getSeriaisPedido().iterator().next().getSerial();
      ItemNota itemNota = getSerialNotaEntradaService().buscaItemPrimeiraEntrada(item.getItem(), numeroSerial);
      // Kept directly when the first entry invoice exists and its branch custCode equals the agent
      // code. Otherwise the serial's first entry is looked up through the serials service.
      if (itemNota == null || itemNota.getNota() == null || !NullUtil.nullEquals(custCodeConsiderar, itemNota.getNota().getFilial().getCustCode())) {
        // Significa que item não foi importado via nota (pode ser proveniente de uma importação de acertos de estoque)
        String descricaoItem = item.getItem().getCodigo().toString() + " - " + item.getItem().getDescricao();
        Serial serialViaEntradaSaida = getSeriaisService().buscaPrimeiraEntrada(item.getItem().getId(), descricaoItem, NullUtil.integerNotNull(item.getPedido().getCodigoPedido()).toString(), numeroSerial);
        // In the fallback, the item is kept only when the first entry is a stock adjustment serial
        // whose adjustment is linked to an imported stock document. Any other relation drops it.
        if (serialViaEntradaSaida.getRelacaoSerial() instanceof AcertoEstoqueSerial) {
          DocumentoEstoqueImportado doc = getDocumentoEstoqueImportadoFacade().retornaDocumentoLigadoAcertoEstoque(((AcertoEstoqueSerial) serialViaEntradaSaida.getRelacaoSerial()).getAcertoEstoque());
          if (doc != null) {
            retorno.add(item);
          }
        }
      } else
        retorno.add(item);
    }
    return retorno;
  }

  /**
   * By cycle, the kind and cycle go to the BO. Otherwise the whole filter is passed.
   */
  private Collection<AtivacoesServicos> listaItens(ContestacaoFilter filtro) {
    Collection<AtivacoesServicos> retorno;
    if (filtro.getTipoConsulta().equals(TipoConsultaContestacao.POR_CICLO)) {
      retorno = getAtivacoesServicosBO().listaAtivacoesServicos(filtro.getTipo(), filtro.getCicloImportacao());
    } else {
      retorno = getAtivacoesServicosBO().listaAtivacoesServicos(filtro);
    }
    return retorno;
  }

  /**
   * Picks the acceptance rule by dispute kind. A kind outside the three cases throws
   * InvalidParameterException, and a null kind makes the switch throw NullPointerException.
   */
  private CollectionUtil.Filtro<PedidoItemTelefonia> filtragemAdicional(ContestacaoFilter filtro) {
    switch (filtro.getTipo()) {
    case COMISSAO:
      return filtragemAdicionalComissao(filtro);
    case PRICEREEMBOLSO:
      return filtragemAdicionalPrice(filtro);
    case SERVICO:
      return filtragemAdicionalServico(filtro);
    }
    throw new InvalidParameterException();
  }

  /**
   * Group lists are read once, when the filter is built, and reused for every item it tests.
   */
  private CollectionUtil.Filtro<PedidoItemTelefonia> filtragemAdicionalComissao(ContestacaoFilter filtro) {
    final Collection<Grupo> gruposChip = getGrupoBO().listaGruposChip();
    final Collection<Grupo> gruposCelular = getGrupoBO().listaGruposAparelhos();
    return new CollectionUtil.Filtro<PedidoItemTelefonia>() {
      @Override
      public boolean aceita(PedidoItemTelefonia o) {
        if (!isItemValido(o)) {
          return false;
        }

        // The instanceof checks below test the object returned by DAOUtil.deproxy, not the raw
        // reference from the order item.
        Item item = DAOUtil.deproxy(o.getItem(), Item.class);
        if (item instanceof Produto) {
          // A product passes for HABILITACAO or PORTABILIDADE only if its group is a chip group,
          // and for UPGRADEAPARELHO only if it is a device group. Other operation types fall
          // through to false.
          switch (o.getOperacaoTelefonia().getTipoOperacao()) {
          case HABILITACAO:
            return gruposChip.contains(item.getGrupo());
          case PORTABILIDADE:
            return gruposChip.contains(item.getGrupo());
          case UPGRADEAPARELHO:
            return gruposCelular.contains(item.getGrupo());
          default:
            break;
          }
        } else if (item instanceof Servico) {
          // A service passes only for MIGRACAO. Items that are neither product nor service are
          // rejected.
          if (o.getOperacaoTelefonia().getTipoOperacao() == TipoOperacao.MIGRACAO) {
            return true;
          } else {
            return false;
          }
        }

        return false;
      }
    };
  }

  private CollectionUtil.Filtro<PedidoItemTelefonia> filtragemAdicionalPrice(ContestacaoFilter filtro) {
    // Device groups are copied into a HashSet once, so each item's group lookup is a hash lookup.
    final Set<Grupo> celularModem = new HashSet<Grupo>(getGrupoBO().listaGruposAparelhos());
    return new CollectionUtil.Filtro<PedidoItemTelefonia>() {
      @Override
      public boolean aceita(PedidoItemTelefonia o) {
        if (!isItemValido(o)) {
          return false;
        }
        Item item = DAOUtil.deproxy(o.getItem(), Item.class);
        // Only products in a device group pass. Services and products in any other group are
        // rejected.
        if (item instanceof Produto) {
          if (celularModem.contains(item.getGrupo())) {
            return true;
          }
        }

        return false;
      }
    };
  }

  private CollectionUtil.Filtro<PedidoItemTelefonia> filtragemAdicionalServico(ContestacaoFilter filtro) {
    // The eight operation types a service item may carry to count for the service kind.
    final Set<TipoOperacao> servicos = EnumSet.of(TipoOperacao.SERVICO, TipoOperacao.MIGRACAO, TipoOperacao.DOWNGRADE, TipoOperacao.UPGRADEPLANO, TipoOperacao.UPGRADEAPARELHO, TipoOperacao.MIGRACAOTECNOLOGIA, TipoOperacao.MIGRACAOTDMA, TipoOperacao.PORTABILIDADE);
    return new CollectionUtil.Filtro<PedidoItemTelefonia>() {
      @Override
      public boolean aceita(PedidoItemTelefonia o) {
        if (!isItemValido(o)) {
          return false;
        }

        Item item = DAOUtil.deproxy(o.getItem(), Item.class);
        // Only services pass, and only with one of the types above. Products are always rejected.
        if (item instanceof Servico) {
          if (servicos.contains(o.getOperacaoTelefonia().getTipoOperacao())) {
            return true;
          }
        }

        return false;
      }
    };
  }

  private boolean isItemValido(PedidoItemTelefonia pit) {
    // The operation type is checked only after operation and item are known to be non-null, so
    // getTipoOperacao is never called on a null operation.
    ValidationDSL validation = new ValidationDSL().naoNulo("Operação", pit.getOperacaoTelefonia()).naoNulo("Item vendido", pit.getItem());
    if (validation.isValid()) {
      validation.naoNulo("Tipo da Operação", pit.getOperacaoTelefonia().getTipoOperacao());
    }
    // An invalid item is logged at warn with its id and messages, then rejected, so one bad item
    // does not stop the listing.
    if (!validation.isValid()) {
      logger.warn("Erro no item {}: {}", pit.getId(), validation.getMensagens());
      return false;
    }
    return true;
  }

  /**
   * Each getter here fails fast with a ConfigurationException naming the unset collaborator,
   * instead of returning null.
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

  public AtivacoesServicosBO<AtivacoesServicos> getAtivacoesServicosBO() {
    if (ativacoesServicosBO == null) {
      throw new ConfigurationException("O BO de ativações não foi configurado corretamente.");
    }
    return ativacoesServicosBO;
  }

  public void setAtivacoesServicosBO(AtivacoesServicosBO<AtivacoesServicos> ativacoesServicosBO) {
    this.ativacoesServicosBO = ativacoesServicosBO;
  }

  public AcessoService<Permissao> getAcessoService() {
    if (acessoService == null) {
      throw new ConfigurationException("Serviço de controle de acesso não informado.");
    }
    return acessoService;
  }

  public void setAcessoService(AcessoService<Permissao> acessoService) {
    this.acessoService = acessoService;
  }

  /**
   * Supplies expected values for all three kinds: calculaPrice for order items, and
   * calculaComissao for activations.
   */
  public PriceReembolsoService getPriceReembolsoService() {
    if (priceReembolsoService == null) {
      throw new ConfigurationException("Serviço de price/reembolso não informado.");
    }
    return priceReembolsoService;
  }

  public void setPriceReembolsoService(PriceReembolsoService priceReembolsoService) {
    this.priceReembolsoService = priceReembolsoService;
  }

  /**
   * Supplies the paid side in every builder: price total, commission total or service commission
   * total.
   */
  public ContestacaoBO getContestacaoBO() {
    if (contestacaoBO == null) {
      throw new ConfigurationException("BO de contestação não informado.");
    }
    return contestacaoBO;
  }

  public void setContestacaoBO(ContestacaoBO contestacaoBO) {
    this.contestacaoBO = contestacaoBO;
  }

  /**
   * Read each time a commission or price filter is built.
   */
  public GrupoBO<Grupo> getGrupoBO() {
    if (grupoBO == null) {
      throw new ConfigurationException("Bo de grupo não configurado.");
    }
    return grupoBO;
  }

  public void setGrupoBO(GrupoBO<Grupo> grupoBO) {
    this.grupoBO = grupoBO;
  }

  /**
   * Finds the invoice line of a serial's first entry, whose branch custCode decides direct
   * acceptance in listaItensPrice.
   */
  public SerialNotaEntradaService getSerialNotaEntradaService() {
    if (serialNotaEntradaService == null) {
      throw new ConfigurationException("O serviço serialNotaEntradaService não foi configurado.");
    }
    return serialNotaEntradaService;
  }

  public void setSerialNotaEntradaService(SerialNotaEntradaService serialNotaEntradaService) {
    this.serialNotaEntradaService = serialNotaEntradaService;
  }
  
  /**
   * Used only in the fallback path of listaItensPrice, to tell whether a stock adjustment came
   * from an imported document.
   */
  public DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> getDocumentoEstoqueImportadoFacade() {
    if (documentoEstoqueImportadoFacade == null) {
      throw new ConfigurationException("A fachada de documento de importação de estoque não foi configurada.");
    }
    return documentoEstoqueImportadoFacade;
  }

  public void setDocumentoEstoqueImportadoFacade(DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade) {
    this.documentoEstoqueImportadoFacade = documentoEstoqueImportadoFacade;
  }
  
  /**
   * Used only when no invoice entry for the agent's branch was found for the serial.
   */
  public SeriaisService<RelacaoSerial> getSeriaisService() {
    if (seriaisService == null) {
      throw new ConfigurationException("O serviço de seriais não foi configurado.");
    }
    return seriaisService;
  }

  public void setSeriaisService(SeriaisService<RelacaoSerial> seriaisService) {
    this.seriaisService = seriaisService;
  }
}
