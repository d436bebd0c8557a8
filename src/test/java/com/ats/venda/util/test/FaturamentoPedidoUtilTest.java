/*
 * Unit tests, under JUnit 3's TestCase, for the static cheque helpers in FaturamentoPedidoUtil and
 * its payment-type mapping. A private builder makes a ChequeRecebido, which each test attaches to
 * a PagamentoPedidoCheque before calling the helper under test. The tests check that data moves
 * both ways: from the linked cheque into a payment with nothing typed, and from the payment into
 * the cheque. The last test maps cheque and deposit payments to their types and checks the
 * deposit's display text.
 */
package com.ats.venda.util.test;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.enumeration.TipoFormaPagamento;
import com.ats.venda.util.FaturamentoPedidoUtil;

import java.math.BigDecimal;

import junit.framework.TestCase;

/**
 * Regras do faturamento do pagamento em cheque: os dados digitados no pagamento nunca são
 * sobrescritos pelo cheque ligado, e o cheque gerado recebe os dados do pagamento.
 */
public class FaturamentoPedidoUtilTest extends TestCase {

	/**
	 * Sets only bank, number and amount on the cheque. The cheque's amount is a Double, while the
	 * payment's amount is a BigDecimal.
	 */
	private ChequeRecebido cheque(String banco, Integer numero, Double valor) {
		ChequeRecebido cheque = new ChequeRecebido();
		cheque.setBanco(banco);
		cheque.setNumeroCheque(numero);
		cheque.setValorCheque(valor);
		return cheque;
	}

	public void testCompletaSomenteSemDadosDigitados() {
		PagamentoPedidoCheque vazio = new PagamentoPedidoCheque();
		vazio.setCheque(cheque("001", 123, 25.5));
		FaturamentoPedidoUtil.Cheque.completaSeNecessario(vazio);
		assertEquals("001", vazio.getBanco());
		assertEquals(Integer.valueOf(123), vazio.getNumeroCheque());
		// The Double 25.5 must come back as a BigDecimal with scale 2. BigDecimal.equals compares
		// scale, so "25.5" would not match here.
		assertEquals(new BigDecimal("25.50"), vazio.getValorCheque());

		PagamentoPedidoCheque digitado = new PagamentoPedidoCheque();
		// Setting only the sacado is enough to count as typed data. Because of that, bank and
		// number stay null below.
		digitado.setSacado("Fulano");
		digitado.setCheque(cheque("237", 456, 50.0));
		FaturamentoPedidoUtil.Cheque.completaSeNecessario(digitado);
		assertNull(digitado.getBanco());
		assertNull(digitado.getNumeroCheque());
	}

	public void testPreencheChequeComOPagamento() {
		PagamentoPedidoCheque pag = new PagamentoPedidoCheque();
		pag.setBanco("341");
		pag.setNumeroCheque(789);
		pag.setValorCheque(new BigDecimal("99.999"));
		pag.setCheque(new ChequeRecebido());
		FaturamentoPedidoUtil.Cheque.preencheCheque(pag);
		assertEquals("341", pag.getCheque().getBanco());
		assertEquals(Integer.valueOf(789), pag.getCheque().getNumeroCheque());
		// The test expects 99.999 to arrive as 100.0. The copy therefore rounds the amount;
		// truncating would give 99.99.
		assertEquals(Double.valueOf(100.0), pag.getCheque().getValorCheque());
	}

	public void testTipoFormaPagamento() {
		assertEquals(TipoFormaPagamento.CHEQUE, FaturamentoPedidoUtil.tipoFormaPagamento(new PagamentoPedidoCheque()));
		assertEquals(TipoFormaPagamento.DEPOSITO, FaturamentoPedidoUtil.tipoFormaPagamento(new PagamentoPedidoDeposito()));
		assertEquals("Dep\u00f3sito", FaturamentoPedidoUtil.descricaoForma(new PagamentoPedidoDeposito()));
	}
}
