/*
 * Starts a GreenMail SMTP server on a free local port, with an account that matches the branch's
 * send settings. It sends an order's sale e-mail through the pedidoMailService bean while
 * System.out is captured. It then checks that no SMTP dialogue was printed and that exactly one
 * message reached the customer with order number 4321 in its body.
 */
package com.ats.venda.service.util.test;

import com.ats.basico.model.pojo.ConfigEnvioEmail;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.test.BaseTestCase;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.service.util.PedidoMailService;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import javax.mail.internet.MimeMessage;

/**
 * O e-mail dos dados da venda (mail/venda.ftl) sai pelo servidor SMTP da filial, aqui um GreenMail
 * nesta máquina, para o cliente do pedido, com o número do pedido no corpo; a conversa SMTP não sai no console.
 */
public class PedidoMailServiceTest extends BaseTestCase {

	public void testEnviaOsDadosDaVendaAoCliente() throws Exception {
		// Binding to port 0 gets a free port from the system, and the socket is closed so
		// GreenMail can bind to that port.
		ServerSocket socket = new ServerSocket(0);
		int porta = socket.getLocalPort();
		socket.close();
		GreenMail servidor = new GreenMail(new ServerSetup(porta, "localhost", ServerSetup.PROTOCOL_SMTP));
		// The login and password match the user and password set in ConfigEnvioEmail below.
		servidor.setUser("loja@teste.com.br", "loja", "loja");
		servidor.start();
		try {
			ConfigEnvioEmail config = new ConfigEnvioEmail();
			config.setServidorEnvio("localhost");
			config.setPorta(porta);
			config.setUsuario("loja");
			config.setSenha("loja");
			Filial filial = new Filial();
			filial.setNome("Loja Teste");
			filial.setEmail("loja@teste.com.br");
			filial.setConfigEnvioEmail(config);
			Pessoa cliente = new Pessoa();
			cliente.setNome("Cliente Teste");
			cliente.setEmail("cliente@teste.com.br");
			Pedido pedido = new Pedido();
			pedido.setFilial(filial);
			pedido.setPessoa(cliente);
			pedido.setCodigoPedido(4321);

			PrintStream saida = System.out;
			ByteArrayOutputStream console = new ByteArrayOutputStream();
			// Console output is captured here and restored in finally, so the MAIL FROM check sees
			// only what the send printed.
			System.setOut(new PrintStream(console, true));
			try {
				((PedidoMailService) applicationContext.getBean("pedidoMailService")).enviaEmail(pedido);
			} finally {
				System.setOut(saida);
			}
			assertFalse("A conversa SMTP saiu no console", console.toString().contains("MAIL FROM"));

			MimeMessage[] recebidas = servidor.getReceivedMessages();
			assertEquals(1, recebidas.length);
			assertTrue(recebidas[0].getAllRecipients()[0].toString().contains("cliente@teste.com.br"));
			assertTrue(GreenMailUtil.getBody(recebidas[0]), GreenMailUtil.getBody(recebidas[0]).contains("4321"));
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			servidor.stop();
		}
	}
}
