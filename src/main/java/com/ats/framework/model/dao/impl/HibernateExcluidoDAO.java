package com.ats.framework.model.dao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.ExcluidoDAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Restrictions;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * <p>
 * Uma implementação do padrão DAO que considera a que classes relacionadas a
 * registros excluídos sejam ocultadas.
 * </p>
 *
 */
public class HibernateExcluidoDAO<Pojo extends Persistent, Chave extends Serializable> extends
		HibernateGenericDAO<Pojo, Chave> implements ExcluidoDAO<Pojo, Chave> {
	private static final long serialVersionUID = 5476531934562249699L;
	private static final Logger logger = Logger.getLogger(HibernateExcluidoDAO.class);
	/**
	 * Name of the Boolean property that marks a row as logically deleted. When it is not
	 * configured, listing ignores the exclusion flag and exclui deletes physically.
	 */
	private String campoExclusao;

	/**
	 * @see com.ats.framework.model.dao.impl.HibernateGenericDAO#listaPorCriterio(org.hibernate.criterion.Criterion[])
	 */
	@Override
	public List<Pojo> listaPorCriterio(Criterion... criterions) {
		// Without an explicit flag, only rows that are not logically deleted are listed.
		return listaPorCriterio(false, criterions);
	}

	/**
	 * Lista os elementos pelo critéio, considerando o filtro de exclusão.
	 *
	 * @param excluido
	 *            Se devem ser levados em conta os elementos excluídos ou não
	 * @param criterions
	 *            Criteria para listar os elementos
	 * @return Uma lista de elementos considerando o filtro de exclusão
	 */
	public List<Pojo> listaPorCriterio(Boolean excluido, Criterion... criterions) {
		Collection<Criterion> listaCrits;

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em listaPorCriterio(" + excluido + "," + Arrays.toString(criterions) + ")");
		}

		// A null flag adds no exclusion condition at all, so deleted and kept rows are both
		// listed.
		if (excluido == null) {
			return super.listaPorCriterio(criterions);
		}

		listaCrits = new LinkedList<Criterion>();

		// Se houver um campo de exclusão, ele é incluído na lista dos
		// criteria.
		if (temCampoExclusao()) {

			// O campo de exclusão deve ser informado
			Criterion criterioExclusao = Restrictions.eq(getCampoExclusao(), excluido);
			// True lists only logically deleted rows, and false lists only the others. Without a
			// configured field the flag has no effect and all matches are listed.
			listaCrits.add(criterioExclusao);
		}

		// Pega as restrições passadas...
		listaCrits.addAll(Arrays.asList(criterions));
		return super.listaPorCriterio(listaCrits.toArray(new Criterion[0]));
	}

	/**
	 * Verifica se foi configurado um campo para controle de exclusão.
	 *
	 * @return Se foi configurado um campo de exclusão
	 */
	private boolean temCampoExclusao() {
		return !NullUtil.isEmpty(getCampoExclusao());
	}

	/**
	 * Busca um elemento pela chave.
	 *
	 * @param pk
	 *            Chave do elemento
	 * @return O elemento que representa essa chave
	 */
	@Override
	public Pojo buscaPelaChave(Chave pk) {
		// With a configured exclusion field, a logically deleted row is not returned.
		Pojo pojo = super.buscaPelaChave(pk);
		if (pojo != null && temCampoExclusao() && getExcluido(pojo)) {
			return null;
		}
		return pojo;
	}

	/**
	 * Busca um elemento pelos campos levados em conta pela identidade do
	 * objeto.
	 *
	 * @param pojo
	 *            Pojo pelo qual se procura o elemento
	 * @return O elemento que representa essa chave
	 */
	@Override
	public Pojo buscaPeloPojo(Pojo pojo) {
		return buscaPelaChave(pegaChave(pojo));
	}

	/**
	 * Exclui 'logicamente' o objeto.
	 *
	 * @param pojo
	 *            Objeto a ser excluído. Se já tiver sido excluído antes, levanta
	 *            uma exceção
	 * @throws DataIntegrityViolationException
	 *             Se tenta excluir um objeto já excluído
	 */
	@Override
	public void exclui(Pojo pojo) {

		if (temCampoExclusao()) {
			logger.debug("Entrando em exclui(" + pojo + "); O registro será excluído virtualmente.");

			// Deleting the same row logically twice is rejected; the flag must not already be
			// true.
			if (getExcluido(pojo)) {
				throw new DataIntegrityViolationException("Tentada a exclusão de um elemento já logicamente excluído.");
			}

			// The flag is set on the object and saved with altera, so the row stays in the table.
			setExcluido(pojo, true);
			altera(pojo);
		} else {
			logger.debug("Entrando em exclui(" + pojo + "); "
					+ "Não foi configurado um campo de exclusão, logo o registro será excluído fisicamente.");
			super.exclui(pojo);
		}
	}

	/**
	 * Busca o objeto pela chave, mas pode ser um objeto logicamente excluído.
	 *
	 * @param pk
	 *            A chave primária do objeto desejado
	 * @return O objeto procurado ou nulo caso não tenha sido encontrado
	 */
	@Override
	public Pojo buscaExcluido(Chave pk) {
		return super.buscaPelaChave(pk);
	}

	/**
	 * Pega o objeto baseado na propriedade considerada pela identidade do
	 * objeto.
	 *
	 * @param pojo
	 *            Objeto cujas propriedades de identidade serão usadas para
	 *            localizar o que está sendo procurado
	 * @return O objeto localizado ou nulo caso não seja encontrado
	 */
	@Override
	public Pojo buscaExcluido(Pojo pojo) {
		return buscaExcluido(pegaChave(pojo));
	}

	/**
	 * Exclui permanentemente o pojo.
	 *
	 * @param pojo
	 *            Objeto a ser excluído
	 */
	@Override
	public void excluiDefinitivo(Pojo pojo) {
		logger.debug("Entrando em excluiDefinitivo(" + pojo + ")");
		// Always removes the row physically, even when an exclusion field is configured.
		super.exclui(pojo);
	}

	/**
	 * Lista os objetos que atendam ao exemplo.
	 *
	 * @param pojo
	 *            O objeto-exemplo
	 * @param excluidos
	 *            Se devem ser trazidos os excluídos ou não
	 * @return A lista de objetos que atendem ao exemplo. Se não encontrar
	 *         nenhum, retorna uma lista vazia
	 */
	@Override
	public List<Pojo> listaPorExemplo(Pojo pojo, Boolean excluidos) {
		// The exclusion condition is added alongside the Example criterion. With a null flag, rows
		// are matched by example only.
		return listaPorCriterio(excluidos, Example.create(pojo));
	}

	/**
	 * Lista todos os objetos que atendam à restrição de eliminados.
	 *
	 * @param excluidos
	 *            Se devem se trazidos os excluídos ou não
	 * @return A lista de objetos que atendam aos critérios, nesse caso, a
	 *         exclusão apenas. Se não encontrar nenhum, retorna uma lista vazia
	 */
	@Override
	public List<Pojo> listaTodos(Boolean excluidos) {
		return listaPorCriterio(excluidos);
	}

	/**
	 * Diz ao objeto se ele logicamente foi excluído ou não.
	 *
	 * @param pojo
	 *            Objeto a ser excluído
	 * @param excluido
	 *            Se ele foi ou não excluído
	 * @throws ConfigurationException
	 *             Se não foi corretamente configurado o campo que indica se o
	 *             pojo foi excluído
	 */
	protected void setExcluido(Pojo pojo, Boolean excluido) {
		// exclui reaches this only when a field is configured. A direct call without one fails
		// here.
		if (!temCampoExclusao()) {
			throw new ConfigurationException("Campo de exclusão não configurado.");
		}
		ClassUtil.setValorPropriedade(pojo, getCampoExclusao(), excluido);
	}

	/**
	 * Indica se o pojo foi ou não logicamente excluído.
	 *
	 * @param pojo
	 *            Objeto a ser consultado
	 * @return Se ele foi ou não excluído
	 */
	protected Boolean getExcluido(Pojo pojo) {
		// The property must hold a Boolean, or the cast fails. This getter does not check that the
		// field is configured.
		return NullUtil.booleanNotNull((Boolean) ClassUtil.getValorPropriedade(pojo, getCampoExclusao()));
	}

	/**
	 * @return Valor do atributo campoExclusao.
	 */
	public String getCampoExclusao() {
		return campoExclusao;
	}

	/**
	 * @param campoExclusao
	 *            Novo valor para o atributo campoExclusao.
	 */
	public void setCampoExclusao(String campoExclusao) {
		this.campoExclusao = campoExclusao;
	}
}
