/*
 * Declares a bulk price change over items selected by supplier, manufacturer, group, subgroup,
 * family, brand and collection, plus a read of the default price tables. The interface is
 * Serializable, so implementations must be serializable too.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.ChaveValor;

import java.io.Serializable;
import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * Facade para a alteracao geral de precos
 *
 */
public interface ItemPrecoGeralFacade extends Serializable {

	@Transactional(readOnly = true,propagation = Propagation.SUPPORTS)
	public Collection<TabelaPreco> getTabelasPadrao();

	/**
	 * Each varargs pair maps a TabelaPreco to a Double percentage, and decimal is an Integer
	 * passed alongside them. All changes share one REQUIRED transaction, so a runtime failure
	 * rolls back every table.
	 */
	@Transactional(readOnly = false,propagation = Propagation.REQUIRED)
	public void alteraPrecos(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo,
							 Familia familia, Marca marca, ColecaoProduto colecaoProduto, Integer decimal, ChaveValor<TabelaPreco,Double>... tabelaPrecoPorcentual);

}
