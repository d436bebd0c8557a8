/*
 * Business object for per-product commission records. Two queries, one by item and one by group
 * and subgroup, go to the DAO obtained by casting the inherited one. The incluiItens and
 * alteraItens methods take the interface's ComissaoTelefoniaProduto type, cast it to Pojo, and
 * hand it to inclui or altera.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.DateUtil;
import com.ats.telefonia.model.bo.ComissaoTelefoniaProdutoBO;
import com.ats.telefonia.model.dao.ComissaoTelefoniaProdutoDAO;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaProduto;

import java.util.List;

public class ComissaoTelefoniaProdutoBOImpl<Pojo extends ComissaoTelefoniaProduto> extends
		GenericBO<Pojo, Long> implements ComissaoTelefoniaProdutoBO<ComissaoTelefoniaProduto> {

	private static final long serialVersionUID = -3898346130199200271L;

	@Override
	public List<ComissaoTelefoniaProduto> RetornaComissaoTelefoniaProduto(Item item) {
		return getComissaoTelefoniaProdutoDAO().RetornaComissaoTelefoniaProduto(item);
	}
	
	@SuppressWarnings("unchecked")
	private ComissaoTelefoniaProdutoDAO<Pojo> getComissaoTelefoniaProdutoDAO() {
		// The configured DAO must implement ComissaoTelefoniaProdutoDAO, or the casts here throw
		// ClassCastException.
		return (ComissaoTelefoniaProdutoDAO<Pojo>) getDao();
	}
	
	@Override
	public List<ComissaoTelefoniaProduto> RetornaComissaoTelefoniaProdutoFiltros(
			Grupo grupo, SubGrupo subgrupo) {
		return getComissaoTelefoniaProdutoDAO().RetornaComissaoTelefoniaProdutoFiltros(grupo, subgrupo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void incluiItens(ComissaoTelefoniaProduto pojo) {
		// The interface is typed on ComissaoTelefoniaProduto while this class works on Pojo, so
		// the argument is cast. The cast is unchecked because of erasure and is not verified at
		// this line.
		this.inclui((Pojo) pojo);
	}

	@Override
	public void inclui(Pojo pojo) {
		super.inclui(pojo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void alteraItens(ComissaoTelefoniaProduto pojo) {
		// The same unchecked cast as in incluiItens is applied before the update.
		this.altera((Pojo) pojo);
		
	}

	@Override
	public void altera(Pojo pojo) {
		// Saving uses salvaModificado with the current date, so each update carries today's
		// modification date.
		super.salvaModificado(pojo, DateUtil.getDataAtual());
	}

}
