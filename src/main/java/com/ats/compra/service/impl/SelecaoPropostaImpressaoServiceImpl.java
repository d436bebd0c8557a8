/*
 * Prints the proposal-selection report from rows the caller has already placed in the filter.
 * montaDataSource wraps SelecaoPropostaFilter.getDadosImpressao in a JasperReports bean data
 * source. It adds header parameters: the current branch name, the current date-time and the user
 * name from the access service, plus the TelefoneUtil class. listaRelatorios offers one report
 * whose PDF and Excel models share a name.
 */
package com.ats.compra.service.impl;

import com.ats.basico.model.util.TelefoneUtil;
import com.ats.compra.model.pojo.filtro.SelecaoPropostaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class SelecaoPropostaImpressaoServiceImpl<Filter extends SelecaoPropostaFilter, Pojo> extends
										AbstractCollectionSimplesRelatorioService<Filter, Pojo>
{
	private AcessoService<Permissao> acessoService;
	
	@Override
	protected Collection<Pojo> listaDados(Relatorio rel, Filter filtro) {
		return null;
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filter filtro) 
	{
		DadosRelatorioSimples dadosRelatorio = null;
		
		// A list that NullUtil reports as empty stops printing with a ValidationException, so no
		// blank report is produced.
		if(!NullUtil.isEmpty(filtro.getDadosImpressao()))
		{
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDadosImpressao()), 
					new MapBuilder()
								.put("empresa", getAcessoService().getFilial().getNome())
								.put("data", DateUtil.dataHoraParaString(new Date()))
								.put("usuario", getAcessoService().getUsuario().getNome())
								.put("TelefoneUtil", TelefoneUtil.class)
								.getMap());
			return dadosRelatorio;
		}
		else
			throw new ValidationException("Nenhuma informação para ser impressa.");
	}

	/**
	 * The view name is ignored; the same single report is offered for any view.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView) 
	{
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioSelecaoProposta");
		rel.setNomeModeloExcel("relatorioSelecaoProposta");
		rel.setTitulo("RELATÓRIO DAS PROPOSTAS VENCEDORAS");
		colecao.add(rel);

		return colecao;
	}

	/**
	 * Throws ConfigurationException when no access service was injected; montaDataSource calls it
	 * twice.
	 */
	public AcessoService<Permissao> getAcessoService()
	{
		if (acessoService == null) {
			throw new ConfigurationException("Acesso service não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService)
	{
		this.acessoService = acessoService;
	}

	
}
