package com.ats.ecf.service.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.ecf.service.CupomFiscalEncerramentoService;
import com.ats.ecf.service.ECFInformacaoFormaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.service.auxiliar.TotalFormaPagamentoCalculator;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;

import java.text.MessageFormat;
import java.util.HashSet;

/**
 * Creates cash movements for a cupom fiscal at encerramento. The ponto de venda financeiro
 * parameters decide whether it posts one total or one movement per payment form, and where the
 * sub-caixa comes from. Dependencies are injected through setters, and each getter throws
 * ConfigurationException when its dependency was never set.
 */
public class CupomFiscalEncerramentoCaixaServiceImpl<Pojo extends CupomFiscal> implements CupomFiscalEncerramentoService<Pojo> {

	 /**
	  * Every flag and conta below is read through this service at each use rather than cached, so
	  * a configuration change takes effect on the next call.
	  */
	 private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	 
	 /**
	  * BO de movimento de caixa.
	  */
	 private BO<MovimentoCaixa> movimentoCaixaBO;
	 
	 /**
	  * Serviço para informar os dados utilizados para a geração do registro de venda.
	  */
	 private ECFInformacaoFormaService ecfInformacaoFormaService;
	 
	 /**
	  * Serviço de controle de acesso.
	  */
	 private AcessoService<Permissao> acessoService;
	 
	 /**
	  * BO de abertura de caixa.
	  */
	 private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;
	 
	 /**
	  * BO de usuário.
	  */
	 private UsuarioBO<Usuario> usuarioBO;
	 
	 /**
	  * The no-argument constructor is used by setter-based wiring. Nothing here works until the
	  * setters have been called.
	  */
	 public CupomFiscalEncerramentoCaixaServiceImpl() {}
	 
	 @Override
	 public void encerra(Pojo pojo){
		 //Validando a operação de saída do cupom pois para a geração de caixa deve ser verificado se a mesma gera financeiro.
		 validaOperacao(pojo);
		 // validaOperacao has already thrown if the operation is missing, so this check only
		 // decides whether the operation generates financeiro. When it does not, no cash movement
		 // is created and nothing is raised.
		 if(operacaoGeraFinanceiro(pojo)){
			 gravaCaixa(pojo);
		 }
	 }
	 
	 
	 /**
	  * Grava o movimento de caixa para o cupom fiscal.
	  * 
	  *  Ponto de aplicação: "Gerar movimento de caixa para as vendas." 
	  *  
	  * @param pojo
	  */
	 private void gravaCaixa(Pojo pojo) {
		// The value stays null only if no branch is taken, and in that case it is never used.
		SubCaixa subcaixa = null;
		
		//Calculador das necessidades de valores.
		TotalFormaPagamentoCalculator calculator = new TotalFormaPagamentoCalculator(pojo);
		
		//Validando o total da venda pois é o principal para as operações de geração de caixa.
		if(NullUtil.doubleNotNull(getTotalVenda(calculator)) > 0){
			//realizando verificação de geracao caixa venda total
			if(isGeraCaixaVendaValorTotal()){
				// In the total-value mode the sub-caixa always comes from the ponto de venda
				// parameters. The operator's open abertura is not consulted, even when fechamento
				// de caixa is also enabled.
				subcaixa = getSubCaixaConfigPDV();
				//validando o subcaixa definido nos parametros do ponto de venda.
				validaSubCaixaPontoDeVenda(subcaixa, pojo);
				/*
				 * Caso seja configurado para gerar somente o caixa com o total da venda é obtida a conta caixa
				 * conta caixa de todas as vendas, caso não esteja configurado um erro será gerado, pois esta configurado para gerar somente o total
				 * da venda. 
				 */
				if(isGeraCaixaTodasVendas()){
					ContaCaixa contaCaixa = getContaCaixaTodasAsVendas();
					validaContaCaixaTodasVendas(contaCaixa, NumeroCupom(pojo), ccfCupom(pojo));
					geraMovimentoCaixaTotalVenda(pojo, contaCaixa, subcaixa, calculator);
					}else{
					 geraMovimentoCaixa(pojo, subcaixa, calculator);
				}
			}/*Caso não esteja configurado para gerar somente o caixa do valor total da venda realiza verificação
			  *para geração dos movimentos por FormaPagamento
			  */
			else if(isUtilizaFechamentoCaixa()){
				/*
				 * Caso o ponto de venda esteja configurado para utilizar um fechamento de caixa será preciso realizar a captura do subcaixa pelo mesmo.
				 */
				Usuario user = getAcessoService().getUsuario();
				
				// Each validation below throws, so the steps must stay in this order. The user is
				// checked before buscaCaixaAberto uses it, and the abertura is checked before
				// getSubCaixa is read from it.
				validaUsuario(user, NumeroCupom(pojo), ccfCupom(pojo));
				//buscando o caixa em aberto do usuário.
				AberturaCaixa aberturaCaixa = getAberturaCaixaBO().buscaCaixaAberto(user);
				
				validaAbertura(aberturaCaixa, user.getLogin(), NumeroCupom(pojo), ccfCupom(pojo));
				
				// In fechamento mode the sub-caixa is the one linked to the operator's open
				// abertura, not the one in the ponto de venda parameters.
				subcaixa = aberturaCaixa.getSubCaixa();
				
				validaSubCaixaOperador(subcaixa, user);
				
				if(isGeraCaixaTodasVendas()){
					ContaCaixa contaCaixa = getContaCaixaTodasAsVendas();
					validaContaCaixaTodasVendas(contaCaixa, NumeroCupom(pojo), ccfCupom(pojo));
					geraMovimentoCaixaTotalVenda(pojo, contaCaixa, subcaixa, calculator);
				}else{
					geraMovimentoCaixa(pojo, subcaixa, calculator);
				}
			}
		}
	}
	 
