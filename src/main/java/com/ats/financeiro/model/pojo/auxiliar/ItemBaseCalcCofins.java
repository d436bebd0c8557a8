/*
 * Holds three flags (ipi, frete, outraDespesa) embedded in an owning entity's row under columns
 * suffixed BaseCofins. Each getter passes its field through NullUtil.booleanNotNull, and each
 * setter stores the value as given.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ItemBaseCalcCofins implements Serializable {
	private static final long serialVersionUID = 1239480091471473605L;
	
	private Boolean ipi;
	private Boolean frete;
	private Boolean outraDespesa;

	/**
	 * Only the BaseCofins suffix separates these names from the identical flags of
	 * ItemBaseCalcPis, so both can be embedded in one entity.
	 */
	@Column(name="ipiBaseCofins", nullable=false)
	public Boolean getIpi() { return NullUtil.booleanNotNull(this.ipi); }
	public void setIpi(Boolean value) { this.ipi = value; }
	
	@Column(name="freteBaseCofins", nullable=false)
	public Boolean getFrete() { return NullUtil.booleanNotNull(this.frete); }
	public void setFrete(Boolean value) { this.frete = value; }

	@Column(name="outraDespesaBaseCofins", nullable=false)
	public Boolean getOutraDespesa() { return NullUtil.booleanNotNull(this.outraDespesa); }
	public void setOutraDespesa(Boolean value) { this.outraDespesa = value; }

}
