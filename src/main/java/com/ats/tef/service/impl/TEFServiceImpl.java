/*
 * Runs TEF card, cheque, administrative and miscellaneous-payment exchanges through files: each
 * operation builds request content with ArquivoTEFBuilder and hands it to ArquivoTEFService for
 * the current bandeira, then polls for the files that come back. verificaRetornoGerenciadorAtivo
 * checks up to eight times, one second apart, for the manager's reply. montaRelatorioGerencial
 * then waits for a response whose identifier matches, keeps it in ultimoArquivoTEF, backs it up
 * and reports approval when its status is "0". The bandeira, the identifier, the last message and
 * the last parsed response are shared by all operations. The in-progress file is written before a
 * request and deleted on failure or after confirmation, which carregaTransacaoPendente and
 * isTransacaoPendente later inspect.
 */
package com.ats.tef.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.tef.exception.ArquivoTEFException;
import com.ats.tef.model.ArquivoTEF;
import com.ats.tef.model.enumeration.OperacaoTEF;
import com.ats.tef.model.enumeration.TipoBandeiraTEF;
import com.ats.tef.model.enumeration.TipoCampoTEF;
import com.ats.tef.model.enumeration.TipoPessoaTEF;
import com.ats.tef.model.util.ArquivoTEFBuilder;
import com.ats.tef.service.ArquivoTEFService;
import com.ats.tef.service.MensagemTEFService;
import com.ats.tef.service.TEFService;
import com.ats.tef.util.MensagemPadraoTEF;

import java.security.InvalidParameterException;
import java.text.ParseException;
import java.util.Date;

import org.apache.log4j.Logger;

public class TEFServiceImpl implements TEFService {

	private static final Logger logger = Logger.getLogger(TEFServiceImpl.class);

	/**
	 * Required collaborators; each getter throws ConfigurationException while its field is null,
	 * so all three must be set before any operation that reaches them runs.
	 */
	private ArquivoTEFService		arquivoTEFService;
	private MensagemTEFService		mensagemTEFService;
	private GeradorNumerico			geradorIdentificador;

	/**
	 * Selects which set of files ArquivoTEFService reads and writes; when null,
	 * montaRelatorioGerencial and naoConfirmaTransacao look for a bandeira through backups and
	 * response files across TipoBandeiraTEF.values().
	 */
	private TipoBandeiraTEF			bandeira;
	/**
	 * At most ten digits, enforced by setIdentificador; realizaTransacao and invocaAdmnistrativo
	 * treat zero or negative as not set and return false.
	 */
	private long					identificador;
	/**
	 * Operator text, overwritten by mensagemPadrao, limpaMensagem and the non-empty operator
	 * message of a matched response, and read back when messages are shown.
	 */
	private String					ultimaMensagem;
	/**
	 * Last response accepted by montaRelatorioGerencial; mostraMensagem reads its receipt line
	 * count, network name, transaction number and value from it.
	 */
	private ArquivoTEF				ultimoArquivoTEF;