	/**
	 * Cria e inclui o movimento em caixa.
	 * 
	 * @param pojo
	 * @param contaCaixa
	 * @param historico
	 * @param valor
	 * @param subCaixa
	 */
	private void geraCaixa(Pojo pojo, ContaCaixa contaCaixa, String historico, Double valor, SubCaixa subCaixa) {
		// Caso o subcaixa tenha sido informado ele será utilizado se não será utilizada a configuração dos
		// parametros de do ponto de venda.
		SubCaixa subCx = new SubCaixa();
		// If the given sub-caixa is not valid, the one from the ponto de venda parameters is tried
		// next.
		subCx = !(isSubCaixaValido(subCaixa)) ? (getSubCaixaConfigPDV()) : subCaixa;
		
		// The sale cannot be booked without a sub-caixa, so a ValidationException is thrown when
		// neither source gives one.
		if(!isSubCaixaValido(subCx)){
			geraValidation(MessageFormat.format("Não é possível gerar caixa para o cupom fiscal: {0} pois não foi configurado uma sub-caixa.", NumeroCupom(pojo)));
		}else{
			//Cria o movimento de caixa do CF.
			MovimentoCaixa movimento = preencheMovimentoCaixa(pojo, contaCaixa, historico, valor, subCaixa);
			//Grava o movimento de caixa dp CF.
			incluiMovimentoCaixa(movimento, pojo);
		}
	}
	
	/**
	 * Inclui o movimento de caixa e o referencia no encerramento do cupom fiscal.
	 * 
	 * @param movimento
	 * @param pojo
	 */
	 private void incluiMovimentoCaixa(MovimentoCaixa movimento, Pojo pojo){
		 //Inclusão do movimento de caixa via BO
		 getMovimentoCaixaBO().inclui(movimento);
		 //Referenciando o movimento de caixa gerado no cupom fiscal.
		 Encerramento ence = pojo.getEncerramento();
		 if(ence.getCaixasGerados() == null){
			 ence.setCaixasGerados(new HashSet<MovimentoCaixa>());
		 }
		 // Because the collection is a HashSet, whether two movements are kept apart depends on
		 // MovimentoCaixa's equals and hashCode.
		 ence.getCaixasGerados().add(movimento);
	 }
	 
