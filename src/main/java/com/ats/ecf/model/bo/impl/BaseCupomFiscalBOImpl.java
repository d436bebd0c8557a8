/*
 * Business layer for fiscal coupons: most query methods pass their arguments unchanged to the
 * coupon DAO, obtained by casting the DAO held by the superclass, so filtering, ordering and the
 * EFD-Contribuições totals come from that DAO. On top of that it adds the order-code rule that
 * packs the PDV number and COO into one int, and a null check before looking up a coupon by branch
 * and order number. It also holds an item BO that must be injected through its setter before its
 * getter is called.
 */
package com.ats.ecf.model.bo.impl;

import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.dao.BaseCupomFiscalDAO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.auxiliar.ConsolidacaoDetalhadaEcfEFDContribuicao;
import com.ats.ecf.model.pojo.auxiliar.ConsolidacaoEcfEFDContribuicao;
import com.ats.ecf.model.pojo.auxiliar.ResumoDiarioItemPisCofins;
import com.ats.ecf.model.pojo.auxiliar.TotalVendaItemDia;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.impl.DoctoPedidoDevolucaoBOImpl;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseCupomFiscalBOImpl<Pojo extends CupomFiscal> extends DoctoPedidoDevolucaoBOImpl<Pojo> implements		 BaseCupomFiscalBO<Pojo> {

	private static final long serialVersionUID = -9016183410764916817L;
	/**
	 * Set only through setItemBO; getItemBO throws instead of returning null while it is missing.
	 */
	private ItemBO<Item> itemBO;

	/**
	 * Fixed order type returned for coupons; since the method is protected and not final,
	 * subclasses can return another value.
	 */
	protected int getTipoPedido() {
		return 56;
	}

	// Código do pedido composto pelo número do PDV seguido do COO com seis dígitos
	@Override
	protected int geraCodigoPedido(final Pojo cupomFiscal) {
		// Example: PDV 3 and COO 4521 give 3 * 1000000 + 4521 = 3004521. A COO of 1000000 or more
		// carries into the PDV digits, and the sum stays within int range only for PDV numbers up
		// to 2146.
		return (cupomFiscal.getNumPdv() * 1000000) + cupomFiscal.getCoo();
	}

	@Override
	public Collection<Pojo> listaCupons(ArquivoECFFilter filtro) {
		// Unpacks the filter's serial and period into the three-argument overload, so the filter
		// must carry a non-null period.
		return listaCupons(filtro.getNumeroFabricacaoECF(), filtro.getPeriodo().getDataInicio(), filtro.getPeriodo().getDataFinal());
	}

	@Override
	public Collection<Pojo> listaCupons(String numeroSerieImpressora, Date dataInicio, Date dataFinal) {
		return getBaseCupomFiscalDAO().listaCupons(numeroSerieImpressora, dataInicio, dataFinal);
	}

	@Override
	public Collection<TotalVendaItemDia> listaVendasItemDia(String numeroFabricacaoECF, Date dataInicio, Date dataFinal) {
		return getBaseCupomFiscalDAO().listaVendasItemDia(numeroFabricacaoECF, dataInicio, dataFinal);
	}

	@Override
	public Collection<ResumoDiarioItemPisCofins> listaVendasItemDiaPis(InformacaoImpressoraECF impressora, Date dataInicio, Date dataFinal) {
		return getBaseCupomFiscalDAO().listaVendasItemDiaPis(impressora, dataInicio, dataFinal);
	}

	@Override
	public Collection<ResumoDiarioItemPisCofins> listaVendasItemDiaCofins(InformacaoImpressoraECF impressora, Date dataInicio, Date dataFinal) {
		return getBaseCupomFiscalDAO().listaVendasItemDiaCofins(impressora, dataInicio, dataFinal);
	}

	@Override
	public ConsolidacaoEcfEFDContribuicao montaConsolidacaoEcfEFDContribuicao(Filial filial, Periodo periodo) {
		return getBaseCupomFiscalDAO().montaConsolidacaoEcfEFDContribuicao(filial, periodo);
	}

	@Override
	public Collection<ConsolidacaoDetalhadaEcfEFDContribuicao> listaConsolidacaoDetalhadaEcfPis(Periodo periodo, Filial filial) {
		return getBaseCupomFiscalDAO().listaConsolidacaoDetalhadaEcfPis(periodo, filial);
	}

	@Override
	public Collection<ConsolidacaoDetalhadaEcfEFDContribuicao> listaConsolidacaoDetalhadaEcfCofins(Periodo periodo, Filial filial) {
		return getBaseCupomFiscalDAO().listaConsolidacaoDetalhadaEcfCofins(periodo, filial);
	}

	@Override
	public Collection<ConsolidacaoSaidaEFDContribuicao> listaConsolidacaoSaidasEFDContribuicao(Periodo periodo, List<Filial> filiais) {
		return getBaseCupomFiscalDAO().listaConsolidacaoSaidasEFDContribuicao(periodo, filiais);
	}

	@Override
	public Map<Date, Double> totalizaAcrescimosCupons(Periodo periodo, String serialImpressora) {
		return getBaseCupomFiscalDAO().totalizaAcrescimosCupons(periodo, serialImpressora);
	}

	@Override
	public Collection<String> listaClassFiscMovimentadasCodReceitaVazio(ArquivoEFDContribuicaoFilter filtro) {
		return getBaseCupomFiscalDAO().listaClassFiscMovimentadasCodReceitaVazio(filtro);
	}

	@Override
	public Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais, Periodo periodo) {
		return getBaseCupomFiscalDAO().buscaReceitasConsolidadasEFDContribuicao(filiais, periodo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo busca(Filial filial, Integer numeroVenda) {
		// Both arguments are checked before the DAO query, so a null branch or order number fails
		// in validation rather than inside the query.
		new ValidationDSL()
			.naoNulo("filial", filial)
			.naoNulo("Nº pedido", numeroVenda)
		.valida();
		
		return getBaseCupomFiscalDAO().busca(filial, numeroVenda);
	}

	@SuppressWarnings("unchecked")
	protected BaseCupomFiscalDAO<Pojo> getBaseCupomFiscalDAO() {
		// The cast is unchecked for the type parameter and relies on the injected DAO implementing
		// BaseCupomFiscalDAO; any other DAO fails here with ClassCastException.
		return (BaseCupomFiscalDAO<Pojo>) this.getDao();
	}

	@Override
	public Collection<Pojo> listaCupons(Filial[] filiais, Periodo periodo) {
		// The whole array of branches and the period go to the DAO in a single call.
		return getBaseCupomFiscalDAO().listaCupons(filiais, periodo);
	}

	@Override
	public HashMap<Integer, Integer> listaCuponsDosPedidos(HashMap<String, Integer> pedidosCooCupom, Filial filial) {
		return getBaseCupomFiscalDAO().listaCuponsDosPedidos(pedidosCooCupom, filial);
	}

	public ItemBO<Item> getItemBO() {
		// Fails fast with ConfigurationException when setItemBO was not called, instead of handing
		// out null.
		if(this.itemBO == null){
			throw new ConfigurationException("BO de itens não informado.");
		}
		return this.itemBO;
	}

	public void setItemBO(final ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

}
