/*
 * Builds the data for a report listing the items of one fiscal receipt, one row per PedidoItem,
 * along with payment-form and change parameters. listaDados hands the whole filter to
 * CupomFiscalBO.buscaCupom and wraps each item of the returned receipt in a DadoCupom.
 * montaParametrosAdicionais reads the receipt back from the first row to get the classified
 * payment forms and the total change from ECFInformacaoFormaService. Both collaborators are
 * injected through setters.
 */
package com.ats.ecf.service.relatorio.impl;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.filtro.CupomFiscalFilter;
import com.ats.ecf.service.ECFInformacaoFormaService;
import com.ats.ecf.service.relatorio.ConsultaCupomRelatorioService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.pojo.PedidoItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ConsultaCupomRelatorioServiceImpl 
	extends AbstractCollectionSimplesRelatorioService<CupomFiscalFilter, ConsultaCupomRelatorioServiceImpl.DadoCupom>
	implements ConsultaCupomRelatorioService{

	/**
	 * A report row around one PedidoItem. The receipt and branch are reached through the item's
	 * pedido instead of being copied into the row.
	 */
	public static class DadoCupom implements Wrapper<PedidoItem> {
		
		private static final long serialVersionUID = -3517387471962094314L;
		
		private PedidoItem pedidoItem;
		/**
		 * Built on first access and reused afterwards. Replacing the target with setTarget leaves
		 * these cached decorators as they were.
		 */
		private PessoaDecorator filialDecorator;
		private ItemDecorator<Item> itemDecorator;
		
		public DadoCupom(PedidoItem pedidoItem) {
			super();
			this.pedidoItem = pedidoItem;
		}

		@Override
		public PedidoItem getTarget() {
			return pedidoItem;
		}

		@Override
		public void setTarget(PedidoItem target) {
			this.pedidoItem = target;
		}
		
		/**
		 * Casts the item's pedido to CupomFiscal, so any other pedido type raises
		 * ClassCastException in this getter and in the ones that depend on it.
		 */
		public CupomFiscal getCupom() {
			return (CupomFiscal) this.getTarget().getPedido();
		}

		public Filial getFilial() {
			return this.getCupom().getFilial();
		}
		
		public PessoaDecorator getFilialDecorator() {
			if(filialDecorator == null) {
				filialDecorator = new PessoaDecorator(this.getFilial());
			}
			return filialDecorator;
		}
		
		/**
		 * Shows the código unless NullUtil.isEmpty finds it empty, in which case the referência is
		 * used. For example, an empty código with referência R yields R.
		 */
		public String getCodigoProdutoCupom() {
			Item item = this.getTarget().getItem();
			return NullUtil.isEmpty(item.getCodigo()) ? item.getReferencia() : item.getCodigo();
		}
		
		public ItemDecorator<Item> getItemDecorator() {
			if(itemDecorator == null) {
				itemDecorator = new ItemDecorator<Item>(this.getTarget().getItem(), null);
			}
			return itemDecorator;
		}
	}
	
	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private ECFInformacaoFormaService ecfInformacaoFormaService;

	/**
	 * If buscaCupom finds no receipt for the filter, the report gets an empty collection.
	 * Otherwise each item of the receipt becomes one row.
	 */
	@Override
	protected Collection<DadoCupom> listaDados(Relatorio rel, CupomFiscalFilter filtro) {
		final Collection<DadoCupom> retorno = new ArrayList<DadoCupom>();
		final CupomFiscal cupom = this.getCupomFiscalBO().buscaCupom(filtro);
		if(cupom != null) {
			for(PedidoItem pi : cupom.getItens()) {
				retorno.add(new DadoCupom(pi));
			}
			return retorno;
		}
		return retorno;
	}
	
	/**
	 * Payment forms and change are computed once from the first row's receipt. With no rows, the
	 * forms list is empty, troco is zero and the auxiliary service is not touched.
	 */
	@Override
	protected Map<String, Object> montaParametrosAdicionais(Relatorio rel, CupomFiscalFilter filtro, Collection<DadoCupom> ds) {
		Map<String, Object> params = super.montaParametrosAdicionais(rel, filtro, ds);
		DadoCupom dadoCupom = CollectionUtil.primeiro(ds);
		List<ChaveValor<String, BigDecimal>> formas = dadoCupom == null ? new ArrayList<>() : this.getEcfInformacaoFormaService().classificaFormasImpressora(dadoCupom.getCupom());
		BigDecimal troco = BigDecimalUtil.ZERO;  
		if(dadoCupom != null) {
			troco = this.getEcfInformacaoFormaService().getTotalTroco(dadoCupom.getCupom());
		}
		// The forms become a JasperReports bean data source, so the template can iterate them
		// separately from the item rows.
		params.put("DataSource.formaPagamento", new JRBeanCollectionDataSource(formas));
		params.put("valorTroco", troco);
		return params;
	}
	
	/**
	 * Throws ConfigurationException when the BO was not set. The service getter below applies the
	 * same check.
	 */
	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if(cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		}
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	public ECFInformacaoFormaService getEcfInformacaoFormaService() {
		if(ecfInformacaoFormaService == null) {
			throw new ConfigurationException("Serviço de informações auxiliares do ECF não informado.");
		}
		return ecfInformacaoFormaService;
	}

	public void setEcfInformacaoFormaService(ECFInformacaoFormaService ecfInformacaoFormaService) {
		this.ecfInformacaoFormaService = ecfInformacaoFormaService;
	}
}
