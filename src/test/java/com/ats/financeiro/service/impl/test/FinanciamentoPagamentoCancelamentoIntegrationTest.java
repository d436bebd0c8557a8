/*
 * Integration test that bills a card financing, saves and reloads it, cancels the billing and then
 * deletes it, checking at each stage that the generated cash entry, receivable and bank movements
 * are present or cleared. criaFinanciamentoTeste saves the card administrator and plan first, and
 * only then is the financing billed. The getBO-style helpers fetch beans by name from
 * applicationContext. The get...Teste helpers take reference rows already in the database, so the
 * test needs a populated schema.
 */
package com.ats.financeiro.service.impl.test;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.bo.test.util.FinanciamentoTestUtil;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.service.FinanciamentoCancelamentoService;
import com.ats.financeiro.service.PagamentoFinanciamentoService;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.NullUtil;

import java.util.Iterator;

/**
 * Testa alguns aspectos de integração entre faturamento/cancelamento-faturamento
 * financiamentos e outros pojos gerados.
 *
 */
public class FinanciamentoPagamentoCancelamentoIntegrationTest extends BaseTestCase {

	public void testFinanciamentoPagamentoCancelamento() {
		this.logger.info("Criando o financiamento");
		Financiamento fin = this.criaFinanciamentoTeste();
		
		this.logger.info("Faturando o financiamento");
		// Billing runs before the first inclui, so the financing is saved with its generated
		// records already attached; the check at the end of this block runs on the in-memory
		// object before any reload.
		this.getPagamentoFinanciamentoService().fatura(fin, this.getFilialTeste(), this.getSubCaixaTeste(), this.getTipoDocumentoTeste(), null, this.getTipoLancamentoBancoTeste(), "TESTE", "TESTE", false);
		
		this.logger.info("Salvamento do financiamento");
		this.getFinanciamentoBO().inclui(fin);
		this.logger.info(new StringBuilder("Financiamento gravado=").append(fin).toString());
		assertNotNull("Financiamento não foi gravado.", fin.getId());
		this.assertIntegracaoFinanciamento("Antes de recarregar", fin);
		
		this.logger.info("Carregamento do financiamento");
		// Flushing before desanexa and busca means the second integration check runs on a freshly
		// loaded instance after pending writes are pushed, not on the object billing filled in.
		this.getFinanciamentoDAO().flush();
		this.getFinanciamentoBO().desanexa(fin);
		fin = this.getFinanciamentoBO().busca(fin);
		assertNotNull("Financiamento não foi retornado do banco.", fin);
		this.assertIntegracaoFinanciamento("Após recarregar", fin);
		
		this.logger.info("Cancelamento do financiamento");
		// After cancela, the caixa, pagamento and movement links are expected to be empty; that is
		// only verified after altera and a reload below.
		this.getFinanciamentoCancelamentoService().cancela(fin);
		
		this.logger.info("Verificando funcionamento do salvamento do financiamento após o cancelamento do seu faturamento");
		this.getFinanciamentoBO().altera(fin);
		this.getFinanciamentoBO().desanexa(fin);
		fin = this.getFinanciamentoBO().busca(fin);
		assertNotNull("Financiamento não foi retornado do banco após cancelamento.", fin);
		this.assertCancelamentoFinanciamento("Após cancelamento do financiamento", fin);

		this.logger.info("Exclusão do financiamento");
		this.getFinanciamentoBO().exclui(fin);

		// fin still carries the id it had before exclui, so busca looks the same record up again
		// and must now find nothing.
		fin = this.getFinanciamentoBO().busca(fin);
		assertNull("Financiamento não foi excluído corretamente do banco.", fin);
	}
	
