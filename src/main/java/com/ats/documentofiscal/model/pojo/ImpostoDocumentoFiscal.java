/*
 * Stores a fiscal document's tax totals as one entity row holding three embedded groups: ICMS with
 * ST, IPI with a charge part, and ISS. Attribute overrides give each nested property its own
 * column, because the embedded types reuse names such as basePerc, aliquota and valor; without
 * them the columns would clash. Most overridden columns are not null, so every group must be
 * filled before insert.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.imposto.ISS;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;

@Entity
public class ImpostoDocumentoFiscal extends PersistentImpl {
	
	private static final long serialVersionUID = 6042668737703906131L;
	
	private IcmsNF icm;
	private IpiNF ipi;
	private ISS iss;

	@Embedded
	@AttributeOverrides({
		// Paths are relative to IcmsNF. The icm paths point into its ICMS part, the st paths into
		// the ST part, and bare isento and outras to its own fields. For example, aliquotaIcm and
		// aliquotaIcmST end up as separate required columns.
		@AttributeOverride(name="icm.basePerc", 
				column=@Column(name="baseIcm", nullable=false, precision=5, scale=2)),
		@AttributeOverride(name="icm.aliquota", 
						column=@Column(name="aliquotaIcm", nullable=false, precision=5, scale=2)),
		@AttributeOverride(name="st.basePerc", 
								column=@Column(name="baseIcmST", nullable=false, precision=5, scale=2)),
		@AttributeOverride(name="st.aliquota", 
										column=@Column(name="aliquotaIcmST", nullable=false, precision=5, scale=2)),
		@AttributeOverride(name="isento", 
												column=@Column(name="isentoIcm", nullable=false)),
		@AttributeOverride(name="outras", 
														column=@Column(name="outrasIcm", nullable=false)),
		@AttributeOverride(name="icm.aliqDireitoCredito", 
																column=@Column(name="aliqDireitoCreditoIcm", nullable=false, precision=5, scale=2)),
		@AttributeOverride(name="icm.valorCredito", 
																		column=@Column(name="valorCreditoIcm", nullable=false, precision=15, scale=2))			

	})	
	public IcmsNF getIcm() {
		return icm;
	}

	public void setIcm(IcmsNF icms) {
		this.icm = icms;
	}

	@Embedded
	@AttributeOverrides({
		// The ipi and encargo paths map two nested parts with the same field names to paired
		// columns, such as baseIpi and baseIpiEncargo. The code path goes to cstIPI, and every
		// column is required.
		@AttributeOverride(name="ipi.basePerc", 
				column=@Column(name="baseIpi", nullable=false, precision=5, scale=2)),
		@AttributeOverride(name="ipi.aliquota", 
							column=@Column(name="aliquotaIpi", nullable=false, precision=5, scale=2)),
		@AttributeOverride(name="ipi.valor", 
									column=@Column(name="valorIpi", nullable=false, precision=15, scale=2)),
		@AttributeOverride(name="encargo.basePerc",
													column=@Column(name="baseIpiEncargo", nullable=false, precision=5, scale=2)),
		@AttributeOverride(name="encargo.aliquota",
														column=@Column(name="aliquotaIpiEncargo", nullable=false, precision=5, scale=2)),
		@AttributeOverride(name="encargo.valor",
															column=@Column(name="valorIpiEncargo", nullable=false, precision=15, scale=2)),
		@AttributeOverride(name="isento", 
																	column=@Column(name="isentoIpi", nullable=false)),
		@AttributeOverride(name="outras", 
																			column=@Column(name="outrasIpi", nullable=false)),
		@AttributeOverride(name="ipi.cst", 
																					column=@Column(name="cstIPI", nullable=false)),
	})
	public IpiNF getIpi() {
		return ipi;
	}

	public void setIpi(IpiNF ipi) {
		this.ipi = ipi;
	}
	
	/**
	 * ISS base and aliquota are required; valor gets its own column, apart from the ICMS one.
	 */
	@Embedded
	@AttributeOverrides({
		// Unlike base and rate, valorIss sets neither nullability nor precision, so provider
		// defaults apply.
		@AttributeOverride(name="basePerc", 
				column=@Column(name="baseIss", nullable=false, precision=5, scale=2)),
		@AttributeOverride(name="aliquota", 
							column=@Column(name="aliquotaIss", nullable=false, precision=5, scale=2)),
		@AttributeOverride(name="valor", column=@Column(name="valorIss"))
	})
	public ISS getIss() {
		return iss;
	}

	public void setIss(ISS iss) {
		this.iss = iss;
	}
	
}