	/**
	 * Preenche o movimento de caixa.
	 * 
	 * @param pojo
	 * @param contaCaixa
	 * @param historico
	 * @param valor
	 * @param subCaixa
	 * @return
	 */
	 private MovimentoCaixa preencheMovimentoCaixa(Pojo pojo, ContaCaixa contaCaixa, String historico, Double valor, SubCaixa subCaixa){
		 MovimentoCaixa movimento = new MovimentoCaixa();
		 movimento.setContaCaixa(contaCaixa);
		 movimento.setSubCaixa(subCaixa);
		 movimento.setFilial(pojo.getFilial());
		 // These movements come from a document, so they are never flagged as avulso.
		 movimento.setLancamentoAvulso(false);
		 // The origin number is built from the order type and order code, not from the COO.
		 movimento.setNumeroDocOrigem(montaNumDocOrig(pojo));
		 movimento.setValorMovimento(valor);
		 movimento.setHistorico(historico);
		 // The movement date is the current date at encerramento, not a date taken from the cupom.
		 movimento.setDataMovimento(DateUtil.getDataAtual());
		return movimento;
	 }
	 /**
	  * Gera o movimento de caixa.
	  * 
	  * @param pojo
	  * @param subCaixa
	  * @param calculator
	  */
	private void geraMovimentoCaixa(Pojo pojo, SubCaixa subCaixa, TotalFormaPagamentoCalculator calculator) {
    	ListaMensagens msg = new ListaMensagens();
    	// Missing contas for every enabled form are gathered into one list and handed to
    	// trataMensagens before the first movement is included. A configuration problem therefore
    	// shows up before any partial set of movements exists.
    	validaGeracaoCaixa(pojo, msg);
    	ValidationUtil.trataMensagens(msg);
			// Each enabled form with a strictly positive total gets its own movement in its own
			// conta. Forms with a zero or negative total are skipped without error.
			if(isGeraCaixaVista() && isTotalValido(getTotalAVista(calculator))){
				geraCaixa(pojo, getContaCaixaVista(), msgGeracaoCaixa(pojo,"em dinheiro"), getTotalAVista(calculator), subCaixa);	
			}
			if(isGeraCaixaCartao() && isTotalValido(getTotalCartao(calculator))){
				geraCaixa(pojo, getContaCaixaCartao(), msgGeracaoCaixa(pojo,"de cartão de credito"), getTotalCartao(calculator), subCaixa);	
			}
			if(isGeraCaixaCheque() && isTotalValido(getTotalCheques(calculator))){
				geraCaixa(pojo, getContaCaixaCheques(), msgGeracaoCaixa(pojo,"de cheque"), getTotalCheques(calculator), subCaixa);
			}
			if(isGeraCaixaReceber() && isTotalValido(getTotalReceber(calculator))){
				geraCaixa(pojo, getContaCaixaReceber(),msgGeracaoCaixa(pojo,"á receber"), getTotalReceber(calculator), subCaixa);	
			}
			if(isGeraCaixaCredito() && isTotalValido(getTotalCredito(calculator))){
				geraCaixa(pojo, getContaCaixaCredito(), msgGeracaoCaixa(pojo,"em crédito aproveitado"), getTotalCredito(calculator), subCaixa);
			}
			if(isGeraCaixaConvenio() && isTotalValido(getTotalConvenio(calculator))){
				geraCaixa(pojo, getContaCaixaConvenio(), msgGeracaoCaixa(pojo,"em convênio"), getTotalConvenio(calculator), subCaixa);
			}
			if(isGeraCaixaDeposito() && isTotalValido(getTotalDeposito(calculator))){
				geraCaixa(pojo, getContaCaixaDeposito(), msgGeracaoCaixa(pojo,"em depósito"), getTotalDeposito(calculator), subCaixa);
			}
			if(isGeraCaixaFinanceira() && isTotalValido(getTotalFinanciamento(calculator))){
				geraCaixa(pojo, getContaCaixaFinanceira(), msgGeracaoCaixa(pojo,"financiada"), getTotalFinanciamento(calculator), subCaixa);
			}
			// Troca is part of validaGeracaoCaixa, so its conta is checked above before
			// geraCaixa runs.
			if(isGeraCaixaTroca() && isTotalValido(getTotalTroca(calculator))){
				geraCaixa(pojo, getContaCaixaTroca(), msgGeracaoCaixa(pojo, "troca"), getTotalTroca(calculator), subCaixa);
			}
	}
	/**
	 * Método para geração de caixa para ou total do cupom fiscal.
	 * @param pojo
	 * @param contaCaixa
	 * @param subcaixa
	 * @param calculator
	 */
	private void geraMovimentoCaixaTotalVenda (Pojo pojo,ContaCaixa contaCaixa,SubCaixa subcaixa, TotalFormaPagamentoCalculator calculator){
		// The history text always uses COO and CCF, even for NFC-e, unlike msgGeracaoCaixa.
		geraCaixa(pojo, contaCaixa, MessageFormat.format("Ref. ao total do cupom fiscal: {0}, ccf: {1}.", 
		NumeroCupom(pojo),ccfCupom(pojo)), getTotalVenda(calculator), subcaixa);
	}
	
	/**
	 * Realiza a validação de todos os caixas que serão gerados conforme solicitado na configuração do PDV, se alguma parte da venda for configurada  para ser gerado
	 * e a conta correspondente não estiver configurada será gerada validação.
	 */
	 private void validaGeracaoCaixa(Pojo pojo,ListaMensagens msg){
		 // A null list is replaced only locally. Errors then go into a list the caller never sees,
		 // so callers must pass their own list.
		 msg = msg == null ? new ListaMensagens() : msg;
		 if(isGeraCaixaVista() && (!isContaCaixaValida(getContaCaixaVista()))){
			 msg.adicionarErro(msgValidacao(pojo,"á vista"));
		 }if(isGeraCaixaCartao() && (!isContaCaixaValida(getContaCaixaCartao()))){
			msg.adicionarErro(msgValidacao(pojo,"de cartão"));
		}if(isGeraCaixaCheque() && (!isContaCaixaValida(getContaCaixaCheques()))){
			msg.adicionarErro(msgValidacao(pojo,"de cheque"));
		}if(isGeraCaixaReceber() && (!isContaCaixaValida(getContaCaixaReceber()))){
			msg.adicionarErro(msgValidacao(pojo,"á receber"));
		}if(isGeraCaixaCredito() && (!isContaCaixaValida(getContaCaixaCredito()))){
			msg.adicionarErro(msgValidacao(pojo,"em crédito"));
		}if(isGeraCaixaConvenio() && (!isContaCaixaValida(getContaCaixaConvenio()))){
			msg.adicionarErro(msgValidacao(pojo,"em convênio"));
		}if(isGeraCaixaDeposito() && (!isContaCaixaValida(getContaCaixaDeposito()))){
			msg.adicionarErro(msgValidacao(pojo,"em depósito"));
		}if(isGeraCaixaFinanceira() && (!isContaCaixaValida(getContaCaixaFinanceira()))){
			msg.adicionarErro(msgValidacao(pojo," financiada"));
		}if(isGeraCaixaTroca() && (!isContaCaixaValida(getContaCaixaTroca()))){
			msg.adicionarErro(msgValidacao(pojo,"de troca"));
		}
	 }
	 
