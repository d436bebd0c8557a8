/*
 * Builds the sales billing query. listaDados loads sale rows through the facade's BO, and
 * processaDados turns each row into a ConsultaFaturamentoAuxiliar through criaPojo, which fills
 * the DAV, order and receipt links and works out the row's total and date. When the filter asks
 * for returns, processaDados adds negative-valued return rows from criaPojoDevolucaoPedido,
 * criaPojoDevolucaoNota and criaPojo, and may sort all rows with OrdenaDados. Each helper BO is
 * injected through a setter, and its getter throws ConfigurationException until it is set. The
 * incoming sale DTOs are changed in place, since criaPojo overwrites their total and date.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaFatPedidoAuxiliar;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.ConsultaFaturamentoFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.util.PedidoUtil;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pojo is not bound to the row type built here. processaDados returns ConsultaFaturamentoAuxiliar
 * objects through an unchecked cast, so any Pojo other than that type fails with
 * ClassCastException when a caller reads the elements.
 */
public class ConsultaFaturamentoFacadeImpl<Pojo extends Persistent, Filtro extends ConsultaVendasClienteFilter> extends
      PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements ConsultaFaturamentoFacade<Pojo, Filtro> {

   private static final long serialVersionUID = 1830968356208107811L;

   /**
    * Each BO field starts null and is set through its setter. Its getter throws
    * ConfigurationException while the field is still unset, so a missing wiring fails at first use
    * and not as a NullPointerException.
    */
   private DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO;

   private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

   private PedidoBO<Pedido> pedidoBO;

   private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;

   /**
    * Orders rows by date, then by codigoPedido. A sale uses its order date and a return uses
    * dataDocOrigem, the date of the order it came from, so each return sorts next to its source
    * sale. Dates must be non-null, or unboxing throws NullPointerException. A missing code
    * compares as 0.
    */
   public static class OrdenaDados implements Comparator<ConsultaFaturamentoAuxiliar> {

      @Override
      public int compare(ConsultaFaturamentoAuxiliar dado1, ConsultaFaturamentoAuxiliar dado2) {

         // Both order dates are unboxed before the return flags are checked, so a return row also
         // needs a non-null dataPedido even though only its dataDocOrigem is compared. Example: a
         // sale at time 1000 with code 5 and a return with dataDocOrigem 1000 and code 5 compare
         // as 0, and the stable Collections.sort keeps them in insertion order.
         Long data1 = dado1.getPedido().getDataPedido().getTime();
         Long data2 = dado2.getPedido().getDataPedido().getTime();

         Integer codigo1 = NullUtil.integerNotNull(dado1.getPedido().getCodigoPedido());
         Integer codigo2 = NullUtil.integerNotNull(dado2.getPedido().getCodigoPedido());

         if (!dado1.isDevolucao() && !dado2.isDevolucao()) {
            if (data1 > data2) {
               return 1;
            }
            if (data2 > data1) {
               return -1;
            }
            if (codigo1 > codigo2) {
               return 1;
            }
            if (codigo2 > codigo1) {
               return -1;
            }
            return 0;

         } else if (!dado1.isDevolucao() && dado2.isDevolucao()) {

            // Here the sale's own date is compared with the return's origin date, so the return
            // lands beside the sale it came from and not at its emission date.
            Long dataDev1 = dado2.getDataDocOrigem().getTime();

            if (data1 > dataDev1) {
               return 1;
            }
            if (dataDev1 > data1) {
               return -1;
            }
            if (codigo1 > codigo2) {
               return 1;
            }
            if (codigo2 > codigo1) {
               return -1;
            }
            return 0;

         } else if (dado1.isDevolucao() && !dado2.isDevolucao()) {

            Long dataDev2 = dado1.getDataDocOrigem().getTime();

            if (dataDev2 > data2) {
               return 1;
            }
            if (data2 > dataDev2) {
               return -1;
            }
            if (codigo1 > codigo2) {
               return 1;
            }
            if (codigo2 > codigo1) {
               return -1;
            }
            return 0;

         } else {

            Long dataDev3 = dado1.getDataDocOrigem().getTime();
            Long dataDev4 = dado2.getDataDocOrigem().getTime();

            if (dataDev3 > dataDev4) {
               return 1;
            }
            if (dataDev4 > dataDev3) {
               return -1;
            }
            if (codigo1 > codigo2) {
               return 1;
            }
            if (codigo2 > codigo1) {
               return -1;
            }
            return 0;

         }
      }
   }

   /**
    * Pipeline: every sale row goes through criaPojo and its pedidoId is collected. When the filter
    * asks for returns, the three kinds of return rows are appended. A null vendas list gives no
    * sale rows. The filter must be non-null, because isListaDevolucao is read without a check.
    */
   public List<Pojo> processaDados(List<ConsultaFaturamentoPedidoAuxiliar> vendas, ConsultaVendasClienteFilter filtro) {

      List<ConsultaFaturamentoAuxiliar> lista = new ArrayList<ConsultaFaturamentoAuxiliar>();

      List<ComplementoItemNotaDocProprio> devolucoesPedido = new ArrayList<ComplementoItemNotaDocProprio>();
      List<ComplementoItemNotaDocProprio> devolucoesNota = new ArrayList<ComplementoItemNotaDocProprio>();
      List<ConsultaFaturamentoPedidoAuxiliar> devolucoesPedidoPDV = new ArrayList<ConsultaFaturamentoPedidoAuxiliar>();

      Collection<Long> listaId = new ArrayList<Long>();

      // Only this map is handed to criaPojo for every row, order and PDV alike, so all of them
      // share one cache keyed by pedidoId.
      Map<Long, DocumentoSaidaFatPedidoAuxiliar> notasPedido = new HashMap<Long, DocumentoSaidaFatPedidoAuxiliar>();

      for (ConsultaFaturamentoPedidoAuxiliar doc : NullUtil.collectionNotNull(vendas)) {
         lista.add(criaPojo(doc, notasPedido));
         listaId.add(doc.getPedidoId());
      }

      ConsultaVendasClienteFilter filter = filtro;

      // With isListaDevolucao false, the result holds only sales, in the order the BO returned
      // them.
      if (filter.isListaDevolucao()) {
         devolucoesPedido = this.getDocumentoProprioEntradaBO().listaDevolucoesPedido(filter);

         // A null consideraDataDevolucao counts as false. When it is true, note returns are
         // searched by the filter. Otherwise they are searched by the ids of the sales just
         // listed, and only in that case are PDV returns fetched.
         if (NullUtil.booleanNotNull(filtro.isConsideraDataDevolucao())) {
            devolucoesNota = this.getDocumentoProprioEntradaBO().listaDevolucoesNota(filtro);
         } else {
            // This guard skips both id-based queries when there are no sales, so devolucoesNota
            // and devolucoesPedidoPDV stay empty.
            if (!NullUtil.isEmpty(listaId)) {
               devolucoesNota = this.getDocumentoProprioEntradaBO().listaDevolucoesNota(new ArrayList<Long>(listaId));

               devolucoesPedidoPDV = this.getDoctoPedidoDevolucaoBO()
                  .listaDevolucoesPedidoPDV(new ArrayList<Long>(listaId));
            }
         }

         if (!NullUtil.isEmpty(devolucoesPedido)) {
            lista.addAll(criaPojoDevolucaoPedido(devolucoesPedido));
         }
         if (!NullUtil.isEmpty(devolucoesNota)) {
            lista.addAll(criaPojoDevolucaoNota(devolucoesNota));
         }
         if (!NullUtil.isEmpty(devolucoesPedidoPDV)) {
            // PDV returns come back as the same DTO as sales. criaPojo marks them as returns and
            // negates their total when isPedidoDevolucaoEstoque is true.
            for (ConsultaFaturamentoPedidoAuxiliar dado : devolucoesPedidoPDV) {

               lista.add(criaPojo(dado, notasPedido));
            }
         }

         if (!NullUtil.isEmpty(lista)) {
            // The sort runs only when both order returns and note returns were found. Otherwise
            // rows stay in insertion order: sales, then order returns, then note returns, then PDV
            // returns.
            if (!NullUtil.isEmpty(devolucoesPedido)) {
               if (!NullUtil.isEmpty(devolucoesNota)) {

                  // Ordering.compound over a single comparator orders exactly as that comparator
                  // does.
                  Comparator<ConsultaFaturamentoAuxiliar> comparator = Ordering
                     .compound(CollectionUtil.listOf(new OrdenaDados()));

                  Collections.sort(lista, comparator);

               }
            }

         }
      }

      return (List<Pojo>) (List) lista;
   }

   /**
    * Order of steps matters. idNota is set in the isPedido branch before getTotalVendas and
    * getDataVendas read it, so those two pick the note's figures only for orders that have a note.
    * getQuantidadeTrocas must be non-null, since it is unboxed.
    */
   public ConsultaFaturamentoAuxiliar criaPojo(ConsultaFaturamentoPedidoAuxiliar doc,
      Map<Long, DocumentoSaidaFatPedidoAuxiliar> notasPedido) {

      ConsultaFaturamentoAuxiliar dado = new ConsultaFaturamentoAuxiliar();
      dado.setDevolucaoPedidoEstoque(false);
      dado.setDevolucao(false);
      dado.setTroca(doc.getQuantidadeTrocas().intValue() > 0);

      // preencheDav and preenchePedido run first. The receipt branch below can then overwrite
      // possuiECF and the receipt fields they set.
      this.preencheDav(dado, doc);
      this.preenchePedido(dado, doc);

      if (doc.isPedido()) {
         if (doc.getNotaPedido() != null) {
            dado.setIdNota(doc.getNotaPedido().getId());
            dado.setNumeroNota(doc.getNotaPedido().getNumero());
            dado.setValorFreteNota(BigDecimalUtil.currency(doc.getNotaPedido().getValorTotalFrete()));
            dado.setNotaConsideraVendas(doc.getNotaPedido().getOpConsideraVendas());
         }

         // The value passed to setImprimeNota is the order id.
         dado.setImprimeNota(doc.getPedidoId());
      } else if (doc.isCupom()) {
         ConsultaFaturamentoPedidoAuxiliar.DadoCupom cupom = doc.getCupom();

         // possuiECF is set only for receipts that are not cancelled, and a null cancelado counts
         // as not cancelled. The CF_E branch then resets possuiECF to false and reports the
         // receipt through possuiCFe instead.
         if (!NullUtil.booleanNotNull(cupom.getCancelado())) {
            dado.setPossuiECF(true);
         }

         dado.setTipoCupom(cupom.getTipoCupom());

         // The constant is on the left, so a receipt with a null tipoCupom falls through to the
         // last branch and does not throw.
         if (TipoCupom.ECF.equals(cupom.getTipoCupom())) {

            dado.setValorCOO(cupom.getCoo());
            dado.setImpressora(cupom.getImpressoraId());
            // An empty DAV or pre-sale number is shown as "0".
            dado.setValorDAV(NullUtil.isEmpty(cupom.getNumeroDAV()) ? "0" : cupom.getNumeroDAV());
            dado.setValorPreVenda(NullUtil.isEmpty(cupom.getNumeroPreVenda()) ? "0" : cupom.getNumeroPreVenda());

         } else if (TipoCupom.CF_E.equals(cupom.getTipoCupom())) {
            dado.setIdCfe(cupom.getCupomId());
            dado.setPossuiCFe(!NullUtil.booleanNotNull(cupom.getCancelado()));
            dado.setPossuiECF(false);

         } else {

            dado.setLinkAcessoDanfeNFCe(cupom.getLinkAcessoDanfeNFCe());
         }
         dado.setCodigoEcf(String.valueOf(doc.getCodigoPedido()));
      }

      dado.setPedido(doc);
      // Example: an order with total 100.0, freight 10.0 and no note gives 110.0. For a
      // stock-return order, the next block turns this into -110.0 and flags the row as a return.
      dado.getPedido().setTotalPedido(this.getTotalVendas(doc, dado, notasPedido));

      if (doc.isPedidoDevolucaoEstoque()) {
         dado.getPedido().setTotalPedido(-dado.getPedido().getTotalPedido());
         dado.setDevolucao(true);
         dado.setDevolucaoPedidoEstoque(true);
      }

      // Both calls return the same date. With a note counted as a sale it is the note's closing
      // date both times, and otherwise it is doc's dataPedido, which the first call has just set.
      // dataDocOrigem therefore equals the row's own date for every row built here.
      dado.getPedido().setDataPedido(this.getDataVendas(doc, dado, notasPedido));
      dado.setDataDocOrigem(this.getDataVendas(doc, dado, notasPedido));
      return dado;
   }

   /**
    * One row per returned item, in input order. An order-sourced row is valued at origin price
    * times returned quantity, negated: price 12.5 with quantity 2 gives -25.0. A receipt-sourced
    * row uses the return item's totalRateado, negated. dataPedido is the return note's emission
    * date, while dataDocOrigem is the source order's date, which OrdenaDados uses to place the
    * row.
    */
   public List<ConsultaFaturamentoAuxiliar> criaPojoDevolucaoPedido(List<ComplementoItemNotaDocProprio> devolucoesPedido) {

      List<ConsultaFaturamentoAuxiliar> lista = new ArrayList<ConsultaFaturamentoAuxiliar>();

      // Each item needs a non-null origin order item, order, person and branch. If the origin is
      // neither a Pedido nor a CupomFiscal, an empty ConsultaFaturamentoAuxiliar is still added.
      for (ComplementoItemNotaDocProprio devolucao : devolucoesPedido) {
         ConsultaFaturamentoAuxiliar dadoDevPedido = new ConsultaFaturamentoAuxiliar();
         PersistentUtil.deproxy(devolucao.getPedidoItemOrigem().getPedido().getPessoa(), Pessoa.class);

         // ----------------------------------------c aso devolucao do pedido

         if (devolucao.getPedidoItemOrigem().getPedido() instanceof Pedido) {
            ConsultaFaturamentoPedidoAuxiliar docDevPedido = new ConsultaFaturamentoPedidoAuxiliar();

            docDevPedido.setPedidoId(devolucao.getPedidoItemOrigem().getPedido().getId());
            this.preencheFilial(docDevPedido, devolucao.getPedidoItemOrigem().getPedido().getFilial());
            docDevPedido.setDataPedido(devolucao.getItemNota().getNota().getDataEmissao());
            docDevPedido.setCodigoPedido(devolucao.getPedidoItemOrigem().getPedido().getCodigoPedido());
            docDevPedido.setOperacaoConsideraVendas(
               operacaoConsideraVendas(devolucao.getPedidoItemOrigem().getPedido().getOperacao()));
            this.preenchePessoa(docDevPedido, devolucao.getPedidoItemOrigem().getPedido().getPessoa());
            docDevPedido.setTipoPedido(devolucao.getPedidoItemOrigem().getPedido().getTipoPedido());
            docDevPedido.setTotalPedido(devolucao.getPedidoItemOrigem().getPreco() * devolucao.getItemNota()
               .getQuantidade().doubleValue() * -1.0);
            this.preencheVendedor(docDevPedido, devolucao.getPedidoItemOrigem().getPedido().getVendedor());

            dadoDevPedido.setPedido(docDevPedido);
            dadoDevPedido.setDataDocOrigem(devolucao.getPedidoItemOrigem().getPedido().getDataPedido());
            dadoDevPedido.setDevolucao(true);
         }

         // ------------------------------------- caso devolucao do COO

         if (devolucao.getPedidoItemOrigem().getPedido() instanceof CupomFiscal) {

            ConsultaFaturamentoPedidoAuxiliar docDevPedido = new ConsultaFaturamentoPedidoAuxiliar();

            ((DoctoPedidoDevolucaoBO) this.getBo()).desanexa(docDevPedido);

            docDevPedido.setPedidoId(devolucao.getPedidoItemOrigem().getPedido().getId());
            this.preencheFilial(docDevPedido, devolucao.getPedidoItemOrigem().getPedido().getFilial());
            docDevPedido.setDataPedido(devolucao.getItemNota().getNota().getDataEmissao());
            docDevPedido.setCodigoPedido(devolucao.getPedidoItemOrigem().getPedido().getCodigoPedido());
            docDevPedido.setOperacaoConsideraVendas(
               operacaoConsideraVendas(devolucao.getPedidoItemOrigem().getPedido().getOperacao()));
            this.preenchePessoa(docDevPedido, devolucao.getPedidoItemOrigem().getPedido().getPessoa());
            docDevPedido.setTipoPedido(devolucao.getPedidoItemOrigem().getPedido().getTipoPedido());
            docDevPedido.setTotalPedido(devolucao.getItemNota().getTotalRateado().doubleValue() * -1.0);
            this.preencheVendedor(docDevPedido, devolucao.getPedidoItemOrigem().getPedido().getVendedor());

            dadoDevPedido.setPedido(docDevPedido);
            dadoDevPedido.setDataDocOrigem(devolucao.getPedidoItemOrigem().getPedido().getDataPedido());
            dadoDevPedido.setDevolucao(true);
         }

         lista.add(dadoDevPedido);
      }
      return lista;
   }

   /**
    * A null or non-OperacaoSaida operation gives false, because instanceof is false for null. A
    * null consideraVendas flag also gives false.
    */
   private boolean operacaoConsideraVendas(OperacaoMovimentacao operacao) {

      if (operacao instanceof OperacaoSaida) {
         if (NullUtil.booleanNotNull(((OperacaoSaida) operacao).getConsideraVendas())) {
            return true;
         }
      }
      return false;
   }

   /**
    * A missing seller leaves all three seller fields unset, so rows without a seller are allowed.
    */
   private void preencheVendedor(ConsultaFaturamentoPedidoAuxiliar docDevPedido, Vendedor vendedor) {
      if (vendedor == null) {
         return;
      }
      docDevPedido.setVendedorId(vendedor.getId());
      docDevPedido.setCodigoVendedor(vendedor.getCodigo());
      docDevPedido.setNomeVendedor(vendedor.getNome());
   }

   /**
    * pessoa must be non-null. The person type is deproxied first so the instanceof checks see its
    * real subtype. A Fisica gets only a CPF, a Juridica only a CNPJ, and any other type gets
    * neither.
    */
   private void preenchePessoa(ConsultaFaturamentoPedidoAuxiliar docDevPedido, Pessoa pessoa) {
      docDevPedido.setPessoaId(pessoa.getId());
      docDevPedido.setCodigoPessoa(pessoa.getCodigo());
      docDevPedido.setNomePessoa(pessoa.getNome());
      TipoPessoa tipoPessoa = PersistentUtil.deproxy(pessoa.getTipoPessoa(), TipoPessoa.class);
      docDevPedido.setCpfPessoa(tipoPessoa instanceof Fisica ? ((Fisica) tipoPessoa).getCpf() : null);
      docDevPedido.setCnpjPessoa(tipoPessoa instanceof Juridica ? ((Juridica) tipoPessoa).getCnpj() : null);
   }

   /**
    * filial must be non-null, since its getters are called directly.
    */
   private void preencheFilial(ConsultaFaturamentoPedidoAuxiliar docDevPedido, Filial filial) {
      docDevPedido.setFilialId(filial.getId());
      docDevPedido.setCodigoPessoaFilial(filial.getCodigo());
      docDevPedido.setCodigoFilial(filial.getCodigoFilial());
   }

   /**
    * Cases are tested in order: origin order item from a Pedido, then from a CupomFiscal, then an
    * origin note item on a DocumentoSaida. Any other item throws UnsupportedOperationException and
    * aborts the whole list. Unlike order returns, the branch is taken from the return note, the
    * customer from the origin note item, and pedidoId is left unset in the first two cases.
    */
   public List<ConsultaFaturamentoAuxiliar> criaPojoDevolucaoNota(List<ComplementoItemNotaDocProprio> devolucoesNota) {

      List<ConsultaFaturamentoAuxiliar> lista = new ArrayList<ConsultaFaturamentoAuxiliar>();

      for (ComplementoItemNotaDocProprio devolucao : devolucoesNota) {
         // -------------------------- caso devolucao da NF do pedido

         if (devolucao.getPedidoItemOrigem() != null && devolucao.getPedidoItemOrigem().getPedido() instanceof Pedido) {

            ConsultaFaturamentoAuxiliar dadoDevNota = new ConsultaFaturamentoAuxiliar();
            ConsultaFaturamentoPedidoAuxiliar docDevNota = new ConsultaFaturamentoPedidoAuxiliar();

            this.preencheFilial(docDevNota, devolucao.getItemNota().getNota().getFilial());
            docDevNota.setDataPedido(devolucao.getItemNota().getNota().getDataEmissao());
            docDevNota.setCodigoPedido(devolucao.getPedidoItemOrigem().getPedido().getCodigoPedido());
            docDevNota.setOperacaoConsideraVendas(
               operacaoConsideraVendas(devolucao.getPedidoItemOrigem().getPedido().getOperacao()));
            // The customer comes from the origin note item, so even an order-sourced return needs
            // a non-null getItemNotaOrigem here.
            this.preenchePessoa(docDevNota, devolucao.getItemNotaOrigem().getNota().getPessoa());
            docDevNota.setTipoPedido(devolucao.getPedidoItemOrigem().getPedido().getTipoPedido());
            docDevNota.setTotalPedido(devolucao.getPedidoItemOrigem().getPreco() * devolucao.getItemNota()
               .getQuantidade().doubleValue() * -1.0);
            this.preencheVendedor(docDevNota, devolucao.getPedidoItemOrigem().getPedido().getVendedor());

            dadoDevNota.setDevolucao(true);
            dadoDevNota.setDataDocOrigem(devolucao.getPedidoItemOrigem().getPedido().getDataPedido());
            dadoDevNota.setPedido(docDevNota);
            lista.add(dadoDevNota);
            // ------------------------ caso devolucao da cupom

         } else if (devolucao.getPedidoItemOrigem() != null
            && devolucao.getPedidoItemOrigem().getPedido() instanceof CupomFiscal) {

            ConsultaFaturamentoAuxiliar dadoDevNota = new ConsultaFaturamentoAuxiliar();
            ConsultaFaturamentoPedidoAuxiliar docDevNota = new ConsultaFaturamentoPedidoAuxiliar();

            this.preencheFilial(docDevNota, devolucao.getItemNota().getNota().getFilial());
            docDevNota.setDataPedido(devolucao.getItemNota().getNota().getDataEmissao());
            docDevNota.setCodigoPedido(devolucao.getPedidoItemOrigem().getPedido().getCodigoPedido());
            docDevNota.setOperacaoConsideraVendas(
               operacaoConsideraVendas(devolucao.getPedidoItemOrigem().getPedido().getOperacao()));
            this.preenchePessoa(docDevNota, devolucao.getItemNotaOrigem().getNota().getPessoa());
            docDevNota.setTipoPedido(devolucao.getPedidoItemOrigem().getPedido().getTipoPedido());
            // A receipt return read this way is valued at the origin item's price times the
            // returned quantity, not at totalRateado as in criaPojoDevolucaoPedido.
            docDevNota.setTotalPedido(devolucao.getPedidoItemOrigem().getPreco() * devolucao.getItemNota()
               .getQuantidade().doubleValue() * -1.0);
            this.preencheVendedor(docDevNota, devolucao.getPedidoItemOrigem().getPedido().getVendedor());

            dadoDevNota.setDevolucao(true);
            dadoDevNota.setDataDocOrigem(devolucao.getPedidoItemOrigem().getPedido().getDataPedido());
            dadoDevNota.setPedido(docDevNota);
            lista.add(dadoDevNota);
            // -------------------- caso devolucao da nota digitada

         } else if (devolucao.getItemNotaOrigem() != null
            && devolucao.getItemNotaOrigem().getNota() instanceof DocumentoSaida) {

            // A return of a note with no order behind it. Its row is keyed by the return note's
            // own id, number and emission date.
            ItemNota itNota = devolucao.getItemNota();
            DocumentoFiscal doc = itNota.getNota();

            ConsultaFaturamentoPedidoAuxiliar dev = new ConsultaFaturamentoPedidoAuxiliar();
            dev.setPedidoId(doc.getId());
            this.preencheFilial(dev, doc.getFilial());
            dev.setDataPedido(doc.getDataEmissao());
            this.preenchePessoa(dev, doc.getPessoa());
            // Example: price 8.0 and quantity 3 give -24.0.
            dev.setTotalPedido(itNota.getPreco().doubleValue() * itNota.getQuantidade().doubleValue() * -1.0);

            ConsultaFaturamentoAuxiliar aux = new ConsultaFaturamentoAuxiliar();
            // This row sets devolucaoNota, not devolucao. OrdenaDados therefore sorts it as a
            // sale, by its dataPedido, which here equals dataDocOrigem.
            aux.setDevolucaoNota(true);
            aux.setDataDocOrigem(doc.getDataEmissao());
            aux.setIdNota(doc.getId());
            aux.setNumeroNota(doc.getNumero());
            aux.setPedido(dev);

            lista.add(aux);

         } else {
            throw new UnsupportedOperationException("Tipo de devolução desconhecida.");
         }
      }

      return lista;
   }

   /**
    * Builds one negative row per incoming document, summed over its items. Example: items 10×1 and
    * 5×3 give -25.0, and a document with no items gives 0.0. Rows are flagged devolucaoNota and
    * dated by emission.
    */
   public List<ConsultaFaturamentoAuxiliar> criaPojoDevolucaoDocumentoEntrada(List<DocumentoProprioEntrada> devolucoes) {

      List<ConsultaFaturamentoAuxiliar> lista = new ArrayList<ConsultaFaturamentoAuxiliar>();

      for (DocumentoProprioEntrada devolucao : devolucoes) {

         ConsultaFaturamentoAuxiliar dadoDevolucao = new ConsultaFaturamentoAuxiliar();

         Double totalPedido = 0.0;
         PersistentUtil.deproxy(devolucao.getPessoa(), Pessoa.class);

         ConsultaFaturamentoPedidoAuxiliar ped = new ConsultaFaturamentoPedidoAuxiliar();

         ped.setPedidoId(devolucao.getId());
         this.preencheFilial(ped, devolucao.getFilial());
         ped.setDataPedido(devolucao.getDataEmissao());
         this.preenchePessoa(ped, devolucao.getPessoa());

         // ------------------------ Total Devolução Pedido

         for (ItemNota item : devolucao.getItens()) {
            totalPedido += item.getPreco().doubleValue() * item.getQuantidade().doubleValue() * -1.0;
         }

         ped.setTotalPedido(totalPedido);

         dadoDevolucao.setDevolucaoNota(true);
         dadoDevolucao.setDataDocOrigem(devolucao.getDataEmissao());
         dadoDevolucao.setPedido(ped);

         lista.add(dadoDevolucao);
      }

      return lista;
   }

   /**
    * For a DAV, the row links to itself: the DAV id is the row's own pedidoId. For a receipt, a
    * DAV is looked up only when PedidoUtil.prefixoDAV returns "00". It is searched by the
    * receipt's DAV number parsed as an int together with codigoPessoaFilial. A non-numeric number
    * throws NumberFormatException, and a null prefix throws NullPointerException.
    */
   public void preencheDav(ConsultaFaturamentoAuxiliar aux, ConsultaFaturamentoPedidoAuxiliar pojo) {
      if (pojo.isDav()) {
         aux.setIdDav(pojo.getPedidoId());
         aux.setNumeroDAV(pojo.getNumeroDavPedido());
         aux.setImprimeDataDAV(pojo.getDataPedido());
      } else if (pojo.isCupom()) {
         String prefixo = PedidoUtil.prefixoDAV(pojo.getNumeroDavCupom());

         if (prefixo.equals("00")) {
            Pedido dav = this.getPedidoBO().buscaDAV(Integer.parseInt(pojo.getNumeroDavCupom()),
               pojo.getCodigoPessoaFilial());

            // If no DAV is found, the DAV fields stay unset and the row is kept.
            if (!PersistentUtil.isNull(dav)) {

               aux.setIdDav(dav.getId());
               aux.setNumeroDAV(dav.getNumeroDAV());
            }
         }
      }
   }

   /**
    * Orders that are not DAVs link to themselves. For receipts, the order is looked up by the code
    * StringUtil.ultimos(numeroDavCupom, 6) takes, and it is linked only when that order has no DAV
    * number, so DAV-backed sales are left to preencheDav.
    */
   public void preenchePedido(ConsultaFaturamentoAuxiliar aux, ConsultaFaturamentoPedidoAuxiliar pojo) {
      if (pojo.isPedido() && !pojo.isDav()) {
         aux.setIdPedido(pojo.getPedidoId());
         aux.setCodigoPedido(String.valueOf(pojo.getCodigoPedido()));

         // An order with an imported COO is marked as having an ECF. The receipt details are
         // copied only when the receipt DTO is present.
         if (pojo.getCooECFImportado() != null) {
            aux.setPossuiECF(true);

            if (pojo.getCupom() != null) {

               // Unlike criaPojo, equals is called on the tipoCupom itself here, so it must be
               // non-null when a receipt is attached.
               if (pojo.getCupom().getTipoCupom().equals(TipoCupom.ECF)) {

                  aux.setValorCOO(pojo.getCupom().getCoo());
                  aux.setImpressora(pojo.getCupom().getImpressoraId());
                  aux.setValorDAV(NullUtil.isEmpty(pojo.getCupom().getNumeroDAV()) ? "0" : pojo.getCupom().getNumeroDAV());
                  aux.setValorPreVenda(
                     NullUtil.isEmpty(pojo.getCupom().getNumeroPreVenda()) ? "0" : pojo.getCupom().getNumeroPreVenda());
                  aux.setNumeroDAV(pojo.getCupom().getNumeroDAV());
               } else if (pojo.getCupom().getTipoCupom().equals(TipoCupom.CF_E)) {
                  aux.setPossuiECF(false);
                  aux.setPossuiCFe(!NullUtil.booleanNotNull(pojo.getCupom().getCancelado()));
                  aux.setIdCfe(pojo.getCupom().getCupomId());

               } else {
                  aux.setLinkAcessoDanfeNFCe(pojo.getCupom().getLinkAcessoDanfeNFCe());
               }

               aux.setCodigoEcf(String.valueOf(pojo.getCupom().getCodigoPedido()));
            }
         }

      } else if (pojo.isCupom()) {
         String codigo = StringUtil.ultimos(pojo.getNumeroDavCupom(), 6);

         // An empty code skips the lookup, and a null result leaves the order fields unset.
         Pedido pedido = NullUtil.isEmpty(codigo) ? null : this.getPedidoBO().buscaPedidoPeloCodigo(codigo);

         if (pedido != null && NullUtil.isEmpty(pedido.getNumeroDAV())) {
            aux.setIdPedido(pedido.getId());
            aux.setCodigoPedido(String.valueOf(pedido.getCodigoPedido()));
         }
      }
   }

   /**
    * Only an order with a note yields a non-zero value: the note's valorTotalNota, rounded by
    * BigDecimalUtil.currency. Receipts, other rows and orders without a note all give 0.0.
    */
   public Double totalNota(ConsultaFaturamentoPedidoAuxiliar pojo,
      Map<Long, DocumentoSaidaFatPedidoAuxiliar> notasPedido) {

      Double valor = (0D);

      if (pojo.isPedido()) {

         if (pojo.getNotaPedido() != null) {

            valor = BigDecimalUtil.currency(pojo.getNotaPedido().getValorTotalNota()).doubleValue();

         }

         return valor;

      } else if (pojo.isCupom()) {

         return (0D);

      } else {

         return (0D);
      }
   }

   /**
    * Branch rule: if the row has a note, a note counted as a sale gives its total (totalNota), and
    * otherwise the order total plus the note's freight is used. An order without a note gives its
    * total plus valorFrete. Receipts and other rows keep totalPedido. Example: total 200.0 with
    * note freight 15.0 on a note not counted as a sale gives 215.0.
    */
   public Double getTotalVendas(ConsultaFaturamentoPedidoAuxiliar pojo, ConsultaFaturamentoAuxiliar p,
      Map<Long, DocumentoSaidaFatPedidoAuxiliar> notasPedido) {

      Double totalVenda = 0.0D;

      if (NullUtil.longNotNull(p.getIdNota()) > 0) {

         if (pojo.getNotaPedido() != null && NullUtil.booleanNotNull(pojo.getNotaPedido().getOpConsideraVendas())) {

            totalVenda = this.totalNota(pojo, notasPedido);

         } else {

            // criaPojo sets idNota only from an existing notaPedido, so on that path the note here
            // is non-null. A caller that sets idNota without a note would hit a
            // NullPointerException.
            totalVenda = pojo.getTotalPedido();
            totalVenda += NullUtil.bigDecimalNotNull(pojo.getNotaPedido().getValorTotalFrete()).doubleValue();

         }

      } else if (pojo.isPedido()) {

         totalVenda = pojo.getTotalPedido();
         if (pojo.getValorFrete() != null) {
            totalVenda += pojo.getValorFrete();
         }

      } else if (pojo.isCupom()) {

         totalVenda = pojo.getTotalPedido();

      } else {

         totalVenda = pojo.getTotalPedido();
      }

      return totalVenda;

   }

   /**
    * Mirrors getTotalVendas. A note counted as a sale dates the row by the note's closing date,
    * and every other row keeps its dataPedido.
    */
   public Date getDataVendas(ConsultaFaturamentoPedidoAuxiliar pojo, ConsultaFaturamentoAuxiliar p,
      Map<Long, DocumentoSaidaFatPedidoAuxiliar> notasPedido) {

      Date data = null;

      if (NullUtil.longNotNull(p.getIdNota()) > 0) {

         if (pojo.getNotaPedido() != null && NullUtil.booleanNotNull(pojo.getNotaPedido().getOpConsideraVendas())) {
            data = pojo.getNotaPedido().getDataEncerramento();
         } else {
            data = pojo.getDataPedido();
         }

      } else
         data = pojo.getDataPedido();
      return data;

   }

   /**
    * The BO result is wrapped in a PaginatorLazyList with a size argument of 100 and processed in
    * full by processaDados. The finished list, with returns added, is then paginated again with
    * PaginatorUtil.
    */
   @Override
   public Paginator<Pojo> listaDados(Filtro filtro) {

      PaginatorLazyList<ConsultaFaturamentoPedidoAuxiliar> docs = new PaginatorLazyList<ConsultaFaturamentoPedidoAuxiliar>(
         ((DoctoPedidoDevolucaoBO) this.getBo()).listaDadosFaturamento(filtro), 100);

      return PaginatorUtil.paginate(this.processaDados(docs, filtro));
   }

   /**
    * Returns a one-element list when the note item and the order item refer to the same item, and
    * an empty list otherwise. The order item is changed in place: its quantities take the note
    * quantity, and both totals take the note's totalItem.
    */
   public List<PedidoItem> getItensDevolucao(ItemNota itemNota, PedidoItem item) {

      List<PedidoItem> itensDevolucao = new ArrayList<PedidoItem>();

      if (itemNota.getItem().equals(item.getItem())) {

         item.setQuantidade(itemNota.getQuantidade().doubleValue());
         item.setQuantidadeConvertida(itemNota.getQuantidade().doubleValue());
         item.setTotalItem(itemNota.getTotalItem().doubleValue());
         item.setTotalItemRateado(itemNota.getTotalItem().doubleValue());

         itensDevolucao.add(item);
      }
      return itensDevolucao;
   }

   /**
    * Caches the billing note per pedidoId in the given map. containsKey is checked rather than the
    * value, so a null result is cached too and the BO is queried at most once per id for the life
    * of the map.
    */
   public DocumentoSaidaFatPedidoAuxiliar getNotaPedido(ConsultaFaturamentoPedidoAuxiliar pedido,
      Map<Long, DocumentoSaidaFatPedidoAuxiliar> notasPedido) {

      if (!notasPedido.containsKey(pedido.getPedidoId())) {

         DocumentoSaidaFatPedidoAuxiliar ds = this.getDocumentoSaidaBO().buscaNotaFaturamentoPedido(pedido.getPedidoId());

         notasPedido.put(pedido.getPedidoId(), ds);
      }

      return notasPedido.get(pedido.getPedidoId());
   }

   public void setDocumentoProprioEntradaBO(
      DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO) {
      this.documentoProprioEntradaBO = documentoProprioEntradaBO;
   }

   /**
    * Each BO getter guards an injected dependency and throws ConfigurationException with a message
    * naming the missing BO.
    */
   public DocumentoProprioEntradaBO<DocumentoProprioEntrada> getDocumentoProprioEntradaBO() {
      if (this.documentoProprioEntradaBO == null) {
         throw new ConfigurationException("BO de DocumentoProprioEntrada não configurado.");
      }
      return documentoProprioEntradaBO;
   }

   public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
      this.documentoSaidaBO = documentoSaidaBO;
   }

   public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
      if (this.documentoSaidaBO == null) {
         throw new ConfigurationException("BO de DocumentoSaida não configurado.");
      }

      return documentoSaidaBO;
   }

   public PedidoBO<Pedido> getPedidoBO() {
      if (pedidoBO == null) {
         throw new ConfigurationException("BO de Pedido não configurado.");
      }

      return pedidoBO;
   }

   public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
      this.pedidoBO = pedidoBO;
   }

   public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
      if (this.doctoPedidoDevolucaoBO == null) {
         throw new ConfigurationException("BO de DoctoPedidoDevolucao não configurado.");
      }
      return doctoPedidoDevolucaoBO;
   }

   public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
      this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
   }
}
