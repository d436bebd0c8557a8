/*
 * Records one Z reduction of a fiscal printing device: the movement date, three counters and two
 * monetary totals, at positions 2 to 7. Every value is a primitive or a Date set through unchecked
 * setters, so unset counters and totals read as 0 rather than null. tipoRegistro returns
 * REGISTRO_C405.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.util.Date;

/**
 * Redução Z do equipamento ECF.
 */
public class RegistroC405RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	/**
	 * Versions the serialized form; altering it breaks deserialization of earlier instances.
	 */
	private static final long serialVersionUID = 51575659336178020L;

	private Date dataMovimento;
	private int cro;
	private int crz;
	private int cooFinal;
	/**
	 * Unlike the BigDecimal amounts elsewhere, these totals are binary doubles, so a value such as
	 * 0.1 is held only approximately before the 2 declared decimals apply.
	 */
	private double grandeTotalFinal;
	private double valorVendaBruta;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C405;
	}

	/**
	 * The setter keeps the caller's Date object, so later changes to it show through here.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 2)
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(final Date valor) {
		this.dataMovimento = valor;
	}

	/**
	 * The counters declare maximum sizes of 3, 6 and 9 digits; for example, a value of 1000
	 * exceeds the 3 declared here, though the int field accepts it.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 3)
	public int getCro() {
		return cro;
	}

	public void setCro(final int valor) {
		this.cro = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 4)
	public int getCrz() {
		return crz;
	}

	public void setCrz(final int valor) {
		this.crz = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 9, posicaoInicial = 5)
	public int getCooFinal() {
		return cooFinal;
	}

	public void setCooFinal(final int valor) {
		this.cooFinal = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public double getGrandeTotalFinal() {
		return grandeTotalFinal;
	}

	public void setGrandeTotalFinal(final double valor) {
		this.grandeTotalFinal = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public double getValorVendaBruta() {
		return valorVendaBruta;
	}

	public void setValorVendaBruta(final double valor) {
		this.valorVendaBruta = valor;
	}
}
