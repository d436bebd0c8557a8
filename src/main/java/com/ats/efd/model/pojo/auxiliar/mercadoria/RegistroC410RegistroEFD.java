/*
 * Holds one C410 record of two BigDecimal values at posicaoInicial 2 and 3, both with decimais =
 * 2, set without checks and null until set.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;

/**
 * PIS e COFINS totalizados no dia.
 */
public class RegistroC410RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 624506786047048830L;

	/**
	 * The field names spell PIS and COFINS in capitals, so the accessors are getValorPIS and
	 * getValorCOFINS, and reflection or bean-based code must use that spelling.
	 */
	private BigDecimal valorPIS;
	private BigDecimal valorCOFINS;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C410;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 2)
	public BigDecimal getValorPIS() {
		return valorPIS;
	}

	public void setValorPIS(final BigDecimal valor) {
		this.valorPIS = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getValorCOFINS() {
		return valorCOFINS;
	}

	public void setValorCOFINS(final BigDecimal valor) {
		this.valorCOFINS = valor;
	}
}
