package com.ats.framework.model.pojo;

import com.ats.framework.model.pojo.impl.SubConsulta;

import java.io.Serializable;

/**
 * Locates a field by table and column, along with its key table and column, a relation column, an
 * ordering position and an optional subquery.
 */
public interface ModeloCampoTabela extends Serializable {

	public Long getId();

	public Integer getOrdem();

	public String getNomeTabela();

	public String getNomeCampo();

	public String getNomeTabelaChave();

	public String getNomeCampoChave();

	public String getNomeCampoRelacao();

	public SubConsulta getSubConsulta();

}