	/**
	 * Mensagem de validação para problemas com a conta caixa.
	 * @param pojo
	 * @param valor
	 * @return String mensagem.
	 */
	 private String msgValidacao(Pojo pojo,String valor){
		 // The part name fills both {0} placeholders, so it appears twice in the message.
		 return MessageFormat.format("Não é possível gerar caixa da parte {0} para o cupom fiscal :{1} pois a conta caixa da parte {0} não foi definida nos parâmetros do ponto de venda.", valor,NumeroCupom(pojo));
	 }
	 
	/**
	 * Mensagem informativa sobre o movimento gerado.
	 * @param pojo
	 * @param valor
	 * @return {@link String} 
	 */
	 private String msgGeracaoCaixa(Pojo pojo, String valor){
		 // NFC-e documents are referenced by order code, while other cupons use COO and CCF in the
		 // history text.
		 if(pojo.getTipoCupom() != null && pojo.getTipoCupom().equals(TipoCupom.NFC_E)){
			 return MessageFormat.format("Ref. parte {0} do pedido: {1}.",valor,
					 StringUtil.somenteDigitos(Integer.toString(codigoPedido(pojo))));
		 }else{
			 return MessageFormat.format("Ref. parte {0} do cupom fiscal: {1}, ccf: {2}.", valor, NumeroCupom(pojo), ccfCupom(pojo));
		 }
	 }
	 
	 /**
	  * Monta o numero do documento via tipo de pedido juntamente com o código.
	  * @param pojo
	  * @return
	  */
	 private String montaNumDocOrig(Pojo pojo){
		 StringBuilder sb = new StringBuilder();
		 // The order type comes first with width 2 and the order code follows with width 8, both
		 // passed through NumberUtil.strZero.
		 sb.append(NumberUtil.strZero(pojo.getTipoPedido(),2));
		 sb.append(NumberUtil.strZero(pojo.getCodigoPedido(),8));
		 return sb.toString();
	 }
	 
	 /**
	  * Obtem o subcaixa de venda configurado nos parâmetros do ponto de venda.
	  * @return SubCaixa.
	  */
	 private SubCaixa getSubCaixaConfigPDV(){
		 return getPedidoConfiguration().getFinanceiro().getSubCaixaVenda();
	 }
	 
	 
	 /**
	  * Verifica se o subcaixa informado é valido.
	  * @param subCaixa
	  * @return boolean
	  */
	 private boolean isSubCaixaValido(SubCaixa subCaixa){
		 // Validity depends only on PersistentUtil.isNull, and the same rule is used for every
		 // sub-caixa check.
		 if(!(PersistentUtil.isNull(subCaixa))){
			 return true;
		 }else{
			 return false;
		 }
	 }
	 
	 /**
	  * Método de validação de operação de saída do pojo.
	  * @param pojo
	  */
	 private void validaOperacao(Pojo pojo){
		 if(PersistentUtil.isNull(pojo.getOperacao())){
			 geraValidation(MessageFormat.format("O cupom fiscal: {0} não possui uma operação de saída, desta forma não é possível identificar se o mesmo irá gerar financeiro.", NumeroCupom(pojo)));
		 }
	 }
	 
	 /**
	  * Verifica o total do movimento auxiliar.
	  * @param pojo
	  * @param calculator
	  */
	 private void validaTotalVenda(Pojo pojo, TotalFormaPagamentoCalculator calculator){
		 if(getTotalVenda(calculator) <= 0){
			 geraValidation(MessageFormat.format("Não é possível gerar caixa com o total do cupom fiscal: {0}, ccf: {1} pois o valor total é igual ou menor que zero.", NumeroCupom(pojo), ccfCupom(pojo)));
		 }
	 }
	 
	 /**
	  * Método de validação de um usuário.
	  * @param user
	  * @param numeroCupom
	  * @param ccf
	  */
	 private void validaUsuario(Usuario user, Integer numeroCupom, Integer ccf){
		 if(PersistentUtil.isNull(user)){
			 geraValidation("Usuário inválido, verifique o usuário informado.");
		 }if(!(NullUtil.booleanNotNull(user.getOperadorCaixa()))){
			 geraValidation(MessageFormat.format("O ponto de venda esta configurado para utilizar fechamento de caixa, porem o usuário/operador {0} não é um operador de caixa, sendo assim não será possível gerar movimento de caixa para o cupom fiscal: {1}, ccf: {2}.", user.getLogin(), numeroCupom, ccf));
		 }
	 }
	 
