/*
 * Models one line of a TEF file, made of a numeric type code, a sequence and text content, and
 * converts between that line and the object: parse reads it with PATTERN_LINHA and toString writes
 * it with FORMATO_LINHA. Only the code is stored, and getTipo maps it to TipoCampoTEF on each
 * call.
 */
package com.ats.tef.model;

import com.ats.tef.model.enumeration.TipoCampoTEF;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Representa um campo de em um <code>ArquivoTEF</code>.
 * 
 * A representação de um campo segue o seguinte padrão: <br>
 * <code>[TIPO]-[SEQUENCIA] = [CONTEUDO]</code><br>
 * onde os colchetes servem somente para marcar o placeholder e não devem ser incluídos. <br>
 * 
 */
public class CampoTEF {

	/**
	 * Pads both numbers to three digits: type 1, sequence 0 and content ABC give "001-000 = ABC".
	 */
	private static final String FORMATO_LINHA = "%03d-%03d = %s";
	/**
	 * Whitespace before "=" is optional, and at most one space after it is consumed, so "001-000 =
	 * X" keeps " X" as content. The dot does not match line breaks.
	 */
	private static final Pattern PATTERN_LINHA = Pattern.compile("\\A(\\d\\d\\d)-(\\d\\d\\d)\\s*=\\s?(.*)\\z");

	private int codigoTipo;
	private int sequencia;
	private String conteudo;

	public CampoTEF() {
	}

	public CampoTEF(int codigoTipo, int sequencia, String conteudo) {
		this();
		setCodigoTipo(codigoTipo);
		setSequencia(sequencia);
		setConteudo(conteudo);
	}

	public CampoTEF(TipoCampoTEF tipo, int sequencia, String conteudo) {
		this();
		setTipo(tipo);
		setSequencia(sequencia);
		setConteudo(conteudo);
	}

	public int getCodigoTipo() {
		return codigoTipo;
	}

	public void setCodigoTipo(int codigoTipo) {
		this.codigoTipo = codigoTipo;
	}

	public TipoCampoTEF getTipo() {
		return TipoCampoTEF.peloCodigo(getCodigoTipo());
	}

	public void setTipo(TipoCampoTEF tipo) {
		this.setCodigoTipo(tipo.getCodigo());
	}

	public int getSequencia() {
		return sequencia;
	}

	public void setSequencia(int sequencia) {
		this.sequencia = sequencia;
	}

	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	public static CampoTEF parse(String s) throws ParseException, NullPointerException {
		Matcher m = PATTERN_LINHA.matcher(s);

		if (!m.matches()) {
			throw new ParseException("String \"" + s + "\" não obedece ao formato esperado.", 0);
		}

		// Both groups are exactly three digits, so parseInt cannot fail here; the content may be
		// empty.
		return new CampoTEF(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), m.group(3));
	}

	@Override
	public String toString() {
		return String.format(FORMATO_LINHA, getCodigoTipo(), getSequencia(), getConteudo());
	}
}
