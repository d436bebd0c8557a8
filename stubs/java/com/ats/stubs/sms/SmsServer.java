package com.ats.stubs.sms;

import com.ats.stubs.soap.ServidorSoap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.w3c.dom.Element;

/**
 * Stands in for the SMS gateway SendMessage (message module, client facilitaMovelSmsWebservice,
 * setting ats.sms.url). sendSimpleMessage checks the request as the client's error codes name
 * them (551 user or password empty, 3 invalid mobile number, 4 empty message), else keeps the message
 * under a new id and answers code 0; dlrStatus answers the kept message's state, 1 when the id
 * is unknown. Sends nothing.
 * <p>
 * Usage: java com.ats.stubs.sms.SmsServer [port] (path /sms/SendMessage)
 */
public class SmsServer extends ServidorSoap {

	public static final String CAMINHO = "/sms/SendMessage";

	private final AtomicLong sequencia = new AtomicLong();
	private final Map<String, String> mensagens = new ConcurrentHashMap<String, String>();

	@Override
	protected String responde(String operacao, Element requisicao) {
		if ("dlrStatus".equals(operacao)) {
			String telefone = mensagens.get(texto(requisicao, "smsId"));
			return telefone == null ? retorno(1, "Mensagem desconhecida", "") : retorno(0, "Entregue a " + telefone, texto(requisicao, "smsId"));
		}
		if (!"sendSimpleMessage".equals(operacao)) {
			throw new IllegalArgumentException("Operação desconhecida: " + operacao);
		}
		if (texto(requisicao, "user").isEmpty() || texto(requisicao, "password").isEmpty()) {
			return retorno(551, "Falha no login", "");
		}
		String telefone = texto(requisicao, "phone").replaceAll("\\D", "");
		if (telefone.length() < 10 || telefone.length() > 13) {
			return retorno(3, "Celular inválido", "");
		}
		if (texto(requisicao, "message").isEmpty()) {
			return retorno(4, "Mensagem inválida", "");
		}
		String id = String.valueOf(sequencia.incrementAndGet());
		mensagens.put(id, telefone);
		return retorno(0, "Mensagem aceita", id);
	}

	private static String retorno(int codigo, String mensagem, String id) {
		return "<return><code>" + codigo + "</code><msg>" + escapa(mensagem) + "</msg><smsId>" + id + "</smsId></return>";
	}

	public static void main(String[] args) throws Exception {
		new SmsServer().inicia(args.length > 0 ? Integer.parseInt(args[0]) : 8097, CAMINHO);
	}
}