	 /**
	  * Método que valida uma abertura de caixa se for verdadeiro gera uma exceção.
	  * @param aberturaCaixa
	  * @param loginUsuario
	  * @param numeroCupom
	  * @param ccf
	  */
	 private void validaAbertura(AberturaCaixa aberturaCaixa,String loginUsuario, Integer numeroCupom, Integer ccf){
		 // A missing abertura and a closed one are both rejected with the same message.
		 if(!(isAberturaValida(aberturaCaixa)) || isAberturaCaixaFechada(aberturaCaixa)){
			 geraValidation(MessageFormat.format("O ponto de venda esta configurado para utilizar fechamento de caixa, porem o usuário/operador {0} não possui caixa em aberto, sendo assim não será possível gerar o movimento de caixa para o cupom fiscal: {1}, ccf: {2}.\nSugestão: Entre em Movimentos/Tesouraria/Controle de caixa checkouts/Abertura de caixa e verifique se o operador {0} possui um caixa em aberto.", loginUsuario, numeroCupom, ccf));
		 }
	 }
	 
	 /**
	  * Método que valida uma conta caixa se a mesma não for valida gerar uma validação.
	  * @param contaCaixa
	  */
	 private void validaContaCaixaTodasVendas(ContaCaixa contaCaixa,Integer numeroCupom, Integer ccf){
		 // This check applies only to the all-sales conta. The per-form contas are checked in
		 // validaGeracaoCaixa.
		 if(!(isContaCaixaValida(contaCaixa))){
			 geraValidation(MessageFormat.format("Não é possível gerar caixa com o total do cupom fiscal: {0}, ccf: {1} pois o parâmetro (conta caixa para todas as vendas) não foi configurado.\nSugestão: Entre em Movimentos/Faturamento/Ponto de venda/Parâmetros e configure o parâmetro conta caixa para todas as vendas na aba faturamento.", numeroCupom,ccf));
		 }
	 }
	 
	 /**
	  * Método de validação de subcaixa para quando o mesmo for junto a um usuário operador.
	  * @param subcaixa
	  * @param user
	  */
	 private void validaSubCaixaOperador(SubCaixa subcaixa, Usuario user){
		 // The sub-caixa checked here is the one taken from the operator's abertura, used in
		 // fechamento mode.
		 if(!(isSubCaixaValido(subcaixa))){
			 geraValidation(MessageFormat.format("O ponto de venda esta configurado para utilizar fechamento de caixa, porem não foi possivel utilizar o sub-caixa vinculado a abertura de caixa do usuário/operador {0}.", user.getLogin()));
		 }
	 }
	 
	 /**
	  * Método de validação de subcaixa para o mesmo definido nos parametros do ponto de venda.
	  * @param subcaixa
	  */
	 private void validaSubCaixaPontoDeVenda(SubCaixa subcaixa, Pojo pojo){
		 // The sub-caixa checked here is the one from the ponto de venda parameters, used in
		 // total-value mode.
		 if(!(isSubCaixaValido(subcaixa))){
			 geraValidation(MessageFormat.format("Não é possível gerar caixa para o cupom fiscal: {0}, ccf: {1}pois não foi configurado um sub-caixa nos parâmetros do ponto de venda.\nSugestão: Entre em Movimentos/Faturamento/Ponto de venda/Parâmetros e configure o parâmetro sub-caixa na aba faturamento.", NumeroCupom(pojo), ccfCupom(pojo)));
		 }
	 }
	 /**
	  * Valida se a conta caixa é valida ou não.
	  * @param contaCaixa
	  */
	 private boolean isContaCaixaValida(ContaCaixa contaCaixa){
		 return !(PersistentUtil.isNull(contaCaixa)) ? true : false;
	 }
	 
	 /**
	  * Obtem o Número do cupom fiscal.
	  * @param pojo
	  * @return Integer coo.
	  */
	 private Integer NumeroCupom(Pojo pojo){
		 return (NullUtil.integerNotNull(pojo.getCoo()));
	 }
	 
	 /**
	  * Obtem o CCF do cupom fiscal.
	  * @param pojo
	  * @return Integer ccf.
	  */
	 private Integer ccfCupom(Pojo pojo){
		 return (NullUtil.integerNotNull(pojo.getCcf()));
	 }
	 
	 /**
	  * Verifica na operação de saída se o Pojo gera ou não financeiro.
	  * 
	  *  Ponto de aplicação: "Verifica se o pojo gera financeiro." 
	  *  
	  * @param pojo
	  * @return
	  */
	private boolean operacaoGeraFinanceiro(Pojo pojo){
		// The operation is checked for null again before getGeraFinanceiro is read. A null flag
		// counts as false.
		if(!(PersistentUtil.isNull(pojo.getOperacao())) && NullUtil.booleanNotNull(pojo.getOperacao().getGeraFinanceiro())){
			return true;
		}else{
			return false;
		}
	}
	 
	
 /**
  * Obtem o total calculado pela classe {@link TotalFormaPagamentoCalculator}.
  * @param calculator
  * @return Double 
  */
	protected Double getTotalVenda(TotalFormaPagamentoCalculator calculator){
		// This is protected, so subclasses can change the total. It feeds both the positive-total
		// check and the total-value movement.
		return aplicaDoubleNotNull(calculator.totalDocto());
	}

