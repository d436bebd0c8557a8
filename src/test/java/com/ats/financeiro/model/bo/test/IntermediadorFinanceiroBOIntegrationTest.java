/*
 * Integration test for the intermediador financeiro BO, built on the generic BOTest base. It gives
 * the base a BO looked up by name in the application context, an empty pojo, the data that fills
 * that pojo for inclusion, a change to apply and a comparison that detects the change. Inclusion
 * data is filled in a fixed order: the pojo's own fields and address first, then the
 * juridical-person part, then the apelido and the active flag. An extra test includes a prepared
 * pojo directly and checks that its apelido is still set afterwards.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Juridica;
import com.ats.financeiro.model.bo.IntermediadorFinanceiroBO;
import com.ats.financeiro.model.pojo.IntermediadorFinanceiro;
import com.ats.financeiro.model.pojo.enumeration.TipoIntermediador;
import com.ats.framework.model.bo.test.BOTest;

import java.util.Date;

public class IntermediadorFinanceiroBOIntegrationTest<Pojo extends IntermediadorFinanceiro, B extends IntermediadorFinanceiroBO<Pojo>> extends BOTest<Pojo, B> {

	@Override
	public void alteraPojo(Pojo pojo) {
		pojo.setApelido("VISA CARD");
	}

	@Override
	public boolean comparaPojo(Pojo pojo, Pojo pojo2) {
		// Compares by apelido only, so the prepared "VISA" and the altered "VISA CARD" tell the
		// two states apart; a null apelido on the first pojo throws NullPointerException.
		return pojo.getApelido().equals(pojo2.getApelido());
	}

	@Override
	public B createBO() {
        return (B) applicationContext.getBean("intermediadorFinanceiroBO");
	}

	@Override
    public Pojo createPojoVazio() {
        return (Pojo) new IntermediadorFinanceiro();
    }

	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		pojo.setCodigo("TU999");
		pojo.setNome("Teste Quase Unitário");

		// These defaults apply only when the value is absent, so a caller may preset tipo and
		// endereco before this runs; the address fields below are always overwritten.
		if (pojo.getTipoIntermediador() == null) {
			pojo.setTipoIntermediador(TipoIntermediador.CONVENIO);
		}

		if (pojo.getEndereco() == null) {
			pojo.setEndereco(new Endereco());
		}

		pojo.getEndereco().setTipo("Rua");
		pojo.getEndereco().setLogradouro("Nossa Senhora dos Testes Automáticos");
		pojo.getEndereco().setNumero("300");

		preparaPojoJuridica(pojo);
		preparaPojoIntermediadorFinanceiro(pojo);
	}

	protected void preparaPojoJuridica(Pojo pojo) {
		// The version gets the current time on every call, but the Juridica carrying a fixed CNPJ
		// is added only when no tipoPessoa is set yet.
		pojo.setVersion(new Date());

		if (pojo.getTipoPessoa() == null) {
			Juridica juridica = new Juridica();
			juridica.setCnpj("12345678000195");
			pojo.setTipoPessoa(juridica);
		}
	}

	protected void preparaPojoIntermediadorFinanceiro(Pojo pojo) {
		pojo.setApelido("VISA");
		pojo.setIntermediadorAtivo(Boolean.TRUE);
	}

	@Override
	public void testBasicoBO() {
		super.testBasicoBO();
	}

	public void testValidacaoIntermediador() {
		Pojo pojo = createPojoVazio();
		assertNotNull("Pojo nulo.", pojo);

		this.preparaPojoParaInclusao(pojo);

		B bo = createBO();

		bo.inclui(pojo);

		assertNotNull("Valor do apelido está nulo.", pojo.getApelido());
	}
}
