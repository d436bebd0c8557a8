/*
 * Loads cheque deposits for the deposit-reversal filter through a Hibernate Criteria, joining each
 * deposit to its received cheques, its account and that account's bank agency. Deposits are kept
 * only when a joined cheque is in a deposited or settled state.
 */
package com.ats.banco.dao.impl;

import com.ats.banco.dao.DepositoChequeDAO;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.filtro.EstornoDepositoChequeFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.transform.DistinctRootEntityResultTransformer;

public class DepositoChequeDAOImpl<Pojo extends DepositoCheque> extends HibernateGenericDAO<Pojo, Long>
		implements DepositoChequeDAO<Pojo> {

	private static final long serialVersionUID = -4567668422265975747L;

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaDepositos(EstornoDepositoChequeFilter filtro) {
		Criteria criteria = criaCriterio();
		// The aliases let restrictions and orderings reach cheque, account and agency fields;
		// joining the cheques collection yields one row per matching cheque.
		criteria.createAlias("chequesRecebidos", "chequesRecebidos").createAlias("conta", "conta")
				.createAlias("conta.agenciaBancaria", "agenciaBancaria");

		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		// Branch is a required equality, while period and client are optional; a cheque number of
		// zero or below is ignored.
		filtragem.igual("filial", filtro.getFilial())
				.periodoOpcional("dataDeposito", filtro.getPeriodoDeposito())
				.igualOpcional("chequesRecebidos.pessoa", filtro.getCliente());
		if (filtro.getNumeroCheque() != null && filtro.getNumeroCheque() > 0) {
			filtragem.igualOpcional("chequesRecebidos.numeroCheque", filtro.getNumeroCheque());
		}
		if (filtro.getBanco() != null) {
			filtragem.igualOpcional("agenciaBancaria.banco", filtro.getBanco());
		}
		// A deposit qualifies when at least one of its cheques is custodied, discounted or
		// settled.
		filtragem.disjuncao().igual("chequesRecebidos.situacao", SituacaoCheque.CUSTODIADO)
				.igual("chequesRecebidos.situacao", SituacaoCheque.DESCONTADO)
				.igual("chequesRecebidos.situacao", SituacaoCheque.QUITADO);

		filtragem.preenche(criteria);
		criteria.addOrder(Order.asc("dataDeposito")).addOrder(Order.asc("chequesRecebidos.banco"))
				.addOrder(Order.asc("chequesRecebidos.agencia")).addOrder(Order.asc("chequesRecebidos.conta"))
				.addOrder(Order.asc("valorDeposito"));
		// Collapses the per-cheque duplicate rows so that each deposit appears once in the
		// returned list.
		criteria.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE);

		return criteria.list();
	}
}
