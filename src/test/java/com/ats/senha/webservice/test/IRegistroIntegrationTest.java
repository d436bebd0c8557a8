/*
 * Integration tests that call the registration web service over the network at the address the
 * locator resolves. testFComunica expects the service to answer true. testFRegistrar sends several
 * CPF/CNPJ documents, each in a new TClassInformacoesEmpresa, and logs every reply as XML through
 * logObjeto. Only the first two replies have their result checked; the rest are only required to
 * be non-null.
 */
package com.ats.senha.webservice.test;

import com.ats.senha.webservice.service.IRegistro;
import com.ats.senha.webservice.service.IRegistroserviceLocator;
import com.ats.senha.webservice.tipo.TClassInformacoesEmpresa;
import com.ats.senha.webservice.tipo.TpRetornoWS;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.junit.Assert;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRegistroIntegrationTest {

	private static final Logger logger = LoggerFactory.getLogger(IRegistroIntegrationTest.class);
	
	@Test
	public void testFComunica() throws RemoteException, ServiceException {
		// getIRegistroPort returns null on a malformed address or a stub failure, which would
		// surface here as a NullPointerException rather than an assertion.
		Assert.assertTrue(new IRegistroserviceLocator().getIRegistroPort().FComunica());
	}

	@Test
	public void testFRegistrar() throws RemoteException, ServiceException {
		IRegistro registro = new IRegistroserviceLocator().getIRegistroPort();
		TClassInformacoesEmpresa info = new TClassInformacoesEmpresa();
		info.setCPFCNPJ("11111111000111");
		TClassInformacoesEmpresa retorno = registro.FRegistrar(info);
		Assert.assertNotNull(retorno);
		logObjeto("Retorno CNPJ válido", retorno);
		// TpRetornoWS.equals compares identity, so this passes only if the returned field is the
		// very trENCONTRADO constant.
		Assert.assertEquals(TpRetornoWS.trENCONTRADO, retorno.getRetornoWS());
		
		info = new TClassInformacoesEmpresa();
		// A three-digit document, expected to come back as trNAOENCONTRADO.
		info.setCPFCNPJ("123");
		retorno = registro.FRegistrar(info);
		Assert.assertNotNull(retorno);
		logObjeto("Retorno CNPJ inválido", retorno);
		Assert.assertEquals(TpRetornoWS.trNAOENCONTRADO, retorno.getRetornoWS());
		
		info = new TClassInformacoesEmpresa();
		info.setCPFCNPJ("22222222000122");
		retorno = registro.FRegistrar(info);
		Assert.assertNotNull(retorno);
		logObjeto("Retorno CNPJ inválido", retorno);
		
		
		info = new TClassInformacoesEmpresa();
		info.setCPFCNPJ("33333333000133");
		retorno = registro.FRegistrar(info);
		Assert.assertNotNull(retorno);
		logObjeto("Retorno Loja Alfa", retorno);
		
		info = new TClassInformacoesEmpresa();
		info.setCPFCNPJ("44444444000144");
		retorno = registro.FRegistrar(info);
		Assert.assertNotNull(retorno);
		logObjeto("Loja Beta", retorno);
		
		info = new TClassInformacoesEmpresa();
		info.setCPFCNPJ("55555555000155");
		retorno = registro.FRegistrar(info);
		Assert.assertNotNull(retorno);
		logObjeto("Loja Gama", retorno);
		
		info = new TClassInformacoesEmpresa();
		info.setCPFCNPJ("66666666000166");
		retorno = registro.FRegistrar(info);
		Assert.assertNotNull(retorno);
		logObjeto("Loja Delta", retorno);
		
		info = new TClassInformacoesEmpresa();
		info.setCPFCNPJ("77777777000177");
		retorno = registro.FRegistrar(info);
		Assert.assertNotNull(retorno);
		logObjeto("Loja Épsilon", retorno);
	}
	
	private void logObjeto(String mensagem, Object o) {
		// Builds a new XStream with the DOM driver on each call and logs the message, the object's
		// XML and a separator line.
		logger.info(mensagem + "\n" + new XStream(new DomDriver()).toXML(o) + "\n-----\n\n");
	}
}
