/*
 * Synchronises stored BoletoAts records with a remote web service, one Filial at a time.
 * consultaBoletos loads every Filial and every stored record. For each Filial it gets access data
 * from SenhaAtsAcessoService and calls consultaFilial. consultaFilial builds a token with
 * generateHash, fetches JSON through comunicaWebService, then inserts new records or links the
 * Filial to existing ones. Keys seen across all Filiais go into one set, and stored records whose
 * key was not seen are deleted afterwards.
 */
package com.ats.financeiro.service.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.BoletoAts;
import com.ats.financeiro.service.ConsultaBoletoAtsService;
import com.ats.financeiro.service.GravacaoConsultaBoletoAtsService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.acesso.SenhaAtsAcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;
import com.ats.senha.pojo.auxiliar.SenhaSistema;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.log4j.Logger;
import org.codehaus.jackson.type.TypeReference;

public class ConsultaBoletoAtsServiceImpl implements ConsultaBoletoAtsService {
	private final Logger logger = Logger.getLogger(ConsultaBoletoAtsServiceImpl.class);
	
	private final String URL_WEB_SERVER = "http://boletos.example:8180/wsdistribuidores/resulth/boletos/detalhado";

	private FilialBO<Filial> filialBO;
	private SenhaAtsAcessoService senhaAtsAcessoService;
	private GravacaoConsultaBoletoAtsService<BoletoAts> gravacaoService;
	
	
	
	@Override
	public void consultaBoletos(){
		logger.info("Entrando em consultaBoletos()");
		
		// Pega todas as filiais
		Collection<Filial> filiais = getFilialBO().buscaTodos();
		
		// Pega todos os boletos da base
		Collection<BoletoAts> boletos = getGravacaoService().buscaTodos();
		
		// Shared with consultaFilial, which adds each received key before trying to save it. A
		// record whose save fails is therefore still counted as seen and is not deleted.
		Set<String> chaves = new HashSet<>();
		// Set by any non-validation failure of a Filial. One such failure cancels the whole
		// deletion pass, because the key set is then incomplete.
		boolean falhaConsulta = false;
		
		// Percorre todas as filiais buscando os boletos de cada uma
		for(Filial filial : NullUtil.collectionNotNull(filiais)){
			try {
				// Pega senha da filial
				SenhaSistema senha = getSenhaAtsAcessoService().validaAcesso(filial);
				
				// Faz a consulta na filial
				consultaFilial(filial, senha, chaves);
				
			} catch (Throwable e) {
				// A ValidationException anywhere in the try skips the Filial without setting
				// falhaConsulta. Stored records of that Filial not returned by others can still be
				// deleted.
				if(e instanceof ValidationException) continue;
				falhaConsulta = true;
				logger.error(new StringBuilder("Falha ao sincronizar boletos da filial: ")
					.append(filial.getCodigo()).toString(), e);
			}
		}
		
		// Exclui os boletos que estão no banco local mas não vieram do web service
		for(BoletoAts bol : boletos){
			// The list was read before any Filial was consulted, so records inserted in this run
			// are never deletion candidates. A failed delete is logged and the loop continues.
			try {
				if(!falhaConsulta && !chaves.contains(bol.getChave())) getGravacaoService().exclui(bol);
			} catch (Exception e) {
				logger.error("Falha ao excluir boleto.", e);
			}
		}
		
		logger.info("Saindo de consultaBoletos()");
	}
	
	
	
