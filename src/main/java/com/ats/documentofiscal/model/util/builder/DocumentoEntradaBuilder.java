/*
 * Fluent builder for DocumentoEntrada objects. It extends the fiscal document builder with an
 * entry operation and an entry date. Its filled-in preset is also given the entry model.
 */
package com.ats.documentofiscal.model.util.builder;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.util.DateUtil;

@SuppressWarnings("unchecked")
public class DocumentoEntradaBuilder<T extends DocumentoEntrada, B extends DocumentoEntradaBuilder<T, B>> extends DocumentoFiscalBuilder<T, B> {

	protected DocumentoEntradaBuilder(Class<T> classe) {
		super(classe);
	}

	public static <T extends DocumentoEntrada, B extends DocumentoEntradaBuilder<T, B>> B novoDocumentoEntrada(Class<T> classe) {
		// The cast to B is unchecked, which the class-level annotation silences. B is whatever
		// type the caller's context infers.
		return (B) new DocumentoEntradaBuilder<T, B>(classe);
	}

	public static <T extends DocumentoEntrada, B extends DocumentoEntradaBuilder<T, B>> B documentoEntradaPreenchido(Class<T> classe) {
		return new DocumentoEntradaBuilder<T, B>(classe).preenchido();
	}

	public B daOperacao(OperacaoEntrada operacao) {
		// Sets the operation straight on the DocumentoEntrada, without the DocumentoFiscalItem
		// check the parent's daOperacao makes.
		getPojo().setOperacao(operacao);
		return getThis();
	}

	public B entrandoNoDia(String dataEmissao) {
		// The text is parsed by DateUtil.stringParaData and stored as the entry date, not the
		// emission date.
		getPojo().setDataEntrada(DateUtil.stringParaData(dataEmissao));
		return getThis();
	}

	@Override
	public B preenchido() {
		// Runs the parent preset first and then sets the model to NF_ENTRADA.
		return super.preenchido().doModelo(ModeloNotaFiscal.NF_ENTRADA);
	}
}
