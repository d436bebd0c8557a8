/*
 * Holds four flags (frete, seguro, outraDespesa, desconto) embedded in an owning entity's row
 * under columns suffixed BaseIpi. Getters pass each field through NullUtil.booleanNotNull and
 * setters store values as given.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ItemBaseCalcIpi implements Serializable {
	private static final long serialVersionUID = 8206855453226652095L;
	
	private Boolean frete;
	private Boolean seguro;
	private Boolean outraDespesa;
	private Boolean desconto;
	
	/**
	 * Unlike the ICMS, ST, PIS and COFINS sets, this one has no ipi flag, and it shares desconto
	 * only with ItemBaseCalcIcms.
	 */
	@Column(name="freteBaseIpi", nullable=false)
	public Boolean getFrete() { return NullUtil.booleanNotNull(this.frete); }
	public void setFrete(Boolean value) { this.frete = value; }

	@Column(name="seguroBaseIpi", nullable=false)
	public Boolean getSeguro() { return NullUtil.booleanNotNull(this.seguro); }
	public void setSeguro(Boolean value) { this.seguro = value; }

	@Column(name="outraDespesaBaseIpi", nullable=false)
	public Boolean getOutraDespesa() { return NullUtil.booleanNotNull(this.outraDespesa); }
	public void setOutraDespesa(Boolean value) { this.outraDespesa = value; }

	@Column(name="descontoBaseIpi", nullable=false)
	public Boolean getDesconto() { return NullUtil.booleanNotNull(this.desconto); }
	public void setDesconto(Boolean value) { this.desconto = value; }

}
