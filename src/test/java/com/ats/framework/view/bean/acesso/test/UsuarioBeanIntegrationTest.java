/*
 * Integration test for the user registration bean, which is fetched by name from the application
 * context. Filling gives the user an empty permission set, a random login and a random password,
 * and remembers the login. Editing clears the password, and validaBean passes only when the login
 * still matches the one remembered.
 */
package com.ats.framework.view.bean.acesso.test;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.view.bean.StandardCadastroBean;
import com.ats.framework.view.bean.test.AbstractGenericCadastroBeanTest;
import com.ats.framework.view.helper.FormHelper;

import java.util.HashSet;
import java.util.Random;

/**
 * Usuario
 */
public class UsuarioBeanIntegrationTest<Bean extends StandardCadastroBean<Pojo, Helper>, Pojo extends Usuario, Helper extends FormHelper<Bean, Pojo>> extends AbstractGenericCadastroBeanTest<Bean, Pojo, Helper> {

	String	login;

	@Override
	@SuppressWarnings("unchecked")
	protected Bean createBean() {
		return (Bean) this.applicationContext.getBean("usuarioCadastroBean");
	}

	protected void preencheBean(Bean bean) {

		// The permission set starts out empty before any other field is filled.
		bean.getPojo().setPermissoes(new HashSet<>());

		// This runs before the login and password are set, so the password cleared in alteraBean
		// is replaced right after.
		this.alteraBean(bean);

		// deve ter um login valido
		Random random = new Random();
		// nextLong() % 10000 can be negative, so logins range from "Usu-9999" to "Usu9999".
		bean.getPojo().setLogin("Usu" + (random.nextLong() % 10000));
		bean.getPojo().setSenha("S" + random.nextInt());

		this.login = bean.getPojo().getLogin();
	};

	protected void alteraBean(Bean bean) {

		// Editing sends no password and records the login that is already present.
		bean.getPojo().setSenha(null);

		this.login = bean.getPojo().getLogin();
	};

	protected boolean validaBean(Bean bean) {

		logger.debug("Entrando em validaBean(" + bean + ")");
		logger.debug("Login = " + bean.getPojo().getLogin());
		logger.debug("Permissoes = " + bean.getPojo().getPermissoes());

		if (!this.login.equals(bean.getPojo().getLogin()))
			return false;

		return true;
	}
}
