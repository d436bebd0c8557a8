package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.service.BaixaEstoquePedidoOutraFilialEntradaTransferenciaService;
import com.ats.estoque.model.service.ReservaEstoqueService;
import com.ats.estoque.model.service.TransferenciaEstoqueOutraFilialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BaixaEstoquePedidoOutraFilialEntradaTransferenciaServiceImpl implements BaixaEstoquePedidoOutraFilialEntradaTransferenciaService {


    private TransferenciaEstoqueOutraFilialService transferenciaEstoqueOutraFilialService;
    private ReservaEstoqueService reservaEstoqueService;

    public BaixaEstoquePedidoOutraFilialEntradaTransferenciaServiceImpl() {
    }

    /**
     * Verifica se  confirmada a transacao e se eh uma transferencia
     */
    @Override
    public void baixaEstoque(TransferenciaEstoque transferenciaEstoque) {
        if (transferenciaEstoque == null) {
            return;
        }
        // baixa de entrada na transferencia de pedido de outra filial
        baixaEstoqueEntradaTransferencia(transferenciaEstoque);
    }

    /**
     * Verifica se possui solicitacao e valida se a transacao foi confirmada, efetua a baixa no estoque
     */
    @Override
    public void baixaEstoqueEntradaTransferencia(TransferenciaEstoque transferenciaEstoque) {

        // A transfer with no solicitations is not tied to another branch's order, so nothing is
        // written off.
        if ( NullUtil.isEmpty(transferenciaEstoque.getSolicitacoes()) ) {
            return;
        }
        // verifica se pode efetuar a baixa
        if (!isPodeFazerBaixaPedido(transferenciaEstoque)) {
            return;
        }

        // registra a baixa no estoque referente a transferencia do pedido feito por outra filial
        fazBaixaEstoqueDeOutraFilialEntradaTransferencia(transferenciaEstoque);

        // registra a baixa da reserva do estoque referente a transferencia do pedido
        fazBaixaReservaEstoqueEntradaTransferencia(transferenciaEstoque);

        // faz baixa da reserva no estoque referente ao item no pedido de venda local
        fazBaixaReservaEstoqueItemVendaLocal(transferenciaEstoque);
    }

    protected void fazBaixaReservaEstoqueItemVendaLocal(TransferenciaEstoque transferencia) {
        List<SolicitacaoRemessa> solicitacaoRemessas = buscaSolicitacoesPelaTransferencia(transferencia);

        // Only the first solicitation returned is used. Any others get no local-sale reservation
        // write-off here.
        SolicitacaoRemessa solicitacao = !NullUtil.isEmpty(solicitacaoRemessas) ? solicitacaoRemessas.iterator().next() : null;

        if (solicitacao == null) {
            return;
        }

        getTransferenciaEstoqueOutraFilialService().baixaReservaParaItemVendaLocal(solicitacao);
    }

    protected void fazBaixaReservaEstoqueEntradaTransferencia(TransferenciaEstoque transferencia) {

        // This is checked again because the method is protected and can be called without the
        // guards in baixaEstoqueEntradaTransferencia.
        if ( NullUtil.isEmpty(transferencia.getSolicitacoes()) ) {
            return ;
        }

        List<SolicitacaoRemessa> solicitacaoRemessas = buscaSolicitacoesPelaTransferencia(transferencia);

        for (SolicitacaoRemessa sol : NullUtil.listNotNull(solicitacaoRemessas)) {
            Collection<TransferenciaEstoqueItem> itensSolicitacao = getItensSolicitacao(sol.getTransferencia());

            // Passing false makes the history start with "Baixa".
            String historico = getHistorico(sol, false);

            for (TransferenciaEstoqueItem item : NullUtil.collectionNotNull(itensSolicitacao)) {
                // The date, destination branch and transfer come from each item's own transfer,
                // not from the solicitation.
                getReservaEstoqueService().baixaReserva(
                        item.getProduto(),
                        item.getGrade(),
                        item.getTransferenciaEstoque().getDataAceiteDestino(),
                        item.getTransferenciaEstoque().getFilialDestino(),
                        item.getTransferenciaEstoque(),
                        item.getQuantidade(),
                        historico
                );
            }
        }
    }

    /**
     * Returns an empty string when there is no order code or no origin branch. The history is then
     * recorded blank.
     */
    private String getHistorico(SolicitacaoRemessa solicitacaoRemessa, boolean reserva) {
        StringBuilder historico = new StringBuilder();

        Integer codigoPedidoSolicitacao = getTransferenciaEstoqueOutraFilialService().buscaCodigoPedidoReservaEstoqueTransferencia(solicitacaoRemessa);

        Filial fil = solicitacaoRemessa.getFilialOrigem();
        // The proxy is unwrapped before its code and name are read for the history text.
        fil = PersistentUtil.deproxy(fil, Filial.class);

        if (codigoPedidoSolicitacao != null && solicitacaoRemessa.getFilialOrigem() != null) {

            historico
                    .append((reserva ? "Reserva " : "Baixa "))
                    .append("no estoque referente ao pedido de venda nº ")
                    .append(StringUtil.strZero(codigoPedidoSolicitacao.toString(), 8))
                    .append(" - ")
                    .append("Filial ").append(fil.getCodigo())
                    .append(" (").append(fil.getCodigoFilial())
                    .append(") -").append(fil.getNome());
        }

        return historico.toString();
    }

    private Collection<TransferenciaEstoqueItem> getItensSolicitacao(TransferenciaEstoque transferencia) {
        Collection<TransferenciaEstoqueItem> itens = new ArrayList<>();
        // This copies the items into a new list. It throws if the transfer's item collection is
        // null.
        itens.addAll(transferencia.getItens());
        return itens;
    }

    /**
     * Faz baixa do estoque referente a transferencia de pedido de outra filial
     */
    protected void fazBaixaEstoqueDeOutraFilialEntradaTransferencia(TransferenciaEstoque transferenciaEstoque) {
        // This iterates the solicitations held on the transfer itself. The other steps query the
        // service again by the transfer id.
        for (SolicitacaoRemessa solicitacao : NullUtil.setNotNull(transferenciaEstoque.getSolicitacoes())) {
            getTransferenciaEstoqueOutraFilialService().baixaEstoquePedidoOutraFilial(solicitacao);
        }
    }

    /**
     * O pedido deve ter uma transferencia vinculada ao pedido e a remessa deve estar confirmada
     */
    private Boolean isPodeFazerBaixaPedido(TransferenciaEstoque transferenciaEstoque) {

        // A null answer from the service counts as not linked, so the whole write-off is skipped.
        Boolean vinculadaAPedido = NullUtil.booleanNotNull(getTransferenciaEstoqueOutraFilialService().transferenciaVinculadaAPedido(transferenciaEstoque.getId()));

        Boolean retorno = false;

        if ( !vinculadaAPedido ) {
            return retorno;
        }

        retorno = true;

        // verifica se a solicitacão de pedido esta confirmada, ou seja, esta na origem e o item solicitado na
        // filial de entrada que fez o pedido tambem estaja no status de confirmada
        List<SolicitacaoRemessa> solicitacaoPedidos = buscaSolicitacoesPelaTransferencia(transferenciaEstoque);
        for (SolicitacaoRemessa sol : NullUtil.listNotNull(solicitacaoPedidos)) {

            // A solicitation whose transfer has no status yet is not confirmed and blocks the
            // write-off. If the query returns nothing, the result stays true.
            if (sol.getTransferencia().getStatusTransferencia() == null) {
                retorno = false;
                break;
            }

            // busca a transferencia, a transferencia quando chega ao final do tramite ela tem o status confirmada
            // se não tiver ainda passado por isto ao consultar ele deverar mostra como nulo
            if ( !sol.getTransferencia().getStatusTransferencia().equals(StatusTransferencia.CONFIRMADA_DESTINO) ) {
                retorno = false;
                break;
            }

        }

        return retorno;
    }

    private List<SolicitacaoRemessa> buscaSolicitacoesPelaTransferencia(TransferenciaEstoque transferenciaEstoque) {
        return getTransferenciaEstoqueOutraFilialService().buscaSolicitacoesPelaTransferencia(transferenciaEstoque.getId());
    }

    public TransferenciaEstoqueOutraFilialService getTransferenciaEstoqueOutraFilialService() {
        // This fails fast with a configuration error when the service was never injected, instead
        // of failing later with a NullPointerException.
        if (transferenciaEstoqueOutraFilialService == null) {
            throw new ConfigurationException("O Service de TransferenciaEstoqueOutraFilial não configurado.");
        }
        return this.transferenciaEstoqueOutraFilialService;
    }

    public void setTransferenciaEstoqueOutraFilialService(TransferenciaEstoqueOutraFilialService transferenciaEstoqueOutraFilialService) {
        this.transferenciaEstoqueOutraFilialService = transferenciaEstoqueOutraFilialService;
    }

    public ReservaEstoqueService getReservaEstoqueService() {
        if (this.reservaEstoqueService == null) {
            throw new ConfigurationException("Serviço de reserva não configurado.");
        }
        return this.reservaEstoqueService;
    }

    public void setReservaEstoqueService(ReservaEstoqueService reservaEstoqueService) {
        this.reservaEstoqueService = reservaEstoqueService;
    }
}
