package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.view.bean.CadastroBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;

/**
 * Group form helper that exposes the subgroups to link to the group in two forms: as a collection
 * and as a JSON string.
 */
public interface GrupoFormHelper<Bean extends CadastroBean, Pojo extends Grupo> extends FormHelper<Bean, Pojo> {
	
	/**
	 * Retorna os subgrupos para associação ao grupo
	 */
	public Collection<SubGrupo> getSubGrupos();
	
	/**
	 * Define os subgrupos
	 */
	public void setSubGrupos(Collection<SubGrupo> subGrupos);

	/**
	 * Retorna os subgrupos no formato JSON
	 */
	public String getSubGruposSerializado();
	
	/**
	 * Define os subgrupos no formato JSON
	 */
	public void setSubGruposSerializado(String subGruposSerializado);
	
}
