/*
 * Inventory-adjustment registration facade that forwards each operation to the AcertoInventarioBO
 * reached through getAcertoInventarioBO(). Item counts pass through NullUtil.longNotNull and
 * inventory data through collectionNotNull before being returned. Inventory listing, validations,
 * status changes and divergence listing are passed through directly.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.AcertoInventarioBO;
import com.ats.estoque.model.facade.AcertoInventarioCadastroFacade;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.InventarioEstoque;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.estoque.model.pojo.auxiliar.ItensSeriesDivergentesInventarioAux;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class AcertoInventarioCadastroFacadeImpl<Pojo extends AcertoInventario> extends GenericCadastroFacade<Pojo> implements AcertoInventarioCadastroFacade<Pojo> {

	/**
	 * Subclasses override this to return a narrower BO type, and every method here calls it, so
	 * they use whichever BO the override yields. The cast fails at call time if the configured BO
	 * is another type.
	 */
	protected AcertoInventarioBO<AcertoInventario> getAcertoInventarioBO() {
		return (AcertoInventarioBO<AcertoInventario>) getBo();
	}

	@Override
	public Collection<Inventario> listaInventarios(Date dataMovimento) {
		return getAcertoInventarioBO().listaInventarios(dataMovimento);
	}

	@Override
	public Long contaTotalItens(Collection<Inventario> inventarios) {
		// Unlike the other forwarders, the BO's count is not returned as is; it goes through
		// NullUtil.longNotNull first.
		return NullUtil.longNotNull(getAcertoInventarioBO().contaTotalItens(inventarios));
	}

	@Override
	public Collection<InventarioAux> listaDadosInventario(Date dataMovimento) {
		return NullUtil.collectionNotNull(getAcertoInventarioBO().listaDadosInventario(dataMovimento));
	}

	@Override
	public void alteraStatusInventario(Pojo acertoInventario, boolean statusParaGerado) {
		getAcertoInventarioBO().alteraStatusInventario(acertoInventario, statusParaGerado);
	}

	@Override
	public void executaValidacoes(Pojo acertoInventario, String operacao, List<InventarioEstoque> relacoes) {
		getAcertoInventarioBO().executaValidacoes(acertoInventario, operacao, relacoes);
	}

	@Override
	public Collection<ItensSeriesDivergentesInventarioAux> retornaListaDivergenciasInventario(Pojo acertoInventario) {
		// The facade name differs from the BO's retornaListaDivergencias, so renaming either side
		// must keep this mapping.
		return getAcertoInventarioBO().retornaListaDivergencias(acertoInventario);
	}

}
