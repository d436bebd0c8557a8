/*
 * Declares chip lookups over DadosChip records: the stock Item for a chip string, the grid
 * relationship of an item code, and a chip price for an item under a phone plan.
 */
package com.ats.venda.model.dao.telefonia;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.dao.DAO;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.venda.model.pojo.DadosChip;

import java.math.BigDecimal;

public interface DadosChipDAO<Pojo extends DadosChip> extends DAO<Pojo, Long> {

	public Item existeChip(String chip);

	public RelacionamentoGrade buscarGradeChip(Long codigoItem);

	public BigDecimal pesquisaPrecoChip(Item item, PlanoTelefonia plano);

}
