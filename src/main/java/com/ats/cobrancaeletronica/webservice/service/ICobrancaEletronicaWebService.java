/*
 * Declares the remote operations of the boleto web service as a java.rmi.Remote interface, so
 * every call can fail with RemoteException. Callers get an implementation from the service
 * locator, which returns an Axis binding stub. The single-title and batch operations come in
 * versioned variants that differ only in which header and title types they accept.
 */
package com.ats.cobrancaeletronica.webservice.service;

import com.ats.cobrancaeletronica.webservice.tipo.TConfirmaOperacao;
import com.ats.cobrancaeletronica.webservice.tipo.TDadosGeraisBoleto;
import com.ats.cobrancaeletronica.webservice.tipo.TDadosGeraisBoletoV2;
import com.ats.cobrancaeletronica.webservice.tipo.TRetornoBoleto;
import com.ats.cobrancaeletronica.webservice.tipo.TRetornoRemessa;
import com.ats.cobrancaeletronica.webservice.tipo.TTitulo;
import com.ats.cobrancaeletronica.webservice.tipo.TTituloV2;

import java.rmi.Remote;
import java.rmi.RemoteException;

public abstract interface ICobrancaEletronicaWebService extends Remote
{
  /**
   * Pairs the original header type with the V2 title array; gerarRemessaV3 below takes V2 types
   * for both.
   */
  public abstract  TRetornoRemessa gerarRemessaV2(TDadosGeraisBoleto dadosGerais, TTituloV2[] titulos) throws RemoteException;

  /**
   * Single-title counterpart of gerarRemessa, with the same original header and title types, but
   * it returns a TRetornoBoleto instead of a TRetornoRemessa.
   */
  public abstract  TRetornoBoleto gerarBoleto(TDadosGeraisBoleto dadosGerais, TTitulo titulo)
    throws RemoteException;

  public abstract  TRetornoBoleto gerarBoletoV2(TDadosGeraisBoletoV2 dadosGerais, TTituloV2 titulo)
    throws RemoteException;

  public abstract  TRetornoRemessa gerarRemessa(TDadosGeraisBoleto dadosGerais, TTitulo[] titulos)
    throws RemoteException;
  
  public abstract  TRetornoRemessa gerarRemessaV3(TDadosGeraisBoletoV2 dadosGerais, TTituloV2[] titulos) throws RemoteException;
  
  /**
   * The three CobreBem file operations take plain strings and report either a TConfirmaOperacao
   * or, for existeArquivoCobreBem, a boolean.
   */
  public abstract TConfirmaOperacao gravarArquivoCobreBem(String valor1, String valor2, String valor3)
    throws RemoteException;

  public abstract TConfirmaOperacao removerArquivoCobreBem(String valor1, String valor2)
    throws RemoteException;

  public abstract boolean existeArquivoCobreBem(String valor1, String valor2)
    throws RemoteException;

  /**
   * Every buscaMascara method takes the same two strings and returns one string;
   * buscaLayoutsArquivoRemessa returns an array instead.
   */
  public abstract String buscaMascaraCodigoAgencia(String valor1, String valor2) throws RemoteException;

  public abstract String buscaMascaraCodigoCedente(String valor1, String valor2) throws RemoteException;

  public abstract String buscaMascaraContaCorrente(String valor1, String valor2) throws RemoteException;

  public abstract String buscaMascaraNossoNumero(String valor1, String valor2) throws RemoteException;

  public abstract String buscaMascaraOutroDadoConfiguracao1(String valor1, String valor2) throws RemoteException;

  public abstract String buscaMascaraOutroDadoConfiguracao2(String valor1, String valor2) throws RemoteException;

  public abstract String[] buscaLayoutsArquivoRemessa(String valor1, String valor2) throws RemoteException;
}
