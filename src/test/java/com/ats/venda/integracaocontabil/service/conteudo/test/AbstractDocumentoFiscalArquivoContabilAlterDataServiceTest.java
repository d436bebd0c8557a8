/*
 * Checks that the document-fiscal base service turns one invoice and its accounting configuration
 * into a single AlterData record. A minimal concrete subclass fills the abstract hooks with fixed
 * answers, and a jMock mock stands in for the formula service so the posted amount does not depend
 * on real formula evaluation. setUp must wire the mock into the subclass before the test runs. The
 * test then asserts the debit and credit codes, the cost centre, the amount, the expanded history
 * text and the document number.
 */
package com.ats.venda.integracaocontabil.service.conteudo.test;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.ContabilidadeOperacao;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.HistoricoContabil;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.ApelidoContabilidade;
import com.ats.basico.model.pojo.enumeration.CuringaHistoricoContabil;
import com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData;
import com.ats.contabilidade.model.pojo.auxiliar.RegistroContabilAlterData;
import com.ats.contabilidade.model.pojo.enumeration.TipoRegistroArquivoContabilAlterData;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.TotalNF;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.service.FormulaService;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class AbstractDocumentoFiscalArquivoContabilAlterDataServiceTest extends TestCase {

	private Mockery mockery ;
	private ClasseTestada classeTestada ;

	/**
	 * Mock injected through setFormulaService; it is the only collaborator the base service uses
	 * in this test.
	 */
	private FormulaService<Formula> formulaService ;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {

		mockery = new Mockery() ;
		classeTestada = new ClasseTestada() ;

		formulaService = mockery.mock(FormulaService.class) ;
		classeTestada.setFormulaService(formulaService) ;

		mockery.checking(new Expectations() {
			{
				// "allowing" accepts any number of calls, including none, with any arguments, and
				// each returns 450 as currency. The asserted amount therefore shows the result
				// comes from the formula service, not from the invoice total.
				allowing(formulaService).calculaValorLancamentoContabil(with(any(DocumentoFiscal.class)), with(any(CupomFiscal.class)), with(any(Formula.class))) ;
				will(returnValue(BigDecimalUtil.currency(new BigDecimal(450)))) ;
			}
		}) ;

		super.setUp();
	}

	public void testGeraRegistro() {

		// The invoice carries only what geraRegistro reads: date, number, branch cost centre, the
		// person's ledger account and the note total.
		DocumentoFiscal pojo = new DocumentoFiscal() ;
		pojo.setDataEmissao(DateUtil.stringParaData("23/01/2015")) ;
		pojo.setNumero("10000482") ;
		pojo.setFilial(new Filial()) ;
		pojo.getFilial().setCentroCusto("1254") ;

		pojo.setPessoa(new Pessoa()) ;
		pojo.getPessoa().setContaContabil(new ContaContabil()) ;
		pojo.getPessoa().getContaContabil().setCodigoReduzido(4878) ;

		pojo.setValorNF(new ValorNF()) ;
		pojo.getValorNF().setTotalNF(new TotalNF()) ;
		pojo.getValorNF().getTotalNF().setValorTotalNota(new BigDecimal(450D)) ;

		// The debit side is a fixed account, 7458. The credit side is given only as the
		// CLIENTE_FORNECEDOR alias, which the subclass resolves to the invoice person's account,
		// 4878.
		ContabilidadeOperacao config = new ContabilidadeOperacao() ;
		config.setApelidoCredito(ApelidoContabilidade.CLIENTE_FORNECEDOR) ;
		config.setContaContabilDebito(new ContaContabil()) ;
		config.getContaContabilDebito().setCodigoReduzido(7458);
		config.setHistoricoContabil(new HistoricoContabil()) ;
		// NUMERO_NF in curinga 1 supplies the value that replaces "$N" in this history text.
		config.getHistoricoContabil().setHistorico("Referente a nota fiscal Nº $N.") ;
		config.setCuringa1(CuringaHistoricoContabil.NUMERO_NF);
		config.setFormulaLancamento(new Formula()) ;
		config.getFormulaLancamento().setFormula("DocumentoFiscal.valorNF.totalNF.valorTotalNota") ;

		RegistroContabilAlterData reg = classeTestada.geraRegistro(pojo, config) ;

		// The reduced codes 7458 and 4878 are expected zero-padded to five characters, while the
		// cost centre "1254" is expected unchanged.
		assertEquals("07458", reg.getCodigoContaDebito()) ;
		assertEquals("04878", reg.getCodigoContaCredito()) ;
		assertEquals("1254", reg.getCodigoCentroCusto()) ;
		assertEquals(BigDecimalUtil.currency(new BigDecimal(450)), reg.getValorLancamento()) ;
		// The invoice number 10000482 takes the place of "$N", and the trailing period stays.
		assertEquals("Referente a nota fiscal Nº 10000482.", reg.getDescricaoHistorico()) ;
		assertEquals("10000482", reg.getNumeroDocumento()) ;
	}

	/**
	 * Fills the abstract hooks with the least needed for geraRegistro. Hooks this test does not
	 * reach return null, and isGeraRegistroNota returns true.
	 */
	private static class ClasseTestada extends AbstractDocumentoFiscalArquivoContabilAlterDataService<DocumentoFiscal> {
		@Override
		protected Date getDataEntradaNF(DocumentoFiscal pojo) {
			return null ;
		}

		@Override
		protected ContaContabil getContaContabil(DocumentoFiscal pojo, ApelidoContabilidade curinga) {
			// Only the CLIENTE_FORNECEDOR alias maps to an account. Any other alias yields null,
			// so a config using a different credit alias would get no credit account here.
			return  (ApelidoContabilidade.CLIENTE_FORNECEDOR.equals(curinga)) ?  pojo.getPessoa().getContaContabil() : null ;
		}

		@Override
		protected Operacao getOperacao(DocumentoFiscal pojo) {
			return null ;
		}

		@Override
		protected boolean isGeraRegistroNota(ConteudoArquivoContabilAlterData conteudo) {
			return true ;
		}

		@Override
		protected Collection<DocumentoFiscal> listaNotas(ConteudoArquivoContabilAlterData conteudo) {
			return null ;
		}

		@Override
		protected TipoRegistroArquivoContabilAlterData getTipoRegistro() {
			return null ;
		}

		/**
		 * Redeclaring the protected method in a class in the test package lets the enclosing test
		 * call it directly. The body only delegates.
		 */
		@Override
		protected RegistroContabilAlterData geraRegistro(DocumentoFiscal pojo, ContabilidadeOperacao config) {
			return super.geraRegistro(pojo, config);
		}
	}
}
