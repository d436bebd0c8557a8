/*
 * Totals the credit values attached to the EncerramentoPedidoCredito records of one closing,
 * identified by its id.
 */
package com.ats.venda.model.dao.impl;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.EncerramentoPedidoCreditoDAO;
import com.ats.venda.model.pojo.EncerramentoPedidoCredito;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Restrictions;

public class EncerramentoPedidoCreditoDAOImpl<Pojo extends EncerramentoPedidoCredito> extends HibernateGenericDAO<Pojo, Long> implements EncerramentoPedidoCreditoDAO<Pojo> {

	private static final long serialVersionUID = 3121735556259602176L;

	public EncerramentoPedidoCreditoDAOImpl() {	}
	
	/**
	 * Soma o valor dos creditos de todos os EncerramentoPedidoCredito ligados ao encerramento informado.
	 * 
	 * @param idEncerramento id do encerramento
	 * @return a soma dos valores dos creditos; zero se nenhum EncerramentoPedidoCredito for encontrado
	 */
	@Override
	public Double buscaPeloEncerramento(Long idEncerramento) {
		Double retorno = 0d;
		// Loads every record whose encerramento has the given id and adds valorCredito across all
		// their creditos. No records, or records with empty credit lists, give 0.
		Criteria criteria = getSession().createCriteria(this.getPersistentClass(),"tpi");
		criteria.createAlias("encerramento", "enc");
		// Manual flush mode stops this read from flushing pending session changes to the database
		// before the query runs.
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("enc.id", idEncerramento));
		@SuppressWarnings("unchecked")
		Collection<EncerramentoPedidoCredito> lista = criteria.list();
		if(lista != null && !lista.isEmpty()) {
			for(EncerramentoPedidoCredito enc : lista) {				
				if(!NullUtil.isEmpty(enc.getCreditos())) {
					for(Credito cred : enc.getCreditos()) {
						retorno += cred.getValorCredito(); 
					}
				}
			}
		} else {
			return retorno;
		}
		return retorno;
	}

}