	private Integer codigoPedido(Pojo pojo){
		return NullUtil.integerNotNull(pojo.getCodigoPedido());
	}
	
	/**
	 * Obtem o total á vista.
	 * @param calculator
	 * @return Double
	 */
	protected Double getTotalAVista(TotalFormaPagamentoCalculator calculator){
		// Cash actually kept is dinheiro minus troco, but only when that difference is positive;
		// otherwise the full dinheiro is returned. Example: dinheiro 50.00 and troco 20.00 give
		// 30.00, while dinheiro 10.00 and troco 10.00 give 10.00, because a difference of 0 is not
		// greater than zero.
		return (aplicaDoubleNotNull(calculator.totalDinheiro()) - aplicaDoubleNotNull(calculator.totalTroco())) > 0 ? (aplicaDoubleNotNull(calculator.totalDinheiro()) - aplicaDoubleNotNull(calculator.totalTroco())) : aplicaDoubleNotNull(calculator.totalDinheiro());
	}

	/**
	 * Obtem o total de cartão do cupom fiscal.
	 * @param calculator
	 * @return Double.
	 */
	protected Double getTotalCartao(TotalFormaPagamentoCalculator calculator){
		return aplicaDoubleNotNull(calculator.totalCartao());
	}

	/**
	 * Obtem o total de cheques do cupom fiscal.
	 * @param calculator
	 * @return Double.
	 */
	protected Double getTotalCheques(TotalFormaPagamentoCalculator calculator){
		return aplicaDoubleNotNull(calculator.totalCheque());
	}
	
	/**
	 * Obtem o total de crédito aproveitado no cupom fiscal.
	 * @param calculator
	 * @return Double
	 */
	protected Double getTotalCredito(TotalFormaPagamentoCalculator calculator){
		return aplicaDoubleNotNull(calculator.totalCredito());
	}
	
	/**
	 * Obtem o valor de convênio do cupom fiscal.
	 * @param calculator
	 * @return Double
	 */
	protected Double getTotalConvenio(TotalFormaPagamentoCalculator calculator){
		return aplicaDoubleNotNull(calculator.totalConvenio());
	}
	
	/**
	 * Obtem o valor a receber do cupom fiscal.
	 * @param calculator
	 * @return Double
	 */
	protected Double getTotalReceber(TotalFormaPagamentoCalculator calculator){
		return aplicaDoubleNotNull(calculator.totalReceber());
	}
	
	/**
	 * Obtem o valor de depósito do cupom fiscal.
	 * @param calculator
	 * @return Double
	 */
	protected Double getTotalDeposito(TotalFormaPagamentoCalculator calculator){
		return aplicaDoubleNotNull(calculator.totalDeposito());
	}

	/**
	 * Obtem o valor financiado do cupom fiscal.
	 * @param calculator
	 * @return Double
	 */
	protected Double getTotalFinanciamento(TotalFormaPagamentoCalculator calculator){
		return aplicaDoubleNotNull(calculator.totalFinanciamento());
	}
	
	/**
	 * Obtem o valor de troca do cupom fiscal
	 * @param calculator
	 * @return
	 */
	protected Double getTotalTroca(TotalFormaPagamentoCalculator calculator){
		return aplicaDoubleNotNull(calculator.totalTroca());
	}
	/**
	 * Obtem a conta caixa de todas as vendas.
	 * 
	 *  Ponto de aplicação: "Utilizado para gerar o movimento de caixa com o total da venda." 
	 *  
	 * @return ContaCaixa
 	 */
	 private ContaCaixa getContaCaixaTodasAsVendas(){
		return getPedidoConfiguration().getFinanceiro().getContaCaixaVenda();
	}
	
	 /**
	  * Obtem a conta caixa para vendas a vista definida nos parâmetros do ponto de venda.
	  * @return
	  */
	 private ContaCaixa getContaCaixaVista(){
		 return getPedidoConfiguration().getFinanceiro().getContaCaixaVista();
	 }
	 
	/**
	 * Obtem a conta caixa utilizada para gerar o movimento de caixa para vendas utilizando um cartão cadastrado no sistema.
	 * @return
	 */
	private ContaCaixa getContaCaixaCartao(){
		return getPedidoConfiguration().getFinanceiro().getContaCaixaCartao();
	}
	
	/**
	 * Obtem a conta caixa utilizada para gerar o movimento de caixa para vendas utilizando CH's cadastrados no sistema.
	 * @return
	 */
	private ContaCaixa getContaCaixaCheques(){
		return getPedidoConfiguration().getFinanceiro().getContaCaixaCheques();
	}
	
	/**
	 * Obtem a conta caixa utilizada para gerar os movimentos de caixa para vendas onde o valor deve ser recebimento de uma conta a receber.
	 * @return
	 */
	private ContaCaixa getContaCaixaReceber(){
		return getPedidoConfiguration().getFinanceiro().getContaCaixaReceber();
	}
	
	/**
	 * Obtem a conta caixa utilizada para gerar os movimentos de caixa para vendas onde foi utilizado um crédito de um cliente.
	 * @return
	 */
	private ContaCaixa getContaCaixaCredito(){
		return getPedidoConfiguration().getFinanceiro().getContaCaixaCredito();
	}
	
