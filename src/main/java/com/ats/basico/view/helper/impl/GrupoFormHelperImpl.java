/*
 * Form helper exposing a Grupo's subgroups both as a collection and as a string that ClassUtil
 * serializes and deserializes. The setters replace the contents of the pojo's existing set in
 * place when there is one, and an empty string clears it.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.view.helper.GrupoFormHelper;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.CadastroBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class GrupoFormHelperImpl<Bean extends CadastroBean, Pojo extends Grupo>  extends AbstractFormHelper<Bean, Pojo> implements GrupoFormHelper<Bean, Pojo> {
	
	@Override
	public Collection<SubGrupo> getSubGrupos() {
		// When the pojo has no set, a new empty set is returned that is not attached to the pojo.
		// Otherwise the bean facade is asked to initialize the "subGrupos" property first.
		Set<SubGrupo> subGrupos = getPojo().getSubGrupos();
		if(subGrupos == null){
			subGrupos = new LinkedHashSet<SubGrupo>();
		}else{
			getBeanFacade().inicializaPropriedade(getPojo(), "subGrupos");
		}
		return subGrupos;
	}
	
	@Override
	public void setSubGrupos(Collection<SubGrupo> subGrupos) {
		if(getPojo().getSubGrupos() == null){
			// A LinkedHashSet keeps the order in which the given collection lists the subgroups.
			getPojo().setSubGrupos(new LinkedHashSet<SubGrupo>(subGrupos));
		}else{
			// clear plus addAll keeps the same set instance on the pojo instead of replacing it.
			getPojo().getSubGrupos().clear();
			getPojo().getSubGrupos().addAll(subGrupos);
		}
	}
	
	@Override
	public String getSubGruposSerializado() {
		return ClassUtil.objetoParaString(getSubGrupos());
	}
	
	@Override
	public void setSubGruposSerializado(String string) {
		if(!NullUtil.isEmpty(string)){
			// A non-empty string is deserialized and cast to a subgroup collection. An empty or
			// null string clears the current set, which has no effect on the pojo when it has
			// none.
			setSubGrupos((Collection<SubGrupo>) ClassUtil.stringParaObjeto(string));
		} else {
			getSubGrupos().clear();
		}
	}
	
	//====================================================== FORM HELPER ================================================================================================
	public void processaParaExibicao() { }

	@Override
	public void processaParaGravacao() { }
}
