/*
 * Business contract for inventory adjustments, typed by an AcertoInventario subtype, covering
 * listing counted inventories by date, totalling their items, toggling their status, validating a
 * change or deletion and reporting serial and typing divergences.
 */
package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.InventarioEstoque;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.estoque.model.pojo.auxiliar.ItensDivergentesDigitacaoAcertoEstoqueAux;
import com.ats.estoque.model.pojo.auxiliar.ItensSeriesDivergentesInventarioAux;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public interface AcertoInventarioBO<Pojo extends AcertoInventario> extends BO<Pojo>, ExibicaoBO<Pojo> {

	public Collection<Inventario> listaInventarios(Date dataContagem);

	public Long contaTotalItens(Collection<Inventario> inventarios);

	public Collection<InventarioAux> listaDadosInventario(Date dataContagem);

	/**
	 * Overload that selects the inventory data from an adjustment instead of from a count date,
	 * and returns a List rather than a Collection.
	 */
	public List<InventarioAux> listaDadosInventario(AcertoInventario acerto);

	public void alteraStatusInventario(Pojo acerto, boolean status);

	/**
	 * The operation is chosen by the String alterOuExcluir, so callers must pass the exact value
	 * the implementation checks.
	 */
	public void executaValidacoes(Pojo acerto, String alterOuExcluir, List<InventarioEstoque> inventariosEstoque);

	public Collection<ItensSeriesDivergentesInventarioAux> retornaListaDivergencias(Pojo acerto);

	public Boolean validaSeriaisPendentes(Pojo acerto);

	public Boolean verificaDivergenciasDigitacaoAcerto(Pojo acerto);

	/**
	 * Has no parameter, so the caller cannot choose here which adjustment the returned divergent
	 * items belong to.
	 */
	public HashSet<ItensDivergentesDigitacaoAcertoEstoqueAux> retornaItensDivergentes();

}
