/*
 * Carries one coupon item's PIS or COFINS figures from a query into the consolidation, with no
 * logic in any accessor. The rows are filled by HQL aliases, so each property name has to match
 * its alias, and renaming a getter or setter stops that value from being filled.
 */
package com.ats.ecf.model.pojo.auxiliar;

import com.ats.venda.model.pojo.Complemento;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One coupon item with the PIS or COFINS data of its product, filled by the HQL aliases of
 * BaseCupomFiscalDAOImpl. valorTotalItem is converted quantity times converted price.
 */
public class ConsolidacaoDetalhadaEcfEFDContribuicao implements Serializable {

	private static final long serialVersionUID = -7179920651632893526L;

	private String cst;
	/**
	 * Kept as BigDecimal, unlike valorTotalItem, so the rate is held as an exact decimal.
	 */
	private BigDecimal aliquota;
	private String codigoItem;
	/**
	 * A boxed Double, so it is null rather than 0.0 when the query gives no value; for example, a
	 * converted quantity of 2 at a converted price of 3.50 gives 7.0.
	 */
	private Double valorTotalItem;
	private Complemento complemento;
	private String classificacaoFiscal;
	private String naturezaReceita;

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public BigDecimal getAliquota() {
		return aliquota;
	}

	public void setAliquota(BigDecimal aliquota) {
		this.aliquota = aliquota;
	}

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}

	public Double getValorTotalItem() {
		return valorTotalItem;
	}

	public void setValorTotalItem(Double valorTotalItem) {
		this.valorTotalItem = valorTotalItem;
	}

	public Complemento getComplemento() {
		return complemento;
	}

	public void setComplemento(Complemento complemento) {
		this.complemento = complemento;
	}

	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(String classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}

	public String getNaturezaReceita() {
		return naturezaReceita;
	}

	public void setNaturezaReceita(String naturezaReceita) {
		this.naturezaReceita = naturezaReceita;
	}
}
