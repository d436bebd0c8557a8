package com.ats.financeiro.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

/**
 * aplicaMascara and removeMascara convert codes between their masked and unmasked forms using the
 * mask from getMascaraCodigo.
 */
public interface CentroCustoBO<Pojo extends CentroCusto> extends BO<Pojo>, ExibicaoBO<Pojo> {

	/**
	 * @return a coleção de centros de custo ativos para o usuário
	 */
	public Collection<Pojo> buscaAtivos();

	/**
	 * Método que retorna a mascara do centro de custo
	 * 
	 * @return
	 */
	public String getMascaraCodigo();

	/**
	 * @param codigo
	 * @return codigo com mascara
	 */
	public String aplicaMascara(String codigo);

	/**
	 * @param codigo
	 * @return codigo sem mascara;
	 */

	public String removeMascara(String codigo);

	/**
	 * Pairs keyed by Long with a String label. This one is scoped to the logged-in filial, and the
	 * next takes the filial explicitly.
	 */
	public Collection<ChaveValor<Long, String>> listaFilialLogadaChaveValor();

	public Collection<ChaveValor<Long, String>> listaCentroCustoFilialChaveValor(Filial filial);

}
