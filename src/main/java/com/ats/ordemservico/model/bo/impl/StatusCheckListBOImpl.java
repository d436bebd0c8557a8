/*
 * Validates check-list statuses: it fills in a missing active flag, rejects blank names and names
 * already stored, and then defers to GenericBO.valida.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.bo.StatusCheckListBO;
import com.ats.ordemservico.model.dao.StatusCheckListDAO;
import com.ats.ordemservico.model.pojo.StatusCheckList;

import java.util.regex.Pattern;

public class StatusCheckListBOImpl<Pojo extends StatusCheckList> extends GenericBO<Pojo, Long> implements StatusCheckListBO<Pojo>{

	private static final long serialVersionUID = -5204505624273598694L;
	
	private static final Pattern CARACTERES_INVISIVEL = Pattern.compile("[\\s\\xA0]+");
	
	@Override
	public boolean valida(Pojo pojo) {
		
		// This applies to existing records too, not only new ones, whenever the flag is null.
		if(pojo.getAtivo() == null)
		{
			pojo.setAtivo(true);
		}
		ValidationDSL validation = new ValidationDSL();
		// A name made up only of CARACTERES_INVISIVEL characters counts as empty.
		validation.naoVazio("Descrição", pojo.getNome() != null && CARACTERES_INVISIVEL.matcher(pojo.getNome()).matches() ? "" : pojo.getNome()).valida();
		// The DAO receives the name lowercased and accent-stripped, along with the current id; the
		// ValidationDSL instance from the blank check is reused here.
		validation
		.verdadeiro("Já existe um tipo de avaria cadastrado com essa descrição.",
				!((StatusCheckListDAO<StatusCheckList>)getDao()).isStatusCheckListRepetido(StringUtil.removeAcentos(pojo.getNome().toLowerCase()), pojo.getId())).valida();
		
		return super.valida(pojo);			
	}

}
