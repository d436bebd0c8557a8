package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Estado;
import com.ats.framework.model.util.builder.PersistentBuilder;

public class EstadoBuilder extends PersistentBuilder<Estado, EstadoBuilder> {

	/**
	 * Built once when the class is initialized and shared by every city built with noEstadoPadrao,
	 * so changing it affects all of them.
	 */
	public static final Estado DEFAULT = estadoPreenchido().constroi();

	public static int proximoCodigo = 1;

	protected EstadoBuilder() {
		super(Estado.class);
	}

	/**
	 * Cria um novo builder de Estado.
	 */
	public static EstadoBuilder novoEstado() {
		return new EstadoBuilder();
	}

	/**
	 * Cria um novo Estado e o preenche.
	 */
	public static EstadoBuilder estadoPreenchido() {
		return novoEstado().preenchido();
	}

	public EstadoBuilder comUF(String uf) {
		getPojo().setUf(uf);
		return getThis();
	}

	public EstadoBuilder comUF() {
		return comUF("MG");
	}

	public EstadoBuilder comNome(String nome) {
		getPojo().setNome(nome);
		return getThis();
	}

	public EstadoBuilder comNome() {
		return comNome("MINAS GERAIS");
	}

	public EstadoBuilder chamado(String nome) {
		return comNome(nome);
	}

	/**
	 * Preenche valores padrões.
	 * 
	 * <pre>
	 * UF: MG
	 * nome: MINAS GERAIS
	 * </pre>
	 */
	@Override
	public EstadoBuilder preenchido() {
		// The no-argument setters give UF "MG" and name "MINAS GERAIS".
		return super.preenchido().comUF().comNome();
	}

}
