/*
 * Integration test of cancelling a convention payment, with beans looked up by name from
 * applicationContext. It builds a PagamentoConvenio linked to the first stored convention and
 * generates its payment through the service. It then saves it, flushes, detaches and reloads it to
 * check that the generated payment survives persistence, and finally cancels it and checks that
 * the link is cleared. The fixtures are the first convention, branch and document type returned by
 * buscaTodos, so each table needs at least one row.
 */
package com.ats.financeiro.service.impl.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.bo.ConvenioFinanceiroBO;
import com.ats.financeiro.model.bo.test.util.PagamentoConvenioTestUtil;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.service.PagamentoConvenioCancelamentoService;
import com.ats.financeiro.service.PagamentoConvenioService;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.test.BaseTestCase;

public class ConvenioPagamentoCancelamentoIntegrationTest extends BaseTestCase {

	/**
	 * Order matters: the payment is generated before saving so the stored record carries it, and
	 * the check after reload confirms the link was persisted.
	 */
	public void testConvenioPagamentoCancelamento() {
		PagamentoConvenio pcv = criaPagamentoConvenio();

		logger.info("Gerando pagamento");
		getPagamentoConvenioService().gravaPagamento(pcv, getFilialTeste(), getTipoDocumentoTeste(), null, "TESTE");
		assertPagamentoGerado(pcv);

		logger.info("Gravando pagamento");
		pcv = salvaEBusca(pcv);
		assertPagamentoGerado(pcv);

		logger.info("Cancelando pagamento");
		getPagamentoConvenioCancelamentoService().cancela(pcv);
		// The assertion reads the same instance given to cancela, so the test passes only if
		// cancela clears the generated payment on that object itself.
		assertPagamentoCancelado(pcv);

		logger.info("Tudo OK");
	}

	protected void assertPagamentoGerado(PagamentoConvenio pcv) {
		assertNotNull("Pagamento não foi gerado", pcv.getPagamentoGerado());
	}

	protected void assertPagamentoCancelado(PagamentoConvenio pcv) {
		assertNull("Pagamento não foi cancelado", pcv.getPagamentoGerado());
	}

	/**
	 * flush pushes pending writes to the database before desanexa, so the following busca reads
	 * the stored state; the reloaded instance is returned and used from then on.
	 */
	protected PagamentoConvenio salvaEBusca(PagamentoConvenio pcv) {
		getPagamentoConvenioBO().inclui(pcv);
		assertNotNull("Falha na gravação", pcv);
		getPagamentoConvenioDAO().flush();
		getPagamentoConvenioBO().desanexa(pcv);
		pcv = getPagamentoConvenioBO().busca(pcv);
		assertNotNull("Falha na busca", pcv);
		return pcv;
	}

	protected PagamentoConvenio criaPagamentoConvenio() {
		PagamentoConvenio pcv = PagamentoConvenioTestUtil.criaPagamentoConvenio();
		pcv.setConvenio(getConvenioFinanceiroTeste());
		return pcv;
	}

	protected PagamentoConvenioService<PagamentoConvenio> getPagamentoConvenioService() {
		// Unchecked casts on bean lookups: a bean of the wrong generic type only fails later, when
		// it is used.
		return (PagamentoConvenioService<PagamentoConvenio>)applicationContext.getBean("pagamentoConvenioService");
	}

	protected PagamentoConvenioCancelamentoService<PagamentoConvenio> getPagamentoConvenioCancelamentoService() {
		return (PagamentoConvenioCancelamentoService<PagamentoConvenio>)applicationContext.getBean("pagamentoConvenioCancelamentoService");
	}

	protected ConvenioFinanceiroBO<ConvenioFinanceiro> getConvenioFinanceiroBO() {
		return (ConvenioFinanceiroBO<ConvenioFinanceiro>)applicationContext.getBean("convenioFinanceiroBO");
	}

	protected BO<PagamentoConvenio> getPagamentoConvenioBO() {
		return (BO<PagamentoConvenio>)applicationContext.getBean("pagamentoConvenioBO");
	}

	protected DAO<PagamentoConvenio, Long> getPagamentoConvenioDAO() {
		return (DAO<PagamentoConvenio, Long>)applicationContext.getBean("pagamentoConvenioDAO");
	}

	protected BO<Filial> getFilialBO() {
		return (BO<Filial>)applicationContext.getBean("filialBO");
	}

	protected BO<TipoDocumento> getTipoDocumentoBO() {
		return (BO<TipoDocumento>)applicationContext.getBean("tipoDocumentoBO");
	}

	/**
	 * Takes the first element of buscaTodos; iterator().next() throws NoSuchElementException when
	 * the table is empty.
	 */
	protected ConvenioFinanceiro getConvenioFinanceiroTeste() {
		return getConvenioFinanceiroBO().buscaTodos().iterator().next();
	}

	protected Filial getFilialTeste() {
		return getFilialBO().buscaTodos().iterator().next();
	}

	protected TipoDocumento getTipoDocumentoTeste() {
		return getTipoDocumentoBO().buscaTodos().iterator().next();
	}

}
