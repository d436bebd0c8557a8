/*
 * Pages query rows that pair a master with its details, adding per-user filter persistence, expand
 * or collapse of all rows and navigation to inclusion. On entry, inicializaFiltroPreservado
 * restores the filter saved under the view name plus ".dadosXML" for the current user. It falls
 * back to reiniciaConsulta when saving is disabled, nothing is stored or restoring fails, then
 * queries if the configured action asks for it. Each filtering pass stores the current filter
 * first, so the next entry can restore it.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.FiltroPreservadoFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.ConsultaDetalhavelBean;

import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsultaDetalhavelBeanImpl<Filtro, Mestre, Detalhe> extends ConsultaPaginavelBeanImpl<Filtro, MestreDetalhe<Mestre, Detalhe>> implements ConsultaDetalhavelBean<Filtro, Mestre, Detalhe> {

	private static final long serialVersionUID = 2031816188984126758L;
	private static final Logger logger = LoggerFactory.getLogger(ConsultaDetalhavelBeanImpl.class);

	/**
	 * Direction of the next comutaTodosDetalhes call: false means the next call expands every row.
	 */
	private boolean expandeTodos;
	protected static final String DESTINO_INCLUSAO = "manutencao.incluir";
	private FiltroPreservadoFacade filtroPreservadoFacade;
	private Boolean filtroPreservadoHabilitado;
	private AcaoConsultaEntrarRotina acaoConsultaAoEntrarNaRotina;

	@SuppressWarnings("unchecked")
	public void inicializaFiltroPreservado() {
		if (!this.getHabilitadoSalvarFiltros()) {
			this.reiniciaConsulta();
		} else {
			try {
				Filtro filter = (Filtro) this.getFiltroPreservadoFacade().getObjeto(this.getNomeView() + ".dadosXML", this.getAcessoService().getIdUsuario());
				if (filter != null) {
					// The generic cast above is unchecked, so the stored object is compared with
					// the current filter's class. A mismatch throws, and the catch below turns
					// that into a warning plus a reset.
					if (!this.getFiltro().getClass().isInstance(filter)) {
						throw new InvalidParameterException(
								MessageFormat.format("O filtro restaurado do tipo {0} não é compatível com o filtro do backing bean, que é do tipo {1}", filter.getClass().getName(),
										this.getFiltro().getClass().getName()));
					}
					this.setFiltro(filter);
					this.processaAposRecuperarFiltroPreservado(this.getFiltro());
				} else {
					this.reiniciaConsulta();
				}
			} catch (Exception e) {
				// Any failure only logs and resets, so a bad saved filter never stops the routine
				// from opening.
				logger.warn("Problema ao recuperar o filtro preservado da rotina com nome view: {}.", this.getNomeView(), e);
				this.reiniciaConsulta();
			}
		}
		// Runs whether or not a filter was found. Under CONSULTA_SE_NAO_TIVER_FILTRO_SALVO it
		// depends only on whether saving is enabled.
		if (this.getRealizaConsultaAoEntrarNaRotina()) {
			this.executaConsulta();
		}
	}

	public Boolean getHabilitadoSalvarFiltros() {
		// Both the bean switch, true by default, and the access service's per-user setting must
		// agree.
		if (this.getFiltroPreservadoHabilitado() && this.getAcessoService().getDeveSalvarFiltroUsuario(this.getAcessoService().getIdUsuario())) {
			return true;
		}
		return false;
	}

	public void comutaTodosDetalhes() {
		// With no rows the flag does not flip.
		if ((this.getDadosConsulta() == null) || (this.getDadosConsulta().size() <= 0)) {
			return;
		}
		// Every row gets the same state, then the flag flips. On a fresh bean the first call
		// expands all rows and the second collapses them.
		for (final MestreDetalhe<Mestre, Detalhe> md : this.getDadosConsulta()) {
			if (this.getExpandeTodos()) {
				md.setExpandido(false);
			} else {
				md.setExpandido(true);
			}
		}
		this.setExpandeTodos(!this.getExpandeTodos());
	}

	public void processaAposRecuperarFiltroPreservado(Filtro filter) {
		// NOOP
	}

	public boolean getPossuiDados() {
		if ((this.getDadosConsulta() != null) && (this.getDadosConsulta().size() > 0)) {
			return true;
		}
		// When a query has run and returned nothing, every call posts an info message.
		if (this.getConsultou()) {
			this.getMsgService().info("Não há resultados para os filtros informados.");
		}
		return false;
	}

	public boolean getExpandeTodos() {
		return this.expandeTodos;
	}

	public void setExpandeTodos(boolean expandeTodos) {
		this.expandeTodos = expandeTodos;
	}

	@Override
	public String incluir() {
		try {
			// A missing permission throws here, and the catch shows it as a message and returns
			// null to stay on the page.
			new ValidationDSL().verdadeiro("Este usuário não possui permissão para incluir.", this.getIncluirEnabled()).valida();
			this.passaAtributosManutencao();
			return DESTINO_INCLUSAO;
		} catch (Exception e) {
			this.getMsgService().exception(e);
			return null;
		}
	}

	protected void passaAtributosManutencao() {
		final HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		// Leaves the next view with no selected id and a reset flag.
		req.setAttribute("idSelecionado", null);
		req.setAttribute("resetarDialogo", true);
	}

	public Boolean getIncluirEnabled() {
		PermissaoAcessoCadastro permissao = this.getPermissao();
		// A missing permission object or a null podeIncluir both count as false.
		if (permissao == null) {
			return false;
		}
		return NullUtil.booleanNotNull(permissao.getPodeIncluir());
	}

	/** Os detalhes aceitos de cada linha consultada, sob o mestre da linha (as linhas sem nenhum ficam de fora). */
	protected Map<Mestre, List<Detalhe>> detalhesPorMestre(Predicate<Detalhe> aceito) {
		Map<Mestre, List<Detalhe>> porMestre = new LinkedHashMap<>();
		for (MestreDetalhe<Mestre, Detalhe> linha : getDadosConsulta()) {
			List<Detalhe> detalhes = new ArrayList<>();
			// A null detail list is treated as empty.
			for (Detalhe detalhe : NullUtil.listNotNull(linha.getDetalhes())) {
				if (aceito.test(detalhe)) {
					detalhes.add(detalhe);
				}
			}
			if (!detalhes.isEmpty()) {
				// LinkedHashMap keeps query order. A master in two rows keeps its first position
				// but takes the later row's details.
				porMestre.put(linha.getMestre(), detalhes);
			}
		}
		return porMestre;
	}

	@Override
	protected void efetuaFiltragem() {
		if (this.getHabilitadoSalvarFiltros()) {
			// Stored before filtering, so the filter is kept even if the query then fails.
			this.gravaFiltroPreservado();
		}
		super.efetuaFiltragem();
	}

	public void gravaFiltroPreservado() {
		try {
			this.getFiltroPreservadoFacade().setObjeto(this.getNomeView() + ".dadosXML", this.getAcessoService().getIdUsuario(), this.getFiltroParaSalvar());
		} catch (Exception e) {
			// Only logged, so filtering continues after a save failure.
			logger.warn("Problema ao gravar filtro preservado da rotina com nome view: {}.", this.getNomeView(), e);
		}
	}

	public Filtro getFiltroParaSalvar() {
		// Overridable to store something other than the live filter.
		return this.getFiltro();
	}

	public FiltroPreservadoFacade getFiltroPreservadoFacade() {
		if (this.filtroPreservadoFacade == null) {
			throw new ConfigurationException("Facade de Filtro Preservado não configurado.");
		}
		return this.filtroPreservadoFacade;
	}

	public void setFiltroPreservadoFacade(FiltroPreservadoFacade filtroPreservadoFacade) {
		this.filtroPreservadoFacade = filtroPreservadoFacade;
	}

	public Boolean getFiltroPreservadoHabilitado() {
		if (this.filtroPreservadoHabilitado == null) {
			// Defaults to true when never set.
			this.filtroPreservadoHabilitado = true;
		}
		return this.filtroPreservadoHabilitado;
	}

	public void setFiltroPreservadoHabilitado(Boolean filtroPreservadoHabilitado) {
		this.filtroPreservadoHabilitado = filtroPreservadoHabilitado;
	}

	public AcaoConsultaEntrarRotina getAcaoConsultaAoEntrarNaRotina() {
		if (this.acaoConsultaAoEntrarNaRotina == null) {
			// Defaults to NAO_CONSULTAR when never set.
			this.acaoConsultaAoEntrarNaRotina = AcaoConsultaEntrarRotina.NAO_CONSULTAR;
		}
		return this.acaoConsultaAoEntrarNaRotina;
	}

	public void setAcaoConsultaAoEntrarNaRotina(AcaoConsultaEntrarRotina acaoConsultaAoEntrarNaRotina) {
		this.acaoConsultaAoEntrarNaRotina = acaoConsultaAoEntrarNaRotina;
	}

	public Boolean getRealizaConsultaAoEntrarNaRotina() {
		switch (this.getAcaoConsultaAoEntrarNaRotina()) {
		case CONSULTAR_IMEDIATAMENTE:
			return true;
		case CONSULTA_SE_NAO_TIVER_FILTRO_SALVO:
			// For example, when the user's filters are saved this returns false, even if none has
			// been stored yet.
			return !NullUtil.booleanNotNull(this.getHabilitadoSalvarFiltros());
		case NAO_CONSULTAR:
		default:
			return false;
		}
	}

	public void setRealizaConsultaAoEntrarNaRotina(Boolean realizaConsultaAoEntrarNaRotina) {
		// Maps onto only two of the three actions, with null or false giving NAO_CONSULTAR.
		// CONSULTA_SE_NAO_TIVER_FILTRO_SALVO can be set only through
		// setAcaoConsultaAoEntrarNaRotina.
		this.setAcaoConsultaAoEntrarNaRotina(
				NullUtil.booleanNotNull(realizaConsultaAoEntrarNaRotina) ? AcaoConsultaEntrarRotina.CONSULTAR_IMEDIATAMENTE : AcaoConsultaEntrarRotina.NAO_CONSULTAR);
	}

	public enum AcaoConsultaEntrarRotina {
		NAO_CONSULTAR,
		CONSULTAR_IMEDIATAMENTE,
		CONSULTA_SE_NAO_TIVER_FILTRO_SALVO
	}

}
