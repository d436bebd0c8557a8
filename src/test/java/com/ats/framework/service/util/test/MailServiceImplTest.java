/*
 * Runs MailServiceImpl.enviar against SMTP failures and expects MailException. One test uses a
 * local fake server that rejects every command after the greeting; the other uses a port with
 * nothing listening.
 */
package com.ats.framework.service.util.test;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ats.basico.model.decorator.PessoaMailDecorator;
import com.ats.basico.model.pojo.ConfigEnvioEmail;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.MailException;
import com.ats.framework.service.util.impl.MailServiceImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * MailServiceImpl: as falhas do servidor SMTP.
 */
public class MailServiceImplTest {

	/**
	 * Um servidor que recusa o remetente com "550 5.7.1" é falha de envio, com a resposta traduzida.
	 */
	@Test
	public void recusaDoServidorEhFalhaDeEnvioTraduzida() throws Exception {
		// Port 0 binds a free port, which the config then uses.
		final ServerSocket servidor = new ServerSocket(0);
		// A fake SMTP server thread: it sends a 220 banner, then answers each line the client
		// sends.
		new Thread() {
			@Override
			public void run() {
				try {
					Socket conexao = servidor.accept();
					BufferedReader entrada = new BufferedReader(new InputStreamReader(conexao.getInputStream(), "US-ASCII"));
					Writer saida = new OutputStreamWriter(conexao.getOutputStream(), "US-ASCII");
					saida.write("220 teste\r\n");
					saida.flush();
					// aceita a saudação (EHLO) e recusa o resto (MAIL FROM, RSET, QUIT)
					String resposta = "250 teste";
					// readLine returns null when the client closes, which ends the loop.
					while (entrada.readLine() != null) {
						saida.write(resposta + "\r\n");
						saida.flush();
						resposta = "550 5.7.1 Recusado";
					}
					conexao.close();
				} catch (IOException e) {
				}
			}
		}.start();
		ConfigEnvioEmail config = new ConfigEnvioEmail();
		config.setServidorEnvio("localhost");
		config.setPorta(servidor.getLocalPort());
		config.setUsuario("loja@teste.com.br");
		Filial filial = new Filial();
		filial.setConfigEnvioEmail(config);
		try {
			new MailServiceImpl().enviar(new PessoaMailDecorator(filial), "cliente@teste.com.br", "Assunto", "Texto");
			fail("O envio recusado não falhou");
		} catch (MailException e) {
			// The message must contain the translated text, not only the raw 550 reply.
			assertTrue(e.getMessage(), e.getMessage().contains("Envio não autorizado"));
		} finally {
			// Closing the server socket makes a still-waiting accept throw IOException, which the
			// thread ignores.
			servidor.close();
		}
	}

	/**
	 * Um remetente sem senha chega ao servidor: aqui, sem servidor na porta, é falha de envio.
	 */
	@Test(expected = MailException.class)
	public void remetenteSemSenhaChegaAoServidor() throws Exception {
		// Binding and then closing gives a port number with nothing listening, so the connection
		// attempt fails.
		ServerSocket porta = new ServerSocket(0);
		porta.close();
		ConfigEnvioEmail config = new ConfigEnvioEmail();
		config.setServidorEnvio("localhost");
		config.setPorta(porta.getLocalPort());
		config.setUsuario("loja@teste.com.br");
		Filial filial = new Filial();
		filial.setConfigEnvioEmail(config);
		// getSenha returns null, so the sender has no password.
		new MailServiceImpl().enviar(new PessoaMailDecorator(filial) {
			@Override
			public String getSenha() {
				return null;
			}
		}, "cliente@teste.com.br", "Assunto", "Texto");
	}
}
