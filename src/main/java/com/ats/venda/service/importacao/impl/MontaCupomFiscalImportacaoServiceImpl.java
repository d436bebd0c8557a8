/*
 * Turns a sale sent by a PDV as DadosCupomDelphi into a CupomFiscal or CupomFiscalEletronico (ECF,
 * NFC-e or CF-e), and a Z reduction sent as DadosReducaoZDelphi into a ReducaoZ. Cupom assembly
 * runs through montaCupom. It resolves filial, DAV, person and printer, logs the PDV operator into
 * the web-service session, and fills the header and totals. It then builds payments and items with
 * their tax complements and spreads acréscimo or desconto over the items when needed. The cupom is
 * rejected when items and declared total differ by more than 0.05, and the incoming data object is
 * changed in place while payments are built. Separately, trataVinculoDavOsPdv links or unlinks a
 * cupom with its DAV and service order, and cancelaCaixa reverses the cash movements of a
 * payment's closing.
 */
package com.ats.venda.service.importacao.impl;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.DetalheReducaoZArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.auxiliar.ReducaoZArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoRegistroArquivoECF;
import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.model.pojo.AproveitamentoCreditoItemNota;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.IssItem;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.STItem;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.bo.ReducaoZBO;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.ComplementoPedidoItemCFe;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.ecf.model.pojo.ECFTotalizador;
import com.ats.ecf.model.pojo.EncerramentoCupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZItem;
import com.ats.ecf.model.pojo.auxiliar.ECFDadosConsumidor;
import com.ats.ecf.model.pojo.enumeration.PortaECF;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.ecf.model.pojo.enumeration.TipoTotalizadorECF;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.bo.ConvenioFinanceiroBO;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.bo.PlanoFinanceiraBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.service.FinanciamentoValidationService;
import com.ats.financeiro.service.OperacaoSaidaConfigurationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Complemento;
import com.ats.venda.model.pojo.ComplementoPedidoItemNCFe;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemPagamentoCredito;
import com.ats.venda.model.pojo.ObservacaoPedidoDevolucao;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.VendedorAdicionalPedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCFeDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosChequesJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosConvenioJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCupomDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosNFCeDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosParcelaAvulsaJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosReducaoZDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosRelacionamentoGradeProdutoImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosTotalizadorReducaoZ;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.importacao.MontaCupomFiscalImportacaoService;
import com.ats.venda.service.validation.PedidoItemValidationService;
import com.ats.venda.util.PedidoUtil;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class MontaCupomFiscalImportacaoServiceImpl implements MontaCupomFiscalImportacaoService {
	
	private static final Logger logger = Logger.getLogger(MontaCupomFiscalImportacaoServiceImpl.class);
	
	/**
	 * Collaborators are set through the setters at the end of the class and are always read
	 * through their getters, which reject a collaborator that was never injected.
	 */
	private FilialBO<Filial> filialBO;
	private OperacaoSaidaConfigurationService operacaoSaidaConfigurationService;
	private PessoaBO<Pessoa> pessoaBO;
	private PedidoBO<Pedido> pedidoBO;
	private ItemBO<Item> itemBO;
	private InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO;
	private ProdutoBO<Produto> produtoBO;
	private VendedorBO<Vendedor> vendedorBO;
	private UnidadeBO<Unidade> unidadeBO;
	private CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO;
	private ConvenioFinanceiroBO<ConvenioFinanceiro> convenioFinanceiroBO;	
	private AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO;
	private PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO;
	private AcessoService<Permissao> acessoService;
	private UsuarioBO<Usuario> usuarioBO;
	private CreditoBO<Credito> creditoBO;
	private BO<Cliente> clienteBO;
	private SpedConfiguracaoService spedConfiguracaoService;
	private CFOPBO<CFOP> cfopBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private UnidadeItemBO<UnidadeItem> unidadeItemBO;
	private FinanciamentoValidationService<Financiamento> financiamentoValidationService;
	private PedidoItemValidationService<PedidoItem> itemValidation;
	private OrdemServicoBO<OrdemServico> ordemServicoBO;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private CSTBO<CST> cstBO;
	private CSOSNBO<CSOSN> csosnBO;
	private ReducaoZBO<ReducaoZ> reducaoZBO; 
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	private ExceptionTranslationService exceptionTranslationService;

	/**
	 * Fills a plain CupomFiscal for whatever tipoCupom the caller gives; a null tipoCupom is
	 * rejected inside preencheCabecalho.
	 */
	@Override
	public CupomFiscal montaCupomFiscal(DadosCupomDelphi dados,TipoCupom tipoCupom) throws Exception {
		
		CupomFiscal cupom = new CupomFiscal(); 
		montaCupom(cupom,dados,tipoCupom);
		return cupom;
		
	}
	
	/**
	 * Same assembly as montaCupomFiscal on a CupomFiscalEletronico with the type fixed to CF_E.
	 * With that type the header stores 0 for COO and CCF, and the items get a CF-e complement when
	 * dados is a DadosCFeDelphi.
	 */
	@Override
	public CupomFiscalEletronico montaCupomFiscalEletronico(DadosCupomDelphi dados) throws Exception {
	
		CupomFiscalEletronico cfe = new CupomFiscalEletronico(); 
		montaCupom(cfe,dados,TipoCupom.CF_E);
		return cfe;
		
	}
	
	/**
	 * Builds the whole document in place, and the order of steps matters. The filial is needed by
	 * almost every later step. The DAV pedido is loaded before the person because getPessoa falls
	 * back to the DAV's person. The operation must be set before montaFormasPagamento, which
	 * builds no payment when the operation is missing or inactive. Header totals are filled before
	 * the items so the final tolerance check and the rateio can read desconto, acréscimo and
	 * total. A broken rule throws ValidationException, and bad numeric text throws from Integer or
	 * Long parsing.
	 */
	private void montaCupom(CupomFiscal cupom,DadosCupomDelphi dados,TipoCupom tipoCupom) throws Exception {
		
		Filial filial = buscaFilial(dados);

		// Never null: without a DAV code getPedido returns a new empty Pedido, and with one it
		// either finds the DAV or throws.
		Pedido ped = getPedido(dados);

		// Null is accepted only for a cancelled cupom; otherwise an unresolved client stops the
		// import.
		Pessoa pessoa = buscaPessoa(dados, tipoCupom, ped);

		// Also loads or registers the ECF printer and sets the cancelled flag that the payment and
		// item checks below read.
		preencheCabecalho(cupom, filial, dados, tipoCupom);

		// Informações do consumidor.
		ECFDadosConsumidor consum = montaDadosConsumidor(dados, pessoa);
		cupom.setConsumidor(consum);

		// Operação
		if (!NullUtil.isEmpty(dados.getCodDav())) {
			// Venda de DAV.
			cupom.setOperacao(getOperacaoSaidaConfigurationService().getOperacaoImpECF());
		} else {
			// Venda direta.
			cupom.setOperacao(getOperacaoSaidaConfigurationService().getOperacaoVendaDiretaECF());
		}
		
		// Autenticação do usuário /operador do cupom fiscal.
		autenticaUsuario(cupom, dados, filial);
		
		// Tabela de preço.
		preencheTabelaPreco(cupom, ped,filial);
		
		// Informações gerais do pedido.
		preencheDadosPedido(cupom, ped, filial,pessoa,dados,tipoCupom);
		
		// Copies desconto, acréscimo and total from the PDV data; these three values feed the
		// tolerance check after the items and the rateio in processaRateioItensCupom.
		preencheTotaisCabecalho(cupom, dados);
		
		// Observação.
		ObservacaoPedidoDevolucao obs = new ObservacaoPedidoDevolucao();
		obs.setObservacao(dados.getObs());
		cupom.setObservacao(obs);
		
		// Encerramento.
		EncerramentoCupomFiscal enc = new EncerramentoCupomFiscal();
		// converteDataHora gives null for an empty value or a bare "00:00:00", so the closing date
		// may stay unset.
		enc.setDataEncerramento(converteDataHora(dados.getDataEncerramento()));
		enc.setDocumento(cupom);
		
		// Payments are linked to enc. The set is empty when the operation is missing, has no id or
		// is not active, and building it also replaces null amounts and lists in dados in place.
		Set<FormaPagamentoPedido> formasPag = montaFormasPagamento(dados, cupom, enc, filial, pessoa);
		enc.setFormasPagamento(formasPag);
		cupom.setEncerramento(enc);
		
		// A cancelled cupom may have no payment; any other cupom without at least one payment is
		// rejected here, before any item is built.
		if(!NullUtil.booleanNotNull(cupom.getCancelado())){
			
			if(NullUtil.isEmpty(NullUtil.collectionNotNull(formasPag))){
				
				throw new ValidationException(MessageFormat.format("Erro na montagem do cupom fiscal:{0}, data/hora do cupom:{1} o cupom não esta cancelado e não possui uma forma de pagamento."
																  ,cupom.getCoo(),cupom.getDataHoraCupom()));	
			}
		}
		
		// LinkedHashSet keeps items in PDV order, matching the sequence numbers given by contador.
		Set<PedidoItem> itens = new LinkedHashSet<PedidoItem>();
		// Sum of non-cancelled item totals, each passed through BigDecimalUtil.currency before
		// being added.
		BigDecimal totalItens = BigDecimalUtil.ZERO;
		
		// Turns true when any item, cancelled ones included, arrives with a totalItemRateado of
		// zero or less.
		boolean calcRateio = false;
		
		if(!NullUtil.booleanNotNull(cupom.getCancelado())){

			// Checked before the loop so that a non-cancelled cupom never ends with an empty item
			// set; a cancelled one may have none.
			if(NullUtil.isEmpty(dados.getItens()) || NullUtil.listNotNull(dados.getItens()).size()<=0) {
				
				throw new ValidationException(MessageFormat.format("O cupom fiscal {0}, ccf {1}, gerado na filial {2} não esta cancelado e não possui itens."
																 ,dados.getCoo(),dados.getCcf(),dados.getFilial()));
			}
		}
		
		if(!NullUtil.isEmpty(dados.getItens())) {
			
			// 1-based sequence handed to montaItemCupom; it counts cancelled items too, so
			// sequences have no gaps.
			Integer contador = 1;
			
			for(DadosItemJavaImportacaoECF item : dados.getItens()) {
				
				// Each item is fully built here (product, unit conversion, grade, serials and tax
				// complement), and any lookup failure aborts the whole cupom.
				PedidoItem itemNovo = montaItemCupom(dados, cupom, filial, item,tipoCupom,contador);
				
				// Cancelled items are still added to the cupom below; only their totals are left
				// out of totalItens.
				if(!itemNovo.getCancelado()) {
					
					totalItens = totalItens.add(BigDecimalUtil.currency(itemNovo.getTotalItem()));
				}
				
				// Item sem total rateado: o rateio é calculado após montar todos os itens.
				if(itemNovo.getTotalItemRateado()<= 0){
					calcRateio = true;
				}
				
				contador = contador +1;
				itens.add(itemNovo);
			}
		}
		
		// The items must be on the cupom before processaRateioItensCupom, which reads them back
		// through cf.getItens().
		cupom.setItens(itens);
		cupom.setRelacoesEstoque(null);
		// totalItens excludes cancelled items, so a cupom whose items are all cancelled records
		// zero here.
		cupom.setTotalItens(totalItens.doubleValue());
		
		if(calcRateio){
			
			// Runs only when at least one item lacks a rateado total; when every item brings one
			// from the PDV, those values are kept as they are.
			processaRateioItensCupom(cupom);
		}
		
		//Validação se existe uma diferença muito grande entre o total de itens e o total do cupom/pedido.
		Double tot = totalItens.doubleValue() - cupom.getDescontoValor() + cupom.getAcrescimo();
		// Worked example: items 100.00, desconto 5.00 and acréscimo 0.00 give tot 95.00. Against a
		// total of 95.04 the difference is -0.04 and passes; against 94.90 it is 0.10 and a
		// non-cancelled cupom is rejected.
		Double dif = tot - cupom.getTotalPedido(); 
		
		// The 0.05 limit absorbs rounding between the PDV figures and the sums built here, and
		// cancelled cupons skip the check.
		if(Math.abs(dif)>0.05) {
			
			if(!NullUtil.booleanNotNull(cupom.getCancelado())) {
				
				throw new ValidationException("Existe uma diferença muito grande entre o total dos itens e o total do cupom.");
			}
		}
		
		// Filtro pra indicar se o cupom está sicnronizado ou não.
		cupom.setMd5(dados.getMd5());
		
		// Limpando o Cupom para não interferir no sincronizador.
		getPedidoBO().desanexa(ped);
	}
	
	/**
	 * Wraps getPessoa with one rule: a cupom whose cancelled flag is exactly "N" must resolve to a
	 * person. The message names the client code, the client name and the number from
	 * getCodigoPedido.
	 */
	private Pessoa buscaPessoa(DadosCupomDelphi dados, TipoCupom tipoCupom, Pedido ped) {
		
		// Buscando a pessoa.
		Pessoa pessoa = getPessoa(dados, ped);

		if(pessoa==null && dados.getCancelado().equals("N")) {
			
			throw new ValidationException(MessageFormat.format("Não foi encontrado o cliente {0} - {1} do cupom {2}.",dados.getCodigoClie(),dados.getNome(),getCodigoPedido(dados,tipoCupom).toString()));
		}
		return pessoa;
	}

	/**
	 * The lookup runs before the emptiness check; an empty code and a code with no matching filial
	 * both end in the same ValidationException.
	 */
	private Filial buscaFilial(DadosCupomDelphi dados) {
		
		// Buscando a Filial do Cupom Fiscal.
		Filial filial = getFilialBO().buscaPeloCodigo(dados.getFilial());
		
		if(NullUtil.isEmpty(dados.getFilial()) || filial == null) {
			
			throw new ValidationException("Não foi retornado pelo ECF o código da filial (Java) onde o cupom fiscal foi gerado.\n"
										+ "Obs. Verifique no configECF se as filiais cadastradas possuem o campo (código da filial do sistema java) preenchido.");
		}
		return filial;
	}

	/**
	 * Only ECF cupons carry a printer; every other type gets null. For an ECF the printer is
	 * looked up by the serial received and the filial. On a miss, a new printer is registered from
	 * the PDV data, so the first synchronized ECF cupom of a printer is what creates the record
	 * that montaReducaoZ later requires.
	 */
	private InformacaoImpressoraECF buscaInformacoesImpressora(DadosCupomDelphi dados, TipoCupom tipoCupom, Filial filial) {
		
		InformacaoImpressoraECF infImp = null;
		
		if(TipoCupom.ECF.equals(tipoCupom)){
			
			// Informações da Impressora.
			infImp = getInformacaoImpressoraECFBO().buscaPeloSerialFilial(dados.getSerialImpressoraEncriptado(),filial);
			
			if(infImp == null) {
				
				infImp = new InformacaoImpressoraECF();
				infImp.setMfAdicional(dados.getMfAdicional());
				
				// The serial is required only when the printer has to be created; the check runs
				// before anything is saved.
				if(NullUtil.isEmpty(dados.getSerialImpressoraEncriptado())){
					
					throw new ValidationException(MessageFormat.format("Não é possível gravar a impressora {0} do cupom {1} porque não foi enviado o serial da impressora."
																	  ,dados.getMarcaECF()+" "+dados.getModeloECF(),getCodigoPedido(dados, tipoCupom).toString()));
				}
				
				// The stored serial goes through EncryptionUtil.encriptaReversivel; montaReducaoZ
				// reverses it with decriptaReversivel for its duplicate check and message.
				infImp.setSerialImpressoraEncriptado(EncryptionUtil.encriptaReversivel(dados.getSerialImpressoraEncriptado()));
				infImp.setTipoECF(dados.getTipoECF());
				infImp.setMarcaECF(dados.getMarcaECF());
				infImp.setModeloECF(dados.getModeloECF());
				// Enum valueOf needs the exact constant name: an unknown name throws
				// IllegalArgumentException and a null one throws NullPointerException.
				infImp.setPortaECF(PortaECF.valueOf(dados.getPortaECF()));
				infImp.setDataHoraInstalacaoSB(converteDataHora(dados.getDataHoraInstalacaoSB()));
				// paraInt rejects an empty value and wraps a non-numeric one in a
				// ValidationException that names the field.
				infImp.setNumeroMaquina(paraInt("Nº máquina", dados.getNumeroMaquina()));
				infImp.setNumeroOrdem(paraInt("Nº ordem", dados.getNumeroOrdem()));
				infImp.setCodigoNacional(dados.getCodigoNacional());
				infImp.setVersaoSB(dados.getVersaoSB());
				infImp.setFilial(filial);
				
				// Grande total is optional here and is parsed as a plain decimal string, unlike
				// montaReducaoZ, which reads its last two digits as cents.
				if(!NullUtil.isEmpty(dados.getGrandeTotal())){
					
					infImp.setGrandeTotal(Double.parseDouble(dados.getGrandeTotal()));
				}

				// Coletando antes de salvar a impressora.
				infImp.setTotalizadores(retornaTotalizadoresDelphi(dados));
				infImp.setHashCampos(null);
				// Persisted at once, before the rest of the cupom is assembled.
				getInformacaoImpressoraECFBO().inclui(infImp);
			}
		}
		return infImp;
	}

	/**
	 * Sets the identification fields. COO and CCF come from the ECF only; NFC-e and CF-e get 0 and
	 * are identified by getCodigoPedido instead.
	 */
	private void preencheCabecalho(CupomFiscal cupom,Filial filial, DadosCupomDelphi dados,TipoCupom tipoCupom) {
		
		// COO e CCF somente para cupons do ECF.
		cupom.setCoo(!TipoCupom.NFC_E.equals(tipoCupom) && !TipoCupom.CF_E.equals(tipoCupom) ? Integer.parseInt(dados.getCoo()) : 0);
		cupom.setCcf(!TipoCupom.NFC_E.equals(tipoCupom) && !TipoCupom.CF_E.equals(tipoCupom) ? Integer.parseInt(dados.getCcf()) : 0);
		
		// This check comes after the COO and CCF parsing above, so with a null type those strings
		// are still parsed first.
		if(tipoCupom==null){
			
			throw new ValidationException("Não será possível sincronizar o cupom porque não foi informado o tipo do cupom (ECF/NFC-e/CF-e)");
		}
		
		cupom.setTipoCupom(tipoCupom);
		cupom.setDataHoraCupom(converteDataHora(dados.getDataHoraCupom()));		
		cupom.setNumeroDAV(dados.getCodDav());
		
		// Only "S" marks the cupom cancelled; any other non-null value leaves it active.
		if(dados.getCancelado().equals("S")){
			
			cupom.setCancelado(true);
		}
		else{
			
			cupom.setCancelado(false);
		}
		
		// Link de acesso ao DANFE para os casos de NFC-e.
		if(TipoCupom.NFC_E.equals(tipoCupom) && dados instanceof DadosNFCeDelphi){
			
			// Validando o link de acesso enviado na NFC-e.
			if(NullUtil.isEmpty(((DadosNFCeDelphi) dados).getLinkAcessoDanfeNFCe())){
				
				throw new ValidationException(MessageFormat.format("A NFC-e {0} não poderá ser sincronizada porque o link de acesso DANFE não foi enviado."
						,((DadosNFCeDelphi) dados).getNumeroNFCe()));
			}
			
			// For NFC-e data the DANFE link is mandatory; other types get no link.
			cupom.setLinkAcessoDanfeNFCe(((DadosNFCeDelphi) dados).getLinkAcessoDanfeNFCe());
		}
		
		// The PDV number must be numeric; otherwise Integer.parseInt throws NumberFormatException.
		cupom.setNumPdv(Integer.parseInt(dados.getPdv()));
		// Runs last in the header because it may persist a new printer record, and every header
		// validation above has passed by then.
		InformacaoImpressoraECF infImp = buscaInformacoesImpressora(dados, tipoCupom, filial);
		cupom.setImpressora(infImp);
	}

	/**
	 * Logs the PDV operator into the web-service session, then selects the cupom's filial. An
	 * unknown login or a refused login throws inside logaUsuarioWebService. When the filial cannot
	 * be selected, the operator must be known and must have the filial among its filiais, or the
	 * import stops; an operator who has it lets the import continue even though selection failed.
	 */
	private void autenticaUsuario(CupomFiscal cupom, DadosCupomDelphi dados, Filial filial) {
		
		// Logar o usuário / operador no sistema.
		logger.warn(MessageFormat.format("Logando o usuário/operador {0} a filial {1}-{2} pelo web service."
										,NullUtil.stringNotNull(dados.getUsuario())
										,NullUtil.stringNotNull(filial.getCodigo())
										,NullUtil.stringNotNull(filial.getNome())));
		
		logaUsuarioWebService(dados.getUsuario());
		
		// Verificando a filial atual.
		logger.debug(MessageFormat.format("Selecionando a filial:{0}-{1}.",filial.getCodigo(),filial.getNome()));
		
		// NullUtil.booleanNotNull is applied to the answer of selecionaFilial before it is
		// compared with false.
		Boolean selecionada = NullUtil.booleanNotNull(getAcessoService().selecionaFilial(filial));
		
		if(selecionada == false) {
			
			if(NullUtil.isEmpty(dados.getUsuario())){
				
				throw new ValidationException(MessageFormat.format("O usuário que realizou a venda de coo:{0}, ccf:{1} não foi retornado pelo ECF."
																  ,dados.getCoo(),dados.getCcf()));
			}
			
			// Looked up again by login; logaUsuarioWebService above has already thrown if the
			// login had no user with an id.
			Usuario usuario = usuarioDoCupomFiscal(dados.getUsuario());
			
			if(!usuario.getFiliais().contains(filial)){
				
				throw new ValidationException(MessageFormat.format("O usuário/operador {0} não possui acesso a filial {1}, "
																 + "sendo assim não é possivel sincronizar o cupom fiscal {2}, ccf {3}.\n\n"
																 + "Sugestão: Verifique as permissões de acesso do usuário/operador."
																 ,usuario.getNome(),filial.getNome(),cupom.getCoo(),cupom.getCcf()));
			}
		}
	}

	/**
	 * The DAV's price table is used when ped is persistent according to PersistentUtil; otherwise
	 * the item BO's default table is used. Items later take their table price from this table, so
	 * a null table is rejected here.
	 */
	private void preencheTabelaPreco(CupomFiscal cupom, Pedido ped, Filial filial) {
		
		if(!PersistentUtil.isNull(ped)){
			
			cupom.setTabelaPreco(ped.getTabelaPreco());
		}
		else{
			
			cupom.setTabelaPreco(getItemBO().getTabelaPadrao());
		}

		if(cupom.getTabelaPreco()==null) {
			
			throw new ValidationException(MessageFormat.format("Não existe uma tabela de preço padrão configurada para a filial: {0}-{1}.",filial.getCodigo(),filial.getNome()));
		}
	}

	/**
	 * Fills order-level data. A DAV sale inherits vendedor, transportadora and one additional
	 * vendedor from the DAV. A direct sale resolves up to two vendedores by the numeric ids sent
	 * by the PDV. The order number comes from getCodigoPedido, and the order date repeats the
	 * cupom date.
	 */
	private void preencheDadosPedido(CupomFiscal cupom, Pedido ped, Filial filial, Pessoa pessoa,DadosCupomDelphi dados,TipoCupom tipoCupom) {
		
		cupom.setFilial(filial);
		
		// Tipo de pedido do cupom fiscal.
		cupom.setTipoPedido(56);
		
		cupom.setCodigoPedido(getCodigoPedido(dados,tipoCupom));
		
		cupom.setPessoa(pessoa);
		cupom.setDataPedido(converteDataHora(dados.getDataHoraCupom()));

		if(!NullUtil.isEmpty(dados.getCodDav())) {
			
			cupom.setVendedor(ped.getVendedor());
			cupom.setTransportadora(ped.getTransportadora());
			
			// Recuperando vendedor adicional do DAV.
			VendedorAdicionalPedido vendedorAdicionalPedido = retornaVendedorAdicionalPedido(ped);
			
			if(!PersistentUtil.isNull(vendedorAdicionalPedido)){
				
				VendedorAdicionalPedido vendedorAdicionalCupom = new VendedorAdicionalPedido();
				// The additional vendedor is copied into a new object so the cupom does not share
				// the DAV's record; id and version are excluded from the copy.
				ClassUtil.copiaPropriedadesExceto(vendedorAdicionalPedido, vendedorAdicionalCupom, new String[] {"id","version"});
				
				// Clears id and version again if the copy still has them, so the copy is handled
				// as a new record tied to the cupom.
				if(vendedorAdicionalCupom.getId() != null){
					
					vendedorAdicionalCupom.setId(null);
				}
				
				if(vendedorAdicionalCupom.getVersion() != null){
					
					vendedorAdicionalCupom.setVersion(null);
				}
				
				vendedorAdicionalCupom.setPedido(cupom);
				
				// Replaces the whole set with this single copy; only the first additional vendedor
				// of the DAV is carried over.
				cupom.setVendedoresAdicionais(CollectionUtil.setOf(vendedorAdicionalCupom));
			}
		}
		else{
			
			if(!NullUtil.isEmpty(dados.getCodVendedor())) {
				
				// The code must parse as a Long id, and a code with no matching vendedor is
				// skipped without error.
				Vendedor vend = getVendedorBO().buscaPeloId(Long.parseLong(NullUtil.stringNotNull(dados.getCodVendedor())));
				
				if(vend != null) {
					
					cupom.setVendedor(vend);
				}
			}
			if(!NullUtil.isEmpty(dados.getCodVendedor2())) {
				
				Vendedor vend2 = getVendedorBO().buscaPeloId(Long.parseLong(NullUtil.stringNotNull(dados.getCodVendedor2())));
				
				if(vend2 != null) {
					
					VendedorAdicionalPedido vendedorAdicionalCupom = new VendedorAdicionalPedido();
					vendedorAdicionalCupom.setPedido(cupom);
					vendedorAdicionalCupom.setVendedor(vend2);
					
					// The second PDV vendedor becomes the only additional vendedor of the cupom.
					cupom.setVendedoresAdicionais(CollectionUtil.setOf(vendedorAdicionalCupom));
				}
			}
		}	
	}

	/**
	 * The PDV sends only a value discount and an acréscimo. Percentage, exchange and credit
	 * discounts and insurance have no source here and take NullUtil.doubleNotNull(null).
	 */
	private void preencheTotaisCabecalho(CupomFiscal cupom, DadosCupomDelphi dados) {
		
		cupom.setDescontoValor(NullUtil.doubleNotNull(dados.getVlrDesconto()));
		
		// Não vem desconto por percentual.
		cupom.setDescontoPerc(NullUtil.doubleNotNull(null));
		
		// Não vem desconto por Troca.
		cupom.setDescontoTroca(NullUtil.doubleNotNull(null));
		
		// Não vem descontoCredito por cupoom fiscal.
		cupom.setDescontoCredito(NullUtil.doubleNotNull(null));
		
		cupom.setAcrescimo(NullUtil.doubleNotNull(dados.getVlrAcrescimo()));
		
		// Não possui campo de seguro no delphi.
		cupom.setSeguro(NullUtil.doubleNotNull(null));
		
		// totalPedido is the reference figure for the tolerance check at the end of montaCupom.
		cupom.setTotalPedido(NullUtil.doubleNotNull(dados.getTotalVenda()));
	}

	/**
	 * CPF/CNPJ is always copied from the PDV data; address and name are filled only for a person
	 * with an id. A cupom with no person keeps just the document number.
	 */
	private ECFDadosConsumidor montaDadosConsumidor(DadosCupomDelphi dados, Pessoa pessoa) {
		
		ECFDadosConsumidor consum = new ECFDadosConsumidor();
		consum.setCnpjCpf(dados.getCnpjCpf());
		
		if(pessoa != null && pessoa.getId() != null) {
			
			StringBuilder endereco = new StringBuilder();
			
			// Street, number, district and complement are appended only for a persisted address. A
			// space follows each part once the text is non-empty, so leading empty parts add
			// nothing.
			if(pessoa.getEndereco() != null && pessoa.getEndereco().getId() != null) {
				
				// Endereço
				endereco.append(NullUtil.stringNotNull(pessoa.getEndereco().getLogradouro())).append(!NullUtil.isEmpty(endereco.toString())? " " : "")
						.append(NullUtil.stringNotNull(pessoa.getEndereco().getNumero())).append(!NullUtil.isEmpty(endereco.toString())? " " : "")
						.append(NullUtil.stringNotNull(pessoa.getEndereco().getBairro())).append(!NullUtil.isEmpty(endereco.toString())? " " : "")
						.append(NullUtil.stringNotNull(pessoa.getEndereco().getComplemento())).append(!NullUtil.isEmpty(endereco.toString())? " " : "");
				
				// City and CEP are added only when they are persisted, that is, when they have an
				// id.
				if(pessoa.getEndereco().getCidade() != null && pessoa.getEndereco().getCidade().getId() != null) {
					
					endereco.append(NullUtil.stringNotNull(pessoa.getEndereco().getCidade().getNome())).append(!NullUtil.isEmpty(endereco.toString())? " " : "");
				}
				
				if(pessoa.getEndereco().getCep() != null && pessoa.getEndereco().getCep().getId() != null) {
					
					endereco.append(NullUtil.stringNotNull(pessoa.getEndereco().getCep().getNumero()));
				}
			}
			
			// The address is cut to 80 characters and the name below to 30; for example, a
			// 95-character address keeps characters 0 to 79.
			if(NullUtil.stringNotNull(endereco).length()>80) {
				
				consum.setEndereco(endereco.substring(0,80));
			}
			else {
				
				consum.setEndereco(NullUtil.stringNotNull(endereco));
			}
			
			// Nome
			pessoa.setNome(NullUtil.stringNotNull(pessoa.getNome()));
			
			// The null-safe name was written back into pessoa itself just above, so the person
			// leaves this method with a non-null name.
			if(pessoa.getNome().length()>30) {
				
				consum.setNome(pessoa.getNome().substring(0,30));
			}
			else {
				
				consum.setNome(pessoa.getNome());	
			}
		}
		return consum;
	}

	/**
	 * Each payment type is checked in a fixed order and appended to a LinkedHashSet, so the set
	 * lists dinheiro, cheques, cartões, convênios, créditos, financeira and a receber in that
	 * order. Each builder numbers its own entries from 1.
	 */
	private Set<FormaPagamentoPedido> montaFormasPagamento(DadosCupomDelphi dados, CupomFiscal cupom, EncerramentoCupomFiscal enc, Filial filial, Pessoa pessoa) {
		
		Set<FormaPagamentoPedido> formasPag = new LinkedHashSet<FormaPagamentoPedido>();
		
		// With no usable operation nothing is normalized and no payment is built, and montaCupom
		// then rejects a non-cancelled cupom. Otherwise retiraValoresNulosFormasPagamento runs
		// first, because the builders unbox Double fields in > 0 comparisons and a null would
		// throw NullPointerException.
		if(cupom.getOperacao() 		  		   != null 
		&& cupom.getOperacao().getId() 		   != null 
		&& NullUtil.booleanNotNull(cupom.getOperacao().getAtivo()))
		{
			// Se as informações vierem null, estas são zeradas pelo método abaixo.
			retiraValoresNulosFormasPagamento(dados);
			
			// Dinheiro.
			preenchePagamentoDinheiro(formasPag, dados, enc);
			
			// Cheque.
			preenchePagamentoCheque(formasPag, dados, enc, filial);
			
			// Cartão/Convenio.
			preenchePagamentoCartaoConvenio(formasPag, dados, cupom, enc);
			
			// Crédito.
			preenchePagamentoCredito(formasPag, dados, enc, pessoa);
			
			// Financeira.
			preenchePagamentoFinanceira(formasPag, dados, cupom, enc);
			
			// A RECEBER.
			preenchePagamentoReceber(formasPag, dados, enc);
		}
		
		return formasPag;
	}

	/**
	 * Adds one a-receber payment for the full vlrReceber. Its Pagamento points to a condição de
	 * pagamento when the PDV sent a code; otherwise it carries the loose instalments the PDV sent,
	 * possibly none.
	 */
	private void preenchePagamentoReceber(Set<FormaPagamentoPedido> formasPag,DadosCupomDelphi dados, EncerramentoCupomFiscal enc) {
		
		if(dados.getVlrReceber()>0){
		
			PagamentoPedidoReceber receber = new PagamentoPedidoReceber();
			receber.setEncerramento(enc);
			receber.setFormaPagamento(receber.getFormaPagamento());
			receber.setValor(dados.getVlrReceber());
			receber.setValorBruto(dados.getVlrReceber());
			receber.setSequencia(1);
			Pagamento pag = new Pagamento();
			pag.setData(converteDataHora(dados.getDataEncerramento()));
			
			// Only null selects the instalment branch. Any non-null code must parse as a long id,
			// and an id with no condition leaves the condition null.
			if(dados.getCodCondPag() != null){
				
				CondicaoPagamento cdPag = getCondicaoPagamentoBO().buscaPeloId(Long.parseLong(dados.getCodCondPag()));
				pag.setCondicaoPagamento(cdPag);;
			}
			else{
				
				Collection<Parcela> parcelas = new ArrayList<Parcela>();
				
				if(!NullUtil.isEmpty(dados.getParcelasAvulsas())){
					
					// Each loose instalment keeps only its due date and value.
					for(DadosParcelaAvulsaJavaImportacaoECF parc : dados.getParcelasAvulsas()){
						
						Parcela parcela = new Parcela();
						parcela.setDataVencimento(converteDataHora(parc.getDataVenc()));
						parcela.setValorParcela(parc.getValor());
						parcelas.add(parcela);
					}
				}
				
				pag.setParcelas(parcelas);
			}
			
			receber.setPagamento(pag);
			formasPag.add(receber);
		}
	}

	/**
	 * Adds a single financeira payment for the whole vlrFinanceira with sequence 1. The tipo de
	 * documento for financed sales must be set in the pedido configuration; otherwise the cupom is
	 * rejected with its COO in the message.
	 */
	private void preenchePagamentoFinanceira(Set<FormaPagamentoPedido> formasPag,DadosCupomDelphi dados, CupomFiscal cupom, EncerramentoCupomFiscal enc) {
		
		// Financeira
		if(dados.getVlrFinanceira()>0){
			
			// Valida o tipo de documento configurado para as vendas com financeira.
			if(getPedidoConfiguration().getFinanceiro().getTipoDocumentoFinanciamento() == null){
				
				throw new ValidationException(MessageFormat.format("Não é possível sincronizar o cupom {0} porque não está configurado o tipo de documento para as vendas com financeira. "
																 + "Sugestão: Acesse os parâmetros do PDV e na aba faturamento informe o tipo de documento para as vendas com financeira."
																 ,cupom.getCoo()));
			}
			
			PagamentoPedidoFinanciamento financ = new PagamentoPedidoFinanciamento();
			financ.setEncerramento(enc);
			financ.setFormaPagamento(financ.getFormaPagamento());
			financ.setSequencia(1);
			financ.setValor(dados.getVlrFinanceira());
			financ.setValorBruto(dados.getVlrFinanceira());
			formasPag.add(financ);
		}
	}

	/**
	 * vlrCredito only gates the step; the amounts come from each credit entry, with one payment
	 * per entry in sequence 1, 2 and so on. Each payment holds one ItemPagamentoCredito for the
	 * entry's value. With vlrCredito above zero but no entries, no credit payment is added.
	 */
	private void preenchePagamentoCredito(Set<FormaPagamentoPedido> formasPag,DadosCupomDelphi dados, EncerramentoCupomFiscal enc, Pessoa pessoa) {
		
		if(dados.getVlrCredito()>0) {
			
			Integer i = 1;
			if(!NullUtil.isEmpty(dados.getCreditos())) {
			
				for(DadosCreditoJavaSincronizacaoECF cart: dados.getCreditos()) { 
				
					PagamentoPedidoCredito pgCred = new PagamentoPedidoCredito();
					pgCred.setEncerramento(enc);
					pgCred.setFormaPagamento(pgCred.getFormaPagamento());
					pgCred.setValor(cart.getValorCredito());
					pgCred.setValorBruto(cart.getValorCredito());
					pgCred.setSequencia(i);
					
					// The credit is searched with the filial of the credit entry, which can differ
					// from the cupom's filial, together with the cupom's person.
					Filial filialCred = getFilialBO().buscaPeloCodigo(cart.getCodFilial());
					Credito credito = ((CreditoBO)getCreditoBO()).buscaCredito(cart.getCodigo(), filialCred, pessoa);
					List<ItemPagamentoCredito> itens = new ArrayList<ItemPagamentoCredito>();
					
					ItemPagamentoCredito item = new ItemPagamentoCredito();
					item.setCredito(credito);
					item.setPagamentoPedidoCredito(pgCred);
					item.setValor(cart.getValorCredito());
					itens.add(item);
					pgCred.setItens(itens);
					i++;
					formasPag.add(pgCred);					
				}							
			}
		}
	}

	/**
	 * Cards are processed when either the card value or the convênio value is positive; convênios
	 * are processed only when the convênio value is positive. Each kind keeps its own sequence
	 * starting at 1. The configuration checks sit inside the loops, so they apply only when at
	 * least one card or convênio entry is present.
	 */
	private void preenchePagamentoCartaoConvenio(Set<FormaPagamentoPedido> formasPag, DadosCupomDelphi dados, CupomFiscal cupom, EncerramentoCupomFiscal enc) {
		
		if(dados.getVlrCartao() > 0 || dados.getVlrConvenio()>0) {
			
			Integer seq = 1;
			if(!NullUtil.isEmpty(dados.getCartoes())) {
			
				for(DadosCartaoJavaImportacaoECF cart : dados.getCartoes()) {
					
					// Valida o tipo de documento configurado para as vendas com cartão.
					if(getPedidoConfiguration().getFinanceiro().getTipoDocCartao()== null){
						
						throw new ValidationException(MessageFormat.format("Não é possível sincronizar o cupom {0} porque não está configurado o tipo de documento para as vendas com cartão. "
																		  + "Sugestão: Acesse os parâmetros do PDV e na aba faturamento informe o tipo de documento para as vendas com cartão."
																		  ,cupom.getCoo()));
					}
					
					PagamentoPedidoCartao cartao = new PagamentoPedidoCartao();
					cartao.setEncerramento(enc);
					cartao.setFormaPagamento(cartao.getFormaPagamento());
					cartao.setValor(cart.getValor());
					cartao.setValorBruto(cart.getValor());
					cartao.setSequencia(seq);
					// The Financiamento fields are filled before calculaMensalidade reads them:
					// the plan gives the number of instalments, the whole card value is financed,
					// and the entry is 0.
					Financiamento finan = new Financiamento();
					// idPlano must parse as a long; the plan found supplies getNumeroParcelas a
					// few lines below.
					PlanoFinanceira plano = getPlanoFinanceiraBO().buscaPeloId(Long.parseLong(cart.getIdPlano()));
					finan.setPlano(plano);
					finan.setValorFinanciado(cart.getValor());
					finan.setPrazoFinanciamento(plano.getNumeroParcelas());
					finan.setNumeroAutorizacao(cart.getCodAutorizacao());
					finan.setValorEntrada(0.0);
					// The monthly value returned by the service is stored through
					// NullUtil.doubleNotNull.
					Double valorMensalidade =  NullUtil.doubleNotNull(this.getFinanciamentoValidationService().calculaMensalidade(finan));
					finan.setValorMensalidade(valorMensalidade);
					cartao.setFinanciamento(finan);
					seq++;
					formasPag.add(cartao);
				}
			}
		}
		
		if(dados.getVlrConvenio()>0) {
			Integer i = 1;
			if(!NullUtil.isEmpty(dados.getConvenios() )) {
					
				for(DadosConvenioJavaImportacaoECF conv : dados.getConvenios() ) {
					
					// Valida o tipo de documento configurado para as vendas com convênio.
					if(getPedidoConfiguration().getFinanceiro().getTipoDocumentoConvenio()== null){
						
						throw new ValidationException(MessageFormat.format("Não é possível sincronizar o cupom {0} porque não está configurado o tipo de documento para as vendas com convênio. "
																		  + "Sugestão: Acesse os parâmetros do PDV e na aba faturamento informe o tipo de documento para as vendas com convênio."
																		  ,cupom.getCoo()));
					}
					
					PagamentoPedidoConvenio convenio = new PagamentoPedidoConvenio();
					convenio.setEncerramento(enc);
					convenio.setFormaPagamento(convenio.getFormaPagamento());
					convenio.setValor(conv.getVlrConvenio());
					convenio.setValorBruto(conv.getVlrConvenio());
					convenio.setSequencia(i);
					// The convênio record takes the cupom closing date plus the conveniado,
					// matrícula and authorization code sent by the PDV; pagamentoGerado starts
					// null.
					PagamentoConvenio pgCv = new PagamentoConvenio();
					pgCv.setConveniado(conv.getConveniado());
					ConvenioFinanceiro con = getConvenioFinanceiroBO().buscaPeloId(Long.parseLong(conv.getIdConvenioCartao()));
					pgCv.setConvenio(con);
					pgCv.setData(converteDataHora(dados.getDataEncerramento()));
					pgCv.setMatricula(conv.getMatricula());
					pgCv.setNumeroAutorizacao(conv.getCodAutorizacao());
					pgCv.setPagamentoGerado(null);
					pgCv.setValor(conv.getVlrConvenio());
					convenio.setConvenio(pgCv);					
					i++;
					formasPag.add(convenio);
				}
			}
		}
	}

	/**
	 * Adds one cheque payment per entry when either the spot or the post-dated cheque value is
	 * positive; the individual amounts come from each entry.
	 */
	private void preenchePagamentoCheque(Set<FormaPagamentoPedido> formasPag,DadosCupomDelphi dados, EncerramentoCupomFiscal enc, Filial filial) {
		
		if(dados.getVlrCheque()>0 || dados.getVlrChequePre()>0) {
			
			Integer i = 1;
			if(!NullUtil.isEmpty(dados.getCheques())) {
			
				for(DadosChequesJavaImportacaoECF cheq : dados.getCheques()) {
				
					PagamentoPedidoCheque cheque = new PagamentoPedidoCheque();
					cheque.setEncerramento(enc);
					cheque.setFormaPagamento(cheque.getFormaPagamento());
					
					cheque.setValorBruto(cheq.getValor());
					
					cheque.setSequencia(i);
					i++;
					cheque.setValor(cheq.getValor());
					
					// The bank code is limited to its first three characters; for example, "00104"
					// becomes "001".
					if(cheq.getCodBanco().length() > 3){
						
						cheque.setBanco(cheq.getCodBanco().substring(0,3));
					}
					else{
						
						cheque.setBanco(cheq.getCodBanco());
					}
					
					cheque.setNomeBanco(cheq.getNomeBanco());
					cheque.setAgencia(cheq.getCodAgencia());
					cheque.setConta(cheq.getNumConta());
					cheque.setCpfCnpj(cheq.getCpfCnpj());
					cheque.setDataEmissao(converteDataHora(cheq.getDataEmissao()));
					cheque.setDataEntrada(converteDataHora(cheq.getDataEntrada()));
					cheque.setSacado(cheq.getSacado());
					// valorCheque holds the same amount as valor, stored as a BigDecimal.
					cheque.setValorCheque(BigDecimal.valueOf(cheq.getValor()));
					cheque.setHistorico(cheq.getHistorico());
					
					// Numbers of ten or more characters keep only the first nine; for example,
					// "1234567890" becomes 123456789. Nine digits always fit in an int, while
					// non-numeric text still throws NumberFormatException.
					if(cheq.getNumCheque().length()>=10) {
						
						cheque.setNumeroCheque(Integer.parseInt(cheq.getNumCheque().substring(0,9)));				
					}
					else {
						
						cheque.setNumeroCheque(Integer.parseInt(cheq.getNumCheque()));
					}
					
					cheque.setFilial(filial);
					// The cheque's own client code is used, not the cupom's person; when no client
					// is found the cheque has no person.
					Pessoa cliente = getPessoaBO().buscaPeloCodigo(cheq.getCodCliente());
					
					if(cliente!= null){
						
						cheque.setPessoa(cliente);
					}
					
					formasPag.add(cheque);
				}
			}
		}
	}

	/**
	 * Cash and ticket are merged into one cash payment with sequence 1; for example, 30.00 in cash
	 * and 20.00 in ticket become a single 50.00 payment.
	 */
	private void preenchePagamentoDinheiro(Set<FormaPagamentoPedido> formasPag,DadosCupomDelphi dados, EncerramentoCupomFiscal enc) {
		
		if(dados.getVlrDinheiro() > 0 || dados.getVlrTicket()>0) {
			
			PagamentoPedidoDinheiro dinheiro = new PagamentoPedidoDinheiro();
			dinheiro.setEncerramento(enc);
			dinheiro.setValor(dados.getVlrDinheiro() + dados.getVlrTicket());
			dinheiro.setValorBruto(dados.getVlrDinheiro() + dados.getVlrTicket());
			
			dinheiro.setFormaPagamento(dinheiro.getFormaPagamento());
			dinheiro.setSequencia(1);
			formasPag.add(dinheiro);
		}
	}

	/**
	 * Turns one PDV item into a PedidoItem bound to the cupom, with the cupom's filial as stock
	 * filial. Lookups fail fast: an unknown product, an unknown grade or missing tax data throws
	 * ValidationException and aborts the cupom.
	 */
	private PedidoItem montaItemCupom(DadosCupomDelphi dados, CupomFiscal cupom, Filial filial, DadosItemJavaImportacaoECF item,TipoCupom tipoCupom,Integer contador) {
		
		PedidoItem itemNovo = new PedidoItem();

		Item it = buscaItem(dados, item);
		
		itemNovo.setCancelado(NullUtil.booleanNotNull(item.getCancelado()));
		itemNovo.setFilialEstoque(filial);
		itemNovo.setItem(it);
		itemNovo.setPedido(cupom);
		itemNovo.setSequencia(contador);
		itemNovo.setDataEntrega(null);
		itemNovo.setDataHoraInclusao(DateUtil.stringParaDataHora(NullUtil.stringNotNull(dados.getDataHoraCupom())));
		// Line-level discount fields are zero; the PDV item discount goes to
		// descontoSobreTotalItem instead.
		itemNovo.setDescontoPerc(0.0);
		itemNovo.setDescontoValor(0.0);
		itemNovo.setDescontoSobreTotalItem(NullUtil.bigDecimalNotNull(BigDecimalUtil.currency(item.getVlrDesc())));
		itemNovo.setPreco(NullUtil.doubleNotNull(item.getVlrUnit()));
		itemNovo.setQuantidade(NullUtil.doubleNotNull(item.getQtde()));
		// Needs cupom.getTabelaPreco(), which preencheTabelaPreco set earlier; with no matching
		// entry, precoTabela becomes 0.0.
		itemNovo.setTabelaPrecoItem(getItemBO().getTabelaPreco(it, cupom.getTabelaPreco()));
		itemNovo.setPrecoTabela(itemNovo.getTabelaPrecoItem() !=null? NullUtil.doubleNotNull(itemNovo.getTabelaPrecoItem().getPreco()) : 0.0);
		Double totalItem = null;

		// Usa o total impresso pela impressora; na falta dele, calcula o total do item.
		if(NullUtil.doubleNotNull(item.getVlrTotalImpressora())>0) {
			
			totalItem = item.getVlrTotalImpressora();
		}
		else {
			
			// calculaTotalItem reads the price, quantity and discount fields set above, so those
			// setters must stay before this call. The item's acréscimo is added only in this
			// fallback; a total printed by the ECF is taken as it is.
			totalItem = NullUtil.doubleNotNull(getItemValidation().calculaTotalItem(itemNovo));
			
			if(NullUtil.doubleNotNull(item.getVlrAcre())>0){
				
				totalItem = totalItem + NullUtil.doubleNotNull(item.getVlrAcre());
			}
		}

		// Copied from the PDV; a value of zero or less here is what makes montaCupom run the
		// rateio.
		itemNovo.setTotalItemRateado(NullUtil.doubleNotNull(item.getTotalItemRateado()));
		
		itemNovo.setTotalItem(NullUtil.doubleNotNull(totalItem));

		// The unit must be set before getQuantConvertidaUnidade, which converts using the item,
		// unit, quantity and price of itemNovo.
		Unidade un = getUnidadeBO().buscarUnidade(item.getUnVenda());
		itemNovo.setUnidade(un);
		QuantidadeConvertidaUnidade precoConvertido = getQuantConvertidaUnidade(itemNovo);
		itemNovo.setPrecoConvertido(NullUtil.doubleNotNull(precoConvertido.getValorUnit().doubleValue()));
		itemNovo.setQuantidadeConvertida(NullUtil.doubleNotNull(precoConvertido.getQuantidade().doubleValue()));
		itemNovo.setGrade(buscaRelacionamentoGrade(dados, item, it));
		
		// Tratamento de numero de serial.
		if((item.getNumSerie() != null) && (!NullUtil.isEmpty(item.getNumSerie().getSerie()))){
			
			String[] series =  item.getNumSerie().getSerie() != null ? item.getNumSerie().getSerie(): new String[NullUtil.integerNotNull(item.getNumSerie().getSerie().length)];
			
			if(series.length>0){
				
				// Only non-empty serial strings become SerialPedido records, and the collection is
				// set only when at least one remains.
				Collection<SerialPedido> seriaisPedido = new ArrayList<SerialPedido>();
				
				for(String serie:series){
					
					if(!NullUtil.isEmpty(NullUtil.stringNotNull(serie))){
						
						SerialPedido serialPed = new SerialPedido();
						serialPed.setPedidoItem(itemNovo);
						serialPed.setSerial(serie);
						
						seriaisPedido.add(serialPed);						
					}
				}
				
				if(seriaisPedido.size()>0){
					
					itemNovo.setSeriaisPedido(seriaisPedido);
				}			
			}
		}

		// The complement type follows both tipoCupom and the runtime class of dados. A mismatch,
		// such as NFC_E with a plain DadosCupomDelphi, falls through to the ECF complement.
		if(TipoCupom.NFC_E.equals(tipoCupom) && dados instanceof DadosNFCeDelphi){
			
			// Inclusão da tag do tipo Complemento para NFCe
			itemNovo.setComplemento(geraComplementoNFCe(item, (DadosNFCeDelphi)dados));
			
		}else if(TipoCupom.CF_E.equals(tipoCupom) && dados instanceof DadosCFeDelphi){
			
			itemNovo.setComplemento(geraComplementoCFe(item, (DadosCFeDelphi)dados));
		}else{
		
			// Inclusão da tag do tipo complemento para ECF.
			itemNovo.setComplemento(geraComplementoECF(item, it, dados, itemNovo, filial,cupom));
		}
		return itemNovo;
	}
	
	/**
	 * Builds the CF-e (SAT) tax complement. CST and CFOP are mandatory and must exist in their
	 * BOs, and an empty code counts as not found. CSOSN is optional and stays null when empty.
	 */
	private Complemento geraComplementoCFe(DadosItemJavaImportacaoECF item, DadosCFeDelphi dados) {
	
		ComplementoPedidoItemCFe comp = new ComplementoPedidoItemCFe();
		
		comp.setCst(NullUtil.isEmpty(item.getCst()) ? null: getCstBO().buscaPeloCST(item.getCst()));
		
		if(comp.getCst()==null){
			
			throw new ValidationException(MessageFormat.format("Falha ao sincronizar o CF-e (SAT) {0} porque não foi encontrado o CST {1} do item {2}.",dados.getNumeroCupomSat(),item.getCst(),item.getCodProd()));
		}
		
		comp.setCfop(NullUtil.isEmpty(item.getCfop()) ? null : getCfopBO().buscaPeloCFOP(item.getCfop()));

		if(comp.getCfop()==null){
			
			throw new ValidationException(MessageFormat.format("Falha ao sincronizar CF-e (SAT) {0} porque não foi encontrado o CFOP {1} do item {2}."
															  ,dados.getNumeroCupomSat(),item.getCfop(),item.getCodProd()));
		}
		
		comp.setCsosn(NullUtil.isEmpty(item.getCsosn()) ? null : getCsosnBO().buscaPeloCodidoCSOSN(item.getCsosn()));
		
		// Each tax block is built from the PDV item values, with missing numbers passed through
		// NullUtil.doubleNotNull.
		comp.setIcms(processaICMS(item));
		comp.setPis(processaPIS(item));
		comp.setCofins(processaCOFINS(item));
		comp.setIss(processaISS(item));
		
		comp.setAproveitamentoCredito(processaAproveitamentoCredito(item));
		
		// ST e ST fora da nota.
		comp.setSt(processaICMSST(item));
		comp.setStForaNF(processaICMSSTForaNF(item));
		comp.setIpi(processaIPI(item));
		
		comp.setValorAproxTributoFederal(new BigDecimal(NullUtil.doubleNotNull(item.getValorAproxTributoFederal())));
		comp.setValorAproxTributoEstadual(new BigDecimal(NullUtil.doubleNotNull(item.getValorAproxTributoEstadual())));
		comp.setValorAproxTributoMunicipal(new BigDecimal(NullUtil.doubleNotNull(item.getValorAproxTributoMunicipal())));
		
		return comp;
	}

	/**
	 * Product codes are looked up with "00" prepended; for example, PDV code "12345" is searched
	 * as "0012345". A miss aborts the cupom, with code, COO, CCF and filial in the message.
	 */
	private Item buscaItem(DadosCupomDelphi dados, DadosItemJavaImportacaoECF item) {
		
		// O código do produto é buscado com o prefixo "00".
		Item it = getItemBO().buscaPeloCodigo("00"+item.getCodProd());
		
		if(it == null) {
			
			throw new ValidationException(MessageFormat.format("O produto {0} do cupom fiscal {1}, ccf {2}, gerado na filial {3} não está cadastrado no Resulth Web."
											, item.getCodProd(), dados.getCoo(),dados.getCcf(),dados.getFilial()));
		}
		return it;
	}

	/**
	 * Only Produto items get a grade. A product that uses grade must bring a grade id from the
	 * PDV, and that grade must exist. Any other product takes the first of its own grades, and
	 * that list must not be empty. For non-Produto items the value stays null. The result is
	 * reloaded through the grade BO before it is returned.
	 */
	private RelacionamentoGrade buscaRelacionamentoGrade(DadosCupomDelphi dados, DadosItemJavaImportacaoECF item, Item it) {
		
		RelacionamentoGrade relacionamentoGrade = null;
		
		if(it instanceof Produto){
			
			// Tratamento de Relacionamento de Grade para o item.
			if(itemUtilizaGrade(it)){
				
				if(item.getRelacionamentoGrade() == null){
					
					throw new ValidationException(MessageFormat.format("O produto {0} do cupom fiscal {1}, ccf {2}, gerado na filial {3} utiliza grade, mas a mesma não foi informada."
															,item.getCodProd(),dados.getCoo(),dados.getCcf(),dados.getFilial()));
				}
				
				DadosRelacionamentoGradeProdutoImportacaoECF dadosRelacionamentoGrade = item.getRelacionamentoGrade();
				
				Long gradeId = dadosRelacionamentoGrade.getIdRelacionamentoGrade();
				// Looked up by id only; the description sent by the PDV is used just in the error
				// message.
				relacionamentoGrade = getRelacionamentoGradeBO().buscaPeloId(gradeId);
		
				if(relacionamentoGrade == null){
					
					throw new ValidationException(MessageFormat.format("A grade {5} do produto {0} do cupom fiscal {1}, ccf {2}, gerado na filial {3} foi informada, "
																	  +"mas o ID informado não consta no Resulth Web. ID da grade = {4}."
																	  ,item.getCodProd(),dados.getCoo(),dados.getCcf(),dados.getFilial(),gradeId,dadosRelacionamentoGrade.getDescricao()));
				}
			}
			else{
				
				// Sincroniza com a grade padrão.
				// Lista de grades do produto.
				List<RelacionamentoGrade> grades = ((Produto)it).getRelacionamentosGrade();
				
				if(NullUtil.isEmpty(grades)) {
	
					// Grade padrão não informada.
					throw new ValidationException(MessageFormat.format("Falha interna de consistência: o produto {0} não possui a grade padrão."
																	 , item.getCodProd()));
				}
				
				// CollectionUtil.primeiro picks the first element of the product's grade list as
				// the default grade.
				relacionamentoGrade = CollectionUtil.primeiro(grades);
			}
		}
		
		relacionamentoGrade = getRelacionamentoGradeBO().recarrega(relacionamentoGrade);
		return relacionamentoGrade;
	}
	
	/**
	 * True only for a Produto whose usaGrade flag, passed through NullUtil.booleanNotNull, is
	 * true.
	 */
	private boolean itemUtilizaGrade(Item it){
		
		if(it instanceof Produto && NullUtil.booleanNotNull(((Produto) it).getUsaGrade())){
			
			return true;
		}
		return false;
	}

	/**
	 * Spreads the cupom's acréscimo minus desconto over the non-cancelled ECF items in two levels.
	 * The first level spreads it across groups keyed by each item's totalizador parcial, which
	 * geraComplementoECF sets from tipoProd. The second level spreads each group's share across
	 * its items. Each level truncates to two decimals and puts the leftover in one place, so the
	 * shares add up to the amount being spread.
	 */
	private void processaRateioItensCupom(CupomFiscal cf) {

		// Rateio agrupado pelo totalizador parcial da redução Z.
		Map<String, List<PedidoItem>> itens = new HashMap<String, List<PedidoItem>>();
		Map<String, Double> totais = new HashMap<String, Double>();
		Double totalItens = 0D;

		for (PedidoItem pedItem : NullUtil.setNotNull(cf.getItens())) {

			// Para NFC-e usa o rateio do serviço de validação de itens.
			if (pedItem.getComplemento() instanceof ComplementoPedidoItemNCFe) {

				// If any item carries an NFC-e complement, the whole cupom goes to the item
				// validation service's rateia and this method ends at once, even if other items
				// were already grouped.
				getItemValidation().rateia(cf, cf.getItens());
				return;
			}

			// Items whose complement is not a ComplementoECFItem are skipped and keep the
			// totalItemRateado they arrived with.
			ComplementoECFItem comp = pedItem.getComplemento() instanceof ComplementoECFItem ? (ComplementoECFItem) pedItem.getComplemento() : null;

			// Cancelled items are left out of the groups and out of totalItens, so they get no
			// share.
			if (comp != null && !NullUtil.booleanNotNull(pedItem.getCancelado())) {

				String agrupamento = comp.getTotalizadorParcialReducaoZ();

				if (!itens.containsKey(agrupamento)) {
					itens.put(agrupamento, new ArrayList<PedidoItem>());
				}

				itens.get(agrupamento).add(pedItem);

				Double totalAgrup = NullUtil.doubleNotNull(totais.get(agrupamento));
				totalAgrup += NullUtil.doubleNotNull(pedItem.getTotalItem());
				totais.put(agrupamento, totalAgrup);
				totalItens += NullUtil.doubleNotNull(pedItem.getTotalItem());
			}
		}

		// Positive when acréscimo exceeds desconto and negative for a net discount; for example,
		// acréscimo 0 and desconto 10.00 give -10.00.
		Double vlrRatear = NullUtil.doubleNotNull(cf.getAcrescimo()) - NullUtil.doubleNotNull(cf.getDescontoValor());
		// The rate is the amount as a percentage of the grouped total. With groups A = 100.00 and
		// B = 100.00 and -10.00 to spread, the rate is -5.00.
		Double taxaRateio = DoubleUtil.trunc((vlrRatear / totalItens) * 100, 2);
		Double totRateado = 0D;
		Double vlrRateado;
		String grpResiduo = null;
		Double residuo;

		Map<String, Double> somaTotalItemAgrupamento = new HashMap<String, Double>();

		for (String grp : totais.keySet()) {

			somaTotalItemAgrupamento.put(grp, totais.get(grp));

			Double vlrAgrupamento = NullUtil.doubleNotNull(totais.get(grp));
			// Each group's share is its total times the rate; in the example both groups get -5.00
			// and totRateado reaches -10.00.
			vlrRateado = DoubleUtil.trunc((vlrAgrupamento * taxaRateio) / 100, 2);
			totRateado += vlrRateado;

			totais.put(grp, vlrRateado);

			// Tracks the group with the largest absolute share; totais already holds shares, not
			// totals, for the groups seen so far.
			if (grpResiduo == null
					|| Math.abs(totais.get(grpResiduo)) < Math.abs(vlrRateado)) {

				grpResiduo = grp;
			}

		}

		// JOGA O RESIDUO NO MAIOR
		residuo = DoubleUtil.round(vlrRatear - totRateado, 2);

		// The leftover from truncation goes to the group with the largest share; in the two-group
		// example it is 0.00. grpResiduo is null only when no item was grouped.
		if (grpResiduo != null) {

			totais.put(grpResiduo, totais.get(grpResiduo) + residuo);
		}

		for (String grp : itens.keySet()) {

			Double vlrRateio = NullUtil.doubleNotNull(totais.get(grp));
			// The per-item rate is the group's share over the group's original total, which is why
			// those totals were saved in somaTotalItemAgrupamento before totais was overwritten
			// with shares.
			Double taxaRateioItem = DoubleUtil.trunc((vlrRateio / somaTotalItemAgrupamento.get(grp)) * 100, 2);

			Double totalAplicado = 0D;
			for (PedidoItem aux : itens.get(grp)) {
				// Each item gets its total plus its own share; for example, items of 60.00 and
				// 40.00 in a group with rate -5.00 become 57.00 and 38.00.
				Double vlrRateioItem = DoubleUtil.trunc((aux.getTotalItem() * taxaRateioItem) / 100, 2);
				aux.setTotalItemRateado(aux.getTotalItem() + vlrRateioItem);

				totalAplicado += vlrRateioItem;
			}

			// JOGA O RESIDUO PARA O PRIMEIRO ITEM
			residuo = vlrRateio - totalAplicado;

			// The item-level leftover, not rounded, goes to the first item added to the group, so
			// the group's rateado values add up to its total plus its share.
			PedidoItem aux = CollectionUtil.primeiro(itens.get(grp));
			if (aux != null) {
				aux.setTotalItemRateado(aux.getTotalItemRateado() + residuo);
			}
		}
	}

	
	
	/**
	 * Applies the same mandatory CST and CFOP rules as the CF-e complement, with the NFC-e number
	 * in the messages. It also stores the NFC-e item totals the PDV computed with acréscimo and
	 * with acréscimo plus rateio. Unlike the CF-e complement, it carries no approximate-tax
	 * amounts.
	 */
	private ComplementoPedidoItemNCFe geraComplementoNFCe(DadosItemJavaImportacaoECF item,DadosNFCeDelphi dados) {
		
		ComplementoPedidoItemNCFe comp = new ComplementoPedidoItemNCFe(); 
		
		comp.setCst(NullUtil.isEmpty(item.getCst()) ? null : getCstBO().buscaPeloCST(item.getCst()));
		
		if(comp.getCst()==null){
			
			throw new ValidationException(MessageFormat.format("Falha ao sincronizar a NFC-e {0} porque não foi encontrado o CST {1} do item {2}."
															  ,dados.getNumeroNFCe(),item.getCst(),item.getCodProd()));
		}
		
		comp.setCfop(NullUtil.isEmpty(item.getCfop()) ? null : getCfopBO().buscaPeloCFOP(item.getCfop()));

		if(comp.getCfop()==null){
			
			throw new ValidationException(MessageFormat.format("Falha ao sincronizar a NFC-e {0} porque não foi encontrado o CFOP {1} do item {2}."
															  ,dados.getNumeroNFCe(),item.getCfop(),item.getCodProd()));
		}
		
		comp.setCsosn(NullUtil.isEmpty(item.getCsosn()) ? null : getCsosnBO().buscaPeloCodidoCSOSN(item.getCsosn()));
		
		// Set total da nfce com acrescimo.
		comp.setTotalItemNFCe(new BigDecimal(NullUtil.doubleNotNull(item.getTotalItemNFCe())));
		
		// Set total da nfce com acrescimo e rateio.
		comp.setTotalRateadoNFCe(new BigDecimal(NullUtil.doubleNotNull(item.getTotalRateadoNFCe())));
		
		comp.setIcms(processaICMS(item));

		comp.setSt(processaICMSST(item));
		
		// ST fora da nota.
		comp.setStForaNF(processaICMSSTForaNF(item));
		comp.setIpi(processaIPI(item));
		comp.setPis(processaPIS(item));
		comp.setCofins(processaCOFINS(item));
		comp.setIss(processaISS(item));
		
		comp.setAproveitamentoCredito(processaAproveitamentoCredito(item));
		
		return comp;
	}
	
	/**
	 * Ignores the item and returns a block whose base percentage, base value, rate and value are
	 * all zero.
	 */
	private AproveitamentoCreditoItemNota processaAproveitamentoCredito(DadosItemJavaImportacaoECF item){
		
		AproveitamentoCreditoItemNota aprovCredito = new AproveitamentoCreditoItemNota();
		aprovCredito.setBasePerc(BigDecimalUtil.ZERO);
		aprovCredito.setBaseValor(BigDecimalUtil.ZERO);
		aprovCredito.setAliquota(BigDecimalUtil.ZERO);
		aprovCredito.setValor(BigDecimalUtil.ZERO);
	
		return aprovCredito;
	}
	
	/**
	 * The four ISS figures map one to one from the item fields, each passed through
	 * NullUtil.doubleNotNull.
	 */
	private IssItem processaISS(DadosItemJavaImportacaoECF item){
		
		IssItem iss = new IssItem();
		iss.setAliquota(new BigDecimal(NullUtil.doubleNotNull(item.getAliqISS())));
		iss.setBasePerc(new BigDecimal(NullUtil.doubleNotNull(item.getBasePercISS())));
		iss.setBaseValor(new BigDecimal(NullUtil.doubleNotNull(item.getBaseISS())));
		iss.setValor(new BigDecimal(NullUtil.doubleNotNull(item.getValorISS())));
	
		
		return iss;
	}
	
	/**
	 * The CST is left-padded with zeros to three characters by StringUtil.strZero, so "1" becomes
	 * "001"; an empty CST is stored as "".
	 */
	private CofinsItem processaCOFINS(DadosItemJavaImportacaoECF item){
		
		CofinsItem cofins = new CofinsItem();
		
		cofins.setCst(NullUtil.isEmpty(item.getCstCOFINS()) ? "" : StringUtil.strZero(item.getCstCOFINS(),3));
		
		cofins.setAliquota(new BigDecimal(NullUtil.doubleNotNull(item.getAliquotaCOFINS())));
		cofins.setBasePerc(new BigDecimal(NullUtil.doubleNotNull(item.getBasePercCOFINS())));
		cofins.setBaseValor(new BigDecimal(NullUtil.doubleNotNull(item.getValorBaseCOFINS())));
		cofins.setValor(new BigDecimal(NullUtil.doubleNotNull(item.getValorCOFINS())));
	
		
		return cofins;
	}

	/**
	 * Uses the same three-character CST padding as COFINS; the four numeric fields map one to one
	 * from the item.
	 */
	private PisItem processaPIS(DadosItemJavaImportacaoECF item){
		
		PisItem pis = new PisItem();
		
		pis.setCst(NullUtil.isEmpty(item.getCstPIS()) ? "" : StringUtil.strZero(item.getCstPIS(),3));
		
		pis.setAliquota(new BigDecimal(NullUtil.doubleNotNull(item.getAliquotaPIS())));
		pis.setBasePerc(new BigDecimal(NullUtil.doubleNotNull(item.getBasePercPIS())));
		pis.setBaseValor(new BigDecimal(NullUtil.doubleNotNull(item.getValorBasePIS())));
		pis.setValor(new BigDecimal(NullUtil.doubleNotNull(item.getValorPIS())));
	
		
		return pis;
	}
	
	/**
	 * Uses the same three-character CST padding for IPI, with an empty CST stored as "".
	 */
	private IpiItem processaIPI(DadosItemJavaImportacaoECF item){
		
		IpiItem ipi = new IpiItem();
		
		ipi.setCst(NullUtil.isEmpty(item.getCstIPI()) ? "" : StringUtil.strZero(item.getCstIPI(),3));		
		
		ipi.setAliquota(new BigDecimal(NullUtil.doubleNotNull(item.getAliquotaIPI())));
		ipi.setBasePerc(new BigDecimal(NullUtil.doubleNotNull(item.getBasePercIPI())));
		ipi.setBaseValor(new BigDecimal(NullUtil.doubleNotNull(item.getValorBaseIPI())));
		ipi.setValor(new BigDecimal(NullUtil.doubleNotNull(item.getValorIPI())));
		
		return ipi;
	}
	
	/**
	 * ST outside the invoice copies its four values as sent, without the zero-value rule of
	 * processaICMSST.
	 */
	private STItem processaICMSSTForaNF(DadosItemJavaImportacaoECF item){
		
		STItem icmsSTForaNF = new STItem();
		icmsSTForaNF.setAliquota(new BigDecimal(NullUtil.doubleNotNull(item.getAliquotaSTForaNF())));
		icmsSTForaNF.setBasePerc(new BigDecimal(NullUtil.doubleNotNull(item.getBasePercSTForaNF())));
		icmsSTForaNF.setBaseValor(new BigDecimal(NullUtil.doubleNotNull(item.getValorBaseSTForaNF())));
		icmsSTForaNF.setValor(new BigDecimal(NullUtil.doubleNotNull(item.getValorSTForaNF())));
		
		return icmsSTForaNF;
	}
	
	/**
	 * When the ST value is zero, base percentage and base value are forced to zero whatever the
	 * PDV sent, while the rate is kept. For example, rate 18, base 100 and value 0 give base 0 and
	 * value 0.
	 */
	private STItem processaICMSST(DadosItemJavaImportacaoECF item){
		
		STItem icmsST = new STItem();
		
		icmsST.setAliquota(new BigDecimal(NullUtil.doubleNotNull(item.getAliquotaST())));
		
		if(NullUtil.doubleNotNull(item.getValorST()) == 0D){
			
			icmsST.setBasePerc(BigDecimalUtil.ZERO);
			icmsST.setBaseValor(BigDecimalUtil.ZERO);
		}else{
			
			icmsST.setBasePerc(new BigDecimal(NullUtil.doubleNotNull(item.getBasePercST())));
			icmsST.setBaseValor(new BigDecimal(NullUtil.doubleNotNull(item.getValorBaseST())));
		}
		
		icmsST.setValor(new BigDecimal(NullUtil.doubleNotNull(item.getValorST())));
		
		return icmsST;
	}
	
	/**
	 * ICMS follows the same zero rule: a zero ICMS value zeroes base percentage and base value.
	 * The rate, credit, exempt and other amounts are kept as sent.
	 */
	private IcmsItem processaICMS(DadosItemJavaImportacaoECF item){
		
		IcmsItem icms = new IcmsItem();
		icms.setAliquota(new BigDecimal(NullUtil.doubleNotNull(item.getAliqICMS())));
		
		// Se o valor do ICMS for 0, então a perc/base é zero.
		if(NullUtil.doubleNotNull(item.getValorICMS()) == 0D){
			
			icms.setBasePerc(BigDecimalUtil.ZERO);
			icms.setBaseValor(BigDecimalUtil.ZERO);	
		}else{
			
			icms.setBasePerc(new BigDecimal(NullUtil.doubleNotNull(item.getBaseICMS())));
			icms.setBaseValor(new BigDecimal(NullUtil.doubleNotNull(item.getBaseValorICMS())));
		}
		
		icms.setValor(new BigDecimal(NullUtil.doubleNotNull(item.getValorICMS())));
		icms.setAliqDireitoCredito(new BigDecimal(NullUtil.doubleNotNull(item.getAliqDireitoCreditoICMS())));
		icms.setValorCredito(new BigDecimal(NullUtil.doubleNotNull(item.getValorCreditoICMS())));
		icms.setValorIsento(new BigDecimal(NullUtil.doubleNotNull(item.getValorIsentoICMS())));
		icms.setValorOutras(new BigDecimal(NullUtil.doubleNotNull(item.getValorOutrasICMS())));
		
		return icms;
	}
	
	/**
	 * A tax situation is required. montaDadosComplementoECFItem derives rates and bases from the
	 * product or service setup. The setters right after it then replace the ICMS and ISS rates and
	 * bases with the PDV values, so the complement keeps what the PDV sent. tipoProd becomes the
	 * totalizador parcial that processaRateioItensCupom uses as its group key.
	 */
	private ComplementoECFItem geraComplementoECF(DadosItemJavaImportacaoECF item, Item it, DadosCupomDelphi dados, PedidoItem itenNovo,Filial filial,CupomFiscal cupom) {
		
		String situacaoTrib = null;
		
		if(!NullUtil.isEmpty(item.getSituacaoTrib())){
			
			situacaoTrib = item.getSituacaoTrib();
			
			ComplementoECFItem comp = montaDadosComplementoECFItem(itenNovo, dados, situacaoTrib);	
			comp.setAliquotaICMS(NullUtil.doubleNotNull(item.getAliqICMS()));
			comp.setAliquotaICMSECF(NullUtil.doubleNotNull(item.getAliqICMSECF()));
			comp.setBaseICMS(NullUtil.doubleNotNull(item.getBaseICMS()));
			comp.setAliquotaISS(NullUtil.doubleNotNull(item.getAliqISS()));
			comp.setBaseISS(NullUtil.doubleNotNull(item.getBaseISS()));
			comp.setTotalizadorParcialReducaoZ(NullUtil.stringNotNull(item.getTipoProd()));
			
			return comp;
		}
		else{
			
			throw new ValidationException(MessageFormat.format("O item: {0}, pertencente ao cupom fiscal: {1} gerado em {2}, na filial {3}-{4} não "
															   + "possui situação tributária, sendo assim não é possível definir alíquota e base do icms/icmsEcf para montar "
															   + "o complemento do icms do ecf. "
															   , it.getCodigo(),dados.getCcf(),dados.getDataHoraCupom(),cupom.getFilial().getCodigo(),cupom.getFilial().getNome()));
		}
	}
	
	/**
	 * Returns a new empty Pedido for a direct sale, so callers can use it without a null check.
	 * With a DAV code, the code must be numeric and the DAV must exist for the cupom's filial;
	 * otherwise a ValidationException is thrown.
	 */
	@Override
	public Pedido getPedido(DadosCupomDelphi dados) {
		
		// Busca DAV.
		Pedido ped = new Pedido();

		if(!NullUtil.isEmpty(dados.getCodDav())) {
			
			ped = getPedidoBO().buscaDAV(Integer.parseInt(dados.getCodDav()), dados.getFilial());

			if(ped == null) {
				
				throw new ValidationException(MessageFormat.format("Não foi encontrado o DAV: \"{0}\" da filial \"{1}\". Favor, verificar se o DAV existe e se a filial foi cadastrada corretamente."
																  , dados.getCodDav(), dados.getFilial()));
			}
		}
		return ped;
	}
	
	/**
	 * Tries one source in this order: client code, then CPF/CNPJ, then the DAV's person. A code
	 * that finds nobody does not fall back to CPF/CNPJ. If nothing resolves, a client code made
	 * only of zeros is mapped to the walk-in client.
	 */
	@Override
	public Pessoa getPessoa(DadosCupomDelphi dados, Pedido ped) {
		
		Pessoa pessoa = null;
		
		if(!NullUtil.isEmpty(dados.getCodigoClie())) {
			
			pessoa =  getPessoaBO().buscaPeloCodigo(dados.getCodigoClie());
		}
		else if(!NullUtil.isEmpty(dados.getCnpjCpf())) {
			
			pessoa = getPessoaBO().retornaPessoaPeloCpfCnpj(dados.getCnpjCpf());
		}
		else if(ped.getPessoa() != null) {
			
			pessoa = ped.getPessoa();
		}
		
		// Procura o cliente avulso se não identificar a pessoa.
		if(pessoa == null) {
			
			String codigoCliente = NullUtil.stringNotNull(dados.getCodigoClie());
			// Builds a string of zeros as long as the received code; equality means the PDV sent
			// its walk-in code, as with "000" against "000".
			String codigoClienteAvulsoDelphi = StringUtil.strZero("0", codigoCliente.length());
			
			if(codigoClienteAvulsoDelphi.equals(codigoCliente)){
				
				// O cliente avulso vindo da sincronização (com código igual a 0) é substituido pelo cliente avulso de código "00000004".
				String codClienteAvJava = StringUtil.strZero("4", 8);
				Pessoa clienteAvulso  = getPessoaBO().buscaPeloCodigo(codClienteAvJava);
							
				// Segurança: Verifica se o cliente avulso está de acordo com a configuração.
				if(PersistentUtil.isNull(clienteAvulso) || 
						!StringUtil.removeAcentos(NullUtil.stringNotNull(clienteAvulso.getNome())).equals("CLIENTE AVULSO")){
							
					// Retorna o primeiro objeto cujo nome seja "cliente avulso".
					Pessoa ps = new Pessoa();
					ps.setNome("CLIENTE AVULSO");
					// This fallback runs when the fixed code is not found or its name, after
					// accent removal, is not CLIENTE AVULSO. It searches by example on that name
					// and takes the first match, if any.
					clienteAvulso =  CollectionUtil.primeiro(getPessoaBO().buscaPorExemplo(ps));
				}
				
				if(PersistentUtil.isNull(pessoa) && !PersistentUtil.isNull(clienteAvulso)){
					
					pessoa = clienteAvulso;
				}
			}
		}
		return pessoa;
	}
	
	@Override
	public Boolean isOS(Pedido ped) {
		
		boolean retorno = true;
		
		if(ped != null && ped instanceof OrdemServico){
			
			retorno = false;			
		}
		return retorno;
	}
	
	/**
	 * NFC-e uses its own order number. CF-e and ECF join the PDV number with the SAT cupom number
	 * or the COO as text before parsing; for example, PDV "2" and COO "345" give 2345.
	 * Integer.parseInt throws NumberFormatException when the joined text is not numeric or exceeds
	 * 2147483647.
	 */
	private Integer getCodigoPedido(DadosCupomDelphi dados,TipoCupom tipoCupom){
		
		if(TipoCupom.NFC_E.equals(tipoCupom) && dados instanceof DadosNFCeDelphi) {
			
			return Integer.parseInt(((DadosNFCeDelphi) dados).getNumeroPedidoNFCe());
		}
		else
			if(TipoCupom.CF_E.equals(tipoCupom) && dados instanceof DadosCFeDelphi) {
			
			return Integer.parseInt(String.valueOf((dados.getPdv()))+((DadosCFeDelphi) dados).getNumeroCupomSat());
		}
		return Integer.parseInt(String.valueOf((dados.getPdv()))+(dados.getCoo()));
	}
	
	/**
	 * Starts from retornaComplECF and fills rates and bases from the item setup. A product first
	 * has all ICMS fields zeroed. TRIBUTADO then takes the ECF ICMS rate from the product's tax
	 * data with base 100, ISENTO gets base 100 with rate 0, and every other situation stays zero.
	 * ISS is zero for a product. Any non-Produto item is read as a Servico: its ISS comes from the
	 * service list for the filial's city when one is found, else zero, and its ICMS is zero.
	 */
	private ComplementoECFItem montaDadosComplementoECFItem(PedidoItem pediItem, DadosCupomDelphi dados, String situacaoTrib) {
		
		ComplementoECFItem comp = retornaComplECF(pediItem, dados, situacaoTrib);
		
		Item item = pediItem.getItem();
		// The item is reloaded through the item BO only when it is null or not persistent
		// according to PersistentUtil.
		item = item != null && !PersistentUtil.isNull(item) ? item :getItemBO().recarrega(pediItem.getItem());

		if(!PersistentUtil.isNull(item)){
			
			if(item instanceof Produto) {
				
				comp.setAliquotaICMSECF(0D);
				comp.setAliquotaICMS(0D);
				comp.setBaseICMS(0D);
				
				switch (comp.getTributacao()) {
				case TRIBUTADO:
					// The product is fetched again by id to read its ImpostoProduto.
					ImpostoProduto imposto = getProdutoBO().buscaPeloId(item.getId()).getImposto();
					
					if(imposto.getAliqIcmsEcf() != null && imposto.getAliqIcmsEcf().getAliquota() != null) {
						
						comp.setAliquotaICMS(NullUtil.bigDecimalNotNull(imposto.getAliqIcmsEcf().getAliquota()).doubleValue());
						comp.setAliquotaICMSECF(NullUtil.bigDecimalNotNull(imposto.getAliqIcmsEcf().getAliquota()).doubleValue());
					}
					comp.setBaseICMS(100D);
					break;
				case ISENTO:
					comp.setBaseICMS(100D);
					break;
				default:
					break;
				}
				
				comp.setAliquotaISS(0D);
				comp.setBaseISS(0D);	
			}
			else {
				
				ImpostoServicoLocal imposto = null;
				Filial filial = pediItem.getFilialEstoque();
				// Falls back to the filial found by the PDV code when the stock filial is absent;
				// the ISS lookup needs the city of that filial's address.
				filial 		= filial != null && !PersistentUtil.isNull(filial) ? filial : getFilialBO().buscaPeloCodigo(dados.getFilial());
				
				if(!PersistentUtil.isNull(filial) && !PersistentUtil.isNull(filial.getEndereco()) && !PersistentUtil.isNull(filial.getEndereco().getCidade())){
					
					imposto	= ((ItemBO)getItemBO()).retornaItemListaServico(((Servico) item), filial.getEndereco().getCidade());
				}
					
				if(!PersistentUtil.isNull(imposto)){
					
					comp.setAliquotaISS(BigDecimalUtil.percent(imposto.getIss().getAliquota()).doubleValue());
					comp.setBaseISS(BigDecimalUtil.percent(imposto.getIss().getBasePerc()).doubleValue());
				}
				else{
					
					comp.setAliquotaISS(0D);
					comp.setBaseISS(0D);
				}
				comp.setAliquotaICMS(0D);
				comp.setAliquotaICMSECF(0D);
				comp.setBaseICMS(0D);
			}
		}
		return comp;
	}
	
	/**
	 * Requires a user with an id. An unknown or empty login and a refused session login both throw
	 * ValidationException; a successful login is logged at warn level.
	 */
	@Override
	public void logaUsuarioWebService(String login){
		
		Usuario usuario = usuarioDoCupomFiscal(login);
		
		if(usuario!= null && usuario.getId() != null){
			
			boolean logou = getAcessoService().logInWebService(usuario);
			
			if(!logou){
				
				throw new ValidationException("Não foi possivel logar o usuario/operador: " + usuario.getNome() + " a sessão.");
			}
			else{
				
				logger.warn("Usuario: " + usuario.getNome() + " logado pelo webservice.");
			}
		}
		else{
			
			throw new ValidationException("Não foi encontrado usuário para o usuário/operador: "+login+" enviado pelo ECF ao webservice");
		}
	}
	
	/**
	 * Does nothing when no session is logged in. Otherwise it logs off and writes a warn line only
	 * if the session then reports it is logged out.
	 */
	@Override
	public void logOffUserWebService(){
		
		boolean logado = getAcessoService().logado();
		
		if(logado){
			
			logger.warn("O suario logado pelo webservice.");
			
			getAcessoService().logOff();
			
			logado = getAcessoService().logado();
			
			if(!logado){
				
				logger.warn("Logff executado pelo webservice");
			}
		}
	}
	
	/**
	 * An empty login gives null without a query.
	 */
	@Override
	public Usuario usuarioDoCupomFiscal(String login){
		
		if(!NullUtil.isEmpty(login)){
		
			return getUsuarioBO().buscaPeloLogin(login);
		}
		return null;
	}
	
	/**
	 * Changes the caller's dados in place. Each amount becomes NullUtil.doubleNotNull of itself,
	 * and each list becomes NullUtil.collectionNotNull of itself cast to ArrayList. This must run
	 * before the payment builders compare amounts with > 0.
	 */
	private void retiraValoresNulosFormasPagamento(DadosCupomDelphi dados) {
		
		// Zerando os possíveis valores nulos.
		if(dados !=null){
			
			dados.setVlrAcrescimo(NullUtil.doubleNotNull(dados.getVlrAcrescimo()));
			dados.setVlrCartao(NullUtil.doubleNotNull(dados.getVlrCartao()));
			dados.setVlrCheque(NullUtil.doubleNotNull(dados.getVlrCheque()));
			dados.setVlrChequePre(NullUtil.doubleNotNull(dados.getVlrChequePre()));
			dados.setVlrConvenio(NullUtil.doubleNotNull(dados.getVlrConvenio()));
			dados.setVlrCredito(NullUtil.doubleNotNull(dados.getVlrCredito()));
			dados.setVlrDesconto(NullUtil.doubleNotNull(dados.getVlrDesconto()));
			dados.setVlrDinheiro(NullUtil.doubleNotNull(dados.getVlrDinheiro()));
			dados.setVlrFinanceira(NullUtil.doubleNotNull(dados.getVlrFinanceira()));
			dados.setVlrFinanLiq(NullUtil.doubleNotNull(dados.getVlrFinanLiq()));
			dados.setVlrReceber(NullUtil.doubleNotNull(dados.getVlrReceber()));
			dados.setVlrTicket(NullUtil.doubleNotNull(dados.getVlrTicket()));
			dados.setVlrTroco(NullUtil.doubleNotNull(dados.getVlrTroco()));
			dados.setCheques((ArrayList<DadosChequesJavaImportacaoECF> ) NullUtil.collectionNotNull(dados.getCheques()));
			dados.setCreditos((ArrayList<DadosCreditoJavaSincronizacaoECF> ) NullUtil.collectionNotNull(dados.getCreditos()));
			dados.setItens((ArrayList<DadosItemJavaImportacaoECF>) NullUtil.collectionNotNull(dados.getItens()));
			dados.setParcelasAvulsas((ArrayList<DadosParcelaAvulsaJavaImportacaoECF> ) NullUtil.collectionNotNull(dados.getParcelasAvulsas()));
			dados.setCartoes((ArrayList<DadosCartaoJavaImportacaoECF>) NullUtil.collectionNotNull(dados.getCartoes()));			
			dados.setConvenios((ArrayList<DadosConvenioJavaImportacaoECF>) NullUtil.collectionNotNull(dados.getConvenios()));
		}
	}

	/**
	 * An empty value, or a bare "00:00:00" after trimming (such as " 00:00:00 "), yields null.
	 * Anything else is trimmed and parsed by DateUtil.stringParaDataHora, whose
	 * ValidationException is rethrown with a prefixed message and the original as cause.
	 */
	@Override
	public Date converteDataHora(String dataHora){
		
		if(!NullUtil.isEmpty(dataHora) && !"00:00:00".equals(dataHora.trim())) {
			
			try{
				
				return DateUtil.stringParaDataHora(dataHora.trim());	
			}
			catch (com.ats.framework.exception.ValidationException e) {
				
				throw new ValidationException("Erro ao formatar campo de data. Erro: " + e.getMessage(), e);
			}
		}
		return null;
	}
	
	/**
	 * Builds a ReducaoZ and its ECF file records from the PDV data. The printer must already exist
	 * for the filial, and only one Z reduction is accepted per printer and movement date. Dates
	 * use dd/MM/yyyy, times use HH:mm, and decimal fields use a comma as separator.
	 */
	@Override
	public ReducaoZ montaReducaoZ(DadosReducaoZDelphi dados) {
		
		ReducaoZ reduZ = new ReducaoZ();
		
		DateFormat forma = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		Date data = null;
		
		try {
			
			// The emission date and time are joined with a space and parsed with the pattern
			// dd/MM/yyyy HH:mm.
			data = forma.parse(dados.getDataEmissao() + ' ' + dados.getHoraEmissao());		
		}
		catch (ParseException e) {
			
			throw new ValidationException("Erro ao formatar o campo data de emissão da redução Z. Erro: " + e.getMessage(), e);
		}
		
		reduZ.setDataHoraEnvio(data);
		Filial filial = getFilialBO().buscaPeloCodigo(dados.getFilial());
		
		if(filial == null) {
			
			throw new ValidationException("Não foi retornado pelo ECF o código da filial (Java) onde a redução z foi gerada.\n"
										+ "Obs. Verifique no configECF se as filiais cadastradas possuem o campo (código da filial do sistema java) preenchido.");
		}
		
		// Buscar Impressora.
		InformacaoImpressoraECF infImp = getInformacaoImpressoraECFBO().buscaPeloSerialFilial(dados.getNumeroSerie(),filial);
		
		if(infImp == null) {
			
			throw new ValidationException("Informações da impressora não foram encontradas no banco do sistema de retaguarda. "
										+ "Estas informações são enviadas a partir da sincronização do primeiro cupom gerado.");
		}
		
		reduZ.setImpressora(infImp);
		
		if(!NullUtil.isEmpty(dados.getDescontos())) {
			
			// The comma becomes a decimal point before BigDecimal parsing, so "12,50" becomes
			// 12.50. A value with thousand separators such as "1.234,50" turns into "1.234.50" and
			// throws NumberFormatException.
			String totalDescontos = NullUtil.stringNotNull(dados.getDescontos()).replaceAll(",", ".");
			totalDescontos = !NullUtil.isEmpty(totalDescontos)? totalDescontos : "0";
			reduZ.setTotalDescontos(BigDecimalUtil.currency(new BigDecimal(totalDescontos))) ;
		}
		
		if(!NullUtil.isEmpty(dados.getCancelamentos())) {
			
			String totalCancelamentos =  NullUtil.stringNotNull(dados.getCancelamentos()).replaceAll(",", ".");
			totalCancelamentos = !NullUtil.isEmpty(totalCancelamentos)? totalCancelamentos : "0";
			reduZ.setTotalCancelamentos(BigDecimalUtil.currency(new BigDecimal(totalCancelamentos)));
		}
		
		// Objeto: Reduçao Z
		ReducaoZArquivoECF arqEcf = new ReducaoZArquivoECF();
		// COO, CRO and CRZ must be numeric strings; otherwise Integer.parseInt throws
		// NumberFormatException.
		arqEcf.setCoo(Integer.parseInt(dados.getCoo()));
		arqEcf.setCro(Integer.parseInt(dados.getCro()));
		arqEcf.setCrz(Integer.parseInt(dados.getCrz()));
		
		try {
			
			forma = new SimpleDateFormat("dd/MM/yyyy");
			data = forma.parse(dados.getDataEmissao());
		}
		catch (ParseException e) {
			
			throw new ValidationException("Erro ao formatar campo de data. Erro: " + e.getMessage(), e);
		}
		
		arqEcf.setDataEmissao(data);
		
		try {
			
			forma = new SimpleDateFormat("dd/MM/yyyy");
			data = forma.parse(dados.getDataMovimento());
		}
		catch (ParseException e) {
			
			throw new ValidationException("Erro ao formatar campo de data. Erro: " + e.getMessage(), e);
		}
		
		arqEcf.setDataMovimento(data);
		
		// The duplicate check decrypts the stored serial and compares it with the movement date
		// parsed just above, so that date must be set first.
		if(getReducaoZBO().existe(EncryptionUtil.decriptaReversivel(infImp.getSerialImpressoraEncriptado()),arqEcf.getDataMovimento())){
			
			throw new ValidationException(MessageFormat.format("Já consta uma redução Z cadastrada no sistema para a impressora {0} de serial {1} na data de {2}.", 
																infImp.getMarcaECF(),EncryptionUtil.decriptaReversivel(infImp.getSerialImpressoraEncriptado()),
																DateUtil.dataParaString(arqEcf.getDataMovimento())));
		}
		
		// Os dois últimos dígitos do grande total são os centavos.
		if(!NullUtil.isEmpty(dados.getGrandeTotal())){
			
			 String valor = "";

			 // For example, "123456" becomes "1234.56", that is 1234.56, and a two-character value
			 // such as "45" becomes "0.45".
			 if(dados.getGrandeTotal().length() > 2){
				
				valor = dados.getGrandeTotal().substring(0,dados.getGrandeTotal().length() - 2) + '.' + StringUtil.ultimos(dados.getGrandeTotal(), 2);
			}else{
				
				valor = "0."+dados.getGrandeTotal();
			}
	
			arqEcf.setGrandeTotal(Double.parseDouble(valor));
		}
		
		try {
			
			// The time is parsed alone with HH:mm, so the resulting Date is meaningful only for
			// hour and minute.
			forma = new SimpleDateFormat("HH:mm");
			data = forma.parse(dados.getHoraEmissao());
		}
		catch (ParseException e) {
			
			throw new ValidationException("Erro ao formatar campo de data. Erro: " + e.getMessage(), e);
		}
		
		arqEcf.setHoraEmissao(data);
		arqEcf.setIncideDescontoISSQN(false);
		// MF adicional, model and user number come from the stored printer record, not from the Z
		// reduction data.
		arqEcf.setMfAdicional(infImp.getMfAdicional());
		arqEcf.setModeloECF(infImp.getModeloECF());
		arqEcf.setNumeroFabricacao(dados.getNumeroSerie());
		arqEcf.setNumeroUsuario(infImp.getNumeroOrdem());
		arqEcf.setTipo(TipoRegistroArquivoECF.RELACAO_REDUCAO_Z);
		
		if(!NullUtil.isEmpty(dados.getVendaBrutaDiaria())) {
			
			// The comma splits the whole and decimal parts, so "1500,75" becomes 1500.75; a value
			// without a comma is parsed as it is.
			String[] arrei = dados.getVendaBrutaDiaria().split("\\,");
			
			if(arrei.length == 1) {
				
				arqEcf.setVendaBrutaDiaria(Double.parseDouble(arrei[0]));				
			}
			else {
				
				arqEcf.setVendaBrutaDiaria(Double.parseDouble(arrei[0]+'.'+arrei[1]));
			}
		}
		
		reduZ.setRegistro(arqEcf);
		
		// Lista de reduçoes.
		List<ReducaoZItem> itens = new ArrayList<ReducaoZItem>();
		
		if(dados.getDadosTotalizadorReducaoZ() != null) {
			
			// One detail record per totalizador, each repeating the CRZ and printer fields. An
			// empty value leaves valorAcumulado unset; otherwise its comma is turned into a point
			// before parsing.
			for(DadosTotalizadorReducaoZ tot : dados.getDadosTotalizadorReducaoZ()) {
				
				ReducaoZItem zItem = new ReducaoZItem();
				
				DetalheReducaoZArquivoECF detalhe = new DetalheReducaoZArquivoECF();
				detalhe.setCrz(Integer.parseInt(dados.getCrz()));
				detalhe.setMfAdicional(infImp.getMfAdicional());
				detalhe.setModeloECF(infImp.getModeloECF());
				detalhe.setNumeroFabricacao(dados.getNumeroSerie());
				detalhe.setNumeroUsuario(infImp.getNumeroOrdem());
				detalhe.setTipo(TipoRegistroArquivoECF.DETALHE_REDUCAO_Z);
				detalhe.setCodigoTotalizador(tot.getTotalizador());
				
				if(!NullUtil.isEmpty(tot.getValor())) {
					
					detalhe.setValorAcumulado(Double.parseDouble(tot.getValor().replace(",", ".")));	
				}
				
				zItem.setRegistro(detalhe);
				itens.add(zItem);
			}
		}
		
		reduZ.setItens(itens);
		
		return reduZ;
	}
	
	/**
	 * Creates the ECF complement with COO, CCF, sequence, tax situation and CFOP, and returns an
	 * empty complement when the item or the data is null. The situation text is matched
	 * case-insensitively, after accent removal, against the names ISENTO, NAO_TRIBUTADO and
	 * SUBSTITUICAO_TRIBUTARIA, so "isento" gives ISENTO. Any other text, including empty, gives
	 * TRIBUTADO.
	 */
	private ComplementoECFItem retornaComplECF(PedidoItem itemNovo,DadosCupomDelphi dados,String situacaoTrib) {
		
		ComplementoECFItem comp = new ComplementoECFItem();

		if(itemNovo != null && dados !=null){
			
			comp.setCancelado(NullUtil.booleanNotNull(itemNovo.getCancelado()));
			comp.setCcf(Integer.parseInt(dados.getCcf()));
			comp.setCoo(Integer.parseInt(dados.getCoo()));
			comp.setSequencia(NullUtil.integerNotNull(itemNovo.getSequencia()));
			situacaoTrib = StringUtil.removeAcentos(NullUtil.stringNotNull(situacaoTrib));
			
			if(situacaoTrib.equalsIgnoreCase(SituacaoTributaria.ISENTO.name())){
				
				comp.setTributacao(SituacaoTributaria.ISENTO);
			}
			else if(situacaoTrib.equalsIgnoreCase(SituacaoTributaria.NAO_TRIBUTADO.name())){
				
				comp.setTributacao(SituacaoTributaria.NAO_TRIBUTADO);
			}
			else if(situacaoTrib.equalsIgnoreCase(SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA.name())){
				
				comp.setTributacao(SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA);
			}
			else{
				
				comp.setTributacao(SituacaoTributaria.TRIBUTADO);
			}
			
			// Filial do cupomFiscal.
			Filial filial = itemNovo.getFilialEstoque();
			filial  = filial != null && !PersistentUtil.isNull(filial)? filial :getFilialBO().buscaPeloCodigo(dados.getFilial());
			
			// Buscando o CFOP nos parâmetros fiscais.
			CFOP cfop = null;
			
			// The CFOP comes from the filial's SPED livros fiscais setup: the ECF sale-with-ST
			// CFOP for SUBSTITUICAO_TRIBUTARIA and the sale-without-ST CFOP for every other
			// situation. An unset CFOP aborts the import.
			if(comp.getTributacao().equals(SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA)){
				
				cfop = getSpedConfiguracaoService().carrega(filial).getLivrosFiscais().getCfopEcfVendaComST();
			}
			else{
				
				cfop = getSpedConfiguracaoService().carrega(filial).getLivrosFiscais().getCfopEcfVendaSemST();
			}
			
			if(cfop == null || cfop.getId()== null){
				
				throw new ValidationException("Os CFOP´s de venda do ECF não foram definidos nos parâmetros fiscais.\n\n"
											+ "Sugestão: Acesse o menu > Utilitários > Configurações > Parâmetros fiscais é na aba parâmetros fiscais defina os CFOP´s de venda no ECF.");
			}
			
			// Reloaded by id, so the complement holds the instance returned by the CFOP BO.
			cfop = (this.getCfopBO().buscaPeloId(cfop.getId()));
			comp.setCfop(cfop);
		}
		return comp;
	}
	
	// Lista de Totalizadores.
	private Set<ECFTotalizador> retornaTotalizadoresDelphi(DadosCupomDelphi dados) {
		
		// Adds one totalizer for each payment code the PDV sent, in a fixed order; empty codes add
		// nothing. Called only when a new printer is registered.
		Set<ECFTotalizador> totalizadores = new LinkedHashSet<ECFTotalizador>();
		
		if(!NullUtil.isEmpty(dados.getCodiTotDinheiro())) {
			
			ECFTotalizador tot = new ECFTotalizador();
			tot.setCodigo(dados.getCodiTotDinheiro());
			tot.setDescricao(dados.getDescTotDinheiro());
			tot.setTipoTotalizador(TipoTotalizadorECF.DINHEIRO);
			totalizadores.add(tot);
		}
		
		if(!NullUtil.isEmpty(dados.getCodiTotCheque())) {
			
			ECFTotalizador tot = new ECFTotalizador();
			tot.setCodigo(dados.getCodiTotCheque());
			tot.setDescricao(dados.getDescTotCheque());
			tot.setTipoTotalizador(TipoTotalizadorECF.CHEQUE);
			totalizadores.add(tot);
		}
		
		if(!NullUtil.isEmpty(dados.getCodiTotCartao())) {
			
			ECFTotalizador tot = new ECFTotalizador();
			tot.setCodigo(dados.getCodiTotCartao());
			tot.setDescricao(dados.getDescTotCartao());
			tot.setTipoTotalizador(TipoTotalizadorECF.CARTAO);
			totalizadores.add(tot);
		}
		
		if(!NullUtil.isEmpty(dados.getCodiTotConvenio())) {
			
			ECFTotalizador tot = new ECFTotalizador();
			tot.setCodigo(dados.getCodiTotConvenio());
			tot.setDescricao(dados.getDescTotConvenio());
			tot.setTipoTotalizador(TipoTotalizadorECF.CONVENIO);
			totalizadores.add(tot);
		}
		
		if(!NullUtil.isEmpty(dados.getCodiTotCredito())) {
			
			ECFTotalizador tot = new ECFTotalizador();
			tot.setCodigo(dados.getCodiTotCredito());
			tot.setDescricao(dados.getDescTotCredito());
			tot.setTipoTotalizador(TipoTotalizadorECF.CREDITO);
			totalizadores.add(tot);
		}
		
		if(!NullUtil.isEmpty(dados.getCodiTotReceber())) {
			
			ECFTotalizador tot = new ECFTotalizador();
			tot.setCodigo(dados.getCodiTotReceber());
			tot.setDescricao(dados.getDescTotReceber());
			tot.setTipoTotalizador(TipoTotalizadorECF.RECEBER);
			totalizadores.add(tot);
		}
		
		if(!NullUtil.isEmpty(dados.getCodiTotCartao())) {
			
			ECFTotalizador tot = new ECFTotalizador();
			tot.setCodigo(dados.getCodiTotCartao());
			tot.setDescricao(dados.getDescTotCartao());
			tot.setTipoTotalizador(TipoTotalizadorECF.CARTAO);
			totalizadores.add(tot);
		}
		
		if(!NullUtil.isEmpty(dados.getCodiTotPreDatado())) {
			
			ECFTotalizador tot = new ECFTotalizador();
			tot.setCodigo(dados.getCodiTotPreDatado());
			tot.setDescricao(dados.getDescTotPreDatado());
			tot.setTipoTotalizador(TipoTotalizadorECF.PRE_DATADO);
			totalizadores.add(tot);
		}
		
		if(!NullUtil.isEmpty(dados.getCodiTotFinanceira())) {
			
			ECFTotalizador tot = new ECFTotalizador();
			tot.setCodigo(dados.getCodiTotFinanceira());
			tot.setDescricao(dados.getDescTotFinanceira());
			tot.setTipoTotalizador(TipoTotalizadorECF.FINANCEIRA);
			totalizadores.add(tot);
		}
		return totalizadores;
	}
	
	/**
	 * An empty value gives null; other text is trimmed and parsed. A NumberFormatException becomes
	 * a ValidationException whose message puts the value before the field name, as in "12a" for
	 * "Nº ordem".
	 */
	private Integer paraInteger(String nome, String valor) {

		try {
			return NullUtil.isEmpty(valor) ? null : Integer.parseInt(valor.trim());

		} catch (NumberFormatException e) {

			throw new ValidationException(MessageFormat.format("\"{1}\" não é um valor válido para \"{0}\"", nome, valor), e);
		}
	}

	private int paraInt(String nome, String valor) {

		// Runs before paraInteger, which returns null for empty input; that null would throw
		// NullPointerException when unboxed to the int return.
		new ValidationDSL().naoVazio(nome, valor).valida();

		return paraInteger(nome, valor);
	}
	
	/**
	 * Finds the item's SAIDA unit-item for the chosen unit, then converts quantity and price
	 * through the unit-item BO. The result feeds precoConvertido and quantidadeConvertida in
	 * montaItemCupom.
	 */
	private QuantidadeConvertidaUnidade getQuantConvertidaUnidade (PedidoItem pedItem){

		//Converte a quantidade, preco e cubagem a partir de uma quantidade/cubagem e um preço, baseado na quantidade/cubagem e preço e unidade do item.
		UnidadeItem unidadeItem = getItemBO().buscaUnidade(pedItem.getItem(), pedItem.getUnidade(), EntradaSaida.SAIDA);
		return getUnidadeItemBO().converteQuantidadePreco(pedItem.getItem(), unidadeItem, pedItem.getQuantidade(), pedItem.getPreco());
	}
	
	/**
	 * Returns the first element the set yields, or null when the set is empty or that element is
	 * not persistent.
	 */
	@Override
	public VendedorAdicionalPedido retornaVendedorAdicionalPedido(DoctoPedidoDevolucao docto){
		
		if(!NullUtil.isEmpty(docto.getVendedoresAdicionais())){
			
			VendedorAdicionalPedido vendedorAdicionalPedido = CollectionUtil.primeiro(NullUtil.setNotNull(docto.getVendedoresAdicionais()));
					
			if(!PersistentUtil.isNull(vendedorAdicionalPedido)){
				
				return vendedorAdicionalPedido;
			}
		}
		return null;
	}
	
	/**
	 * Links or unlinks the cupom with its DAV and service order. For an active cupom, the imported
	 * number is the COO for ECF and the order code for NFC-e and CF-e. The DAV import is
	 * registered when ped is persistent and the cupom has a DAV number, and a service order is
	 * linked to the cupom. A cancelled cupom with a DAV prefix other than "00" clears the DAV
	 * link. With prefix "00" and cupomFinalizado true, it is handled like an active cupom.
	 */
	@Override
	public void trataVinculoDavOsPdv(CupomFiscal cupom,Pedido ped,TipoCupom tipoCupom,boolean cupomFinalizado){
		
		if(!NullUtil.booleanNotNull(cupom.getCancelado())){			
			
			Integer cooImportado = !TipoCupom.NFC_E.equals(tipoCupom) && !TipoCupom.CF_E.equals(tipoCupom)? cupom.getCoo() : cupom.getCodigoPedido();
			
			if(!PersistentUtil.isNull(ped) && (!NullUtil.isEmpty(cupom.getNumeroDAV()))){
				
				getPedidoBO().registraImportacaoDAV(cupom.getNumeroDAV(),cupom.getFilial().getCodigo(),cooImportado,tipoCupom);
			}

			// Caso de vinculo com ordem de serviço;
			if(ped instanceof OrdemServico){
				
				// ped is detached and the session flushed before vinculaCupomFiscal reloads the
				// order by id.
				getPedidoBO().desanexa(ped);
				getPedidoBO().executaFlush();
				vinculaCupomFiscal(ped,cupom);
			}
		}
		else{
			
			if(!PersistentUtil.isNull(ped) && (!NullUtil.isEmpty(cupom.getNumeroDAV()))){
	
				// Cupom cancelado: desfaz o vínculo com o DAV.
				if(!PedidoUtil.prefixoDAV(cupom.getNumeroDAV()).equals("00")) {
						
					// Clears the DAV number, the imported COO and the imported flag. The service
					// order's cupom is dropped only when it points to this same cupom id, and the
					// changes are saved through alteracaoDireta and flushed.
					ped.setNumeroDAV(null);
					ped.setCooECFImportado(null);
					ped.setImportadoPeloEcf(false);
					
					if((ped instanceof OrdemServico) && (NullUtil.booleanNotNull(cupom.getCancelado())
							&& ((OrdemServico)ped).getCupomFiscal() != null
							&& ((OrdemServico)ped).getCupomFiscal().getId().equals(cupom.getId()))){
						
						((OrdemServico)ped).setCupomFiscal(null);
					}

					//Salvando alterações
					getPedidoBO().alteracaoDireta(ped);
					
					getPedidoBO().executaFlush();
				}
				else if(cupomFinalizado) {
					
					// Repeats the active-cupom handling: register the DAV import with the COO or
					// order code, and link a service order.
					Integer cooImportado = !TipoCupom.NFC_E.equals(tipoCupom) && !TipoCupom.CF_E.equals(tipoCupom)? cupom.getCoo() : cupom.getCodigoPedido();
					
					if(!PersistentUtil.isNull(ped) && (!NullUtil.isEmpty(cupom.getNumeroDAV()))){
						
						getPedidoBO().registraImportacaoDAV(cupom.getNumeroDAV(),cupom.getFilial().getCodigo(),cooImportado,tipoCupom);
					}

					if(ped instanceof OrdemServico){
						
						getPedidoBO().desanexa(ped);
						
						getPedidoBO().executaFlush();
						vinculaCupomFiscal(ped,cupom);
					}
				}
			}
		}
	}
	
	/**
	 * Sets the cupom on a copy of the service order freshly loaded by id rather than on ped, then
	 * saves it through alteracaoDireta, flushes and detaches it. Pedidos that are not service
	 * orders are ignored.
	 */
	private void vinculaCupomFiscal(Pedido ped,CupomFiscal cupom){
		
		if(ped instanceof OrdemServico){
			
			getPedidoBO().desanexa(ped);
			getPedidoBO().executaFlush();
			
			OrdemServico os = getOrdemServicoBO().buscaPeloId(ped.getId());
			os.setCupomFiscal(cupom);
			
			getPedidoBO().alteracaoDireta(os);
			getOrdemServicoBO().executaFlush();
			getOrdemServicoBO().desanexa(os);
		}
	}
	
	/**
	 * Reverses the cash movements generated by the payment's closing. The set is detached from the
	 * closing first, and each movement goes through excluiOuEstorna. Any failure is translated
	 * into a ValidationException carrying a message list. The outer catch then restores the whole
	 * original set, including movements handled before the failure, and rethrows. On success the
	 * closing ends with no generated cash movements.
	 */
	@Override
	public void cancelaCaixa(FormaPagamentoPedido pag,String coo){
		
		if(pag != null && pag.getEncerramento()!= null){
			
			Encerramento enc = pag.getEncerramento();
			
			if(enc !=null && enc.getCaixasGerados() != null){

				Set<MovimentoCaixa> caixas = (Set<MovimentoCaixa>) NullUtil.collectionNotNull(enc.getCaixasGerados());

				try {
					
					try {
		
						enc.setCaixasGerados(null);
		
						for(MovimentoCaixa mov: caixas){
							
							getMovimentoCaixaBO().excluiOuEstorna(mov);
						}
					} 
					catch (Exception e) {
						
						ListaMensagens msg = this.getExceptionTranslationService().toListaMensagens(e);
						throw new ValidationException("problema ao cancelar o caixa",msg,e);
					}
				}
				catch (Throwable e) {
					
					// Em caso de falha, restaura os caixas gerados no encerramento.
					enc.setCaixasGerados(caixas);
					throw e;
				}

				caixas = null;
				enc.setCaixasGerados(caixas);	
			}
		}		
	}

	/**
	 * Every getter below throws ConfigurationException when its collaborator was not injected, so
	 * an absent setter call shows up at first use with a readable message.
	 */
	public FilialBO<Filial> getFilialBO() {
		
		if( filialBO == null ){
			
			throw new ConfigurationException( "A FilialBO não está configurada." );
		}
		return filialBO;
	}

	
	public void setFilialBO(FilialBO<Filial> filialBO) {
		
		this.filialBO = filialBO;
	}

	
	public OperacaoSaidaConfigurationService getOperacaoSaidaConfigurationService() {
		
		if( operacaoSaidaConfigurationService == null ){
			
			throw new ConfigurationException( "O serviço de operações de saida do ecf não foi configurado corretamente." );
		}
		return operacaoSaidaConfigurationService;
	}

	
	public void setOperacaoSaidaConfigurationService(OperacaoSaidaConfigurationService operacaoSaidaECFService) {
		
		this.operacaoSaidaConfigurationService = operacaoSaidaECFService;
	}

	
	public PessoaBO<Pessoa> getPessoaBO() {
		
		if( pessoaBO == null ){
			
			throw new ConfigurationException( "BO de pessoa não informado." );
		}
		return pessoaBO;
	}

	
	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		
		this.pessoaBO = pessoaBO;
	}

	
	public PedidoBO<Pedido> getPedidoBO() {
		
		if( pedidoBO == null ){
			
			throw new ConfigurationException( "BO de pedidos não configurado." );
		}
		return pedidoBO;
	}

	
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		
		this.pedidoBO = pedidoBO;
	}

	
	public ItemBO<Item> getItemBO() {
		
		if( itemBO == null ){
			
			throw new ConfigurationException( "BO de item não configurado." );
		}
		return itemBO;
	}

	
	public void setItemBO(ItemBO<Item> itemBO) {
		
		this.itemBO = itemBO;
	}

	
	public InformacaoImpressoraECFBO<InformacaoImpressoraECF> getInformacaoImpressoraECFBO() {
		
		if( informacaoImpressoraECFBO == null ){
			
			throw new ConfigurationException( "BO de informações de impressora não informado." );
		}
		return informacaoImpressoraECFBO;
	}

	
	public void setInformacaoImpressoraECFBO(InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO) {
		
		this.informacaoImpressoraECFBO = informacaoImpressoraECFBO;
	}

	
	public ProdutoBO<Produto> getProdutoBO() {
		
		if( produtoBO == null ){
			
			throw new ConfigurationException( "BO de produtos não configurado." );
		}
		return produtoBO;
	}

	
	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		
		this.produtoBO = produtoBO;
	}

	
	public VendedorBO<Vendedor> getVendedorBO() {
		
		if( vendedorBO == null ){
			
			throw new ConfigurationException( "O BO de vendedor não foi setado corretamente" );
		}
		return vendedorBO;
	}

	
	public void setVendedorBO(VendedorBO<Vendedor> vendedorBO) {
		
		this.vendedorBO = vendedorBO;
	}

	
	public UnidadeBO<Unidade> getUnidadeBO() {
		
		if( unidadeBO == null ){
			
			throw new ConfigurationException( "BO de unidade configurada incorretamente." );
		}
		return unidadeBO;
	}

	
	public void setUnidadeBO(UnidadeBO<Unidade> unidadeBO) {
		
		this.unidadeBO = unidadeBO;
	}

	
	public CondicaoPagamentoBO<CondicaoPagamento> getCondicaoPagamentoBO() {
		
		if( condicaoPagamentoBO == null ){
			
			throw new ConfigurationException( "O BO de condições de pagamento não foi setado corretamente" );
		}
		return condicaoPagamentoBO;
	}

	
	public void setCondicaoPagamentoBO(CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO) {
		
		this.condicaoPagamentoBO = condicaoPagamentoBO;
	}

	
	public ConvenioFinanceiroBO<ConvenioFinanceiro> getConvenioFinanceiroBO() {
		
		if( convenioFinanceiroBO == null ){
			
			throw new ConfigurationException( "BO de convênio de financeira não configurado." );
		}
		return convenioFinanceiroBO;
	}

	
	public void setConvenioFinanceiroBO(ConvenioFinanceiroBO<ConvenioFinanceiro> convenioFinanceiroBO) {
		
		this.convenioFinanceiroBO = convenioFinanceiroBO;
	}

	
	public AdmCartaoFinanceiraBO<AdmCartaoFinanceira> getAdmCartaoFinanceiraBO() {
		
		if( admCartaoFinanceiraBO == null ){
			
			throw new ConfigurationException( "BO de financeira não configurado." );
		}
		return admCartaoFinanceiraBO;
	}

	
	public void setAdmCartaoFinanceiraBO(AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO) {
		
		this.admCartaoFinanceiraBO = admCartaoFinanceiraBO;
	}

	
	public PlanoFinanceiraBO<PlanoFinanceira> getPlanoFinanceiraBO() {
		
		if( planoFinanceiraBO == null ){
			
			throw new ConfigurationException( "BO de plano de financeira não configurado." );
		}
		return planoFinanceiraBO;
	}

	
	public void setPlanoFinanceiraBO(PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO) {
		
		this.planoFinanceiraBO = planoFinanceiraBO;
	}

	
	/**
	 * Used for the web-service login and logoff and for selecting the cupom's filial.
	 */
	public AcessoService<Permissao> getAcessoService() {
		
		if( acessoService == null ){
			
			throw new ConfigurationException( "Serviço de controle de acesso não informado." );
		}
		return acessoService;
	}

	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		
		this.acessoService = acessoService;
	}

	
	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		
		this.usuarioBO = usuarioBO;
	}

	
	public UsuarioBO<Usuario> getUsuarioBO() {
		
		if( usuarioBO == null ){
			
			throw new ConfigurationException( "BO de controle de usuário não informado." );
		}
		return usuarioBO;
	}

	
	public CreditoBO<Credito> getCreditoBO() {
		
		if( creditoBO == null ){
			
			throw new ConfigurationException( "BO de créditos não configurado." );
		}
		return creditoBO;
	}

	
	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		
		this.creditoBO = creditoBO;
	}

	
	public BO<Cliente> getClienteBO() {
		
		if( clienteBO == null ){
			
			throw new ConfigurationException( "BO de cliente não configurado." );
		}
		return clienteBO;
	}

	
	public void setClienteBO(BO<Cliente> clienteBO) {
		
		this.clienteBO = clienteBO;
	}
	
	
	public SpedConfiguracaoService getSpedConfiguracaoService() {
		
		if( spedConfiguracaoService == null ){
			
			throw new ConfigurationException( "Serviço do sped fiscal não foi configurado corretamente." );
		}
		return spedConfiguracaoService;
	}

	
	public void setSpedConfiguracaoService(SpedConfiguracaoService spedConfiguracaoService) {
		
		this.spedConfiguracaoService = spedConfiguracaoService;
	}
	
	
	public CFOPBO<CFOP> getCfopBO() {
		
		if(cfopBO == null){
			
			throw new ConfigurationException("BO de cfop não foi configurado corretamente.");
		}
		return cfopBO;
	}

	
	public void setCfopBO(CFOPBO<CFOP> cfopBO) {
		
		this.cfopBO = cfopBO;
	}
	
	
	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		
		if(relacionamentoGradeBO == null){
		
			throw new ConfigurationException("BO de relacionamento de grade não informado.");
		}
		return relacionamentoGradeBO;
	}

	
	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}
	
	
	public UnidadeItemBO<UnidadeItem> getUnidadeItemBO() {
		
		if(unidadeItemBO == null){
			
			throw new ConfigurationException("BO de unidade de item não informado.");
		}
		return unidadeItemBO;
	}

	
	public void setUnidadeItemBO(UnidadeItemBO<UnidadeItem> unidadeItemBO) {
		
		this.unidadeItemBO = unidadeItemBO;
	}

	public FinanciamentoValidationService<Financiamento> getFinanciamentoValidationService() {
		
		if(financiamentoValidationService == null){
			
			throw new ConfigurationException("Serviço de validação de financiamento não informado.");
		}
		return financiamentoValidationService;
	}

	
	public void setFinanciamentoValidationService(FinanciamentoValidationService<Financiamento> financiamentoValidationService) {
		
		this.financiamentoValidationService = financiamentoValidationService;
	}
	
	/**
	 * Supplies calculaTotalItem for items without a printed total and the rateio used for NFC-e
	 * items.
	 */
	public PedidoItemValidationService<PedidoItem> getItemValidation() {
		
		if(itemValidation == null){
			
			throw new ConfigurationException("Serviço de validação de itens de pedido não configurado.");
		}
		return itemValidation;
	}

	
	public void setItemValidation(PedidoItemValidationService<PedidoItem> itemValidation) {
		
		this.itemValidation = itemValidation;
	}
	
	
	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		
		if(ordemServicoBO == null){
			
			throw new ConfigurationException("BO de ordem de serviço não configurado corretamente.");
		}
		return ordemServicoBO;
	}

	
	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		
		this.ordemServicoBO = ordemServicoBO;
	}
	
	
	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		
		if(movimentoCaixaBO == null){
			
			throw new ConfigurationException("BO de movimento de caixa não configurado.");
		}
		return movimentoCaixaBO;
	}

	
	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		
		this.movimentoCaixaBO = movimentoCaixaBO;
	}
	
	
	public CSTBO<CST> getCstBO() {
		
		if(cstBO == null){
			
			throw new ConfigurationException("BO de CST não configurado.");
		}
		return cstBO;
	}

	
	public void setCstBO(CSTBO<CST> cstBO) {
		
		this.cstBO = cstBO;
	}
	
	
	public CSOSNBO<CSOSN> getCsosnBO() {
		
		if(csosnBO == null){
			
			throw new ConfigurationException("BO de CSOSN não configurado.");
		}
		return csosnBO;
	}

	
	public void setCsosnBO(CSOSNBO<CSOSN> csosnBO) {
		
		this.csosnBO = csosnBO;
	}

	
	public ReducaoZBO<ReducaoZ> getReducaoZBO() {
		
		if(reducaoZBO == null){
			
			throw new ConfigurationException("BO de reducaoZ não configurado.");
		}
		return reducaoZBO;
	}

	
	public void setReducaoZBO(ReducaoZBO<ReducaoZ> reducaoZBO) {
		
		this.reducaoZBO = reducaoZBO;
	}	
	
	/**
	 * Read for each card, convênio and financeira payment to check the configured document types.
	 */
	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		
		if(pedidoConfiguration == null){
			
			throw new ConfigurationException("Serviço de configuração de pedido não informado.");
		}
		return pedidoConfiguration;
	}

	
	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		
		this.pedidoConfiguration = pedidoConfiguration;
	}
	
	public ExceptionTranslationService getExceptionTranslationService() {
		
		if(exceptionTranslationService == null){
			
			throw new ConfigurationException("Serviço de tradução de exceções não informado.");
		}
		return exceptionTranslationService;
	}

	
	public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
		
		this.exceptionTranslationService = exceptionTranslationService;
	}	
}
