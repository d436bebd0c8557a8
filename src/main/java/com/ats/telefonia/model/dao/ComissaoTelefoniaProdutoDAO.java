/*
 * Declares two queries for per-product telephony commissions, one by a stock Item and one by Grupo
 * and SubGrupo, both returning lists typed as ComissaoTelefoniaProduto over Long ids.
 */
package com.ats.telefonia.model.dao;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.dao.DAO;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaProduto;

import java.util.List;

public interface ComissaoTelefoniaProdutoDAO<Pojo extends ComissaoTelefoniaProduto> extends DAO<Pojo, Long> {
	public List<ComissaoTelefoniaProduto> RetornaComissaoTelefoniaProduto(Item item);
	public List<ComissaoTelefoniaProduto> RetornaComissaoTelefoniaProdutoFiltros(Grupo grupo, SubGrupo subgrupo);
}
