/*
 * Builds a report Layout from a Relatorio definition, an optional filter object and extra options.
 * carregaLayout fills a new LayoutImpl in three steps: first the header (logo, company, system,
 * user, titles, fonts), then the columns with their totals and super-titles, and last the filters
 * to print. The collaborating services are injected through setters. Each getter throws
 * ConfigurationException when its service was never set, so a loader with a missing service stops
 * at the first step that needs it.
 */
package com.ats.relatorio.dinamico.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.SistemaConfigurationService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.dinamico.CampoLayout;
import com.ats.relatorio.dinamico.FonteLayout;
import com.ats.relatorio.dinamico.Layout;
import com.ats.relatorio.dinamico.LayoutLoader;
import com.ats.relatorio.dinamico.RelatorioConfigurationService;
import com.ats.relatorio.model.pojo.AtributoTexto;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.ExibicaoFiltro;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.model.pojo.SuperTituloCampoRelatorio;
import com.ats.relatorio.service.ExibicaoFiltroService;
import com.ats.relatorio.util.CampoUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Implementação padrão de um carregador de configurações para um relatório, baseado em código. */
public class LayoutLoaderImpl<Filtro> implements LayoutLoader<Filtro> {

	/**
	 * Injected collaborators. Each one is read only through its getter, which rejects a null
	 * value.
	 */
	private SistemaConfigurationService sistemaConfig;
	private RelatorioConfigurationService relatorioConfig;
	private AcessoService<Permissao> acessoService;
	private ExibicaoFiltroService exibicaoFiltroService;
	private FilialBO<Filial> filialBO;

	public SistemaConfigurationService getSistemaConfig() {
		if (sistemaConfig == null) {
			throw new ConfigurationException("Serviço de configuração do sistema não definido!");
		}
		return sistemaConfig;
	}

	public void setSistemaConfig(final SistemaConfigurationService sistemaConfig) {
		this.sistemaConfig = sistemaConfig;
	}

	public RelatorioConfigurationService getRelatorioConfig() {
		if (relatorioConfig == null) {
			throw new ConfigurationException("Serviço de configuração do relatório não definido!");
		}
		return relatorioConfig;
	}

	public void setRelatorioConfig(final RelatorioConfigurationService relatorioConfig) {
		this.relatorioConfig = relatorioConfig;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ExibicaoFiltroService getExibicaoFiltroService() {
		if (exibicaoFiltroService == null) {
			throw new ConfigurationException("Serviço de exibição dos filtros não informado.");
		}
		return exibicaoFiltroService;
	}

	public void setExibicaoFiltroService(final ExibicaoFiltroService exibicaoFiltroService) {
		this.exibicaoFiltroService = exibicaoFiltroService;
	}

	@Override
	public Layout carregaLayout(final Relatorio rel, final Filtro filtro, final OpcaoAdicional opcoes) {
		// Each call creates its own LayoutImpl. montaFiltros runs last and reads
		// lay.getFiltrosUsados, which it sets itself from the filter.
		final LayoutImpl lay = new LayoutImpl();
		montaCabecalho(rel, lay);
		montaCampos(rel, lay);
		montaFiltros(rel, lay, filtro, opcoes);
		return lay;
	}

	protected void montaFiltros(final Relatorio rel, final LayoutImpl lay, final Filtro filtro, final OpcaoAdicional opcoes) {
		// Filter values come from the filter object's properties. With a null filter, the layout
		// keeps the filtrosUsados that LayoutImpl starts with, and that value is what gets passed
		// to the display service below.
		if (filtro != null) {
			lay.setFiltrosUsados(ClassUtil.getValoresPropriedades(filtro));
		}
		// Null options, or an imprimeFiltros that is null or false, skip the display
		// configuration. In that case the display-filter service is never looked up.
		if (opcoes != null && NullUtil.booleanNotNull(opcoes.getImprimeFiltros())) {
			final List<ExibicaoFiltro> exibicao = getExibicaoFiltroService().carregaConfiguracoes(rel.getNomeHQL(), lay.getFiltrosUsados());
			// The two lists are cleared and refilled only when the service returns configurations;
			// an empty result leaves them as they were. Each entry goes to exactly one list,
			// principal or secondary, keeping the returned order.
			if (!NullUtil.isEmpty(exibicao)) {
				lay.getExibicaoFiltrosPrincipais().clear();
				lay.getExibicaoFiltrosSecundarios().clear();
				for (final ExibicaoFiltro ex : exibicao) {
					if (ex.isPrincipal()) {
						lay.getExibicaoFiltrosPrincipais().add(ex);
					} else {
						lay.getExibicaoFiltrosSecundarios().add(ex);
					}
				}
			}
		}
	}

	protected void montaCabecalho(final Relatorio rel, final LayoutImpl lay) {
		// The filial is fetched separately here and again for the company name below. A filial
		// without a logo gives a null image instead of failing.
		final Imagem logomarca = getFilialBO().getLogomarca(getAcessoService().getFilial());
		lay.setImagem(logomarca == null ? null : logomarca.getBytes());

		// Timestamp of when the layout is built, in day/month/year form with a 24-hour hour:minute
		// time.
		lay.setDataHora(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));

		// A name that NullUtil.isEmpty rejects is replaced by a visible placeholder, so the header
		// does not print a blank company.
		String nomeEmpresa = getAcessoService().getFilial().getNome();
		if (NullUtil.isEmpty(nomeEmpresa)) {
			nomeEmpresa = "** Empresa não Definida **";
		}
		lay.setNomeEmpresa(nomeEmpresa);

		// The access service's system name takes precedence and the system configuration name is
		// the fallback. A placeholder is used when the chosen value is still empty.
		lay.setNomeSoftware(NullUtil.coalesce(getAcessoService().nomeSistema(), getSistemaConfig().getNomeSistema()));
		if (NullUtil.isEmpty(lay.getNomeSoftware())) {
			lay.setNomeSoftware("** Sistema não definido **");
		}

		// Login of the current user, or a placeholder when the access service has no user.
		if (getAcessoService().getUsuario() != null) {
			lay.setNomeUsuario(getAcessoService().getUsuario().getLogin());
		} else {
			lay.setNomeUsuario("** Usuário não definido **");
		}

		lay.setTituloSuperior(rel.getTitulo());
		lay.setTituloCentral(rel.getTitulo2());
		lay.setTituloInferior("");
		lay.setPaisagem(NullUtil.booleanNotNull(rel.getPaisagem()));
		lay.setFonteCabecalho(converteFonte(rel.getAtributoCabecalho()));
		lay.setFonteDetalhe(converteFonte(rel.getAtributoDetalhe()));
	}

