package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Fornecedor;

public class FornecedorBuilder<T extends Fornecedor, B extends FornecedorBuilder<T, B>> extends PessoaBuilder<T, B> {

	protected FornecedorBuilder(Class<T> classe) {
		super(classe);
	}

	/**
	 * Cria um novo builder de Fornecedor.
	 */
	public static <T extends Fornecedor, B extends FornecedorBuilder<T, B>> B novoFornecedor(Class<T> classe) {
		return (B) new FornecedorBuilder<>(classe);
	}

	/**
	 * Cria um novo Fornecedor e o preenche.
	 */
	public static <T extends Fornecedor, B extends FornecedorBuilder<T, B>> B fornecedorPreenchido(Class<T> classe) {
		// The object is always a plain FornecedorBuilder; the cast only retypes it to the caller's
		// B.
		return (B) novoFornecedor(classe).preenchido();
	}

}
