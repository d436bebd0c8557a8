package com.ats.telefonia.model.bo;

import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.PrecoAuxiliar;
import com.ats.telefoniapojo.model.pojo.filter.AlteracaoPrecosOperadoraFilter;

import java.util.Date;
import java.util.List;

/**
 * Every lookup below takes its criteria from a single PrecoAuxiliar.
 */
public interface TabelaPrecoItemTelefoniaBO<Pojo extends TabelaPrecoItemTelefonia> extends BO<Pojo> {

	
	/**
	 * @param precoAuxiliar
	 * @return se encontrou tabela de preço do item (venda) e plano de telefonica (SKU RENOVACAO)
	 */
	boolean validaTabelaPrecoItemTelefonia(PrecoAuxiliar precoAuxiliar);
	
	/**
	 * se encontrou tabela de preço do item (venda) e plano de telefonica (SKU RENOVACAO)
	 * @param precoAuxiliar
	 * @return o preco encontrado com os parametros informados
	 */
	double buscaPrecoTelefonia (PrecoAuxiliar precoAuxiliar);

	/**
	 * Returns the table entry itself, built from the same PrecoAuxiliar as buscaPrecoTelefonia.
	 */
	TabelaPrecoItemTelefonia buscaTabelaPrecoItemTelefonia(PrecoAuxiliar precoAuxiliar);

	/**
	 * Keyed by start date, price table type id and regional. Results are typed as the base class.
	 */
	List<TabelaPrecoItemTelefonia> buscaColecaoTabelaPrecoItemTelefonia(Date dataInicio, String tipoTabelaPreco, RegionalTelefonia regional);

	/**
	 * Selects operator prices from the filter and returns them as Pojo.
	 */
	List<Pojo> listaPrecosOperadora(AlteracaoPrecosOperadoraFilter alteracaoPrecosOperadoraFilter);

	/**
	 * Accepts any Iterable of Pojo, such as the list returned by listaPrecosOperadora.
	 */
	void salvaPrecosOperadora(Iterable<Pojo> preco);
}