	/**
	 * Turns each CampoRelatorio into a CampoLayoutImpl in report order, with ids 0, 1, 2 and so on
	 * following that order. Groupings are then derived from the finished list.
	 */
	protected void montaCampos(final Relatorio rel, final LayoutImpl lay) {
		final Collection<CampoLayout> campos = new ArrayList<CampoLayout>();
		final Map<SuperTituloCampoRelatorio, SuperTituloCampoLayoutImpl> superTitulos = new HashMap<SuperTituloCampoRelatorio, SuperTituloCampoLayoutImpl>();
		int id = 0;
		for (final CampoRelatorio cr : rel.getCampos()) {
			final CampoLayoutImpl campo = new CampoLayoutImpl();
			campo.setId(id);
			id++;
			campo.setLayout(lay);
			campo.setNivelAgrupamento(cr.getNivelAgrupamento());
			campo.setAlinhamento("Left");
			campo.setTamanho(cr.getTamanhoCampo());
			campo.setTitulo(cr.getTitulo());
			campo.setTipo(cr.getTipoCampo());
			campo.setAlinhamento(CampoUtil.getAlinhamentoCampoLayout(cr.getAlinhamento()));
			campo.setMascara(cr.getMascara());
			// Totalized fields count rows by default and use an integer summary mask. Numeric
			// fields are switched to Sum below and reuse their own mask for the summary. For
			// example, a totalized text column shows a row count as #,##0, while a totalized
			// numeric column masked #,##0.00 is summed with #,##0.00.
			if (NullUtil.booleanNotNull(cr.getTotalizar())) {
				campo.setTotalizacao("Count");
				campo.setMascaraSumario("#,##0");
			}

			if (cr.getTipoCampo() != null) {
				switch (cr.getTipoCampo()) {
				case NUMERICO:
					if (NullUtil.booleanNotNull(cr.getTotalizar())) {
						campo.setTotalizacao("Sum");
						campo.setMascaraSumario(campo.getMascara());
					}
					break;
				default:
					break;
				}
			}

			// verifica se há super-títulos
			if (!NullUtil.isEmpty(rel.getSuperTitulos())) {
				// The first field found for a super-title becomes its start, and every later
				// member moves its end. Start and end are therefore the first and last member
				// fields in report order: members at ids 2, 3 and 5 give start 2 and end 5. A
				// field in several super-titles keeps the last one assigned. One layout
				// super-title is kept per distinct map key.
				for (final SuperTituloCampoRelatorio sup : rel.getSuperTitulos()) {
					if (sup.getCampos().contains(cr)) {
						SuperTituloCampoLayoutImpl sl = superTitulos.get(sup);
						if (sl == null) {
							sl = new SuperTituloCampoLayoutImpl();
							sl.setTitulo(sup.getTitulo());
							sl.setCampoInicio(campo);
							superTitulos.put(sup, sl);
						}
						campo.setSuperTitulo(sl);
						sl.setCampoFinal(campo);
					}
				}
			}

			campos.add(campo);
		}
		lay.setCampos(campos);
		// Groupings are computed only after every field exists, from the complete collection.
		lay.setAgrupamentos(CampoUtil.montaAgrupamentos(campos));
	}

	/**
	 * Copies the font name, PDF font name, size and the italic, bold and underline flags from the
	 * text attribute. The same conversion is used for both the header font and the detail font.
	 */
	protected FonteLayout converteFonte(final AtributoTexto atr) {
		final FonteLayoutImpl f = new FonteLayoutImpl(atr.getNomeFonte(), atr.getNomeFontePdf(), atr.getTamanho());
		f.setItalico(atr.getItalico());
		f.setNegrito(atr.getNegrito());
		f.setSublinhado(atr.getSublinhado());
		return f;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}
		return filialBO;
	}

	public void setFilialBO(final FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

}
