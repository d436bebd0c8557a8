/*
 * Produces the rows of a stock counting sheet. montaDataSource calls listaDados, which reads flat
 * rows from ProdutoBO and merges the rows that share an id into one DadosPlanilhaContagemAgrupado
 * per product, collecting their grade descriptions. It then rejects an empty result and sorts the
 * products by the ordering chosen in the filter, breaking ties by codigo. Both dependencies are
 * injected through setters, and their getters throw ConfigurationException while they are unset,
 * so a report can only be built once both are configured.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosPlanilhaContagemAuxiliar;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoOrdenacaoPlanilha;
import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;
import com.ats.estoque.model.service.RelatorioPlanilhaContagemEstoqueService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioPlanilhaContagemEstoqueServiceImpl
		extends AbstractCollectionSimplesRelatorioService<PlanilhaContagemEstoqueFilter, RelatorioPlanilhaContagemEstoqueServiceImpl.DadosPlanilhaContagemAgrupado> 
		implements RelatorioPlanilhaContagemEstoqueService {
	
	/**
	 * Read only through getProdutoBO, which fails fast when this was never injected.
	 */
	private ProdutoBO<Produto> produtoBO;
	private AcessoService<Permissao> acessoService;

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, PlanilhaContagemEstoqueFilter filtro) {
		// The empresa parameter comes from the access service's current filial, not from the
		// filter. A ValidationException thrown by listaDados propagates out of this call.
		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(listaDados(rel, filtro)), 
				new MapBuilder().put("empresa", getAcessoService().getFilial().getNome()).getMap());
	}

	@Override
	protected Collection<DadosPlanilhaContagemAgrupado> listaDados(Relatorio rel, final PlanilhaContagemEstoqueFilter filtro) {
		// The BO may return several rows with the same id; the loop merges them.
		List<DadosPlanilhaContagemAuxiliar> auxiliares = getProdutoBO().listaPlanilhaContagemEstoque(filtro);
		// Keyed by product id. The map's order does not matter, because the list built from it is
		// sorted again below.
		Map<Long, DadosPlanilhaContagemAgrupado> agrupados = new TreeMap<>();
		for (DadosPlanilhaContagemAuxiliar aux : NullUtil.listNotNull(auxiliares)) {
			// Java evaluates both arguments, so a new grouped object is built for every row, even
			// when an entry for the id already exists and the new one is discarded.
			DadosPlanilhaContagemAgrupado agrup = NullUtil.coalesce(agrupados.get(aux.getId()), new DadosPlanilhaContagemAgrupado());
			// These fields are overwritten by each row of the same id, so the last row for that id
			// decides their values.
			agrup.setCodigo(aux.getCodigo());
			agrup.setDescricao(aux.getDescricao());
			agrup.setUnidade(aux.getUnidade());
			agrup.setReferencia(aux.getReferencia());
			agrup.setReferenciaFabricante(aux.getReferenciaFabricante());
			agrup.setLocalizacaoPrincipal(aux.getLocalizacaoPrincipal());
			// A grade is kept only when usaGrade is true and a description exists. The TreeSet
			// drops repeats and keeps the descriptions sorted: rows for one id with grades "M",
			// "P", "M" leave {M, P}.
			if (NullUtil.booleanNotNull(aux.getUsaGrade()) && aux.getDescricaoGrade() != null) {
				agrup.getGrades().add(aux.getDescricaoGrade());
			}
			// The put matters for the first row of an id; for later rows it stores the same object
			// again.
			agrupados.put(aux.getId(), agrup);
		}
		
		List<DadosPlanilhaContagemAgrupado> dados = new ArrayList<>(agrupados.values());
		// An empty result is an error rather than a blank sheet.
		if (NullUtil.isEmpty(dados)) {
			throw new ValidationException("Não foram encontrados produtos para a filtragem informada.");
		}
		Collections.sort(dados, new Comparator<DadosPlanilhaContagemAgrupado>() {
			@Override
			public int compare(DadosPlanilhaContagemAgrupado o1, DadosPlanilhaContagemAgrupado o2) {
				// Ordena de acordo com a ordenação selecionada
				String s1 = null;
				String s2 = null;
				// Switching on a null ordering throws NullPointerException. Any constant not
				// listed leaves s1 and s2 null, so products are ordered by codigo alone.
				switch (filtro.getOrdenacao()) {
				case DESCRICAO:
					s1 = o1.getDescricao();
					s2 = o2.getDescricao();
					break;
				case REFERENCIA:
					s1 = o1.getReferencia();
					s2 = o2.getReferencia();
					break;
				case REFERENCIA_FABRICANTE:
					s1 = o1.getReferenciaFabricante();
					s2 = o2.getReferenciaFabricante();
					break;
				case LOCALIZACAO_PRINCIPAL:
					s1 = o1.getLocalizacaoPrincipal();
					s2 = o2.getLocalizacaoPrincipal();
					break;
				default:
					break;
				}
				// Values are compared as strings, so in the codigo tie-break "10" sorts before
				// "9".
				int comp = NullUtil.stringNotNull(s1).compareTo(NullUtil.stringNotNull(s2));
				
				// Em caso de valores iguais, ordena pelo código
				return comp == 0 ? NullUtil.stringNotNull(o1.getCodigo()).compareTo(NullUtil.stringNotNull(o2.getCodigo())) : comp;
			}
		});
		
		return dados;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}
	/**
	 * Fails with ConfigurationException instead of a later NullPointerException when the BO was
	 * not injected.
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("ProdutoBO não configurado");
		}
		return produtoBO;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	/**
	 * Same fail-fast guard as getProdutoBO, used by montaDataSource for the filial name.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Acesso Service não configurado");
		}
		return acessoService;
	}

	
	//-------------------------------------------------------------------------------------------//
	// Classe agrupando as auxiliares por produto, reunindo as grades
	//-------------------------------------------------------------------------------------------//
	public static class DadosPlanilhaContagemAgrupado {
		
		private String descricao;
		private String codigo;
		private String unidade;
		private String referencia;
		private String referenciaFabricante;
		private String localizacaoPrincipal;
		/**
		 * Created lazily by getGrades; it holds the distinct grade descriptions of one product in
		 * sorted order.
		 */
		private TreeSet<String> grades;
		
		public String getDescricao() {
			return descricao;
		}
		public void setDescricao(String descricao) {
			this.descricao = descricao;
		}
		public String getCodigo() {
			return codigo;
		}
		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}
		public String getUnidade() {
			return unidade;
		}
		public void setUnidade(String unidade) {
			this.unidade = unidade;
		}
		public String getReferencia() {
			return referencia;
		}
		public void setReferencia(String referencia) {
			this.referencia = referencia;
		}
		public String getReferenciaFabricante() {
			return referenciaFabricante;
		}
		public void setReferenciaFabricante(String referenciaFabricante) {
			this.referenciaFabricante = referenciaFabricante;
		}
		public String getLocalizacaoPrincipal() {
			return localizacaoPrincipal;
		}
		public void setLocalizacaoPrincipal(String localizacaoPrincipal) {
			this.localizacaoPrincipal = localizacaoPrincipal;
		}
		public TreeSet<String> getGrades() {
			// Lazy creation means callers never get null, so listaDados can add to the set
			// directly.
			if (grades == null) {
				grades = new TreeSet<>();
			}
			return grades;
		}
	}
	
}