	/**
	 * All three generated links must exist; descricao prefixes each message so a failure shows
	 * which stage broke, and String.valueOf turns a null descricao into "null" instead of
	 * throwing.
	 */
	protected void assertIntegracaoFinanciamento(String descricao, Financiamento finan) {
		assertNotNull(new StringBuilder(String.valueOf(descricao)).append(": Caixa do financiamento não foi gerado.").toString(), finan.getCaixaGerado());
		assertNotNull(new StringBuilder(String.valueOf(descricao)).append(": Receber do financiamento não foi gerado.").toString(), finan.getPagamentoGerado());
		assertFalse(new StringBuilder(String.valueOf(descricao)).append(": Movimentos bancários do financiamento não foram gerados.").toString(), NullUtil.isEmpty(finan.getMovimentosBancariosGerados()));
	}

	/**
	 * Mirror of assertIntegracaoFinanciamento: caixa and pagamento must be null and the movement
	 * collection empty for the cancellation to count.
	 */
	protected void assertCancelamentoFinanciamento(String descricao, Financiamento finan) {
		assertNull(new StringBuilder(String.valueOf(descricao)).append(": Caixa do financiamento não foi cancelado.").toString(), finan.getCaixaGerado());
		assertNull(new StringBuilder(String.valueOf(descricao)).append(": Receber do financiamento não foi cancelado.").toString(), finan.getPagamentoGerado());
		assertTrue(new StringBuilder(String.valueOf(descricao)).append(": Movimentos bancários do financiamento não foram cancelados.").toString(), NullUtil.isEmpty(finan.getMovimentosBancariosGerados()));
	}
	
	/**
	 * The plan's card administrator gets a debit and a credit cash account and is saved before the
	 * plan, because the plan refers to it; the financing itself is returned unsaved so billing can
	 * fill it before its first inclui.
	 */
	protected Financiamento criaFinanciamentoTeste() {
		Financiamento fin = FinanciamentoTestUtil.criaFinanciamentoTeste(
				TipoCartaoFinanceira.CARTAO, 1000., 0., 0, 3, 
				7., 0., 0., false, 5., .3, 1.1);
		
		AdmCartaoFinanceira admCartaoFinanceira = fin.getPlano().getAdmCartaoFinanceira();
		admCartaoFinanceira.setContaCaixaDespesa(this.getContaCaixaDespesa());
		admCartaoFinanceira.setContaCaixaReceita(this.getContaCaixaReceita());
		this.getAdmCartaoFinanceiraBO().inclui(admCartaoFinanceira);
		
		fin.getPlano().setAdmCartaoFinanceira(admCartaoFinanceira);
		fin.getPlano().setNumeroConta(this.getContaBancariaTeste());
		this.getPlanoFinanceiraBO().inclui(fin.getPlano());

		return fin;
	}

	/**
	 * Beans are looked up by name and cast unchecked; a wrong name fails at getBean, while the
	 * generic parameter is not checked at runtime.
	 */
	protected PagamentoFinanciamentoService<Financiamento> getPagamentoFinanciamentoService() {
		@SuppressWarnings("unchecked")
		PagamentoFinanciamentoService<Financiamento> service = (PagamentoFinanciamentoService<Financiamento>) this.applicationContext.getBean("pagamentoFinanciamentoService");
		return service;
	}

	protected FinanciamentoCancelamentoService<Financiamento> getFinanciamentoCancelamentoService() {
		@SuppressWarnings("unchecked")
		FinanciamentoCancelamentoService<Financiamento> service = (FinanciamentoCancelamentoService<Financiamento>) this.applicationContext.getBean("financiamentoCancelamentoService");
		return service;
	}

	@SuppressWarnings("unchecked")
	protected BO<Financiamento> getFinanciamentoBO() {
		return (BO<Financiamento>) this.applicationContext.getBean("financiamentoBO");
	}

	@SuppressWarnings("unchecked")
	protected DAO<Financiamento, java.lang.Long> getFinanciamentoDAO() {
		return (DAO<Financiamento, java.lang.Long>) this.applicationContext.getBean("financiamentoDAO");
	}

