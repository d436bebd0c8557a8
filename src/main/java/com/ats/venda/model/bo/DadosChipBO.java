/*
 * Declares chip operations: finding the stock Item for a chip number, pricing an Item under a
 * PlanoTelefonia, and fetching a RelacionamentoGrade by identification.
 */
package com.ats.venda.model.bo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.venda.model.pojo.DadosChip;

import java.math.BigDecimal;

public interface DadosChipBO<Pojo extends DadosChip> {

	public Item existeChip(String numeroChip);
	
	public BigDecimal pesquisaPrecoChip(Item item, PlanoTelefonia planoTelefonia);
	
	public RelacionamentoGrade buscarGradeChip(Long identificacao);

}
