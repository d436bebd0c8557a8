/*
 * Validates telephony order items before they are accepted, and fills in or adjusts some of their
 * values along the way. validaCamposItem checks one item against its required fields, the groups
 * and fields of its operation, its first serial, the other items of the same sale and the order's
 * fiscal adjustment type. It then computes the exemption discount and the item total, and finally
 * delegates to the service validation service. validaItemComOperacao works on the whole item list,
 * grouping items by phone, operation, plan, contract and service to find duplicated or missing
 * mandatory groups. Errors go into a ListaMensagens supplied by the caller, and collaborators are
 * injected through setters.
 */
package com.ats.venda.service.validation.telefonia.impl;

import com.ats.basico.facade.ItemCadastroFacade;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.operadora.facade.OperadoraServiceFacade;
import com.ats.telefonia.enumeration.TipoPlano;
import com.ats.telefonia.model.bo.OperacaoTelefoniaBO;
import com.ats.telefonia.model.bo.SincronizacaoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.CampoTelefonia;
import com.ats.telefoniapojo.model.pojo.GrupoTelefonia;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoOperacao;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItemSerial;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.telefonia.impl.ParametroPorFilialTelefoniaService;
import com.ats.venda.service.validation.PedidoItemServicoValidationService;
import com.ats.venda.service.validation.telefonia.PedidoItemTelefoniaValidation;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps no per-call state: every field is an injected collaborator that the methods only read, so
 * one instance can serve successive validations.
 */
public class PedidoItemTelefoniaValidationImpl implements PedidoItemTelefoniaValidation {

	/**
	 * Used for serial checks: stock and telephony serial validation, entry-after-exit date checks
	 * and the search for a serial pending in another order.
	 */
	private SeriaisService<PedidoItemSerial>						seriaisService;
	private AcessoService<Permissao> 								acessoService;
	/**
	 * Queried by buscaPrecoWebService for the operator price entry, whose precodeduzido flag
	 * decides some chip prices in validaCamposItem.
	 */
	private OperadoraServiceFacade 									operadoraPrecoServiceFacade;
	private OperacaoTelefoniaBO<OperacaoTelefonia> 					operacaoTelefoniaBO;
	private ItemCadastroFacade<Item> 								itemFacade;
	private ItemBO<Item> 											itemBO;
	/**
	 * validaCamposItem uses only the first record returned by buscaTodos, and reads its
	 * chipGratisInclusaoDependente flag.
	 */
	private SincronizacaoTelefoniaBO<SincronizacaoTelefonia> 		sincronizacaoTelefoniaBO;
	private PedidoBO<Pedido> 										pedidoBO;
	private PedidoItemServicoValidationService 						pedidoItemServicoValidationService;
	/**
	 * Supplies the per-branch maximum price and exemption percentage read by calculaDesoneracao.
	 */
	private ParametroPorFilialTelefoniaService 						parametroPorFilialTelefoniaService;
	private ProdutoBO<Produto> 										produtoBO;
	
	@Override
	public void validaServicoWebServicePreco(){
		
	}

	@Override
	public void validaCampoIccid(String iccid){
		// Messages are collected locally and handed to ValidationUtil.trataMensagens; only null is
		// rejected here, so an empty string passes.
		ListaMensagens msg = new ListaMensagens();
		
		if(iccid == null){
			msg.adicionarErro("Campo ICCID não preenchido!!");
		}
		
		ValidationUtil.trataMensagens(msg);
	}
	
	@Override
	public void validaChip(Item item) {
		ListaMensagens msg = new ListaMensagens();
		if(item == null) {
			msg.adicionarErro("Chip não encontrado!");
		} else if(item.getGrupo().getTipoGrupoTelefonia() != TipoGrupoTelefonia.CHIP){
			msg.adicionarErro("Aparentemente você está tentando inserir um número de série " + 
					" IMEI " + " no campo " + " ICCID" + ", confirme se o número de série informado "+
					"pertence a um produto CHIP");
		}
		ValidationUtil.trataMensagens(msg);
	}

	/**
	 * Throws ConfigurationException instead of returning null when no serial service was injected.
	 */
	public SeriaisService<PedidoItemSerial> getSeriaisService() {
		if (seriaisService == null) {
			throw new ConfigurationException("Serviço serial não configurado.");
		}
		return seriaisService;
	}

	public void setSeriaisService(SeriaisService<PedidoItemSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}

	/**
	 * Makes the new item share the activation date of a linked item already in the sale. A null
	 * date on the new item is copied from the other item. A non-null date must equal the other
	 * item's date, and it also fails when the other item's date is null, because equals(null) is
	 * false. On failure an error is added to msg and false is returned.
	 */
	private boolean dataVendaOperadoraValida(PedidoItemTelefonia novoItem, PedidoItemTelefonia itemJaLancado, ListaMensagens msg) {
		boolean retorno = true;
		if(novoItem.getDataVendaOperadora() == null){
			if(itemJaLancado.getDataVendaOperadora() != null){
				novoItem.setDataVendaOperadora(itemJaLancado.getDataVendaOperadora());
			}
		} else if(!novoItem.getDataVendaOperadora().equals(itemJaLancado.getDataVendaOperadora())){
			msg.adicionarErro("A data de ativação informada é diferente da data lançada para o outro item desta mesma venda.");
				
			retorno = false;
		}
		return retorno;
	}
	
	/**
	 * Keeps the monthly plan value equal across linked items. Example: launched item 49.90 and new
	 * item 0 gives the new item 49.90; new item 59.90 adds an error and returns false; both zero
	 * compare equal and pass. Both values must be non-null; validaCamposItem sets the new item's
	 * value to zero when it is null before any call.
	 */
	private boolean valorMensalValido(PedidoItemTelefonia novoItem, PedidoItemTelefonia itemJaLancado, ListaMensagens msg) {
		boolean retorno = true;
		if(itemJaLancado.getValorMensalPlano().compareTo(BigDecimal.ZERO) == 1 && novoItem.getValorMensalPlano().compareTo(BigDecimal.ZERO) == 0) {
			novoItem.setValorMensalPlano(itemJaLancado.getValorMensalPlano());
		} else {
			if(novoItem.getValorMensalPlano().compareTo(itemJaLancado.getValorMensalPlano()) != 0) {
				msg.adicionarErro("O valor mensal do plano informado neste item é diferente do informado para o outro item lançado para a mesma venda, preencha os mesmos valores.");
				retorno = false;
			}
		}
		return retorno;
	}
	
