/*
 * Builds the data for printing one service order: it loads the order by the filter's id, splits
 * its items into products and services sorted by code, and fills a parameter map with header,
 * branch, company and customer text. listaDados also copies the configured "print price with
 * discount" flag into the filter, and montaDataSource reads it back afterwards, so listaDados must
 * run first. The result is a single ImpressaoOrdemServico bean in a JasperReports data source,
 * together with the map. Collaborators are injected through setters, and each getter throws
 * ConfigurationException when its dependency is missing.
 */
package com.ats.ordemservico.service.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.NumeroExtenso;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.auxiliar.ImpressaoOrdemServico;
import com.ats.ordemservico.model.pojo.auxiliar.ItemRelatorioOrdemServico;
import com.ats.ordemservico.model.pojo.filtro.RelatorioOrdemServicoFilter;
import com.ats.ordemservico.service.OrdemServicoConfigurationService;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.FormaPagamentoPDV;
import com.ats.venda.service.validation.PedidoItemValidationService;
import com.ats.venda.util.FaturamentoPedidoUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Report service over OrdemServico that overrides both listaDados and montaDataSource, so the
 * whole report data is assembled here.
 */
public class GenericOrdemServicoRelatorioServiceImpl extends AbstractCollectionSimplesRelatorioService<RelatorioOrdemServicoFilter, OrdemServico> {
	
	/**
	 * Loads the order and resolves its output document; set by setter, read only through the
	 * checking getter.
	 */
	private OrdemServicoBO<OrdemServico> ordemServicoBO;
	private OrdemServicoConfigurationService oSConfService;
	/**
	 * Used only to load the full branch referenced by the order.
	 */
	private FilialBO<Filial> filialBO;
	/**
	 * Passed into the report map as "decorator" and also used here to wrap branch and customer for
	 * formatted text.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	/**
	 * Computes each item's line total in preencheItemRelatorio.
	 */
	private PedidoItemValidationService<PedidoItem> pedidoItemValidationService;
	
