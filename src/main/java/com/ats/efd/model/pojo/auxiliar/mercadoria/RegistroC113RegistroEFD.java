/*
 * Carries the nine fields of a referenced-document register as plain properties. Each getter is
 * annotated with its position (2 to 10) and either a fixed size (tamanho) or an upper bound
 * (tamanhoMaximo). The two indicators are enum-typed, the document number is a primitive long and
 * the issue date is a Date. Setters assign what they receive without validation or conversion, and
 * tipoRegistro returns REGISTRO_C113 whatever the field contents.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.util.Date;

/**
 * Documento fiscal referenciado.
 */
public class RegistroC113RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 799854633538093357L;

	private IndicadorOperacaoEFD indicadorOperacao;
	private IndicadorEmitenteEFD indicadorEmitente;
	private String codigoParticipante;
	private String codModelo;
	private String serie;
	private String subSerie;
	/**
	 * Primitive long, so a number that was never set reads as 0 rather than null.
	 */
	private long numeroDocumento;
	private Date dataEmissao;
	private String chaveAcesso;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C113;
	}

	/**
	 * A fixed size of one character is declared for an enum value, so each constant has to be
	 * written in a single character.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public IndicadorOperacaoEFD getIndicadorOperacao() {
		return indicadorOperacao;
	}

	public void setIndicadorOperacao(final IndicadorOperacaoEFD valor) {
		this.indicadorOperacao = valor;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 3)
	public IndicadorEmitenteEFD getIndicadorEmitente() {
		return indicadorEmitente;
	}

	public void setIndicadorEmitente(final IndicadorEmitenteEFD valor) {
		this.indicadorEmitente = valor;
	}

	/**
	 * Upper bound of 60 characters, the widest text field in this register.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 4)
	public String getCodigoParticipante() {
		return codigoParticipante;
	}

	public void setCodigoParticipante(final String valor) {
		this.codigoParticipante = valor;
	}

	/**
	 * Model code has a fixed size of 2, unlike series (max 4) and sub-series (max 3), which may be
	 * shorter.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 5)
	public String getCodModelo() {
		return codModelo;
	}

	public void setCodModelo(final String valor) {
		this.codModelo = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 6)
	public String getSerie() {
		return serie;
	}

	public void setSerie(final String valor) {
		this.serie = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 7)
	public String getSubSerie() {
		return subSerie;
	}

	public void setSubSerie(final String valor) {
		this.subSerie = valor;
	}

	/**
	 * The long is bounded to 9 characters, so for example 123456789 fits and 1234567890 exceeds
	 * the declared maximum.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 9, posicaoInicial = 8)
	public long getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(final long valor) {
		this.numeroDocumento = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 9)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date valor) {
		this.dataEmissao = valor;
	}

	/**
	 * The access key is declared with a fixed size of 44 rather than a maximum.
	 */
	@CampoArquivoFiscal(tamanho = 44, posicaoInicial = 10)
	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(final String valor) {
		this.chaveAcesso = valor;
	}
}