	public TEFServiceImpl() {
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.tef.service.TEFService#cancelaTransacaoTEF(double,
	 * java.lang.String, java.lang.String, java.util.Date)
	 */
	@Override
	public boolean cancelaTransacaoTEF(double valor, String nomeRede, String documento, Date dataHora) {

		// FIXME Implementar cancelaTransacaoTEF()
		throw new UnsupportedOperationException("TEFServiceImpl.cancelaTransacaoTEF(valor, nomeRede, documento, dataHora) não implementado.");
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.tef.service.TEFService#confirmaTransacao()
	 */
	@Override
	public boolean confirmaTransacao() {

		logger.debug("Iniciando função de Confirmação de Transação.");

		// Loops until the manager answers a GERENCIADOR_ATIVO request, showing a waiting message
		// after each failed round.
		exigeAtivacaoGerenciador();

		if (!carregaTransacaoPendente()) {

			excluiBackup();
			return false;
		}

		if (!getArquivoTEFService().existeArquivoResposta(getBandeira())) {

			logger.debug(MensagemPadraoTEF.ARQUIVO_RESPOSTA_NAO_ENCONTRADO.getMensagem());

			mensagemPadrao(MensagemPadraoTEF.ARQUIVO_RESPOSTA_NAO_ENCONTRADO);
			return false;
		}

		getArquivoTEFService().gravaArquivoTransacaoEmProgresso(bandeira);

		String conteudoResposta = getArquivoTEFService().carregaArquivoResposta(getBandeira());

		ArquivoTEF resposta;

		try {

			// A parse failure returns false before any cleanup, so the response and in-progress
			// files stay in place.
			resposta = ArquivoTEF.parse(conteudoResposta);
		}
		catch (ParseException e) {

			logger.error("Erro ao interpretar o arquivo de resposta.", e);
			return false;
		}

		// The confirmation reuses the response's identifier and copies only its
		// DOCUMENTO_VINCULADO, NOME_REDE, NUMERO_TRANSACAO_NSU and FINALIZACAO fields, so it names
		// the same transaction the manager reported.
		String conteudo = new ArquivoTEFBuilder().operacaoSendo(OperacaoTEF.CONFIRMACAO).identificadoPor(resposta.getIdentificador()).incluindoOsCampos(
				resposta.listaTipo(TipoCampoTEF.DOCUMENTO_VINCULADO, TipoCampoTEF.NOME_REDE, TipoCampoTEF.NUMERO_TRANSACAO_NSU, TipoCampoTEF.FINALIZACAO)).toString();

		getArquivoTEFService().gravaArquivoRequisicao(getBandeira(), OperacaoTEF.CONFIRMACAO, conteudo);

		// Apaga arquivo de resposta, pois não será mais utilizado.

		if (getArquivoTEFService().existeArquivoResposta(getBandeira())) {
			getArquivoTEFService().apagaArquivoResposta(getBandeira());
		}

		// Apaga o arquivo de controle de transação em progresso, pois não será mais
		// necessário verificar esta condição.

		if (getArquivoTEFService().existeArquivoTransacaoEmProgresso(getBandeira())) {
			getArquivoTEFService().apagaArquivoTransacaoEmProgresso(getBandeira());
		}

		logger.debug("Confirmação concluída.");

		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.tef.service.TEFService#consultaCheque(long, double,
	 * com.ats.tef.model.enumeration.TipoPessoaTEF, java.lang.String, java.util.Date,
	 * java.lang.String, java.lang.String, java.lang.String, java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public boolean consultaCheque(long numeroCupom, double valorPago, TipoPessoaTEF tipoPessoa, String documentoPessoa, Date dataCheque, String banco, String agencia, String digitoAgencia, String conta, String digitoConta, String numeroCheque, String digitoCheque) {

		logger.debug("Início da função de Consulta de Cheques.");

		// Unlike realizaTransacao and invocaAdmnistrativo, no manager-activation or
		// pending-transaction check runs before the in-progress file is written.
		getArquivoTEFService().gravaArquivoTransacaoEmProgresso(getBandeira());

		// Apagar o arquivo de resposta, caso ele exista.

		if (getArquivoTEFService().existeArquivoResposta(getBandeira())) {
			// Removing a leftover response first means the polling in montaRelatorioGerencial can
			// only pick up a reply written after this request.
			getArquivoTEFService().apagaArquivoResposta(getBandeira());
		}

		// Cria o arquivo de requisição.

		String conteudo = new ArquivoTEFBuilder().operacaoSendo(OperacaoTEF.TRANSACAO_CHEQUE).identificadoPor(getIdentificador()).vinculadoAoDocumento(
				numeroCupom).valendo(valorPago).daPessoa(tipoPessoa, documentoPessoa).chequeDaData(dataCheque).doBanco(banco).daAgencia(agencia,
				digitoAgencia).daConta(conta, digitoConta).comNumeroDeCheque(numeroCheque, digitoCheque).toString();

		getArquivoTEFService().gravaArquivoRequisicao(getBandeira(), OperacaoTEF.TRANSACAO_CHEQUE, conteudo);

		// Short-circuits: only if the manager reply appears within eight tries does
		// montaRelatorioGerencial wait for the response carrying getIdentificador(); the result is
		// true only for status "0".
		boolean result = verificaRetornoGerenciadorAtivo() && montaRelatorioGerencial(getBandeira(), getIdentificador());

		// A last message containing "AUTORIZACAO" removes the in-progress file even when the
		// result is true.
		if (getUltimaMensagem().contains("AUTORIZACAO")) {
			getArquivoTEFService().apagaArquivoTransacaoEmProgresso(getBandeira());
		}

		mostraMensagem(getUltimaMensagem(), OperacaoTEF.TRANSACAO_CHEQUE);

		if (!result) {
			getArquivoTEFService().apagaArquivoTransacaoEmProgresso(getBandeira());
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.tef.service.TEFService#invocaAdmnistrativo()
	 */
	@Override
	public boolean invocaAdmnistrativo() {

		// The administrative request carries the identifier, so it must have been set by
		// geraIdentificador or setIdentificador first.
		if (getIdentificador() <= 0) {

			logger.debug("Identificador não informado.");
			return false;
		}

		// A response on disk with no in-progress file beside it is deleted before the pending
		// check runs.
		if (!getArquivoTEFService().existeArquivoTransacaoEmProgresso(getBandeira())) {
			getArquivoTEFService().apagaArquivoResposta(getBandeira());
		}

		logger.debug("Início da função para acessar o módulo administrativo da rede.");

		// carregaTransacaoPendente can itself wait in montaRelatorioGerencial for a response; an
		// approved pending one blocks the administrative function.
		if (carregaTransacaoPendente()) {

			logger.debug("Existe uma transação pendente.");
			return false;
		}

		exigeAtivacaoGerenciador();

		getArquivoTEFService().apagaArquivoResposta(getBandeira());
		getArquivoTEFService().gravaArquivoTransacaoEmProgresso(getBandeira());

		String conteudo = new ArquivoTEFBuilder().operacaoSendo(OperacaoTEF.FUNCAO_ADMINISTRATIVA).identificadoPor(getIdentificador()).toString();
		getArquivoTEFService().gravaArquivoRequisicao(getBandeira(), OperacaoTEF.FUNCAO_ADMINISTRATIVA, conteudo);

		boolean result = verificaRetornoGerenciadorAtivo() && montaRelatorioGerencial(getBandeira(), getIdentificador());

		// The message is shown only when it is neither null nor empty, unlike realizaTransacao,
		// which shows it unconditionally.
		if (!NullUtil.isEmpty(getUltimaMensagem())) {

			mostraMensagem(getUltimaMensagem(), OperacaoTEF.FUNCAO_ADMINISTRATIVA);
		}

		if (!result) {
			getArquivoTEFService().apagaArquivoTransacaoEmProgresso(getBandeira());
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.tef.service.TEFService#isRecargaCelularSuportada()
	 */
	@Override
	public boolean isRecargaCelularSuportada() {
		// Mobile top-up is reported as unsupported unconditionally.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.tef.service.TEFService#carregaTransacaoPendente()
	 */
	@Override
	public boolean carregaTransacaoPendente() {

		logger.debug("Início da função de verificação de transação pendente.");

		// Pending means the in-progress file exists and montaRelatorioGerencial, given -1 so any
		// identifier matches, finds a response with status "0"; any other outcome deletes the
		// response and returns false.
		if (getArquivoTEFService().existeArquivoTransacaoEmProgresso(getBandeira())) { // Existe transação pendente

			logger.debug("Transação Pendente. Iniciando a função de Montagem do Relatório Gerencial.");

			if (!montaRelatorioGerencial(getBandeira(), -1)) {

				logger.debug("Não existe transação pendente, segundo o relatório gerencial.");

				getArquivoTEFService().apagaArquivoResposta(getBandeira());
				return false;
			}
			else {
				return true;
			}
		}

		logger.debug("Não existe transação pendente.");

		// With no in-progress file, the message is set to NAO_EXISTE_TRANSACAO_PENDENTE and
		// backups for every bandeira are removed.
		mensagemPadrao(MensagemPadraoTEF.NAO_EXISTE_TRANSACAO_PENDENTE);
		excluiBackup();
		limpaLinhas();

		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.tef.service.TEFService#isTransacaoPendente()
	 */
	@Override
	public boolean isTransacaoPendente() {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em isTransacaoPendenteAgora()");
		}

		// Checks files only, without polling or parsing: the in-progress file plus either a
		// response or a backup for the current bandeira.
		if (getArquivoTEFService().existeArquivoTransacaoEmProgresso(getBandeira()) && (getArquivoTEFService().existeArquivoResposta(getBandeira()) || getArquivoTEFService().existeBackup(getBandeira()))) {
			return true;
		}

		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.tef.service.TEFService#naoConfirmaTransacao()
	 */
	@Override
	public boolean naoConfirmaTransacao() {

		logger.debug("Iniciando função de Não Confirmação de Transação.");

		if (!carregaTransacaoPendente()) {

			excluiBackup();

			return false;
		}

		// Qual é a bandeira do cartão?

		TipoBandeiraTEF bandeira = getBandeira();

		// With no bandeira set, the first TipoBandeiraTEF value that has a response file is
		// adopted and stored in the field, so later calls use it too.
		if (bandeira == null) {

			logger.debug("A Bandeira não foi localizada. Tentando localizar pelo arquivo de resposta.");

			bandeira = buscaArquivoRetorno();

			if (bandeira == null) {

				logger.debug("Arquivo de resposta não encontrado.");
				return false;
			}

			setBandeira(bandeira);
		}

		exigeAtivacaoGerenciador();

		getArquivoTEFService().gravaArquivoTransacaoEmProgresso(bandeira);

		String conteudoRequisicao = getArquivoTEFService().carregaArquivoResposta(bandeira);

		ArquivoTEF requisicao;

		try {

			requisicao = ArquivoTEF.parse(conteudoRequisicao);
		}
		catch (ParseException e) {

			logger.error("Erro ao interpretar o arquivo de requisição.", e);
			return false;
		}

		// A response with no receipt lines returns false before the NAO_CONFIRMACAO request is
		// written, leaving the response and in-progress files in place.
		if (requisicao.getQuantidadeLinhasComprovante() == 0) {
			logger.debug("O retorno do arquivo de requisição não possui nenhuma linha a imprimir.");
			return false;
		}

		// Copies NOME_REDE, NUMERO_TRANSACAO_NSU and FINALIZACAO from the response; unlike
		// confirmaTransacao, DOCUMENTO_VINCULADO is not sent.
		String conteudo = new ArquivoTEFBuilder().operacaoSendo(OperacaoTEF.NAO_CONFIRMACAO).identificadoPor(requisicao.getIdentificador()).incluindoOsCampos(
				requisicao.listaTipo(TipoCampoTEF.NOME_REDE, TipoCampoTEF.NUMERO_TRANSACAO_NSU, TipoCampoTEF.FINALIZACAO)).toString();

		getArquivoTEFService().gravaArquivoRequisicao(bandeira, OperacaoTEF.NAO_CONFIRMACAO, conteudo);

		excluiBackup();

		// true forces the acknowledged display; for NAO_CONFIRMACAO, mostraMensagem appends
		// network, document and value from ultimoArquivoTEF.
		mostraMensagem(MensagemPadraoTEF.ULTIMA_TRANSACAO_TEF_CANCELADA.getMensagem(), OperacaoTEF.NAO_CONFIRMACAO, true);

		// The three-second pause runs after the message is shown and before the response and
		// in-progress files are removed.
		aguardaSegundos(3);

		// Apaga arquivo de resposta, pois não será mais utilizado.

		if (getArquivoTEFService().existeArquivoResposta(bandeira)) {
			getArquivoTEFService().apagaArquivoResposta(bandeira);
		}

		// Apaga o arquivo de controle de transação em progresso, pois não será mais
		// necessário verificar esta condição.

		if (getArquivoTEFService().existeArquivoTransacaoEmProgresso(bandeira)) {
			getArquivoTEFService().apagaArquivoTransacaoEmProgresso(bandeira);
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.tef.service.TEFService#pagamentoDiverso()
	 */
	@Override
	public boolean pagamentoDiverso() {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em pagamentoDiverso()");
		}

		// A pending transaction returns false at once; otherwise the request goes out without an
		// activation check.
		if (carregaTransacaoPendente()) {
			return false;
		}

		getArquivoTEFService().gravaArquivoTransacaoEmProgresso(getBandeira());

		String conteudo = new ArquivoTEFBuilder().operacaoSendo(OperacaoTEF.TRANSACAO_DIVERSOS).identificadoPor(getIdentificador()).toString();

		getArquivoTEFService().gravaArquivoRequisicao(getBandeira(), OperacaoTEF.TRANSACAO_DIVERSOS, conteudo);

		boolean result = verificaRetornoGerenciadorAtivo() && montaRelatorioGerencial(getBandeira(), getIdentificador());

		if (!result) {
			getArquivoTEFService().apagaArquivoTransacaoEmProgresso(getBandeira());
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.tef.service.TEFService#realizaTransacao(long, double)
	 */
	@Override
	public boolean realizaTransacao(long numeroCupom, double valorPago) {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em realizaTransacao(" + numeroCupom + ", " + valorPago + ")");
		}

		// Waits up to seven seconds for a previous request file to disappear, then carries on
		// whether or not it did.
		aguardaProcessamentoArquivoRequisicao();

		if (getIdentificador() <= 0) {

			logger.debug("Identificador não informado.");
			return false;
		}

		logger.debug("Inicialização da função de realização de transação.");

		exigeAtivacaoGerenciador();

		// The in-progress marker is written before the old response is deleted, so the following
		// poll can only match the new reply.
		getArquivoTEFService().gravaArquivoTransacaoEmProgresso(getBandeira());
		getArquivoTEFService().apagaArquivoResposta(getBandeira());

		String conteudo = new ArquivoTEFBuilder().operacaoSendo(OperacaoTEF.TRANSACAO_CARTAO).identificadoPor(getIdentificador()).vinculadoAoDocumento(
				numeroCupom).valendo(valorPago).toString();

		getArquivoTEFService().gravaArquivoRequisicao(getBandeira(), OperacaoTEF.TRANSACAO_CARTAO, conteudo);

		boolean resultado = verificaRetornoGerenciadorAtivo() && montaRelatorioGerencial(getBandeira(), getIdentificador());

		// The message is shown whatever the result, as the temporary form unless the last response
		// has no receipt lines.
		mostraMensagem(getUltimaMensagem(), OperacaoTEF.TRANSACAO_CARTAO);

		if (!resultado) {

			logger.debug("Transação com o TEF não foi aberta.");

			getArquivoTEFService().apagaArquivoTransacaoEmProgresso(getBandeira());
		}

		return resultado;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.tef.service.TEFService#verificaGerenciadorPadrao()
	 */
	@Override
	public boolean verificaGerenciadorPadrao() {

		logger.debug("Entrando em verificaGerenciadorPadrao()");
		logger.debug("Inicialização da função de verificação do Gerenciador Padrão.");

		// Identified by time rather than by getIdentificador(), so this check does not depend on
		// an identifier having been set.
		String conteudo = new ArquivoTEFBuilder().operacaoSendo(OperacaoTEF.GERENCIADOR_ATIVO).identificadoPorHora().toString();

		getArquivoTEFService().gravaArquivoRequisicao(getBandeira(), OperacaoTEF.GERENCIADOR_ATIVO, conteudo);

		// Clearing the message first means ultimaMensagem ends as GERENCIADOR_ATIVO or
		// GERENCIADOR_NAO_ATIVO, set by verificaRetornoGerenciadorAtivo.
		limpaMensagem();
		limpaLinhas();

		return verificaRetornoGerenciadorAtivo();
	}

	@Override
	public ArquivoTEF getUltimoArquivoTEF() {
		return ultimoArquivoTEF;
	}

	@Override
	public void geraIdentificador() {

		logger.info("Entrando em geraIdentificador()");

		// A generated value above 9999999999 makes setIdentificador throw
		// InvalidParameterException, leaving the previous identifier in place.
		long id = getGeradorIdentificador().proximo();

		if (logger.isDebugEnabled()) {
			logger.debug("Novo identificador: " + id);
		}

		setIdentificador(id);
	}

	private boolean verificaRetornoGerenciadorAtivo() {

		logger.debug("Entrando em verificaRetornoGerenciadorAtivo()");
		logger.debug("Iniciando função para Verificar se o Gerenciador Padrão está Ativo.");

		boolean encontrou = false;
		// Eight attempts: the post-decrement lets the loop run with restantes at 8 down to 1,
		// sleeping one second after each miss and none after a hit, so about eight seconds at
		// worst.
		int restantes = 4 * 2;

		logger.debug("Realizando 8 tentativas para verificar se o arquivo de retorno existe.");

		while ((restantes-- > 0) && !encontrou) {

			encontrou = getArquivoTEFService().existeRetornoGerenciadorAtivo(getBandeira());

			aguardaUmSegundo(!encontrou);
		}

		if (!encontrou) {

			logger.debug("Arquivo de retorno não encontrado. Gerenciador não está ativo.");

			mensagemPadrao(MensagemPadraoTEF.GERENCIADOR_NAO_ATIVO);

			return false;
		}

		logger.debug("Gerenciador está ativo. Apagando arquivo de retorno.");

		mensagemPadrao(MensagemPadraoTEF.GERENCIADOR_ATIVO);

		// The reply is deleted once seen, so the next check must find a fresh one written for its
		// own request.
		getArquivoTEFService().apagaArquivoRetornoGerenciadorAtivo(getBandeira());

		return true;
	}

	private void aguardaUmSegundo(boolean aguarda) {

		aguardaSegundos(aguarda ? 1 : 0);
	}

	/**
	 * Zero or negative returns immediately; an interrupted sleep is logged at debug level and the
	 * pause ends early.
	 */
	private void aguardaSegundos(int segundos) {

		if (segundos <= 0) {
			return;
		}

		try {
			Thread.sleep(segundos * 1000);
		}
		catch (InterruptedException e) {

			logger.debug("Pausa interrompida.", e);
		}
	}

	private void mensagemPadrao(MensagemPadraoTEF mensagemPadrao) {

		setUltimaMensagem(mensagemPadrao.getMensagem());
	}

	private void limpaMensagem() {

		setUltimaMensagem("");
	}

	private void limpaLinhas() {

		getUltimoArquivoTEF();
	}

	private void exigeAtivacaoGerenciador() {

		// No retry limit: each failed check, about eight seconds of polling, is followed by
		// exibeAguarda with GERENCIADOR_NAO_ATIVO, and the loop repeats until the manager answers.
		while (!verificaGerenciadorPadrao()) {

			getMensagemTEFService().exibeAguarda(MensagemPadraoTEF.GERENCIADOR_NAO_ATIVO.getMensagem());
		}
	}

	/**
	 * Returns true only for a response carrying the wanted identifier, or any identifier when -1
	 * is passed, whose status is "0"; a matching response with any other status returns false.
	 */
	private boolean montaRelatorioGerencial(TipoBandeiraTEF bandeira, long identificador) {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em montaRelatorioGerencial(" + bandeira + ")");
		}

		// 1 - Buscando o backup e restaurando

		if (bandeira == null) {

			// With no bandeira, the first one holding a backup is restored; if none exists or
			// restoring fails, the first with a response file is used instead. The choice stays
			// local and the field is not updated.
			bandeira = buscaBackup();

			if (bandeira == null) {
				logger.debug("Arquivo de backup não encontrado.");
			}

			if ((bandeira == null) || !restauraBackup(bandeira)) {
				bandeira = buscaArquivoRetorno();
			}
			if (bandeira == null) {

				logger.debug("Arquivo de backup não encontrado.");
				return false;
			}

			// Verifica se o arquivo de resposta existe.

			if (!getArquivoTEFService().existeArquivoResposta(bandeira)) {

				logger.debug("Arquivo de resposta não encontrado.");

				return false;
			}
		}

		// Polls once a second with no attempt limit: a missing file, load, parse or null errors,
		// and a response with another identifier all just lead to another one-second wait.
		while (true) {

			logger.debug("Verificando se o arquivo de resposta existe.");

			if (getArquivoTEFService().existeArquivoResposta(bandeira)) {
				try {
					String conteudo = getArquivoTEFService().carregaArquivoResposta(bandeira);

					ArquivoTEF arquivoTEF = ArquivoTEF.parse(conteudo);

					// Example: waiting for 42 and finding a response with 41 logs the mismatch and
					// keeps polling; -1 accepts the first response that parses.
					if ((identificador == -1) || (identificador == arquivoTEF.getIdentificador())) {

						logger.debug("Retorno encontrado.");

						ultimoArquivoTEF = arquivoTEF;

						// The backup is made before the status check, so approved and rejected
						// responses are both backed up.
						realizaBackup(bandeira);

						boolean mensagemArquivo = !NullUtil.isEmpty(arquivoTEF.getMensagemOperador());

						// Se houver mensagem no arquivo, atualiza.

						if (mensagemArquivo) {
							// An empty operator message keeps whatever ultimaMensagem already
							// held.
							setUltimaMensagem(arquivoTEF.getMensagemOperador());
						}

						if ("0".equals(arquivoTEF.getStatusTransacao())) {

							logger.debug("Transação foi aprovada.");

							return true;
						}

						logger.debug("Transação não foi aprovada.");

						return false;
					}
					else {
						logger.debug("Identificadores não são idênticos. Esperado: " + identificador + ", encontrado: " + arquivoTEF.getIdentificador());
					}
				}
				catch (ArquivoTEFException e) {

					logger.error("Erro ao carregar o arquivo de resposta.", e);
				}
				catch (ParseException e) {

					logger.error("Erro ao interpretar o conteúdo do arquivo de resposta.", e);
				}
				catch (NullPointerException e) {

					logger.error(e);
				}
			}
			else {
				logger.debug("Arquivo de resposta não encontrado.");
			}
			aguardaUmSegundo(true);
		}
	}

	private void mostraMensagem(String mensagem, OperacaoTEF operacao, boolean aguardaOK) {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em mostraMensagem(" + mensagem + ", " + operacao + ", " + aguardaOK + ")");
		}

		// Example: with aguardaOK false, a last response with 0 receipt lines switches to
		// exibeAguarda, while one with 2 lines uses exibeTemporario.
		aguardaOK |= ((getUltimoArquivoTEF() != null) && (getUltimoArquivoTEF().getQuantidadeLinhasComprovante() == 0));

		if (getUltimoArquivoTEF() != null) {

			if (operacao == OperacaoTEF.NAO_CONFIRMACAO) {

				// Exibe mensagem com informações sobre a rede, valor e documento

				StringBuilder sb = new StringBuilder(mensagem);
				String rede = getUltimoArquivoTEF().getNomeRede();
				long documento = getUltimoArquivoTEF().getNumeroTransacao();
				double valor = getUltimoArquivoTEF().getValor();

				if (!NullUtil.isEmpty(rede)) {

					sb.append("\nRede: ").append(rede);
				}

				// The document number and value are appended only when positive; the value is
				// formatted by NumberUtil.formatMoney.
				if (documento > 0) {

					sb.append("\nDocumento: ").append(documento);
				}

				if (valor > 0) {

					sb.append("\nValor: ").append(NumberUtil.formatMoney(valor));
				}

				mensagem = sb.toString();
			}
		}

		if (aguardaOK) {

			getMensagemTEFService().exibeAguarda(mensagem);
		}
		else {

			getMensagemTEFService().exibeTemporario(mensagem);
		}
	}

	private void mostraMensagem(String mensagem, OperacaoTEF operacao) {
		mostraMensagem(mensagem, operacao, false);
	}

	private void excluiBackup() {

		logger.debug("Início do Procedimento de Exclusão do BackUp.");

		// Clears backups for every bandeira, not only the current one.
		for (TipoBandeiraTEF bandeira : TipoBandeiraTEF.values()) {

			getArquivoTEFService().apagaBackup(bandeira);
		}
	}

	private TipoBandeiraTEF buscaBackup() {

		// Returns the first bandeira, in TipoBandeiraTEF declaration order, that has a backup, or
		// null when none does.
		for (TipoBandeiraTEF bandeira : TipoBandeiraTEF.values()) {

			if (getArquivoTEFService().existeBackup(bandeira)) {
				return bandeira;
			}
		}

		return null;
	}

	private TipoBandeiraTEF buscaArquivoRetorno() {

		// Same search as buscaBackup but for response files; naoConfirmaTransacao and
		// montaRelatorioGerencial use it as a fallback.
		for (TipoBandeiraTEF bandeira : TipoBandeiraTEF.values()) {

			if (getArquivoTEFService().existeArquivoResposta(bandeira)) {
				return bandeira;
			}
		}

		return null;
	}

	private boolean restauraBackup(TipoBandeiraTEF bandeira) {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em restauraBackup(" + bandeira + ")");
		}

		return getArquivoTEFService().restauraBackup(bandeira);
	}

	private void realizaBackup(TipoBandeiraTEF bandeira) {

		getArquivoTEFService().realizaBackup(bandeira);
	}

	private void aguardaProcessamentoArquivoRequisicao() {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em aguardaProcessamentoArquivoRequisicao()");
		}

		final int tentativas = 7;

		// Counts down from 7 to 1: returns as soon as no request file exists, otherwise sleeps one
		// second; after seven sleeps it returns anyway.
		for (int i = tentativas; i != 0; i--) {

			if (!getArquivoTEFService().existeArquivoRequisicao(getBandeira())) {

				return;
			}

			aguardaUmSegundo(true);
		}
	}

	@Override
	public TipoBandeiraTEF getBandeira() {
		return bandeira;
	}

	@Override
	public void setBandeira(TipoBandeiraTEF bandeira) {
		this.bandeira = bandeira;
	}

	@Override
	public long getIdentificador() {
		return identificador;
	}

	@Override
	public void setIdentificador(long identificador) {

		// Only the upper bound is checked: 9999999999 is the largest accepted value, while zero
		// and negatives pass and later make identifier-dependent operations return false.
		if (identificador > 9999999999L) {
			throw new InvalidParameterException("O identificador não pode possuir mais de 10 dígitos.");
		}

		this.identificador = identificador;
	}

	@Override
	public String getUltimaMensagem() {
		return ultimaMensagem;
	}

	@Override
	public void setUltimaMensagem(String ultimaMensagem) {
		this.ultimaMensagem = ultimaMensagem;
	}

	public ArquivoTEFService getArquivoTEFService() {

		if (this.arquivoTEFService == null) {
			throw new ConfigurationException("Serviço de arquivos de TEF não informado.");
		}

		return arquivoTEFService;
	}

	public void setArquivoTEFService(ArquivoTEFService arquivoTEFService) {
		this.arquivoTEFService = arquivoTEFService;
	}

	public MensagemTEFService getMensagemTEFService() {

		if (mensagemTEFService == null) {
			throw new ConfigurationException("Serviço de mensagens de TEF não informado.");
		}

		return mensagemTEFService;
	}

	public void setMensagemTEFService(MensagemTEFService mensagemTEFService) {
		this.mensagemTEFService = mensagemTEFService;
	}

	public GeradorNumerico getGeradorIdentificador() {

		if (geradorIdentificador == null) {
			throw new ConfigurationException("Gerador de identificador não informado.");
		}

		return geradorIdentificador;
	}

	public void setGeradorIdentificador(GeradorNumerico geradorIdentificador) {
		this.geradorIdentificador = geradorIdentificador;
	}
}
