/*
 * Holds fourteen BigDecimal amounts for a record whose tipoRegistro returns REGISTRO_E110, each
 * exposed by a getter and setter pair. Every getter carries an annotation with decimais = 2 and a
 * posicaoInicial from 2 to 15, running in the same order as the fields are declared. Nothing is
 * computed or checked here: setters store what they are given, and a field reads as null until it
 * is set.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;

public class RegistroE110RegistroEFD extends AbstractRegistroEFD {

	/**
	 * Fixed serialization id that Java compares when deserializing, so changing it makes instances
	 * serialized under the old id unreadable.
	 */
	private static final long serialVersionUID = 5413656654466527968L;
	/**
	 * Declared in the same order as the posicaoInicial values on their getters, from totalDebito
	 * at 2 to extraApuracao at 15. Inserting a field in the middle would mean shifting the
	 * posicaoInicial of every later getter to keep the numbers consecutive.
	 */
	private BigDecimal totalDebito, ajusteDebito, totalAjusteDebito, totalEstornoCredito, totalCredito, ajusteCredito,
			totalAjusteCredito, totalEstornoDebito, saldoCredorAnterior, saldoDevedorApurado, totalDeducao,
			totalIcmsRecolher, saldoCredorTransportar, extraApuracao;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_E110;
	}

	/**
	 * The amounts give only decimais and no tamanho, unlike the date and enum getters elsewhere in
	 * this package, which give a fixed size.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 2)
	public BigDecimal getTotalDebito() {
		return totalDebito;
	}

	/**
	 * BigDecimal is immutable, so keeping the caller's reference cannot be changed from outside
	 * afterwards.
	 */
	public void setTotalDebito(BigDecimal valor) {
		this.totalDebito = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getAjusteDebito() {
		return ajusteDebito;
	}

	public void setAjusteDebito(BigDecimal valor) {
		this.ajusteDebito = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getTotalAjusteDebito() {
		return totalAjusteDebito;
	}

	public void setTotalAjusteDebito(BigDecimal valor) {
		this.totalAjusteDebito = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getTotalEstornoCredito() {
		return totalEstornoCredito;
	}

	public void setTotalEstornoCredito(BigDecimal valor) {
		this.totalEstornoCredito = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getTotalCredito() {
		return totalCredito;
	}

	public void setTotalCredito(BigDecimal valor) {
		this.totalCredito = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getAjusteCredito() {
		return ajusteCredito;
	}

	public void setAjusteCredito(BigDecimal valor) {
		this.ajusteCredito = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getTotalAjusteCredito() {
		return totalAjusteCredito;
	}

	public void setTotalAjusteCredito(BigDecimal valor) {
		this.totalAjusteCredito = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getTotalEstornoDebito() {
		return totalEstornoDebito;
	}

	public void setTotalEstornoDebito(BigDecimal valor) {
		this.totalEstornoDebito = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getSaldoCredorAnterior() {
		return saldoCredorAnterior;
	}

	public void setSaldoCredorAnterior(BigDecimal valor) {
		this.saldoCredorAnterior = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 11)
	public BigDecimal getSaldoDevedorApurado() {
		return saldoDevedorApurado;
	}

	public void setSaldoDevedorApurado(BigDecimal valor) {
		this.saldoDevedorApurado = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public BigDecimal getTotalDeducao() {
		return totalDeducao;
	}

	public void setTotalDeducao(BigDecimal valor) {
		this.totalDeducao = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public BigDecimal getTotalIcmsRecolher() {
		return totalIcmsRecolher;
	}

	public void setTotalIcmsRecolher(BigDecimal valor) {
		this.totalIcmsRecolher = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public BigDecimal getSaldoCredorTransportar() {
		return saldoCredorTransportar;
	}

	public void setSaldoCredorTransportar(BigDecimal valor) {
		this.saldoCredorTransportar = valor;
	}

	/**
	 * extraApuracao holds the highest position in this record, 15.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public BigDecimal getExtraApuracao() {
		return extraApuracao;
	}

	public void setExtraApuracao(BigDecimal valor) {
		this.extraApuracao = valor;
	}

}
