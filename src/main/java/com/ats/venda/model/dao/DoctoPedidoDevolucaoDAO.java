/*
 * Declares the shared Long-keyed data-access contract for DoctoPedidoDevolucao entities and their
 * subtypes. Its queries cover lookups by filial and code, liberation records, fiscal notes tied to
 * an order, and links to stock remittances and transfers. They also cover a customer's purchase
 * history, commission data and sales reports. The Pojo type parameter lets subinterfaces such as
 * PedidoDAO inherit every query that returns Pojo with their own entity type. Several methods
 * still return the base DoctoPedidoDevolucao or other fixed types whatever Pojo is.
 */
package com.ats.venda.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVenda;
import com.ats.basico.model.pojo.auxiliar.DadoVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadosTrocaPessoa;
import com.ats.basico.model.pojo.auxiliar.TotalVenda;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.ItemSolicitacaoTransferenciaAux;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDespachadaAuxiliar;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.auxiliar.ConsultaComissaoTrocaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialAux;
import com.ats.venda.model.pojo.auxiliar.LogDavPedidoItemAuxiliar;
import com.ats.venda.model.pojo.auxiliar.QuantidadeItemDoctoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaAcumuladaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.auxiliar.comissao.DadoComissaoItem;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;
import com.ats.venda.model.pojo.filtro.RelatorioCompPrecoVendaTabelaFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface DoctoPedidoDevolucaoDAO<Pojo extends DoctoPedidoDevolucao> extends DAO<Pojo, Long> {

	/**
	 * Identifies a document by filial plus code. The buscaPeloCodigo overloads take the code
	 * without a filial.
	 */
	Pojo busca(Filial filial, Integer codigo);
	
	/**
	 * Overloaded with lista(CurvaAbcDinamicaFilter), and the compiler picks the overload from the
	 * argument's declared type. A bare null argument therefore needs a cast unless one filter type
	 * extends the other.
	 */
	Collection<Pojo> lista(VendaFilter filtro);
	
	/**
	 * Checks one user at one filial on a single date. ultimaMovimentacao and listaMovimentacoes
	 * take a date range instead.
	 */
	boolean possuiMovimentacao(Filial filial, Date data, Usuario usuario);
	
	Pojo ultimaMovimentacao(Usuario usuario, Date dataInicial, Date dataFinal);
	
	List<Pojo> listaMovimentacoes(Usuario usuario, Filial filial, Date dataInicial, Date dataFinal);
	
	List<ItemCurvaAbcDinamica> lista(CurvaAbcDinamicaFilter filtro);
	
	List<ItemCurvaAbcDinamica> listaTrocas(CurvaAbcDinamicaFilter filtro);
	
	/**
	 * Returns a boxed Double, so unboxing it into a double throws if an implementation returns
	 * null.
	 */
	Double totalTrocas(VendaAcumuladaFilter filtro);
	
	List<FormaPagamentoPedido> formasPagamento(DreFilter filtro);
	
	OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento);
	
	List<VendaAcumuladaAuxiliar> vendasAcumuladas(VendaAcumuladaFilter filtro);
	
	List<QuantidadeItemDoctoAuxiliar> quantidadeItemPorDocto(Date dataInicial, Date dataFinal);
	
	Pojo buscaPorLiberacao(Liberacao liberacao);
	
	/**
	 * Works the opposite way to buscaPorLiberacao: it goes from an order plus a MotivoLiberacao to
	 * the Liberacao record.
	 */
	Liberacao buscaLiberacao(Pojo pedido, MotivoLiberacao motivoLiberacao);
	
	/**
	 * Returns the base DoctoPedidoDevolucao, not Pojo, so code working with a subtype must cast
	 * the result.
	 */
	DoctoPedidoDevolucao buscaPeloCodigo(Integer codigo); 
    
	DoctoPedidoDevolucao buscaPeloCodigo(Integer codigo, TipoPedido tipoPedido);
    
	boolean possuiNota(Pojo pedido);

	/**
	 * Takes a whole list of orders and returns a single boolean for all of them, unlike the
	 * single-order checks around it.
	 */
	boolean possuiNotaNaoCancelada(List<Pojo> pedido);
	
	/**
	 * Paired with listaNotasFechadas. possuiNFesFechada and listaNFesFechadas form a separate pair
	 * of check and list.
	 */
	boolean possuiNotaFechada(Pojo pedido);
	
	boolean possuiNFesFechada(Pojo pedido);
	
	List<DocumentoSaida> listaNotasFechadas(Pojo pedido);

	List<DocumentoSaida> listaNFesFechadas(Pojo pedido);
	
	List<DocumentoSaida> listaNotasFechadasOuEditaveis(Pojo pedido);

	List<LogDavPedidoItemAuxiliar> buscaItensLogPedido(Pojo pedido);
	
	List<Integer> buscaCodigosPedido(Collection<SolicitacaoRemessa> solicitacoes);
	
	/**
	 * Receives the order type as a raw Integer, whereas buscaPeloCodigo takes the TipoPedido enum.
	 */
	Pojo buscaPedido(Integer codigoPedido, Integer tipoPedido, Filial filialVoucher);
	
	/**
	 * The four DadoVenda lookups for a Pessoa share one signature and differ by name: first, last,
	 * largest and smallest purchase.
	 */
	DadoVenda buscaDadosPrimeiraCompra(Pessoa pessoa);
	
	DadoVenda buscaDadosUltimaCompra(Pessoa pessoa);
	
	DadoVenda buscaDadosMaiorCompra(Pessoa pessoa);
	
	DadoVenda buscaDadosMenorCompra(Pessoa pessoa);
	
	TotalVenda buscaDadosTotaisCompra(Pessoa pessoa);
	
	List<DadosTrocaPessoa> buscaDadosTroca(Pessoa pessoa);
	
	/**
	 * Returns base DoctoPedidoDevolucao entries, not Pojo, for one item within a filial, person
	 * and date window.
	 */
	List<DoctoPedidoDevolucao> buscaPedidosPeloItem(Item item, Filial filial, Pessoa pessoa
			, Date dataInicio, Date dataFim);

	Collection<DadoVendaPessoa> buscaDadosVendasPorPessoa(Pessoa pessoa);
	
	/**
	 * Keyed by a raw Long closing id rather than by an entity.
	 */
	Collection<FormaPagamentoPedido> buscaDadosFormaPagamentoVenda(Long idEncerramento);
	
	BigDecimal buscaMediaMensalCompras(Pessoa pessoa);
	
	List<Item> buscaTopItensCompra(Pessoa pessoa, int quantidadeItens);
	
	/**
	 * The map is keyed by Long, matching the Long values passed in idsRelacMovEstoque.
	 */
	Map<Long, String> retornaDocumentoPedidoItemRelacMovEstoque(List<Long> idsRelacMovEstoque);
	
	Collection<FaturamentoProdutoFilialAux> buscaDadosConsultaFaturamentoProdutoFilial(FaturamentoProdutoFilialFilter filtro);
	
	/**
	 * Returns the DocumentoSaida linked to the order, not a boolean like the possuiNota checks.
	 */
	DocumentoSaida pedidoUtilizadoEmNota(Pojo pedido);

	List<ItemSolicitacaoTransferenciaAux> buscaItensSolicitacaoTransferencia(Filial filialAtual, Long idTransferencia);

	Collection<Date> buscaPedidoValidadePorUsuario(Usuario usuario, Filial filial);

	List<SolicitacaoRemessa> buscaSolicitacoesPedidoTransferenciaEstoque(Long idTransferencia);
	
	/**
	 * Goes from a receivable back to the Pojo order.
	 */
	Pojo pedidoQueGerouReceber(DocumentoReceber documento);	
	
	boolean transferenciaVinculadaAPedido(Long idSolicitRem);
	
	boolean isTransferenciaVinculadaAPedidoFaturado(Long idSolicitRem);
	
	Pojo buscaPedidoSolicitacaRemessa(SolicitacaoRemessa solicitRem);
	
	Integer buscaCodigoPedido(TransferenciaEstoqueItem item);
	
	/**
	 * Returns a boxed Boolean, so using it directly in a condition throws if an implementation
	 * returns null.
	 */
	Boolean contemEstoquePendente(Pojo pedido);

	List<SolicitacaoRemessaDespachadaAuxiliar> solicitacoesPedidoDespachadas(Pojo pedido);	
	
	/**
	 * Commission queries come in four variants driven by ConsultaComissaoFilter: items or trocas,
	 * each in a plain form and a Liquidacao form.
	 */
	List<Pojo> buscaItensComissao(ConsultaComissaoFilter filter);
	
	List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filter);
	
	List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissao(ConsultaComissaoFilter filter);
	
	List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissaoLiquidacao(ConsultaComissaoFilter filter);
	
	/**
	 * Takes the base DoctoPedidoDevolucao, so it accepts any subtype regardless of Pojo.
	 */
	List<DadoComissaoItem> extraiDadosComissao(DoctoPedidoDevolucao pedido);
	
	List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> idsReceber);

	/**
	 * Returns a boxed Boolean, so the same unboxing caution applies as for contemEstoquePendente.
	 */
	Boolean existeItensGravadosDAV(Long idDAV); 
	
	/**
	 * Returns results wrapped in the framework Paginator. listaItensDadosFaturamento then loads
	 * the DadoItem entries of a single order by its Long id.
	 */
	Paginator<ConsultaFaturamentoPedidoAuxiliar> listaDadosFaturamento(ConsultaVendasClienteFilter filter);

	List<ConsultaFaturamentoPedidoAuxiliar.DadoItem> listaItensDadosFaturamento(Long idPedido);
	
	/**
	 * Returns untyped Object[] rows whose column positions callers must know.
	 */
	List<Object[]> buscaDadosCompPrecoVendaTabela(RelatorioCompPrecoVendaTabelaFilter filter);
	
	List<BigDecimal> vendasDevolucao(VendaAcumuladaFilter filtro);
	
	List<ItemCurvaAbcDinamica> listaDashboard(CurvaAbcDinamicaFilter filtro);
	
	/**
	 * Takes a list of crediario document codes and returns ConsultaFaturamentoPedidoAuxiliar
	 * entries.
	 */
	List<ConsultaFaturamentoPedidoAuxiliar> listaDevolucoesPedidoPDV(List<Long> codigosDocumentoCrediario);

}
