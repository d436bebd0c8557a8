/*
 * Builds the print data for a single point-of-sale order. listaDados loads the order whose id is
 * in the filter, and montaDataSource turns it into one ImpressaoPDV bean. The bean holds a
 * one-line customer address, item rows with serial text and CST codes, payment forms with their
 * conditions and installments, traded-in items, change or credit, and an optional delivery date.
 * The bean list goes into a JasperReports JRBeanCollectionDataSource together with a parameter map
 * holding the decorator factory, a tenant-proxied grade description helper and the branch's domain
 * message. Collaborators are injected through setters, and some getters throw a
 * ConfigurationException when theirs is missing.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.TipoLogradouro;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.service.ComplementoSerialService;
import com.ats.estoque.model.service.ParametroSerialService;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.auxiliar.FormaPagamentoPDV;
import com.ats.venda.model.pojo.auxiliar.ImpressaoPDV;
import com.ats.venda.model.pojo.auxiliar.ImpressaoPdvItem;
import com.ats.venda.model.pojo.auxiliar.ParcelasReceberPDV;
import com.ats.venda.model.pojo.filtro.ImpressaoPDVFilter;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.relatorio.RelatorioImpressaoPDVService;
import com.ats.venda.util.FaturamentoPedidoUtil;
import com.google.common.base.Supplier;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioImpressaoPDVServiceImpl extends AbstractCollectionSimplesRelatorioService<ImpressaoPDVFilter, Pedido> implements RelatorioImpressaoPDVService{

	private PedidoBO<Pedido> pedidoBO;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;	
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;	
	private ParametroSerialService parametroSerialService;
	private ComplementoSerialService<ComplementoSerial> complementoSerialService;
	/**
	 * Read in montaDataSource to decide whether a delivery date is copied from the items.
	 */
	private PedidoConfigurationService<PedidoConfiguration> configuracao;
	/**
	 * Supplies the per-branch domain message that is added to the report parameters.
	 */
	private ParametroPorFilialFatura parametroPorFilialFatura;	
	
	/**
	 * A supplier built by TenantUtil.proxySupplier around an anonymous MetodosUtilitarios that
	 * delegates to the RelacionamentoGradeBO; the report receives the value of get() under the
	 * name relacionamentoGradeBO, not the BO itself.
	 */
	private Supplier<MetodosUtilitarios> metodosUtilitarios = TenantUtil.proxySupplier(MetodosUtilitarios.class, new MetodosUtilitarios() {	
		@Override
		public String getDescricaoResumida(RelacionamentoGrade rel) {
			return getRelacionamentoGradeBO().getDescricaoResumida(rel);
		}
	});
	
	@Override
	protected Collection<Pedido> listaDados(Relatorio rel, ImpressaoPDVFilter filtro) {
		Collection<Pedido> dados = new ArrayList<Pedido>();
		
		// Exactly one order is returned, looked up by the order id in the filter.
		Pedido pedido = getPedidoBO().buscaPeloId(filtro.getIdPedido());
		dados.add(pedido);
		
		return dados;
	}
	
	/**
	 * One ImpressaoPDV is built per order from listaDados, and the method either returns the data
	 * source with its parameters or throws a ValidationException when no bean was built.
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, ImpressaoPDVFilter filtro) {
		// Sums the values of all payment forms; later compared with the order total to work out
		// change or credit.
		double totalPedido = 0D;
		double troco = 0D;
		Collection<ImpressaoPDV> lista = new ArrayList<ImpressaoPDV>();
		Collection<FormaPagamentoPDV> pagamento = new ArrayList<FormaPagamentoPDV>();
		Collection<ItemTrocado> itensTrocados = new ArrayList<ItemTrocado>();
		Collection<Pedido> dados = listaDados(rel, filtro);
		// Keeps the branch of the last order processed, which selects the domain message after the
		// loop.
		Filial filialPedido = null;
				
		for (Pedido ped : dados) {
			
			filialPedido = ped.getFilial();
			// Fresh lists for each order, so the payments and traded items of one order never end
			// up in another order's bean.
			pagamento = new ArrayList<FormaPagamentoPDV>();
			itensTrocados = new ArrayList<ItemTrocado>();
			
			ImpressaoPDV pdv = new ImpressaoPDV();
			pdv.setPedido(ped);
			
			// The address line is built only when the customer, the address and the phone are all
			// present, and otherwise a single space is stored. Each part carries its own leading
			// label and falls back to a single space when its source is empty.
			if (ped.getPessoa() != null && ped.getPessoa().getEndereco() != null && ped.getPessoa().getTelefone() != null) {

				String cidade = (ped.getPessoa().getEndereco().getCidade() != null) ? "  Cidade: " + ped.getPessoa().getEndereco().getCidade().getNome() : " ";
				String estado = (ped.getPessoa().getEndereco().getCidade() != null && ped.getPessoa().getEndereco().getCidade().getEstado() != null) ? "  Estado: " + ped.getPessoa().getEndereco().getCidade().getEstado().getUf() : " ";
				// The stored type must be the name of a TipoLogradouro constant, since valueOf
				// throws IllegalArgumentException otherwise; with no type the label defaults to
				// Rua.
				String tipoLogradouro = (!NullUtil.isEmpty(ped.getPessoa().getEndereco().getTipo())) ? EnumUtil.descreve(TipoLogradouro.valueOf(ped.getPessoa().getEndereco().getTipo())) + ": ": "Rua: ";
				String rua = (!NullUtil.isEmpty(ped.getPessoa().getEndereco().getLogradouro())) ? tipoLogradouro + ped.getPessoa().getEndereco().getLogradouro() : " ";
				String bairro = (!NullUtil.isEmpty(ped.getPessoa().getEndereco().getBairro())) ? "  Bairro: " + ped.getPessoa().getEndereco().getBairro() : " ";
				String numero = (!NullUtil.isEmpty(ped.getPessoa().getEndereco().getNumero())) ? "  Nº: " + ped.getPessoa().getEndereco().getNumero() : " ";
				// The CEP appears only when a Cep object with a non-empty number exists, and it is
				// formatted with the ##.###-### mask.
				String cep = (ped.getPessoa().getEndereco().getCep() == null || NullUtil.isEmpty(ped.getPessoa().getEndereco().getCep().getNumero())) ? " " 
						: "  CEP: " + StringUtil.formataCampo("##.###-###", ped.getPessoa().getEndereco().getCep().getNumero());
				String complemento = (!NullUtil.isEmpty(ped.getPessoa().getEndereco().getComplemento())) ? "  Complemento: " + ped.getPessoa().getEndereco().getComplemento() : " ";
				// A non-empty area code comes first, followed by " - "; with no phone number the
				// whole phone part is a single space.
				String telefone = (!NullUtil.isEmpty(ped.getPessoa().getTelefone().getFone())) ?
						"  Telefone: " + (!NullUtil.isEmpty(ped.getPessoa().getTelefone().getDdd()) ? ped.getPessoa().getTelefone().getDdd() + " - " : "") 
						+ ped.getPessoa().getTelefone().getFone() 
								: " ";
				// Parts are joined in this order: street, number, neighbourhood, complement, CEP,
				// city, state, phone.
				pdv.setEnderecoCompleto(rua + numero + bairro + complemento + cep + cidade + estado + telefone);
				
			} else {
				pdv.setEnderecoCompleto(" ");
			}
			
			if (!NullUtil.isEmpty(ped.getItens())) {

				Collection<ImpressaoPdvItem> pedidosItens = new ArrayList<ImpressaoPdvItem>();
				// Sum of item quantities; for example, items of 2 and 1.5 give a total of 3.5.
				Double totQuantidade = 0.0d;

				for (PedidoItem item : ped.getItens()) {

					ImpressaoPdvItem pedItem = new ImpressaoPdvItem();
					totQuantidade += item.getQuantidade();

					pedItem.setPeditoItem(item);
					// getDescricaoSeries also replaces the item on the PedidoItem with its
					// deproxied form, and it runs before the CST lookup below.
					pedItem.setDescricaoSeries(getDescricaoSeries(item));
					
					// Stays empty unless the item is a Produto whose tax record has a CST.
					String cstItem = "";
					
					if (item.getItem()!=null){
						if (item.getItem() instanceof Produto) {							
							if(((Produto)item.getItem()).getImposto()!=null) {  
								
								// The tax record is unwrapped to ImpostoProduto when
								// PersistentUtil reports it as a proxy, so that its CST can be
								// checked.
								ImpostoProduto imposto = PersistentUtil.isProxy(((Produto)item.getItem()).getImposto()) ?
										(PersistentUtil.deproxy(((Produto)item.getItem()).getImposto(), ImpostoProduto.class)) 
										: ((Produto)item.getItem()).getImposto();
								
								if (imposto.getCst() != null) {									
									cstItem = NullUtil.stringNotNull(((Produto)item.getItem()).getImposto().getCst().getCodigoCST());
								}
									
							}
						}							
					}
					
					pedItem.setCst(cstItem);
										
					pedidosItens.add(pedItem);
				}

				pdv.setTotalQtde(totQuantidade);
				pdv.setPedidosItens(pedidosItens);
			}
			
			// Payment forms are read only when the order has an encerramento with forms; otherwise
			// the bean gets no payment list and no trade list.
			if (ped.getEncerramento() != null && !NullUtil.isEmpty(ped.getEncerramento().getFormasPagamento())) {

				for (FormaPagamentoPedido fom : ped.getEncerramento().getFormasPagamento()) {

					FormaPagamentoPDV formP = new FormaPagamentoPDV();
					formP.setValor(fom.getValor());
					formP.setDescricao(FaturamentoPedidoUtil.descricaoForma(fom));
					
					pagamento.add(formP);
					
					// Every form's value counts toward totalPedido, whatever its type.
					totalPedido = totalPedido + fom.getValor();
					
					// Each payment subtype below adds its own detail; the items of a trade payment
					// are gathered for the trade section.
					if (fom instanceof PagamentoPedidoTroca) {
						itensTrocados.addAll(((PagamentoPedidoTroca) fom).getItens());
					}
						
					if (fom instanceof PagamentoPedidoReceber) {
						
						PagamentoPedidoReceber pagRec = (PagamentoPedidoReceber) fom;

						// When a payment condition exists, installments come from the Documento
						// entries of the payment's origin documents. Otherwise, a proxied payment
						// is unwrapped and its Parcela list is used. A non-proxy payment without a
						// condition adds no installments.
						if (pagRec.getPagamento() != null && pagRec.getPagamento().getCondicaoPagamento() != null) {

							formP.setCondicaoPagamento(pagRec.getPagamento().getCondicaoPagamento().getDescricao());

							// Creates the list on first use so that the additions below have a
							// target.
							if(formP.getParcelasReceber() == null){
								formP.setParcelasReceber(new ArrayList<ParcelasReceberPDV>());
							}

							Collection<NumDocOrig> origens = pagRec.getPagamento().getDocumentosOrigem();
							for (NumDocOrig numDocOrig : NullUtil.collectionNotNull(origens)) {
								
								for (Documento doc : NullUtil.setNotNull(numDocOrig.getDocumentos())) {

									ParcelasReceberPDV parcelaPdv = new ParcelasReceberPDV();
									parcelaPdv.setValor(doc.getValorOriginal());
									parcelaPdv.setDataVencimento(doc.getDataVencimento());
									formP.getParcelasReceber().add(parcelaPdv);

								}
							}
							
						} else if(PersistentUtil.isProxy(pagRec.getPagamento())){
							
							// The unwrapped payment is written back to the form, so the Parcela
							// list below is read from the real object.
							pagRec.setPagamento(PersistentUtil.deproxy(pagRec.getPagamento(), Pagamento.class));
							
							if(formP.getParcelasReceber() == null){
								formP.setParcelasReceber(new ArrayList<ParcelasReceberPDV>());
							}
							
							for (Parcela parcela : pagRec.getPagamento().getParcelas()) {
								
								ParcelasReceberPDV parcelaPdv = new ParcelasReceberPDV();
								parcelaPdv.setValor(parcela.getValorParcela());
								parcelaPdv.setDataVencimento(parcela.getDataVencimento());
								formP.getParcelasReceber().add(parcelaPdv);
							}
							
						}
						
						// Installments from either source are sorted by due date; for example, due
						// dates on the 10th and the 5th print the 5th first.
						if (!NullUtil.listNotNull(formP.getParcelasReceber()).isEmpty()) {
							CollectionUtil.ordenaPor(formP.getParcelasReceber(), new String[] {"dataVencimento"});
						}
					}

					if (fom instanceof PagamentoPedidoCartao) {
						
						PagamentoPedidoCartao pagCar = (PagamentoPedidoCartao) fom;

						if (pagCar.getFinanciamento() != null && pagCar.getFinanciamento().getPlano() != null) {
							// The card condition reads as the card administrator's name, " - ",
							// and the plan code.
							formP.setCondicaoPagamento(pagCar.getFinanciamento().getPlano().getAdmCartaoFinanceira().getNome()
									+ " - " + pagCar.getFinanciamento().getPlano().getCodigoPlano());
						}
					}

					if (fom instanceof PagamentoPedidoCheque) {
						
						PagamentoPedidoCheque pagChe = (PagamentoPedidoCheque) fom;

						if (pagChe.getDataEntrada() != null) {
							// A cheque shows its entry date after the "Bom para" label.
							formP.setCondicaoPagamento("Bom para: " + DateUtil.dataParaString(pagChe.getDataEntrada()));
						}
					}	
					
					if (fom instanceof PagamentoPedidoFinanciamento) {
						
						PagamentoPedidoFinanciamento pagFin = (PagamentoPedidoFinanciamento) fom;

						if (pagFin.getFinanciamento() != null && pagFin.getFinanciamento().getPlano() != null) {
							// Financing shows only the plan code.
							formP.setCondicaoPagamento(pagFin.getFinanciamento().getPlano().getCodigoPlano());
						}
					}	
				}

				// These are set only inside this branch, so an order without payment forms leaves
				// both properties unset.
				pdv.setFormaPagamento(pagamento);
				pdv.setTroca(itensTrocados);
			}
			
			// Orders with a DAV number get no change or credit: troco is zeroed, and neither
			// setTroco nor setCredito is called.
			if (ped.getNumeroDAV() != null) {
				troco = 0D;
			} else {

				// Change is the order total minus the amount paid, plus freight, made positive.
				// For example, a total of 100, freight of 10 and payments of 120 give 100 - 120 +
				// 10 = -10, which becomes 10.
				troco = ped.getTotalPedido() - totalPedido;

				if (ped.getFrete() != null) {
					troco += ped.getFrete().getValor();
				}

				if (troco < 0) {
					troco = troco * (-1);
				}

				// When geraCredito is false the amount is set as change, and when it is true it is
				// set as credit. With no encerramento or a null flag it is not set at all.
				if (ped.getEncerramento() != null && ped.getEncerramento().getGeraCredito() != null) {
					
					if (!ped.getEncerramento().getGeraCredito()) {
						pdv.setTroco(troco);
					} else {
						pdv.setCredito(troco);
					}
				}
			}
			
			// Usa a primeira data de entrega informada nos itens
			if (getConfiguracao().getGeral().getSolicitarDataEntrega() == PedidoSolicitacaoDataEntrega.NO_CABECALHO) {
				// The items are scanned only when the configuration asks for the delivery date in
				// the header (NO_CABECALHO).
				for (PedidoItem pedItem : NullUtil.setNotNull(ped.getItens())) {
					if (pedItem.getDataEntrega() != null) {
						pdv.setDataEntrega(pedItem.getDataEntrega());
						break;
					}
				}
			}
			
			lista.add(pdv);
		}

		// An empty list means no order bean was built, and that case falls through to the
		// ValidationException below.
		if (lista.size() > 0) {

			// The message for the last order's branch has each run of whitespace collapsed to one
			// space; for example, a line break followed by indentation becomes a single space.
			String mensagemDominio = NullUtil.stringNotNull(getParametroPorFilialFatura().getMsgDominio(filialPedido));
			
			if(mensagemDominio!=null) {			
				mensagemDominio = mensagemDominio.replaceAll("\\s+", " ");
			} else {
				mensagemDominio = "";
			}
									
			// The report receives the parameters under the names decorator, relacionamentoGradeBO
			// and mensagemDominio. getDecoratorFactory throws a ConfigurationException if no
			// factory was injected.
			return new DadosRelatorioSimples(new JRBeanCollectionDataSource(lista), new MapBuilder()
					.put("decorator", getDecoratorFactory()).put("relacionamentoGradeBO", metodosUtilitarios.get())
					.put("mensagemDominio", mensagemDominio)
					.getMap());
		}
		
		throw new ValidationException("Não foram encontradas movimentações de entradas/saídas para a filtragem informada.");

	}

	/**
	 * <p>
	 * Obtém a descrição dos serials do item do pedido
	 * </p>
	 */
	public String getDescricaoSeries(PedidoItem pedidoItem) {
		
		// Replaces the item with its deproxied form so the instanceof Produto test sees the real
		// class; this also changes the PedidoItem passed in.
		pedidoItem.setItem(PersistentUtil.deproxy(pedidoItem.getItem(), Item.class));
		
		// Only serial-controlled products produce text; any other item returns an empty string.
		if (pedidoItem.getItem() instanceof Produto && ((Produto) pedidoItem.getItem()).getUsaSerial()) {
			StringBuilder text = new StringBuilder();

			for (SerialPedido serial : pedidoItem.getSeriaisPedido()) {
				// The complement is looked up for each serial and may be null, in which case no
				// attributes are appended.
				ComplementoSerial comp = getComplementoSerialService().buscaComplemento(serial.getSerial(),pedidoItem.getItem());

				// The serial is shown only when the parameter service allows it, after its
				// configured legend.
				if (getParametroSerialService().mostraSerialNoPDV()) {
					text.append(getParametroSerialService().getLegendaSerial()).append(": ").append(serial.getSerial());
				}

				if (comp != null) {

					// Each of attributes 1 to 3 is appended as " - legend: value", but only when
					// it is in use, enabled for the PDV and non-empty.
					if (getParametroSerialService().usaAtributo(1) && getParametroSerialService().mostraNoPDV(1)
							&& !NullUtil.isEmpty(comp.getAtributos().getAtr1())) {
						text.append(" - ").append(getParametroSerialService().getLegendaAtributo(1)).append(": ").append(comp.getAtributos().getAtr1());
					}

					if (getParametroSerialService().usaAtributo(2) && getParametroSerialService().mostraNoPDV(2)
							&& !NullUtil.isEmpty(comp.getAtributos().getAtr2())) {
						text.append(" - ").append(getParametroSerialService().getLegendaAtributo(2)).append(": ").append(comp.getAtributos().getAtr2());
					}

					if (getParametroSerialService().usaAtributo(3) && getParametroSerialService().mostraNoPDV(3)
							&& !NullUtil.isEmpty(comp.getAtributos().getAtr3())) {
						text.append(" - ").append(getParametroSerialService().getLegendaAtributo(3)).append(": ").append(comp.getAtributos().getAtr3());
					}
				}

				// Every serial ends with a " - " separator; for example, serials A and B with
				// legend S give "S: A - S: B - " before trimming.
				text.append(" - ");
			}

			if (text.length() > 0) {
				// Cuts the last three characters, which are the final separator, so the example
				// above ends as "S: A - S: B".
				text.setLength(text.length() - 3);
			}

			return text.toString();
		}

		return "";
	}
	
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		return pedidoBO;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if(decoratorFactory == null) throw new ConfigurationException("DecoratorFactory não informado.");
		return decoratorFactory;
	}

	/**
	 * The one method the report parameter relacionamentoGradeBO exposes; the instance held in
	 * metodosUtilitarios implements it.
	 */
	public interface MetodosUtilitarios {
		String getDescricaoResumida(RelacionamentoGrade rel);
		
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		return relacionamentoGradeBO;
	}

	public ParametroSerialService getParametroSerialService() {
		return parametroSerialService;
	}

	public void setParametroSerialService(ParametroSerialService parametroSerialService) {
		this.parametroSerialService = parametroSerialService;
	}

	public ComplementoSerialService<ComplementoSerial> getComplementoSerialService() {
		return complementoSerialService;
	}

	public void setComplementoSerialService(ComplementoSerialService<ComplementoSerial> complementoSerialService) {
		this.complementoSerialService = complementoSerialService;
	}

	public PedidoConfigurationService<PedidoConfiguration> getConfiguracao() {
		if(configuracao == null) throw new ConfigurationException("Não foi informado o serviço de configuração de pedido.");
		return configuracao;
	}

	public void setConfiguracao(PedidoConfigurationService<PedidoConfiguration> configuracao) {
		this.configuracao = configuracao;
	}
	
	public ParametroPorFilialFatura getParametroPorFilialFatura() {
		if(this.parametroPorFilialFatura == null) throw new ConfigurationException("O parâmetro por filal não foi confiugrado corretamente.");
		return parametroPorFilialFatura;
	}

	public void setParametroPorFilialFatura(ParametroPorFilialFatura parametroPorFilialFatura) {
		this.parametroPorFilialFatura = parametroPorFilialFatura;
	}

}
