/*
 * Data-access contract for OrdemServico. It extends DoctoPedidoDevolucaoDAO rather than the plain
 * DAO, so it keeps that interface's operations and adds its own. Those cover lookups by number and
 * Filial, open-order checks, filter-driven report queries, fiscal-document lookups and some
 * product queries. Several report methods take a List<OrdemServico>, such as the one
 * historicoVeiculo or buscaMovimentacaoDiariaVendas returns, and fetch NF or CF data for those
 * orders in a second call. Methods typed on the Pojo parameter return the caller's subtype, while
 * those typed on OrdemServico return the base class.
 */
package com.ats.ordemservico.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.model.pojo.Periodo;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.Veiculo;
import com.ats.ordemservico.model.pojo.auxiliar.ApuracaoValorDevolucaoCompraAux;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoMarcaModeloAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.DiarioVendasAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliarTransferencia;
import com.ats.ordemservico.model.pojo.auxiliar.NumeroDocumentoOSAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.OrdemServicoPorDiaHora;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaAuxiliar;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.filtro.AtendimentoMarcaModeloFilter;
import com.ats.ordemservico.model.pojo.filtro.ConsultaProdutividadeIndividualFilter;
import com.ats.ordemservico.model.pojo.filtro.EstatisticaAberturaOSFilter;
import com.ats.ordemservico.model.pojo.filtro.GarantiaOSFilter;
import com.ats.ordemservico.model.pojo.filtro.HistoricoVeiculoFilter;
import com.ats.ordemservico.model.pojo.filtro.MovimentacaoDiariaVendasFilter;
import com.ats.ordemservico.model.pojo.filtro.RevisaoPeriodicaFilter;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.Collection;
import java.util.List;

public interface OrdemServicoDAO<Pojo extends OrdemServico> extends DoctoPedidoDevolucaoDAO<Pojo> {

    /**
     * Looks up an order by its number within one Filial and returns the Pojo subtype.
     */
    Pojo buscaOrdemServicoRetorno(Integer numeroOS, Filial filialByFilId);

    /**
     * Retorna o último registro inserido na tabela de itens para o item e a grade informada.
     */
    public PedidoItem buscaUltimoPrecoPraticado(Item item, RelacionamentoGrade grade, Pessoa pessoa, OrdemServico os);

    /**
     * Overloaded: this version finds open orders for a Veiculo and the next one does so for a
     * Pessoa; both return the Pojo subtype.
     */
    public List<Pojo> osEmAberto(Veiculo veiculo);

    public List<Pojo> osEmAberto(Pessoa pessoa);

    public List<OrdemServicoPorDiaHora> osPorDataHora(EstatisticaAberturaOSFilter filtro);

    public List<OrdemServico> historicoVeiculo(HistoricoVeiculoFilter filtro);

    /**
     * NF and CF numbers come from two separate methods that take the same list of orders, so a
     * caller that needs both makes both calls.
     */
    public List<NumeroDocumentoOSAuxiliar> numerosNFOrdensServico(List<OrdemServico> oss);

    public List<NumeroDocumentoOSAuxiliar> numerosCFOrdensServico(List<OrdemServico> oss);

    public List<AtendimentoMarcaModeloAuxiliar> osPorMarcaModelo(AtendimentoMarcaModeloFilter filtro);
    
    public List<OrdemServico> buscaMovimentacaoDiariaVendas(MovimentacaoDiariaVendasFilter filtro);
    
    /**
     * Same NF/CF split as above, here yielding DiarioVendasAuxiliar rows for the daily sales
     * movement.
     */
    public List<DiarioVendasAuxiliar> buscaNFMovimentoDiarioVendas(List<OrdemServico> oss);
    
    public List<DiarioVendasAuxiliar> buscaCFMovimentoDiarioVendas(List<OrdemServico> oss);

    public List<RevisaoPeriodicaAuxiliar> osParaRetornoPeriodico(RevisaoPeriodicaFilter filtro);

    public DocumentoSaida retornaDocumentoSaida(OrdemServico ordemServico);

    /**
     * Rows come back as untyped Object[] arrays, for the detail here and for the totals below. Any
     * change to the selected columns must be matched wherever these arrays are read.
     */
    public List<Object[]> retornaDadosConsultaProdutividade(ConsultaProdutividadeIndividualFilter parFiltro);

    public List<Object[]> retornaDadosTotalizadoresConsultaProdutividade(ConsultaProdutividadeIndividualFilter parFiltro);
    
    public Boolean ativaParametroTipoOrdemServico();

    public List<OrdemServico> buscaOsGarantia(GarantiaOSFilter filtro);

    /**
     * Takes each criterion as its own argument rather than as a filter object, unlike the report
     * methods above.
     */
    public Collection<OrdemServico> buscaOrdemServicoControleExpedicao(Periodo periodo, Pessoa pessoa, Filial filial, Profissional profissional,
                 Vendedor vendedor, StatusOrdemSevico status);

    /**
     * Scoped to one Filial, so the highest number is looked up per filial.
     */
    public Integer retornaMaiorNumeroOS(Filial filial);

    /**
     * Returns a String, not a document, for the given pedido code.
     */
    public String retornaCfCanceladoPorDAV(Integer codigoPedido);

    /**
     * These two product queries return Produto even though this DAO is typed on OrdemServico.
     */
    public List<Produto> retornaItensPorClassificacaoFiscal(ClassificacaoFiscal classificacaoFiscal);
    
    public Produto buscaProdutoEspecifico(String referencia);

    /**
     * Devolution totals and transfer totals (two methods below) share the
     * ApuracaoValorDevolucaoCompraAux type. The two detail methods return their own auxiliary
     * types, and all four take the same MovimentacaoDiariaVendasFilter as
     * buscaMovimentacaoDiariaVendas.
     */
    public List<ApuracaoValorDevolucaoCompraAux> retornaValorTotalDevolucoesComprePeriodo(MovimentacaoDiariaVendasFilter filtro);

    public List<MovimentoDiarioAuxiliarTransferencia> buscaTransferenciasFiliais(MovimentacaoDiariaVendasFilter filtro);

    public List<ApuracaoValorDevolucaoCompraAux> buscaTotaisMovimentosTransferencia(MovimentacaoDiariaVendasFilter filtro);

    public List<MovimentoDiarioAuxiliar> buscaDevolucoesCompraMovimentoDiario(MovimentacaoDiariaVendasFilter filtro);
}
