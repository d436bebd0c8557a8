package com.ats.financeiro.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoConta;
import com.ats.basico.model.pojo.auxiliar.DadoDocumentoPessoa;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.model.pojo.auxiliar.AjusteDocReceberConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.DadosPessoaConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.TotalGeralDocumentos;
import com.ats.financeiro.model.pojo.filtro.AjusteDocReceberConciliacaoFilter;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoLoteManutencaoFilter;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.financeiro.model.pojo.filtro.SelecaoDocumentoFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.TotalDiario;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Data access for payable and receivable documents, grouped by use: screen lookup, calendar,
 * receivables, selection and per-person account summaries.
 */
public interface DocumentoDAO<Pojo extends Documento> extends DAO<Pojo, Long> {

   // ============================ TELA ============================

   Collection<Pojo> buscaPeloCodigo(Filial filial, String codPessoa, String codTipoDocumento, String numeroDocumento);

   /**
    * Single-code lookup, unlike the overload above, which filters by Filial, person code,
    * document type and document number and returns many.
    */
   Pojo buscaPeloCodigo(String codigo);

   boolean isDocumentoDuplicado(Pojo documento);

   /**
    * Batch lookup by an array of ids.
    */
   Collection<Pojo> buscaPelaChave(Long[] chaves);

   // ============================ TAG ============================

   Map<String, Long> listaIdsPelosCodigosFiliais();

   // =========================== CALENDARIO ========================

   Collection<TotalDiario> listaVencimentoDiario(DocumentoCalendarioFilter filtro);

   /**
    * Documents for a single date, matching one day of listaVencimentoDiario.
    */
   Collection<Pojo> listaDocumentosDia(DocumentoCalendarioFilter filtro, Date data);

   // =========================== RECEBER ===========================

   /**
    * Consulta sintética do documento.
    *
    * @param filtro
    * @return
    */
   Collection<Pojo> consultaSinteticaVencRec(ConsultaSinteticaVencRecFilter filtro);

   /**
    * Totaliza documentos.
    *
    * @param filtro
    * @return
    */
   TotalGeralDocumentos totalDocumentos(ConsultaSinteticaVencRecFilter filtro, Date data);

   /**
    * Consulta vencimento do documento.
    *
    * @param filtro
    * @param posicaoInicial
    * @param tamanhoPagina
    * @return
    */
   Collection<MestreConsultaVencimento> consultaVencimento(ConsultaVencimentoFilter filtro, int posicaoInicial, int tamanhoPagina);

   List<Pojo> consultaVencimento(MestreConsultaVencimento mestre, ConsultaVencimentoFilter filtro);

   /**
    * Batch form of consultaVencimento(mestre, filtro), mapping each master row to its documents.
    */
   public Map<MestreConsultaVencimento, List<Pojo>> consultaVencimentos(Iterable<MestreConsultaVencimento> mestres,
                                                                        ConsultaVencimentoFilter filtro);

   // =========================== SELECAO ===========================

   /**
    * Seleção do documento.
    *
    * @param filtro
    * @param posicaoInicial
    * @param tamanhoPagina
    * @return
    */
   List<Pojo> consultaSelecao(SelecaoDocumentoFilter filtro, int posicaoInicial, int tamanhoPagina);

   Collection<Pojo> listaDocPeriodoFilial(Periodo periodo, Filial[] filiais, Date data);

   /**
    * Same parameters as listaDocPeriodoFilial.
    */
   Collection<Pojo> saldoDocAnterior(Periodo periodo, Filial[] filiais, Date data);

   Collection<Pojo> consultaDocumnetoPagarReceber(MovimentoDocPagarReceberFilter filtro);

   Boolean validaClienteDocumento(String cliente, String documento);

   List<Documento> listaDocumentos(LiquidacaoLoteManutencaoFilter filtro);

   /**
    * Faz uma busca para o relatório de Documentos do Saldo Geral de Contas.
    *
    * @param filtro
    * @return
    */
   Collection<SaldoGeralContasDetalhe> buscaDocumentosSaldoGeralContas(SaldoGeralContasFilter filtro);

