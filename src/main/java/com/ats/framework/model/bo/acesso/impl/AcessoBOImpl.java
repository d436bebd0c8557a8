/*
 * Business object for access profiles that fills in and trims a profile's permission, weekday and
 * time-restriction sets. The completa methods expand these sets through AcessoUtil, with
 * permissions built against the full list of system views. The remove methods strip what
 * AcessoUtil treats as empty entries, and preparaGravacao runs them after the parent's preparation
 * so they apply before saving. The view and restriction business objects are injected through
 * setters, and their getters throw ConfigurationException when nothing was set.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.acesso.AcessoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Acesso;
import com.ats.framework.model.pojo.acesso.DiaAcesso;
import com.ats.framework.model.pojo.acesso.HoraRestricaoAcesso;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.ViewSistema;
import com.ats.framework.service.cadastro.util.AcessoUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Implementação genérica do {@link AcessoBO}.
 *
 * @param <Pojo> O POJO de {@link Acesso} a ser utilizado.
 */
public class AcessoBOImpl<Pojo extends Acesso> extends GenericBO<Pojo, Long> implements AcessoBO<Pojo> {

	private static final long serialVersionUID = -5773169328659168593L;

	private static final Logger logger = Logger.getLogger(AcessoBOImpl.class);

	/**
	 * Supplies the full list of system views to completaPermissoes and is read only through
	 * getViewBO.
	 */
	private BO<ViewSistema> viewBO;
	private BO<HoraRestricaoAcesso> restricaoBO;

	@Override
	public void inicializaParaExibicao(Pojo t) {

	}

	@Override
	public void completaPermissoes(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em completaPermissoes(").append(pojo).append(")").toString());

		// A null pojo leaves nothing to complete, so the method returns before touching the view
		// BO.
		if (pojo == null) {
			return;
		}

		Set<Permissao> permissoes = pojo.getPermissoes();
		// A profile with no permission set yet starts from an empty insertion-ordered set, so
		// AcessoUtil always receives a non-null set here.
		if (permissoes == null) {
			permissoes = new LinkedHashSet<Permissao>();
		}
		// getViewBO throws ConfigurationException if no view BO was injected, so completing
		// permissions depends on that setter having been called.
		Collection<ViewSistema> views = getViewBO().buscaTodos();
		// The set returned by AcessoUtil replaces the pojo's set, whether or not it is the same
		// instance that was passed in.
		permissoes = AcessoUtil.completaPermissoes(permissoes, views);
		pojo.setPermissoes(permissoes);
	}

	@Override
	public void removePermissoesRedundantes(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em removePermissoesRedundantes(").append(pojo).append(")").toString());
		pojo.setPermissoes(AcessoUtil.eliminaPermissoesVazias(pojo.getPermissoes()));
	}

	@Override
	public void completaDias(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em completaDias(").append(pojo).append(")").toString());

		// Days and hour restrictions are both completed from the pojo's current sets and written
		// back together.
		Set<DiaAcesso> dias = AcessoUtil.completaDiasAcesso(pojo.getDiasAcesso());
		Set<HoraRestricaoAcesso> restricao = AcessoUtil.completaRestricaoAcesso(pojo.getHorasRestricaoAcesso());
		pojo.setDiasAcesso(dias);
		pojo.setHorasRestricaoAcesso(restricao);
	}

	@Override
	public void removeDiasRedundantes(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em removeDiasRedundantes(").append(pojo).append(")").toString());

		Set<DiaAcesso> dias = AcessoUtil.eliminaDiasVazios(pojo.getDiasAcesso());

		pojo.setDiasAcesso(dias);
		// The loop reads the set just stored on the pojo and points every remaining day back at
		// this profile before saving.
		for (DiaAcesso dia : pojo.getDiasAcesso()) {
			dia.setAcesso(pojo);
		}
	}

	/**
	 * Each day adds its weekday, then its start and end hours joined by ' às ', or '(sem período)'
	 * when it has no period, followed by ', ', so the text keeps a trailing separator; null input
	 * gives an empty string.
	 */
	protected String montaLogDiasAcesso(Collection<DiaAcesso> dias) {
		StringBuffer sb = new StringBuffer();
		if (dias != null) {
			for (DiaAcesso dia : dias) {
				sb.append(dia.getDiaSemana()).append(' ');
				if (dia.getPeriodo() != null) {
					sb.append(dia.getPeriodo().getHoraInicio());
					sb.append(" às ");
					sb.append(dia.getPeriodo().getHoraFinal());
				} else {
					sb.append("(sem período)");
				}
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// The parent preparation runs first, then empty days and then empty permissions are
		// removed so they are not stored.
		super.preparaGravacao(pojo);
		removeDiasRedundantes(pojo);
		removePermissoesRedundantes(pojo);
	}

	public void setRestricaoBO(BO<HoraRestricaoAcesso> restricaoBO) {
		this.restricaoBO = restricaoBO;
	}

	/**
	 * Throws ConfigurationException instead of returning null when the restriction BO was never
	 * injected.
	 */
	public BO<HoraRestricaoAcesso> getRestricaoBO() {
		if (this.restricaoBO == null) {
			throw new ConfigurationException("RestricaoBO não configurado.");
		}
		return this.restricaoBO;
	}

	public BO<ViewSistema> getViewBO() {
		if (this.viewBO == null) {
			throw new ConfigurationException("ViewBO não configurado.");
		}
		return viewBO;
	}

	public void setViewBO(BO<ViewSistema> viewBO) {
		this.viewBO = viewBO;
	}
}