	@Override
	protected Collection<OrdemServico> listaDados(Relatorio rel, RelatorioOrdemServicoFilter filtro) {
		Collection<OrdemServico> dados = new ArrayList<OrdemServico>();
		dados.add(getOrdemServicoBO().buscaPeloId(filtro.getIdPedido()));
		filtro.setImprimePrecoComDesconto(NullUtil.booleanNotNull(getoSConfService().getParametroOrdemServicoService().getImprimePrecoProdServComDesc()));
		return dados;
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioOrdemServicoFilter filtro) {
		Collection<OrdemServico> dados = this.listaDados(rel, filtro);
		
		ImpressaoOrdemServico impressaoOrdemServico = new ImpressaoOrdemServico();
		// The collection from listaDados has exactly one element, so the first is the order being
		// printed.
		OrdemServico ordemServico = CollectionUtil.primeiro(dados);
		Filial filial = getFilialBO().busca(ordemServico.getFilial());
		// Reads the flag that listaDados just wrote into the filter; montaDataSource depends on
		// that call having happened above.
		Boolean valorComDesconto = NullUtil.booleanNotNull(filtro.getImprimePrecoComDesconto());
		
		impressaoOrdemServico.setFilial(filial);
		impressaoOrdemServico.setOrdemServico(ordemServico);
		
		// Products and services are built before the map; the map only holds header and party
		// data, while the item rows live inside the bean.
		this.preparaColecoes(ordemServico.getItens(), impressaoOrdemServico, valorComDesconto);
		
		// The decorator factory itself goes into the map for use inside the report; the total is
		// wrapped in NumeroExtenso under "valorTotalPorExtenso".
		MapBuilder<String, Object> mapa = new MapBuilder<String, Object>().put("decorator", getDecoratorFactory()).put("valorTotalPorExtenso", new NumeroExtenso(ordemServico.getTotalPedido()));
		
		this.preparaDadosCabecalho(mapa, ordemServico);
		this.preparaDadosEndereco(mapa, filial);
		this.preparaDadosEmpresa(mapa, filial);
		this.preparaDadosCliente(mapa, ordemServico.getPessoa());
		
		// Keeps the filled bean on the filter so the caller can reach the same object after the
		// data source is built.
		filtro.setImpressaoOrdemServico(impressaoOrdemServico);
		
		// A single bean makes the report have one record; product and service lists are nested
		// inside it.
		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(Arrays.asList(impressaoOrdemServico)), mapa.getMap());
	}
	
	/**
	 * Fills the bean's product and service lists; each list is sorted and padded separately and
	 * carries its own group total.
	 */
	private void preparaColecoes(Set<PedidoItem> itens, ImpressaoOrdemServico impressaoOrdemServico, Boolean valorComDesconto) {
		itens = NullUtil.setNotNull(itens);
		
		// The same item set is scanned twice; an item whose deproxied type is neither Produto nor
		// Servico lands in neither list and is not printed.
		List<PedidoItem> produtos = this.filtra(itens, true);
		List<PedidoItem> servicos = this.filtra(itens, false);
		
		this.ordena(produtos);
		this.ordena(servicos);
		
		impressaoOrdemServico.setProdutos(this.preencheItemRelatorio(produtos, valorComDesconto));
		impressaoOrdemServico.setServicos(this.preencheItemRelatorio(servicos, valorComDesconto));		
	}

	/**
	 * Keeps the items whose real type matches the requested kind: Produto when isProd is true,
	 * Servico otherwise; null entries are dropped.
	 */
	private List<PedidoItem> filtra(Set<PedidoItem> itens, boolean isProd) {
		final Boolean isProduto = NullUtil.booleanNotNull(isProd);
		return CollectionUtil.filtra(itens, new CollectionUtil.Filtro<PedidoItem>() {
			@Override
			public boolean aceita(PedidoItem o) {
				if (o == null) {
					return false;
				}
				// Replaces the possibly proxied item on the PedidoItem itself, so the instanceof
				// test below sees the concrete class and later reads use the unwrapped object.
				o.setItem(PersistentUtil.deproxy(o.getItem(), Item.class));
				Item it = o.getItem();
				if (isProduto) {
					return it instanceof Produto;
				} else {
					return it instanceof Servico;
				}
			}
		});
	}

	/**
	 * Sorts in place by item code using String order, so codes compare character by character:
	 * "10" sorts before "9", and "A1" after "9".
	 */
	private void ordena(List<PedidoItem> itens) {
		itens = NullUtil.listNotNull(itens);
		Collections.sort(itens, new Comparator<PedidoItem>() {
			@Override
			public int compare(PedidoItem o1, PedidoItem o2) {
				String codigo1 = o1.getItem().getCodigo();
				String codigo2 = o2.getItem().getCodigo();
				if(codigo1.compareTo(codigo2) > 0){
					return 1;
				}else if(codigo1.compareTo(codigo2) < 0){
					return -1;
				}
				return 0;
			}
		});
	}

	/**
	 * Converts order items into report rows and sums their line totals; the sum is then written
	 * into every row of this list.
	 */
	private List<ItemRelatorioOrdemServico> preencheItemRelatorio(Collection<PedidoItem> itens, Boolean valorComDesconto) {
		List<ItemRelatorioOrdemServico> itensRelatorio = new ArrayList<ItemRelatorioOrdemServico>();
		itens = NullUtil.collectionNotNull(itens);
		BigDecimal totalGeral = BigDecimal.ZERO;
		for (PedidoItem pedItem : itens) {
			
			ItemRelatorioOrdemServico itemRelatorio = new ItemRelatorioOrdemServico();
			itemRelatorio.setCodigo(pedItem.getItem().getCodigo());
			itemRelatorio.setDescricao(pedItem.getItem().getDescricao());
			itemRelatorio.setGrade(pedItem.getGrade() == null ? null : pedItem.getGrade().getDescricao());
			itemRelatorio.setQtde(NullUtil.doubleNotNull(pedItem.getQuantidade()));
			itemRelatorio.setValor(NullUtil.doubleNotNull(pedItem.getPreco()));
			itemRelatorio.setDescontoSobreTotal(NullUtil.bigDecimalNotNull(pedItem.getDescontoSobreTotalItem()));
			// The line total comes from the validation service rather than from price times
			// quantity, so it reflects whatever that service applies.
			Double total = NullUtil.doubleNotNull(getPedidoItemValidationService().calculaTotalItem(pedItem));
			itemRelatorio.setTotal(total);
			Double qtde = NullUtil.doubleNotNull(pedItem.getQuantidade());
			// With the flag on, the unit value shown is total divided by quantity: total 90.00 and
			// quantity 4 show 22.50 instead of the list price. Quantity zero skips the division
			// and keeps the list price.
			if (valorComDesconto && qtde != 0) {
				itemRelatorio.setValor(BigDecimalUtil.currency(total / qtde).doubleValue());
			}
			// Each line total goes through BigDecimalUtil.currency before being added, so the
			// group total is built from those converted values.
			totalGeral = totalGeral.add(BigDecimalUtil.currency(total));
			itensRelatorio.add(itemRelatorio);
			
		}
		
		// Padding comes after the loop, so filler rows add nothing to totalGeral.
		this.completaSeNecessario(itensRelatorio);
		// Runs after padding, so blank filler rows also carry the group total.
		this.reprocessaItensRelatorio(itensRelatorio, totalGeral);
		
		return itensRelatorio;
	}

	private void completaSeNecessario(List<ItemRelatorioOrdemServico> itens) {
		this.completaItens(NullUtil.listNotNull(itens));
	}

	// Preenche com linhas vazias até o número mínimo de linhas de detalhe do relatório
	private void completaItens(List<ItemRelatorioOrdemServico> itens) {
		// Lists of eight rows or more are left as they are; an empty list becomes eight blank
		// rows.
		int maxItensDetalhe = 8;
		while (itens.size() < maxItensDetalhe) {
			itens.add(criaItemVazio());
		}
	}

	/**
	 * Code and description are set to empty strings; every other field keeps the new object's
	 * default.
	 */
	private ItemRelatorioOrdemServico criaItemVazio() {
		ItemRelatorioOrdemServico itemRelatorio = new ItemRelatorioOrdemServico();
		itemRelatorio.setCodigo("");
		itemRelatorio.setDescricao("");
		return itemRelatorio;
	}

	private void reprocessaItensRelatorio(List<ItemRelatorioOrdemServico> itens, BigDecimal total) {
		for (ItemRelatorioOrdemServico item : itens) {
			item.setTotalProdutoServico(total);
		}
	}

	@SuppressWarnings("unused")
	private void preparaDadosFormaPagamento(ImpressaoOrdemServico impressaoOrdemServico) {
		
		OrdemServico os = impressaoOrdemServico.getOrdemServico();
		if(os != null){
			double totalPedido = 0;
			double troco = 0;
			Collection<FormaPagamentoPDV> pagamento = new ArrayList<>();
			Collection<ItemTrocado> itensTrocados = new ArrayList<>();
			
			if (os.getEncerramento() != null && !NullUtil.isEmpty(os.getEncerramento().getFormasPagamento())) {
				for (FormaPagamentoPedido fom : os.getEncerramento().getFormasPagamento()) {
					FormaPagamentoPDV formP = new FormaPagamentoPDV();
					formP.setValor(fom.getValor());
					formP.setDescricao(FaturamentoPedidoUtil.descricaoForma(fom));
					pagamento.add(formP);
					totalPedido += fom.getValor();
					if (fom instanceof PagamentoPedidoTroca){
						itensTrocados.addAll(((PagamentoPedidoTroca) fom).getItens());
					}
				}
				
				impressaoOrdemServico.setFormaPagamento(pagamento);
				impressaoOrdemServico.setTroca(itensTrocados);
			}
			
			
			troco = os.getTotalPedido() - totalPedido;
			if(os.getFrete() != null){
				troco += os.getFrete().getValor();
			}
		
			if (troco < 0) {
				troco = troco * -1;
			}
			
			if (os.getEncerramento() != null && os.getEncerramento().getGeraCredito() != null) {
				if (!os.getEncerramento().getGeraCredito()) {
					impressaoOrdemServico.setTroco(troco);
				} else {
					impressaoOrdemServico.setCredito(troco);
				}
			}
		}
	}

	/**
	 * Adds the header keys. Cupom fiscal and output document keys are added only when those
	 * records exist, so the report can get nulls for them.
	 */
	private void preparaDadosCabecalho(MapBuilder<String, Object> mapa, OrdemServico ordemServico) {
		CupomFiscal cf = ordemServico.getCupomFiscal();
		DocumentoSaida ds = getOrdemServicoBO().retornaDocumentoSaida(ordemServico);
		if (!PersistentUtil.isNull(cf)) {
			// "totalCupom" is "R$ " plus the formatted cupom total; a null total is treated as
			// zero.
			mapa.put("ccf", cf.getCcf().toString()).put("totalCupom", "R$ " + NumberUtil.formatMoney(NullUtil.doubleNotNull(cf.getTotalPedido())));
		}
		
		if (!PersistentUtil.isNull(ordemServico)) {
			// The order code is turned into text (null becomes 0) and passed to strZero with width
			// 8.
			mapa.put("codigoOS", 
					StringUtil.strZero(NullUtil.integerNotNull(ordemServico.getCodigoPedido()).toString(), 8)).put("dataEntrada", 
							DateUtil.dataParaString(ordemServico.getDataPedido()));
		}
		
		if (!PersistentUtil.isNull(ds)) {
			// "nfse" is number and series separated by " / "; the note total is prefixed with "R$
			// ", null counting as zero.
			mapa.put("nfse", ds.getNumero()+ " / " +ds.getSerie()).put("totalNFse", 
									"R$ " +NumberUtil.formatMoney(NullUtil.bigDecimalNotNull(
											ds.getValorNF().getTotalNF().getValorTotalNota()).doubleValue()));
		}
		
		// Delivery forecast text: the date alone, or date, two spaces and time; a time with no
		// date is ignored, and no date gives "AGUARDANDO".
		String dataHoraPrevisaoEntrega = "";
		if(ordemServico.getDataPrevisaoEntrega() != null){
			dataHoraPrevisaoEntrega += DateUtil.dataParaString(ordemServico.getDataPrevisaoEntrega());
		}
		if(ordemServico.getHoraPrevisaoEntrega() != null && !NullUtil.isEmpty(dataHoraPrevisaoEntrega)){
			String hora  =  DateUtil.horaParaString(ordemServico.getHoraPrevisaoEntrega());
			dataHoraPrevisaoEntrega += !NullUtil.isEmpty(dataHoraPrevisaoEntrega) ? "  " : "";
			dataHoraPrevisaoEntrega += !NullUtil.isEmpty(hora) ? hora : "";
		}
		if(NullUtil.isEmpty(dataHoraPrevisaoEntrega)){
			dataHoraPrevisaoEntrega = "AGUARDANDO";
		}
		mapa.put("dataHoraPrevisaoEntrega", dataHoraPrevisaoEntrega);
		
		// Without a mechanic the "nomeMecanico" key is never put in the map.
		if(ordemServico.getMecanico() != null){
			mapa.put("nomeMecanico", NullUtil.stringNotNull(ordemServico.getMecanico().getNome()));
		}
	}

	/**
	 * The customer name is upper-cased, null becoming an empty string; document, address and
	 * phones come from the decorated customer.
	 */
	private void preparaDadosCliente(MapBuilder<String, Object> mapa, Pessoa cliente) {
		PessoaDecorator clienteDecorador = decora(cliente);
		mapa.put("nomeCliente", NullUtil.stringNotNull(cliente.getNome()).toUpperCase())
			.put("cpfCnpjCliente", clienteDecorador.getCpfCnpj())
			.put("enderecoCliente", clienteDecorador.getTextoEndereco())
			.put("telefonesCliente", clienteDecorador.getTelefones());
	}
	
	private void preparaDadosEmpresa(MapBuilder<String, Object> mapa, Filial filial) {
		PessoaDecorator empresaDecorador = decora(filial);
		// "cnpjIscMunicip" is "CNPJ: " plus the document, with " IM: " and the municipal
		// registration appended only when that registration is not empty.
		mapa.put("nome", 
				NullUtil.stringNotNull(filial.getNome()).toUpperCase())
				.put("cnpjIscMunicip", "CNPJ: " + empresaDecorador.getCpfCnpj() + 
						(NullUtil.isEmpty(empresaDecorador.getInscricaoMunicipal()) ? "" : " IM: " + empresaDecorador.getInscricaoMunicipal()));
	}
	
	private void preparaDadosEndereco(MapBuilder<String, Object> mapa, Filial filial) {
		PessoaDecorator filialDecorador = decora(filial);
		// "bairroCidadeEstado" joins district, city/state and formatted CEP as "district
		// city/state - CEP".
		mapa.put("logradouro", filialDecorador.getTextoLogradouroNumero())
			.put("telefone", filialDecorador.getTelefone())
			.put("email", filialDecorador.getEmail())
			.put("bairroCidadeEstado", filialDecorador.getTextoBairro() + " " + filialDecorador.getCidadeUF() + " - "+ filialDecorador.getCEPFormatado());
	}	
	
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}

	/**
	 * This getter and those below throw ConfigurationException instead of returning null when the
	 * setter was not called.
	 */
	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		if (ordemServicoBO == null) {
			throw new ConfigurationException("BO de ordem de serviço não configurado corretamente.");
		}
		return ordemServicoBO;
	}

	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}

	public OrdemServicoConfigurationService getoSConfService() {
		if (oSConfService == null) {
			throw new ConfigurationException("Parâmetro de ordem de serviço não configurado corretamente.");
		}
		return oSConfService;
	}

	public void setoSConfService(OrdemServicoConfigurationService oSConfService) {
		this.oSConfService = oSConfService;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não configurado corretamente.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
	
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public PedidoItemValidationService<PedidoItem> getPedidoItemValidationService() {
		if (pedidoItemValidationService == null) {
			throw new ConfigurationException("Servico de validação de itens não informado.");
		}
		return pedidoItemValidationService;
	}

	public void setPedidoItemValidationService(PedidoItemValidationService<PedidoItem> pedidoItemValidationService) {
		this.pedidoItemValidationService = pedidoItemValidationService;
	}
}