   /**
    * Faz uma busca para o relatório de Documentos de Despesa com Cartão do Saldo Geral de Contas.
    *
    * @param filtro
    * @return
    */
   Collection<SaldoGeralContasDetalhe> buscaDespesasCartaoSaldoGeralContas(SaldoGeralContasFilter filtro);

   /**
    * Faz uma busca para o relatório de Documentos de Outros Descontos do Saldo Geral de Contas.
    *
    * @param filtro
    * @return
    */
   Collection<SaldoGeralContasDetalhe> buscaOutrosDescontosDocumentosSaldoGeralContas(SaldoGeralContasFilter filtro);

   List<RateioCentroCusto> buscaRateiosCentroCusto(Documento doc);

   List<RateioContaCaixa> buscaRateiosContaCaixa(Documento doc);

   /**
    * Overload that takes a Long code instead of a Documento.
    */
   List<RateioContaCaixa> buscaRateiosContaCaixa(Long codigoDocumento);

   /**
    * Returns a BigDecimal sum for the listed account codes in one Filial and period.
    */
   BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contas);

   List<Pojo> buscaDocumentosAbertosPessoa(Pessoa pessoa);

   BigDecimal valorTotalDocumentosAbertosPessoa(Pessoa pessoa);

   /**
    * These four share a (Pessoa, Date) signature; the date is the reference day that separates
    * overdue, due-today and upcoming accounts.
    */
   DadoConta buscaDadosContasVencidasNaoProtestadas(Pessoa pessoa, Date data);

   DadoConta buscaDadosContasVencidasProtestadas(Pessoa pessoa, Date data);

   DadoConta buscaDadosContasVencendoHoje(Pessoa pessoa, Date data);

   DadoConta buscaDadosContasAVencer(Pessoa pessoa, Date data);

   /**
    * Unlike the group above, the remaining summaries take no reference date.
    */
   DadoConta buscaTotaisContasPagas(Pessoa pessoa);

   DadoConta buscaDadosContasAntecipadas(Pessoa pessoa);

   DadoConta buscaDadosContasAtrasadasSemProtesto(Pessoa pessoa);

   DadoConta buscaDadosContasAtrasadasAposProtesto(Pessoa pessoa);

   List<DadoDocumentoPessoa> buscaDocumentosPessoa(Pessoa pessoa);

   DadoConta buscaTitulosVencidosRenegociados(Pessoa pessoa);

   List<Documento> buscaTitulosRenegociadosEmAberto(Pessoa pessoa, Date data);

   List<Documento> buscaTitulosRenegociadosPagos(Pessoa pessoa);

   Collection<AjusteDocReceberConciliacaoAux> buscaDocumentosCartoes(AjusteDocReceberConciliacaoFilter filtro);

   Pojo buscaPeloCodigoVencimento(String codigoVencimento, Date data);

   List<DetalheConsultaVencimento> retornaProdutosVendaDoDocumento(Documento documento);

   Map<Long, Boolean> mapDescontosDocumento(Documento doc);

   ChaveValor<String, String> retornaVendedorDocumentoReceber(final Pojo documento);

   /**
    * Batch counterpart of retornaVendedorDocumentoReceber, keyed by document.
    */
   Map<Pojo, ChaveValor<String, String>> retornaVendedoresDocumentosReceber(Iterable<Pojo> documentos);

   /**
    * Returns one entry per document, keyed by the document.
    */
   Map<Pojo, DadosPessoaConsultaVencimento> retornaDadosConsultaVencimento(Iterable<Pojo> documentos);

   /**
    * Loads the people of the given documents in place and returns nothing.
    */
   void inicializaPessoasDocumentos(Iterable<Pojo> documentos);

   /**
    * Método buscará todos os documentos a pagar e a receber para o cliente passado como parâmetro.
    *
    * @param pessoa
    * @param documento
    * @return
    */
   Double valorTotalDevidoCliente(final Pessoa pessoa, final Documento documento);
}
