/*
 * Carries the seven amount fields of an E520 line as unvalidated BigDecimal state, with a getter
 * and a setter for each. Each getter's @CampoArquivoFiscal gives its place, positions 2 through 8
 * after the record code, and two decimal places. Nothing here derives one value from another, so
 * the line shows exactly what the caller stored.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;

/**
 * Classe auxiliar que armazena os dados contidos no registro E520
 * (Apuração do IPI) do arquivo EFD.
 *
 */
public class RegistroE520RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -2534690055305745576L;

	/**
	 * Every instance reports REGISTRO_E520, whatever its field values.
	 */
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_E520;
	}

	/**
	 * The fields are independent. No setter keeps the two closing balances consistent with the
	 * debit and credit totals, so whoever fills the record must compute them.
	 */
	private BigDecimal saldoCredorAnterior;
	private BigDecimal totalDebitoImposto;
	private BigDecimal totalCreditoImposto;
	private BigDecimal totalOutroDebito;
	private BigDecimal totalOutroCredito;
	private BigDecimal saldoCredorTransportar;
	private BigDecimal saldoDevedorRecolher;
	
	/**
	 * Position 2 is the first field after the record code. The test stores 19.1 here and expects
	 * 19,10.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 2)
	public BigDecimal getSaldoCredorAnterior() {
		return saldoCredorAnterior;
	}

	public void setSaldoCredorAnterior(BigDecimal valor) {
		saldoCredorAnterior = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getTotalDebitoImposto() {
		return totalDebitoImposto;
	}

	public void setTotalDebitoImposto(BigDecimal valor) {
		totalDebitoImposto = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getTotalCreditoImposto() {
		return totalCreditoImposto;
	}

	public void setTotalCreditoImposto(BigDecimal valor) {
		totalCreditoImposto = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getTotalOutroDebito() {
		return totalOutroDebito;
	}

	public void setTotalOutroDebito(BigDecimal valor) {
		totalOutroDebito = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getTotalOutroCredito() {
		return totalOutroCredito;
	}

	public void setTotalOutroCredito(BigDecimal valor) {
		totalOutroCredito = valor;
	}

	/**
	 * Positions 7 and 8 hold the two closing balances, in this order.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getSaldoCredorTransportar() {
		return saldoCredorTransportar;
	}

	public void setSaldoCredorTransportar(BigDecimal valor) {
		saldoCredorTransportar = valor;
	}

	/**
	 * This is the last field of the line. 73.7 comes out as 73,70, followed by the closing bar.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getSaldoDevedorRecolher() {
		return saldoDevedorRecolher;
	}

	public void setSaldoDevedorRecolher(BigDecimal valor) {
		saldoDevedorRecolher = valor;
	}
	
}
