/*
 * Holds the tax amounts of a complementary note tied one-to-one to its original DocumentoFiscal.
 * It records the IPI value and base, the ICMS value and base, and the ICMS-ST value and base, all
 * as Doubles. The entity is audited and owns the foreign key to the original note.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class NotaComplementoImposto extends PersistentImpl{

	private static final long serialVersionUID = -8091844612030699755L;

	private DocumentoFiscal notaOriginal;
	
	private Double valorIpi;
	
	private Double baseIpi;
	
	private Double valorIcms;
	
	private Double baseIcms;
	
	private Double icmsSt;
	
	private Double baseCalculoST;

	/**
	 * With no join column given, the key goes in a default-named column in this table. With no
	 * fetch type set, JPA's to-one default loads the original note eagerly.
	 */
	@OneToOne
	public DocumentoFiscal getNotaOriginal() {
		return notaOriginal;
	}

	public void setNotaOriginal(DocumentoFiscal notaOriginal) {
		this.notaOriginal = notaOriginal;
	}

	/**
	 * These amounts are binary Doubles, so 0.1 + 0.2 yields 0.30000000000000004; round before
	 * comparing totals built from them.
	 */
	@Column
	public Double getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(Double valorIpi) {
		this.valorIpi = valorIpi;
	}

	@Column
	public Double getBaseIpi() {
		return baseIpi;
	}

	public void setBaseIpi(Double baseIpi) {
		this.baseIpi = baseIpi;
	}

	@Column
	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}

	@Column
	public Double getBaseIcms() {
		return baseIcms;
	}

	public void setBaseIcms(Double baseIcms) {
		this.baseIcms = baseIcms;
	}

	@Column
	public Double getIcmsSt() {
		return icmsSt;
	}

	public void setIcmsSt(Double icmsSt) {
		this.icmsSt = icmsSt;
	}

	@Column
	public Double getBaseCalculoST() {
		return baseCalculoST;
	}

	public void setBaseCalculoST(Double baseCalculoST) {
		this.baseCalculoST = baseCalculoST;
	}
	
}
