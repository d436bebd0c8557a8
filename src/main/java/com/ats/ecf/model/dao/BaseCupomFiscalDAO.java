/*
 * Declares queries over fiscal coupons on top of the order-return DAO. They cover coupon and
 * item-sale listings per printer and date range, daily PIS and COFINS item summaries,
 * EFD-Contribuições consolidations per branch and period, surcharge totals and a mapping from
 * orders to coupons. Depending on the method, a printer is identified by its factory serial string
 * or by an InformacaoImpressoraECF object.
 */
package com.ats.ecf.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.auxiliar.ConsolidacaoDetalhadaEcfEFDContribuicao;
import com.ats.ecf.model.pojo.auxiliar.ConsolidacaoEcfEFDContribuicao;
import com.ats.ecf.model.pojo.auxiliar.ResumoDiarioItemPisCofins;
import com.ats.ecf.model.pojo.auxiliar.TotalVendaItemDia;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface BaseCupomFiscalDAO<Pojo extends CupomFiscal> extends DoctoPedidoDevolucaoDAO<Pojo> {

	/**
	 * Filters by the printer's factory serial as a plain string; the overload further down filters
	 * by an array of branches and a Periodo instead.
	 */
	public Collection<Pojo> listaCupons(String numeroImpressoraFabricacao, Date dataInicio,	Date dataFinal);
	
	public Collection<TotalVendaItemDia> listaVendasItemDia(String numeroImpressoraFabricacao, Date dataInicio, Date dataFinal);
	
	/**
	 * The PIS and COFINS daily summaries take the printer entity rather than its serial string,
	 * unlike listaVendasItemDia above.
	 */
	public Collection<ResumoDiarioItemPisCofins> listaVendasItemDiaPis(InformacaoImpressoraECF impressora, Date dataInicio, Date dataFinal);
	
	public Collection<ResumoDiarioItemPisCofins> listaVendasItemDiaCofins(InformacaoImpressoraECF impressora, Date dataInicio, Date dataFinal);
	
	public ConsolidacaoEcfEFDContribuicao montaConsolidacaoEcfEFDContribuicao(Filial filial, Periodo periodo);
	
	/**
	 * Takes the period before the branch, the reverse of montaConsolidacaoEcfEFDContribuicao, so
	 * arguments must not be swapped when switching between them.
	 */
	public Collection<ConsolidacaoDetalhadaEcfEFDContribuicao> listaConsolidacaoDetalhadaEcfPis(Periodo periodo, Filial filial);

	
	public Collection<ConsolidacaoDetalhadaEcfEFDContribuicao> listaConsolidacaoDetalhadaEcfCofins(Periodo periodo, Filial filial);
	
	public Collection<ConsolidacaoSaidaEFDContribuicao> listaConsolidacaoSaidasEFDContribuicao(Periodo periodo, List<Filial> filiais);
	
	/**
	 * Returns Double totals keyed by Date for one printer serial within the period.
	 */
	public Map<Date, Double> totalizaAcrescimosCupons(Periodo periodo, String serial);

	public Collection<String> listaClassFiscMovimentadasCodReceitaVazio(ArquivoEFDContribuicaoFilter pFiltro);
	
	public Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais, Periodo periodo);
	
	public Collection<Pojo> listaCupons(Filial[] filiais, Periodo periodo);

	/**
	 * Takes and returns HashMap rather than Map, so callers must pass that concrete type.
	 */
	public HashMap<Integer, Integer> listaCuponsDosPedidos(HashMap<String, Integer> pedidos, Filial filial);
		
}
