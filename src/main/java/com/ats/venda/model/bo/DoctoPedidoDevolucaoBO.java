package com.ats.venda.model.bo;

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
import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.financeiro.service.FonteDadosDRE;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaComissaoTrocaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialAux;
import com.ats.venda.model.pojo.auxiliar.QuantidadeItemDoctoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.auxiliar.comissao.DadoComissaoItem;
import com.ats.venda.model.pojo.enumeration.TipoPedidoCancelaFaturamento;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;
import com.ats.venda.model.pojo.filtro.RelatorioCompPrecoVendaTabelaFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.ats.venda.pojo.enumeration.AcaoPedido;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Base contract for orders and returns. Extending FonteDadosDRE makes every implementation also a
 * FonteDadosDRE.
 */
public interface DoctoPedidoDevolucaoBO<Pojo extends DoctoPedidoDevolucao> extends BO<Pojo>, ExibicaoBO<Pojo>, FonteDadosDRE {
	
	/**
	 * Calcula o Total Liquido do Documento
	 * @param pedido
	 * @return
	 */
	public Double calculaTotalLiquido(Pojo pedido);
		
	/**
	 * Grava uma acao no LogUsuario
	 * 
	 * @param pedido
	 * @param acao
	 */
	public void logaAcaoPedido(Pojo pedido, AcaoPedido acao);

	/**
	 * Checa se o vendedor do pedido é válido (igual ao usuário que está lançando o pedido e está ativo, quando
	 * a permissão é somente para vendedores).
	 */
	public void validaVendedorPedido(Pojo pedido, ListaMensagens msgs);

	/**
	 * Retorna a data de uso do estoque baseado na liberacao.<br/>
	 * Para o pedido feito em uma data, utiliza o estoque de outra data.
	 */
	public Date getDataEstoqueSugerida(Pojo docto);
	
	/**
	 * Retorna a data de uso do estoque baseado na liberacao.<br/>
	 * Para o pedido feito em uma data, utiliza o estoque de outra data.
	 */
	public Date getDataEstoqueSugerida(Pojo docto, Date dataLibercao);

	/**
	 * Item-level variant of the suggested stock date.
	 */
	public Date getDataEstoqueSugerida(PedidoItem item);

	/**
	 * Retorna a lista de pedidos pesquisados a partir de seus números.
	 */
	public Collection<Pojo> buscaPedidos(String[] numeros);

	/**
	 * Busca um Documento a partir de seu código.
	 */
	public Pojo busca(Filial filial, Integer codigo);

	/**
	 * Busca uma lista com todos os pedidos que atendem ao filtro.
	 */
	public Collection<Pojo> buscaPedidosFiltrados(VendaFilter filtro);

	/**
	 * Preenche o período no filtro padrão.
	 */
	public void preencheDefaultPeriodo(Periodo periodo);

	/**
	 * Atualiza um pedido para cancelado.
	 */
	public void salvaCancelado(Pojo docto);

	/**
	 * Void, so the recomputed totals are not returned to the caller.
	 */
	public void recalculaTotais(Pojo doctoPedidoDevolucao);

	/**
	 * Checks for movement of the branch on the given date by the logged user.
	 */
	public boolean possuiMovimentacao(Filial filial, Date date, Usuario logado);
	
	/**
	 * Latest movement of the user between the cut-off date and the current date.
	 */
	public Pojo ultimaMovimentacao(Usuario logado, Date dataCorte, Date dataAtual);
	
	/**
	 * Movements after the cut-off, up to the current date, for one user and branch.
	 */
	public List<Pojo> listaMovimentacoes(Usuario usuario, Filial filial, Date dataAposCorte, Date dataAtual);	

