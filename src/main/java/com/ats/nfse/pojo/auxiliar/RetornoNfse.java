/*
 * Serializable holder for one server reply: the raw XML text, the parsed element of type Elemento,
 * and the list of messages returned.
 */
package com.ats.nfse.pojo.auxiliar;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the stored element and the message list are
 * themselves serializable.
 */
public class RetornoNfse<Elemento> implements Serializable{
	private static final long serialVersionUID = -1318699403448873041L;
	
	private String xml;
	private Elemento elemento;
	private List<MensagemNfse> mensagens;
	
	public String getXml(){
		return xml;
	}
	
	public void setXml(String xml){
		this.xml = xml;
	}
	
	public Elemento getElemento(){
		return elemento;
	}
	
	public void setElemento(Elemento elemento){
		this.elemento = elemento;
	}
	
	public List<MensagemNfse> getMensagens(){
		return mensagens;
	}
	
	public void setMensagens(List<MensagemNfse> mensagens){
		this.mensagens = mensagens;
	}
	
	public boolean possuiErros(String... codigos){
		// TODO corrigir implementação
		return false;
	}

}
