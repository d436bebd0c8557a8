/*
 * Builds the single warranty service-order report. listaRelatorios offers one template, used for
 * both regular and Excel output. montaDataSource turns the filter's rows into a Jasper bean data
 * source plus a parameter map of header values. The header reads the current branch and user from
 * acessoService, which must be set before montaDataSource runs.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.ordemservico.model.pojo.filtro.GarantiaOSFilter;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioOsGarantiaServiceImpl<Filtro extends GarantiaOSFilter> implements SimplesRelatorioService<Filtro> {
	
	/**
	 * Injected through the setter and returned by getAcessoService without a check, so leaving it
	 * null makes montaDataSource fail with a NullPointerException when it reads the branch.
	 */
	private AcessoService<Permissao> acessoService;

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioOSGarantia");
		rel.setNomeModeloExcel("relatorioOSGarantia");
		rel.setTitulo("RELATORIO OS DE GARANTIA");
		
		colecao.add(rel);
		return colecao;
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro) {
		
		// Monta a lista de códigos das filiais separados por vírgula
		String codFiliais = "";
		// Joins the branch codes with ", " and leaves no trailing separator, so codes 1, 5 and 9
		// give "1, 5, 9". An empty array leaves the string empty.
		if (filtro.getFilial().length > 0) {
			for (int i = 0; i < filtro.getFilial().length; i++) {
				if (i != filtro.getFilial().length-1) {
					codFiliais += filtro.getFilial()[i].getCodigoFilial() + ", ";
				} else {
					codFiliais += filtro.getFilial()[i].getCodigoFilial();
				}
			}
		}
		
		// The map fills the template header with the branch name, timestamp, user name, joined
		// branch codes and the two periods, each written as "start a end". Because the periods
		// read their dates from them, getAberturaOS and getFinalizacaoOS must not be null.
		DadosRelatorioSimples dadosRelatorio = 
				new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDados()), 
				new MapBuilder()
				.put("empresa", getAcessoService().getFilial().getNome())
				.put("data", DateUtil.dataHoraParaString(new Date()))
				.put("usuario", getAcessoService().getUsuario().getNome())
				.put("filtro", filtro)
				.put("filial", codFiliais)
				.put("periodoAbertura", DateUtil.dataParaString(filtro.getAberturaOS().getDataInicio()) + " a " + DateUtil.dataParaString(filtro.getAberturaOS().getDataFinal()))
				.put("periodoFinalizacao", DateUtil.dataParaString(filtro.getFinalizacaoOS().getDataInicio()) + " a " + DateUtil.dataParaString(filtro.getFinalizacaoOS().getDataFinal()))
				.put("enumUtil", EnumUtil.class)
				.put("tamanhoLista", NullUtil.listNotNull(filtro.getDados()).size())
				.getMap());
		
		return dadosRelatorio;
	}

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
