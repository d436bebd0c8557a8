/*
 * Builds Cidade objects fluently, with preenchido filling name, state and IBGE code on top of the
 * parent's defaults. A shared DEFAULT city is built once when the class loads, and it takes
 * EstadoBuilder.DEFAULT as its state.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.framework.model.util.builder.PersistentBuilder;

public class CidadeBuilder extends PersistentBuilder<Cidade, CidadeBuilder> {

	/**
	 * Built during class initialization, so the first use of CidadeBuilder runs cidadePreenchida
	 * and constroi; every reader of DEFAULT gets this same instance.
	 */
	public static final Cidade DEFAULT = cidadePreenchida().constroi();

	public static final String CODIGO_IBGE_BH = "3106200";

	public static final String CODIGO_IBGE_CONTAGEM = "3118601";

	public static int proximoCodigo = 1;

	protected CidadeBuilder() {
		super(Cidade.class);
	}

	/**
	 * Cria um novo builder de Cidade.
	 */
	public static CidadeBuilder novaCidade() {
		return new CidadeBuilder();
	}

	/**
	 * Cria uma nova Cidade e a preenche.
	 */
	public static CidadeBuilder cidadePreenchida() {
		return novaCidade().preenchido();
	}

	public CidadeBuilder comNome(String nome) {
		getPojo().setNome(nome);
		return getThis();
	}

	public CidadeBuilder comNome() {
		return comNome("BELO HORIZONTE");
	}

	public CidadeBuilder chamada(String nome) {
		return comNome(nome);
	}

	public CidadeBuilder noEstadoDe(Estado estado) {
		getPojo().setEstado(estado);
		return getThis();
	}

	public CidadeBuilder noEstadoPadrao() {
		return noEstadoDe(EstadoBuilder.DEFAULT);
	}

	public CidadeBuilder codigoIbgeSendo(Integer codigoIBGE) {
		getPojo().setCodigoIBGE(codigoIBGE);
		return getThis();
	}

	/**
	 * Preenche valores padrões.
	 * 
	 * <pre>
	 * nome: BELO HORIZONTE
	 * estado: MG
	 * código do IBGE: 3106200
	 * </pre>
	 */
	@Override
	public CidadeBuilder preenchido() {
		// Uses the same digits as CODIGO_IBGE_BH, but as an Integer because codigoIbgeSendo takes
		// one.
		return super.preenchido().comNome().noEstadoPadrao().codigoIbgeSendo(3106200);
	}

}
