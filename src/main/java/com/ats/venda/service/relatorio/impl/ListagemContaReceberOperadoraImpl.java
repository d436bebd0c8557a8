/*
 * Builds the operator accounts-receivable listing. It loads the telephony order items that match
 * the filter and sorts item groups into handset, chip and operator-service sets. It hands all of
 * this to a CabecalhoDadoOperacaoRelatorioTelefonia, which breaks the items into operations. Each
 * operation becomes one LinhaContaReceberOperadora row. Two sets of totals are built alongside the
 * rows: one keyed by operation and sale type, one keyed by service description. The totals are not
 * returned but written back into the filter, so callers read rows from the return value and totals
 * from the same filter object afterwards. Dependencies are injected through setters, and most
 * getters throw ConfigurationException when their dependency is unset.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.config.parameter.ParametroGruposTelefonia;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.documentofiscal.service.SerialNotaEntradaService;
import com.ats.estoque.model.facade.DocumentoEstoqueImportadoFacade;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.service.relatorio.ListagemContaReceberOperadora;
import com.ats.telefoniapojo.model.pojo.auxiliar.LinhaContaReceberOperadora;
import com.ats.telefoniapojo.model.pojo.auxiliar.TotalizacaoContaReceberOperadoraAux;
import com.ats.telefoniapojo.model.pojo.filter.ContaReceberOperadoraFilter;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.decorator.ItemNotaContasReceberDecorator;
import com.ats.venda.model.decorator.ItemNotaContasReceberDecoratorFactory;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.relatorio.PriceReembolsoService;
import com.ats.venda.service.relatorio.auxiliar.CabecalhoDadoOperacaoRelatorioTelefonia;
import com.ats.venda.service.relatorio.auxiliar.DadoOperacaoRelatorioTelefonia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ListagemContaReceberOperadoraImpl implements ListagemContaReceberOperadora{
	
	/**
	 * Supplies the telephony items and, for each order item, the table price used to recompute the
	 * operator value of each row.
	 */
	private PedidoBO<Pedido> pedidoBO;
	private GrupoBO<Grupo> grupoBO;
	private SerialNotaEntradaService serialNotaEntradaService;
	private PriceReembolsoService priceReembolsoService;
	/**
	 * When either group list here is null, the groups are derived by telephony type from every
	 * registered group instead.
	 */
	private ParametroGruposTelefonia parametrosGruposTelefonia;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private SeriaisService<RelacaoSerial> seriaisService;
	private DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade;
	/**
	 * Passed, together with seriaisService and documentoEstoqueImportadoFacade, straight into the
	 * report data constructor; these three getters do no null check.
	 */
	private ItemNotaContasReceberDecoratorFactory itemNotaContasReceberDecoratorFacade;	
	
	@Override
	public Collection<LinhaContaReceberOperadora> listaContasReceberOperadora(ContaReceberOperadoraFilter filtro) {
		//Cria o objeto com os dados que serão utilizados
		List<PedidoItemTelefonia> itens = getPedidoBO().listaItensTelefonia(filtro);
		// The helper is created anew on each call, so its group sets and price values belong to
		// this call only.
		CabecalhoDadoOperacaoRelatorioTelefonia dados = new CabecalhoDadoOperacaoRelatorioTelefonia
				(this.getItemNotaContasReceberDecoratorFacade(),getSeriaisService(),getDocumentoEstoqueImportadoFacade());
		
		// A null handset list means no configuration, and every group typed CELULAR, TABLET or
		// MODEM is used; a configured list, even an empty one, is used as it is.
		if(getParametrosGruposTelefonia().getGruposCelular() == null){
			for (Grupo grupo : getGrupoBO().buscaTodos()) {
				// The null check is needed because equals is then called on the type.
				if(grupo.getTipoGrupoTelefonia() != null &&
					(grupo.getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CELULAR) 
						|| grupo.getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.TABLET)
						|| grupo.getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.MODEM))) {
					dados.getGruposCelular().add(grupo);
				}
			}
		} else {
			dados.getGruposCelular().addAll(getParametrosGruposTelefonia().getGruposCelular());
		}
		
		// Same fallback for chip groups, matching only the CHIP type; the identity comparison
		// works for enum constants, and a null type simply fails the test.
		if(getParametrosGruposTelefonia().getGruposChip() == null){
			for (Grupo grupo : getGrupoBO().buscaTodos()) {
				if(grupo.getTipoGrupoTelefonia() == TipoGrupoTelefonia.CHIP) {
					dados.getGruposChip().add(grupo);
				}
			}
		} else {
			dados.getGruposChip().addAll(getParametrosGruposTelefonia().getGruposChip());
		}

		// Operator service groups are not read from the parameters; they are always all groups
		// typed SERVICO that carry an official code, so a service group without codigoOficial is
		// left out.
		for (Grupo grupo : getGrupoBO().buscaTodos()) {
			if (grupo.getTipoGrupoTelefonia() == TipoGrupoTelefonia.SERVICO
					&& grupo.getCodigoOficial() != null) {
				dados.getGruposServicosOperadora().add(grupo);
			}
		}

		dados.setSerialNotaEntradaService(getSerialNotaEntradaService());
		// Price/reembolso values are computed once over the whole item list and stored on dados
		// before incluiTodos receives the items.
		dados.setValoresPrice(getPriceReembolsoService().calculaPrice(itens));
		
		dados.incluiTodos(itens);
		
		//Cria variáveis para a listagem e os totalizadores
		Collection<LinhaContaReceberOperadora> lista = new LinkedList<>();
		// Keyed by operation description, then by plan description (tipoVenda). For example,
		// operations Ativação/Pré, Ativação/Pós and Troca/Pré give two outer keys, and the
		// Ativação key holds two entries.
		Map<String, Map<String, TotalizacaoContaReceberOperadoraAux>> totalizaRelatorio = new HashMap<>();
		Map<String, TotalizacaoContaReceberOperadoraAux> totalizaServicos = new HashMap<>();
		
		//Percorre as todas as operações
		for (DadoOperacaoRelatorioTelefonia dado : dados.getOperacoes()) {
			
			String tipoVenda = dado.getPlano().getDescricao();
			String operacao = dado.getOperacao().getDescricao();
			// Stays null when the operation has no service item, which skips the service totals
			// below.
			String servicosOperadora = null ;
			
			//Trata totalizador de serviços
			if (dado.getItemServico() != null){
				servicosOperadora = dado.getItemServico().getItem().getDescricao();
			}
			
			// First operation with this description: a new inner map is filled and then registered
			// under operacao.
			if(!totalizaRelatorio.containsKey(operacao)){
				Map<String, TotalizacaoContaReceberOperadoraAux> totalizacao = new HashMap<>();
				
				if(!totalizacao.containsKey(tipoVenda)){
					TotalizacaoContaReceberOperadoraAux totalDados  = new TotalizacaoContaReceberOperadoraAux();
					
					totalDados.setTipoVenda(tipoVenda);
					totalDados.setQuantidade(1);
					totalDados.setTotalValorComissao(dado.getValorComissao());
					totalDados.setTotalPriceReembolso(dado.getValorPrice());
					totalDados.setTotalRebateCartao(dado.getValorRebateCartao());
					totalDados.setOperacao(dado.getOperacao().getDescricao());
					
					totalizacao.put(tipoVenda, totalDados);
				} else {
					// For an existing entry, the stored object is fetched and the same setters are
					// called with this operation's values; the instance created on this line is
					// replaced at once.
					TotalizacaoContaReceberOperadoraAux totalDados = new TotalizacaoContaReceberOperadoraAux(); 
					totalDados = totalizacao.get(tipoVenda);
					totalDados.setQuantidade(1);
					totalDados.setTotalValorComissao(dado.getValorComissao());
					totalDados.setTotalPriceReembolso(dado.getValorPrice());
					totalDados.setTotalRebateCartao(dado.getValorRebateCartao());
					totalDados.setOperacao(dado.getOperacao().getDescricao());
					
					totalizacao.put(tipoVenda, totalDados);
				}
				
				totalizaRelatorio.put(operacao, totalizacao);
			} else {
				// Existing operation: the inner map is fetched, updated, and put back under the
				// same key.
				Map<String, TotalizacaoContaReceberOperadoraAux> totalizacao = new HashMap<>();	
				totalizacao = totalizaRelatorio.get(operacao);
				
				if(!totalizacao.containsKey(tipoVenda)){
					TotalizacaoContaReceberOperadoraAux totalDados = new TotalizacaoContaReceberOperadoraAux();
					
					totalDados.setTipoVenda(tipoVenda);
					totalDados.setQuantidade(1);
					totalDados.setTotalValorComissao(dado.getValorComissao());
					totalDados.setTotalPriceReembolso(dado.getValorPrice());
					totalDados.setTotalRebateCartao(dado.getValorRebateCartao());
					totalDados.setOperacao(dado.getOperacao().getDescricao());
					
					totalizacao.put(tipoVenda, totalDados);
				} else {
					TotalizacaoContaReceberOperadoraAux totalDados = new TotalizacaoContaReceberOperadoraAux();
					totalDados = totalizacao.get(tipoVenda);
					totalDados.setQuantidade(1);
					totalDados.setTotalValorComissao(dado.getValorComissao());
					totalDados.setTotalPriceReembolso(dado.getValorPrice());
					totalDados.setTotalRebateCartao(dado.getValorRebateCartao());
					totalDados.setOperacao(dado.getOperacao().getDescricao());
					
					totalizacao.put(tipoVenda, totalDados);
				}			
				totalizaRelatorio.put(operacao, totalizacao);
			}	

			//Trata totalizador de serviços
			if(servicosOperadora != null){
				// Service totals are keyed only by the service item description, regardless of
				// operation or plan, and use the sale value and the commission on the service.
				if(!totalizaServicos.containsKey(servicosOperadora)){
					
					TotalizacaoContaReceberOperadoraAux totalDados = new TotalizacaoContaReceberOperadoraAux();
					
					totalDados.setServico(servicosOperadora);
					totalDados.setQuantidadeServico(1);
					totalDados.setTotalValor(dado.getValorVenda());
					totalDados.setTotalComissao(dado.getValorComissaoServico());
					
					totalizaServicos.put(servicosOperadora, totalDados);
				} else {
					TotalizacaoContaReceberOperadoraAux totalDados = new TotalizacaoContaReceberOperadoraAux(); 
					totalDados = totalizaServicos.get(servicosOperadora);
					
					totalDados.setServico(servicosOperadora);
					totalDados.setQuantidadeServico(1);
					totalDados.setTotalValor(dado.getValorVenda());
					totalDados.setTotalComissao(dado.getValorComissaoServico());
					totalizaServicos.put(servicosOperadora, totalDados);
				}
			}
			
			// Every operation yields exactly one row, appended in the order that
			// dados.getOperacoes() provides.
			lista.add(preencheItemContasAreceber(dado));
		}
		
		//Totalização por operação
		Collection<Map<String, TotalizacaoContaReceberOperadoraAux>> encaminhaTotal = totalizaRelatorio.values();
		
		// Flattens the nested map into one list; its order follows HashMap iteration, not the
		// order of the operations.
		Collection<TotalizacaoContaReceberOperadoraAux> total = new ArrayList<>();
		
		for (Map<String,TotalizacaoContaReceberOperadoraAux> map : encaminhaTotal) {
			total.addAll(map.values());
		}
		
		Collection<TotalizacaoContaReceberOperadoraAux> totalServ = new ArrayList<>();
		
		for (TotalizacaoContaReceberOperadoraAux totalServicos : totalizaServicos.values()) {
			totalServ.add(totalServicos);
		}
		
		// Totals travel back to the caller through the filter, not through the return value.
		filtro.setTotal(NullUtil.collectionNotNull(total));
		filtro.setTotalServico(NullUtil.collectionNotNull(totalServ));
		
		return lista;
	}
	
	/**
	 * Copies one operation into a report row, then replaces the operator value with the summed
	 * table prices of every item in the order of the operation's first item. Requires
	 * dado.getItens() to be non-empty and every item of that order to be a PedidoItemTelefonia;
	 * otherwise next() or the casts throw.
	 */
	private LinhaContaReceberOperadora preencheItemContasAreceber(DadoOperacaoRelatorioTelefonia dado){
		BigDecimal valorAReceberOperadora = BigDecimal.ZERO;
		int numItens = 0;
		// The customer is wrapped by the decorator factory to get the CPF/CNPJ, while the name is
		// read from the person itself.
		PessoaDecorator cliDec = decora(dado.getPedido().getPessoa());
		ItemNotaContasReceberDecorator<Persistent> itemNota = dado.getItemNotaEntrada();
		
		//Cria o objeto
		LinhaContaReceberOperadora linha = new LinhaContaReceberOperadora();
		
		//Preenche os dados
		linha.setCodigoLoja(dado.getFilial().getCustCode());
		linha.setRazaoSocial(dado.getFilial().getNome());
		linha.setPedido(dado.getPedido().getCodigoPedido().toString());
		linha.setNomeCliente(dado.getPedido().getPessoa().getNome());
		linha.setCpf(cliDec.getCpfCnpj());
		linha.setDataVenda(dado.getPedido().getDataPedido());
		linha.setTipoAtivacao(dado.getTipoAtivacao());
		// The technology is the same fixed value on every row.
		linha.setTecnologia("GSM");//Tecnologia padrão
		linha.setPlano(dado.getPlano().getDescricao());
		linha.setNumeroNTC(dado.getNumeroTelefone());
		// The service item's ICCID is used when it is present and non-empty. A service item with
		// an empty ICCID falls back to the chip serial, as does an operation with no service item.
		linha.setIccid((dado.getItemServico() != null && !NullUtil.isEmpty(dado.getItemServico().getIccid())) ? dado.getItemServico().getIccid() : dado.getSerialChip());
		linha.setImei(dado.getSerialAparelho());
		linha.setDescricaoProduto(dado.getDescricaoAparelho());
		linha.setServico(dado.getOperacao().getDescricao());
		linha.setValorVenda(dado.getValorVenda());
		linha.setValorOperadora(dado.getValorOperadora());

		// Table and seller are optional; rows without them keep whatever
		// LinhaContaReceberOperadora holds by default.
		if(dado.getTabela() != null){
			linha.setTabela(dado.getTabela().getNome());
		}
		
		if(dado.getVendedor() != null){
			linha.setVendedor(dado.getVendedor().getNome());
		}
		
		linha.setNumeroNF(dado.getNumeroNotaEntrada());
		linha.setContrato(dado.getNumeroContrato());
		linha.setValorMargemVenda(dado.getValorMargemVenda());
		linha.setValorCustoCompra(dado.getValorCustoCompra());
		linha.setPriceReembolso(dado.getValorPrice());
		linha.setPercRebateCartao(dado.getPercRebateCartao());
		linha.setValorRebateCartao(dado.getValorRebateCartao());
		linha.setDescontoDesoneracaoLeiDoBem(dado.getDescontoDesoneracaoLeiDoBem());
		linha.setDescontoItem(dado.getDescontoItem());
		linha.setComissao(dado.getValorComissao());
		linha.setComissaoSobreServico(dado.getValorComissaoServico());
		linha.setDescontoChequeBonus(dado.getDescontoChequeBonus());
		linha.setProtocoloChequeBonus(dado.getProtocoloChequeBonus());
		linha.setNumeroProtocolo(dado.getAutorizacao());
		// The order is reached through the operation's first item, and all of that order's items
		// are summed, not only the ones in this operation.
		Collection<PedidoItem> pedidoItemTelefonia = dado.getItens().iterator().next().getPedido().getItens(); 
		
		// numItens tracks the loop position, so toArray()[numItens] reads the pacote de dados from
		// the element at the same position as pedidoItem; on the third pass numItens is 2.
		for (PedidoItem pedidoItem : pedidoItemTelefonia) {
			valorAReceberOperadora = valorAReceberOperadora.add(getPedidoBO().pesquisaPrecoTabelaTelefonia(
				((PedidoItemTelefonia)pedidoItem).getItem(),
				((PedidoItemTelefonia)pedidoItem).getPlanoTelefonia(),
				((PedidoItemTelefonia)pedidoItem).getPedido().getDataPedido(),
				((PedidoItemTelefonia)pedidoItem).getTipoPreco(),
				((PedidoItemTelefonia)pedidoItem).getTipoTabelaPrecoTelefonia(),
				((PedidoItemTelefonia)pedidoItemTelefonia.toArray()[numItens]).getPacoteDados()));
			numItens++;
		}
		
		// Overrides the value set earlier from dado.getValorOperadora(); for example, two items
		// priced 50 and 30 in the table give 80.
		linha.setValorOperadora(valorAReceberOperadora);
		// A missing promotion becomes an empty string, while dataCompra stays null when there is
		// no entry-note item.
		linha.setPromocao((dado.getPromocao()==null?"":dado.getPromocao().getNome()));
		linha.setObservacao(dado.getObservacao());
		linha.setDataCompra((itemNota==null?null:itemNota.getDataCompra()));
		linha.setFonePortado(dado.getNumeroTelefonePortado());
		
		return linha;
		
	}
	
	
	/**
	 * Casts the factory's wrapper to whatever type the caller assigns it to, here PessoaDecorator;
	 * any other wrapper type fails with ClassCastException at the assignment.
	 */
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}
	
	/**
	 * Fails fast with ConfigurationException when the BO was not injected, instead of surfacing a
	 * NullPointerException deep inside the report.
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedido não informado.");
		}
		
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
	
	public GrupoBO<Grupo> getGrupoBO() {
		if (grupoBO == null) {
			throw new ConfigurationException("BO de grupo não informado.");
		}
		
		return grupoBO;
	}

	public void setGrupoBO(GrupoBO<Grupo> grupoBO) {
		this.grupoBO = grupoBO;
	}
	
	public SerialNotaEntradaService getSerialNotaEntradaService() {
		if (serialNotaEntradaService == null) {
			throw new ConfigurationException("Serviço de seriais de nota de entrada não informado.");
		}
		
		return serialNotaEntradaService;
	}

	public void setSerialNotaEntradaService(SerialNotaEntradaService serialNotaEntradaService) {
		this.serialNotaEntradaService = serialNotaEntradaService;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public PriceReembolsoService getPriceReembolsoService() {
		if (priceReembolsoService == null) {
			throw new ConfigurationException("Serviço de price/reembolso não informado.");
		}
		
		return priceReembolsoService;
	}

	public void setPriceReembolsoService(PriceReembolsoService priceReembolsoService) {
		this.priceReembolsoService = priceReembolsoService;
	}
	
	public ParametroGruposTelefonia getParametrosGruposTelefonia() {
		if (parametrosGruposTelefonia == null) {
			throw new ConfigurationException("Parâmetros de grupos de telefonia não informados.");
		}
		
		return parametrosGruposTelefonia;
	}

	public void setParametrosGruposTelefonia(ParametroGruposTelefonia parametrosGruposTelefonia) {
		this.parametrosGruposTelefonia = parametrosGruposTelefonia;
	}
	
	/**
	 * Unlike the checked getters above, this returns null when unset, and the value goes straight
	 * to the report data constructor.
	 */
	public SeriaisService<RelacaoSerial> getSeriaisService() {
		return seriaisService;
	}

	public void setSeriaisService(SeriaisService<RelacaoSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}
	
	public DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> getDocumentoEstoqueImportadoFacade() {
		return documentoEstoqueImportadoFacade;
	}

	public void setDocumentoEstoqueImportadoFacade(DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade) {
		this.documentoEstoqueImportadoFacade = documentoEstoqueImportadoFacade;
	}
	
	public ItemNotaContasReceberDecoratorFactory getItemNotaContasReceberDecoratorFacade() {
		return itemNotaContasReceberDecoratorFacade;
	}

	public void setItemNotaContasReceberDecoratorFacade(ItemNotaContasReceberDecoratorFactory itemNotaContasReceberDecoratorFacade) {
		this.itemNotaContasReceberDecoratorFacade = itemNotaContasReceberDecoratorFacade;
	}
	
}
