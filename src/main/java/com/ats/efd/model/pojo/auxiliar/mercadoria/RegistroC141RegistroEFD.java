/*
 * Represents one installment of a bill: its number, due date and amount, at positions 2 to 4.
 * tipoRegistro returns REGISTRO_C141, and setters assign without checks.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.util.Date;

/**
 * Vencimento de uma parcela da fatura.
 */
public class RegistroC141RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 649672364285757520L;

	/**
	 * Primitive int bounded to 2 characters, 0 when unset.
	 */
	private int numeroParcela;
	private Date dataVencimento;
	/**
	 * Boxed Double, so it stays null until set, unlike the primitive installment number.
	 */
	private Double valorParcela;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C141;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 2, posicaoInicial = 2)
	public int getNumeroParcela() {
		return numeroParcela;
	}

	public void setNumeroParcela(final int valor) {
		this.numeroParcela = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 3)
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(final Date valor) {
		this.dataVencimento = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public Double getValorParcela() {
		return valorParcela;
	}

	public void setValorParcela(final Double valor) {
		this.valorParcela = valor;
	}
}
