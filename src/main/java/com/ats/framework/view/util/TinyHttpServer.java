/*
 * Starts a JDK HttpServer on localhost that answers every path with the same status and UTF-8
 * body. The handler reads status and resposta on each request, so calling respostaPadrao after
 * inicia changes later replies. naPorta only matters before inicia.
 */
package com.ats.framework.view.util;

import com.ats.framework.exception.RuntimeIOException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Servidor HTTP mínimo (local) que responde a qualquer requisição com o status e o texto
 * configurados; serve de outro lado em testes de comunicação.
 */
public class TinyHttpServer {

	private int			porta	= 8080;

	private int			status	= 200;

	private String		resposta	= "";

	private HttpServer	server;

	public TinyHttpServer naPorta(int porta) {
		this.porta = porta;
		return this;
	}

	public TinyHttpServer respostaPadrao(int status, String resposta) {
		this.status = status;
		this.resposta = resposta;
		return this;
	}

	public TinyHttpServer inicia() {
		try {
			server = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
		} catch (IOException e) {
			throw new RuntimeIOException("Não conseguiu abrir a porta " + porta, e);
		}
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
				// The length is the body's byte count. An empty resposta gives 0, which
				// HttpExchange treats as chunked encoding with no body bytes.
				exchange.sendResponseHeaders(status, corpo.length);
				OutputStream out = exchange.getResponseBody();
				out.write(corpo);
				out.close();
			}
		});
		server.start();
		return this;
	}

	public void fecha() {
		if (server != null) {
			// stop(0) closes without waiting for open exchanges; clearing the field makes a second
			// fecha do nothing.
			server.stop(0);
			server = null;
		}
	}
}
