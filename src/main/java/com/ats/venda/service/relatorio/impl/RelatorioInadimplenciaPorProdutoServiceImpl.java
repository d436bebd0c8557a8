/*
 * Builds the data source and header parameters for the delinquency-by-product report, and lists
 * the one report template it offers. montaDataSource wraps the filter's rows in a Jasper bean data
 * source. It fills a parameter map with the branch and user names taken from the access service,
 * the current timestamp, the sorted branch codes, the period, the days past due and the item
 * label. The access service must be set through the setter before a report with rows is built, or
 * the getter throws.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.caixa.filtro.InadimplenciaPorProdutoRelatorioFilter;
import com.ats.venda.service.relatorio.RelatorioInadimplenciaPorProdutoService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioInadimplenciaPorProdutoServiceImpl implements RelatorioInadimplenciaPorProdutoService {

	private AcessoService<Permissao> acessoService;
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel,
			InadimplenciaPorProdutoRelatorioFilter filtro) {

		DadosRelatorioSimples dadosRelatorio = null;

		// With no rows this returns null and no data source is built. The filter must not be null,
		// and it needs a period whenever rows exist.
		if (filtro.getDados() != null && filtro.getDados().size() > 0) {
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDados()),
					new MapBuilder().put("empresa", getAcessoService().getFilial().getNome())
									.put("data", DateUtil.dataHoraParaString(new Date()))
									.put("usuario", getAcessoService().getUsuario().getNome())
									.put("codFiliais", StringUtil.join(this.codigoFiliais(filtro), ","))
									.put("periodo", DateUtil.dataParaString(filtro.getPeriodo().getDataInicio())
												  + " a " + DateUtil.dataParaString(filtro.getPeriodo().getDataFinal()))
									.put("diasAposVencimento", NullUtil.integerNotNull(filtro.getDiasAposVencimento()))
									.put("produto", retornaFiltroProduto(filtro))
								    .getMap());
		}

		return dadosRelatorio;
	}
	
	private Set<String> codigoFiliais(InadimplenciaPorProdutoRelatorioFilter filtro) {
		// The TreeSet sorts codes and drops duplicates, so branch codes 02, 01, 02 are joined as
		// "01,02".
		Set<String> codFiliais = new TreeSet<String>();

		if (filtro != null && !(NullUtil.isEmpty(filtro.getFiliais()))) {
			for (Filial filial : filtro.getFiliais()) {
				codFiliais.add(filial.getCodigoFilial());
			}

			return codFiliais;
		} else {
			return codFiliais;
		}
	}

	private String retornaFiltroProduto(InadimplenciaPorProdutoRelatorioFilter filtro) {
		
		String nomeItem = "";
		// Without an item the product label stays empty; otherwise code 10 with description X
		// gives "10 - X".
		if(filtro != null && filtro.getItem() != null) {
			Item it = filtro.getItem();
			nomeItem = it.getCodigo()+" - "+it.getDescricao();
		}

		return nomeItem; 
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		// The single entry uses the same model name for both the standard and the Excel output.
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();

		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioInadimplenciaPorProduto");
		rel.setNomeModeloExcel("relatorioInadimplenciaPorProduto");
		rel.setTitulo("RELATÓRIO DE INADIMPLÊNCIA POR PRODUTO");
		colecao.add(rel);

		return colecao;
	}
	
	public AcessoService<Permissao> getAcessoService() {
		// Throwing here, rather than returning null, reports the missing configuration by name
		// instead of failing later on a null dereference.
		if (this.acessoService == null) {
			throw new ConfigurationException("AcessoService não foi configurado.");
		} else {
			return acessoService;
		}
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
