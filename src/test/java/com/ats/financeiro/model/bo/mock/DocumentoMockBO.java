/*
 * Stands in for the document BO in tests, on top of MockBO. Open status, days overdue, last
 * payment date and open value are computed by delegating to DocumentoUtil, so tests get real
 * figures for these. A few methods return fixed defaults or do nothing, and every other operation
 * throws, so a test that reaches one stops at that call. Throwing methods use either
 * AssertionError or UnsupportedOperationException, which differ in how code under test can catch
 * them.
 */
package com.ats.financeiro.model.bo.mock;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoConta;
import com.ats.basico.model.pojo.auxiliar.DadoDocumentoPessoa;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.financeiro.model.bo.DocumentoBO;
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
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.framework.model.bo.mock.MockBO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.TotalDiario;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.Paginator;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Pojo is bound by Documento so the DocumentoUtil helpers can take it directly.
 */
public class DocumentoMockBO<Pojo extends Documento> extends MockBO<Pojo> implements DocumentoBO<Pojo> {
    private static final long serialVersionUID = -298169875873338804L;

    /**
     * AssertionError is an Error, not an Exception, so a catch (Exception) block in code under
     * test cannot swallow it and the test fails visibly.
     */
    @Override
    public Pojo buscaPeloCodigo(Pojo pojo) {
	throw new AssertionError("não implementado.");
    }

    /**
     * Open status comes from DocumentoUtil rather than a stub, so it follows the state of the pojo
     * the test built.
     */
    @Override
    public boolean documentoAberto(Pojo pojo) {
	return DocumentoUtil.documentoAberto(pojo);
    }

    /**
     * Overdue days are measured against DateUtil.getDataAtual(), so the result for a given
     * document changes with the day the test runs.
     */
    @Override
    public int atrasoDocumento(Pojo pojo) {
	return DocumentoUtil.atrasoDocumento(pojo, DateUtil.getDataAtual());
    }

    @Override
    public Date dataUltimoPagamento(Pojo pojo) {
	return DocumentoUtil.dataUltimoPagamento(pojo);
    }

    /**
     * The open value is whatever DocumentoUtil derives from the pojo passed in.
     */
    @Override
    public Double valorEmAberto(Pojo pojo) {
	return DocumentoUtil.valorEmAberto(pojo);
    }

    /**
     * Lookup by person, document type and document number codes is not offered; like the
     * pojo-based overload, it throws AssertionError.
     */
    @Override
    public Pojo buscaPeloCodigo(String codPessoa, String codTipoDocumento, String numeroDocumento) {
	throw new AssertionError("não implementado.");
    }

    @Override
    public Collection<Pojo> buscaPelaChave(Long[] pk) {
	throw new AssertionError("não implementado.");
    }

    @Override
    public Collection<TotalDiario> totaisMes(DocumentoCalendarioFilter filtro) {
	throw new AssertionError("não implementado.");
    }

    @Override
    public Collection<Pojo> documentosDia(DocumentoCalendarioFilter filtro, Date dataVencimento) {
	throw new AssertionError("não implementado.");
    }

    @Override
    public Double valorPago(MovimentoDocumento movimento) {
	throw new AssertionError("não implementado.");
    }

    /**
     * Leaves the filter untouched, so tests see no defaults filled in.
     */
    @Override
    public void preencheDefaultsFiltro(DocumentoFilter filtro) {

    }

    /**
     * UnsupportedOperationException is a RuntimeException, so unlike the AssertionError methods it
     * can be caught by a generic catch (Exception) in the caller; the message names the method to
     * help locate the call.
     */
    @Override
    public Collection<TotDocumentos> buscaVencimentosPorData(ConsultaSinteticaVencRecFilter filtro) {
	throw new UnsupportedOperationException("DocumentoMockBO.buscaVencimentosPorData(filtro) não implementado.");
    }

    @Override
    public Collection<Documento> buscaDocumentosPorData(ConsultaSinteticaVencRecFilter filtro) {
	throw new UnsupportedOperationException("DocumentoMockBO.buscaDocumentosPorData(filtro) não implementado.");
    }

    @Override
    public Paginator<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> paginadorConsultaVencimento(
	    ConsultaVencimentoFilter filtro) {
	throw new UnsupportedOperationException(
		"DocumentoMockBO.paginadorConsultaVencimento(filtro) não implementado.");

    }

    /**
     * This is a no-op, so display initialization of a document has no effect in tests.
     */
    @Override
    public void inicializaParaExibicao(Pojo t) {

    }

    @Override
    public Paginator<Pojo> paginadorSelecaoDocumento(SelecaoDocumentoFilter filtro) {
	throw new UnsupportedOperationException(
		"DocumentoMockBO.paginadorSelecaoDocumento(filtro) não implementado.");
    }

    /**
     * From here the messages no longer name the method, so a failure is located only through the
     * stack trace.
     */
    @Override
    public Collection<Pojo> listaDocPeriodoFilial(Periodo periodo, Filial[] filiais, Date dataCorte) {
	throw new UnsupportedOperationException("Não implementado.");
    }

    @Override
    public Collection<Pojo> listaDocAnterior(Periodo periodo, Filial[] filiais, Date dataCorte) {
	throw new UnsupportedOperationException("Não implementado.");
    }

    @Override
    public List<Documento> listaDocumentos(LiquidacaoLoteManutencaoFilter filtro) {
	throw new UnsupportedOperationException("Não implementado.");
    }
    
    @Override
    public TotalGeralDocumentos totalDocumentos(ConsultaSinteticaVencRecFilter filtro) {
	throw new UnsupportedOperationException("Não implementado.");
    }

