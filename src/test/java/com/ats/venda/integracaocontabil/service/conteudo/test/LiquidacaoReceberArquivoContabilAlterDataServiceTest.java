/*
 * Checks three record builders of the receivables settlement service: card fee expense, interest
 * plus fine, and the settled principal. setUp builds one settlement dated for posting and one
 * movement, with values 1500 moved, 2.12 interest, 1.15 fine and an 8.50 discount. It also builds
 * five accounts that each test passes in different roles. The principal test runs twice to show
 * that the credit account depends on whether the settling person is a card administrator or a
 * client.
 */
package com.ats.venda.integracaocontabil.service.conteudo.test;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.contabilidade.model.pojo.auxiliar.RegistroContabilAlterData;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.venda.integracaocontabil.service.conteudo.LiquidacaoReceberArquivoContabilAlterDataService;

import java.math.BigDecimal;

import junit.framework.TestCase;

public class LiquidacaoReceberArquivoContabilAlterDataServiceTest extends TestCase {

	private ClasseTestada classeTestada ;

	private LiquidacaoDocumento liquidacao ;
	private MovimentoDocumento movDoc ;
	/**
	 * The five accounts have distinct reduced codes, so each assertion shows which one the builder
	 * chose for debit or credit.
	 */
	private ContaContabil contaCredLiqCartao ;
	private ContaContabil contaDebTaxaCartao ;
	private ContaContabil contaDebito ;
	private ContaContabil contaCreditoJurosMulta ;
	private ContaContabil contaCredito ;

	@Override
	protected void setUp() throws Exception {

		classeTestada = new ClasseTestada() ;

		this.liquidacao = new LiquidacaoDocumento() ;
		liquidacao.setDataMovimento(DateUtil.stringParaData("23/01/2014")) ;

		this.movDoc = new MovimentoDocumento() ;

		movDoc.setDocumento(new Documento()) ;
		movDoc.getDocumento().setTipoDocumento(new TipoDocumento()) ;
		movDoc.getDocumento().getTipoDocumento().setTipoDocto("AV") ;
		// Making the document's person a card administrator is what sends the first principal
		// record's credit to contaCredLiqCartao.
		movDoc.getDocumento().setPessoa(new AdmCartaoFinanceira()) ;
		movDoc.getDocumento().setValorDescontoDocto(8.50D) ;
		movDoc.getDocumento().setCodigoDocumento("123456") ;
		movDoc.getDocumento().setFilial(new Filial()) ;
		movDoc.getDocumento().getFilial().setCentroCusto("258") ;

		movDoc.setValorMovimento(1500D) ;
		movDoc.setValorJuros(2.12D) ;
		movDoc.setValorMulta(1.15D) ;

		contaDebTaxaCartao = new ContaContabil() ;
		contaDebTaxaCartao.setCodigoReduzido(654) ;

		this.contaCredLiqCartao = new ContaContabil() ;
		contaCredLiqCartao.setCodigoReduzido(684) ;

		this.contaDebito = new ContaContabil() ;
		contaDebito.setCodigoReduzido(28765) ;

		this.contaCreditoJurosMulta = new ContaContabil() ;
		contaCreditoJurosMulta.setCodigoReduzido(5789) ;

		this.contaCredito = new ContaContabil() ;
		contaCredito.setCodigoReduzido(657) ;

		super.setUp() ;
	}

	/**
	 * The card fee record debits the fee account and credits the card settlement account.
	 */
	public void testGeraRegistroDespesaCartao() {

		RegistroContabilAlterData reg = classeTestada.geraRegistroDespesaCartao(liquidacao, movDoc, contaDebTaxaCartao, contaCredLiqCartao) ;

		assertEquals("00654", reg.getCodigoContaDebito()) ;
		assertEquals("00684", reg.getCodigoContaCredito()) ;
		// The fee amount equals the document's 8.50 discount value.
		assertEquals(BigDecimalUtil.currency(new BigDecimal(8.50)), reg.getValorLancamento()) ;
		assertEquals("258", reg.getCodigoCentroCusto()) ;
		assertEquals("123456", reg.getNumeroDocumento()) ;
		assertEquals(DateUtil.stringParaData("23/01/2014"), reg.getDataLancamento()) ;
	}

