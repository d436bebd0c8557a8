package com.ats.basico.service.importacao.impl;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ModificationBO;
import com.ats.framework.service.importacao.StatefulImportService;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Stateful import for Produto. Grades are held in a ProdutoState while the product is imported and
 * are restored and linked in aposImportacao.
 */
public class ProdutoImportServiceImpl<Pojo extends Produto, State extends ProdutoImportServiceImpl.ProdutoState>
		extends ItemImportServiceImpl<Pojo> implements StatefulImportService<State, Pojo> {

	/* ATRIBUTOS */
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	private ModificationBO<RelacionamentoGrade> relacionamentoGradeBO;
	private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;


	@Override
	public void preparaParaImportacao(Pojo produto) {
		// The tax reference is replaced by the instance the BO finds, before the Item preparation
		// in super runs.
		if (produto.getImposto() != null) {
			produto.setImposto(getImpostoProdutoBO().busca(produto.getImposto()));
		}
		
		super.preparaParaImportacao(produto);
	}

	@Override
	public State criaState(Pojo entity) {
		// Always returns a plain ProdutoState, so the unchecked cast holds only when State is
		// ProdutoState itself.
		return (State) new ProdutoState();
	}

	@Override
	public void preparaParaImportacao(State state, Pojo pojo) {
		// Grades are moved into the state and cleared on the product, so the product goes through
		// import without them. aposImportacao must get this same state to put them back.
		state.setGrades(pojo.getRelacionamentosGrade());
		pojo.setRelacionamentosGrade(null);
		
		// Each child collection is linked to the product and reconciled through the item BO.
		// Complementos are simply dropped.
		preparaComplementosParaImportacao(pojo);
		preparaUnidadesParaImportacao(pojo, pojo.getUnidadesEntrada());
		preparaUnidadesParaImportacao(pojo, pojo.getUnidadesSaida());
		preparaLocalizacoesParaImportacao(pojo);
		preparaFornecedoresParaImportacao(pojo);
	}

	@Override
	public void aposImportacao(State state, Pojo pojo) {
		// The grades are restored from state before linking. The linking step reads them back from
		// the product.
		pojo.setRelacionamentosGrade(state.getGrades());
		preparaRelacionamentosGrade(pojo, pojo.getRelacionamentosGrade());
	}

	/**
	 * Associa os <code>RelacionamentoGrade</code>s ao produto e, se o produto
	 * já existir no banco de dados, salva os modificados.
	 * @param pojo
	 * @param relacionamentosGrade
	 */
	protected void preparaRelacionamentosGrade(Pojo pojo, List<RelacionamentoGrade> relacionamentosGrade) {
		// A null or empty list leaves the product unchanged.
		if (NullUtil.isEmpty(relacionamentosGrade)) {
			return;
		}
		
		for (RelacionamentoGrade rg : relacionamentosGrade) {
			rg.setVersion(null);
			rg.setProduto(pojo);
		}
		
		// Modified grades are saved only when the product already exists. Otherwise they are just
		// linked to it.
		if (getItemBO().existe(pojo)) {
			getRelacionamentoGradeBO().salvaModificados(pojo.getRelacionamentosGrade());
		}
	}

	/**
	 * Associa as unidades ao produto e atualiza as que já existirem no banco
	 * de dados.
	 * @param pojo
	 * @param unidades
	 */
	protected void preparaUnidadesParaImportacao(Pojo pojo, Collection<UnidadeItem> unidades) {
		if (NullUtil.isEmpty(unidades)) {
			return;
		}
		
		for (UnidadeItem ui : unidades) {
			ui.setVersion(null);
			ui.setItem(pojo);
		}
		// Reconciliation runs only after every unit has a cleared version and points to this
		// product.
		getItemBO().atualizaExistentesColecaoFilha(pojo, unidades);
	}

	/**
	 * Remove a coleção de complementos do produto.
	 * @param pojo
	 */
	protected void preparaComplementosParaImportacao(Pojo pojo) {
		// Complementos are cleared only when non-empty. An empty collection is left as it is.
		if (NullUtil.isEmpty(pojo.getComplementos())) {
			return;
		}
		
		pojo.setComplementos(null);
	}

	/**
	 * Atualiza as localizações do produto para que sejam inseridas ou
	 * atualizadas, se já existirem no banco de dados.
	 * @param pojo
	 */
	protected void preparaLocalizacoesParaImportacao(Pojo pojo) {
		if (NullUtil.isEmpty(pojo.getLocalizacoes())) {
			return;
		}
		
		for (LocalizacaoProduto l : pojo.getLocalizacoes()) {
			l.setVersion(null);
			l.setProduto(pojo);
		}
		
		getItemBO().atualizaExistentesColecaoFilha(pojo, pojo.getLocalizacoes());
	}

	/**
	 * Atualiza os fornecedores do produto para que sejam inseridos ou
	 * atualizados, se já existirem no banco de dados.
	 * @param pojo
	 */
	protected void preparaFornecedoresParaImportacao(Pojo pojo) {
		if (NullUtil.isEmpty(pojo.getRelacionamentosFornecedores())) {
			return;
		}
		
		for (RelacionamentoFornecedor rf : pojo.getRelacionamentosFornecedores()) {
			rf.setVersion(null);
			rf.setProduto(pojo);
		}
		
		getItemBO().atualizaExistentesColecaoFilha(pojo, pojo.getRelacionamentosFornecedores());
	}


	/* GETTERS + SETTERS */

	/**
	 * @return the complementoProdutoBO
	 */
	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (complementoProdutoBO == null) {
			throw new ConfigurationException("BO de complemento de produto não informado.");
		}
		return complementoProdutoBO;
	}

	/**
	 * @param complementoProdutoBO the complementoProdutoBO to set
	 */
	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

	/**
	 * @return the relacionamentoGradeBO
	 */
	public ModificationBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamentos de grade não informado.");
		}
		return relacionamentoGradeBO;
	}

	/**
	 * @param relacionamentoGradeBO the relacionamentoGradeBO to set
	 */
	public void setRelacionamentoGradeBO(ModificationBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	/**
	 * Holds the product's grades between preparaParaImportacao and aposImportacao. It is
	 * Serializable so the state can be kept across that gap.
	 */
	protected static class ProdutoState implements Serializable {
		private List<RelacionamentoGrade> grades;

		/**
		 * @return the grades
		 */
		public List<RelacionamentoGrade> getGrades() {
			return grades;
		}

		/**
		 * @param grades the grades to set
		 */
		public void setGrades(List<RelacionamentoGrade> grades) {
			this.grades = grades;
		}
	}


	/**
	 * @return the impostoProdutoBO
	 */
	public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
		if (impostoProdutoBO == null) {
			throw new ConfigurationException("BO de imposto de produtos não informado.");
		}
		return impostoProdutoBO;
	}

	/**
	 * @param impostoProdutoBO the impostoProdutoBO to set
	 */
	public void setImpostoProdutoBO(ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
		this.impostoProdutoBO = impostoProdutoBO;
	}
	
}
