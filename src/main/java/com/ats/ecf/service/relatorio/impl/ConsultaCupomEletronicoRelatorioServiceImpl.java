/*
 * Builds the data for a report listing the items of one electronic receipt, one row per
 * PedidoItem, plus payment-form and change parameters. listaDados loads the receipt by the id in
 * the filter and wraps each item in a DadoCupomEletronico. Its getters expose the receipt, branch,
 * customer and item through lazily built decorators. montaParametrosAdicionais takes the receipt
 * from the first row and asks ECFInformacaoFormaService for the classified payment forms and the
 * total change. Both collaborators are injected through setters.
 */
package com.ats.ecf.service.relatorio.impl;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.ecf.model.pojo.filtro.CupomFiscalEletronicoFilter;
import com.ats.ecf.service.ECFInformacaoFormaService;
import com.ats.ecf.service.relatorio.ConsultaCupomEletronicoRelatorioService;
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

public class ConsultaCupomEletronicoRelatorioServiceImpl
	extends AbstractCollectionSimplesRelatorioService<CupomFiscalEletronicoFilter, ConsultaCupomEletronicoRelatorioServiceImpl.DadoCupomEletronico> 
	implements ConsultaCupomEletronicoRelatorioService {
	
	/**
	 * A report row wrapping one PedidoItem. Receipt-level values are read through the item's
	 * pedido rather than stored in the row.
	 */
	public static class DadoCupomEletronico implements Wrapper<PedidoItem> {

		private static final long serialVersionUID = -3517387471962094314L;

		private PedidoItem pedidoItem;
		
		/**
		 * These decorators are built on first access and then kept for the row's lifetime.
		 * setTarget does not clear them.
		 */
		private PessoaDecorator filialDecorator;
		private ItemDecorator<Item> itemDecorator;
		private PessoaDecorator pessoaDecorator;
		
		public DadoCupomEletronico(PedidoItem pedidoItem) {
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
		 * Casts the item's pedido, so a pedido that is not a CupomFiscalEletronico raises
		 * ClassCastException here and in every getter built on it.
		 */
		public CupomFiscalEletronico getCfe() {
			return (CupomFiscalEletronico) this.getTarget().getPedido();
		}

		public Filial getFilial() {
			return this.getCfe().getFilial();
		}
		
		public PessoaDecorator getFilialDecorator() {
			if(filialDecorator == null) {
				filialDecorator = new PessoaDecorator(this.getFilial());
			}
			return filialDecorator;
		}

		public PessoaDecorator getPessoaDecorator(){
			if(pessoaDecorator == null) {
				pessoaDecorator = new PessoaDecorator(this.getCfe().getPessoa());
			}
			return pessoaDecorator;
		}
		
		/**
		 * Prefers the item's código. When NullUtil.isEmpty reports it empty, the referência is
		 * shown instead: a blank código with referência R prints R. The item must be non-null.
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

	private ECFInformacaoFormaService ecfInformacaoFormaService;
	private CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO;
	
	/**
	 * Looks up the receipt by filtro.getIdCfe(). When none is found the report gets an empty list.
	 * Otherwise it gets one row per item, in the order getItens() yields them.
	 */
	@Override
	protected Collection<DadoCupomEletronico> listaDados(Relatorio rel, CupomFiscalEletronicoFilter filtro) {
		List<DadoCupomEletronico> dados = new ArrayList<>();
		CupomFiscalEletronico cfe = this.getCupomFiscalEletronicoBO().buscaPeloId(filtro.getIdCfe());
		if(cfe != null) {
			for(PedidoItem pi : cfe.getItens()) {
				dados.add(new DadoCupomEletronico(pi));
			}
			return dados;
		}
		return dados;
	}

	/**
	 * Receipt-level values are taken from the first row's receipt. With an empty ds, the forms
	 * list is empty, troco stays zero and the service is never requested, so a missing
	 * ECFInformacaoFormaService only fails when there is data.
	 */
	@Override
	protected Map<String, Object> montaParametrosAdicionais(Relatorio rel, CupomFiscalEletronicoFilter filtro, Collection<DadoCupomEletronico> ds) {
		Map<String, Object> params = super.montaParametrosAdicionais(rel, filtro, ds);
		DadoCupomEletronico dadoCupom = CollectionUtil.primeiro(ds);
		List<ChaveValor<String, BigDecimal>> formas = dadoCupom == null ? new ArrayList<>() : this.getEcfInformacaoFormaService().classificaFormasImpressora(dadoCupom.getCfe());
		BigDecimal troco = BigDecimalUtil.ZERO;  
		if(dadoCupom != null) {
			troco = this.getEcfInformacaoFormaService().getTotalTroco(dadoCupom.getCfe());
		}
		// Wrapping the forms as a JasperReports bean data source lets the template iterate them
		// apart from the item rows.
		params.put("DataSource.formaPagamento", new JRBeanCollectionDataSource(formas));
		params.put("valorTroco", troco);
		return params;
	}

	/**
	 * Throws ConfigurationException rather than returning null when the setter was never called.
	 * The BO getter below follows the same rule.
	 */
	public ECFInformacaoFormaService getEcfInformacaoFormaService() {
		if(ecfInformacaoFormaService == null) {
			throw new ConfigurationException("Serviço de informações auxiliares do ECF não informado.");
		}
		return ecfInformacaoFormaService;
	}

	public void setEcfInformacaoFormaService(ECFInformacaoFormaService ecfInformacaoFormaService) {
		this.ecfInformacaoFormaService = ecfInformacaoFormaService;
	}

	public CupomFiscalEletronicoBO<CupomFiscalEletronico> getCupomFiscalEletronicoBO() {
		if(cupomFiscalEletronicoBO == null) {
			throw new ConfigurationException("BO de Cupom fiscal eletronico não informado.");
		}
		return cupomFiscalEletronicoBO;
	}

	public void setCupomFiscalEletronicoBO(CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO) {
		this.cupomFiscalEletronicoBO = cupomFiscalEletronicoBO;
	}

	
}