	/**
	 * Obtem a conta caixa utilizada na geração de movimentos de caixa nas vendas que são atreladas a um cliente convênio.
	 * @return
	 */
	private ContaCaixa getContaCaixaConvenio(){
		 return getPedidoConfiguration().getFinanceiro().getContaCaixaConvenio();
	}
	
	/**
	 * Obtem a conta caixa utilizada na parte de deposito das vendas realizadas no sistema.
	 * @return
	 */
	private ContaCaixa getContaCaixaDeposito(){
		return getPedidoConfiguration().getFinanceiro().getContaCaixaDeposito();
	}
	
	/**
	 * Obtem a conta caixa utilizada em vendas atreladas a contas financiadas.
	 * @return
	 */
	private ContaCaixa getContaCaixaFinanceira(){
		return getPedidoConfiguration().getFinanceiro().getContaCaixaFinancia();
	}
	
	/**
	 * Método de obtenção de Conta Caixa de trocas.
	 * @return ContaCaixa
	 */
	private ContaCaixa getContaCaixaTroca(){
		return getPedidoConfiguration().getFinanceiro().getContaCaixaTroca();
	}
	
	/**
	 * Retorna a conta caixa para propriedade de todas as vendas do PDV
	 * @return ContaCaixa
	 */
	private ContaCaixa getContaCaixaVenda(){
		return getPedidoConfiguration().getFinanceiro().getContaCaixaVenda();
	}
	
	
	/**
	 * Verifica se deve gerar caixa apenas do total da venda.
	 * @return
	 */
	private boolean isGeraCaixaTodasVendas(){
		return aplicaBooleanNotNull(getPedidoConfiguration().getFinanceiro().getGeraCxTodaVen());
	}
	
	/**
	 * Valida se deverá gerar movimento de caixa com o valor total da venda á vista.
	 * @return
	 */
	private boolean isGeraCaixaVista(){
		return aplicaBooleanNotNull(getPedidoConfiguration().getFinanceiro().getGeraCaixaVista());
	}
	
	/**
	 * Verifica se deverá gerar movimento de caixa com o valor total dos cartoes de créditos.
	 * @return
	 */
	private boolean isGeraCaixaCartao(){
		return aplicaBooleanNotNull(getPedidoConfiguration().getFinanceiro().getGeraCaixaCartao());
	}
	
	/**
	 * Verifica se deverá gerar movimento de caixa com o valor total dos cheques.
	 * @return
	 */
	private boolean isGeraCaixaCheque(){
		return aplicaBooleanNotNull(getPedidoConfiguration().getFinanceiro().getGeraCaixaCheques());
	}
	
	/**
	 * Verifica se deverá gerar movimento de caixa com o total a receber.
	 * @return
	 */
	private boolean isGeraCaixaReceber(){
		return aplicaBooleanNotNull(getPedidoConfiguration().getFinanceiro().getGeraCaixaReceber());
	}
	
	/**
	 * Verifica se deverá gerar movimento de caixa com o valor total de crédito.
	 * @return
	 */
	private boolean isGeraCaixaCredito(){
		return aplicaBooleanNotNull(getPedidoConfiguration().getFinanceiro().getGeraCaixaCredito());
	}
	
	/**
	 * Verifica se deverá gerar movimento de caixa com o total de convênio.
	 * @return
	 */
	private boolean isGeraCaixaConvenio(){
		return aplicaBooleanNotNull(getPedidoConfiguration().getFinanceiro().getGeraCaixaConvenio());
	}
	
	/**
	 * Verifica se deverá gerar movimento de caixa com o valor total de depósito.
	 * @return
	 */
	private boolean isGeraCaixaDeposito(){
		return aplicaBooleanNotNull(getPedidoConfiguration().getFinanceiro().getGeraCaixaDeposito());
	}
	
	/**
	 * Verifica se deverá gerar movimento de caixa com o valor total do financiamento, caso seja ativo deverá utilizar a configuração de conta caixa para 
	 * financiamento.
	 * @return
	 */
	private boolean isGeraCaixaFinanceira(){
		return aplicaBooleanNotNull(getPedidoConfiguration().getFinanceiro().getGeraCaixaFinancia());
	}
	
	/**
	 * Verifica se deverá gerar movimento de caixa com o valor total da troca.
	 * @return
	 */
	private boolean isGeraCaixaTroca(){
		return aplicaBooleanNotNull(getPedidoConfiguration().getFinanceiro().getGeraCaixaTroca());
	}
	
	/**
	 * Verifica se deverá gerar movimento de caixa apenas com o total da venda.
	 * 
	 * * Ponto de aplicação: "Utilizado para saber se deve gerar movimento apenas com o total da venda, ao marcar esta opção o sistema não irá gerar caixa separado para os valores da parte da venda." 
	 *  
	 * @return Boolean
	 */
	private boolean isGeraCaixaVendaValorTotal(){
		return aplicaBooleanNotNull(getPedidoConfiguration().getFinanceiro().getGeraCaixaVenda());
	}
	
