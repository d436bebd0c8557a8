/*
 * Drives card conciliation in two ways. The first test works inside the INQUILINO tenant and a
 * rollback-only transaction: it creates a STONE contract for branch 001 with a per-run number,
 * flushes it, and passes a one-line file to processaArquivo. It then checks for a single PAGAMENTO
 * conciliation with the value-difference message. The second test opens three query screens in
 * turn, fills STONE and today's date, and checks that each answers with a list and no
 * unexpected-error text.
 */
package com.ats.financeiro.service.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.facade.ConciliacaoCartaoFacade;
import com.ats.financeiro.model.bo.FilialContratoCartaoBO;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.util.impl.ApplicationContextProvider;
import com.ats.framework.test.web.WebTestBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * A conciliação de cartões lê o arquivo pelo serviço de arquivos de cartão (ats.arquivocartao.url, o
 * substituto de stubs/) e entrega cada pagamento ao conciliador do seu tipo: um pagamento de um
 * contrato da filial, sem documentos a receber, fica com a mensagem da diferença de valores.
 */
public class ConciliacaoCartaoWebTest extends WebTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void pagamentoDoArquivoVaiAoConciliador() throws Exception {
		final ApplicationContext contexto = ApplicationContextProvider.getApplicationContext();
		// bind takes the runnable and the tenant, and the result is run at once, so all bean work
		// happens under INQUILINO.
		TenantUtil.bind(new Runnable() {
			@Override
			public void run() {
				new TransactionTemplate((PlatformTransactionManager) contexto.getBean("transactionManager")).execute(
					new TransactionCallbackWithoutResult() {
						@Override
						protected void doInTransactionWithoutResult(TransactionStatus status) {
							// The transaction is marked rollback-only before any work, so the
							// contract and anything processaArquivo writes are discarded when the
							// callback ends, even when the assertions pass.
							status.setRollbackOnly();
							// nanoTime modulo 10^9 gives a contract number of at most nine digits
							// that changes between runs; for example, 5123456789012 % 1000000000 =
							// 456789012.
							String numero = String.valueOf(System.nanoTime() % 1000000000L);
							FilialContratoCartao contrato = new FilialContratoCartao();
							contrato.setFilial(((FilialBO<Filial>) contexto.getBean("filialBO")).buscaPorCodigoFilial("001"));
							contrato.setNumeroContrato(numero);
							contrato.setAdministradora(AdministradoraCartao.STONE);
							((FilialContratoCartaoBO<FilialContratoCartao>) contexto.getBean("filialContratoCartaoBO")).inclui(contrato);
							((SessionFactory) contexto.getBean("sessionFactory")).getCurrentSession().flush();
							// After the flush, queries the facade runs in this same transaction
							// can see the new contract. The file line carries the contract number
							// in its third field, which ties the payment to this branch's
							// contract.
							List<ConciliacaoCartao> conciliacoes = ((ConciliacaoCartaoFacade) contexto.getBean("conciliacaoCartaoFacade"))
								.processaArquivo("STONE;PAGAMENTO;" + numero + ";123456;D1;RO1;1;2;100.00;97.50;2026-01-15;1;1;2.50;001;1234;5678\n");
							assertEquals(1, conciliacoes.size());
							assertEquals(TipoMovimentoCartao.PAGAMENTO, conciliacoes.get(0).getTipoMovimento());
							// The message list doubles as the failure text, so a miss shows what
							// was reported.
							assertTrue(conciliacoes.get(0).getMensagens().toString(),
								conciliacoes.get(0).getMensagens().toString().contains("diferença entre os valores"));
						}
					});
			}
		}, INQUILINO).run();
	}

	/** As consultas da conciliação (ajuste, documentos a receber, arquivos processados) consultam pelo filtro digitado: a operadora e o período. */
	@Test
	public void consultasDaConciliacaoConsultamPeloFiltro() throws Exception {
		// Today's date goes in the dd/MM/yyyy form the date fields expect.
		String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		for (String acao : new String[] { "consultaAjusteConciliacaoCartao", "consultaAjusteDocReceberConciliacao", "consultaArquivoProcessadoConciliacaoCartao" }) {
			entra();
			HtmlPage tela = abre(acao);
			// Only screens that have an operator select get STONE chosen; the others are filtered
			// by date alone.
			if (tela.getElementById("consulta:operadoras") != null) {
				((HtmlSelect) tela.getElementById("consulta:operadoras")).getOptionByText("STONE").setSelected(true);
			}
			// The date goes into dataInicio where the screen has that field, and into
			// emissaoInicio otherwise.
			preencheFormulario(tela, "consulta:", (tela.getElementById("consulta:dataInicio") != null ? "dataInicio=" : "emissaoInicio=") + hoje);
			HtmlPage resposta = ((HtmlElement) tela.getElementById("consulta:consultar")).click();
			// Passing needs both the result list element and the absence of "Erro inesperado", and
			// the page text serves as the failure message.
			assertTrue(acao + ": " + resposta.asNormalizedText(), resposta.getElementById("consulta:lista") != null && !resposta.asNormalizedText().contains("Erro inesperado"));
		}
	}
}
