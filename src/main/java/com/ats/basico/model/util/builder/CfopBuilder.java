/*
 * Builds CFOP objects fluently: a static factory creates the builder for a given CFOP class, each
 * setter writes to the pojo from getPojo and returns getThis for chaining, and preenchido sets a
 * code and the active flag after the parent's defaults.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.model.util.builder.PersistentBuilder;

public class CfopBuilder<T extends CFOP, B extends CfopBuilder<T, B>> extends PersistentBuilder<T, B> {

	protected CfopBuilder(Class<T> classe) {
		super(classe);
	}

	/**
	 * Cria um novo builder de CFOP.
	 */
	public static <T extends CFOP, B extends CfopBuilder<T, B>> B novoCfop(Class<T> classe) {
		// The cast lets the caller pick the builder's self type B, but the object created is
		// always a plain CfopBuilder.
		return (B) new CfopBuilder<>(classe);
	}

	public static CfopBuilder<?, ?> novoCfop() {
		return novoCfop(CFOP.class);
	}

	/**
	 * Cria um novo CFOP e o preenche.
	 */
	public static <T extends CFOP, B extends CfopBuilder<T, B>> B cfopPreenchido(Class<T> classe) {
		return CfopBuilder.<T, B>novoCfop(classe).preenchido();
	}

	public static CfopBuilder<?, ?> cfopPreenchido() {
		return cfopPreenchido(CFOP.class);
	}

	public B ativo() {
		getPojo().setAtivo(true);
		return getThis();
	}

	public B inativo() {
		getPojo().setAtivo(false);
		return getThis();
	}

	public B comCodigo(String codigo) {
		getPojo().setCfop(codigo);
		return getThis();
	}

	/**
	 * Preenche valores padrões.
	 * 
	 * <pre>
	 * cfop: 0000
	 * ativo: sim
	 * </pre>
	 */
	@Override
	public B preenchido() {
		return super.preenchido()
				.comCodigo("0000").ativo();
	}

}
