package com.ats.basico.service.importacao.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.service.importacao.ComplementoProdutoImportService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.importacao.impl.AbstractImportService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

/**
 * Implementação para o serviço de importação de instâncias de
 * <code>ComplementoProduto</code> ou subclasses.
 * O método <code>preparaParaImportacao</code> resolve as referências de filial,
 * produto e grade.
 */
public class ComplementoProdutoImportServiceImpl<Pojo extends ComplementoProduto>
	extends AbstractImportService<Pojo>	implements ComplementoProdutoImportService<Pojo> {

	/* ATRIBUTOS */
	private FilialBO<Filial> filialBO;
	private ProdutoBO<Produto> produtoBO;
	

	/* MÉTODOS */
	@Override
	public void preparaParaImportacao(Pojo cp) {
		// The order is required. preparaRelacionamentoGrade reads cp.getProduto(), so the product
		// must already be replaced by the loaded instance.
		preparaFilial(cp);
		preparaProduto(cp);
		preparaRelacionamentoGrade(cp);
	}

	/**
	 * Resolve a referência de filial.
	 * @param cp O pojo que está sendo importado.
	 */
	private void preparaFilial(Pojo cp) {
		// The lookup runs before validation. The DSL then requires both the reference and the
		// found row to be non-null, and the found instance replaces the reference on cp.
		Filial filial = getFilialBO().busca(cp.getFilial());
		new ValidationDSL()
		.naoNulo("filial", cp.getFilial()).valida()
		.verdadeiro("Filial " + cp.getFilial().getId() + " não encontrada no banco de dados", filial != null).valida();
		
		cp.setFilial(filial);
	}

	/**
	 * Resolve a referência de produto, desanexando-o e buscando-o novamente.
	 * @param cp O pojo que está sendo importado.
	 */
	private void preparaProduto(Pojo cp) {
		// The product is loaded, detached via desanexa and looked up again. The second result is
		// the one checked for null and set on cp.
		Produto produto = getProdutoBO().busca(cp.getProduto());
		getProdutoBO().desanexa(produto);
		produto = getProdutoBO().busca(produto);
		
		new ValidationDSL()
			.naoNulo("produto", cp.getProduto()).valida()
			.verdadeiro("Produto " + cp.getProduto().getId() + " não encontrado no banco de dados", produto != null).valida();
		
		cp.setProduto(produto);
	}

	/**
	 * Resolve a referência do relacionamento grade do produto.
	 * Verifica se o relacionamento está atrelado ao produto e passa a usar a
	 * instância presente no produto.
	 * @param cp o pojo a ser importado
	 */
	private void preparaRelacionamentoGrade(Pojo cp) {
		Produto produto = cp.getProduto();
		// Each valida() is reached before the next condition's arguments are built. So the
		// empty-grade check stops things before contains() and the grade's getId() are evaluated.
		new ValidationDSL()
		.naoNulo("grade", cp.getRelacionamentoGrade())
		.verdadeiro("O produto " + produto.getId() + " não possui grades.", !NullUtil.isEmpty(produto.getRelacionamentosGrade())).valida()
		.verdadeiro("Grade " + cp.getRelacionamentoGrade().getId() + " não encontrada no produto " + produto.getId() + ".",
				produto.getRelacionamentosGrade().contains(cp.getRelacionamentoGrade())
				)
		.valida();
		
		// The equal instance held by the product replaces cp's grade, so both share one object.
		// The loop always finds a match because contains() already passed.
		for (RelacionamentoGrade rg : produto.getRelacionamentosGrade()) {
			if (rg.equals(cp.getRelacionamentoGrade())) {
				cp.setRelacionamentoGrade(rg);
				return;
			}
		}
		
	}
	
	
	/* GETTERS + SETTERS */

	/**
	 * @return the filialBO
	 */
	public FilialBO<Filial> getFilialBO() {
		// A missing BO fails here, on first use, with ConfigurationException.
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}
		return filialBO;
	}

	/**
	 * @param filialBO the filialBO to set
	 */
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	/**
	 * @return the produtoBO
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produtos não informado.");
		}
		return produtoBO;
	}

	/**
	 * @param produtoBO the produtoBO to set
	 */
	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

}
