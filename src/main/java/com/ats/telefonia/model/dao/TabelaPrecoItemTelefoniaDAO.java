package com.ats.telefonia.model.dao;

import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.dao.DAO;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.PrecoAuxiliar;
import com.ats.telefoniapojo.model.pojo.filter.AlteracaoPrecosOperadoraFilter;

import java.util.Date;
import java.util.List;

/**
 * DAO dos preços unitários de um tipo de tabela de preço
 */
public interface TabelaPrecoItemTelefoniaDAO<Pojo extends TabelaPrecoItemTelefonia> extends DAO<Pojo, Long> {

	/**
	 * DADO um um item de estoque e um plano telefonia retorna o seu preço telefonia em uma tabela de preço
	 * 
	 * @param precoAuxiliar
	 * @return
	 */

	public double buscaPrecoTelefonia(PrecoAuxiliar precoAuxiliar);

	/**
	 * DADO um um item de estoque e um plano telefonia retorna sua tabela de preço
	 * 
	 * @param precoAuxiliar
	 *           utilizado para conter o estoque, plano, percentual e fator de juros
	 * @return
	 */
	public TabelaPrecoItemTelefonia buscaTabelaPrecoItemTelefonia(PrecoAuxiliar precoAuxiliar);
    
    /**
     * Busca as tabelas de preço telefonia de acordo com o data de vigencia
     * em uma coleção.
     * 
     * @param dataVigencia
     * @param tipoTabelaPreco
     * @param regional
     * @return
     */
    public List<TabelaPrecoItemTelefonia> buscaColecaoTabelaPrecoItemTelefonia(Date dataVigencia,String tipoTabelaPreco, RegionalTelefonia regional);
    
    /**
     * Retorna para exibição na alteração de precos em massa
     * 
     * @param filtro
     * @return
     */
	public List<Pojo> listaPrecosOperadora(AlteracaoPrecosOperadoraFilter filtro);
	
}
