/*
 * Records contestation requests over commission and price extracts, and computes the commission
 * totals a contestation is checked against. salva keeps only the items the user selected, attaches
 * any chosen price observation to each, and passes the result to inclui. preparaGravacao sets a
 * sequential code when none is given and links each item back to its parent before the generic
 * save preparation runs. The two commission totals walk the same extract items and split them by
 * whether the operation type names a service. Queries are passed to the injected DAO, which must
 * be a ContestacaoDAO.
 */
package com.ats.venda.model.bo.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.telefonia.model.bo.VinculoOperacaoExtratoBO;
import com.ats.telefoniapojo.enumeration.PlanosDeFachadaExtrato;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.telefoniapojo.model.pojo.ObservacaoPrice;
import com.ats.telefoniapojo.model.pojo.VinculoOperacaoExtrato;
import com.ats.venda.model.bo.telefonia.ContestacaoBO;
import com.ats.venda.model.dao.telefonia.ContestacaoDAO;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.Contestacao;
import com.ats.venda.model.pojo.telefonia.ContestacaoItem;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ContestacaoBOImpl extends GenericBO<Contestacao, Long> implements ContestacaoBO {

	private static final long serialVersionUID = -7793615827535907188L;

	/**
	 * Each of these three collaborators is injected by setter and read through a getter that
	 * throws ConfigurationException while it is still null, so a missing one fails at first use
	 * rather than with a NullPointerException.
	 */
	private BO<ObservacaoPrice> observacaoPriceBO;
	private VinculoOperacaoExtratoBO<VinculoOperacaoExtrato> vinculoOperacaoExtratoBO;
	private GeradorNumerico geradorProxNumeroContestacao;

	public VinculoOperacaoExtratoBO<VinculoOperacaoExtrato> getVinculoOperacaoExtratoBO() {
		if (vinculoOperacaoExtratoBO == null) {
			throw new ConfigurationException("O BO de vinculo de operações não foi configurado corretamente.");
		}
		return vinculoOperacaoExtratoBO;
	}

	public void setVinculoOperacaoExtratoBO(VinculoOperacaoExtratoBO<VinculoOperacaoExtrato> vinculoOperacaoExtratoBO) {
		this.vinculoOperacaoExtratoBO = vinculoOperacaoExtratoBO;
	}

	@Override
	public void salva(Contestacao contestacao, Collection<Long> idsSelecionados, Map<Long, Long> observacoesSelecionadas) {
		Set<ContestacaoItem> itens = new LinkedHashSet<>();
		for (ContestacaoItem item : contestacao.getItens()) {
			if (idsSelecionados.contains(item.getId())) {
				Long idObs = observacoesSelecionadas.get(item.getId());
				// An observation is loaded by id only when the map gives a non-zero id for the
				// item. Otherwise the item keeps whatever observation it already had.
				if (NullUtil.longNotNull(idObs) != 0L) {
					item.setObservacao(getObservacaoPriceBO().buscaPeloId(idObs));
				}
				itens.add(item);
			}
		}
		// The filtered set replaces the original item collection, so unselected items never reach
		// inclui.
		contestacao.setItens(itens);
		inclui(contestacao);
	}

	@Override
	protected void preparaGravacao(Contestacao pojo) {
		if (NullUtil.isEmpty(pojo.getCodigo())) {
			// A code is drawn from the sequence generator only when none is set, so a contestation
			// that already has a code keeps it. The number is formatted to width 8 by
			// NumberUtil.strZero.
			pojo.setCodigo(NumberUtil.strZero(getGeradorProxNumeroContestacao().proximo(), 8));
		}
		for (ContestacaoItem item : pojo.getItens()) {
			// Sets the back-reference from each item to this contestation, so every item points to
			// its parent when it is saved.
			item.setContestacao(pojo);
		}
		super.preparaGravacao(pojo);
	}

	@Override
	public BigDecimal totalComissaoPaga(AtivacoesServicos ativacaoServico) {
		BigDecimal totalComissao = new BigDecimal(0);
		for (ItemExtratoComissao itemExtrato : ativacaoServico.getItemExtrato()) {
			if (itemExtrato.getValor() != null && !isServico(itemExtrato) && (itemExtrato.getPlanoExtrato() == null
					|| !NullUtil.nullEquals(itemExtrato.getPlanoExtrato().getTipoPlanoExtrato(), PlanosDeFachadaExtrato.COMISSAO_ADICIONAL))) {
				// The reversal decision comes from the operation-link BO, which is given both the
				// operation type and the plan.
				if (getVinculoOperacaoExtratoBO().operacaoDeEstorno(itemExtrato.getTipoOperacao(), itemExtrato.getPlano())) {
					totalComissao = totalComissao.add(itemExtrato.getValor().negate());
				} else {
					totalComissao = totalComissao.add(itemExtrato.getValor());
				}
			}
		}
		return totalComissao;
	}

	/**
	 * The operation type is trimmed, stripped of accents and lower-cased before the substring
	 * test, so "Serviço Extra" matches as well as "servico". A null operation type throws on trim.
	 */
	private boolean isServico(ItemExtratoComissao itemExtrato) {
		return StringUtil.removeAcentos(itemExtrato.getTipoOperacao().trim()).toLowerCase()
				.contains("servico");
	}

	@Override
	public BigDecimal totalComissaoServicoPaga(AtivacoesServicos ativacaoServico) {
		BigDecimal totalComissao = new BigDecimal(0);
		for (ItemExtratoComissao itemExtrato : ativacaoServico.getItemExtrato()) {
			if (itemExtrato.getValor() != null && isServico(itemExtrato) && (itemExtrato.getPlanoExtrato() == null
					|| !NullUtil.nullEquals(itemExtrato.getPlanoExtrato().getTipoPlanoExtrato(), PlanosDeFachadaExtrato.COMISSAO_ADICIONAL))) {
				if (getVinculoOperacaoExtratoBO().operacaoDeEstorno(itemExtrato.getTipoOperacao(), itemExtrato.getPlano())) {
					totalComissao = totalComissao.add(itemExtrato.getValor().negate());
				} else {
					totalComissao = totalComissao.add(itemExtrato.getValor());
				}
			}
		}
		return totalComissao;
	}

	@Override
	public BigDecimal totalPricePago(PedidoItemTelefonia pit) {
		return getContestacaoDAO().totalPricePago(pit);
	}

	private ContestacaoDAO getContestacaoDAO() {
		// This cast only works when the configured DAO is a ContestacaoDAO. With any other DAO it
		// throws ClassCastException.
		return (ContestacaoDAO) getDao();
	}

	@Override
	public Collection<Contestacao> buscaContestacoesNoPeriodo(Periodo periodo, TipoContestacao tipoContestacao) {
		return getContestacaoDAO().buscaContestacoesNoPeriodo(periodo, tipoContestacao);
	}

	public BO<ObservacaoPrice> getObservacaoPriceBO() {
		if (observacaoPriceBO == null) {
			throw new ConfigurationException("BO de observacao de price não informado.");
		}
		return observacaoPriceBO;
	}

	public void setObservacaoPriceBO(BO<ObservacaoPrice> observacaoPriceBO) {
		this.observacaoPriceBO = observacaoPriceBO;
	}

	public GeradorNumerico getGeradorProxNumeroContestacao() {
		if (geradorProxNumeroContestacao == null) {
			throw new ConfigurationException("O gerador de próximo número de contestação não foi configurado.");
		}
		return geradorProxNumeroContestacao;
	}

	public void setGeradorProxNumeroContestacao(GeradorNumerico geradorProxNumeroContestacao) {
		this.geradorProxNumeroContestacao = geradorProxNumeroContestacao;
	}

}
