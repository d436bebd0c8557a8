/*
 * Temporary-password queries over the life of a reservation. They list a SAC user's pending
 * passwords, find those to expire by age or by a vanished session, pick a usable or connected
 * password for a user and session, and detect a repeated SAC user and timestamp. Filters are built
 * with AtsCriterionFactory and run through listaPorCriterio, verificaExistencia or criaCriterio of
 * the generic base. The session check correlates against ContagemUsuario for the tenant from
 * TenantUtil.getTenantRequerido().
 */
package com.ats.framework.model.dao.acesso.impl;

import com.ats.financeiro.model.pojo.enumeration.StatusSenhaTemporaria;
import com.ats.framework.model.dao.acesso.SenhaTemporariaDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.ContagemUsuario;
import com.ats.framework.model.pojo.acesso.SenhaTemporaria;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.TenantUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;

/**
 * Implementação de métodos especializados de DAO para o objeto <code>SenhaTemporaria</code>.
 */
public class SenhaTemporariaDAOImpl<Pojo extends SenhaTemporaria> extends HibernateGenericDAO<Pojo, Long> implements SenhaTemporariaDAO<Pojo> {

	private static final long serialVersionUID = 4326394405460756887L;

	/* (non-Javadoc)
	 * @see com.ats.framework.model.dao.acesso.SenhaTemporariaDAO#listaSenhasPendentes(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaSenhasPendentes(String nomeUsuarioSAC) {
		// Pending means this SAC user, a status in statusSenhaReservada(), and a null sessionId,
		// meaning not yet bound to any session.
		return listaPorCriterio(
			new AtsCriterionFactory()
				.igual("nomeUsuarioSAC", nomeUsuarioSAC)
				.dentre("status", StatusSenhaTemporaria.statusSenhaReservada())
				.nulo("sessionId")
				.criterios()
		);
	}

	/* (non-Javadoc)
	 * @see com.ats.framework.model.dao.acesso.SenhaTemporariaDAO#listaOsQueVaoExpirarPorTempo()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaOsQueVaoExpirarPorTempo() {
		// The cutoff uses the current time in the JVM's default zone. For example, at 20:00 it
		// becomes 08:00, and reserved passwords whose dataHoraServidor is before 08:00 are
		// returned.
		Calendar dataHoraMinima = Calendar.getInstance();
		// Senhas reservadas há mais de 12 horas
		dataHoraMinima.add(Calendar.HOUR, -12);
		return listaPorCriterio(
			new AtsCriterionFactory()
				.menor("dataHoraServidor", dataHoraMinima.getTime())
				.dentre("status", StatusSenhaTemporaria.statusSenhaReservada())
				.criterios()
		);
	}
	
	/* (non-Javadoc)
	 * @see com.ats.framework.model.dao.acesso.SenhaTemporariaDAO#listaOsQueVaoExpirarPorSessao()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaOsQueVaoExpirarPorSessao() {
		// This is a correlated subquery over ContagemUsuario rows that match the outer password on
		// sessionId and user id, in the required tenant, with requisitadoLogoff null or false. Its
		// "stp" references must match the alias given to criaCriterio below.
		DetachedCriteria sessoesCorrespondentes = DetachedCriteria.forClass(ContagemUsuario.class, "ctu")
			.setProjection(Projections.property("ctu.id"))
			.add(
				new AtsCriterionFactory()
				.igualCampo("ctu.sessionId", "stp.sessionId")
				.igualCampo("ctu.usuarioId", "stp.usuario.id")
				.igual("ctu.tenantId", TenantUtil.getTenantRequerido())
				.nuloOuFalso("ctu.requisitadoLogoff")
				.criterio()
			);
		// CONECTADO passwords with no such live session row are returned, for example when the
		// session's count row is gone or logoff was requested.
		List<Pojo> lista = criaCriterio("stp").add(
			new AtsCriterionFactory()
				.igual("status", StatusSenhaTemporaria.CONECTADO)
				.naoExiste(sessoesCorrespondentes)
				.criterio()
		).list();
		return lista;
	}

	/* (non-Javadoc)
	 * @see com.ats.framework.model.dao.acesso.SenhaTemporariaDAO#buscaUtilizavel(com.ats.framework.model.pojo.acesso.Usuario, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaUtilizavel(Usuario usuario, String sessionId) {
		// nuloOuIgual lets both an unclaimed password and one already reserved for this session
		// match. With setMaxResults(1), uniqueResult yields the first row in that order, or null
		// when nothing matches.
		Pojo pojo = (Pojo) criaCriterio().add(
				new AtsCriterionFactory()
					.igual("usuario", usuario)
					.nuloOuIgual("sessionId", sessionId)
					.dentre("status", StatusSenhaTemporaria.statusSenhaReservada())
					.criterio()
		).addOrder(Order.asc("sessionId")) // Senhas com um sessionId (reservada) virão sempre antes daquelas sem um sessionId (ainda não requisitada)
		.setMaxResults(1).uniqueResult();
		return pojo;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaSenhaConectada(Usuario usuario, String sessionId) {
		// This needs an exact sessionId and status CONECTADO. The limit of one row keeps
		// uniqueResult from failing when several rows match, and it returns null when none do.
		Pojo pojo = (Pojo) criaCriterio().add(
				new AtsCriterionFactory()
					.igual("usuario", usuario)
					.igual("sessionId", sessionId)
					.igual("status", StatusSenhaTemporaria.CONECTADO)
					.criterio()
		).setMaxResults(1).uniqueResult();
		return pojo;
	}

	/* (non-Javadoc)
	 * @see com.ats.framework.model.dao.acesso.SenhaTemporariaDAO#isUsuarioDataHoraRepetido(java.lang.String, java.util.Date)
	 */
	@Override
	public boolean isUsuarioDataHoraRepetido(String nomeUsuarioSAC, Date dataHoraSAC) {
		// Returns true when a record already has this SAC user name and SAC timestamp, so one
		// reported event is not stored twice.
		return verificaExistencia(
			new AtsCriterionFactory()
				.igual("nomeUsuarioSAC", nomeUsuarioSAC)
				.igual("dataHoraSAC", dataHoraSAC)
				.criterios()
		);
	}

}
