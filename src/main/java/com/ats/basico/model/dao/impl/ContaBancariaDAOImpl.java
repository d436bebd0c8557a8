/*
 * Finds bank accounts by bank, agency and account codes, and detects duplicate accounts. The
 * String overload of buscaPeloCodigo compares the stored text exactly through Criteria aliases to
 * the agency and bank. The numeric overload casts the stored codes to numbers in HQL, so stored
 * "0123" matches 123. Both return null when nothing matches.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.ContaBancariaDAO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class ContaBancariaDAOImpl<Pojo extends ContaBancaria> extends HibernateGenericDAO<Pojo, Long> implements ContaBancariaDAO<Pojo> {

	/** id para controle de versão */
	private static final long serialVersionUID = -4231346053439754638L;
	/** log pra debug dos fontes */
	private static final Logger logger = Logger.getLogger(ContaBancariaDAOImpl.class);

	/**
	 * @see com.ats.basico.model.dao.ContaBancariaDAO#buscaPeloCodigo(java.lang.String, java.lang.String, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloCodigo(String codigoBanco, String codigoAgencia, String codigo) {
		
		logger.debug(new StringBuilder("Entrando em buscaPeloCodigo(").append(codigoBanco).append(", ").append(codigoAgencia).append(", ").append(codigo).append(")").toString());

		// recupera a sessão do hibernate
		Criteria crit = getSessao().createCriteria(ContaBancaria.class);
			
		
		crit.add(Restrictions.eq("numero", codigo));
		// Each createAlias makes an inner join: ag for the account's agency and bc for the bank
		// reached through that agency. The restrictions that follow use these aliases.
		crit.createAlias("agenciaBancaria", "ag");
		crit.add(Restrictions.eq("ag.codigo", codigoAgencia));
		crit.createAlias("ag.banco", "bc");
		crit.add(Restrictions.eq("bc.codigo", codigoBanco));
		
		// executa e coleta o resultado
		Collection<Pojo> lista = (Collection<Pojo>) crit.list();
		
		// checa conteúdo
		if (NullUtil.isEmpty(lista)) {
			return null;
		}//if - conteúdo da coleção é nulo
		else {
			// With several matches, whichever row the database returns first is used, since no
			// order is set.
			return lista.iterator().next();			
		}//else - coleção não é nula
		
	}//buscaPeloCodigo	

	/**
	 * @see com.ats.basico.model.dao.ContaBancariaDAO#buscaPeloCodigo(int, int, long)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloCodigo(int codigoBanco, int codigoAgencia, long numeroConta) {
		
		// setMaxResults(1) keeps uniqueResult from throwing when several accounts match, and it
		// returns null when none do. The casts make the comparison numeric, so leading zeros in
		// stored codes are ignored.
		return (Pojo) getSessao().createQuery(
		"select ctb\t\t\t\t\t\t\t\t\t\t\n" + 
		"from ContaBancaria ctb\t\t\t\t\t\t\t\n" +
		"inner join ctb.agenciaBancaria agb\t\t\t\t\n" +
		"inner join agb.banco bco\t\t\t\t\t\t\n" +
		"where cast(ctb.numero as long) = :numeroConta\t\n" +
		"and   cast(agb.codigo as int) = :codigoAgencia\t\n" +
		"and   cast(bco.codigo as int) = :codigoBanco\t\n" )
		.setInteger("codigoBanco", codigoBanco)
		.setInteger("codigoAgencia", codigoAgencia)
		.setLong("numeroConta", numeroConta)
		.setMaxResults(1)
		.uniqueResult();

	}//buscaPeloCodigo	
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean isContaBancariaRepetida(Pojo pojo) {
		// True when another account has the same agency, number and check digit. The pojo's own id
		// is excluded through diferenteOpcional, so a record being edited is not counted as its
		// own duplicate.
		AtsCriterionFactory criterion =	new AtsCriterionFactory()
				.conjuncao()
				.igual("agenciaBancaria", pojo.getAgenciaBancaria())
				.igual("numero", pojo.getNumero())
				.igual("dv", pojo.getDv())
				.diferenteOpcional("id", pojo.getId());
		
		return verificaExistencia(criterion.criterios());
	}
}//ContaBancariaDAOImpl
