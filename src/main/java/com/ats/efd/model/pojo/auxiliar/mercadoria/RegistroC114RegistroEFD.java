/*
 * Models a referenced-coupon register with five annotated getters at positions 2 to 6.
 * tipoRegistro ties each instance to REGISTRO_C114. Text identifiers are Strings, the document
 * number is an int and the issue date a Date. Setters assign directly, with no checks against the
 * declared sizes.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.util.Date;

/**
 * Cupom fiscal referenciado.
 */
public class RegistroC114RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 674321100474060363L;

	private String codModelo;
	private String serieFabricECF;
	private String numCaixaECF;
	/**
	 * An int that defaults to 0 when not set; the declared maximum of 6 characters (up to 999999)
	 * fits well within int range.
	 */
	private int numeroDocumento;
	private Date dataEmissao;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C114;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCodModelo() {
		return codModelo;
	}

	public void setCodModelo(final String valor) {
		this.codModelo = valor;
	}

	/**
	 * Up to 21 characters, while the neighbouring code at position 4 is limited to 3.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 21, posicaoInicial = 3)
	public String getSerieFabricECF() {
		return serieFabricECF;
	}

	public void setSerieFabricECF(final String valor) {
		this.serieFabricECF = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 4)
	public String getNumCaixaECF() {
		return numCaixaECF;
	}

	public void setNumCaixaECF(final String valor) {
		this.numCaixaECF = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 5)
	public int getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(final int valor) {
		this.numeroDocumento = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 6)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date valor) {
		this.dataEmissao = valor;
	}
}
