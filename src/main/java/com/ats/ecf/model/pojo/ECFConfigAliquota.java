/*
 * Stores one tax-rate entry: an identificador of at most four characters, an ICMS rate held as a
 * double, and a flag that marks the entry as a service rate.
 */
package com.ats.ecf.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;
import org.hibernate.validator.Size;

@Entity
public class ECFConfigAliquota extends PersistentImpl {
	private static final long serialVersionUID = -1994349874399258403L;

	private String identificador;
	private double icms;
	private boolean aliquotaServico;

	/**
	 * The validator annotations and the column length both cap identificador at 4 characters. A
	 * null, empty or longer value is rejected before it reaches the database.
	 */
	@NotNull
	@NotEmpty
	@Size(max = 4)
	@Column(length = 4, nullable = false)
	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	@NotNull
	@Column(length = 5, precision = 2, nullable = false)
	public double getIcms() {
		return icms;
	}

	public void setIcms(double icms) {
		this.icms = icms;
	}

	/**
	 * Without mapping annotations, this flag is stored as a basic column under default naming.
	 */
	public boolean isAliquotaServico() {
		return aliquotaServico;
	}

	public void setAliquotaServico(boolean aliquotaServico) {
		this.aliquotaServico = aliquotaServico;
	}
}
