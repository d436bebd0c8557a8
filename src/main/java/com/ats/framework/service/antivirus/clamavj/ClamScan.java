package com.ats.framework.service.antivirus.clamavj;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import com.ats.framework.util.IOUtil;

/**
 * Cliente do serviço clamd (protocolo TCP): PING e varredura de um stream com INSTREAM, enviado em
 * blocos precedidos do tamanho e terminado por um bloco vazio.
 */
public class ClamScan {

	private static final int	TAMANHO_BLOCO	= 2048;

	private final String		host;

	private final int			port;

	private final int			timeout;

	public ClamScan(String host, int port, int timeout) {
		this.host = host;
		this.port = port;
		this.timeout = timeout;
	}

	/**
	 * @return Se o clamd respondeu PONG.
	 */
	public boolean ping() {
		try (Socket socket = conecta()) {
			socket.getOutputStream().write("zPING\0".getBytes(StandardCharsets.US_ASCII));
			socket.getOutputStream().flush();
			return "PONG".equals(leResposta(socket));
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Envia o conteúdo do stream ao clamd. Falhas de comunicação voltam como resultado com status
	 * ERROR.
	 */
	public ScanResult scan(InputStream in) {
		try (Socket socket = conecta()) {
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.write("zINSTREAM\0".getBytes(StandardCharsets.US_ASCII));
			byte[] buffer = new byte[TAMANHO_BLOCO];
			int lidos;
			while ((lidos = in.read(buffer)) != -1) {
				out.writeInt(lidos);
				out.write(buffer, 0, lidos);
			}
			out.writeInt(0);
			out.flush();
			return new ScanResult(leResposta(socket));
		} catch (IOException e) {
			return new ScanResult(e);
		}
	}

	private Socket conecta() throws IOException {
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), timeout);
		socket.setSoTimeout(timeout);
		return socket;
	}

	/**
	 * A resposta termina no caractere nulo (comandos com prefixo "z").
	 */
	private String leResposta(Socket socket) throws IOException {
		String resposta = new String(IOUtil.leParaArray(socket.getInputStream()), StandardCharsets.US_ASCII);
		int fim = resposta.indexOf('\0');
		return (fim == -1 ? resposta : resposta.substring(0, fim)).trim();
	}
}
