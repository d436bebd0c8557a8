/*
 * Builds Cliente objects by reusing every Pessoa setter and default from PessoaBuilder, adding
 * only the ICMS contributor flag; both factories cast to the self type B the caller names.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Cliente;

public class ClienteBuilder<T extends Cliente, B extends ClienteBuilder<T, B>> extends PessoaBuilder<T, B> {

	protected ClienteBuilder(Class<T> classe) {
		super(classe);
	}

	/**
	 * Cria um novo builder de Cliente.
	 */
	public static <T extends Cliente, B extends ClienteBuilder<T, B>> B novoCliente(Class<T> classe) {
		return (B) new ClienteBuilder<>(classe);
	}

	/**
	 * Cria um novo Cliente e o preenche.
	 */
	public static <T extends Cliente, B extends ClienteBuilder<T, B>> B clientePreenchido(Class<T> classe) {
		// preenchido runs PessoaBuilder's defaults: sequential code, generated name, active flag
		// and e-mail.
		return (B) novoCliente(classe).preenchido();
	}

	public B contribuinteIcms() {
		getPojo().setContribuinteICMS(true);
		return getThis();
	}

	public B naoContribuinteIcms() {
		getPojo().setContribuinteICMS(false);
		return getThis();
	}

}
