/*
 * Runs a command-exchange loop for one task on a new thread. It sends a start message to the
 * command source, then handles each command it gets back and sends the reply, until the source
 * returns a final, error or certificate-configuration message. Message commands go to the optional
 * listener and are confirmed, while other commands go to the handler. Exceptions from either are
 * turned into typed error messages and sent back instead. The source and handler must be set
 * before inicia is called, since the getters throw a ConfigurationException when they are missing.
 */
package com.ats.jnfe.applet.client.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.jnfe.applet.client.ComandoAppletNFeExecutor;
import com.ats.jnfe.applet.client.ComandoAppletNFeExecutorListener;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeHandler;
import com.ats.jnfe.applet.protocol.ComandoNFeSource;
import com.ats.jnfe.applet.protocol.command.AbstractNFeMensagem;
import com.ats.jnfe.applet.protocol.command.ConfigCertificadoNFeMensagem;
import com.ats.jnfe.applet.protocol.command.ConfirmadoNFeMensagem;
import com.ats.jnfe.applet.protocol.command.ErroNFeMensagem;
import com.ats.jnfe.applet.protocol.command.FinalNFeMensagem;
import com.ats.jnfe.applet.protocol.command.InicioNFeMensagem;
import com.ats.jnfe.applet.protocol.command.MensagemNFeMensagem;
import com.ats.jnfe.applet.protocol.command.TipoErro;
import com.ats.jnfe.exception.NFeAppletMessageException;
import com.ats.jnfe.exception.NFeSoapFaultException;
import com.ats.nfse.exception.NFSeComunicacaoException;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ws.WebServiceException;
import org.springframework.ws.client.WebServiceTransportException;

public class ComandoAppletNFeExecutorImpl implements ComandoAppletNFeExecutor {

	private static final Logger logger = LoggerFactory.getLogger(ComandoAppletNFeExecutorImpl.class);

	private ComandoNFeSource comandoNFeSource;
	private ComandoAppletNFeHandler comandoAppletNFeHandler;

	@Override
	public void inicia(long taskId, ComandoAppletNFeExecutorListener listener) {
		// criaRunnable runs on the caller's thread, so a missing source or handler throws here
		// before any thread starts; the loop itself runs on the new thread, and inicia returns at
		// once.
		new Thread(criaRunnable(taskId, listener), "Execução de comandos de NFe").start();
	}

	@Override
	public void inicia(long taskId) {
		// With a null listener every listener callback is skipped, but messages are still
		// confirmed and errors still logged.
		inicia(taskId, null);
	}

