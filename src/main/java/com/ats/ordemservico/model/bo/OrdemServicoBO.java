/*
 * Declares the service-order operations and extends DoctoPedidoDevolucaoBO rather than BO
 * directly. It covers checks for open orders by plate or Pessoa, status changes, stock and credit
 * validation, and report queries. The report queries take a filter from the filtro package and
 * return auxiliary row types. Some methods use the bound Pojo type and others the base
 * OrdemServico, so a list from osEmAberto cannot be passed to a Pojo-typed method without a cast
 * when Pojo is a subtype.
 */
package com.ats.ordemservico.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.model.pojo.Periodo;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.auxiliar.ApuracaoValorDevolucaoCompraAux;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoMarcaModeloAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.DiarioVendasAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliarTransferencia;
import com.ats.ordemservico.model.pojo.auxiliar.NumeroDocumentoOSAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.OrdemServicoPorDiaHora;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaAuxiliar;
import com.ats.ordemservico.model.pojo.enumeration.StatusCancelamentoOrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.filtro.AtendimentoMarcaModeloFilter;
import com.ats.ordemservico.model.pojo.filtro.ConsultaProdutividadeIndividualFilter;
import com.ats.ordemservico.model.pojo.filtro.EstatisticaAberturaOSFilter;
import com.ats.ordemservico.model.pojo.filtro.GarantiaOSFilter;
import com.ats.ordemservico.model.pojo.filtro.HistoricoVeiculoFilter;
import com.ats.ordemservico.model.pojo.filtro.MovimentacaoDiariaVendasFilter;
import com.ats.ordemservico.model.pojo.filtro.RevisaoPeriodicaFilter;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.PedidoItem;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface OrdemServicoBO<Pojo extends OrdemServico> extends DoctoPedidoDevolucaoBO<Pojo> {

	public Pojo buscaOrdemServicoRetorno(Integer codigoOS);

	/**
	 * Takes the order as the base OrdemServico rather than Pojo, so any order subtype can be
	 * passed along with the item, its grade relation and the Pessoa.
	 */
	public PedidoItem buscaUltimoPrecoPraticado(Item item, RelacionamentoGrade relacionamentoGrade, Pessoa pessoa,
			OrdemServico ordemServico);

	void verificaOrdemServico(Pojo ordemServico);

	/**
	 * Overloaded for a String placa and for a Pessoa. The boxed Boolean return means a null result
	 * throws NullPointerException if it is unboxed directly in a condition.
	 */
	public Boolean possuiOSEmAberto(String placa);

	public Boolean possuiOSEmAberto(Pessoa pessoa);

	public List<OrdemServico> osEmAberto(String placa);

	public List<OrdemServico> osEmAberto(Pessoa pessoa);

	public Boolean permiteAbrirOSComOsEmAberto(String placa);

	public Boolean permiteAbrirOSComOsEmAberto(Pessoa pessoa);

	public void registraImpressao(Long osID);

	public List<OrdemServicoPorDiaHora> osPorDataHora(EstatisticaAberturaOSFilter filtro);

	public List<OrdemServico> historicoVeiculo(HistoricoVeiculoFilter filtro);

	/**
	 * Accepts the List<OrdemServico> returned by historicoVeiculo or
	 * buscaMovimentacaoDiariaVendas, so those results can be passed straight in.
	 */
	public List<NumeroDocumentoOSAuxiliar> numerosNFOrdensServico(List<OrdemServico> localOrdensServico);

	public List<NumeroDocumentoOSAuxiliar> numerosCFOrdensServico(List<OrdemServico> localOrdensServico);

	public List<AtendimentoMarcaModeloAuxiliar> osPorMarcaModelo(AtendimentoMarcaModeloFilter filtro);

	@Transactional(readOnly = false)
	public void alteraStatusCancelamentoOrdemServico(Pojo entidade, StatusCancelamentoOrdemServico status,
			Intervencao intervencao);

	public Boolean isValidaEstoqueItens();

	/**
	 * Because the parameter is varargs, callers may pass no items, several items or a PedidoItem
	 * array. The returned strings are the input that preparaMsgItensEstoque takes.
	 */
	public Collection<String> itensEstoqueEstoqueMenorQtde(PedidoItem... itens);

	public String preparaMsgItensEstoque(Collection<String> msgItens);

	/**
	 * A final modifier on an interface parameter is not part of the signature and does not bind
	 * implementing classes.
	 */
	public List<OrdemServico> buscaMovimentacaoDiariaVendas(final MovimentacaoDiariaVendasFilter filtro);

	public List<DiarioVendasAuxiliar> buscaNFMovimentoDiarioVendas(List<OrdemServico> listaOrdens);

	public List<DiarioVendasAuxiliar> buscaCFMovimentoDiarioVendas(List<OrdemServico> listaOrdens);

	public List<RevisaoPeriodicaAuxiliar> osParaRetornoPeriodico(final RevisaoPeriodicaFilter filtro);
	
	public void validaParametros();

	public DocumentoSaida retornaDocumentoSaida(OrdemServico ordemServico);
		
	/**
	 * Returns an untyped Object array, so the element order and types are set only by the
	 * implementation, and callers must cast each element.
	 */
	public Object[] retornaDadosConsultaProdutividade(ConsultaProdutividadeIndividualFilter filtro);

	public Boolean isSistemaVeiculo() ;

	public Boolean ativaParametroTipoOrdemServico();
	
	public List<OrdemServico> buscaOsGarantia (GarantiaOSFilter osFilter);

	public Collection<OrdemServico> buscaOrdemServicoControleExpedicao(Periodo periodo, Pessoa cliente,
			Profissional mecanicoOS, Vendedor vendedor, StatusOrdemSevico status);

	public void reabrirOrdemServico(Pojo ordemServico);

	public Integer retornaMaiorNumeroOS(Filial filial);
	
	/**
	 * Results come back as a HashMap keyed by String with BigDecimal values, so callers read each
	 * amount by its key.
	 */
	public HashMap<String, BigDecimal> calculaPrevisaoRetencoes(Pojo ordemServico);

	public boolean validaCreditoCliente(Pojo ordemServico);

	public String retornaCfCanceladoPorDAV(Integer codigoDAV);

	Boolean obgInformarKmTanque();	
	public void primeiroImpostoPorClassificacaoFiscal(Produto produto);
	Produto buscaProdutoEspecificoPorReferencia(String referencia);
	
	/**
	 * These movement queries share the MovimentacaoDiariaVendasFilter type with
	 * buscaMovimentacaoDiariaVendas, so one filter instance can be reused across all of them.
	 */
	public List<ApuracaoValorDevolucaoCompraAux> retornaValorTotalDevolucoesDiario(final MovimentacaoDiariaVendasFilter filtro);
	public List<MovimentoDiarioAuxiliarTransferencia> buscaTransferenciasFiliais(final MovimentacaoDiariaVendasFilter filtro);
	public List<ApuracaoValorDevolucaoCompraAux> buscaTotaisMovimentosTransferencia(final MovimentacaoDiariaVendasFilter filtro);
	
	public List<MovimentoDiarioAuxiliar> buscaDevolucoesCompraMovimentoDiario(final MovimentacaoDiariaVendasFilter filtro);

}
