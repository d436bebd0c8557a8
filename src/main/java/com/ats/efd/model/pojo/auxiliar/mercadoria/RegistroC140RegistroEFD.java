/*
 * Describes an invoice's billing record at positions 2 to 7: an emitter indicator and a title type
 * as enums, two free-text fields, an installment count and a total value. The count is a primitive
 * int and the total a primitive double, so both read as 0 when unset, while the enum and text
 * fields read as null. Setters store values unchanged, and tipoRegistro returns REGISTRO_C140.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoTituloEFD;

/**
 * Fatura da nota fiscal.
 */
public class RegistroC140RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 53869863069147121L;

	private IndicadorEmitenteEFD indicadorEmitente;
	private TipoTituloEFD tipoTitulo;
	private String descricao;
	private String numeroTitulo;
	/**
	 * The int defaults to 0; the annotation limits it to 2 characters, so counts above 99 exceed
	 * the declared maximum.
	 */
	private int quantidadeParcelas;
	/**
	 * A primitive double cannot be null, in contrast to C141's installment value, which is a boxed
	 * Double.
	 */
	private double valorTotal;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C140;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public IndicadorEmitenteEFD getIndicadorEmitente() {
		return indicadorEmitente;
	}

	public void setIndicadorEmitente(final IndicadorEmitenteEFD valor) {
		this.indicadorEmitente = valor;
	}

	/**
	 * The title type enum is declared with a fixed size of two characters, while the emitter
	 * indicator has one.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 3)
	public TipoTituloEFD getTipoTitulo() {
		return tipoTitulo;
	}

	public void setTipoTitulo(final TipoTituloEFD valor) {
		this.tipoTitulo = valor;
	}

	/**
	 * No size bound is declared for the description or the title number.
	 */
	@CampoArquivoFiscal(posicaoInicial = 4)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String valor) {
		this.descricao = valor;
	}

	@CampoArquivoFiscal(posicaoInicial = 5)
	public String getNumeroTitulo() {
		return numeroTitulo;
	}

	public void setNumeroTitulo(final String valor) {
		this.numeroTitulo = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 2, posicaoInicial = 6)
	public int getQuantidadeParcelas() {
		return quantidadeParcelas;
	}

	public void setQuantidadeParcelas(final int valor) {
		this.quantidadeParcelas = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(final double valor) {
		this.valorTotal = valor;
	}
}
