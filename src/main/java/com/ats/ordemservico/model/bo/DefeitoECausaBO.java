/*
 * Declares DefeitoModeloMarca operations on top of BO and ExibicaoBO, plus a lookup that takes and
 * returns a Causa rather than the bound Pojo type.
 */
package com.ats.ordemservico.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.ordemservico.model.pojo.Causa;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;

import java.util.Collection;

public interface DefeitoECausaBO<Pojo extends DefeitoModeloMarca> extends BO<Pojo>, ExibicaoBO<Pojo> {

	public Collection<Pojo> listaCausasAtivas();

	public boolean causaUtilizada(Pojo defeitoModeloMarca);

	public Causa buscaCausa(Causa entidade);
	
}
