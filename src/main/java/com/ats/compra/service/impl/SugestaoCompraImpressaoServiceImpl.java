/*
 * Prints the purchase-suggestion report from rows already stored in the filter. montaDataSource
 * wraps ConsultaSugestaoCompraFilter.getDadosImpressao in a bean data source. It passes the header
 * values, the filter itself and the EnumUtil class. It also passes, under chavesColunas, the month
 * keys built by getChavesColunas.
 */
package com.ats.compra.service.impl;

import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.compra.model.pojo.auxiliar.MestreProdutoSugestaoCompra;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class SugestaoCompraImpressaoServiceImpl<Filter extends ConsultaSugestaoCompraFilter, Pojo> extends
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
		
		// When there is nothing to print, a ValidationException is raised rather than an empty
		// report being built.
		if(!NullUtil.isEmpty(filtro.getDadosImpressao()))
		{
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDadosImpressao()), 
					new MapBuilder()
							    .put("empresa", getAcessoService().getFilial().getNome())
							    .put("data", DateUtil.dataHoraParaString(new Date()))
								.put("usuario", getAcessoService().getUsuario().getNome())
								.put("filtro", filtro)
								.put("enumUtil", EnumUtil.class)
								.put("chavesColunas", getChavesColunas(filtro.getDadosImpressao()))
								.getMap());
			return dadosRelatorio;
		}
		else
			throw new ValidationException("Nenhuma informação para ser impressa.");
	}

	public Set<AnoMes> getChavesColunas(List<?> registros)
	{
		// The comparator simply delegates to AnoMes.compareTo, so keys iterate in that order and
		// keys that compare as equal are kept once.
		TreeSet<AnoMes> chavesColunas = new TreeSet<AnoMes>(new Comparator<AnoMes>() {

			@Override
			public int compare(AnoMes primeiro, AnoMes segundo) 
			{
				return primeiro.compareTo(segundo);
			}
		});
		
		// When NullUtil reports the list empty, or its first element is not a MestreDetalhe, the
		// set is returned empty.
		if(!NullUtil.isEmpty(registros) && registros.iterator().next() instanceof MestreDetalhe)
		{
			MestreDetalhe<?, ?> mestreDetalhe = (MestreDetalhe<?, ?>) registros.iterator().next();
			List<?> detalhes = mestreDetalhe.getDetalhes();
			// Only the first record's first detail is read. It must itself be a MestreDetalhe
			// whose master is a MestreProdutoSugestaoCompra, or the casts throw
			// ClassCastException. An empty detail list makes next() throw NoSuchElementException.
			mestreDetalhe = (MestreDetalhe<?, ?>) detalhes.iterator().next();
			MestreProdutoSugestaoCompra aux = (MestreProdutoSugestaoCompra) mestreDetalhe.getMestre();
			// The keys of that product's vendaPeriodo map become the whole set of column keys.
			chavesColunas.addAll(aux.getVendaPeriodo().keySet());
		}

		return chavesColunas;
	}
	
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
