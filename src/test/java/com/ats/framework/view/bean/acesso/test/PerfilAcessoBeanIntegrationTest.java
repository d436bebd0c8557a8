/*
 * Integration test for the access-profile registration bean, which is fetched by name from the
 * application context. Filling and editing both give the pojo a random description and remember
 * it. validaBean passes only when the bean's pojo still has the last description remembered.
 */
package com.ats.framework.view.bean.acesso.test;

import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.view.bean.StandardCadastroBean;
import com.ats.framework.view.bean.test.AbstractGenericCadastroBeanTest;
import com.ats.framework.view.helper.FormHelper;

import java.util.Random;

/**
 * Perfil de acesso
 */
public class PerfilAcessoBeanIntegrationTest<Bean extends StandardCadastroBean<Pojo, Helper>, Pojo 
		extends PerfilAcesso, Helper extends FormHelper<Bean, Pojo>> extends AbstractGenericCadastroBeanTest<Bean, Pojo, Helper> {

	String descricao;

	@Override
	@SuppressWarnings("unchecked")
	protected Bean createBean() {
		return (Bean) this.applicationContext.getBean("perfilAcessoCadastroBean");
	}

	protected void preencheBean(Bean bean) {
		this.alteraBean(bean);
	}

	protected void alteraBean(Bean bean) {
		Random rand;

		rand = new Random();

		// The random long makes clashes between runs unlikely, giving values such as "Perf. -42".
		bean.getPojo().setDescricao("Perf. " + rand.nextLong());

		this.descricao = bean.getPojo().getDescricao();
	}

	protected boolean validaBean(Bean bean) {

		// Requires preencheBean or alteraBean to have run first, since descricao starts out null.
		if (!this.descricao.equals(bean.getPojo().getDescricao()))
			return false;

		return true;
	}
}