	private Runnable criaRunnable(long taskId, ComandoAppletNFeExecutorListener listener) {

		// The source and handler are read once and captured, so calling a setter later does not
		// change a task that is already running.
		final ComandoNFeSource source = getComandoNFeSource();
		final ComandoAppletNFeHandler handler = getComandoAppletNFeHandler();

		return new Runnable() {

			@Override
			public void run() {

				try {

					logger.info("Iniciando a execução da tarefa {}", taskId);

					InicioNFeMensagem inicio = new InicioNFeMensagem();
					inicio.setTransacao(taskId);

					AbstractNFeMensagem comando = aceitaComando(inicio);

					// Each non-terminal command gets exactly one response, and sending that
					// response is also how the next command is obtained.
					while (!(comando instanceof FinalNFeMensagem) && !(comando instanceof ErroNFeMensagem) && !(comando instanceof ConfigCertificadoNFeMensagem)) {

						AbstractNFeMensagem resposta;

						try {

							if (comando instanceof MensagemNFeMensagem) {
								resposta = trataMensagem((MensagemNFeMensagem) comando, listener);
							} else {
								resposta = handler.trataComando(comando);
							}

						} catch (ValidationException e) {

							// A validation failure keeps its own message list, while the other
							// branches replace the cause with a fixed message for the user.
							resposta = trataExcecao("Erro de validação durante a execução da tarefa {0}", e.getMensagens(), TipoErro.VALIDACAO, taskId, e);

						} catch (NFeSoapFaultException e) {

							resposta = trataExcecao("O webservice da SEFAZ retornou um erro inesperado durante a execução da tarefa {0}",
									new ListaMensagens("Erro indeterminado retornado pela SEFAZ."), TipoErro.RETORNO_INESPERADO, taskId, e);
							((ErroNFeMensagem) resposta).setXml(e.getXml());
							((ErroNFeMensagem) resposta).setXml(e.getXml());

						} catch (NFSeComunicacaoException e) {

							resposta = trataExcecao("Erro de conexão com a prefeitura durante a execução da tarefa {0}",
									new ListaMensagens("Erro de comunicação com a prefeitura."),
									TipoErro.COMUNICACAO_PREFEITURA, taskId, e);

						} catch (WebServiceException e) {

							String mensagem;
							// A transport failure whose message contains "[403]" gets a message
							// pointing at the certificate; any other WebServiceException gets the
							// generic communication message.
							if (e instanceof WebServiceTransportException && e.getMessage().contains("[403]")) {
								mensagem = "A SEFAZ recusou a conexão. Favor, verificar se o certificado configurado é válido.";
							} else {
								mensagem = "Erro de comunicação com a SEFAZ.";
							}

							resposta = trataExcecao("Erro de conexão com a SEFAZ durante a execução da tarefa {0}",
									new ListaMensagens(mensagem), TipoErro.COMUNICACAO_SEFAZ, taskId, e);

						} catch (Exception e) {

							resposta = trataExcecao("Erro durante a execução da tarefa {0}",
									new ListaMensagens("Erro interno do sistema. Favor, entrar em contato com o suporte técnico."),
									TipoErro.DESCONHECIDO, taskId, e);
						}

						// Every response is stamped with the task id before it is sent, including
						// error responses.
						resposta.setTransacao(taskId);
						comando = aceitaComando(resposta);
					}

					// An error returned by the source ends the task by throwing, so the outer
					// catch reports it through erroFatal and execucaoFinalizada is not called. A
					// certificate-configuration command opens the listener's dialog and then
					// counts as a normal finish.
					if (comando instanceof ErroNFeMensagem) {
						throw new NFeAppletMessageException((ErroNFeMensagem) comando);
					} else if (comando instanceof ConfigCertificadoNFeMensagem) {
						if (listener != null) {
							listener.invocadoDialogoConfiguracaoCertificado();
						}
					}

					logger.info("Finalizando a execução da tarefa {}", taskId);

				} catch (Exception e) {
					logger.error("Erro durante o processamento da tarefa " + taskId, e);
					if (listener != null) {
						listener.erroFatal(e);
					}
					// Returning here means the listener receives either erroFatal or
					// execucaoFinalizada, never both.
					return;
				}

				if (listener != null) {
					listener.execucaoFinalizada();
				}
			}

			private AbstractNFeMensagem trataMensagem(MensagemNFeMensagem comando, ComandoAppletNFeExecutorListener listener) {
				if (listener != null) {
					listener.mensagem(comando.getMensagens());
				}
				// The confirmation is sent even when there is no listener to show the messages.
				return new ConfirmadoNFeMensagem();
			}

			private AbstractNFeMensagem trataExcecao(String mensagemLog, ListaMensagens mensagens, TipoErro tipo, long taskId, Exception e) {
				logger.error(MessageFormat.format(mensagemLog, taskId), e);

				ErroNFeMensagem erro = new ErroNFeMensagem();
				erro.setMensagens(mensagens);
				erro.setTipoErro(tipo);
				// The exception's stack trace is carried inside the error message sent to the
				// source.
				erro.convertStackTrace(e);
				return erro;
			}

			// Consulta a fonte a cada segundo até receber um comando
			private AbstractNFeMensagem aceitaComando(AbstractNFeMensagem comando) {
				logger.debug("Entrando em aceitaComando({})", comando);

				AbstractNFeMensagem retorno = null;

				// There is no timeout, so this blocks the task's thread until the source answers.
				// Each null result resends the same comando after the pause, so the source may see
				// one message several times. An interrupted sleep is only logged and the loop goes
				// on.
				while (retorno == null) {
					retorno = source.aceitaComando(comando);

					if (retorno == null) {
						try {
							logger.trace("Nenhum comando recebido. Aguardando próxima tentativa.");
							Thread.sleep(1000);
						} catch (Exception e) {
							logger.warn("Erro ao executar pausa para nova tentativa.", e);
						}
					} else {
						logger.trace("Comando recebido: {}", retorno);
					}
				}

				return retorno;
			}
		};
	}

	/**
	 * This throws instead of returning null, so a misconfigured executor fails inside inicia
	 * rather than inside the running thread.
	 */
	public ComandoNFeSource getComandoNFeSource() {
		if (this.comandoNFeSource == null) {
			throw new ConfigurationException("Fonte de comandos não informada.");
		}

		return this.comandoNFeSource;
	}

	public void setComandoNFeSource(ComandoNFeSource comandoNFeSource) {
		this.comandoNFeSource = comandoNFeSource;
	}

	public ComandoAppletNFeHandler getComandoAppletNFeHandler() {
		if (this.comandoAppletNFeHandler == null) {
			throw new ConfigurationException("Tratador de comandos não informado.");
		}

		return this.comandoAppletNFeHandler;
	}

	public void setComandoAppletNFeHandler(ComandoAppletNFeHandler comandoAppletNFeHandler) {
		this.comandoAppletNFeHandler = comandoAppletNFeHandler;
	}
}
