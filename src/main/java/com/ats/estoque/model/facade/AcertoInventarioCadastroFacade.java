/*
 * Declares the operations used to reconcile inventories: listing inventories and their data by
 * creation date, counting items across a chosen set of inventories, validating an adjustment
 * against its inventory relations, changing inventory status and listing serial divergences. Only
 * the status change is marked here as a writable transaction.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.InventarioEstoque;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.estoque.model.pojo.auxiliar.ItensSeriesDivergentesInventarioAux;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AcertoInventarioCadastroFacade<Pojo extends AcertoInventario> extends CadastroFacade<Pojo>
{
	public Collection<Inventario> listaInventarios(Date dataCriacao);

	public Long contaTotalItens(Collection<Inventario> inventariosParaAcertar);

	public Collection<InventarioAux> listaDadosInventario(Date dataCriacao);

	/**
	 * The boolean selects the direction of the status change.
	 */
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public void alteraStatusInventario(Pojo acertoInventario, boolean statusParaGerado);

	public void executaValidacoes(Pojo acertoInventario, String operacao, List<InventarioEstoque> relacoes);

	public Collection<ItensSeriesDivergentesInventarioAux> retornaListaDivergenciasInventario(Pojo acertoInventario);
}
