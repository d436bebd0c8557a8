/*
 * Holds three flags (ipi, frete, outraDespesa) embedded in an owning entity's row under columns
 * suffixed BasePis. Getters pass each field through NullUtil.booleanNotNull and setters store
 * values as given.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ItemBaseCalcPis implements Serializable {
	private static final long serialVersionUID = 1239480091471473605L;
	
	private Boolean ipi;
	private Boolean frete;
	private Boolean outraDespesa;

	/**
	 * Same flag set as ItemBaseCalcCofins; only the BasePis suffix keeps the column names apart.
	 */
	@Column(name="ipiBasePis", nullable=false)
	public Boolean getIpi() { return NullUtil.booleanNotNull(this.ipi); }
	public void setIpi(Boolean value) { this.ipi = value; }
	
	@Column(name="freteBasePis", nullable=false)
	public Boolean getFrete() { return NullUtil.booleanNotNull(this.frete); }
	public void setFrete(Boolean value) { this.frete = value; }

	@Column(name="outraDespesaBasePis", nullable=false)
	public Boolean getOutraDespesa() { return NullUtil.booleanNotNull(this.outraDespesa); }
	public void setOutraDespesa(Boolean value) { this.outraDespesa = value; }

}
