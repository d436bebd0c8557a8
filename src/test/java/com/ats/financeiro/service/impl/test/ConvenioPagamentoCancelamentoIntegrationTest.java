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

/**
 * Integration test that uses beans from the Spring context and needs existing convenio, filial and
 * tipo documento rows in the database.
 */
public class ConvenioPagamentoCancelamentoIntegrationTest extends BaseTestCase {

	public void testConvenioPagamentoCancelamento() {
		PagamentoConvenio pcv = criaPagamentoConvenio();

		logger.info("Gerando pagamento");
		getPagamentoConvenioService().gravaPagamento(pcv, getFilialTeste(), getTipoDocumentoTeste(), null, "TESTE");
		assertPagamentoGerado(pcv);

		logger.info("Gravando pagamento");
		// The payment is stored and reloaded so the next check sees persisted state, not just the
		// in-memory object.
		pcv = salvaEBusca(pcv);
		assertPagamentoGerado(pcv);

		logger.info("Cancelando pagamento");
		getPagamentoConvenioCancelamentoService().cancela(pcv);
		// Checked on the same instance passed in, so cancela must clear getPagamentoGerado on that
		// object.
		assertPagamentoCancelado(pcv);

		logger.info("Tudo OK");
	}

	protected void assertPagamentoGerado(PagamentoConvenio pcv) {
		assertNotNull("Pagamento não foi gerado", pcv.getPagamentoGerado());
	}

	protected void assertPagamentoCancelado(PagamentoConvenio pcv) {
		assertNull("Pagamento não foi cancelado", pcv.getPagamentoGerado());
	}

	protected PagamentoConvenio salvaEBusca(PagamentoConvenio pcv) {
		getPagamentoConvenioBO().inclui(pcv);
		assertNotNull("Falha na gravação", pcv);
		// Flushing first writes pending changes before desanexa and busca reload the record.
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
		PagamentoConvenioService<PagamentoConvenio> service =
				(PagamentoConvenioService<PagamentoConvenio>)applicationContext.getBean("pagamentoConvenioService");
		return service;
	}

	protected PagamentoConvenioCancelamentoService<PagamentoConvenio> getPagamentoConvenioCancelamentoService() {
		PagamentoConvenioCancelamentoService<PagamentoConvenio> service =
				(PagamentoConvenioCancelamentoService<PagamentoConvenio>)applicationContext.getBean("pagamentoConvenioCancelamentoService");
		return service;
	}

	protected ConvenioFinanceiroBO<ConvenioFinanceiro> getConvenioFinanceiroBO() {
		ConvenioFinanceiroBO<ConvenioFinanceiro> bo = (ConvenioFinanceiroBO<ConvenioFinanceiro>)applicationContext.getBean("convenioFinanceiroBO");
		return bo;
	}

	protected BO<PagamentoConvenio> getPagamentoConvenioBO() {
		BO<PagamentoConvenio> bo = (BO<PagamentoConvenio>)applicationContext.getBean("pagamentoConvenioBO");
		return bo;
	}

	protected DAO<PagamentoConvenio, Long> getPagamentoConvenioDAO() {
		DAO<PagamentoConvenio, Long> dao = (DAO<PagamentoConvenio, Long>)applicationContext.getBean("pagamentoConvenioDAO");
		return dao;
	}

	protected BO<Filial> getFilialBO() {
		BO<Filial> bo = (BO<Filial>)applicationContext.getBean("filialBO");
		return bo;
	}

	protected BO<TipoDocumento> getTipoDocumentoBO() {
		BO<TipoDocumento> bo = (BO<TipoDocumento>)applicationContext.getBean("tipoDocumentoBO");
		return bo;
	}

	protected ConvenioFinanceiro getConvenioFinanceiroTeste() {
		// Takes the first record. With no ConvenioFinanceiro at all, next() throws
		// NoSuchElementException.
		ConvenioFinanceiro cf = getConvenioFinanceiroBO().buscaTodos().iterator().next();
		return cf;
	}

	protected Filial getFilialTeste() {
		// Same rule: needs at least one Filial.
		Filial fil = getFilialBO().buscaTodos().iterator().next();
		return fil;
	}

	protected TipoDocumento getTipoDocumentoTeste() {
		// Same rule: needs at least one TipoDocumento.
		TipoDocumento td = getTipoDocumentoBO().buscaTodos().iterator().next();
		return td;
	}

}
