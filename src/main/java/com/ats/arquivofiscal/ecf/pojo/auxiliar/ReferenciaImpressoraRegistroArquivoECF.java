/*
 * Shared accessors for the printer-reference fields, letting code handle MeioPagamentoArquivoECF
 * and ReducaoZArquivoECF records alike.
 */
package com.ats.arquivofiscal.ecf.pojo.auxiliar;

public interface ReferenciaImpressoraRegistroArquivoECF {

	String getNumeroFabricacao();

	void setNumeroFabricacao(String numeroFabricacao);

	String getMfAdicional();

	void setMfAdicional(String mfAdicional);

	String getModeloECF();

	void setModeloECF(String modeloECF);

	int getNumeroUsuario();

	void setNumeroUsuario(int numeroUsuario);

}