	private void consultaFilial(Filial filial, SenhaSistema senha, Set<String> chaves){
		// Gera o token de acesso e recebe o JSON com os boletos
		String token = generateHash(senha.getCodigoCliente(), senha.getCpfCnpj());
		String json = comunicaWebService(senha.getCodigoCliente(), token);
		
		// Converte o JSON para POJO
		final TypeReference<List<BoletoAts>> type = new TypeReference<List<BoletoAts>>(){ };
		final List<BoletoAts> boletos = JSONUtil.fromJSON(json, type);
		
		
		// Insere os boletos no banco de dados
		for(BoletoAts b : boletos){
			try {
				// Gera lista com chaves dos boletos lidos do webservice
				chaves.add(b.getChave());
				
				// Verifica se o boleto já existe
				BoletoAts old = getGravacaoService().buscaPelaChave(b);
				
				// Atualiza ou salva o novo boleto
				if(old == null){
					// A new record gets a set holding only this Filial and notificado false, then
					// is inserted. An existing record is altered only when this Filial is missing
					// from its set, so a repeat run with unchanged data writes nothing.
					b.setFiliais(new HashSet<Filial>());
					b.getFiliais().add(filial);
					b.setNotificado(false);
					getGravacaoService().inclui(b);
				} else {
					if(old.getFiliais() == null) old.setFiliais(new HashSet<Filial>());
					if(!old.getFiliais().contains(filial)){
						old.getFiliais().add(filial);
						getGravacaoService().altera(old);
					}
				}
				
			} catch (Throwable e) {
				logger.error(new StringBuilder("Falha ao sincronizar boleto: ")
					.append(b.getChave()).toString(), e);
			}
		}
		
	}
	
	
	private String comunicaWebService(String codigo, String token){
		try{
			byte[] auth = Base64.encodeBase64(new StringBuilder(String.valueOf(codigo)).append(":").append(token).toString().getBytes());
			GetMethod mGet = new GetMethod(URL_WEB_SERVER);
			mGet.setRequestHeader("Content-Type", "application/json");
			mGet.setRequestHeader("Authorization", new StringBuilder("Basic ").append(new String(auth)).toString());
			
			HttpClient client = new HttpClient();
			String output;
			try {
				client.executeMethod(mGet);
				output = mGet.getResponseBodyAsString();
			} finally {
				mGet.releaseConnection();
			}
			// The status is read after releaseConnection. Any status other than 200 raises an
			// exception carrying the body, and the outer catch wraps every failure in another
			// RuntimeException.
			if(mGet.getStatusCode() != 200) throw new RuntimeException(
				new StringBuilder("Falha ao comunicar com WS, retorno:").append(output).toString()
			);
			return output;
		} catch(Throwable e){
			throw new RuntimeException("Falha ao comunicar com o Web service.", e);
		}
	}
	
	
	/**
	 * Método para gerar o hash da senha de acesso para consulta do web service
	 * 
	 * @param code
	 * @param cpfCnpj
	 * @return hash md5 lowercase
	 */
	private String generateHash(String code, String cpfCnpj){
		// Appends only the digits of cpfCnpj to code, then reverses the result. Every character
		// must be a digit, or Integer.parseInt below throws NumberFormatException.
		code = new StringBuilder(String.valueOf(code)).append(cpfCnpj.replaceAll("[^0-9]", "")).toString();
		StringBuilder builder = new StringBuilder(code);
		
		builder.reverse();
		
		// The key is ATS# plus the current yyMM, eight characters in all, so the token changes
		// each month.
		String chave = new StringBuilder("ATS#").append(new SimpleDateFormat("yyMM")
			.format(DateUtil.getDataAtual())).toString();
		
		int iKey = 0;
		long last = 0L;
		String hash = "";
		for(int i = 0; i < builder.length(); i++){
			int asciiCode   = chave.charAt(iKey);
			int character   = Integer.parseInt(String.valueOf(builder.charAt(i)));
			// Each digit is multiplied by the char code of the cycling key character, the previous
			// value modulo 10 is added, and the result is appended in hex. For code 12 and cpfCnpj
			// 3 the reversed string is 321. 3*65 (A) + 0 = 195 gives c3, 2*84 (T) + 5 = 173 gives
			// ad, and 1*83 (S) + 3 = 86 gives 56, so the string is c3ad56.
			long calc       = (character * asciiCode) + (last % 10);
			last = calc;
			hash = new StringBuilder(hash).append(Long.toHexString(calc)).toString();
			iKey++;
			iKey = (iKey > chave.length() - 1) ? 0 : iKey;
		}
		
		hash = hash.toUpperCase();
		
		// Calculate hash MD5 to generate a unique key
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(hash.getBytes(), 0, hash.length());
			// Signum 1 reads the digest as a positive number. toString(16) drops leading zeros, so
			// the result can be shorter than 32 hex digits.
			hash = new BigInteger(1, m.digest()).toString(16);
		} catch (Exception e) {
			throw new RuntimeException("Falha ao gerar hash.", e);
		}
		
		return hash.toLowerCase();
		
	}

	
	// Getters e Setters
	
	
	public SenhaAtsAcessoService getSenhaAtsAcessoService() {
		// Each getter throws ConfigurationException when its setter was never called, instead of
		// returning null.
		if(senhaAtsAcessoService == null) throw new ConfigurationException("SenhaAtsAcessoService não foi configurado.");
		return senhaAtsAcessoService;
	}

	
	public void setSenhaAtsAcessoService(SenhaAtsAcessoService senhaAtsAcessoService) {
		this.senhaAtsAcessoService = senhaAtsAcessoService;
	}

	
	public FilialBO<Filial> getFilialBO() {
		if(filialBO == null) throw new ConfigurationException("FilialBO não foi configurado.");
		return filialBO;
	}

	
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	
	public GravacaoConsultaBoletoAtsService<BoletoAts> getGravacaoService() {
		if(gravacaoService == null) throw new ConfigurationException("GravacaoService não foi configurado.");
		return gravacaoService;
	}

	
	public void setGravacaoService(GravacaoConsultaBoletoAtsService<BoletoAts> gravacaoService) {
		this.gravacaoService = gravacaoService;
	}

}
