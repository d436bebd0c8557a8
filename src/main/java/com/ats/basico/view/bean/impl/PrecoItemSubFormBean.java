package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;

import java.util.Collection;
import java.util.Date;

/**
 * Subform bean para itens de preço.
 *
 * @param <Pojo> the POJO type
 */
public class PrecoItemSubFormBean<Pojo extends TabelaPrecoItem> extends PagedTableSubFormBeanImpl<Pojo, Collection<Pojo>> {

	private SimpleLookupFacade<TabelaPreco> precoLookup;
	private SimpleLookupFacade<Unidade> unidadeLookup;
	private SimpleLookupFacade<Vendedor> vendedorLookup;

	/**
	 * @return the preco
	 */
	public String getTabPreco() {
		// Returns an empty string when there is no table or the table has no id, so the view never
		// receives null.
		if(this.getPojo().getTabelaPreco() != null && this.getPojo().getTabelaPreco().getId() != null){
			return this.getPojo().getTabelaPreco().getId().toString();
		}else{
			return "";
		}
	}

	/**
	 * @param preco the preco to set
	 */
	public void setTabPreco(String preco) {
		// Whatever the lookup returns for the key replaces the item's table, with no check on the
		// result.
		TabelaPreco tabela = this.getPrecoLookup().lookupPorChave(preco);
		this.getPojo().setTabelaPreco(tabela);
	}

	/**
	 * @return sempre vazio
	 */
	public String getUnidade() {
		// Unit is not bound to the item: the getter always yields an empty string and the setter
		// discards its input.
		return "";
	}

	/**
	 * Não altera o item.
	 * @param unidade ignorado
	 */
	public void setUnidade(String unidade) {
	}

	/**
	 * @return the data
	 */
	public String getDataIni() {
		// Reading has a side effect: a missing Periodo is created on the item so later date access
		// cannot hit a null period. Every date getter and setter repeats this.
		if(this.getPojo().getPeriodo() == null){
			this.getPojo().setPeriodo(new Periodo());
		}
		
		if(this.getPojo().getPeriodo().getDataInicio() == null ){
			return "";
		}else{
			return DateUtil.dataParaString(this.getPojo().getPeriodo().getDataInicio());
		}
	}

	/**
	 * @param data the data to set
	 */
	public void setDataIni(String data) {
		if(this.getPojo().getPeriodo() == null){
			this.getPojo().setPeriodo(new Periodo());
		}
		
		// Blank input clears the start date instead of being parsed. Text conversion is left to
		// DateUtil.
		if(NullUtil.isEmpty(data)){
			this.getPojo().getPeriodo().setDataInicio(null);
		}else{
			Date dt = DateUtil.stringParaData(data);
			this.getPojo().getPeriodo().setDataInicio(dt);
		}
	}

	/**
	 * @return the data
	 */
	public String getDataFim() {
		if(this.getPojo().getPeriodo() == null){
			this.getPojo().setPeriodo(new Periodo());
		}
		if(this.getPojo().getPeriodo().getDataFinal() == null ){
			return "";
		}else{
			return DateUtil.dataParaString(this.getPojo().getPeriodo().getDataFinal());
		}
	}

	/**
	 * @param data the data to set
	 */
	public void setDataFim(String data) {
		if(this.getPojo().getPeriodo() == null){
			this.getPojo().setPeriodo(new Periodo());
		}

		// Blank input clears the end date. No check against the start date is made here.
		if(NullUtil.isEmpty(data)){
			this.getPojo().getPeriodo().setDataFinal(null);
		}else{
			Date dt = DateUtil.stringParaData(data);
			this.getPojo().getPeriodo().setDataFinal(dt);
		}
	}

	/**
	 * @return the valor
	 */
	public String getValor() {
		if(this.getPojo().getPreco() == null){
			return "";
		}else{
			// Double.toString formatting, for example 12.5 gives "12.5" and 10000000 gives
			// "1.0E7".
			return this.getPojo().getPreco().toString();
		}
	}

	/**
	 * @param valor the valor to set
	 */
	public void setValor(String valor) {
		if(NullUtil.isEmpty(valor)){
			this.getPojo().setPreco(null);
		}else{
			// Double.valueOf accepts "12.50" as 12.5 but throws NumberFormatException for "12,50".
			Double vlr = Double.valueOf(valor);
			this.getPojo().setPreco(vlr);
		}
	}

	/**
	 * @return the precoLookup
	 */
	public SimpleLookupFacade<TabelaPreco> getPrecoLookup() {
		if (precoLookup == null) {
			throw new ConfigurationException("Fachada de lookup de preço não configurada.");
		}
		return precoLookup;
	}

	/**
	 * @param precoLookup the precoLookup to set
	 */
	public void setPrecoLookup(SimpleLookupFacade<TabelaPreco> precoLookup) {
		this.precoLookup = precoLookup;
	}

	/**
	 * @return the unidadeLookup
	 */
	public SimpleLookupFacade<Unidade> getUnidadeLookup() {
		if (unidadeLookup == null) {
			throw new ConfigurationException("Fachada de lookup de unidade não configurada.");
		}
		return unidadeLookup;
	}

	/**
	 * @param unidadeLookup the unidadeLookup to set
	 */
	public void setUnidadeLookup(SimpleLookupFacade<Unidade> unidadeLookup) {
		this.unidadeLookup = unidadeLookup;
	}

	/**
	 * @return the vendedorLookup
	 */
	public SimpleLookupFacade<Vendedor> getVendedorLookup() {
		if (vendedorLookup == null) {
			throw new ConfigurationException("Fachada de lookup de vendedor não configurada.");
		}
		return vendedorLookup;
	}

	/**
	 * @param vendedorLookup the vendedorLookup to set
	 */
	public void setVendedorLookup(SimpleLookupFacade<Vendedor> vendedorLookup) {
		this.vendedorLookup = vendedorLookup;
	}	
}
