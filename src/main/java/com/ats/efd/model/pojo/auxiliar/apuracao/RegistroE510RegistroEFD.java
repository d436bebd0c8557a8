/*
 * Holds the five data fields of an E510 line as plain mutable state, with one private field, one
 * getter and one setter each. Each getter carries @CampoArquivoFiscal metadata that fixes the
 * value's place in the line and, for amounts, its decimal count. The setters do no checks, so null
 * and any string length are accepted.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;

/**
 * Classe auxiliar que armazena os dados contidos no registro E510
 * do arquivo EFD.
 *
 */
public class RegistroE510RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 2474741004246849065L;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_E510;
	}

	private String cfop;
	private String cstIpi;
	private BigDecimal valorContabil;
	private BigDecimal valorBaseIpi;
	private BigDecimal valorIpi;
	
	/**
	 * Positions 2 to 6 give the output order after the record code. The E510 test expects
	 * |E510|1102|01|13,50|11,30|12,10| from these getters.
	 */
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 2)
	public String getCfop() {
		return cfop;
	}

	public void setCfop(String valor) {
		cfop = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 3)
	public String getCstIpi() {
		return cstIpi;
	}

	public void setCstIpi(String valor) {
		cstIpi = valor;
	}

	/**
	 * Amounts use two decimals and a comma separator, so 13.5 is written as 13,50.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorContabil() {
		return valorContabil;
	}

	public void setValorContabil(BigDecimal valor) {
		valorContabil = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorBaseIpi() {
		return valorBaseIpi;
	}

	public void setValorBaseIpi(BigDecimal valor) {
		valorBaseIpi = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(BigDecimal valor) {
		valorIpi = valor;
	}
	
}
