/*
 * Holds eleven flags embedded in an owning entity's row, each mapped to a column named after the
 * property with the suffix BaseST. Its flags match ItemBaseCalcIcms minus desconto and valorIcms,
 * with valorSt added. Getters pass each field through NullUtil.booleanNotNull. Setters store the
 * value as given, so a field stays null until set.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ItemBaseCalcIcmsST implements Serializable {
	/**
	 * Same number as ItemBaseCalcIpi; serialization checks it per class, so the two do not
	 * collide, but changing it here breaks reading earlier serialized instances of this class.
	 */
	private static final long serialVersionUID = 8206855453226652095L;
	
	private Boolean ipi;
	private Boolean frete;
	private Boolean seguro;
	private Boolean outraDespesa;
	private Boolean pis;
	private Boolean cofins;
	private Boolean ii;
	private Boolean iof;
	private Boolean siscomex;
	private Boolean despesasAduaneiras;
	/**
	 * valorSt is the flag no other embeddable in this package has.
	 */
	private Boolean valorSt;
	
	/**
	 * The BaseST suffix differs from the BaseIcms one, so an entity can embed both sets without
	 * two columns both named ipi.
	 */
	@Column(name="ipiBaseST", nullable=false)
	public Boolean getIpi() { return NullUtil.booleanNotNull(this.ipi); }
	public void setIpi(Boolean value) { this.ipi = value; }

	@Column(name="freteBaseST", nullable=false)
	public Boolean getFrete() { return NullUtil.booleanNotNull(this.frete); }
	public void setFrete(Boolean value) { this.frete = value; }

	@Column(name="seguroBaseST", nullable=false)
	public Boolean getSeguro() { return NullUtil.booleanNotNull(this.seguro); }
	public void setSeguro(Boolean value) { this.seguro = value; }

	@Column(name="outraDespesaBaseST", nullable=false)
	public Boolean getOutraDespesa() { return NullUtil.booleanNotNull(this.outraDespesa); }
	public void setOutraDespesa(Boolean value) { this.outraDespesa = value; }

	@Column(name="pisBaseST", nullable=false)
	public Boolean getPis() { return NullUtil.booleanNotNull(this.pis); }
	public void setPis(Boolean value) { this.pis = value; }

	@Column(name="cofinsBaseST", nullable=false)
	public Boolean getCofins() { return NullUtil.booleanNotNull(this.cofins); }
	public void setCofins(Boolean value) { this.cofins = value; }

	@Column(name="iiBaseST", nullable=false)
	public Boolean getIi() { return NullUtil.booleanNotNull(this.ii); }
	public void setIi(Boolean value) { this.ii = value; }

	@Column(name="iofBaseST", nullable=false)
	public Boolean getIof() { return NullUtil.booleanNotNull(this.iof); }
	public void setIof(Boolean value) { this.iof = value; }

	@Column(name="siscomexBaseST", nullable=false)
	public Boolean getSiscomex() { return NullUtil.booleanNotNull(this.siscomex); }
	public void setSiscomex(Boolean value) { this.siscomex = value; }

	@Column(name="despesasAduaneirasBaseST", nullable=false)
	public Boolean getDespesasAduaneiras() { return NullUtil.booleanNotNull(this.despesasAduaneiras); }
	public void setDespesasAduaneiras(Boolean value) { this.despesasAduaneiras = value; }

	/**
	 * The column name joins property and suffix, giving valorStBaseST.
	 */
	@Column(name="valorStBaseST", nullable=false)
	public Boolean getValorSt() { return NullUtil.booleanNotNull(this.valorSt); }
	public void setValorSt(Boolean value) { this.valorSt = value; }

}
