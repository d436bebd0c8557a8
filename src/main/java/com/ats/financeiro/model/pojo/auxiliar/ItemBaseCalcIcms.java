/*
 * Holds twelve flags embedded in an owning entity's row, each mapped to a column named after the
 * property with the suffix BaseIcms. It is the widest flag set here: it has every flag of
 * ItemBaseCalcIcmsST except valorSt, plus desconto and valorIcms. Getters pass each field through
 * NullUtil.booleanNotNull. Setters store the value as given, so a field stays null until set.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ItemBaseCalcIcms implements Serializable {
	/**
	 * Changing this number makes earlier serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1239480091471473605L;
	
	private Boolean ipi;
	private Boolean frete;
	private Boolean seguro;
	private Boolean outraDespesa;
	/**
	 * desconto exists here and in ItemBaseCalcIpi only, not in the ST, PIS, COFINS or CalcTotal
	 * flag sets.
	 */
	private Boolean desconto;
	private Boolean pis;
	private Boolean cofins;
	private Boolean ii;
	private Boolean iof;
	private Boolean siscomex;
	private Boolean despesasAduaneiras;
	/**
	 * valorIcms has no counterpart in the other embeddables; ItemBaseCalcIcmsST has valorSt in
	 * that position instead.
	 */
	private Boolean valorIcms;
	
	/**
	 * nullable=false makes generated schema declare each column NOT NULL, while the setters below
	 * still accept null.
	 */
	@Column(name="ipiBaseIcms", nullable=false)
	public Boolean getIpi() { return NullUtil.booleanNotNull(this.ipi); }
	public void setIpi(Boolean value) { this.ipi = value; }

	@Column(name="freteBaseIcms", nullable=false)
	public Boolean getFrete() { return NullUtil.booleanNotNull(this.frete); }
	public void setFrete(Boolean value) { this.frete = value; }

	@Column(name="seguroBaseIcms", nullable=false)
	public Boolean getSeguro() { return NullUtil.booleanNotNull(this.seguro); }
	public void setSeguro(Boolean value) { this.seguro = value; }

	@Column(name="outraDespesaBaseIcms", nullable=false)
	public Boolean getOutraDespesa() { return NullUtil.booleanNotNull(this.outraDespesa); }
	public void setOutraDespesa(Boolean value) { this.outraDespesa = value; }

	@Column(name="descontoBaseIcms", nullable=false)
	public Boolean getDesconto() { return NullUtil.booleanNotNull(this.desconto); }
	public void setDesconto(Boolean value) { this.desconto = value; }

	@Column(name="pisBaseIcms", nullable=false)
	public Boolean getPis() { return NullUtil.booleanNotNull(this.pis); }
	public void setPis(Boolean value) { this.pis = value; }

	@Column(name="cofinsBaseIcms", nullable=false)
	public Boolean getCofins() { return NullUtil.booleanNotNull(this.cofins); }
	public void setCofins(Boolean value) { this.cofins = value; }

	@Column(name="iiBaseIcms", nullable=false)
	public Boolean getIi() { return NullUtil.booleanNotNull(this.ii); }
	public void setIi(Boolean value) { this.ii = value; }

	@Column(name="iofBaseIcms", nullable=false)
	public Boolean getIof() { return NullUtil.booleanNotNull(this.iof); }
	public void setIof(Boolean value) { this.iof = value; }

	@Column(name="siscomexBaseIcms", nullable=false)
	public Boolean getSiscomex() { return NullUtil.booleanNotNull(this.siscomex); }
	public void setSiscomex(Boolean value) { this.siscomex = value; }

	@Column(name="despesasAduaneirasBaseIcms", nullable=false)
	public Boolean getDespesasAduaneiras() { return NullUtil.booleanNotNull(this.despesasAduaneiras); }
	public void setDespesasAduaneiras(Boolean value) { this.despesasAduaneiras = value; }

	@Column(name="valorIcmsBaseIcms", nullable=false)
	public Boolean getValorIcms() { return NullUtil.booleanNotNull(this.valorIcms); }
	public void setValorIcms(Boolean value) { this.valorIcms = value; }

}
