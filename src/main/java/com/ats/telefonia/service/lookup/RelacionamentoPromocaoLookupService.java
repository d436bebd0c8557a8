/*
 * Implements the LookupService quick-search contract while holding two business objects, but both
 * search methods return null for any key or value.
 */
package com.ats.telefonia.service.lookup;

import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.model.bo.BO;

import java.util.Map;

/**
 * Classe responsavel de service para a busca rapida de promocoes </br>
 *
 */
public class RelacionamentoPromocaoLookupService implements LookupService{
	
	private BO<Item> itemBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	
	/**
	 * Returns null rather than an empty map, so any caller must check for null before reading the
	 * result.
	 */
	@Override
	public Map<String, String> buscaPelaChave(String chave) {
		return null;
	}
	
	@Override
	public Map<String, String> buscaPeloValor(String valor) {
		return null;
	}

}
