/*
 * Checks that preenchePagamento builds a Pagamento with exactly one installment from a convenio
 * payment. The installment's due date comes from the convenio's closing and due days, and the
 * installment carries the full value. The Pagamento's history text is built from the document
 * number. All three cases use closing day 20 and due day 25, and they vary only the emission date
 * to show when the due date moves to the next month.
 */
package com.ats.financeiro.service.impl.test;

import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.service.PagamentoConvenioService;
import com.ats.financeiro.service.impl.PagamentoConvenioServiceImpl;
import com.ats.framework.util.DateUtil;

import junit.framework.TestCase;

public class PagamentoConvenioServiceTest extends TestCase{
	public void testPreenchePagamento(){
		PagamentoConvenioService service = new PagamentoConvenioServiceImpl();

		// Emission on 14/07 is before the closing day 20, so the installment falls due on 25/07 of
		// the same month.
		assertParcelaConvenio(service, 20, 25, "14/07/2008", "25/07/2008", "9997", 100);
		// Emission on the closing day itself still falls due in the same month.
		assertParcelaConvenio(service, 20, 25, "20/07/2008", "25/07/2008", "9998", 123);
		// Emission on 21/07, one day past closing, moves the due date to 25/08.
		assertParcelaConvenio(service, 20, 25, "21/07/2008", "25/08/2008", "9999", 321);
	}

	protected void assertParcelaConvenio(PagamentoConvenioService service, int diaFechamento, int diaVencimento, String dataEmissao, String dataVencimento, String documento, double valor){
		ConvenioFinanceiro convenio = new ConvenioFinanceiro();
		convenio.setDiaFechamento(diaFechamento);
		convenio.setDiaVencimento(diaVencimento);

		PagamentoConvenio pagamento = new PagamentoConvenio();
		pagamento.setConvenio(convenio);
		pagamento.setData(DateUtil.stringParaData(dataEmissao));
		pagamento.setValor(valor);

		// The generated Pagamento is read back through getPagamentoGerado below.
		service.preenchePagamento(pagamento, documento);

		Pagamento pagamentoGerado = pagamento.getPagamentoGerado();

		assertEquals("Número de parcelas geradas difere do esperado.", 1, pagamentoGerado.getParcelas().size());
		Parcela parcela = pagamentoGerado.getParcelas().iterator().next();
		assertEquals("Data de vencimento difere do esperado.", DateUtil.stringParaData(dataVencimento), parcela.getDataVencimento());
		assertEquals("Valor da parcela gerada difere do esperado.", valor, parcela.getValorParcela());
		// Expected text is the fixed prefix plus the document, for example "VALOR REF. CONVÊNIO
		// 9997".
		assertEquals("Histórico do pagamento difere do esperado.", "VALOR REF. CONVÊNIO "+documento,pagamentoGerado.getObservacao());
	}
}