	public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento);
	
	/**
	 * @param filtro {@link CurvaAbcDinamicaFilter} filtro com as informações de curva abc
	 * @return lista de auxiliares {@link ItemCurvaAbcDinamica} com os dados calculados
	 */
	public List<ItemCurvaAbcDinamica> itensCurvaAbcDinamica(final CurvaAbcDinamicaFilter filtro);

	/**
	 * Declared public abstract, although interface methods are implicitly both.
	 */
	public abstract List<DadoDRE> dadosDRE(DreFilter filtro);
	
	/**
	 * Returns BigDecimal, unlike calculaTotalLiquido, which returns Double.
	 */
	public BigDecimal totalVendas(VendaAcumuladaFilter filtro);

	/**
	 * Return (devolução) side of the accumulated sales filter.
	 */
	public BigDecimal vendasDevolucao(VendaAcumuladaFilter filtro);
	
	/**
	 * Limpa o cache, realizando uma consulta ao BD para cada item do cache.
	 */
	public void executaFlush();

	/**
	 * Inicializa os itens do pedido.
	 */
	public void inicializaItens(Pojo docto);

	/**
	 * Busca a quantidade de itens por {@link DoctoPedidoDevolucao} entre as datas.
	 */
	public List<QuantidadeItemDoctoAuxiliar> quantidadeItemPorDocto(Date dataInicial, Date dataFinal);

	/**
	 * Inverse of buscaLiberacao: finds the document from its release.
	 */
	public Pojo buscaPorLiberacao(Liberacao liberacao);

	/**
	 * Has no modifier, but interface methods are implicitly public, so it matches those declared
	 * public.
	 */
	Liberacao buscaLiberacao(Pojo pedido, MotivoLiberacao motivo);

	/**
	 * Returns the base type, not Pojo, so callers needing the concrete type must cast.
	 */
	DoctoPedidoDevolucao buscaPeloCodigo(Integer codigo);

	/**
	 * Same lookup, narrowed by order type.
	 */
	DoctoPedidoDevolucao buscaPeloCodigo(Integer codigo, TipoPedido tipo);

	/**
	 * Verifica se o pedido já gerou nota.
	 */
	boolean possuiNota(Pojo pedido);

	/**
	 * Takes a list and gives one answer for all the orders together.
	 */
	boolean possuiNotaNaoCancelada(List<Pojo> pedidos);

	/**
	 * verifica se o pedido já gerou nota fechada (pende fechamento).
	 * 
	 * @param pedido
	 * @return
	 */
	boolean possuiNotaFechada(Pojo pedido);

	/**
	 * Verifica se o pedido já gerou NFe fechada.
	 * 
	 * @param pedido
	 * @return
	 */
	boolean possuiNFeFechada(Pojo pedido);
	
	/**
	 * verifica se a filial permite nota conjugada.
	 * 
	 * @param filial
	 * @return
	 */
	boolean permiteNotaConjugada(Filial filial);	
		 
	/**
	 * Retorna uma lista de {@link DocumentoSaida} que estao fechadas.
	 * 
	 * @param pedido
	 * @return
	 */
	List<DocumentoSaida> listaNotasFechadas(Pojo pedido);

	/**
	 * NFe counterpart of listaNotasFechadas.
	 */
	List<DocumentoSaida> listaNFesFechadas(Pojo pedido);
	
	/**
	 * Retorna uma lista de NFs do pedido, seja NO ou outras, que estão fechadas ou possibilita edicao do PerfilNF.
	 * 
	 * @param pedido
	 * @return
	 */
	List<DocumentoSaida> listaNotasFechadasOuEditaveis(Pojo pedido);

	/**
	 * Caso exista um pedido referente ao TipoReferencia e codigoReferencia informado como
	 * parametro, logo o mesmo é retornado atraves do metodo buscaPedido.
	 * 
	 * @param codigo
	 * @param tipoReferencia
	 * @param filialAtendimento
	 * @return
	 */
	Pojo buscaPedido(Integer codigo, TipoPedidoCancelaFaturamento tipoReferencia, Filial filialAtendimento);

	/**
	 * First, last, largest and smallest purchase of the person are each returned as a DadoVenda.
	 */
	DadoVenda buscaDadosPrimeiraCompra(Pessoa pessoa);

	DadoVenda buscaDadosUltimaCompra(Pessoa pessoa);

	DadoVenda buscaDadosMaiorCompra(Pessoa pessoa);

	DadoVenda buscaDadosMenorCompra(Pessoa pessoa);

	/**
	 * Aggregates over all of the person's purchases.
	 */
	TotalVenda buscaDadosTotaisCompra(Pessoa pessoa);

	List<DadosTrocaPessoa> buscaDadosTroca(Pessoa pessoa);

	/**
	 * Filters by item, branch, person and date range. Results use the base type, not Pojo.
	 */
	List<DoctoPedidoDevolucao> buscaPedidosPeloItem(Item item, Filial filial, Pessoa cliente,  Date dataInicio, Date dataFim);

	/**
	 * Busca os dados do cliente de acordo com o filtro.
	 */
	Collection<DadoVendaPessoa> buscaDadosVendasPorPessoa(Pessoa pessoa);

	/**
	 * @param idEncerramento
	 */
	Collection<FormaPagamentoPedido> buscaDadosFormaPagamentoVenda(Long idEncerramento);

	/**
	 * Returns the monthly average as BigDecimal.
	 */
	BigDecimal buscaMediaMensalCompras(Pessoa pessoa);

	/**
	 * quantidade caps how many items are returned.
	 */
	List<Item> buscaTopItensCompra(Pessoa pessoa, int quantidade);
	
	/**
	 * Keyed by the given stock movement relation codes, with document strings as values.
	 */
	Map<Long, String> retornaDocumentoPedidoItemRelacMovEstoque (List<Long> relacionamentoMovimentoEstoque);

	/**
	 * Busca os dados na consulta de faturamento produto filial.
	 */
	Collection<FaturamentoProdutoFilialAux> buscaDadosConsultaFaturamentoProdutoFilial(final FaturamentoProdutoFilialFilter filtro);
	
	/**
	 * verifica se o pedido já foi utilizado em uma nota.
	 * 
	 * @param pedido
	 * @return
	 */
	DocumentoSaida pedidoUtilizadoEmNota(Pojo pedido);
	
	/**
	 * Retorna a lista de itens de mestres que podem ser utilizados nas solicitacoes de transferencias além da filia do pedido.
	 * 
	 * @param filial
	 * @param idTransferencia
	 * @return
	 */
	List<ItemSolicitacaoTransferenciaAux> buscaItensSolicitacaoTransferencia(Filial filial, Long idTransferencia);
	
	/**
	 * 
	 * Pega uma lista de datas de validade de pedidos relizadas por um vendedor para um cliente.
	 * 
	 * @param usuario
	 * @param filial
	 * @return
	 */
	Collection<Date> buscaPedidoValidadePorUsuario(Usuario usuario, Filial filial);
		
	/**
	 * Verifica se o pedido está aguardando pendencia de outras filiais.
	 * @param pedido
	 * @return
	 */
	Boolean isPedidoOutraFilialComPendencia(Pojo pedido);
	
	/**
	 * Busca as solicitacoes de remessa de estoque dos pedidos atrelados à transferencia informada.
	 * @param idTransferencia
	 * @return
	 */
	List<SolicitacaoRemessa> buscaSolicitacoesPedidoTransferenciaEstoque(Long idTransferencia);
	
	/**
	 * Busca qual pedido gerou um Documento a Receber passado.
	 * @param documentoReceber
	 * @return
	 */
	Pojo pedidoQueGerouReceber(DocumentoReceber documentoReceber);

	/**
	 * Verifica se uma transferencia está vinculada a um pedido.
	 * @param idTransferencia
	 * @return
	 */
	public boolean transferenciaVinculadaAPedido(Long idTransferencia);
	
	/**
	 * 
	 * Verifica se uma transferencia está vinculada a um pedido ja faturado.
	 *
	 * @param idTransferencia
	 * @return
	 *
	 */
	boolean isTransferenciaVinculadaAPedidoFaturado(Long idTransferencia);
	
	/**
	 * Order linked to a stock remittance request.
	 */
	Pojo buscaPedidoSolicitacaRemessa(SolicitacaoRemessa solicitacao);
	
	/**
	 * 
	 * Encontra os códigos dos pedidos das solicitações de remessa informadas.
	 *
	 * @param solicitacoes do qual se deseja saber o pedido.
	 * 
	 * @return {@link List<Integer>} com os códigos dos pedidos.
	 *
	 */
	List<Integer> buscaCodigosPedido(Collection<SolicitacaoRemessa> solicitacoes);
	
	/**
	 * 
	 * Dado um item de transferencia, descobre o codigo do seu pedido.
	 *
	 * @param item que tem a informacao do codigo.
	 * @return integer com o código do pedido.
	 *
	 */
	Integer buscaCodigoPedido(TransferenciaEstoqueItem item);
	
	/**
	 * Fills cancellation data into the given release and returns nothing.
	 */
	void preencheDadosCancelamentoLiberacao(Liberacao liberacao);

	/**
	 * Desfaz as reservas de estoque do pedido.
	 * 
	 * @param pedido
	 */
	void desfazReservaPedido(Pojo pedido);
	
	/**
	 * Desfaz a amarração das solicitações de remessa de estoque geradas apartir do pedido.
	 * 
	 * @param pedido
	 */
	void desamaraSolicitacaoRemessaDoPedido(Pojo pedido);
	
	/**
	 * Retorna a lista de solicitacoes de remessa de estoque que foram despachadas após o pedido.
	 * 
	 * @param pedido
	 * @return
	 */
	List<SolicitacaoRemessaDespachadaAuxiliar> solicitacoesPedidoDespachadas(Pojo pedido);
	
	/**
	 * Realiza a busca dos PedidoItem e Devolucao itens exportados com base nos filtros informados.
	 * 
	 * @param filtro
	 * @return
	 *
	 */
	List<Pojo> buscaItensComissao(ConsultaComissaoFilter filtro);

	/**
	 * Busca os PedidoItem e Devolucao itens exportados com base nos filtros informados.
	 * 
	 * @param filtro
	 * @return
	 *
	 */
	List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filtro);

	/**
	 * Extrai as trocas que estão conjugadas ao pedido para obter o lucro das trocas. Além disso, também obtém as
	 * trocas que pendem baixa.
	 * 
	 * @param filtro
	 * @return
	 */
	List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissao(ConsultaComissaoFilter filtro);
	
	/**
	 * Extrai as trocas que estão conjugadas ao pedido para obter o lucro das trocas. Além disso, também obtém as
	 * trocas que pendem baixa.
	 * 
	 * @param filtro
	 * @return
	 */
	List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissaoLiquidacao(ConsultaComissaoFilter filtro);

	/**
	 * Extrai dos itens do pedido uma lista com objetos de DadoComissao.
	 * 
	 * @param pedido
	 * @return
	 */
	List<DadoComissaoItem> extraiDadosComissao(DoctoPedidoDevolucao pedido);

	/**
	 * Boolean wrapper: unboxing a null result to boolean throws NullPointerException.
	 */
	Boolean utilizouEstoqueOutrasFiliais(DoctoPedidoDevolucao dev);

	/**
	 * Item-level overload of the check above.
	 */
	Boolean utilizouEstoqueOutrasFiliais(PedidoItem item);

	/**
	 * Paged result. Use listaItensDadosFaturamento to get one entry's items by code.
	 */
	Paginator<ConsultaFaturamentoPedidoAuxiliar> listaDadosFaturamento(ConsultaVendasClienteFilter filtro);
	
	/**
	 * Items of one billing entry, as the nested DadoItem type.
	 */
	List<ConsultaFaturamentoPedidoAuxiliar.DadoItem> listaItensDadosFaturamento(Long codigo);
	
	/**
	 * Rows come as untyped Object arrays, so callers depend on column position.
	 */
	public List<Object[]> buscaDadosCompPrecoVendaTabela(RelatorioCompPrecoVendaTabelaFilter filtro);

	/**
	 * Takes the same filter type as itensCurvaAbcDinamica.
	 */
	List<ItemCurvaAbcDinamica> listaDashboard(CurvaAbcDinamicaFilter filtro);
	
	/**
	 * @param codigosPedido {@link List} com os codigos dos pedidos
	 * @return {@link List} de {@link ConsultaFaturamentoPedidoAuxiliar}
	 */
	List<ConsultaFaturamentoPedidoAuxiliar> listaDevolucoesPedidoPDV(final List<Long> codigosPedido);
	
}
