package com.ats.stubs.clamav;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the ClamAV daemon (clamd) that the antivirus client (virusScanner,
 * ClamAvVirusScannerImpl through ClamScan, settings ats.clamav.host and ats.clamav.port) talks to
 * over TCP. It has no virus database: it answers "zPING" with PONG and scans a "zINSTREAM" stream
 * (chunks each preceded by their length, ended by an empty chunk) for the EICAR test string only,
 * answering "stream: Eicar-Test-Signature FOUND" when the stream holds it, else "stream: OK".
 * <p>
 * Usage: java com.ats.stubs.clamav.ClamdServer [port] (3310 when none)
 */
public final class ClamdServer {

	public static final int PORTA_PADRAO = 3310;

	private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

	private final ServerSocket servidor;

	private ClamdServer(ServerSocket servidor) {
		this.servidor = servidor;
	}

	/** Starts the stand-in on the port (0: a free one) in a daemon thread. */
	public static ClamdServer inicia(int porta) throws IOException {
		final ClamdServer clamd = new ClamdServer(new ServerSocket(porta, 50, InetAddress.getLoopbackAddress()));
		Thread atendimento = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!clamd.servidor.isClosed()) {
					try (Socket socket = clamd.servidor.accept()) {
						clamd.atende(socket);
					} catch (IOException e) {
						// a client that went away: wait for the next one
					}
				}
			}
		}, "clamd-stand-in");
		atendimento.setDaemon(true);
		atendimento.start();
		return clamd;
	}

	public int getPorta() {
		return servidor.getLocalPort();
	}

	private void atende(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		String comando = leComando(in);
		String resposta;
		if ("zPING".equals(comando)) {
			resposta = "PONG";
		} else if ("zINSTREAM".equals(comando)) {
			ByteArrayOutputStream conteudo = new ByteArrayOutputStream();
			for (int tamanho = in.readInt(); tamanho > 0; tamanho = in.readInt()) {
				byte[] bloco = new byte[tamanho];
				in.readFully(bloco);
				conteudo.write(bloco);
			}
			resposta = new String(conteudo.toByteArray(), StandardCharsets.ISO_8859_1).contains(EICAR)
				? "stream: Eicar-Test-Signature FOUND" : "stream: OK";
		} else {
			resposta = "UNKNOWN COMMAND";
		}
		OutputStream out = socket.getOutputStream();
		out.write((resposta + "\0").getBytes(StandardCharsets.US_ASCII));
		out.flush();
		socket.shutdownOutput();
	}

	/** The command up to the null character. */
	private static String leComando(InputStream in) throws IOException {
		StringBuilder comando = new StringBuilder();
		for (int c = in.read(); c > 0; c = in.read()) {
			comando.append((char) c);
		}
		return comando.toString();
	}

	public static void main(String[] args) throws IOException {
		ClamdServer clamd = inicia(args.length > 0 ? Integer.parseInt(args[0]) : PORTA_PADRAO);
		System.out.println("ClamAV daemon stand-in (EICAR test string only) on port " + clamd.getPorta());
		synchronized (clamd) {
			try {
				clamd.wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
