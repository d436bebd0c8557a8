/*
 * Adds display settings to a table field: a non-null title of up to 64 characters, a non-null
 * width, a totalling flag and a mask of up to 32 characters.
 */
package com.ats.framework.model.pojo;

import com.ats.framework.model.pojo.impl.SubConsulta;

import javax.persistence.Column;

public interface ModeloCampo extends ModeloCampoTabela {

	@Override
	public Long getId();

	@Column(length = 64, nullable = false)
	public String getTitulo();

	@Column(nullable = false)
	public Integer getTamanhoCampo();

	@Column
	public Boolean getTotalizar();

	@Column(length = 32)
	public String getMascara();

	@Override
	public SubConsulta getSubConsulta();

}
