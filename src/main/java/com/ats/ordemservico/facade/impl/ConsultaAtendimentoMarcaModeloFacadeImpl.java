/*
 * Turns OrdemServico counts grouped by marca, modelo and status into a master-detail list: one
 * master per marca carrying its totals, with one detail per modelo beneath it. listaDados walks
 * the BO's rows in the order returned and closes a group whenever the next row has a different
 * key, so rows of the same marca and modelo must arrive next to each other. The result is paged in
 * memory through PaginatorUtil, and OrdemServicoBO must be injected before the first call.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.ordemservico.facade.ConsultaAtendimentoMarcaModeloFacade;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoMarcaAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoMarcaModeloAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoModeloAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.AtendimentoMarcaModeloFilter;

import java.util.ArrayList;
import java.util.List;

public class ConsultaAtendimentoMarcaModeloFacadeImpl<Filter extends AtendimentoMarcaModeloFilter, Mestre extends AtendimentoMarcaAuxiliar, Detalhe extends AtendimentoModeloAuxiliar>
		implements ConsultaAtendimentoMarcaModeloFacade<Filter, Mestre, Detalhe> {

	private OrdemServicoBO<OrdemServico> ordemServicoBO;

	@Override
	public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(Filter filtro) {
		List<AtendimentoMarcaModeloAuxiliar> dados = getOrdemServicoBO().osPorMarcaModelo(filtro);
		List<MestreDetalhe<Mestre, Detalhe>> retorno = new ArrayList<MestreDetalhe<Mestre, Detalhe>>();

		AtendimentoMarcaAuxiliar marcaAtual = null;
		AtendimentoModeloAuxiliar modeloAtual = null;
		MestreDetalhe<Mestre, Detalhe> mestreDetalhe = criaMestreDetalhe();

		for (int loop = 0; loop < NullUtil.length(dados); loop++) {
			AtendimentoMarcaModeloAuxiliar aux = dados.get(loop);

			// A new accumulator is created only at the start of a group; later rows of that group
			// add into the existing one, and setMarca or setModelo just rewrites the same key.
			marcaAtual = marcaAtual != null ? marcaAtual : new AtendimentoMarcaAuxiliar();
			marcaAtual.setMarca(aux.getMarca());

			modeloAtual = modeloAtual != null ? modeloAtual : new AtendimentoModeloAuxiliar();
			modeloAtual.setModelo(aux.getModelo());

			// ABERTO and PARALISADA both count as pending; any other status adds to no total. The
			// marca and the modelo accumulators get the same quantity, so a marca's totals equal
			// the sum of its modelos.
			switch (aux.getStatus()) {
			case ABERTO:
			case PARALISADA:
				marcaAtual.addTotalPendentes(aux.getQtdOS());
				modeloAtual.addTotalPendentes(aux.getQtdOS());
				break;
			case RECUSADA:
				marcaAtual.addTotalRecusadas(aux.getQtdOS());
				modeloAtual.addTotalRecusadas(aux.getQtdOS());
				break;
			case LIBERADA:
				marcaAtual.addTotalLiberadas(aux.getQtdOS());
				modeloAtual.addTotalLiberadas(aux.getQtdOS());
				break;
			default:
				break;
			}

			AtendimentoMarcaModeloAuxiliar next = loop + 1 < dados.size() ? dados.get(loop + 1) : null;

			// The modelo group closes at the last row or when the next row changes modelo or
			// marca; the marca check keeps one modelo name under two marcas from merging. Example:
			// rows (A,X,ABERTO,2), (A,X,LIBERADA,1), (A,Y,RECUSADA,3), (B,X,ABERTO,4) yield A with
			// details X (2 pending, 1 liberada) and Y (3 recusadas), then B with X (4 pending).
			if (next == null || !modeloAtual.getModelo().equals(next.getModelo())
					|| !marcaAtual.getMarca().equals(next.getMarca())) {
				mestreDetalhe.getDetalhes().add((Detalhe) modeloAtual);
				modeloAtual = null;
			}
			if (next == null || !marcaAtual.getMarca().equals(next.getMarca())) {
				mestreDetalhe.setMestre((Mestre) marcaAtual);
				retorno.add(mestreDetalhe);
				// A fresh holder with an empty detail list is prepared for the next marca.
				mestreDetalhe = criaMestreDetalhe();
				marcaAtual = null;
				modeloAtual = null;
			}
		}
		return PaginatorUtil.paginate(retorno);
	}

	/**
	 * Sets an empty detail list up front so getDetalhes().add needs no null check.
	 */
	private MestreDetalhe<Mestre, Detalhe> criaMestreDetalhe() {
		MestreDetalhe<Mestre, Detalhe> mestreDetalhe = new MestreDetalhe<Mestre, Detalhe>();
		mestreDetalhe.setDetalhes(new ArrayList<Detalhe>());
		return mestreDetalhe;
	}

	/**
	 * Throws ConfigurationException when no BO was injected, so a misconfiguration surfaces on the
	 * first query.
	 */
	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		if (this.ordemServicoBO == null) {
			throw new ConfigurationException("OrdemServicoBO não foi configurado.");
		}
		return ordemServicoBO;
	}

	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}

}