	/**
	 * Método de validação para saber se o ponto de venda irá utilizar um fechamento de caixa.
	 * @return Boolean
	 */
	private boolean isUtilizaFechamentoCaixa(){
		return aplicaBooleanNotNull(getPedidoConfiguration().getFinanceiro().getUtFechCaixa());
	}
	
	/**
	 * Método de validação da configuração de geração de caixa para o usuário operador.
	 * @return Boolean
	 */
	private boolean isGeraCaixaUsuarioOperador(){
		return aplicaBooleanNotNull(getPedidoConfiguration().getFinanceiro().getGeraCxVendaUsOp());
	}
	
	/**
	 * Método que valida um usuário.
	 * @param user
	 * @return Boolean 
	 */
	private boolean isUsuarioValido(Usuario user){
		return !PersistentUtil.isNull(user) ? true : false;
	}
	
	/**
	 * Verifica se a abertura de caixa informada é valida.
	 * @param aberturaCaixa
	 * @return Boolean.
	 */
	private boolean isAberturaValida(AberturaCaixa aberturaCaixa){
		return !PersistentUtil.isNull(aberturaCaixa) ? true :false;
	}
	
	/**
	 * Método de validação utilizado para verificar se um caixa está em aberto ou se o mesmo já foi fechado.
	 * @param aberturaCaixa
	 * @return Boolean
	 */
	private boolean isAberturaCaixaFechada(AberturaCaixa aberturaCaixa){
		// A null fechado flag counts as open.
		if(isAberturaValida(aberturaCaixa) && NullUtil.booleanNotNull(aberturaCaixa.getFechado()))
			return true;
		return false;
	}
	
	/**
	 * Método de aplicação de booleanNotNull.
	 * @param valor
	 * @return Boolean
	 */
	private boolean aplicaBooleanNotNull(Boolean valor){
		return NullUtil.booleanNotNull(valor);
	}
	
	/**
	 * Aplica doubleNotNull.
	 * @param valor
	 * @return Double
	 */
	private Double aplicaDoubleNotNull(Double valor){
		return NullUtil.doubleNotNull(valor);
	}
	
	/**
	 * Método de geração de validação.
	 * @param mensagem
	 */
	private void geraValidation(String mensagem){
		// Every validation in this class ends here with an exception, so code after a failed check
		// in the same method never runs.
		throw new ValidationException(mensagem);
	}
	
	/**
	 * Método que verifica se o valor Double é válido.
	 */
	private boolean isTotalValido(Double valor){
		// The check is strictly greater than zero, so a total of exactly 0.00 creates no movement.
		if(aplicaDoubleNotNull(valor) > 0.00)
			return true;
		return false;
	}
	/**
	 * @return the movimentoCaixaBO
	 */
	public BO<MovimentoCaixa> getMovimentoCaixaBO() {
		// A missing BO is reported as a configuration error when it is first used, not when the
		// object is built.
		if (this.movimentoCaixaBO == null) {
			throw new ConfigurationException("BO de movimento de caixa não configurado.");
		}
		return movimentoCaixaBO;
	}
	
	/**
	 * @param movimentoCaixaBO the movimentoCaixaBO to set
	 */
	public void setMovimentoCaixaBO(BO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	/**
	 * @return the ecfInformacaoFormaService
	 */
	public ECFInformacaoFormaService getEcfInformacaoFormaService() {
		if(ecfInformacaoFormaService == null)
			throw new ConfigurationException("Serviço de informação não informado.");
		return ecfInformacaoFormaService;
	}

	/**
	 * @param ecfInformacaoFormaService the ecfInformacaoFormaService to set
	 */
	public void setEcfInformacaoFormaService(ECFInformacaoFormaService ecfInformacaoFormaService) {
		this.ecfInformacaoFormaService = ecfInformacaoFormaService;
	}
	
	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		// Every configuration flag and conta lookup goes through this getter, so an unset service
		// fails on the first flag that is read.
		if(pedidoConfiguration == null)
			throw new ConfigurationException("Serviço de configuração de pedido não informado.");
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(
			PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}


	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null)
			throw new ConfigurationException("Serviço de controle de acesso não configurado.");
		return acessoService;
	}

	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * @return the aberturaCaixaBO
	 */
	public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
		if(this.aberturaCaixaBO == null)
			throw new ConfigurationException("BO de abertura de caixa não configurado.");
		return aberturaCaixaBO;
	}

	/**
	 * @param aberturaCaixaBO the aberturaCaixaBO to set
	 */
	public void setAberturaCaixaBO(AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO) {
		this.aberturaCaixaBO = aberturaCaixaBO;
	}

	/**
	 * @return the usuarioBO
	 */
	public UsuarioBO<Usuario> getUsuarioBO() {
		if(usuarioBO == null)
			throw new ConfigurationException("BO de usuário não informado.");
		return usuarioBO;
	}

	/**
	 * @param usuarioBO the usuarioBO to set
	 */
	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}
	
}