    @Override
    public Collection<SaldoGeralContasDetalhe> buscaDocumentosSaldoGeralContas(SaldoGeralContasFilter filter) {
	throw new UnsupportedOperationException("Não implementado.");
    }
    
    @Override
    public Double getJurosDocumento(Pojo pojo) {
	throw new UnsupportedOperationException("Não implementado.");
    }
    
    @Override
    public Double getMultaDocumento(Pojo pojo) {
	throw new UnsupportedOperationException("Não implementado.");
    }

    @Override
    public void gerarMovimentoEntradaDocumentoLote(Pojo pojo) {
	throw new UnsupportedOperationException("Não implementado.");
    }

    /**
     * This string-code overload of buscaPeloCodigo throws UnsupportedOperationException, while the
     * two other overloads throw AssertionError.
     */
    @Override
    public Pojo buscaPeloCodigo(String codigo) {
	throw new UnsupportedOperationException("Não implementado.");
    }

    @Override
    public Double calculaValorLiquido(Pojo pojo) {
	throw new UnsupportedOperationException("Não implementado.");
    }

    /**
     * The apportionment calculation is not available, so tests cannot get a share of a total from
     * this mock.
     */
    @Override
    public BigDecimal calculaValorRateio(BigDecimal percentual, Double total) {
	throw new UnsupportedOperationException("Não implementado.");
    }

    /**
     * Returns null instead of a prepared pojo, so a caller that uses the result must tolerate null
     * in tests.
     */
    @Override
    public Pojo preparacao(Pojo pojo) {
	return null;
    }

    @Override
    public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contasCaixa) {
	throw new UnsupportedOperationException("Não implementado.");
    }
    
    @Override
    public BigDecimal calculaValorOutrosDescontos(Pojo pojo) {
	throw new UnsupportedOperationException("Não implementado.");	
    }
    
    /**
     * Every remaining throwing method from here on uses AssertionError.
     */
    @Override
    public Collection<SaldoGeralContasDetalhe> buscaOutrosDescontosDocumentosSaldoGeralContas(SaldoGeralContasFilter filter) {
	throw new AssertionError("não implementado.");
    }
    
    @Override
    public List<Pojo> buscaDocumentosAbertosPessoa(Pessoa pessoa) {
	throw new AssertionError("não implementado.");
    }
    
    @Override
    public BigDecimal valorTotalDocumentosAbertosPessoa(Pessoa pessoa) {
	throw new AssertionError("não implementado.");
    }
    
    /**
     * Each per-person account summary query below (overdue, protested, due today, upcoming, paid,
     * anticipated, renegotiated) throws, so none yields a DadoConta in tests.
     */
    @Override
    public DadoConta buscaDadosContasVencidasNaoProtestadas(Pessoa pessoa) {
    	throw new AssertionError("não implementado.");
        }
        
        @Override
        public DadoConta buscaDadosContasVencidasProtestadas(Pessoa pessoa) {
    	throw new AssertionError("não implementado.");
        }
        
        @Override
        public DadoConta buscaDadosContasVencendoHoje(Pessoa pessoa) {
    	throw new AssertionError("não implementado.");
        }
        
        @Override
        public DadoConta buscaDadosContasAVencer(Pessoa pessoa) {
    	throw new AssertionError("não implementado.");
        }
        
        @Override
        public DadoConta buscaTotaisContasPagas(Pessoa pessoa) {
    	throw new AssertionError("não implementado.");
        }
    
         @Override
        public DadoConta buscaDadosContasAntecipadas(Pessoa pessoa) {
    	throw new AssertionError("não implementado.");
        }
        
   @Override
        public DadoConta buscaDadosContasAtrasadasSemProtesto(Pessoa pessoa) {
    	throw new AssertionError("não implementado.");
        }
        
	@Override
        public DadoConta buscaDadosContasAtrasadasAposProtesto(Pessoa pessoa) {
    	throw new AssertionError("não implementado.");
        }
    
    @Override
    public List<DadoDocumentoPessoa> buscaDocumentosPessoa(Pessoa pessoa) {
	throw new AssertionError("não implementado.");
    }
    
    @Override
    public DadoConta buscaTitulosVencidosRenegociados(Pessoa pessoa) {
	throw new AssertionError("não implementado.");
    }
    
    @Override
    public DadoConta buscaTitulosRenegociadosEmAberto(Pessoa pessoa) {
	throw new AssertionError("não implementado.");
    }
    
    @Override
    public DadoConta buscaTitulosRenegociadosPagos(Pessoa pessoa) {
	throw new AssertionError("não implementado.");
    }
    /**
     * Reports every document as not integrated; its companion below returns null for the
     * integrated number, consistent with that answer.
     */
    @Override
    public boolean isDocumentoIntegrado(DocumentoReceber doc) {
    	return false;
    }
    @Override
    public String retornaNumDocIntegrado(DocumentoReceber doc) {
    	return null;
    }
    
    @Override
    public Pojo buscaPeloCodigoVencimento(String codigo, Date dataVencimento) {
	throw new AssertionError("não implementado");
    }
    
    /**
     * The branch-code map is not built, so callers needing code-to-id resolution fail here.
     */
    @Override
    public Map<String, Long> listaIdsPelosCodigosFiliais() {
	throw new AssertionError("não implementado");
    }
    
    @Override
    public Map<Long, Boolean> mapDescontosDocumento(Documento documento) {
	throw new AssertionError("não implementado");
    }
    
    @Override
    public List<RateioContaCaixa> buscaRateiosContaCaixa(Long idDocumento) {
	throw new AssertionError("não implementado");
    }
    
    /**
     * Credit-limit validation adds nothing to the message list and throws nothing, so any customer
     * passes in tests.
     */
    @Override
    public void validaLimiteCreditoCliente(Cliente cliente, Documento documento, ListaMensagens msg) {}
     
}