	/**
	 * Returns false at the first blocking problem, but some checks (serial errors, duplicated
	 * serial, unit discount above price) only add to msg and leave retorno true. Besides
	 * validating, it writes to the item: monthly value, activation date, price, exemption discount
	 * and total. It can also change the price of a chip held in colecaoPedidos.
	 */
	@Override
	public boolean validaCamposItem (PedidoItemTelefonia pedidoItemTelefonia, ListaMensagens msg, SimpleLookupFacade<Produto> produtoLookup, Collection<PedidoItemTelefonia> colecaoPedidos, Date date, Pedido pedidoPai){
		// Fiscal adjustment types for which the serial checks and the linked-item price and plan
		// rules further down are skipped.
		Collection<NFAjuste> opcoesNfAjuste = new ArrayList<NFAjuste>();
		
		opcoesNfAjuste.add(NFAjuste.TRANSFERENCIA_ESTOQUE);
		opcoesNfAjuste.add(NFAjuste.NF_CUPOM);
		
		SincronizacaoTelefonia parametroTelefonia = null;
		
		// With no records parametroTelefonia stays null, and every rule that reads
		// chipGratisInclusaoDependente is skipped.
		Collection<SincronizacaoTelefonia> colecaoParametrosTelefonia = getSincronizacaoTelefoniaBO().buscaTodos();
		if (!NullUtil.isEmpty(colecaoParametrosTelefonia)) {
			parametroTelefonia = colecaoParametrosTelefonia.iterator().next();
		}
		
		boolean retorno = true;
		
		if(pedidoItemTelefonia != null){
			
			// The mandatory fields are checked in this fixed order and only the first missing one
			// is reported, so each attempt shows at most one of these messages.
			if(pedidoItemTelefonia.getTipoVendaTelefonia() == null){
				msg.adicionarErro("O tipo de venda não foi selecionado. Selecione o tipo de venda e tente novamente.");
				retorno = false;
				return retorno;
			} else  if(pedidoItemTelefonia.getOperacaoTelefonia() == null && retorno){
				msg.adicionarErro("A operação telefonia não foi selecionada. Selecione a operação e tente novamente.");
				retorno = false;
				return retorno;
			} else if(pedidoItemTelefonia.getPlanoTelefonia() == null && retorno){
				msg.adicionarErro("Plano Telefonia não informado. Preencha os campos obrigatórios e tente novamente.");
				retorno = false;
				return retorno;
			} else if(pedidoItemTelefonia.getItem() == null && retorno){
				msg.adicionarErro("Item não informado. Preencha os campos obrigatórios e tente novamente.");
				retorno = false;
				return retorno;
			}
			
			Item itemPedido = pedidoItemTelefonia.getItem();
			// A product must have a grade chosen, and it must be in the list from
			// ProdutoBO.buscaGrades; Servico and other items that are not Produto skip this check.
			if (itemPedido != null && itemPedido instanceof Produto) {
				Collection<RelacionamentoGrade> grades = getProdutoBO().buscaGrades((Produto)itemPedido);
				
				RelacionamentoGrade grade = pedidoItemTelefonia.getGrade() != null ? pedidoItemTelefonia.getGrade() : null;
				
				if (PersistentUtil.isNull(grade)) {
					msg.adicionarErro("Item " + itemPedido.getCodigo() + " - " + itemPedido.getDescricao() + ": O preenchimento do campo \"Grade\" é obrigatório.");
					return false;
				}
				
				if (!grades.contains(grade)) {
					msg.adicionarErro("Item " + itemPedido.getCodigo() + " - " + itemPedido.getDescricao() + ": A grade informada não pertence ao produto selecionado.");
					return false;
				}
			}
			
			 if(pedidoItemTelefonia.getTipoPreco() == null && retorno){
				msg.adicionarErro("Tipo de Preço não informado. Preencha os campos obrigatórios e tente novamente.");
				retorno = false;
				return retorno;
			} else if(pedidoItemTelefonia.getQuantidade() == null || pedidoItemTelefonia.getQuantidade() <= 0 && retorno){
				msg.adicionarErro("Quantidade não informada. Preencha os campos obrigatórios e tente novamente.");
				retorno = false;
				return retorno;
				}
			
			// Operations of type NENHUM skip both checks. Otherwise the item's group must be one
			// of the groups linked to the operation, and then validaCampos requires the form
			// fields that the operation lists for the item's plan type.
			if(retorno && pedidoItemTelefonia.getOperacaoTelefonia().getTipoOperacao() != TipoOperacao.NENHUM){
				List<GrupoTelefonia> gruposTelefonia = (List<GrupoTelefonia>) pedidoItemTelefonia.getOperacaoTelefonia().getListaGrupoTelefonia();
				
				if(itemCompativelOperacaoTelefonia(pedidoItemTelefonia.getItem().getGrupo(), gruposTelefonia)){
					List<CampoTelefonia> camposTelefonia = (List<CampoTelefonia>) pedidoItemTelefonia.getOperacaoTelefonia().getListaCampoTelefonia();
					retorno = validaCampos(camposTelefonia, pedidoItemTelefonia, msg);
				} else {
					msg.adicionarErro("O item não pode ser vendido na operação telefonia (" + pedidoItemTelefonia.getOperacaoTelefonia().getDescricao() + "). "
							+ "Para realizar a venda deste produto o mesmo devera fazer parte de "
							+ " um grupo vinculado a operação telefonia selecionada, verifique o "
							+ " grupo do produto e tente novamente.");
					retorno = false;
				}
			}
			
			// Defaulting to zero here lets the later compareTo calls in valorMensalValido and in
			// the POS check run without a null value.
			if(pedidoItemTelefonia.getValorMensalPlano() == null){
				pedidoItemTelefonia.setValorMensalPlano(BigDecimal.ZERO);
			}
		}else{
			msg.adicionarErro("Não existe item para esse pedido!");
			return false;
		}
		
		if(retorno){
			SerialPedido serial = null;
			
			// Runs only when the order's fiscal adjustment is not in opcoesNfAjuste and the item
			// has serials; only the first serial of the item is validated.
			if(!((OperacaoSaida) pedidoPai.getOperacao()).getNotaFiscalAjuste().entre(opcoesNfAjuste)
					&& pedidoItemTelefonia.getSeriaisPedido() != null && pedidoItemTelefonia.getSeriaisPedido().size() >0) {
				Iterator i = pedidoItemTelefonia.getSeriaisPedido().iterator();
				if(i.hasNext()){
					SerialPedido serPed = (SerialPedido) i.next();
					serial = serPed;
				}
				
				seriaisService.validaSerieTelefonia(acessoService.getFilial(), pedidoItemTelefonia.getItem(), serial.getSerial(), "Item " + pedidoItemTelefonia.getItem().getCodigo(), msg);
				
				seriaisService.validaSerieComEntradaPosteriorASaida(acessoService.getFilial(), pedidoItemTelefonia.getItem(), serial.getSerial(), pedidoPai.getDataPedido(), msg);
				
				// The order excluded from the pending-serial search is the order of the first item
				// in colecaoPedidos, or pedidoPai when the collection is empty or that order is
				// null.
				DoctoPedidoDevolucao pedAtual = null;
				
				if(!NullUtil.isEmpty(colecaoPedidos)){
					pedAtual = colecaoPedidos.iterator().next().getPedido();
				}
				Long idPedido = ((PersistentUtil.isNull(pedAtual))?NullUtil.longNotNull(pedidoPai.getId()):NullUtil.longNotNull(pedAtual.getId()));
				
				Integer codigoPedido = NullUtil.integerNotNull(getSeriaisService().serialPendenteEmOutroPedido(pedidoItemTelefonia.getItem(), serial.getSerial(),idPedido));

				// A positive result is read as the code of another order that already holds the
				// serial, and that code is shown in the message.
				if(codigoPedido > 0) {
					msg.adicionarErro(MessageFormat.format("O IMEI e/ou ICCID {0} já foi lançada no pedido de código {1}.",serial.getSerial(), codigoPedido));
				}
			}
			
			// Only a positive unit discount is checked. Example: price 50 with discount 50 leaves
			// 0 and is rejected; a discount of 49.99 passes.
			if(pedidoItemTelefonia.getDescontoValor() != null){
				if(pedidoItemTelefonia.getDescontoValor() > 0 &&
					(pedidoItemTelefonia.getPreco() - pedidoItemTelefonia.getDescontoValor() <= 0)){
					msg.adicionarErro("O valor de desconto unitário não pode ser maior que o preço unitário, insira o desconto correto e tente novamente.");
				}
			} 
			
			if(pedidoItemTelefonia.getItem() != null){
				Produto produto = produtoLookup.lookupPorChave(pedidoItemTelefonia.getItem().getCodigo());
				
				// The product is looked up by code. When it uses serials and the item has none,
				// the missing-IMEI error is added, unless validaErroSerie finds the
				// stock-unavailability message already in msg.
				if(produto != null && !((OperacaoSaida) pedidoPai.getOperacao()).getNotaFiscalAjuste().entre(opcoesNfAjuste)){
					if(produto.getUsaSerial().booleanValue() && (pedidoItemTelefonia.getSeriaisPedido() == null || pedidoItemTelefonia.getSeriaisPedido().size() <= 0)){
						if(validaErroSerie(msg)){
							msg.adicionarErro("O IMEI do produto não foi informada, preencha o campo serial e tente novamente.");
						}
					}
					
					// Compares the item's first serial with the serials of every non-cancelled
					// item in the sale. serial is set only by the serial block above, so when that
					// block was skipped nothing is reported here.
					for (PedidoItemTelefonia pedido : colecaoPedidos) {
						for(SerialPedido serialPedido : pedido.getSeriaisPedido()) {
							if(serial != null && !NullUtil.booleanNotNull(pedido.getCancelado())){
								//compara apenas seriais do mesmo produto
								if(serialPedido.getPedidoItem().getItem().getCodigo().trim().equals(produto.getCodigo().trim())){
									if(serialPedido.getSerial().trim().equals(serial.getSerial()) ){
										// A match counts as a duplicate only when it belongs to
										// another item: a persisted item while the new one has no
										// id, a persisted item with a different id, or an unsaved
										// item that is a different object. An item finding its own
										// serial is not reported.
										if((pedido.getId() != null && pedidoItemTelefonia.getId() == null)   || (pedido.getId() != null && pedido.getId().longValue() != pedidoItemTelefonia.getId().longValue()) || (pedido.getId() == null && pedido != pedidoItemTelefonia)){
											msg.adicionarErro("Já existe um item lançado nesta venda com o IMEI e/ou ICCID " + serial.getSerial() + ", verifique o serial informado e tente novamente.");
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		Filial filialLogada = acessoService.getFilial();
		if(retorno && !((OperacaoSaida) pedidoPai.getOperacao()).getNotaFiscalAjuste().entre(opcoesNfAjuste)) {
			// When the sale has other items, the new item is tied to its linked items (same phone,
			// contract, authorization, operation and plan) according to its group type: chip,
			// operator-priced device, or service. When the collection is empty, the first-item
			// rules in the else branch apply instead.
			if(colecaoPedidos.size() > 0){
				
				// For a chip, each non-cancelled operator-priced device linked to it must share
				// the monthly value (POS plans only) and the activation date. The device's
				// operator price entry then decides the chip price.
				if(pedidoItemTelefonia.getItem().getGrupo().getTipoGrupoTelefonia() != null && 
						pedidoItemTelefonia.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP)) {
					Boolean existeAparelho = false;
					for (PedidoItemTelefonia pedido : colecaoPedidos) {  
						if(!NullUtil.booleanNotNull(pedido.getCancelado())
								&& validaItensPedidoChip(pedido,pedidoItemTelefonia)){
							existeAparelho = true;
							
							if(validaValorMensalPlano(pedidoItemTelefonia.getOperacaoTelefonia(), pedidoItemTelefonia.getPlanoTelefonia())) {
								if(!valorMensalValido(pedidoItemTelefonia, pedido, msg)) {
									return false;
								}
							}	
							
							// The lookup date is the date of the device's telephony order, or the
							// date passed by the caller when the device has none yet.
							Date dataPedido = null;
							if(pedido.getPedidoTelefonia() == null){
								dataPedido = date;
							} else {
								dataPedido = pedido.getPedidoTelefonia().getDataPedido();
							} 

							if(!dataVendaOperadoraValida(pedidoItemTelefonia, pedido, msg)) {
								return false;
							}

							// A package code is sent only when the device has a data package
							// flagged as pacote; otherwise an empty code is passed.
							String pacote = "";
							if(pedido.getPacoteDados() != null && pedido.getPacoteDados().getPacote() != null
									&& pedido.getPacoteDados().getPacote()) {
								pacote = pedido.getPacoteDados().getCodigoOficial();
							}
							TabelaPrecoItemTelefonia tab = buscaPrecoWebService( dataPedido,
																							pedido.getPlanoTelefonia(),
																							pedido.getItem(),
																							pacote,
																							pedido.getTipoPreco(),
																							pedido.getTipoTabelaPrecoTelefonia(),
																							filialLogada.getRegional());
							// When the operator entry says the price is not deducted, the chip
							// price becomes 0.01. A null flag or no entry leaves the price
							// unchanged.
							if(tab != null && tab.getPrecodeduzido() != null){
								if(!tab.getPrecodeduzido()){
									pedidoItemTelefonia.setPreco( Double.valueOf(0.01) );
								}
							}
						}
					}
					// With the chipGratisInclusaoDependente parameter on and no linked device
					// found, a chip sold in the operation with official code 16321 also gets price
					// 0.01.
					if(parametroTelefonia != null && parametroTelefonia.getChipGratisInclusaoDependente() != null 
						&& parametroTelefonia.getChipGratisInclusaoDependente() && !existeAparelho) {
						if(pedidoItemTelefonia.getOperacaoTelefonia().getCodigoOficial().equals("16321")){
							pedidoItemTelefonia.setPreco( Double.valueOf(0.01) );
						}
					}
					
				}else if(NullUtil.booleanNotNull(pedidoItemTelefonia.getItem().getGrupo().getPrecoOperadora())){
					Date dataPedido = null;
					if(pedidoItemTelefonia.getPedidoTelefonia() == null){
						dataPedido = date;
					} else {
						dataPedido = pedidoItemTelefonia.getPedidoTelefonia().getDataPedido();
					}
					String pacote = "";
					if(pedidoItemTelefonia.getPacoteDados() != null && pedidoItemTelefonia.getPacoteDados().getPacote() != null 
							&& pedidoItemTelefonia.getPacoteDados().getPacote()) {
						pacote = pedidoItemTelefonia.getPacoteDados().getCodigoOficial();
					}
					TabelaPrecoItemTelefonia tab = buscaPrecoWebService( dataPedido,
																					pedidoItemTelefonia.getPlanoTelefonia(),
																					pedidoItemTelefonia.getItem(),
																					pacote,
																					pedidoItemTelefonia.getTipoPreco(),
																					pedidoItemTelefonia.getTipoTabelaPrecoTelefonia(),
																					filialLogada.getRegional());
					
					PedidoItemTelefonia itemChip = null;
					for (PedidoItemTelefonia pedido : colecaoPedidos) {			
						if(pedido.getItem().getGrupo().getTipoGrupoTelefonia() != null && 
						  pedido.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP) && !NullUtil.booleanNotNull(pedido.getCancelado()) && 
						  validaItensPedidoAparelho(pedido,pedidoItemTelefonia)){
							itemChip = pedido;
							if(validaValorMensalPlano(pedidoItemTelefonia.getOperacaoTelefonia(), pedidoItemTelefonia.getPlanoTelefonia())) {
								if(!valorMensalValido(pedidoItemTelefonia, pedido, msg)) {
									return false;
								}
							}	
						
							if(!dataVendaOperadoraValida(pedidoItemTelefonia, pedido, msg)) {
								return false;
							}
								
							if(tab != null && tab.getPrecodeduzido() != null){
								if(!tab.getPrecodeduzido()){
									pedido.setPreco( Double.valueOf(0.01));
								}
							}
						} 	
					}
					// When the entry is deducted, a linked chip exists and the parameter flag is
					// on, a chip in operation 16321 takes the price of its first standard price
					// entry whose table is flagged padrao. Only itemChip, the last matching chip
					// found by the loop, is updated.
					if(itemChip != null && tab != null && NullUtil.nullEquals(tab.getPrecodeduzido(), true)) {
						if(parametroTelefonia != null && parametroTelefonia.getChipGratisInclusaoDependente() != null && parametroTelefonia.getChipGratisInclusaoDependente()) {
							//o chip passa a custar o preço da tabela de preço padrão do item
							Item it = getItemBO().buscaPeloId(itemChip.getItem().getId());
							List<TabelaPrecoItem> precosPadrao = getItemFacade().getPrecosPadrao(it);
							if(!NullUtil.isEmpty(precosPadrao)) {
								if(itemChip.getOperacaoTelefonia().getCodigoOficial().equals("16321")){
									for (TabelaPrecoItem tabItem : precosPadrao) {
										if(NullUtil.booleanNotNull(tabItem.getTabelaPreco().getPadrao())) {
											itemChip.setPreco(tabItem.getPreco());
											break;
										}
									}
								}				    		    
							}
						}
					}
				}else if(pedidoItemTelefonia.getItem().getGrupo().getTipoGrupoTelefonia() != null && 
						pedidoItemTelefonia.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.SERVICO) 
						&& validaValorMensalPlano(pedidoItemTelefonia.getOperacaoTelefonia(), pedidoItemTelefonia.getPlanoTelefonia())) {
					// For a service item on a POS plan outside SERVICO operations, each
					// non-cancelled linked chip, phone, modem or tablet without operator price
					// must share the monthly value and the activation date.
					for (PedidoItemTelefonia pedido : colecaoPedidos) {
						if(!NullUtil.booleanNotNull(pedido.getCancelado()) && pedido.getItem().getGrupo().getTipoGrupoTelefonia() != null && validaItensPedidoServico(pedido,pedidoItemTelefonia)){
							
							if(!valorMensalValido(pedidoItemTelefonia, pedido, msg)) {
								return false;
							}
							
							if(!dataVendaOperadoraValida(pedidoItemTelefonia, pedido, msg)) {
								return false;
							}

						}
					}
				} 
			}else{
				// First item of the sale: an activation date is required unless the operation is
				// NENHUM, and the 0.01 rule for operation 16321 applies without checking the group
				// type.
				if(!pedidoItemTelefonia.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.NENHUM) 
				  && pedidoItemTelefonia.getDataVendaOperadora() == null){
					msg.adicionarErro("A data de lançamento no sistema da operadora não pode ficar em branco.");
					return false;
				}
				
				if(parametroTelefonia != null && parametroTelefonia.getChipGratisInclusaoDependente() != null && parametroTelefonia.getChipGratisInclusaoDependente()) {
					if(pedidoItemTelefonia.getOperacaoTelefonia().getCodigoOficial().equals("16321")){
						pedidoItemTelefonia.setPreco( Double.valueOf(0.01) );
					}
				}
			}
			// Same condition as validaValorMensalPlano: outside SERVICO operations a POS plan
			// needs a monthly value above zero, and that value may by now have been copied from a
			// linked item.
			if(!pedidoItemTelefonia.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.SERVICO) 
							&& pedidoItemTelefonia.getPlanoTelefonia().getTipoPlano().equals(TipoPlano.POS)){
				if(pedidoItemTelefonia.getValorMensalPlano().compareTo(BigDecimal.ZERO) == 0) {
					msg.adicionarErro("Valor mensal do plano não informado. Preencha os campos obrigatórios e tente novamente.");
					return false;
				}
			}
		}
		
		if (retorno) {
			// validaDescontoItem returns an empty string when the discounts fit, and otherwise the
			// message to add.
			String validaDesconto = validaDescontoItem(pedidoItemTelefonia);
			
			if(!validaDesconto.isEmpty()){
				msg.adicionarErro(validaDesconto);
				return false;
			}
		}
		
		// Runs after the price adjustments above, so a price of 0.01 set there passes this check.
		if (retorno && pedidoItemTelefonia.getPreco() <= 0) {
			msg.adicionarErro("Preço unitário incorreto, verifique o preço unitário do item " + pedidoItemTelefonia.getItem().getDescricao() + " e tente novamente." );
			return false;
		}
		
		// Must come before calculaTotalItem, which subtracts this discount from the price.
		if(NullUtil.booleanNotNull(pedidoItemTelefonia.getPossuiDesoneracao())) {
			pedidoItemTelefonia.setDescontoDesoneracao(BigDecimalUtil.currency(calculaDesoneracao(pedidoItemTelefonia)));
		}
		
		pedidoItemTelefonia.setTotalItem(calculaTotalItem(pedidoItemTelefonia));
		
		// Runs last, on the item with its total already computed, and its result is what this
		// method returns. It receives retorno, so an item already found invalid stays invalid.
		retorno = getPedidoItemServicoValidationService().validaServicoPedidoItemTelefonia(pedidoItemTelefonia, colecaoPedidos, msg, retorno, getAcessoService().getFilial());
		
		return retorno;
	}
	
		/**
		 * The exemption applies only when the price minus the operator discount is at or below the
		 * branch maximum. Example: price 80 and operator discount 10 give 70; with maximum 100 and
		 * percentage 5 the result is 70 / 100 * 5 = 3.5. With price 120 the result is 0. The
		 * result is rounded to two decimals.
		 */
		private Double calculaDesoneracao(PedidoItemTelefonia pit) {	
			double precoAbatendoDescOper = pit.getPreco() - NullUtil.bigDecimalNotNull(pit.getDescontoOperadora()).doubleValue();
			
			Filial filial = getAcessoService().getFilial();
			
			Double valorMaxDesoneracao = NullUtil.bigDecimalNotNull(getParametroPorFilialTelefoniaService().getPrecoMaxDesoneracao(filial)).doubleValue();
			
			double valorDesoneracao = 0D; 
			if(precoAbatendoDescOper <= valorMaxDesoneracao) {
				Double percentualDesoneracao = NullUtil.bigDecimalNotNull(getParametroPorFilialTelefoniaService().getPercentualDesoneracao(filial)).doubleValue();
				
				valorDesoneracao = ((precoAbatendoDescOper/100D) * percentualDesoneracao);
			}
			
			return DoubleUtil.round(valorDesoneracao, 2);
		}
		
		@Override
		public Double calculaTotalItem(PedidoItemTelefonia pojo) {
			return DoubleUtil.arredondaValor(NullUtil.doubleNotNull(pojo.getQuantidade()) * (NullUtil.doubleNotNull(pojo.getPreco()) - BigDecimalUtil.currency(pojo.getDescontoDesoneracao()).doubleValue() -
																				BigDecimalUtil.currency(pojo.getDescontoOperadora()).doubleValue() - NullUtil.doubleNotNull(pojo.getDescontoValor())) *
																				(1 - NullUtil.doubleNotNull(pojo.getDescontoPerc())/100D) - BigDecimalUtil.currency(pojo.getDescontoSobreTotalItem()).doubleValue());
		}
			
		/**
		 * Returns true only when the operation, the plan and both their types are present, the
		 * operation is not SERVICO and the plan is POS. Any missing value gives false, so linked
		 * monthly values are not compared.
		 */
		private boolean validaValorMensalPlano(OperacaoTelefonia operacao, PlanoTelefonia plano) {
			if(operacao != null && operacao.getTipoOperacao() != null && plano != null && plano.getTipoPlano() != null) {
				if(!operacao.getTipoOperacao().equals(TipoOperacao.SERVICO) 
						&& plano.getTipoPlano().equals(TipoPlano.POS)) { //se o plano for pos, deve-se preencher valor mensal
					return true;
				} else {
					return false;//caso contrário não validar valor mensal
				}
			}
			return false;
		}
		/**
		 * Sends the official codes of the plan, price type and table type (null when absent), the
		 * item reference, the package code and the regional name to the operator facade. regional
		 * must not be null, because toString is called on it. The result may be null, and callers
		 * check for that.
		 */
		private TabelaPrecoItemTelefonia buscaPrecoWebService(Date date,
																																		PlanoTelefonia plano,
																																		Item it,
																																		String codServico,
																																		TipoPreco tp,
																																		TipoTabelaPrecoTelefonia tab,
																																		RegionalTelefonia regional) {
			TabelaPrecoItemTelefonia preco = null;
	
			preco = operadoraPrecoServiceFacade.buscaPrecoTelefonia(date, plano == null ? null : plano.getCodigoOficial(),
				 	it.getReferencia(), codServico, tp == null ? null : tp.getCodigoOficial(), tab == null ? null : tab.getCodigoOficial(), regional.toString());
			
			return preco;
		}
		/**
		 * 
		 * @param pedColecao referencia ao pedido que estar em uma lista, se já existe
		 * @param pedItem referencia ao pedido que está sendo lançado
		 * @return retorna verdadeiro se o item da lista for um aparelho com preço da operadora lançado para o mesmo
		 * telefone, contrato, autorização, operação e plano do item lançado
		 */
		private boolean validaItensPedidoChip(PedidoItemTelefonia pedColecao,PedidoItemTelefonia pedItem) {
			Boolean retorno = false;
			// Operation and plan are compared through their id strings, so both items need those
			// objects with ids set. A listed item whose group type is null is never matched.
			if(NullUtil.stringNotNull(pedColecao.getNumeroTelefone()).equals(NullUtil.stringNotNull(pedItem.getNumeroTelefone()))                       &&
					NullUtil.stringNotNull(pedColecao.getContrato()).equals(NullUtil.stringNotNull(pedItem.getContrato()))                           &&
					NullUtil.stringNotNull(pedColecao.getAutorizacao()).equals(NullUtil.stringNotNull(pedItem.getAutorizacao())) &&
					pedColecao.getOperacaoTelefonia().getId().toString().equals(pedItem.getOperacaoTelefonia().getId().toString())   	&& 
					pedColecao.getPlanoTelefonia().getId().toString().equals(pedItem.getPlanoTelefonia().getId().toString())                &&
					pedColecao.getItem().getGrupo().getTipoGrupoTelefonia() != null                                                                                                                      &&
					!pedColecao.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP)        &&
					!pedColecao.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.NENHUM)     &&
					!pedColecao.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.SERVICO)    && 
					pedColecao.getItem().getGrupo().getPrecoOperadora() != null  &&
					pedColecao.getItem().getGrupo().getPrecoOperadora()) {
				retorno = true;
			}
			return retorno;
		}
		/**
		 * Matches a listed chip that is linked to the device being launched, by phone, contract,
		 * authorization, operation id and plan id. The chip's group must not be operator-priced; a
		 * null flag counts as not operator-priced.
		 */
		private boolean validaItensPedidoAparelho(PedidoItemTelefonia pedColecao, PedidoItemTelefonia pedItem) {
			Boolean retorno = false;
			if(NullUtil.stringNotNull(pedColecao.getNumeroTelefone()).equals(NullUtil.stringNotNull(pedItem.getNumeroTelefone()))                       &&
					NullUtil.stringNotNull(pedColecao.getContrato()).equals(NullUtil.stringNotNull(pedItem.getContrato()))                           &&
					NullUtil.stringNotNull(pedColecao.getAutorizacao()).equals(NullUtil.stringNotNull(pedItem.getAutorizacao())) &&
					pedColecao.getOperacaoTelefonia().getId().toString().equals(pedItem.getOperacaoTelefonia().getId().toString())   	&& 
					pedColecao.getPlanoTelefonia().getId().toString().equals(pedItem.getPlanoTelefonia().getId().toString())                &&
					pedColecao.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP)        &&
					(pedColecao.getItem().getGrupo().getPrecoOperadora() == null ||
					!pedColecao.getItem().getGrupo().getPrecoOperadora())) {
				retorno = true;
			}
			return retorno;
		}
		/**
		 * Matches a listed chip, phone, modem or tablet that is not operator-priced and is linked
		 * to the service being launched by phone, contract, authorization, operation and plan.
		 */
		private boolean validaItensPedidoServico(PedidoItemTelefonia pedColecao, PedidoItemTelefonia pedItem) {
			Boolean retorno = false;
			if(NullUtil.stringNotNull(pedColecao.getNumeroTelefone()).equals(NullUtil.stringNotNull(pedItem.getNumeroTelefone()))                      &&
					NullUtil.stringNotNull(pedColecao.getContrato()).equals(NullUtil.stringNotNull(pedItem.getContrato()))                          &&
					NullUtil.stringNotNull(pedColecao.getAutorizacao()).equals(NullUtil.stringNotNull(pedItem.getAutorizacao())) &&
					pedColecao.getOperacaoTelefonia().getId().toString().equals(pedItem.getOperacaoTelefonia().getId().toString())   	&& 
					pedColecao.getPlanoTelefonia().getId().toString().equals(pedItem.getPlanoTelefonia().getId().toString())                                    &&
					(pedColecao.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP)                  ||
					pedColecao.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CELULAR)               ||
					pedColecao.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.MODEM)                 ||
					pedColecao.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.TABLET))                 &&
					(pedColecao.getItem().getGrupo().getPrecoOperadora() == null ||
					!pedColecao.getItem().getGrupo().getPrecoOperadora())) {
				retorno = true;
			}
			return retorno;
		}
		
		/**
		 * Compares the gross total with the sum of the operator discount, the discount on the
		 * total and the percentage discount; the unit discount is not part of the sum. Example:
		 * quantity 2 and price 50 give 100; 10% gives 10, and with operator discount 50 and total
		 * discount 45 the sum is 105 > 100, so the message is returned. Quantity and price must be
		 * non-null.
		 */
		public String validaDescontoItem(PedidoItemTelefonia ped){			
			double descontoOperadora = ped.getDescontoOperadora() != null ? ped.getDescontoOperadora().doubleValue() : 0;
			
			double descontoSobreTotalItem = ped.getDescontoSobreTotalItem() != null ? ped.getDescontoSobreTotalItem().doubleValue() : 0D;
			
			double totalItemBruto = ped.getQuantidade() * ped.getPreco();
			
			double vlrPercentualDesconto = 0D;
			if (ped.getDescontoPerc() != null) {
				vlrPercentualDesconto = ped.getDescontoPerc().doubleValue() * totalItemBruto / 100D;
			}
			
			if(totalItemBruto < (descontoSobreTotalItem+descontoOperadora+vlrPercentualDesconto)){
				return "O desconto aplicado no item " + ped.getItem().getDescricao() + " ultrapassou o máximo permitido. Reduza o desconto do item e tente novamente.";
			}
			
			return "";
		}
		
		/**
		 * Returns false when msg already holds the stock-unavailability message, compared ignoring
		 * case, so a missing-IMEI error is not stacked on top of it.
		 */
		private boolean validaErroSerie(ListaMensagens msg){
			boolean retorno = true;
			
			for (String str : msg.getErros()) {
				if(str.toUpperCase().equals("Série não esta disponível no estoque, verifique a série informada e tente novamente.".toUpperCase())){
					retorno = false;
				}
			}
			
			return retorno;
	
		}
	
		/**
		 * Returns true when the item's group is the group of any GrupoTelefonia linked to the
		 * operation. An empty list gives false.
		 */
		private boolean itemCompativelOperacaoTelefonia(Grupo grupo,List<GrupoTelefonia> grupoTelefonia){
			boolean retorno = false;
			
			for (GrupoTelefonia grupos : grupoTelefonia) {
				if(grupo == grupos.getGrupo()){
					retorno = true;
				}
			}
			
			return retorno;
		}
	
		/**
		 * Each operation field whose plan type equals the item's (PRE, otherwise POS) must appear
		 * among the names from getlistaCamposPreenchidos. All missing names are gathered into one
		 * message.
		 */
		private boolean validaCampos(List<CampoTelefonia> campos, PedidoItemTelefonia pedidoItem, ListaMensagens msg){
			boolean retorno = true;
			
			List<String> errosCampos = new ArrayList<String>();
			
			HashMap<Integer, String> camposPreenchido = getlistaCamposPreenchidos(pedidoItem);
			
			TipoPlano tipoPlanoPedido = null;
			
			if(pedidoItem.getPlanoTelefonia().getTipoPlano().equals(TipoPlano.PRE)){
				tipoPlanoPedido = TipoPlano.PRE;
			} else {
				tipoPlanoPedido = TipoPlano.POS;
			}
			
			for(CampoTelefonia campo:campos){
				if(tipoPlanoPedido == campo.getTipoPlano()){
					if(!camposPreenchido.containsValue(campo.getTipoCampo().getCampoFormulario())){
						retorno = false;
						errosCampos.add(campo.getTipoCampo().getCampoFormulario());
					}
				}
			}
			
			if(errosCampos.size()>0){
				msg.adicionarErro(formataMensagemErroCampos(errosCampos, pedidoItem.getItem().getDescricao()));
			}
			
			return retorno;
		}
	
		/**
		 * Example: ["contrato", "autorizacao"] for item X gives "Campos não preenchidos
		 * (contrato,autorizacao) do item X não foram preenchidos."
		 */
		private String formataMensagemErroCampos(List<String> listaErro, String item){
			String mensagem = "Campos não preenchidos (";
			
			for (int i = 0; i < listaErro.size(); i++) {
			
				if(i == 0){
					mensagem += listaErro.get(i);
				}else{
					mensagem += "," + listaErro.get(i);
				}
			}
			
			mensagem += ") do item "+ item +" não foram preenchidos.";
					
			return mensagem;
		}

		/**
		 * validaCampos reads only the values; the integer keys just keep the three names apart.
		 * The phone counts as filled only when its length passes NumberUtil.entre with 11 and 12.
		 */
		private HashMap<Integer, String> getlistaCamposPreenchidos(PedidoItemTelefonia pedidoItem) {
			HashMap<Integer, String> listaCamposPreenchidos = new HashMap<Integer, String>();
			
			if(pedidoItem.getAutorizacao() != null && !pedidoItem.getAutorizacao().isEmpty()){
				listaCamposPreenchidos.put(new Integer(1), "autorizacao");
				
			}
			if(pedidoItem.getNumeroTelefone() != null && pedidoItem.getNumeroTelefone() != "" && NumberUtil.entre(pedidoItem.getNumeroTelefone().length(), 11, 12)){
				listaCamposPreenchidos.put(new Integer(2), "numerotelefone");
								
			}
			if(pedidoItem.getContrato() != null && !pedidoItem.getContrato().isEmpty()){
				listaCamposPreenchidos.put(new Integer(3), "contrato");
				
			}
			
			return listaCamposPreenchidos;
		}
		
		/**
		 * The result comes from whether the error count grew, because validaListItem gets retorno
		 * by value and cannot report back through it. Any error added meanwhile, including serial
		 * date errors, makes the result false.
		 */
		@Override
		public boolean validaItemComOperacao(Collection<PedidoItemTelefonia> pedidoItemTelefonia, ListaMensagens msg) {
			boolean retorno = true;
			
			int errosAntes = msg.getErros().size();
			List<ItemOperacaoValidationImpl> listaItensOperacao = new ArrayList<ItemOperacaoValidationImpl>();
			validaListItem(retorno, pedidoItemTelefonia, listaItensOperacao, msg);			
			retorno = msg.getErros().size() == errosAntes;
		
			return retorno;
		}

		/**
		 * Builds one ItemOperacaoValidationImpl for each combination of phone, operation code,
		 * plan code, contract and service code among non-cancelled items. It records which of the
		 * operation's groups each item fills, and gathers duplicated and missing mandatory groups
		 * into one message.
		 */
		private void validaListItem(boolean retorno, Collection<PedidoItemTelefonia> pedidoItemTelefonia, List<ItemOperacaoValidationImpl> listaItensOperacao, ListaMensagens msg) {
			List<String> erro = new ArrayList<String>();
			for (PedidoItemTelefonia pedido : pedidoItemTelefonia) {								
				if(!NullUtil.booleanNotNull(pedido.getCancelado())){
					boolean atualiza = false;
					
					// This first pass only decides whether an existing entry matches. A Servico
					// with an official code matches an entry with no service, which then adopts
					// it, or an entry with the same code. A Servico with a different code keeps
					// looking and may end up in a new entry.
					for (ItemOperacaoValidationImpl valida : listaItensOperacao) {
						boolean validaContrato = validaCampoContrato(valida.getContrato(),pedido.getContrato());
						
						if(valida.getTelefone().equals(NullUtil.stringNotNull(pedido.getNumeroTelefone())) && 
							 valida.getOperacaoTelefonia().getCodigoOficial().equals(pedido.getOperacaoTelefonia().getCodigoOficial()) && 
							 valida.getPlanoTelefonia().getCodigoOficial().equals(pedido.getPlanoTelefonia().getCodigoOficial()) &&
							 (validaContrato)){							 
							if(!(pedido.getItem() instanceof Servico)) {
								atualiza = true;
								break;
							}else if(((Servico)pedido.getItem()).getCodigoOficial() == null || ((Servico)pedido.getItem()).getCodigoOficial().trim().equals("")) {
								atualiza = true;
								break;
							}else if(valida.getServico() == null) {
								valida.setServico((Servico)pedido.getItem());
								atualiza = true;
								break;
							} else if (valida.getServico().getCodigoOficial().trim().equals(((Servico)pedido.getItem()).getCodigoOficial().trim())) {
								atualiza = true;
								break;
							}
						}
					}
					
					// The operation is reloaded by id through OperacaoTelefoniaBO, and its group
					// list is read from the loaded copy.
					OperacaoTelefonia operTelefonia = getOperacaoTelefoniaBO().buscaPeloId(NullUtil.longNotNull(pedido.getOperacaoTelefonia().getId()));

					Collection<GrupoTelefonia> gruposTelefonia = operTelefonia.getListaGrupoTelefonia();
					
					if(atualiza){
						
						// The second pass repeats the match and registers the item's group in the
						// first entry that accepts it. A group already registered in that entry is
						// reported as duplicated for the phone. Groups are matched by id through
						// validaGrupo.
						for (ItemOperacaoValidationImpl valida : listaItensOperacao) {
							boolean validaContrato = validaCampoContrato(valida.getContrato(),pedido.getContrato());
							
							if(valida.getTelefone().equals(NullUtil.stringNotNull(pedido.getNumeroTelefone())) && 
								 valida.getOperacaoTelefonia().getCodigoOficial().equals(pedido.getOperacaoTelefonia().getCodigoOficial()) && 
								 valida.getPlanoTelefonia().getCodigoOficial().equals(pedido.getPlanoTelefonia().getCodigoOficial()) &&
								 (validaContrato)){
								if(!(pedido.getItem() instanceof Servico) || NullUtil.isEmpty(((Servico)pedido.getItem()).getCodigoOficial())
										|| (valida.getServico() != null && valida.getServico().getCodigoOficial().trim().equals(((Servico)pedido.getItem()).getCodigoOficial().trim()))) {
									for (GrupoTelefonia grupos : gruposTelefonia) {
										if(validaGrupo(grupos.getGrupo().getId(), pedido.getItem().getGrupo().getId())){
											if(grupos.getObrigatorio()){
												if(valida.getGrupoObrigatorioInformado().contains(grupos)) {
													retorno = false;
													erro.add("Item Obrigatório duplicado para o telefone " + pedido.getNumeroTelefone() );
												} else {
													valida.getGrupoObrigatorioInformado().add(grupos);   
												}											
											}else{
												if(valida.getGrupoNaoObrigatorioInformado().contains(grupos)) {
													retorno = false;
													erro.add("Item não obrigatório duplicado para o telefone " + pedido.getNumeroTelefone() );
												} else {
													valida.getGrupoNaoObrigatorioInformado().add(grupos);   
												}											
											}
										}
									}
									break;
								}
							}
						}
						
					}else{
						// For a new entry, a null phone or contract is stored as "". The service
						// is kept only when its official code is not blank. Every mandatory group
						// of the operation is listed, so that groups no item fills can be found
						// later.
						ItemOperacaoValidationImpl item = new ItemOperacaoValidationImpl();				
						
						if(pedido.getNumeroTelefone() == null){
							item.setTelefone("");
						}else{
							item.setTelefone(pedido.getNumeroTelefone());
						}
						if(pedido.getContrato() == null){
							item.setContrato("");
						}else{
							item.setContrato(pedido.getContrato());
						}
						
						item.setOperacaoTelefonia(operTelefonia);
						item.setPlanoTelefonia(pedido.getPlanoTelefonia());
						if(pedido.getItem() instanceof Servico)
							if(((Servico)pedido.getItem()).getCodigoOficial() != null && !((Servico) pedido.getItem()).getCodigoOficial().trim().equals("")) {
								item.setServico((Servico) pedido.getItem());
							}
						
						for (GrupoTelefonia grupos : gruposTelefonia) {
							if(validaGrupo(grupos.getGrupo().getId(), pedido.getItem().getGrupo().getId())){
								if(grupos.getObrigatorio()){
									item.getGrupoObrigatorioInformado().add(grupos);   
								}else{
									item.getGrupoNaoObrigatorioInformado().add(grupos);   
								}
							}
							if(grupos.getObrigatorio() && !item.getGrupoObrigatorio().contains(grupos)) {
								item.getGrupoObrigatorio().add(grupos);
							}
						}
						listaItensOperacao.add(item);
					}
					
					// For serialized products, the first serial is checked against later stock
					// entries relative to the order date; these errors go straight to msg, not to
					// the grouped message.
					if(pedido.getItem() instanceof Produto) {
						if(NullUtil.booleanNotNull(((Produto)pedido.getItem()).getUsaSerial())) {
					    	if(!NullUtil.isEmpty(pedido.getSeriaisPedido())) {
					    		String serial = pedido.getSeriaisPedido().iterator().next().getSerial();
					    		
					    		getSeriaisService().validaSerieComEntradaPosteriorASaida(getAcessoService().getFilial(), pedido.getItem(), serial, pedido.getPedido().getDataPedido(), msg);
					    	}
						}
				    }
					

				}						
			}
			// Mandatory groups are checked only after every item is registered, since any item of
			// an entry may fill them.
			validaItensNaoObrigatorio(retorno, erro, listaItensOperacao);
			
			
			if(erro.size()>0){
				msg.adicionarErro(formataMensagemErroGrupoItem(erro));
			}
		}

		/**
		 * Null and empty contracts both become "", and others are trimmed and upper-cased, so "abc
		 * " and "ABC" match.
		 */
		private Boolean validaCampoContrato(String contratoValida, String contratoPedido) {
			Boolean retorno = false;
			
			String contVal = "";
			String contPed = "";
			
			if(contratoValida!=null && contratoValida.length()>0) {
				contVal = contratoValida.toUpperCase().trim();
			}if(contratoPedido!=null && contratoPedido.length()>0) {
				contPed  = contratoPedido.toUpperCase().trim();
			}
			
			if(contVal.equals(contPed)) {
				retorno = true;
			}
			return retorno;

	}
	/**
	 * Reports mandatory groups that no item filled. With a phone, each group name is reported once
	 * across all entries, tracked in gruposObrigatoriosNaoInformados. When the phone is empty or
	 * the name was already reported, a non-empty contract gets a contract message instead.
	 */
	private void validaItensNaoObrigatorio(boolean retorno, List<String> erro, List<ItemOperacaoValidationImpl> listaItensOperacao) {
			List<GrupoTelefonia> gruposObrigatoriosNaoInformados = new ArrayList<GrupoTelefonia>();
			
			for (ItemOperacaoValidationImpl item : listaItensOperacao) {
				
				// Only entries with fewer informed groups than mandatory ones are inspected.
				if(item.getGrupoObrigatorio().size() > 0 && item.getGrupoObrigatorio().size() > item.getGrupoObrigatorioInformado().size()) {			
					for (GrupoTelefonia grupo : item.getGrupoObrigatorio()) {
						if(!item.getGrupoObrigatorioInformado().contains(grupo)) {
							if(!NullUtil.isEmpty(item.getTelefone()) && !grupoObrigatorioMsgErroJaInformado(grupo, gruposObrigatoriosNaoInformados)){
								erro.add("É obrigatória a inclusão de um item do grupo \"" + grupo.getGrupo().getNome() + "\" para o número de telefone "
										+ StringUtil.coalesce(new String[] {item.getTelefone(), "."}));
								
								gruposObrigatoriosNaoInformados.add(grupo);	
							} else if(!NullUtil.isEmpty(item.getContrato())){
								erro.add("Item obrigatório não lançado para o contrato " + StringUtil.coalesce(new String[] {item.getContrato(), "não informado."}));	
							}						  										
						}
					}
				}
			}
			
		}

		/**
		 * Groups are compared by name, so two GrupoTelefonia objects for the same group name count
		 * as one.
		 */
		private boolean grupoObrigatorioMsgErroJaInformado(GrupoTelefonia grupoTelefonia, List<GrupoTelefonia> gruposTelefonia) {
			for (GrupoTelefonia grupo : gruposTelefonia) {
				if(grupo.getGrupo().getNome().equals(grupoTelefonia.getGrupo().getNome())) {
					return true;
				}
			}
			
			return false;
		}

		/**
		 * The errors are joined with ", " after a fixed prefix.
		 */
		private String formataMensagemErroGrupoItem(List<String> erros) {
			return "Itens lançados incorretamente: " + StringUtil.join(erros, ", ");
		}

		/**
		 * grupo must not be null; the two ids are compared by value.
		 */
		private boolean validaGrupo(Long grupo, Long grupoItem) {
			boolean retorno = false;
			
			if(grupo.equals(grupoItem)){
				retorno = true;
			}
		
			return retorno;
		}

		/**
		 * This getter and most of the following ones throw ConfigurationException when their
		 * collaborator was not injected.
		 */
		public AcessoService<Permissao> getAcessoService() throws ConfigurationException{
			if(acessoService == null) {
				throw new ConfigurationException("Serviço de acesso não configurado");
			}
			return acessoService;
		}
	
		public void setAcessoService(AcessoService<Permissao> acessoService) {
			this.acessoService = acessoService;
		}
	
		public OperadoraServiceFacade getOperadoraPrecoServiceFacade() {
			if(operadoraPrecoServiceFacade == null) {
				throw new ConfigurationException("Serviço de preço não configurado");
			}
			return operadoraPrecoServiceFacade;
		}
	
		public void setOperadoraPrecoServiceFacade(OperadoraServiceFacade operadoraPrecoServiceFacade) {
			this.operadoraPrecoServiceFacade = operadoraPrecoServiceFacade;
		}

		public OperacaoTelefoniaBO<OperacaoTelefonia> getOperacaoTelefoniaBO() {
			if(operacaoTelefoniaBO == null) {
				throw new ConfigurationException("BO de operações de telefonia não configurado");
			}
			return operacaoTelefoniaBO;
		}
	
		public void setOperacaoTelefoniaBO(OperacaoTelefoniaBO<OperacaoTelefonia> operacaoTelefoniaBO) {
			this.operacaoTelefoniaBO = operacaoTelefoniaBO;
		}

		/**
		 * Unlike most other getters, this one and the getters for itemBO and
		 * sincronizacaoTelefoniaBO return the field without checking it.
		 */
		public ItemCadastroFacade<Item> getItemFacade() {
			return itemFacade;
		}

		public void setItemFacade(ItemCadastroFacade<Item> itemFacade) {
			this.itemFacade = itemFacade;
		}

		public ItemBO<Item> getItemBO() {
			return itemBO;
		}

		public void setItemBO(ItemBO<Item> itemBO) {
			this.itemBO = itemBO;
		}

		public SincronizacaoTelefoniaBO<SincronizacaoTelefonia> getSincronizacaoTelefoniaBO() {
			return sincronizacaoTelefoniaBO;
		}

		public void setSincronizacaoTelefoniaBO(SincronizacaoTelefoniaBO<SincronizacaoTelefonia> sincronizacaoTelefoniaBO) {
			this.sincronizacaoTelefoniaBO = sincronizacaoTelefoniaBO;
		}

		public PedidoBO<Pedido> getPedidoBO() {
			if(pedidoBO == null){
				throw new ConfigurationException("O BO de pedido não foi configurado.");
			}
			
			return pedidoBO;
		}

		public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
			this.pedidoBO = pedidoBO;
		}

		public PedidoItemServicoValidationService getPedidoItemServicoValidationService() {
			if(pedidoItemServicoValidationService == null){
				throw new ConfigurationException("Validação serviço não informado.");
			}
			
			return pedidoItemServicoValidationService;
		}

		public void setPedidoItemServicoValidationService(PedidoItemServicoValidationService pedidoItemServicoValidationService) {
			this.pedidoItemServicoValidationService = pedidoItemServicoValidationService;
		}

		public ParametroPorFilialTelefoniaService getParametroPorFilialTelefoniaService() {
			if(parametroPorFilialTelefoniaService == null){
				throw new ConfigurationException("O serviço de parametroPorFilialTelefoniaService não foi configurado.");
			}
			
			return parametroPorFilialTelefoniaService;
		}

		public void setParametroPorFilialTelefoniaService(ParametroPorFilialTelefoniaService parametroPorFilialTelefoniaService) {
			this.parametroPorFilialTelefoniaService = parametroPorFilialTelefoniaService;
		}

		public ProdutoBO<Produto> getProdutoBO() {
			if (produtoBO == null) {
				throw new ConfigurationException("BO de produto não configurado corretamente.");
			}
			
			return produtoBO;
		}

		public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
			this.produtoBO = produtoBO;
		}
}
