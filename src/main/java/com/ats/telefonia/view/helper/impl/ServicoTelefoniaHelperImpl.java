/*
 * Builds JSF select-item lists of services for a maintenance dialog bean, reading from the service
 * business object set through setServicoBO. Most methods load every service with buscaTodos, keep
 * those whose nullable Boolean flag pacote or ativo is true, and use the service description as
 * label and description. They differ in the item value (id, code or the service object) and in
 * whether the list is sorted or starts with a placeholder. The bean is only stored and returned.
 */
package com.ats.telefonia.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.telefonia.view.helper.ServicoTelefoniaHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class ServicoTelefoniaHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, ServicoTelefoniaHelper>, Pojo extends Servico>
		implements ServicoTelefoniaHelper<Bean, Pojo> {

	private Bean bean;
	/**
	 * Every list method except getListaServicosOperadora reads this field directly, so it must be
	 * set first; only getServicoBO turns a missing BO into a ConfigurationException.
	 */
	private BO<Servico> servicoBO;

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public void processaParaExibicao() {
	}

	public void processaParaGravacao() {
	}

	public Bean getBean() {
		return bean;
	}

	@Override
	public Collection<SelectItem> getServicoPacote() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		List<SelectItem> retornoAux = new ArrayList<SelectItem>();

		List<Servico> servicos = (List<Servico>) servicoBO.buscaTodos();
		for (Servico servico : servicos) {
			// The null check comes first so a missing pacote flag is not unboxed; such services
			// are left out.
			if (servico.getPacote() != null && servico.getPacote()) {
				SelectItem item = new SelectItem();
				item.setDescription(servico.getDescricao());
				item.setLabel(servico.getDescricao());
				// The value is the id as text, while the lists below use the service code.
				item.setValue(servico.getId().toString());
				retornoAux.add(item);
			}
		}

		// The utility returns the ordered list, which replaces the working list and is then copied
		// into the returned collection.
		retornoAux = SelectItemUtil.normalizaOrdemDescricao(retornoAux);
		for (SelectItem s : retornoAux) {
			retorno.add(s);
		}

		return retorno;
	}

	@Override
	public Collection<SelectItem> getServicoPacoteCodigo() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		List<SelectItem> retornoAux = new ArrayList<SelectItem>();

		// This query exists only on ServicoBO, so the injected BO must be one; any other
		// BO<Servico> fails here with a ClassCastException.
		List<Servico> servicos = (List<Servico>) ((ServicoBO) servicoBO).buscaPacoteOperadora(false, false);

		for (Servico servico : servicos) {
			SelectItem item = new SelectItem();
			item.setDescription(servico.getDescricao());
			item.setLabel(servico.getDescricao());
			item.setValue(servico.getCodigo());
			retornoAux.add(item);
		}

		retornoAux = SelectItemUtil.normalizaOrdemDescricao(retornoAux);
		for (SelectItem s : retornoAux) {
			retorno.add(s);
		}

		return retorno;
	}

	public List<Servico> getListaServicoAtivo() {
		List<Servico> retorno = new ArrayList<Servico>();

		List<Servico> servicos = (List<Servico>) servicoBO.buscaTodos();
		for (Servico servico : servicos) {
			try {
				// A null element in the list also throws here and is skipped by the same catch.
				if (servico.getPacote() && servico.getAtivo()) {
					retorno.add(servico);
				}
			} catch (NullPointerException e) {
				// serviços sem pacote ou ativo definidos são ignorados
			}
		}
		return retorno;
	}

	@Override
	public Collection<SelectItem> getListaServicoTelefoniaAtivo() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		List<Servico> listaServicos = (List<Servico>) servicoBO.buscaTodos();

		for (Servico servico : listaServicos) {
			if (servico.getAtivo() != null && servico.getAtivo()) {
				SelectItem item = new SelectItem();
				item.setDescription(servico.getDescricao());
				item.setLabel(servico.getDescricao());
				item.setValue(servico.getCodigo());
				retorno.add(item);
			}
		}
		return retorno;
	}

	@Override
	public Collection<SelectItem> getListaServicoTelefoniaAtivoSelecione() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		List<Servico> listaServicos = (List<Servico>) servicoBO.buscaTodos();

		// The "0" placeholder is added before the loop and nothing reorders the list afterwards,
		// so it stays first.
		retorno.add(new SelectItem("0", "Selecione", "Selecione"));

		for (Servico servico : listaServicos) {
			if (servico.getAtivo() != null && servico.getAtivo()) {
				SelectItem item = new SelectItem();
				item.setDescription(servico.getDescricao());
				item.setLabel(servico.getDescricao());
				item.setValue(servico.getCodigo());
				retorno.add(item);
			}
		}
		return retorno;
	}

	public Collection<SelectItem> getListaServicosOperadora() {
		Collection<SelectItem> colecaoServicos = new ArrayList<SelectItem>();
		// The empty entry is added before the services and is sorted along with them, so where it
		// ends up depends on the utility's ordering.
		colecaoServicos.add(new SelectItem("", ""));

		// Uses getServicoBO, so a missing BO raises ConfigurationException here rather than a
		// NullPointerException.
		ServicoBO<Servico> servicoBO = (ServicoBO<Servico>) getServicoBO();
		for (Servico servico : servicoBO.buscaServicosOperadora()) {
			// The value is the Servico object itself, so the bound property receives a Servico
			// rather than a string.
			colecaoServicos.add(new SelectItem(servico, servico.getDescricao(), servico.getDescricao()));
		}

		SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List) colecaoServicos);

		return colecaoServicos;
	}

	public BO<Servico> getServicoBO() {
		if (this.servicoBO == null) {
			throw new ConfigurationException("BO de serviço não informado.");
		}
		return this.servicoBO;
	}

	public void setServicoBO(BO<Servico> servicoBO) {
		this.servicoBO = servicoBO;
	}

}
