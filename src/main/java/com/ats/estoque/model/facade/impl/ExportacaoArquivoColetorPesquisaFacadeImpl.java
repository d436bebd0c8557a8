/*
 * Builds the rows of the collector export. It loads products matching the filter from ProdutoBO,
 * then expands each product into one row per reference it carries, and paginates the rows. Each
 * row copies the product's code, description, manufacturer, group, subgroup and main location, and
 * fills exactly one reference field.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ReferenciaAntiga;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.filtro.ExportacaoArquivoColetorFilter;
import com.ats.estoque.model.pojo.auxiliar.ExportacaoArquivoColetorAux;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.List;

public class ExportacaoArquivoColetorPesquisaFacadeImpl<Pojo extends ExportacaoArquivoColetorAux, Filtro extends ExportacaoArquivoColetorFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> {

	private static final long		serialVersionUID = 4164647606079229981L;
	/**
	 * Injected through the setter; the getter throws ConfigurationException while it is unset.
	 */
	private ProdutoBO<Produto>		produtoBO;

	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		List<Pojo> dados = new ArrayList<Pojo>();

		List<Produto> produtosFiltrados = getProdutoBO().listaProdutosArquivoColetor(filtro);

		// Rows are added in product order, and within a product in the fixed order grades, old
		// references, main reference, manufacturer reference.
		processaDados(produtosFiltrados, dados);

		return PaginatorUtil.paginate(dados);
	}

	/**
	 * Example: a product with two grade relationships (only one holding grades), one old
	 * reference, a main reference and an empty manufacturer reference yields 3 rows. A product
	 * with no references yields none.
	 */
	public void processaDados(List<Produto> produtos, List<Pojo> dados) {
		for (Produto prod : NullUtil.listNotNull(produtos)) {

			// Initializes these associations, which are copied into the rows below.
			PersistentUtil.inicializa(prod.getLocalizacaoPrincipal());
			PersistentUtil.inicializa(prod.getGrupo());
			PersistentUtil.inicializa(prod.getFabricante());

			// Only relationships with grades give a row, whose description is the product
			// description, a space, and the grade description.
			for (RelacionamentoGrade grade : NullUtil.listNotNull(prod.getRelacionamentosGrade())) {
				if (!NullUtil.isEmpty(grade.getGrades())) {
					Pojo newPojo = (Pojo) new ExportacaoArquivoColetorAux();

					newPojo.setCodigo(prod.getCodigo());
					newPojo.setDescricao(prod.getDescricao() + " " + grade.getDescricao());
					newPojo.setFabricante(prod.getFabricante());
					newPojo.setGrupo(prod.getGrupo());
					newPojo.setSubGrupo(prod.getSubGrupo());
					newPojo.setLocalizacaoPrincipal(prod.getLocalizacaoPrincipal());
					newPojo.setReferenciaGrade(grade.getReferencia());

					dados.add(newPojo);
				}
			}

			// One row per old reference; a null set gives none.
			for (ReferenciaAntiga refAntiga : NullUtil.setNotNull(prod.getReferenciasAntigas())) {
				Pojo newPojo = (Pojo) new ExportacaoArquivoColetorAux();

				newPojo.setCodigo(prod.getCodigo());
				newPojo.setDescricao(prod.getDescricao());
				newPojo.setFabricante(prod.getFabricante());
				newPojo.setGrupo(prod.getGrupo());
				newPojo.setSubGrupo(prod.getSubGrupo());
				newPojo.setLocalizacaoPrincipal(prod.getLocalizacaoPrincipal());
				newPojo.setReferenciaAntiga(refAntiga.getReferencia());

				dados.add(newPojo);
			}

			// Main-reference row, added only when the reference is not empty.
			if (!NullUtil.isEmpty(prod.getReferencia())) {
				Pojo newPojo = (Pojo) new ExportacaoArquivoColetorAux();

				newPojo.setCodigo(prod.getCodigo());
				newPojo.setDescricao(prod.getDescricao());
				newPojo.setFabricante(prod.getFabricante());
				newPojo.setGrupo(prod.getGrupo());
				newPojo.setSubGrupo(prod.getSubGrupo());
				newPojo.setLocalizacaoPrincipal(prod.getLocalizacaoPrincipal());
				newPojo.setReferenciaPrincipal(prod.getReferencia());

				dados.add(newPojo);
			}

			// Manufacturer-reference row, added only when that reference is not empty.
			if (!NullUtil.isEmpty(prod.getReferenciaFabricante())) {
				Pojo newPojo = (Pojo) new ExportacaoArquivoColetorAux();

				newPojo.setCodigo(prod.getCodigo());
				newPojo.setDescricao(prod.getDescricao());
				newPojo.setFabricante(prod.getFabricante());
				newPojo.setGrupo(prod.getGrupo());
				newPojo.setSubGrupo(prod.getSubGrupo());
				newPojo.setLocalizacaoPrincipal(prod.getLocalizacaoPrincipal());
				newPojo.setReferenciaFabricante(prod.getReferenciaFabricante());

				dados.add(newPojo);
			}
		}
	}

	/**
	 * Fails fast when the BO was never set, before any product is loaded.
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("O BO de Produto não informado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

}
