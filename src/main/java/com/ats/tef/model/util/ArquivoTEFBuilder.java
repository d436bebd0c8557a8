/*
 * Collects TEF fields in call order through chainable methods and assembles them into an
 * ArquivoTEF. Each fluent method appends one or two CampoTEF entries to the shared campos list.
 * operacao and identificador are kept apart and are read only when monta builds the result. monta
 * places the collected fields between a header carrying the operation code, an identification
 * field with the zero-padded identifier, and a closing trailer. toString renders that result one
 * field per CRLF-terminated line, so operacao must be set before either monta or toString is
 * called.
 */
package com.ats.tef.model.util;

import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.tef.model.ArquivoTEF;
import com.ats.tef.model.CampoTEF;
import com.ats.tef.model.enumeration.OperacaoTEF;
import com.ats.tef.model.enumeration.TipoCampoTEF;
import com.ats.tef.model.enumeration.TipoPessoaTEF;
import com.ats.tef.model.enumeration.TipoTesteTEF;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class ArquivoTEFBuilder {

	/**
	 * Pads to ten digits with leading zeros: an identifier of 42 becomes 0000000042.
	 */
	private static final NumberFormat FORMATO_IDENTIFICADOR = new DecimalFormat("0000000000");
	/**
	 * Always two decimals and at least one integer digit, with no grouping; the decimal separator
	 * comes from the default locale and is later stripped by formataValorMonetario.
	 */
	private static final NumberFormat FORMATO_VALOR_MONETARIO = new DecimalFormat("#0.00");
	/**
	 * Current time as six digits: 09:05:07 gives 090507.
	 */
	private static final DateFormat FORMATO_IDENTIFICADOR_HORA = new SimpleDateFormat("HHmmss");
	/**
	 * Day, month and four-digit year with no separators.
	 */
	private static final DateFormat FORMATO_DATA = new SimpleDateFormat("ddMMyyyy");

	/**
	 * CRLF, appended by toString after every field, including the last.
	 */
	private static final String QUEBRA_LINHA = "\r\n";

	private OperacaoTEF operacao;
	/**
	 * Stays 0 unless set, and monta then writes 0000000000.
	 */
	private long identificador;
	/**
	 * Fields in the order the fluent methods were called. monta reads this list without clearing
	 * it, so repeated calls give the same fields, and duplicates such as two valendo calls are
	 * kept.
	 */
	private List<CampoTEF> campos = new ArrayList<CampoTEF>();

	public ArquivoTEFBuilder operacaoSendo(final OperacaoTEF operacao) {
		this.setOperacao(operacao);
		return this;
	}

	public ArquivoTEFBuilder identificadoPor(final long identificador) {
		this.setIdentificador(identificador);
		return this;
	}

	public ArquivoTEFBuilder identificadoPorHora() {
		// At 09:05:07 the string 090507 parses to 90507. Values therefore range from 0 to 235959
		// and repeat each day, and two calls within the same second get the same identifier.
		return this.identificadoPor(Integer.parseInt(FORMATO_IDENTIFICADOR_HORA.format(new Date())));
	}

	public ArquivoTEFBuilder vinculadoAoDocumento(final long numeroCupom) {
		// The coupon number is stored as plain decimal text without padding.
		this.campos.add(new CampoTEF(TipoCampoTEF.DOCUMENTO_VINCULADO, 0, Long.toString(numeroCupom)));
		return this;
	}

	public ArquivoTEFBuilder valendo(final double valor) {
		// 12.5 formats as 12.50 and is sent as 1250; 1234.5 is sent as 123450.
		final String s = this.formataValorMonetario(valor);
		this.campos.add(new CampoTEF(TipoCampoTEF.VALOR_TOTAL, 0, s));
		return this;
	}

	public ArquivoTEFBuilder daPessoa(final TipoPessoaTEF tipo, final String documento) {
		if (tipo != null) {
			// The person-type field is optional, but the document field is always added, and a
			// null documento fails with NullPointerException on trim.
			this.campos.add(new CampoTEF(TipoCampoTEF.TIPO_PESSOA, 0, tipo.getAbreviacao()));
		}
		this.campos.add(new CampoTEF(TipoCampoTEF.DOCUMENTO_PESSOA, 0, documento.trim()));
		return this;
	}

	public ArquivoTEFBuilder chequeDaData(final Date data) {
		// Formatted as ddMMyyyy in the default time zone.
		this.campos.add(new CampoTEF(TipoCampoTEF.DATA_CHEQUE, 0, FORMATO_DATA.format(data)));
		return this;
	}

	public ArquivoTEFBuilder doBanco(final String banco) {
		// The bank code is trimmed; a null code fails with NullPointerException.
		this.campos.add(new CampoTEF(TipoCampoTEF.BANCO, 0, banco.trim()));
		return this;
	}

	public ArquivoTEFBuilder daAgencia(final String agencia, final String digito) {
		this.campos.add(new CampoTEF(TipoCampoTEF.AGENCIA, 0, agencia.trim()));
		// The check-digit field is added only when NullUtil.isEmpty reports the digit as not
		// empty, so an agency without a digit yields a single field. The same rule applies in
		// daConta and comNumeroDeCheque.
		if (!NullUtil.isEmpty(digito)) {
			this.campos.add(new CampoTEF(TipoCampoTEF.AGENCIA_DC, 0, digito.trim()));
		}
		return this;
	}

	public ArquivoTEFBuilder daConta(final String conta, final String digito) {
		this.campos.add(new CampoTEF(TipoCampoTEF.CONTA_CORRENTE, 0, conta.trim()));
		if (!NullUtil.isEmpty(digito)) {
			this.campos.add(new CampoTEF(TipoCampoTEF.CONTA_CORRENTE_DC, 0, digito.trim()));
		}
		return this;
	}

	public ArquivoTEFBuilder comNumeroDeCheque(final String cheque, final String digito) {
		this.campos.add(new CampoTEF(TipoCampoTEF.NUMERO_CHEQUE, 0, cheque.trim()));
		if (!NullUtil.isEmpty(digito)) {
			this.campos.add(new CampoTEF(TipoCampoTEF.NUMERO_CHEQUE_DC, 0, digito.trim()));
		}
		return this;
	}

	public ArquivoTEFBuilder incluindoOsCampos(final CampoTEF... campos) {
		// Fields are appended exactly as given. Any HEADER, IDENTIFICACAO or
		// TRAILER_REGISTRO_FINAL passed here is dropped by monta, which writes its own.
		for (final CampoTEF campo : campos) {
			this.campos.add(campo);
		}
		return this;
	}

	public ArquivoTEFBuilder incluindoOsCampos(final Collection<CampoTEF> campos) {
		// Same as the varargs form; a null collection fails in the loop.
		for (final CampoTEF campo : campos) {
			this.campos.add(campo);
		}
		return this;
	}

	public ArquivoTEFBuilder estandoEmTeste(final TipoTesteTEF tipo) {
		// Adds the test type's description; 777 is passed to CampoTEF unchanged.
		this.campos.add(new CampoTEF(TipoCampoTEF.REGISTRO_TESTE, 777, tipo.getDescricao()));
		return this;
	}

	public OperacaoTEF getOperacao() {
		return this.operacao;
	}

	public void setOperacao(final OperacaoTEF operacao) {
		this.operacao = operacao;
	}

	public long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(final long identificador) {
		this.identificador = identificador;
	}

	private String formataIdentificador() {
		return FORMATO_IDENTIFICADOR.format(this.getIdentificador());
	}

	private String formataValorMonetario(final double valor) {
		// Formats the value, then removes every non-digit, so the locale's decimal separator never
		// reaches the field: 7 becomes 7.00 and then 700.
		return FORMATO_VALOR_MONETARIO.format(valor).replaceAll("\\D", "");
	}

	private List<CampoTEF> listaExceto(final List<CampoTEF> listaOriginal, final TipoCampoTEF... excecoes) {
		final List<CampoTEF> lista = new ArrayList<CampoTEF>();
		// The filter set is fixed to the three types that monta writes itself.
		final Set<TipoCampoTEF> exceto = CollectionUtil.setOf(TipoCampoTEF.HEADER, TipoCampoTEF.IDENTIFICACAO,
				TipoCampoTEF.TRAILER_REGISTRO_FINAL);

		for (final CampoTEF campo : listaOriginal) {
			// Kept fields stay in their original order.
			if (!exceto.contains(campo.getTipo())) {
				lista.add(campo);
			}
		}

		return lista;
	}

	public ArquivoTEF monta() {
		final List<CampoTEF> arq = new ArrayList<CampoTEF>();
		// A null operacao fails here with NullPointerException.
		arq.add(new CampoTEF(TipoCampoTEF.HEADER, 0, this.getOperacao().getCodigo()));
		arq.add(new CampoTEF(TipoCampoTEF.IDENTIFICACAO, 0, this.formataIdentificador()));
		arq.addAll(this.listaExceto(this.campos, TipoCampoTEF.HEADER, TipoCampoTEF.IDENTIFICACAO,
				TipoCampoTEF.TRAILER_REGISTRO_FINAL));
		// The trailer is always the last field.
		arq.add(new CampoTEF(TipoCampoTEF.TRAILER_REGISTRO_FINAL, 999, "0"));

		return new ArquivoTEF(arq);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// Builds a fresh ArquivoTEF through monta on every call, so printing also requires
		// operacao to be set.
		for (final CampoTEF campo : this.monta().getCampos()) {
			sb.append(campo).append(QUEBRA_LINHA);
		}
		return sb.toString();
	}

}
