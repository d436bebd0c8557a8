/*
 * Answers holiday lookups on Feriado through HQL on the current Hibernate session. It can check a
 * date, check a date-and-name pair, or return the dates that match a date-and-id pair. Each method
 * binds named parameters and decides its answer only by whether the result list has any row.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.FeriadoDAO;
import com.ats.basico.model.pojo.Feriado;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;

public class FeriadoDAOImpl<Pojo extends Feriado> extends HibernateGenericDAO<Pojo, Long> implements FeriadoDAO<Pojo>{

	private static final long serialVersionUID = -6016050099663055818L;

	@Override
	public Boolean existeFeriado(Date dataFeriado) {
		
		String hqlIncluir = "select feriado.dataFeriado from Feriado feriado where feriado.dataFeriado = :prDataferiado";
		Query qry = getSession().createQuery(hqlIncluir);
		qry.setDate("prDataferiado", dataFeriado);
		
		List<Pojo> listaFeriadoInc = qry.list();
		
		if(listaFeriadoInc != null && listaFeriadoInc.size() > 0){
			return true;
		}
		else{
			return false;
		}
	}

	@Override
	public Boolean existeFeriadoAlterar(Date dataFeriado, String nome) {
		
		String  hqlAlterar = "select feriado.dataFeriado, feriado.nome from Feriado feriado where " +
				"feriado.dataFeriado = :prDataFeriado and feriado.nome = :prNome";
		Query qry = getSession().createQuery(hqlAlterar);
		qry.setDate("prDataFeriado", dataFeriado);
		qry.setString("prNome", nome);
		
		List<Pojo> listaFeriadoAlt = qry.list();
		
		if(listaFeriadoAlt != null && listaFeriadoAlt.size() > 0){
			return true;
		}
		else{
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Date> existeFeriadoAux(Date dataFeriado, Long id) {
		
		String hqlAux = "select feriado.dataFeriado from Feriado feriado where " +
				"feriado.dataFeriado = :prDataFeriado and feriado.id = :prId";
		Query qryAux = getSession().createQuery(hqlAux);
		qryAux.setDate("prDataFeriado", dataFeriado);
		qryAux.setLong("prId", id);
		
		List<Date> listaFeriadoAux = qryAux.list();
		
		if(listaFeriadoAux != null && listaFeriadoAux.size() > 0){
			return listaFeriadoAux;
		}
		else{
			return null;
		}
	}
}