	@SuppressWarnings("unchecked")
	protected BO<AdmCartaoFinanceira> getAdmCartaoFinanceiraBO() {
		return (BO<AdmCartaoFinanceira>) this.applicationContext.getBean("admCartaoFinanceiraBO");
	}

	@SuppressWarnings("unchecked")
	protected BO<PlanoFinanceira> getPlanoFinanceiraBO() {
		return (BO<PlanoFinanceira>) this.applicationContext.getBean("planoFinanceiraBO");
	}

	@SuppressWarnings("unchecked")
	protected BO<ContaCaixa> getContaCaixaBO() {
		return (BO<ContaCaixa>) this.applicationContext.getBean("contaCaixaBO");
	}

	@SuppressWarnings("unchecked")
	protected BO<Filial> getFilialBO() {
		return (BO<Filial>) this.applicationContext.getBean("filialBO");
	}

	@SuppressWarnings("unchecked")
	protected BO<SubCaixa> getSubCaixaBO() {
		return (BO<SubCaixa>) this.applicationContext.getBean("subCaixaBO");
	}

	@SuppressWarnings("unchecked")
	protected BO<TipoDocumento> getTipoDocumentoBO() {
		return (BO<TipoDocumento>) this.applicationContext.getBean("tipoDocumentoBO");
	}

	@SuppressWarnings("unchecked")
	protected BO<TipoLancamentoBanco> getTipoLancamentoBancoBO() {
		return (BO<TipoLancamentoBanco>) this.applicationContext.getBean("tipoLancamentoBancoBO");
	}

	@SuppressWarnings("unchecked")
	protected BO<ContaBancaria> getContaBancariaBO() {
		return (BO<ContaBancaria>) this.applicationContext.getBean("contaBancariaBO");
	}

	
	/**
	 * Returns the first cash account whose debitoCredito is "D"; comparing from the literal keeps
	 * a null flag from throwing. fail ends the test when none match, and the return only satisfies
	 * the method signature.
	 */
	protected ContaCaixa getContaCaixaDespesa() {
		for (Iterator<ContaCaixa> itContaCaixa = this.getContaCaixaBO().buscaTodos().iterator(); itContaCaixa.hasNext(); ) {
			ContaCaixa cc = itContaCaixa.next();
			if ("D".equals(cc.getDebitoCredito()))
				return cc;
		}
		
		this.fail("Não foi encontrada nenhuma conta caixa adequada.");
		return null;
	}
	/**
	 * Same scan as getContaCaixaDespesa, but for the first account flagged "C".
	 */
	protected ContaCaixa getContaCaixaReceita() {
		for (Iterator<ContaCaixa> itContaCaixa = this.getContaCaixaBO().buscaTodos().iterator(); itContaCaixa.hasNext(); ) {
			ContaCaixa cc = itContaCaixa.next();
			if ("C".equals(cc.getDebitoCredito()))
				return cc;
		}
		
		this.fail("Não foi encontrada nenhuma conta caixa adequada.");
		return null;
	}
	
	/**
	 * Takes whatever row buscaTodos yields first, so the outcome depends on that order and on the
	 * table having at least one row.
	 */
	protected ContaBancaria getContaBancariaTeste() {
		return this.getContaBancariaBO().buscaTodos().iterator().next();
	}
	
	protected Filial getFilialTeste() {
		return this.getFilialBO().buscaTodos().iterator().next();
	}
	
	protected SubCaixa getSubCaixaTeste() {
		return this.getSubCaixaBO().buscaTodos().iterator().next();
	}
	
	protected TipoDocumento getTipoDocumentoTeste() {
		return this.getTipoDocumentoBO().buscaTodos().iterator().next();
	}

	protected TipoLancamentoBanco getTipoLancamentoBancoTeste() {
		return this.getTipoLancamentoBancoBO().buscaTodos().iterator().next();
	}
	
}
