/*
 * Holds one IndicadorMovimentoStEFD value and thirteen BigDecimal amounts for a record whose
 * tipoRegistro returns REGISTRO_E210. The indicator's getter takes position 2 with a maximum size
 * of 1. The amount getters take positions 3 to 15 with decimais = 2, in the order the fields are
 * declared. Like RegistroE110RegistroEFD, it ends with saldoCredorTransportar and extraApuracao at
 * positions 14 and 15, but its amounts start at 3 rather than 2. Every setter assigns directly, so
 * values arrive unchecked and stay null until set.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorMovimentoStEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;

public class RegistroE210RegistroEFD extends AbstractRegistroEFD {

	/**
	 * Fixed serialization id that Java compares when deserializing, so changing it makes instances
	 * serialized under the old id unreadable.
	 */
	private static final long serialVersionUID = 1789897233326487084L;
	/**
	 * Its type differs from the TipoIndicadorMovimentoEFD used in RegistroE001RegistroEFD, though
	 * both getters use tamanhoMaximo = 1 at position 2.
	 */
	private IndicadorMovimentoStEFD indicadorMovimento;
	/**
	 * The thirteen amounts are declared in position order, from saldoCredorAnterior at 3 to
	 * extraApuracao at 15. Inserting one would require shifting the posicaoInicial of every later
	 * getter to keep the run consecutive.
	 */
	private BigDecimal saldoCredorAnterior, totalDevolucao, totalRessarcimento, totalOutroCredito, totalAjusteCredito,
			totalRetido, totalOutroDebito, totalAjusteDebito, saldoDevedorAnterior, totalDeducoes, totalStRecolher,
			saldoCredorTransportar, extraApuracao;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_E210;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 2)
	public IndicadorMovimentoStEFD getIndicadorMovimento() {
		return indicadorMovimento;
	}

	public void setIndicadorMovimento(IndicadorMovimentoStEFD valor) {
		this.indicadorMovimento = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getSaldoCredorAnterior() {
		return saldoCredorAnterior;
	}

	public void setSaldoCredorAnterior(BigDecimal valor) {
		this.saldoCredorAnterior = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getTotalDevolucao() {
		return totalDevolucao;
	}

	public void setTotalDevolucao(BigDecimal valor) {
		this.totalDevolucao = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getTotalRessarcimento() {
		return totalRessarcimento;
	}

	public void setTotalRessarcimento(BigDecimal valor) {
		this.totalRessarcimento = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getTotalOutroCredito() {
		return totalOutroCredito;
	}

	public void setTotalOutroCredito(BigDecimal valor) {
		this.totalOutroCredito = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getTotalAjusteCredito() {
		return totalAjusteCredito;
	}

	public void setTotalAjusteCredito(BigDecimal valor) {
		this.totalAjusteCredito = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getTotalRetido() {
		return totalRetido;
	}

	public void setTotalRetido(BigDecimal valor) {
		this.totalRetido = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getTotalOutroDebito() {
		return totalOutroDebito;
	}

	public void setTotalOutroDebito(BigDecimal valor) {
		this.totalOutroDebito = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getTotalAjusteDebito() {
		return totalAjusteDebito;
	}

	public void setTotalAjusteDebito(BigDecimal valor) {
		this.totalAjusteDebito = valor;
	}

	/**
	 * Where RegistroE110RegistroEFD has saldoDevedorApurado, this record has saldoDevedorAnterior,
	 * and both getters sit at position 11.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 11)
	public BigDecimal getSaldoDevedorAnterior() {
		return saldoDevedorAnterior;
	}

	public void setSaldoDevedorAnterior(BigDecimal valor) {
		this.saldoDevedorAnterior = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public BigDecimal getTotalDeducoes() {
		return totalDeducoes;
	}

	public void setTotalDeducoes(BigDecimal valor) {
		this.totalDeducoes = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public BigDecimal getTotalStRecolher() {
		return totalStRecolher;
	}

	public void setTotalStRecolher(BigDecimal valor) {
		this.totalStRecolher = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public BigDecimal getSaldoCredorTransportar() {
		return saldoCredorTransportar;
	}

	public void setSaldoCredorTransportar(BigDecimal valor) {
		this.saldoCredorTransportar = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public BigDecimal getExtraApuracao() {
		return extraApuracao;
	}

	public void setExtraApuracao(BigDecimal valor) {
		this.extraApuracao = valor;
	}

}
