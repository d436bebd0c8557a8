package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeFilial;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Collection;
import java.util.List;

/**
 * Interface generica da DAO da classe PrioridadeEstoqueFilial.
 */
public interface PrioridadeEstoqueFilialDAO<Pojo extends PrioridadeEstoqueFilial> extends DAO<Pojo,Long> {

	/**
	 * Pega o prioridade de estoque filial a partir da filial desejada.
	 *
	 * @param filial filial.
	 * @return prioridade de estoque filial.
	 */
	public PrioridadeEstoqueFilial carrega(Filial filial);

	/**
	 * Remove o prioridade filial passado por parametro.
	 *
	 * @param pojo prioridade de estoque filial.
	 * @param field campo de relacionameto com o prioridade estoque filial.
	 * @param clazz classe filial.
	 * @param collection colecao de filiaiss ja gravadas no banco.
	 */
	public void apagaDetalhesExcluidos(Pojo pojo, String field, Class<PrioridadeFilial> clazz, Collection<PrioridadeFilial> collection);

	/**
	 * Verifica se o usuario possui acesso, a filial fornecida pela PrioridadeEstoqueFilial.
	 *
	 * @param usuario Usuario logado.
	 * @return Boolean.
	 */
	public Boolean temPermissao(Usuario usuario);

	/**
	 * Verifica se exite alguma filial ilha configurada.
	 *
	 * @param filial Filial.
	 * @return Boolean.
	 */
	public Boolean utilizaEstoqueOutrasFiliais(Filial filial);

	/**
	 * Retorna uma listFilial de Filial.
	 *
	 * @param filial filial
	 * @return List<Filial>.
	 */
	public List<Filial> listaFiliaisSelecionadas(Filial filial);

}
