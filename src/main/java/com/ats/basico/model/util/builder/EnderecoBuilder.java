/*
 * Builds Endereco objects fluently for a chosen Endereco class, writing each field to the pojo and
 * returning the builder for chaining. Overloads turn an enum, a Number or a CEP string into the
 * stored forms, and preenchido fills a full Belo Horizonte address, sharing CidadeBuilder.DEFAULT
 * as the city.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.enumeration.TipoLogradouro;
import com.ats.framework.model.util.builder.PersistentBuilder;
import com.ats.framework.util.StringUtil;

public class EnderecoBuilder<T extends Endereco, B extends EnderecoBuilder<T, B>> extends PersistentBuilder<T, B> {

	protected EnderecoBuilder(Class<T> classe) {
		super(classe);
	}

	/**
	 * Cria um novo builder de Endereco.
	 */
	public static <T extends Endereco, B extends EnderecoBuilder<T, B>> B novoEndereco(Class<T> classe) {
		return (B) new EnderecoBuilder<>(classe);
	}

	public static EnderecoBuilder<?, ?> novoEndereco() {
		return novoEndereco(Endereco.class);
	}

	/**
	 * Cria um novo Endereco e o preenche.
	 */
	public static <T extends Endereco, B extends EnderecoBuilder<T, B>> B enderecoPreenchido(Class<T> classe) {
		return EnderecoBuilder.<T, B>novoEndereco(classe).preenchido();
	}

	public static EnderecoBuilder<?, ?> enderecoPreenchido() {
		return enderecoPreenchido(Endereco.class);
	}

	public B doTipo(TipoLogradouro tipo) {
		// Stores the constant's name, so RUA becomes "RUA"; a null type stays null.
		return doTipo(tipo == null ? null : tipo.name());
	}

	public B doTipo(String tipo) {
		getPojo().setTipo(tipo);
		return getThis();
	}

	public B noLogradouro(String logradouro) {
		getPojo().setLogradouro(logradouro);
		return getThis();
	}

	public B noNumero(Number numero) {
		// The number 999 is stored as the string "999"; null is kept as null rather than turned
		// into text.
		getPojo().setNumero(numero == null ? null : numero.toString());
		return getThis();
	}

	public B noNumero(String numero) {
		getPojo().setNumero(numero);
		return getThis();
	}

	public B noBairro(String bairro) {
		getPojo().setBairro(bairro);
		return getThis();
	}

	public B naCidade(Cidade cidade) {
		getPojo().setCidade(cidade);
		return getThis();
	}

	public B naCidadePadrao() {
		return naCidade(CidadeBuilder.DEFAULT);
	}

	public B noCep(String numero) {
		Cep cep = new Cep();
		// The id is parsed from StringUtil.somenteDigitos of the text, while numero keeps the text
		// as given, so "30510-270" keeps its dash there; if parseLong cannot read that result, a
		// NumberFormatException is thrown before the pojo changes.
		cep.setId(Long.parseLong(StringUtil.somenteDigitos(numero)));
		cep.setNumero(numero);
		return noCep(cep);
	}

	public B noCep(Cep cep) {
		getPojo().setCep(cep);
		return getThis();
	}

	/**
	 * Preenche valores padrões.
	 * 
	 * <pre>
	 * tipo: Rua
	 * logradouro: CATETE
	 * número: 999
	 * bairro: BARROCA
	 * cidade: Belo Horizonte - MG
	 * CEP: 30510-270
	 * </pre>
	 */
	@Override
	public B preenchido() {
		return super.preenchido()
				.doTipo(TipoLogradouro.RUA)
				.noLogradouro("CATETE")
				.noNumero(999)
				.noBairro("BARROCA")
				.noCep("30510-270")
				.naCidadePadrao();
	}

}
