/*
 * Declares persistence for Z-reduction stock snapshots keyed by Long, with a check for a snapshot
 * on a date and lookup and saving of single product items.
 */
package com.ats.ecf.model.dao;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.ecf.model.pojo.atocotepe.EstoqueReducaoZ;
import com.ats.ecf.model.pojo.atocotepe.EstoqueReducaoZItem;
import com.ats.framework.model.dao.DAO;

import java.util.Date;

public interface EstoqueReducaoZDAO<Pojo extends EstoqueReducaoZ> extends DAO<Pojo, Long> {

	public boolean existeNaData(Date data);
	
	public EstoqueReducaoZItem buscaItem(Pojo estoque, Produto produto);
	
	public void salvaItem(EstoqueReducaoZItem item);
}
