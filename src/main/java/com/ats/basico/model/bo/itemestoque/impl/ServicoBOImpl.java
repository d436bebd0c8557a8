package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.dao.itemestoque.ServicoDAO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ListaServico;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.InformacaoImpostoServico;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Business object for services. Besides the inherited item rules, it links per-city tax entries to
 * their service and resolves the tax data for a given city.
 */
public class ServicoBOImpl<Pojo extends Servico> extends ItemBOImpl<Pojo> implements ServicoBO<Pojo> {

	private static final long serialVersionUID = -7090138207507750317L;

	@Override
	public void inicializaParaExibicao(final Pojo servico) {
		// Loads the per-city tax list before the inherited display preparation. obtemImposto needs
		// this list initialized.
		PersistentUtil.inicializa(servico.getImpostoServicoLocal());
		super.inicializaParaExibicao(servico);
	}

	@Override
	protected void preparaGravacao(final Pojo pojo) {

		// Coloca o serviço na Imposto local de servico.
		for (final ImpostoServicoLocal impostoLocal : NullUtil.collectionNotNull(pojo.getImpostoServicoLocal())) {
			// Every per-city entry is pointed back to the service being saved before the inherited
			// save preparation runs, including entries added without that link.
			impostoLocal.setServico(pojo);
		}

		super.preparaGravacao(pojo);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo limpa(final Pojo pojo) {
		return super.limpa(pojo);
	}

	@Override
	public boolean valida(final Pojo pojo) {

		// Descriptions with control or non-ANSI characters are rejected here, before the inherited
		// rules are checked.
		new ValidationDSL()
				.falso("A descri\u00e7\u00e3o n\u00e3o pode conter caracteres especiais.",
						StringUtil.contemCaracteresControle(pojo.getDescricao()) || StringUtil.contemCaracteresNaoAnsi(pojo.getDescricao()))
				.valida();

		return super.valida(pojo);

	}

	@Override
	protected void validaPrecoPadrao(final Pojo pojoAtual) {
		// não valida o preço padrão: o preço pode ser zero
	}

	/**
	 * Os dados sobre imposto do serviço, obtidos da seguinte forma:
	 * 
	 * <ol>
	 * <li>Obtem o impostoServicoLocal para a cidade;</li>
	 * <li>Caso o impostoLocal seja nulo, ou algum dado esteja nulo, obtem do imposto principal do serviço.</li>
	 * </ol>
	 * 
	 * @param servico
	 *            Não pode ser nulo.
	 * @param cidade
	 *            a cidade do cliente, podendo ser nula.
	 * @return não retornará null.
	 */
	@Override
	public InformacaoImpostoServico obtemImposto(final Pojo servico, final Cidade cidade) {

		// Always a new object, so callers never receive null.
		final InformacaoImpostoServico retorno = new InformacaoImpostoServico();
		final ImpostoServicoLocal impostoLocal = obtemImpostoLocal(servico, cidade);
		// Local values are copied as they are, even null ones. The gaps are filled below from the
		// service's main tax.
		if (impostoLocal != null) {
			retorno.setListaServico(impostoLocal.getListaServico());
			retorno.setCodigoCnae(impostoLocal.getCnaeLocal());
			retorno.setDescricaoCnae(impostoLocal.getDescricaoCnaeLocal());
			retorno.getIss().setBasePerc(impostoLocal.getIss().getBasePerc());
			retorno.getIss().setAliquota(impostoLocal.getIss().getAliquota());
		}
		if (servico.getImposto() != null) {
			final ListaServico listaServicoPrincipal = servico.getImposto().getListaServico();
			// The service list and CNAE fall back to the main tax only when the local value is
			// missing. The CNAE code and description are always taken together.
			if (retorno.getListaServico() == null) {
				retorno.setListaServico(listaServicoPrincipal);
			}
			if (NullUtil.isEmpty(retorno.getCodigoCnae()) && servico.getImposto().getCnae() != null) {
				retorno.setCodigoCnae(servico.getImposto().getCnae().getCodigoCnae());
				retorno.setDescricaoCnae(servico.getImposto().getCnae().getDescricao());
			}
			// The fallback applies when the rate is null, zero or negative. Base and rate are
			// replaced as a pair, always from the main tax's service list, even when the list
			// itself came from the local entry. Example: a local rate of 0 with a main rate of 5
			// gives 5 and the main base.
			if (!BigDecimalUtil.isPositive(retorno.getIss().getAliquota()) && listaServicoPrincipal != null) {
				// sem alíquota local, usa a do imposto principal do serviço
				retorno.getIss().setBasePerc(listaServicoPrincipal.getIss().getBasePerc());
				retorno.getIss().setAliquota(listaServicoPrincipal.getIss().getAliquota());
			}
		}
		return retorno;
	}

	/**
	 * Obtem o impostoServicoLocal.
	 * 
	 * @param servico
	 *            Não pode ser nulo. Precisa ter a lista impostoServicoLocal inicializada
	 * @param cidade
	 *            pode ser nula.
	 * @return pode retornar null
	 */
	private ImpostoServicoLocal obtemImpostoLocal(final Pojo servico, final Cidade cidade) {
		// With no city or no local entries there is nothing to match, and the main tax applies.
		if (NullUtil.isEmpty(servico.getImpostoServicoLocal()) || cidade == null) {
			return null;
		}
		final Iterator<ImpostoServicoLocal> iterator = servico.getImpostoServicoLocal().iterator();
		while (iterator.hasNext()) {
			final ImpostoServicoLocal impostoLocal = iterator.next();
			// The first entry for the city's id wins. Later entries for the same city are ignored.
			if (NullUtil.equals(cidade.getId(), impostoLocal.getCidade().getId())) {
				return impostoLocal;
			}
		}
		return null;
	}

	@Override
	public Collection<Pojo> buscaServicosOperadora() {
		final Collection<Pojo> retorno = new ArrayList<Pojo>();
		final Collection<Pojo> servicos = buscaTodos();
		for (final Pojo servico : servicos) {
			// Only services in a telephony group of type SERVICO that have an official code. All
			// services are loaded and then filtered in memory.
			if (servico.getGrupo() != null && servico.getGrupo().getTipoGrupoTelefonia() != null && servico.getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.SERVICO) && !NullUtil.isEmpty(servico.getCodigoOficial())) {
				retorno.add(servico);
			}
		}
		return retorno;
	}

	@Override
	public Collection<Servico> buscaPacoteOperadora(final Boolean validaAtivo, final Boolean validaBloqueado) {
		return ((ServicoDAO) getDao()).buscaPacoteOperadora(validaAtivo, validaBloqueado);
	}

}
