package com.ats.financeiro.model.bo;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoConta;
import com.ats.basico.model.pojo.auxiliar.DadoDocumentoPessoa;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.TotDocumentos;
import com.ats.financeiro.model.pojo.auxiliar.TotalGeralDocumentos;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoLoteManutencaoFilter;
import com.ats.financeiro.model.pojo.filtro.SelecaoDocumentoFilter;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.FilterBO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.TotalDiario;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.Paginator;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Document contract extended by DocumentoPagarBO and DocumentoReceberBO. Money types are mixed.
 * valorEmAberto, valorPago, getJurosDocumento, getMultaDocumento and calculaValorLiquido return
 * boxed Double; the contract does not rule out null, and unboxing null throws
 * NullPointerException, so check before doing arithmetic. calculaValorRateio and the totals by
 * person return BigDecimal, but calculaValorRateio takes its percentage as Double, so mixing the
 * two needs an explicit conversion. atrasoDocumento returns an int.
 */
public interface DocumentoBO<Pojo extends Documento>
		extends BO<Pojo>, FilterBO<DocumentoFilter>, ExibicaoBO<Pojo> {

	/**
	 * O método cria um objeto com os dados pesquisados segundo o referencial do
	 * documento informado.
	 * 
	 * @param pojo Cliente, código do Documento, código da filial, tipo de registro.
	 * @return documento
	 */
	public Pojo buscaPeloCodigo(Pojo pojo);

	/**
	 * Método que retorna um objeto com dados pesquisados do documento através dos
	 * códigos informados.
	 * 
	 * @param codPessoa - código da pessoa.
	 * 
	 * @param codTipoDocumento - código do tipo de documento.
	 * 
	 * @return documento
	 */
	public Pojo buscaPeloCodigo(String codPessoa, String codTipoDocumento, String numeroDocumento);

	/**
	 * Metodo para popular o mapa de IDS e códigos de filiais dos documentos
	 * 
	 * @return
	 */
	public Map<String, Long> listaIdsPelosCodigosFiliais();

	/**
	 * Método que retorna um documento através do código original (NUMDOCUMENTO);
	 * 
	 * @param codOriginal - número original do documento.
	 * 
	 * @return documento.
	 */
	@Deprecated
	public Pojo buscaPeloCodigo(String codOriginal);

	/**
	 * 
	 * Método responsável por trazer uma collection de Documento de uma lista de
	 * ids.
	 * 
	 * @param id
	 * @return
	 */
	public Collection<Pojo> buscaPelaChave(Long[] id);

	/**
	 * Verifica se o documento possui vencimentos anteriores ainda em aberto e
	 * posteriores ao documento em questão.
	 * 
	 * @param pojo
	 * 
	 * @return
	 */

	public boolean documentoAberto(Pojo pojo);

	/**
	 * Verifica o maior atraso entre os vencimentos em aberto entre todos os
	 * vencimentos do docuemnto
	 * 
	 * @param pojo
	 * @return o atraso médio (multiplicado pelos valores) do documento
	 */

	public int atrasoDocumento(Pojo pojo);

	/**
	 * Recupera a data de liquidação mais recente dentre os vencimentos do
	 * documento
	 * 
	 * @param pojo
	 * @return a data do pagamento mais recente
	 */

	public Date dataUltimoPagamento(Pojo pojo);

	/**
	 * 
	 * Calcula o valor em aberto (pendente e admitido) do documento;
	 * 
	 * @return o valor em aberto
	 */
	public Double valorEmAberto(Pojo pojo);

	/**
	 * 
	 * Calcula o valor calculado total pagado do documento;
	 * 
	 * @return o valor total pago
	 */
	public Double valorPago(MovimentoDocumento pojo);

	/**
	 * Totalizador de vencimentos/recebimentos do período de datas
	 * 
	 * @param filtro
	 * @return coleção de totais
	 */
	public Collection<TotalDiario> totaisMes(DocumentoCalendarioFilter filtro);

	/**
	 * Documents for a single day, narrowed by the same calendar filter that totaisMes uses for its
	 * totals.
	 */
	public Collection<Pojo> documentosDia(DocumentoCalendarioFilter filtro, Date data);

	/**
	 * @param filtro - filtro dos documentos
	 * @return lista de documentos e seus vencimentos por data
	 */
	public Collection<TotDocumentos> buscaVencimentosPorData(ConsultaSinteticaVencRecFilter filtro);

	/**
	 * @param filtro
	 * @return
	 */
	public Collection<Documento> buscaDocumentosPorData(ConsultaSinteticaVencRecFilter filtro);

	/**
	 * Método para totalizar os documentos encontrados
	 * 
	 * @param filtro
	 * @return
	 */
	public TotalGeralDocumentos totalDocumentos(ConsultaSinteticaVencRecFilter filtro);

	/**
	 * Prepara o paginados para exibição da consulta de vencimentos
	 * 
	 * @return
	 */
	public Paginator<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> paginadorConsultaVencimento(
			ConsultaVencimentoFilter filtro);

	/**
	 * Prepara o paginador que auxiliará a exibição/seleção de docs para baixa
	 * 
	 * @return
	 */

	public Paginator<Pojo> paginadorSelecaoDocumento(SelecaoDocumentoFilter filtro);

	/**
	 * Método que retorna todos os documentos que estão dentro do período de data
	 * especificcado do DTO (DataInicial e DataFinal) cadastrados para a filial
	 * GLOBAL, da categoria listadas no preferência geral e da natureza de
	 * operação, definida na configuracaoDiario;
	 * 
	 * @return lista com documentos do período indicado.
	 */

	public Collection<Pojo> listaDocPeriodoFilial(Periodo periodo, Filial[] filiais, Date data);

	/**
	 * Método que retorna todos os documentos anteriores a data contábil, que já
	 * tiveram o contábil gerado somente através da suas remessas.
	 * 
	 * @param periodo
	 * 
	 * @param data
	 * 
	 * @return lista de documentos anteriores a data contábil;
	 */

	public Collection<Pojo> listaDocAnterior(Periodo periodo, Filial[] filiais, Date data);

	/**
	 * Retorna lista de documentos com base em filtro carregado com vencimentos
	 * 
	 * @param filtro
	 * @return lista de docuemntos pesquisada
	 */
	public List<Documento> listaDocumentos(LiquidacaoLoteManutencaoFilter filtro);

	/**
	 * Pesquisa para saldo geral de contas
	 * 
	 * @param filtro
	 * 
	 * @return coleção de detalhamentos dos documentos
	 */
	public Collection<SaldoGeralContasDetalhe> buscaDocumentosSaldoGeralContas(SaldoGeralContasFilter filtro);

	/**
	 * Pesquisa para saldo geral de contas dos outros descontos
	 * 
	 * @param filtro
	 * @return
	 */
	public Collection<SaldoGeralContasDetalhe> buscaOutrosDescontosDocumentosSaldoGeralContas(
			SaldoGeralContasFilter filtro);

	/**
	 * Esse metodo será solicitado a partir de uma TRANSACTION previamente criada.
	 * 
	 * @param documento
	 */
	void gerarMovimentoEntradaDocumentoLote(Pojo documento);

	/**
	 * 
	 * Gera o juros referente a um vencimento no documento.
	 * 
	 * @param pojo
	 * 
	 * @return o total dos juros do vencimento aberto/pendente
	 */
	public Double getJurosDocumento(Pojo pojo);

	/**
	 * Dado um documento devolve a multa dos vencimentos abertos destes
	 * 
	 * @param pojo
	 * 
	 * @return total valor da multa em aberto
	 */

	public Double getMultaDocumento(Pojo pojo);

	/**
	 * Recalcula o valor líquido do documento a partir do bruto, dos descontos e das
	 * retenções;
	 * 
	 * @param pojo uma instância de um documento
	 * @return o valor líquido recalculado
	 */
	public Double calculaValorLiquido(Pojo pojo);

	/**
	 * Método para calcular o valor da média bruta do rateio.
	 * 
	 * @param percentual
	 * @param total
	 * 
	 * @return média bruta do rateio.
	 */
	public BigDecimal calculaValorRateio(BigDecimal percentual, Double total);

	/**
	 * Takes and returns a Pojo. DocumentoReceberBO redeclares it with the same shape.
	 */
	Pojo preparacao(Pojo doc);

	/**
	 * Busca receitas / despesas das contas caixa no período
	 * 
	 * @param periodo
	 * @param filial
	 * @param contasCaixa
	 * @return o total dos lançamentos
	 */
	public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contasCaixa);

	/**
	 * @param doc
	 * @return
	 */
	public BigDecimal calculaValorOutrosDescontos(Pojo doc);

	/**
	 * 
	 * Busca e retorna uma lista de todos os documentos abertos da pessoa.
	 * 
	 * @param pojo
	 * 
	 * @return
	 */
	public List<Pojo> buscaDocumentosAbertosPessoa(Pessoa pojo);

	/**
	 * 
	 * Para um Cliente ou Fornecedor informado, calcula o valor total de todos os
	 * documentos abertos.
	 * 
	 * @param pojo
	 * 
	 * @return valor (BigDecimal) do total dos documentos abertos e não vencidos
	 */
	public BigDecimal valorTotalDocumentosAbertosPessoa(Pessoa pojo);

	/**
	 * Each DadoConta query below returns one summary for the person, split by due state: overdue
	 * with or without protest, due today, upcoming, paid, early, late, and renegotiated titles.
	 */
	public DadoConta buscaDadosContasVencidasNaoProtestadas(Pessoa pojo);

	public DadoConta buscaDadosContasVencidasProtestadas(Pessoa pojo);

	public DadoConta buscaDadosContasVencendoHoje(Pessoa pojo);

	public DadoConta buscaDadosContasAVencer(Pessoa pojo);

	public DadoConta buscaTotaisContasPagas(Pessoa pojo);

	public DadoConta buscaDadosContasAntecipadas(Pessoa pojo);

	public DadoConta buscaDadosContasAtrasadasSemProtesto(Pessoa pojo);

	public DadoConta buscaDadosContasAtrasadasAposProtesto(Pessoa pojo);

	/**
	 * Unlike its neighbours, this returns a list of per-document rows rather than one summary.
	 */
	public List<DadoDocumentoPessoa> buscaDocumentosPessoa(Pessoa pojo);

	public DadoConta buscaTitulosVencidosRenegociados(Pessoa pojo);

	public DadoConta buscaTitulosRenegociadosEmAberto(Pessoa pojo);

	public DadoConta buscaTitulosRenegociadosPagos(Pessoa pojo);

	/**
	 * This and retornaNumDocIntegrado take DocumentoReceber, not Pojo, so only receivable
	 * documents can be passed, even through a payable BO.
	 */
	public boolean isDocumentoIntegrado(DocumentoReceber pojo);

	public String retornaNumDocIntegrado(DocumentoReceber pojo);

	/**
	 * The key is the document code together with a due date, not the code alone.
	 */
	public Pojo buscaPeloCodigoVencimento(String codigo, Date vencimento);

	/**
	 * The result is keyed by Long, and a Boolean value may be null, so read it with
	 * Boolean.TRUE.equals rather than by unboxing.
	 */
	Map<Long, Boolean> mapDescontosDocumento(Documento doc);

	/**
	 * Takes a bare Long id rather than a Pojo, so it can be called without loading the document.
	 */
	List<RateioContaCaixa> buscaRateiosContaCaixa(Long id);

	/**
	 * Reports through the ListaMensagens passed in rather than by return value, so the caller must
	 * inspect that list afterwards.
	 */
	void validaLimiteCreditoCliente(Cliente clienteAux, Documento documento, ListaMensagens lista);

}
