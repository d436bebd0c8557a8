/*
 * Carries one item of the entry note for the mirror report: product identity, quantity and values,
 * and the item's own IPI, ICMS and CSOSN objects. It is a plain bean with no persistence mapping,
 * no Serializable and no computation.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.IpiItem;

import java.math.BigDecimal;

/**
 * One item line of the entry note mirror report.
 */
public class ItemEspelhoNotaFiscalEntrada {

	private String codigoProduto;
	private String descricaoProduto;
	private String nomeFabricante;
	private BigDecimal quantidade;
	private BigDecimal valorUnitario;
	/**
	 * total is stored as given and is not derived here from quantidade and valorUnitario, so code
	 * that changes one of them sets the others itself.
	 */
	private BigDecimal total;
	/**
	 * ipi and icms hold references to the IpiItem and IcmsItem objects passed in, not copies, so
	 * later changes to those objects show in this line.
	 */
	private IpiItem ipi;
	private CSOSN csosn;
	private IcmsItem icms;
	/**
	 * Double, unlike the BigDecimal amounts, so it carries binary rounding (0.1 is not exact) and
	 * needs conversion before arithmetic with them.
	 */
	private Double precoCusto;

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public String getNomeFabricante() {
		return nomeFabricante;
	}

	public void setNomeFabricante(String nomeFabricante) {
		this.nomeFabricante = nomeFabricante;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	public IpiItem getIpi() {
		return ipi;
	}

	public void setIpi(IpiItem ipi) {
		this.ipi = ipi;
	}

	public CSOSN getCsosn() {
		return csosn;
	}

	public void setCsosn(CSOSN csosn) {
		this.csosn = csosn;
	}

	public IcmsItem getIcms() {
		return icms;
	}

	public void setIcms(IcmsItem icms) {
		this.icms = icms;
	}

	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}
}
