/*
 * Builds the operator receivables report as a JasperReports bean data source plus a parameter map.
 * montaDataSource gets the rows from the injected ListagemContaReceberOperadora through
 * listaDados, then fills the map with footer totals, service totals, the selected branch codes,
 * the emission time and the filter period. The listing service must be set before the first
 * report, since its getter throws ConfigurationException when it is absent.
 */
package com.ats.telefonia.service.relatorio.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.telefonia.service.relatorio.ContaReceberOperadoraRelatorioService;
import com.ats.telefonia.service.relatorio.ListagemContaReceberOperadora;
import com.ats.telefoniapojo.model.pojo.auxiliar.LinhaContaReceberOperadora;
import com.ats.telefoniapojo.model.pojo.auxiliar.TotalizacaoContaReceberOperadoraAux;
import com.ats.telefoniapojo.model.pojo.filter.ContaReceberOperadoraFilter;

import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Service responsavel de montar o relatorio de conta a receber p/ as operadoras
 * 
 *
 */
public class ContaReceberOperadoraRelatorioServiceImpl 
								extends AbstractCollectionSimplesRelatorioService<ContaReceberOperadoraFilter, LinhaContaReceberOperadora> 
								implements ContaReceberOperadoraRelatorioService{

	/**
	 * Injected through the setter and read only through getListagemContaReceberOperadora, which
	 * refuses a null value.
	 */
	private ListagemContaReceberOperadora listagemContaReceberOperadora;

	/**
	 * Hands the filter straight to the listing service; the Relatorio argument is not passed on.
	 */
	@Override
	protected Collection<LinhaContaReceberOperadora> listaDados(Relatorio rel, ContaReceberOperadoraFilter filtro) {
		return this.getListagemContaReceberOperadora().listaContasReceberOperadora(filtro);
	}
	
	/**
	 * The filter must carry non-null total and service-total collections and a non-null period,
	 * since they are iterated or dereferenced here; the raw collections go into the map next to
	 * their summarized objects, and dataEmissao is the current date and time at the moment the
	 * data source is built.
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, ContaReceberOperadoraFilter filtro) {
		final Collection<LinhaContaReceberOperadora> dados = this.listaDados(rel, filtro);
		
		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(dados),
												new MapBuilder().put("totalRelatorio", this.totalizaRelatorio(filtro.getTotal()))
																.put("totalizacao", filtro.getTotal())
																.put("totalizaRelatorioServicos", this.totalizaServico(filtro.getTotalServico()))
																.put("totalizaServicos", filtro.getTotalServico())
																.put("filiais", this.montaCodigosFiliais(filtro.getFiliais()))
																.put("dataEmissao", DateUtil.dataHoraParaString(new Date()))
																.put("dataInicio", DateUtil.dataParaString(filtro.getPeriodo().getDataInicio()))
																.put("dataFinal", DateUtil.dataParaString(filtro.getPeriodo().getDataFinal()))
																.getMap());
	}
	
	/**
	 * Method responsável por criar objeto de {@link TotalizacaoContaReceberOperadoraAux} para exibir no rodape do relatorio.
	 * 
	 * @param total {@link Collection<TotalizacaoContaReceberOperadoraAux>} totais
	 * @return objeto de {@link TotalizacaoContaReceberOperadoraAux} dados 
	 */
	private TotalizacaoContaReceberOperadoraAux totalizaRelatorio(final Collection<TotalizacaoContaReceberOperadoraAux> total) {
		final TotalizacaoContaReceberOperadoraAux totaliza = new TotalizacaoContaReceberOperadoraAux();
		// Calls the setters of the single new object once per element, in iteration order, so what
		// it ends up holding depends on those setters; an empty collection returns it untouched
		// and a null one throws NullPointerException.
		for (TotalizacaoContaReceberOperadoraAux tot : total) {
			totaliza.setQuantidade(tot.getQuantidade());
			totaliza.setTotalValorComissao(tot.getTotalValorComissao());
			totaliza.setTotalPriceReembolso(tot.getTotalPriceReembolso());
			totaliza.setTotalRebateCartao(tot.getTotalRebateCartao());
		}
		return totaliza;
	}
	
	/**
	 * Responsavel de totalizar servicos (comissao + valor) e quantidade da conta a receber
	 * 
	 * @param total {@link TotalizacaoContaReceberOperadoraAux} dados
	 * @return servico {@link TotalizacaoContaReceberOperadoraAux} dados
	 */
	private TotalizacaoContaReceberOperadoraAux totalizaServico(final Collection<TotalizacaoContaReceberOperadoraAux> total) {
		final TotalizacaoContaReceberOperadoraAux totaliza = new TotalizacaoContaReceberOperadoraAux();
		// Same pattern as totalizaRelatorio, but passing on only the service quantity, value and
		// commission figures.
		for (TotalizacaoContaReceberOperadoraAux tot : total) {
			totaliza.setQuantidadeServico(tot.getQuantidadeServico());
			totaliza.setTotalValor(tot.getTotalValor());
			totaliza.setTotalComissao(tot.getTotalComissao());
		}
		return totaliza;
	}
	
	/**
	 * Method responsável por retorno os códigos selecionados da filial.</br>
	 *  
	 * @param filiais {@link Filial}
	 * @return códigos das filiais ex.: 20, 21, 52 {@link String}
	 */
	private String montaCodigosFiliais(final Filial[] filiais) {
		String codsFiliais = new String("");
		// When NullUtil.isEmpty reports no branches, the empty string comes back and the substring
		// below is skipped, which could not strip two characters from an empty string.
		if (!NullUtil.isEmpty(filiais)) {
			for (Filial filial : filiais) {
				// Each code is prefixed with a comma and a space, so codes 20, 21 and 52 build ",
				// 20, 21, 52".
				codsFiliais = new StringBuilder(codsFiliais).append(", ").append(filial.getCodigoFilial()).toString();
			}
			// Drops the leading two-character separator: ", 20, 21, 52" becomes "20, 21, 52".
			codsFiliais = codsFiliais.substring(2, codsFiliais.length());
		}
		return codsFiliais;
	}

	/**
	 * @return the {@link ListagemContaReceberOperadora} listagemContaReceberOperadora
	 */
	public ListagemContaReceberOperadora getListagemContaReceberOperadora() {
		// Fails with a configuration error here instead of a NullPointerException deeper in report
		// generation.
		if (this.listagemContaReceberOperadora == null) {
			throw new ConfigurationException("Serviço de listagem de contas a receber da operadora não informado.");
		}
		return listagemContaReceberOperadora;
	}

	/**
	 * @param listagemContaReceberOperadora the {@link ListagemContaReceberOperadora} listagemContaReceberOperadora to set
	 */
	public void setListagemContaReceberOperadora(ListagemContaReceberOperadora listagemContaReceberOperadora) {
		this.listagemContaReceberOperadora = listagemContaReceberOperadora;
	}
	
}
