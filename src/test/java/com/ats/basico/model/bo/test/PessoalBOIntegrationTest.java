/*
 * Abstract base binding BOTest to Pessoa subtypes served by the Spring bean pessoaBO; subclasses
 * supply only createPojoVazio to choose the concrete type. preparaPojoParaInclusao builds an
 * active, unblocked legal-entity person with code, name, CNPJ and street address, and alteraPojo
 * changes only nome, the one field comparaPojo checks.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.PessoaBOImpl;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.model.bo.test.BOTest;

public abstract class PessoalBOIntegrationTest<Pojo extends Pessoa, B extends PessoaBOImpl<Pojo>>
		extends BOTest<Pojo, B> {

	@Override
	public void alteraPojo(Pojo pojo) {
		pojo.setNome("José Manoel da Silva");
	}

	@Override
	public boolean comparaPojo(Pojo pojo, Pojo pojo2) {
		return pojo.getNome().equals(pojo2.getNome());
	}

	@SuppressWarnings("unchecked")
	@Override
	public B createBO() {
		return (B) applicationContext.getBean("pessoaBO");
	}

	@Override
	public abstract Pojo createPojoVazio();

	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		pojo.setAtivo(true);
		pojo.setBloqueado(false);
		pojo.setCelular(new Telefone());
		pojo.setCodigo("000001");
		pojo.setNome("José da Silva");
		Juridica juridica = new Juridica();
		juridica.setCnpj("12345678000195");
		pojo.setTipoPessoa(juridica);
		
		// The Endereco must be set before the next lines call getEndereco(), or they would throw
		// NullPointerException.
		pojo.setEndereco(new Endereco());
		
		pojo.getEndereco().setTipo("Rua");
		pojo.getEndereco().setLogradouro("dos Zés");
		pojo.getEndereco().setNumero("213");
	}
}
