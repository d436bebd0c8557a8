/*
 * Declares product commission operations: lookups by stock item or by group and subgroup, plus
 * include and alter calls typed by Pojo.
 */
package com.ats.telefonia.model.bo;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaProduto;

import java.util.List;

public interface ComissaoTelefoniaProdutoBO<Pojo extends ComissaoTelefoniaProduto> {

	List<ComissaoTelefoniaProduto> RetornaComissaoTelefoniaProduto(Item item);

	/**
	 * Filters by group and subgroup instead of a single item; like the item lookup, it returns the
	 * base commission type.
	 */
	List<ComissaoTelefoniaProduto> RetornaComissaoTelefoniaProdutoFiltros(Grupo grupo, SubGrupo subGrupo);
	
	void incluiItens(Pojo pojo);

	void alteraItens(Pojo pojo);
}
