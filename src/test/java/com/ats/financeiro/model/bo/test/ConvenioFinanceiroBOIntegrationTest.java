/*
 * Integration test for the convenio BO built on the intermediary base test. Insertion adds a
 * closing day, a due day and a legal-entity person type on top of the base preparation. Alteration
 * changes both days, and comparison checks them before deferring to the base comparison.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.basico.model.pojo.Juridica;
import com.ats.financeiro.model.bo.ConvenioFinanceiroBO;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.enumeration.TipoIntermediador;

public class ConvenioFinanceiroBOIntegrationTest<Pojo extends ConvenioFinanceiro, B extends ConvenioFinanceiroBO<Pojo>>
	extends
		IntermediadorFinanceiroBOIntegrationTest<Pojo, B> {

	/**
	 * @see com.ats.financeiro.model.bo.test.IntermediadorFinanceiroBOIntegrationTest#alteraPojo(com.ats.financeiro.model.pojo.IntermediadorFinanceiro)
	 */
	@Override
	public void alteraPojo(Pojo pojo) {
		// The alteration values 5 and 8 differ from the insertion values 31 and 1, so the
		// comparison detects an update that was not persisted.
		pojo.setDiaFechamento(5);
		pojo.setDiaVencimento(8);

		super.alteraPojo(pojo);
	}

	/**
	 * @see com.ats.financeiro.model.bo.test.IntermediadorFinanceiroBOIntegrationTest#comparaPojo(com.ats.financeiro.model.pojo.IntermediadorFinanceiro,
	 *      com.ats.financeiro.model.pojo.IntermediadorFinanceiro)
	 */
	@Override
	public boolean comparaPojo(Pojo pojo, Pojo pojoRetornado) {
		// Both days must match before the base comparison runs; a null day on the original pojo
		// throws a NullPointerException.
		if(pojo.getDiaFechamento()
				.equals(pojoRetornado.getDiaFechamento()))
			if(pojo.getDiaVencimento()
					.equals(pojoRetornado.getDiaVencimento()))
				return super.comparaPojo(pojo, pojoRetornado);
			else
				return false;
		else
			return false;
	}

	/**
	 * @see com.ats.financeiro.model.bo.test.IntermediadorFinanceiroBOIntegrationTest#createBO()
	 */
	@Override
	public B createBO() {
		return (B) applicationContext.getBean("convenioFinanceiroBO");
	}

	/**
	 * @see com.ats.financeiro.model.bo.test.IntermediadorFinanceiroBOIntegrationTest#createPojoVazio()
	 */
	@Override
	public Pojo createPojoVazio() {
		return (Pojo) new ConvenioFinanceiro();
	}

	/**
	 * @see com.ats.financeiro.model.bo.test.IntermediadorFinanceiroBOIntegrationTest#testBasicoBO()
	 */
	@Override
	public void testBasicoBO() {
		super.testBasicoBO();
	}

	/**
	 * @see com.ats.financeiro.model.bo.test.IntermediadorFinanceiroBOIntegrationTest#preparaPojoParaInclusao(com.ats.financeiro.model.pojo.IntermediadorFinanceiro)
	 */
	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		super.preparaPojoParaInclusao(pojo);

		// Kept as a separate protected method so subclasses can supply other days without
		// repeating the rest of the preparation.
		this.preparaPojoConvenio(pojo);

		pojo.setTipoIntermediador(TipoIntermediador.CONVENIO);

		Juridica juridica = new Juridica();
		// A new Juridica with a fixed 14-digit CNPJ string is built on every call.
		juridica.setCnpj("12345678000195");
		pojo.setTipoPessoa(juridica);
	}

	protected void preparaPojoConvenio(Pojo pojo) {
		pojo.setDiaFechamento(31);
		pojo.setDiaVencimento(1);
	}
}
