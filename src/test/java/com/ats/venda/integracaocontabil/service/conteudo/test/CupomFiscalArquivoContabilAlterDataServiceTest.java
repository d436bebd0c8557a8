/*
 * Checks how the sales-receipt service builds an AlterData record from a receipt and an accounting
 * configuration. A subclass only re-exposes the protected geraRegistro, and a jMock formula
 * service returns a fixed amount, as in the invoice test. One test covers a full record, and the
 * other covers how history placeholders are filled when a wildcard slot is left empty.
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
import com.ats.contabilidade.model.pojo.auxiliar.RegistroContabilAlterData;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.service.FormulaService;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.venda.integracaocontabil.service.conteudo.CupomFiscalArquivoContabilAlterDataService;

import java.math.BigDecimal;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class CupomFiscalArquivoContabilAlterDataServiceTest extends TestCase {

	private Mockery mockery ;
	private ClasseTestada classeTestada ;

	private FormulaService<Formula> formulaService ;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {

		mockery = new Mockery() ;
		classeTestada = new ClasseTestada() ;

		formulaService = mockery.mock(FormulaService.class) ;
		classeTestada.setFormulaService(formulaService) ;

		// Any call with any arguments returns 450, so the amount assertion does not depend on the
		// formula text "CupomFiscal.totalPedido".
		mockery.checking(new Expectations() {
			{
				allowing(formulaService).calculaValorLancamentoContabil(with(any(DocumentoFiscal.class)), with(any(CupomFiscal.class)), with(any(Formula.class))) ;
				will(returnValue(BigDecimalUtil.currency(new BigDecimal(450)))) ;
			}
		}) ;

		super.setUp();
	}

	public void testGeraRegistro() {

		// The receipt's order code 10000482 serves as both the document number and the
		// NUMERO_CUPOM wildcard value.
		CupomFiscal cupom = new CupomFiscal() ;
		cupom.setDataPedido(DateUtil.stringParaData("23/01/2015")) ;
		cupom.setCodigoPedido(10000482) ;
		cupom.setFilial(new Filial()) ;
		cupom.getFilial().setCentroCusto("1254") ;

		cupom.setPessoa(new Pessoa()) ;
		cupom.getPessoa().setContaContabil(new ContaContabil()) ;
		cupom.getPessoa().getContaContabil().setCodigoReduzido(4878) ;

		// The total is set to 450 to match the mocked formula result, but the formula service
		// alone decides the asserted amount.
		cupom.setTotalPedido(450D) ;

		ContabilidadeOperacao config = new ContabilidadeOperacao() ;
		config.setApelidoCredito(ApelidoContabilidade.CLIENTE_FORNECEDOR) ;
		config.setContaContabilDebito(new ContaContabil()) ;
		config.getContaContabilDebito().setCodigoReduzido(7458);
		config.setHistoricoContabil(new HistoricoContabil()) ;
		config.getHistoricoContabil().setHistorico("Referente a cupom fiscal Nº $N.") ;
		config.setCuringa1(CuringaHistoricoContabil.NUMERO_CUPOM);
		config.setFormulaLancamento(new Formula()) ;
		config.getFormulaLancamento().setFormula("CupomFiscal.totalPedido") ;

		// The expectations mirror the invoice test: five-digit padded accounts, the cost centre as
		// given, 450 as currency, and the order code in the history and document number.
		RegistroContabilAlterData reg = classeTestada.geraRegistro(cupom, config) ;

		assertEquals("07458", reg.getCodigoContaDebito()) ;
		assertEquals("04878", reg.getCodigoContaCredito()) ;
		assertEquals("1254", reg.getCodigoCentroCusto()) ;
		assertEquals(BigDecimalUtil.currency(new BigDecimal(450)), reg.getValorLancamento()) ;
		assertEquals("Referente a cupom fiscal Nº 10000482.", reg.getDescricaoHistorico()) ;
		assertEquals("10000482", reg.getNumeroDocumento()) ;
	}

	/**
	 * Placeholders in the history are filled in order from wildcard slots 1 to 4. Here slots 1, 3
	 * and 4 hold NUMERO_CUPOM and slot 2 is unset.
	 */
	public void testCuringaVazioEntreCuringasMantemOSeu() {

		CupomFiscal cupom = new CupomFiscal() ;
		cupom.setDataPedido(DateUtil.stringParaData("23/01/2015")) ;
		cupom.setCodigoPedido(10000482) ;
		cupom.setFilial(new Filial()) ;

		// The config has no debit account, credit alias or formula text. Generating the history
		// must still succeed without them, and the formula mock still supplies the amount.
		ContabilidadeOperacao config = new ContabilidadeOperacao() ;
		config.setHistoricoContabil(new HistoricoContabil()) ;
		config.getHistoricoContabil().setHistorico("Cupom $N obs $OBS doc $DOC") ;
		config.setCuringa1(CuringaHistoricoContabil.NUMERO_CUPOM);
		config.setCuringa3(CuringaHistoricoContabil.NUMERO_CUPOM);
		config.setCuringa4(CuringaHistoricoContabil.NUMERO_CUPOM);
		config.setFormulaLancamento(new Formula()) ;

		// curinga 2 is empty, so "$OBS" stays; curinga 4 has no placeholder left to take.
		assertEquals("Cupom 10000482 obs $OBS doc 10000482", classeTestada.geraRegistro(cupom, config).getDescricaoHistorico()) ;
	}

	/**
	 * Redeclares the protected geraRegistro in the test package so the tests can call it. The body
	 * only delegates.
	 */
	private static class ClasseTestada extends CupomFiscalArquivoContabilAlterDataService {
		@Override
		protected RegistroContabilAlterData geraRegistro(CupomFiscal cupom, ContabilidadeOperacao config) {
			return super.geraRegistro(cupom, config);
		}
	}
}
