/*
 * A dialog bean contract made of getter and setter pairs. Its properties are a supplier Pessoa, a
 * manufacturer, group and subgroup codes, a family, a brand, a collection of prices and an Integer
 * decimal setting. Implementations hold all of this as plain state.
 */
package com.ats.basico.view.bean;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.view.bean.DialogoBean;

import java.util.Collection;

public interface ItemPrecoGeralDialogoManutencaoBean extends DialogoBean {

	public Pessoa getFornecedor();
	
	public void setFornecedor(Pessoa fornecedor);
	
	public Fabricante getFabricante();
	
	public void setFabricante(Fabricante fabricante);
	
	public String getCodGrupo();
	
	public void setCodGrupo(String codGrupo);
	
	public String getCodSubGrupo();
	
	public void setCodSubGrupo(String codSubGrupo);

	public Familia getFamilia();
	
	public void setFamilia(Familia familia);
	
	public Marca getMarca();
	
	public void setMarca(Marca marca);
	
	/**
	 * Each entry pairs a TabelaPreco key with a Double value, so one bean can carry one value for
	 * each price table.
	 */
	public Collection<ChaveValor<TabelaPreco, Double>> getPrecos();
	
	public void setPrecos(Collection<ChaveValor<TabelaPreco, Double>> precos);
	
	public Integer getDecimal();
	
	public void setDecimal(Integer decimal);

}
