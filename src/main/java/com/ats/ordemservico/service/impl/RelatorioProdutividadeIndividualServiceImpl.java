/*
 * Builds the individual productivity report, but only for Excel export. It turns the filter's
 * master-detail query rows into ItemRelatorioProdutidade beans, with expanded sub-groups as
 * children. Rows with a non-positive group id are split off as the three total lines, and vendor
 * names are listed as columns. retornaValorVendedor orders each row's vendor amounts by vendor
 * name so that they can be matched against the column list. acessoService must be set before
 * montaDataSource runs, because the header reads the user name from it.
 */
package com.ats.ordemservico.service.impl;

import com.ats.basico.model.pojo.itemestoque.GrupoBase;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.ordemservico.model.pojo.auxiliar.ConsultaProdutividadeIndividualDetalhe;
import com.ats.ordemservico.model.pojo.auxiliar.ConsultaProdutividadeIndividualMestre;
import com.ats.ordemservico.model.pojo.filtro.RelatorioProdutividadeIndividualFilter;
import com.ats.ordemservico.service.RelatorioProdutividadeIndividualService;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioProdutividadeIndividualServiceImpl implements RelatorioProdutividadeIndividualService {

	/**
	 * Required; getAcessoService throws ConfigurationException when this was never set.
	 */
	private AcessoService<Permissao> acessoService;
	
	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioProdutividadeIndividual");
		// Only the Excel template name differs from the regular one.
		rel.setNomeModeloExcel("relatorioProdutividadeIndividualExcel");
		rel.setTitulo("Relatório de Produtividade Individual");
		
		colecao.add(rel);
		return colecao;
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioProdutividadeIndividualFilter filtro) {
		
		DadosRelatorioSimples dadosRelatorio = null;
		// Data is produced only for Excel export with a non-empty row list. Any other format, or
		// empty data, returns null, so the caller gets no data source.
		if (filtro.getFormato().equals(FormatoExportacao.EXCEL) && !NullUtil.isEmpty(filtro.getDados()) && NullUtil.listNotNull(filtro.getDados()).size() > 0) {
			List<String> colunas = geraColunas(filtro.getVendedores());
			List<ItemRelatorioProdutidade> itens = geraItensRelatorio(filtro);
			List<ItemRelatorioProdutidade> totalizadores = null;
			if (!NullUtil.isEmpty(itens)) {
				// Items whose group id is not positive count as totals, but only when there are
				// more than three items. They then fill totalItem, totalServico and totalGeral by
				// list position. For example, ids 10, 20, -1, -2, -3 give the totals -1, -2 and -3
				// in that order.
				totalizadores = new ArrayList<ItemRelatorioProdutidade>();
				// Totalizadores são os itens sem id positivo
				if (itens.size() > 3) {
					List<ItemRelatorioProdutidade> aux = new ArrayList<ItemRelatorioProdutidade>();
					aux.addAll(itens);
					for (ItemRelatorioProdutidade item : itens) {
						if (NullUtil.longNotNull(item.getGrupoSubGrupo().getId()) > 0) {
							// remove matches by identity here, because the item class keeps
							// Object's equals, so only this exact instance leaves aux.
							aux.remove(item);
						}
					}
					totalizadores.addAll(aux);
					aux.clear();
				}
				// Remove os totalizadores (id negativo) da lista de itens
				if (itens.size() > 0) {
					// Only negative ids are dropped from itens, so in the example itens keeps 10
					// and 20. An item with id 0 stays in itens and is also collected as a total.
					// itens is cleared and refilled in place.
					List<ItemRelatorioProdutidade> aux = new ArrayList<ItemRelatorioProdutidade>();
					aux.addAll(itens);
					for (ItemRelatorioProdutidade item : itens) {
						if (NullUtil.longNotNull(item.getGrupoSubGrupo().getId()) < 0) {
							aux.remove(item);
						}
					}
					itens.clear();
					itens.addAll(aux);
					aux.clear();
				}
			}
			
			
			// The template pairs each name in colunas with the amount at the same position in each
			// item's value collection. A total missing from the list becomes a null parameter.
			dadosRelatorio = 
					new DadosRelatorioSimples(new JRBeanCollectionDataSource(itens), 
					new MapBuilder()
					.put("empresa" , "Filial: " + filtro.getEmpresa())
					.put("data", DateUtil.dataHoraParaString(new Date()))
					.put("usuario", getAcessoService().getUsuario().getNome())
					.put("filtroFiliais", filtro.getFiltroFiliais())
					.put("filtroPeriodoInicio", DateUtil.dataParaString(filtro.getFiltroPeriodo().getDataInicio()))
					.put("filtroPeriodoFinal", DateUtil.dataParaString(filtro.getFiltroPeriodo().getDataFinal()))
					.put("filtroApenasFaturados", NullUtil.booleanNotNull(filtro.getFiltroApenasFaturados()) ? "SIM" : "NÃO")
					.put("filtroVendedor", NullUtil.stringNotNull(filtro.getFiltroVendedor()))
					.put("filtroItem", NullUtil.stringNotNull(filtro.getFiltroItem()))
					.put("filtroMarca", NullUtil.stringNotNull(filtro.getFiltroMarca()))
					.put("filtroFamilia", NullUtil.stringNotNull(filtro.getFiltroFamilia()))
					.put("filtroGrupo", NullUtil.stringNotNull(filtro.getFiltroGrupo()))
					.put("filtroSubGrupo", NullUtil.stringNotNull(filtro.getFiltroSubgrupo()))
					.put("colunas", colunas)
					.put("itens", itens)
					.put("totalItem", totalizadores != null && totalizadores.size() > 0 ? totalizadores.get(0) : null)
					.put("totalServico", totalizadores != null && totalizadores.size() > 1 ? totalizadores.get(1) : null)
					.put("totalGeral", totalizadores != null && totalizadores.size() > 2 ? totalizadores.get(2) : null)
					.getMap());
		}
		
		return dadosRelatorio;
	}

	/**
	 * Column headers are the vendor names in the map's own iteration order. A null or empty map
	 * gives no columns.
	 */
	private List<String> geraColunas(Map<String, String> vendedores) {
		List<String> colunas = new ArrayList<String>();
		
		if (vendedores != null && vendedores.size() > 0) {
			colunas.addAll(vendedores.values());
		}
		
		return colunas;
	}

	/**
	 * Each master row becomes one report item, and rows whose group id is -4 are skipped. Expanded
	 * details are copied as child items. getGrupo().getId() must not be null, because longValue is
	 * called on it.
	 */
	private List<ItemRelatorioProdutidade> geraItensRelatorio(RelatorioProdutividadeIndividualFilter filtro) {
		List<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> dados = NullUtil.listNotNull(filtro.getDados());
		List<ItemRelatorioProdutidade> dadosRelatorio = new ArrayList<ItemRelatorioProdutidade>();
		Map<String, String> mapaVendedores = filtro.getVendedores();
		
		ItemRelatorioProdutidade itemRelatorio = null;
		if (!NullUtil.isEmpty(dados)) {
			for (MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> mestre : dados) {
				if (mestre.getMestre().getGrupo().getId().longValue() != -4L) {
					itemRelatorio = new ItemRelatorioProdutidade();
					itemRelatorio.setGrupoSubGrupo(mestre.getMestre().getGrupo());
					itemRelatorio.setTotal(mestre.getMestre().getTotalGeral());
					if (mestre.getMestre().getVendedorValor() != null && mestre.getMestre().getVendedorValor().size() > 0) {
						itemRelatorio.setValorGrupoSubGrupoVendedor(retornaValorVendedor(mapaVendedores, mestre.getMestre().getVendedorValor()));
					}
					
					if (NullUtil.booleanNotNull(mestre.getExpandido()) && NullUtil.collectionNotNull(mestre.getDetalhesExpandidos()).size() > 0) {
						List<ItemRelatorioProdutidade> detalhesItemRelatorio = new ArrayList<ItemRelatorioProdutidade>();
						for (ConsultaProdutividadeIndividualDetalhe detalheMestre : mestre.getDetalhesExpandidos()) {
							ItemRelatorioProdutidade detalhe = new ItemRelatorioProdutidade();
							detalhe.setGrupoSubGrupo(detalheMestre.getSubGrupo());
							detalhe.setTotal(detalheMestre.getTotalGeral());
							if (detalheMestre.getVendedorValor() != null && detalheMestre.getVendedorValor().size() > 0) {
								// When there is only one expanded detail, the child reuses the
								// master's value collection instance instead of building its own.
								if (mestre.getDetalhesExpandidos().size() == 1) {
									detalhe.setValorGrupoSubGrupoVendedor(itemRelatorio.getValorGrupoSubGrupoVendedor());
								} else {
									detalhe.setValorGrupoSubGrupoVendedor(retornaValorVendedor(mapaVendedores, detalheMestre.getVendedorValor()));
								}
							}
							detalhesItemRelatorio.add(detalhe);
						}
						itemRelatorio.setDetalhes(detalhesItemRelatorio);
					}
					
					dadosRelatorio.add(itemRelatorio);
				}
			}
			return dadosRelatorio;
		}
		return dadosRelatorio;
	}

	/**
	 * Pairs each vendor code's amount with that vendor's name from vendedores and returns only the
	 * amounts. Null amounts go through bigDecimalNotNull, and a code missing from vendedores gets
	 * a null name.
	 */
	private Collection<BigDecimal> retornaValorVendedor(Map<String, String> vendedores, Map<String, BigDecimal> valores) {
		Collection<BigDecimal> valoresRetorno = new ArrayList<BigDecimal>();
		
		List<itemRelatorioProdutividadeAux> listaAux = new ArrayList<itemRelatorioProdutividadeAux>();
		for (Map.Entry<String, BigDecimal> valorVendedor : valores.entrySet()) {
			itemRelatorioProdutividadeAux item = new itemRelatorioProdutividadeAux();
			item.setCodigo(valorVendedor.getKey());
			item.setValor(NullUtil.bigDecimalNotNull(valorVendedor.getValue()));
			item.setNome(vendedores.get(valorVendedor.getKey()));
			listaAux.add(item);
		}
		
		// Ordena os valores pelo nome do vendedor, na mesma ordem das colunas
		if (!NullUtil.isEmpty(listaAux)) {
			// Amounts line up with colunas only when vendedores iterates its names in the same
			// order that this sort produces.
			CollectionUtil.ordenaPor(listaAux, "nome");
			for (itemRelatorioProdutividadeAux item : listaAux) {
				valoresRetorno.add(item.getValor());
			}
			return valoresRetorno;
		}
		
		return valoresRetorno;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Acesso Service não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Row bean read by the Jasper data source and the template; detalhes holds the sub-group
	 * children of a group row. As a non-static inner class, each instance is tied to a service
	 * instance.
	 */
	public class ItemRelatorioProdutidade {
		private GrupoBase grupoSubGrupo;
		private Collection<BigDecimal> valorGrupoSubGrupoVendedor;
		private BigDecimal total;
		private List<ItemRelatorioProdutidade> detalhes; 
		
		public GrupoBase getGrupoSubGrupo() {
			return grupoSubGrupo;
		}
		public void setGrupoSubGrupo(GrupoBase grupoSubGrupo) {
			this.grupoSubGrupo = grupoSubGrupo;
		}
		public BigDecimal getTotal() {
			return total;
		}
		public void setTotal(BigDecimal total) {
			this.total = total;
		}
		public List<ItemRelatorioProdutidade> getDetalhes() {
			// Lazy getters return an empty list instead of null, so a template that iterates
			// detalhes or the values never meets null.
			if (detalhes == null) {
				detalhes = new ArrayList<ItemRelatorioProdutidade>();
			}
			return detalhes;
		}
		public void setDetalhes(List<ItemRelatorioProdutidade> detalhes) {
			this.detalhes = detalhes;
		}
		public Collection<BigDecimal> getValorGrupoSubGrupoVendedor() {
			if (valorGrupoSubGrupoVendedor == null) {
				valorGrupoSubGrupoVendedor = new ArrayList<>();
			}
			return valorGrupoSubGrupoVendedor;
		}
		public void setValorGrupoSubGrupoVendedor(Collection<BigDecimal> valorGrupoSubGrupoVendedor) {
			this.valorGrupoSubGrupoVendedor = valorGrupoSubGrupoVendedor;
		}
	}
	
	/**
	 * Temporary holder used only to sort vendor amounts by name.
	 */
	public class itemRelatorioProdutividadeAux {
		private String codigo;
		private String nome;
		private BigDecimal valor;
		
		public String getCodigo() {
			return codigo;
		}
		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}
		public String getNome() {
			return nome;
		}
		public void setNome(String nome) {
			this.nome = nome;
		}
		public BigDecimal getValor() {
			return valor;
		}
		public void setValor(BigDecimal valor) {
			this.valor = valor;
		}
	}
}