	public void testGeraRegistroJurosMulta() {

		// For receivables the ordinary debit account stays on the debit side, and the
		// interest/fine account is the credit.
		RegistroContabilAlterData reg = classeTestada.geraRegistroJurosMulta(liquidacao, movDoc, contaDebito, contaCreditoJurosMulta) ;

		assertEquals("28765", reg.getCodigoContaDebito()) ;
		assertEquals("05789", reg.getCodigoContaCredito()) ;
		// 3.27 is the 2.12 interest plus the 1.15 fine.
		assertEquals(BigDecimalUtil.currency(new BigDecimal(3.27)), reg.getValorLancamento()) ;
		assertEquals("258", reg.getCodigoCentroCusto()) ;
		assertEquals("123456", reg.getNumeroDocumento()) ;
		assertEquals(DateUtil.stringParaData("23/01/2014"), reg.getDataLancamento()) ;
	}

	/**
	 * The same movement is posted twice and only the person differs, which isolates how the
	 * builder chooses the credit account.
	 */
	public void testGeraRegistroLiquidacao() {

		RegistroContabilAlterData reg = classeTestada.geraRegistroLiquidacao(liquidacao, movDoc, contaDebito, contaCredito, contaCredLiqCartao, movDoc.getDocumento().getPessoa()) ;

		assertEquals("28765", reg.getCodigoContaDebito()) ;
		assertEquals("00684", reg.getCodigoContaCredito()) ;
		// 1496.73 is the 1500 movement minus the 3.27 of interest and fine. Both calls expect the
		// same value, so the amount does not depend on the person.
		assertEquals(BigDecimalUtil.currency(new BigDecimal(1496.73)), reg.getValorLancamento()) ;
		assertEquals("258", reg.getCodigoCentroCusto()) ;
		assertEquals("123456", reg.getNumeroDocumento()) ;
		assertEquals(DateUtil.stringParaData("23/01/2014"), reg.getDataLancamento()) ;

		// With a plain client instead of a card administrator, the credit goes to the ordinary
		// account, 657, rather than the card settlement account, 684.
		reg = classeTestada.geraRegistroLiquidacao(liquidacao, movDoc, contaDebito, contaCredito, contaCredLiqCartao, new Cliente()) ;

		assertEquals("28765", reg.getCodigoContaDebito()) ;
		assertEquals("00657", reg.getCodigoContaCredito()) ;
		assertEquals(BigDecimalUtil.currency(new BigDecimal(1496.73)), reg.getValorLancamento()) ;
		assertEquals("258", reg.getCodigoCentroCusto()) ;
		assertEquals("123456", reg.getNumeroDocumento()) ;
		assertEquals(DateUtil.stringParaData("23/01/2014"), reg.getDataLancamento()) ;
	}

	/**
	 * Redeclares the three protected builders in the test package so the tests can call them. Each
	 * body only delegates.
	 */
	private static class ClasseTestada extends LiquidacaoReceberArquivoContabilAlterDataService {
		@Override
		protected RegistroContabilAlterData geraRegistroDespesaCartao(
				LiquidacaoDocumento liquidacao, MovimentoDocumento movDoc, ContaContabil contaDebTaxaCartao, ContaContabil contaCredLiqCartao) {
			return super.geraRegistroDespesaCartao(liquidacao, movDoc, contaDebTaxaCartao, contaCredLiqCartao);
		}

		@Override
		protected RegistroContabilAlterData geraRegistroJurosMulta(
				LiquidacaoDocumento liquidacao, MovimentoDocumento movDoc, ContaContabil contaDebito, ContaContabil contaCreditoJurosMulta) {
			return super.geraRegistroJurosMulta(liquidacao, movDoc, contaDebito, contaCreditoJurosMulta);
		}

		@Override
		protected RegistroContabilAlterData geraRegistroLiquidacao(
				LiquidacaoDocumento liquidacao, MovimentoDocumento movDoc, ContaContabil contaDebito, ContaContabil contaCredito, ContaContabil contaCredLiqCartao, Pessoa pessoa) {
			return super.geraRegistroLiquidacao(liquidacao, movDoc, contaDebito, contaCredito, contaCredLiqCartao, pessoa);
		}

	}
}
