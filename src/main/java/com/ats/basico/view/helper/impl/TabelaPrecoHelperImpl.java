package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.view.helper.TabelaPrecoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Implementação de {@link TabelaPrecoHelper}.
 *
 */
public class TabelaPrecoHelperImpl implements TabelaPrecoHelper {

	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private AcessoService<Permissao> acessoService;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<SelectItem> getListaTabelasPrecoValidas() {
		// The BO returns a single TabelaPreco, so the list holds at most one item. It is empty
		// when the BO returns null.
		TabelaPreco colecao = this.getTabelaPrecoBO().listaTabelasPrecoValidas();
		final List<SelectItem> retorno = new ArrayList<SelectItem>();
		if (colecao != null) {
			SelectItem s = new SelectItem();
			// The label shows the abbreviated description, the full description goes into the item
			// description, and the value is the id as a string.
			s.setDescription(colecao.getDescricao());
			s.setLabel(colecao.getDescricaoAbreviada());
			s.setValue(colecao.getId().toString());
			retorno.add(s);
		}
		return retorno;
	}
	
	/**
	 * Bo de tabela de preço.
	 * @return Bo de tabela de preço.
	 */
	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		// The BO must be configured before the list is requested, otherwise ConfigurationException
		// is thrown.
		if (this.tabelaPrecoBO == null) {
			throw new ConfigurationException("Bo de tabela de preço não informado.");
		}
		return this.tabelaPrecoBO;
	}

	/**
	 * Configura o bo de tabela de preço.
	 * @param tabelaPrecoBO Bo de tabela de preço.
	 */
	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

	/**
	 * Serviço de acesso.
	 * @return Serviço de acesso.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Servico de acesso não informado.");
		}
		return this.acessoService;
	}

	/**
	 * Configura o serviço de acesso.
	 * @param acessoService Serviço de acesso.
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
