/*
 * Checks two record builders of the payables settlement service: one for interest plus fine, and
 * one for the settled principal. setUp builds a single settlement and movement, with values 1500
 * moved, 2.12 interest, 1.15 fine and an 8.50 document discount, plus three reduced-code accounts
 * shared by both tests. Each test asserts account codes, amount, cost centre, document code and
 * the posting date taken from the settlement.
 */
package com.ats.venda.integracaocontabil.service.conteudo.test;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.contabilidade.model.pojo.auxiliar.RegistroContabilAlterData;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.venda.integracaocontabil.service.conteudo.LiquidacaoPagarArquivoContabilAlterDataService;

import java.math.BigDecimal;

import junit.framework.TestCase;

public class LiquidacaoPagarArquivoContabilAlterDataServiceTest extends TestCase {

	private ClasseTestada classeTestada ;

	/**
	 * Rebuilt before each test; its movement date is the posting date both records are expected to
	 * carry.
	 */
	private LiquidacaoDocumento liquidacao ;
	private MovimentoDocumento movDoc ;
	private ContaContabil contaDebito ;
	private ContaContabil contaCredito ;
	private ContaContabil contaDebitoJurosMulta ;

	@Override
	protected void setUp() throws Exception {

		classeTestada = new ClasseTestada() ;

		this.liquidacao = new LiquidacaoDocumento() ;
		liquidacao.setDataMovimento(DateUtil.stringParaData("23/01/2014")) ;

		this.movDoc = new MovimentoDocumento() ;

		movDoc.setDocumento(new Documento()) ;
		movDoc.getDocumento().setTipoDocumento(new TipoDocumento()) ;
		movDoc.getDocumento().getTipoDocumento().setTipoDocto("AV") ;
		// The document's person is a card administrator, the same shape the receivables test uses
		// for its card branch.
		movDoc.getDocumento().setPessoa(new AdmCartaoFinanceira()) ;
		movDoc.getDocumento().setValorDescontoDocto(8.50D) ;
		movDoc.getDocumento().setCodigoDocumento("123456") ;
		movDoc.getDocumento().setFilial(new Filial()) ;
		movDoc.getDocumento().getFilial().setCentroCusto("258") ;

		movDoc.setValorMovimento(1500D) ;
		movDoc.setValorJuros(2.12D) ;
		movDoc.setValorMulta(1.15D) ;

		contaDebito = new ContaContabil() ;
		contaDebito.setCodigoReduzido(28765) ;

		this.contaCredito = new ContaContabil() ;
		contaCredito.setCodigoReduzido(657) ;

		this.contaDebitoJurosMulta = new ContaContabil() ;
		contaDebitoJurosMulta.setCodigoReduzido(5789) ;

		super.setUp() ;
	}

	/**
	 * Passes the interest/fine debit account and the ordinary credit account. The interest/fine
	 * builder posts against these two, not against contaDebito.
	 */
	public void testGeraRegistroJurosMulta() {

		RegistroContabilAlterData reg = classeTestada.geraRegistroJurosMulta(liquidacao, movDoc, contaDebitoJurosMulta, contaCredito) ;

		assertEquals("05789", reg.getCodigoContaDebito()) ;
		assertEquals("00657", reg.getCodigoContaCredito()) ;
		// 3.27 is the 2.12 interest plus the 1.15 fine. The discount does not enter this record.
		assertEquals(BigDecimalUtil.currency(new BigDecimal(3.27)), reg.getValorLancamento()) ;
		assertEquals("258", reg.getCodigoCentroCusto()) ;
		assertEquals("123456", reg.getNumeroDocumento()) ;
		assertEquals(DateUtil.stringParaData("23/01/2014"), reg.getDataLancamento()) ;
	}

	public void testGeraRegistroLiquidacao() {

		RegistroContabilAlterData reg = classeTestada.geraRegistroLiquidacao(liquidacao, movDoc, contaDebito, contaCredito) ;

		assertEquals("28765", reg.getCodigoContaDebito()) ;
		assertEquals("00657", reg.getCodigoContaCredito()) ;
		// 1496.73 is the 1500 movement minus the 3.27 of interest and fine. The 8.50 discount is
		// not subtracted.
		assertEquals(BigDecimalUtil.currency(new BigDecimal(1496.73)), reg.getValorLancamento()) ;
		assertEquals("258", reg.getCodigoCentroCusto()) ;
		assertEquals("123456", reg.getNumeroDocumento()) ;
		assertEquals(DateUtil.stringParaData("23/01/2014"), reg.getDataLancamento()) ;
	}

	/**
	 * Redeclares both protected builders in the test package so the tests can call them. Each body
	 * only delegates.
	 */
	private static class ClasseTestada extends LiquidacaoPagarArquivoContabilAlterDataService {
		@Override
		protected RegistroContabilAlterData geraRegistroJurosMulta(
				LiquidacaoDocumento liquidacao, MovimentoDocumento movDoc, ContaContabil contaDebitoJurosMulta, ContaContabil contaCredito) {
			return super.geraRegistroJurosMulta(liquidacao, movDoc, contaDebitoJurosMulta, contaCredito);
		}

		@Override
		protected RegistroContabilAlterData geraRegistroLiquidacao(
				LiquidacaoDocumento liquidacao, MovimentoDocumento movDoc, ContaContabil contaDebito, ContaContabil contaCredito) {
			return super.geraRegistroLiquidacao(liquidacao, movDoc, contaDebito, contaCredito);
		}
	}
}
