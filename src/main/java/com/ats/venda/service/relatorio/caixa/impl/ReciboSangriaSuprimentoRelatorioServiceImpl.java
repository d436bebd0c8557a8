/*
 * Builds the list of cash withdrawal and top-up records printed on the receipt report. listaDados
 * asks the withdrawal/top-up BO for the receipt matching the filter. Failing that, it derives a
 * zero-value entry from the cash opening, then validates that some record exists. When the filter
 * names no specific movement, the opening's other movements are appended after it. Each of the
 * three collaborators comes in through a setter, and each getter throws ConfigurationException
 * while its field is unset.
 */
package com.ats.venda.service.relatorio.caixa.impl;

import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.bo.caixa.SangriaSuprimentoCaixaBO;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoSangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ReciboSangriaSuprimentoFilter;
import com.ats.framework.exception.ConfigurationException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

/**
 * Builds the receipt of a cash withdrawal or top-up. By the cash opening, it is the opening's top-up (or, when none is
 * found, one built from the opening) followed by the opening's other withdrawals and top-ups.
 */
public class ReciboSangriaSuprimentoRelatorioServiceImpl
	extends AbstractCollectionSimplesRelatorioService<ReciboSangriaSuprimentoFilter, SangriaSuprimentoCaixa> {

	private SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaSuprimentoCaixaBO;
	private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;
	private AcessoService<Permissao> acessoService;

	@Override
	protected Collection<SangriaSuprimentoCaixa> listaDados(Relatorio rel, ReciboSangriaSuprimentoFilter filtro) {
		SangriaSuprimentoCaixa retorno = getSangriaSuprimentoCaixaBO().buscaRecibo(filtro);	
		
		// The fallback runs only when the lookup found nothing and the filter carries a positive
		// opening id; with no receipt and no such id, the validation below fails.
		if (retorno == null && NullUtil.longNotNull(filtro.getAberturaId()) > 0) {
			AberturaCaixa aberturaCaixa = getAberturaCaixaBO().buscaPeloId(filtro.getAberturaId());
			if(aberturaCaixa != null) {
				// This record is built here and not saved by this method: a SUPRIMENTO of zero,
				// stamped with the opening's combined date and time, with the current user from
				// the access service as responsible.
				retorno = new SangriaSuprimentoCaixa();
				retorno.setAberturaCaixa(aberturaCaixa);
				retorno.setTipoMovimento(TipoSangriaSuprimentoCaixa.SUPRIMENTO);
				retorno.setValor(BigDecimal.ZERO);
				retorno.setDataHora(DateUtil.combinaDataHora(aberturaCaixa.getDataAbertura(), aberturaCaixa.getHoraAbertura()));
				retorno.setUsuarioResponsavel(getAcessoService().getUsuario());
			}
		}
		
		new ValidationDSL().falso("Não foi encontrado nenhum recibo.", retorno == null).valida();
		// The list must accept adds, since the loop below appends to it; the found or built record
		// always stays first.
		List<SangriaSuprimentoCaixa> recibos = CollectionUtil.listOf(retorno);
		// By the opening, the receipt also lists the opening's other sangrias and suprimentos.
		if (NullUtil.longNotNull(filtro.getSangriaSuprimentoId()) <= 0 && retorno.getAberturaCaixa() != null) {
			for (SangriaSuprimentoCaixa movimento : getSangriaSuprimentoCaixaBO().lista(retorno.getAberturaCaixa())) {
				// Skips the record already at the head of the list, compared with equals, so it is
				// not printed twice.
				if (!movimento.equals(retorno)) {
					recibos.add(movimento);
				}
			}
		}
		return recibos;
	}

	public SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> getSangriaSuprimentoCaixaBO() {
		if (sangriaSuprimentoCaixaBO == null) {
			throw new ConfigurationException("BO de sangria e suprimento de caixa não informado.");
		}
		return sangriaSuprimentoCaixaBO;
	}

	public void setSangriaSuprimentoCaixaBO(
			SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaSuprimentoCaixaBO) {
		this.sangriaSuprimentoCaixaBO = sangriaSuprimentoCaixaBO;
	}

	public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
		if(aberturaCaixaBO == null) {
			throw new ConfigurationException("AberturaCaixaBO não foi configurado.");
		}
		return aberturaCaixaBO;
	}

	public void setAberturaCaixaBO(AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO) {
		this.aberturaCaixaBO = aberturaCaixaBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null) {
			throw new ConfigurationException("AcessoService não foi configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
