/*
 * Cadastro facade for items built on the inherited BO, which getItemBO casts to ItemBO, plus a
 * separately injected company BO. Most methods pass price, stock and lookup queries straight to
 * the item BO. Insert and update run preprocessaParaGravacao before the BO's manual insert or
 * update, then preprocessaParaExibicao in a finally block, so the pojo is prepared for display
 * even when saving fails. Any Throwable is rethrown as a FacadeException carrying translated
 * messages.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ItemCadastroFacade;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.LogUtil;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Classe que conterá os métodos específicos de itens do módulo de cadastro.
 */
public class ItemCadastroFacadeImpl<Pojo extends Item> extends GenericCadastroFacade<Pojo> implements ItemCadastroFacade<Pojo> {
	private static final Logger logger = Logger.getLogger(ItemCadastroFacadeImpl.class);
	/**
	 * Kept apart from the inherited BO. getEmpresaBO throws ConfigurationException while it is
	 * unset.
	 */
	private BO<Empresa> empresaBO;

	// Lista empresas disponíveis
	@Override
	public Collection<Empresa> getEmpresasDisponiveis() {
		return getEmpresaBO().buscaTodos();
	}

	// Busca preços padrão de item
	@Override
	public List<TabelaPrecoItem> getPrecosPadrao(Pojo pojo) {
		return getItemBO().getPrecosPadrao(pojo);
	}

	// Salva preços padrão de item
	@Override
	public void setPrecosPadrao(Pojo pojo, List<TabelaPrecoItem> precos) {
		getItemBO().setPrecosPadrao(pojo, precos);
	}
	
	// Getters & Setters

	public BO<Empresa> getEmpresaBO() {
		if (empresaBO == null)
			throw new ConfigurationException("BO de empresa não configurado.");
		return empresaBO;
	}

	public void setEmpresaBO(BO<Empresa> empresaBO) {
		this.empresaBO = empresaBO;
	}

	@Override
	public synchronized Pojo buscaPeloCodigo(String codigo) {
		return getItemBO().buscaPeloCodigo(codigo);
	}

	@Override
	public Double getPreco(Pojo pojo, TabelaPreco tabelaPreco, Unidade unidade, Vendedor vendedor, Pessoa pessoa, EntradaSaida entradaSaida) {
		return getItemBO().getPreco(pojo, tabelaPreco, unidade, vendedor, pessoa, entradaSaida);
	}

	@Override
	public TabelaPreco getTabelaPrecoPadrao() {
		return getItemBO().getTabelaPadrao();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Double getEstoque(Pojo pojo, RelacionamentoGrade grade) {
		// Only this overload reloads a proxy through busca before the BO computes stock; the other
		// stock methods pass the pojo as given.
		if (PersistentUtil.isProxy(pojo)) {
			pojo = busca(pojo);
		}
		return getItemBO().getEstoque(pojo, grade);
	}

	@Override
	public Double getEstoque(Filial filial, Pojo pojo, RelacionamentoGrade rel) {
		return getItemBO().getEstoque(filial, pojo, rel);
	}

	@Override
	public Double getEstoqueReservado(Pojo pojo, RelacionamentoGrade grade) {
		return getItemBO().getEstoqueReservado(pojo, grade);
	}

	@Override
	public void altera(Pojo pojo) {
		((FlushingBO) getBo()).flush();

		// The guard avoids building the debug string when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em altera(").append(LogUtil.toString(pojo)).append(")").toString());
		}
		try {
			// Reassigning pojo lets the finally block prepare the preprocessed instance. If
			// preprocessing itself throws, the finally block sees the original.
			pojo = preprocessaParaGravacao(pojo);

			getItemBO().alteraManual(pojo);
		} catch (Throwable e) {
			// Catching Throwable also wraps Errors, and the translator turns the failure into
			// message strings for the caller.
			throw new FacadeException(getTranslator().toStringArray(e), e);
		} finally {
			preprocessaParaExibicao(pojo);
		}
	}

	@Override
	public void inclui(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em inclui(").append(LogUtil.toString(pojo)).append(")").toString());
		}
		try {
			// Same sequence as altera but without the initial flush; the finally block still runs
			// when the insert throws.
			pojo = preprocessaParaGravacao(pojo);

			getItemBO().incluiManual(pojo);
		} catch (Throwable e) {
			throw new FacadeException(getTranslator().toStringArray(e), e);
		} finally {
			preprocessaParaExibicao(pojo);
		}
	}

	@SuppressWarnings("unchecked")
	protected ItemBO<Pojo> getItemBO() {
		// Only the raw ItemBO type is checked at runtime, so a mismatched Pojo type surfaces later
		// at the use site.
		return (ItemBO<Pojo>) getBo();
	}

	// =============================================================================
	// Metodos que avalia se existe estoque desse item em outras filiais.

	@Override
	public Boolean contemEstoqueEmOutrasFiliais(Produto produto, RelacionamentoGrade grade) {
		return getItemBO().contemEstoqueEmOutrasFiliais(produto, grade);
	}

	@Override
	public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade grade) {
		return getItemBO().estoqueOutrasFiliais(produto, grade);
	}

	@Override
	public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade grade, List<Filial> filiais) {
		return getItemBO().estoqueOutrasFiliais(produto, grade, filiais);
	}
}
