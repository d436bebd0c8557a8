/*
 * Declares the business operations for Grupo records: lookups by code and official code, lists of
 * active groups and of telephony device or chip groups, and an explicit flush. It also declares a
 * fill of a caller-supplied map keyed by official code.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.framework.model.bo.BO;

import java.util.Collection;
import java.util.HashMap;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface GrupoBO<Pojo extends Grupo> extends BO<Pojo> {
	
	/**
	 * Fills the map passed in rather than returning one. It runs read-only and joins a surrounding
	 * transaction only if one exists.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void retornaGrupo(HashMap<String, Grupo> hashMapGrupo);
	Collection<Grupo> listaGruposAtivos();
	Collection<Grupo> listaGruposAparelhos();
	Collection<Grupo> listaGruposChip();
	Grupo buscaPeloCodigo(String codigo);
	Grupo buscaPeloCodigoOficial(String codigoOficial);
	
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void executaFlush();

}
