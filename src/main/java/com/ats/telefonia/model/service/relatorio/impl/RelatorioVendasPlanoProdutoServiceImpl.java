/*
 * Lists telephony order items for a sales-by-plan-and-product report. montaDataSource calls
 * listaDados, which fetches filtered orders from PedidoBO. It keeps each telephony item that has
 * an inclusion timestamp and matches the optional product and plan filters. Each kept item becomes
 * one VendasPlanoProduto, with the client's CPF/CNPJ obtained through the decorator factory. These
 * rows feed a Jasper bean data source, together with a period header and the detalharCliente flag.
 * An empty result raises ValidationException, and both collaborators must be injected first.
 */
package com.ats.telefonia.model.service.relatorio.impl;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.telefonia.model.service.relatorio.RelatorioVendasPlanoProdutoService;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasPlanoProdutoFilter;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioVendasPlanoProdutoServiceImpl extends
		AbstractCollectionSimplesRelatorioService<RelatorioVendasPlanoProdutoFilter, RelatorioVendasPlanoProdutoServiceImpl.VendasPlanoProduto>
		implements RelatorioVendasPlanoProdutoService {

	private PedidoBO<Pedido> pedidoBO;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel,
			RelatorioVendasPlanoProdutoFilter filtro) {
		Collection<VendasPlanoProduto> vendas = listaDados(rel, filtro);
		// No matching rows is reported to the user as a ValidationException instead of an empty
		// report.
		if (vendas.size() > 0) {			
			return new DadosRelatorioSimples(new JRBeanCollectionDataSource(
					vendas), new MapBuilder().
                                        put("titleMiddle",
                                                  DateUtil.dataParaString(filtro.getPeriodo().getDataInicio())
                                                + " a "
                                                + DateUtil.dataParaString(filtro.getPeriodo().getDataFinal())).
                                        put("detalharCliente", filtro.getDetalharCliente()).getMap());			
		} else {
			throw new ValidationException(
					"Não foram encontradas vendas para a filtragem informada.");
		}
	}

	@Override
	protected Collection<VendasPlanoProduto> listaDados(Relatorio rel,

			RelatorioVendasPlanoProdutoFilter filtro) {
		Collection<Pedido> listaVendas = getPedidoBO()
				.buscaPedidosFiltradosRelVendasPlanoProduto(filtro);
		Collection<VendasPlanoProduto> vendas = new ArrayList<VendasPlanoProduto>();
		for (Pedido p : listaVendas) {
			for (PedidoItem item : p.getItens()) {
				// Items of other types are skipped, as are telephony items with no inclusion
				// timestamp.
				if (item instanceof PedidoItemTelefonia) {
					if (item.getDataHoraInclusao() != null) {
						// The product filter compares item codes with equals; an item whose code
						// differs is left out.
						if (filtro.getProduto() != null
								&& !((PedidoItemTelefonia) item).getItem()
										.getCodigo()
										.equals(filtro.getProduto().getCodigo())) {
							continue;
						}
						// The plan filter compares whole PlanoTelefonia objects with equals, not
						// codes.
						if (filtro.getPlano() != null
								&& !filtro.getPlano().equals(((PedidoItemTelefonia) item)
										.getPlanoTelefonia())) {
							continue;
						}
						VendasPlanoProduto vend = new VendasPlanoProduto();
						vend.setFilial(p.getFilial());
						vend.setCodigoPedido(p.getCodigoPedido());
						vend.setDataPedido(p.getDataPedido());
						vend.setCliente(p.getPessoa());
						vend.setItem((PedidoItemTelefonia) item);
						// The decorator factory must return a PessoaDecorator for a Pessoa,
						// otherwise the unchecked cast fails here with ClassCastException.
						PessoaDecorator cliDec = decora(p.getPessoa());
						vend.setCpfCnpj(cliDec.getCpfCnpj());

						vendas.add(vend);
					}
				}
			}

		}
		return vendas;
	}

	/**
	 * The result type is inferred from the assignment target and the cast is unchecked, so a
	 * mismatch only shows up where the result is used.
	 */
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}

	/**
	 * One row per kept item. JRBeanCollectionDataSource reads the rows through their getters, so
	 * the property names here are the field names the template refers to.
	 */
	public static class VendasPlanoProduto {
		private Filial filial;
		private PedidoItemTelefonia item;
		private Pessoa cliente;
		private Date dataPedido;
		private Integer codigoPedido;
		private String cpfCnpj;

		public PedidoItemTelefonia getItem() {
			return item;
		}

		public void setItem(PedidoItemTelefonia item) {
			this.item = item;
		}

		public Pessoa getCliente() {
			return cliente;
		}

		public void setCliente(Pessoa cliente) {
			this.cliente = cliente;
		}

		public Date getDataPedido() {
			return dataPedido;
		}

		public void setDataPedido(Date dataPedido) {
			this.dataPedido = dataPedido;
		}

		public Integer getCodigoPedido() {
			return codigoPedido;
		}

		public void setCodigoPedido(Integer codigoPedido) {
			this.codigoPedido = codigoPedido;
		}

		public Filial getFilial() {
			return filial;
		}

		public void setFilial(Filial filial) {
			this.filial = filial;
		}

		public void setCpfCnpj(String cpfCnpj) {
			this.cpfCnpj = cpfCnpj;
		}

		public String getCpfCnpj() {
			return this.cpfCnpj;
		}

	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		// Throws ConfigurationException when no PedidoBO was injected.
		if (pedidoBO == null) {
			throw new ConfigurationException("BO do Pedido não implementado.");
		}
		return pedidoBO;
	}

	public void setDecoratorFactory(
			DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		// Throws ConfigurationException when no factory was injected, so decora cannot run without
		// one.
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}
}
