/*
 * Search filter for documents by code, branches, installment count, issue period, Pessoa, document
 * type and a value range. Unlike most filters here, its value bounds are BigDecimal.
 */
package com.ats.financeiro.model.pojo.filtro;

import java.math.BigDecimal;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class EntradaDocumentoAutomaticoConsultaFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * codigoDocumento is stored exactly as given, with no trimming or case change.
	 */
	private String codigoDocumento;
	private Filial[] filiais;
	/**
	 * numeroParcelas is an Integer object, so null means unset. Comparing it with == against
	 * another Integer tests identity, which matches by value only inside the cached range of -128
	 * to 127.
	 */
	private Integer numeroParcelas;
	private Periodo periodoEmissao;
	private Pessoa pessoa;
	private TipoDocumento tipoDocumento;
	/**
	 * Both bounds are BigDecimal, so 10.0 and 10.00 are not equal under equals, while compareTo
	 * returns 0 for them.
	 */
	private BigDecimal valorFinal;
	private BigDecimal valorInicial;

	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Integer getNumeroParcelas() {
		return numeroParcelas;
	}

	public void setNumeroParcelas(Integer numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}

	public Periodo getPeriodoEmissao() {
		return periodoEmissao;
	}

	public void setPeriodoEmissao(Periodo periodoEmissao) {
		this.periodoEmissao = periodoEmissao;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public BigDecimal getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(BigDecimal valorFinal) {
		this.valorFinal = valorFinal;
	}

	public BigDecimal getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(BigDecimal valorInicial) {
		this.valorInicial = valorInicial;
	}
}
