/*
 * Models a D190 line with an ICMS tax code, a CFOP, a rate and amounts in eight fields at
 * positions 2 to 9, after the D190 code from tipoRegistro. The two @Override getters, getCfop and
 * getValorIcms, serve RegistroValorIcms, and every setter stores its value unchanged.
 */
package com.ats.efd.model.pojo.auxiliar.servico;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroValorIcms;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;

public class RegistroD190RegistroEFD extends AbstractRegistroEFD implements RegistroValorIcms {

	private static final long serialVersionUID = 2112496829413030506L;
	/**
	 * Held as a String with a declared size of 3, so a code with leading zeros such as 000 keeps
	 * them.
	 */
	private String cstIcms;
	private String cfop;
	private BigDecimal aliquotaIcms;
	private BigDecimal valorOperacao;
	private BigDecimal valorBaseIcms;
	private BigDecimal valorIcms;
	private BigDecimal valorReducaoBaseIcms;
	private String codigoObservacao;
	
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_D190;
	}
	
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 2)
	public String getCstIcms() {
		return cstIcms;
	}
	
	public void setCstIcms(final String valor) {
		this.cstIcms = valor;
	}
	
	@Override
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 3)
	public String getCfop() {
		return cfop;
	}
	
	public void setCfop(final String valor) {
		this.cfop = valor;
	}
	
	/**
	 * Unlike the amounts that follow it, the rate declares a maximum size of 6 as well as 2
	 * decimals.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 6, decimais = 2, posicaoInicial = 4)
	public BigDecimal getAliquotaIcms() {
		return aliquotaIcms;
	}
	
	public void setAliquotaIcms(final BigDecimal valor) {
		this.aliquotaIcms = valor;
	}
	
	/**
	 * The amounts at positions 5 to 8 each declare 2 decimals and no size.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorOperacao() {
		return valorOperacao;
	}
	
	public void setValorOperacao(final BigDecimal valor) {
		this.valorOperacao = valor;
	}
	
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorBaseIcms() {
		return valorBaseIcms;
	}
	
	public void setValorBaseIcms(final BigDecimal valor) {
		this.valorBaseIcms = valor;
	}
	
	@Override
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorIcms() {
		return valorIcms;
	}
	
	public void setValorIcms(final BigDecimal valor) {
		this.valorIcms = valor;
	}
	
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorReducaoBaseIcms() {
		return valorReducaoBaseIcms;
	}
	
	public void setValorReducaoBaseIcms(final BigDecimal valor) {
		this.valorReducaoBaseIcms = valor;
	}
	
	/**
	 * Declares a maximum size of 6, the same limit D100 gives codigoInformacaoComplementar.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 9)
	public String getCodigoObservacao() {
		return codigoObservacao;
	}
	
	public void setCodigoObservacao(final String valor) {
		this.codigoObservacao = valor;
	}
	
}
