/*
 * Integration test for the card and financial-administrator business object. It takes the BO from
 * the application context and builds an empty AdmCartaoFinanceira. For insertion it adds the
 * intermediary type, the card type and one revenue and one expense cash account on top of the base
 * preparation. The extra test validates and inserts such a pojo and checks that both cash accounts
 * are still set afterwards. The type parameters stay generic so subclasses can reuse the
 * preparation with narrower pojo and BO types.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoIntermediador;

public class AdmCartaoFinanceiraBOIntegrationTest<Pojo extends AdmCartaoFinanceira, B extends AdmCartaoFinanceiraBO<Pojo>>
	extends
		IntermediadorFinanceiroBOIntegrationTest<Pojo, B> {

	/**
	 * @see com.ats.financeiro.model.bo.test.IntermediadorFinanceiroBOIntegrationTest#alteraPojo(com.ats.financeiro.model.pojo.IntermediadorFinanceiro)
	 */
	@Override
	public void alteraPojo(Pojo pojo) {
		super.alteraPojo(pojo);
	}

	/**
	 * @see com.ats.financeiro.model.bo.test.IntermediadorFinanceiroBOIntegrationTest#comparaPojo(com.ats.financeiro.model.pojo.IntermediadorFinanceiro,
	 *      com.ats.financeiro.model.pojo.IntermediadorFinanceiro)
	 */
	@Override
	public boolean comparaPojo(Pojo pojo, Pojo pojoRetornado) {
		return super.comparaPojo(pojo, pojoRetornado);
	}

	/**
	 * @see com.ats.financeiro.model.bo.test.IntermediadorFinanceiroBOIntegrationTest#createBO()
	 */
	@Override
	public B createBO() {
		// B erases to AdmCartaoFinanceiraBO, so a bean of another type under this name fails here
		// with a ClassCastException rather than later.
		return (B) applicationContext.getBean("admCartaoFinanceiraBO");
	}

	/**
	 * @see com.ats.financeiro.model.bo.test.IntermediadorFinanceiroBOIntegrationTest#testBasicoBO()
	 */
	@Override
	public void testBasicoBO() {
		super.testBasicoBO();
	}

	/**
	 * @see com.ats.financeiro.model.bo.test.IntermediadorFinanceiroBOIntegrationTest#createPojoVazio()
	 */
	@Override
	public Pojo createPojoVazio() {
		// The cast is unchecked, so a subclass with a narrower Pojo must override this or it will
		// receive a plain AdmCartaoFinanceira.
		return (Pojo) new AdmCartaoFinanceira();
	}

	/**
	 * @see com.ats.financeiro.model.bo.test.IntermediadorFinanceiroBOIntegrationTest#preparaPojoParaInclusao(com.ats.financeiro.model.pojo.IntermediadorFinanceiro)
	 */
	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		// The base preparation runs first, so the type settings below replace any value it gave
		// the same fields.
		super.preparaPojoParaInclusao(pojo);

		pojo.setTipoIntermediador(TipoIntermediador.CARTAO_FINANCEIRA);

		pojo.setTipoCartaoFinanceira(TipoCartaoFinanceira.CARTAO);

		// This runs last because it fails the test outright when no suitable accounts exist.
		preparaPojoContasCaixas(pojo);
	}

	@SuppressWarnings("unchecked")
	protected ContaCaixaBO<ContaCaixa> contaCaixaBO() {
		// The bean is looked up again on every call and is not cached.
		return (ContaCaixaBO<ContaCaixa>) applicationContext
			.getBean("contaCaixaBO");
	}

	/**
	 * Scans every account from buscaTodos in the order returned and keeps accounts already set on
	 * the pojo. For example, given D1 active, C1 inactive and C2 active, D1 becomes the expense
	 * account, C2 becomes the revenue account, and the method returns right after C2.
	 */
	protected void preparaPojoContasCaixas(Pojo pojo) {
		for (ContaCaixa conta : contaCaixaBO().buscaTodos()) {
			if (conta.getAtivo() && conta.getEfetivo()) {

				if ("C".equals(conta.getDebitoCredito())) {
					if (pojo.getContaCaixaReceita() == null)
						pojo.setContaCaixaReceita(conta);
				} else
					if ("D".equals(conta.getDebitoCredito())) {
						if (pojo.getContaCaixaDespesa() == null)
							pojo.setContaCaixaDespesa(conta);
					}

				// The early exit is checked only after an active, effective account, so the scan
				// stops at the account that completes the pair.
				if (pojo.getContaCaixaReceita() != null
					&& pojo.getContaCaixaDespesa() != null)
					return;
			}
		}

		// Also reached when only one of the two accounts was found.
		fail("Não encontrou contas caixa para receita e despesa");
	}

	/**
	 * Builds its pojo independently of the inherited basic test, so it runs on its own setup.
	 */
	public void testValidacaoAdmCartaoFinanceira() {
		Pojo pojo = createPojoVazio();
		assertNotNull("Pojo nulo.", pojo);
		B bo = createBO();

		preparaPojoParaInclusao(pojo);

		// valida returns a boolean here, and a false result fails with the given message.
		assertTrue("Valor inválido!", bo.valida(pojo));
		bo.inclui(pojo);
		assertNotNull("Valor da Conta Caixa Receita está nulo.",
			pojo.getContaCaixaReceita());
		assertNotNull("Valor da Conta Caixa Despesa está nulo.",
			pojo.getContaCaixaDespesa());
	}

}
