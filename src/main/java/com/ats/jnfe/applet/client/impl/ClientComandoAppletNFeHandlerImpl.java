package com.ats.jnfe.applet.client.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeFactory;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeHandler;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeService;
import com.ats.jnfe.applet.protocol.command.AbstractNFeMensagem;
import com.ats.jnfe.applet.protocol.command.NewSignatureNFeMensagem;
import com.ats.jnfe.applet.protocol.command.NewSignatureRPSNFSeMensagem;
import com.ats.jnfe.applet.protocol.command.SendReceiveNFeMensagem;
import com.ats.jnfe.applet.protocol.command.SendReceiveUrlNFeMensagem;

import java.io.IOException;

import javax.xml.transform.Source;

import org.springframework.oxm.XmlMappingException;
import org.springframework.xml.transform.StringSource;
import org.w3c.dom.Document;

/**
 * Implementacao da classe que trata a mensagem recebida pelo applet.
 * <p>Com base no comando, atraves do {@link ComandoAppletNFeService} a acao correspondente e executada
 * e, apos isso, o retorno gerado pela execucao do servico eh tratado transformando-o no formato adequado
 * utilizando o {@link ComandoAppletNFeFactory}.</p>
 *
 */
public class ClientComandoAppletNFeHandlerImpl implements ComandoAppletNFeHandler {
	
	/**
	 * Servico para tratar e realizar a acao conforme o {@link AbstractNFeMensagem} recebido
	 */
	private ComandoAppletNFeService comandoAppletService;
	
	/**
	 * Factory responsavel pela transformacao da resposta do servico em um {@link AbstractNFeMensagem}
	 * com o dados de retorno
	 */
	private ComandoAppletNFeFactory comandoAppletFactory;

	/**
	 * Este metodo executa o servico de comandos com base no tipo de comando recebido como argumento.
	 * Como o retorno de cada tipo eh diferente, o tratamento posterior devera ser compativel com cada tipo de comando.
	 * @param comando comando que devera ser realizado.
	 * @return sera retornado um comando especifico ao abstrato {@link AbstractNFeMensagem} com o resultado
	 * da execucao.
	 * @throws UnsupportedOperationException se o tipo do comando nao for conhecido
	 */
	@Override
	public AbstractNFeMensagem trataComando(AbstractNFeMensagem comando) {
		
		try{
			// selecao por tipo do comando
			if (comando instanceof SendReceiveNFeMensagem){
				
				SendReceiveNFeMensagem sr = (SendReceiveNFeMensagem) comando;
				// entrada para o servico
				Source ret = getComandoAppletService().sendAndReceive(sr.getServico(), new StringSource(sr.getRequestPayload()));
				// conversao do retorno
				return getComandoAppletFactory().retornoSendAndReceive(ret);
				
			}else if (comando instanceof SendReceiveUrlNFeMensagem){
				
				SendReceiveUrlNFeMensagem sr = (SendReceiveUrlNFeMensagem) comando;
				// entrada para o servico
				Source ret = getComandoAppletService().sendAndReceive(sr.getUrl(), sr.getSoapAction(), new StringSource(sr.getRequestPayload()));
				// conversao do retorno
				return getComandoAppletFactory().retornoSendAndReceive(ret);
				
			} else if (comando instanceof NewSignatureNFeMensagem){
				
				NewSignatureNFeMensagem ns = (NewSignatureNFeMensagem) comando;
				// conversao de String para Document
				Document doc = XMLUtil.toDocument(ns.getXml());
				// gerar assinatura
				String ret = getComandoAppletService().newSignature(doc.getDocumentElement(), ns.getTagToSign());
				// conversao do retorno
				return getComandoAppletFactory().retornoNewSignature(ret);
				
			} else if (comando instanceof NewSignatureRPSNFSeMensagem) {
			    
			    NewSignatureRPSNFSeMensagem nsRps = (NewSignatureRPSNFSeMensagem) comando;

			    byte[] ret = getComandoAppletService().newSignatureRps(nsRps.getTextoParaAssinar());
			    
			    return getComandoAppletFactory().retornoNewSignatureRps(ret);
			    
			}
			
		} catch (XmlMappingException e){
			
			throw new RuntimeIOException(e); // TODO Implementar RuntimeXmlMappingException
			
		} catch (IOException e){
			
			throw new RuntimeIOException(e);
			
		}
		
		throw new UnsupportedOperationException("Comando desconhecido: " + comando);
	}

	/* getter & setter */
	public ComandoAppletNFeService getComandoAppletService() {
		
		if (comandoAppletService == null){
			throw new ConfigurationException("Serviço de comandos não informado.");
		}
		
		return comandoAppletService;
	}

	/* getter & setter */
	public void setComandoAppletService(ComandoAppletNFeService comandoAppletService) {
		this.comandoAppletService = comandoAppletService;
	}

	/* getter & setter */
	public ComandoAppletNFeFactory getComandoAppletFactory() {
		if (comandoAppletFactory == null){
			throw new ConfigurationException("Factory de comandos do applet não configurado.");
		}
		return comandoAppletFactory;
	}

	/* getter & setter */
	public void setComandoAppletFactory(ComandoAppletNFeFactory comandoAppletFactory) {
		this.comandoAppletFactory = comandoAppletFactory;
	}

}
