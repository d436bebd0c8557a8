/*
 * Prints the tax-retention report from data the filter already carries instead of querying for it.
 * listaDados hands back the filter's rows, and montaDataSource wraps them in a
 * JRBeanCollectionDataSource with a parameter map. The map holds the branch name, the joined
 * branch codes, the period text and four totals. listaRelatorios offers one Relatorio whose screen
 * and Excel models share a name. The branch name needs acessoService set beforehand.
 */
package com.ats.venda.service.relatorio;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.DadosRelatorioRetencaoImpostos;
import com.ats.venda.model.pojo.auxiliar.RelatorioRetencoesImpostos;
import com.ats.venda.model.pojo.filtro.RelatorioRetencoesImpostosFilter;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioRetencaoImpostosImpressaoServiceImpl<Filter extends RelatorioRetencoesImpostosFilter, Pojo extends RelatorioRetencoesImpostos> 
																				extends AbstractCollectionSimplesRelatorioService<Filter, Pojo> {

	private AcessoService<Permissao> acessoService;

	/**
	 * The double cast through the raw Collection type returns the filter's list as
	 * Collection<Pojo>, and the result is null when filtro.getDados() is null.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected Collection<Pojo> listaDados(Relatorio rel, Filter filtro) {
		DadosRelatorioRetencaoImpostos dados = filtro.getDados();
		return dados == null ? null : (Collection<Pojo>) (Collection) dados.getDados();
	}
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filter filtro){
		listaDados(rel, filtro);
		
		DadosRelatorioRetencaoImpostos dados = filtro.getDados();
		
		DadosRelatorioSimples dadosRelatorio = null;
		String codFiliais = codigoFiliais(filtro);
		
		// With no data on the filter no data source is built and null is returned; the period's
		// start and end dates are both read, so the filter's period must be set.
		if(dados != null){
			// The same row list feeds the data source and the dadosRetencao parameter, and each
			// total goes through NullUtil.bigDecimalNotNull.
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(NullUtil.listNotNull(dados.getDados())), new MapBuilder()
					.put("empresa", getAcessoService().getFilial().getNome())
					.put("codFiliais", codFiliais)
					.put("periodo", DateUtil.dataParaString(filtro.getPeriodo().getDataInicio())+" a "+ 
									DateUtil.dataParaString(filtro.getPeriodo().getDataFinal())					)
					.put("dadosRetencao", dados.getDados())
					.put("totalNFS", NullUtil.bigDecimalNotNull(dados.getTotalNFS()))
					.put("totalISSRetido", NullUtil.bigDecimalNotNull(dados.getTotalISSRetido()))
					.put("totalIRRRetido", NullUtil.bigDecimalNotNull(dados.getTotalIRRRetido()))
					.put("totalPisCofinsCsllRetido", NullUtil.bigDecimalNotNull(dados.getTotalPisCofinsCsllRetido()))
					.getMap());
		}

		return dadosRelatorio;
	}
	
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioRetencaoImpostos");
		rel.setNomeModeloExcel("relatorioRetencaoImpostos");
		rel.setTitulo("RELATÓRIO RETENÇÕES DE IMPOSTOS");
		colecao.add(rel);
		return colecao;
	}
	
	/**
	 * Joins the selected branches' codes with ", " and trims the last two characters; codes 1 and
	 * 3 build "1, 3, ", which becomes "1, 3", and an empty list yields "".
	 */
	private String codigoFiliais(Filter filtro){
		String codigos = "";
		RelatorioRetencoesImpostosFilter filter = filtro;
		if(!NullUtil.isEmpty(filter.getFiliais())){
			for(Filial fil : filtro.getFiliais()){
				codigos += fil.getCodigoFilial() + ", ";
			}
			codigos = StringUtil.limitaTamanho(codigos, codigos.length()-2);//tira a última vírgula da String
		}
		return codigos;
	}



	/**
	 * Throws ConfigurationException if setAcessoService was never called; montaDataSource relies
	 * on it for the branch name.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null){
			throw new ConfigurationException("AcessoService não foi configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
