/*
 * Groups eight on/off flags, named after charges such as icms, st and siscomex, into a value
 * stored inside the row of whichever entity embeds it. Each getter carries the @Column mapping and
 * returns its field passed through NullUtil.booleanNotNull. Each setter stores the value as given,
 * null included.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * As an embeddable it has no table or identity of its own. The CalcTotal suffix on every column
 * name keeps these columns apart from same-named flags such as pisBaseIcms when one entity embeds
 * several of these types.
 */
@Embeddable
public class CalcTotal implements Serializable {
	/**
	 * Changing this number makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3570303753384412089L;
	
	private Boolean icms;
	private Boolean st;
	private Boolean pis;
	private Boolean cofins;
	private Boolean ii;
	private Boolean iof;
	private Boolean siscomex;
	private Boolean despesasAduaneiras;
	
	@Column(name="icmsCalcTotal", nullable=false)
	public Boolean getIcms() { return NullUtil.booleanNotNull(this.icms); }
	public void setIcms(Boolean value) { this.icms = value; }

	@Column(name="stCalcTotal", nullable=false)
	public Boolean getSt() { return NullUtil.booleanNotNull(this.st); }
	public void setSt(Boolean value) { this.st = value; }

	@Column(name="pisCalcTotal", nullable=false)
	public Boolean getPis() { return NullUtil.booleanNotNull(this.pis); }
	public void setPis(Boolean value) { this.pis = value; }

	@Column(name="cofinsCalcTotal", nullable=false)
	public Boolean getCofins() { return NullUtil.booleanNotNull(this.cofins); }
	public void setCofins(Boolean value) { this.cofins = value; }

	@Column(name="iiCalcTotal", nullable=false)
	public Boolean getIi() { return NullUtil.booleanNotNull(this.ii); }
	public void setIi(Boolean value) { this.ii = value; }

	@Column(name="iofCalcTotal", nullable=false)
	public Boolean getIof() { return NullUtil.booleanNotNull(this.iof); }
	public void setIof(Boolean value) { this.iof = value; }

	@Column(name="siscomexCalcTotal", nullable=false)
	public Boolean getSiscomex() { return NullUtil.booleanNotNull(this.siscomex); }
	public void setSiscomex(Boolean value) { this.siscomex = value; }

	@Column(name="despesasAduaneirasCalcTotal", nullable=false)
	public Boolean getDespesasAduaneiras() { return NullUtil.booleanNotNull(this.despesasAduaneiras); }
	public void setDespesasAduaneiras(Boolean value) { this.despesasAduaneiras = value; }

}
