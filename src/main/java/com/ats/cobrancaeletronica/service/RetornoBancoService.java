/*
 * Contract for pulling the fields of one bank return file line, given its layout model: occurrence
 * type, title code, nosso número, occurrence and due dates, face and paid amounts, and the
 * rejection reason text. Each bank implementation reads fixed positions from the raw line passed
 * in, so callers hand over one line at a time.
 */
package com.ats.cobrancaeletronica.service;

import com.ats.cobrancaeletronica.model.pojo.enumeration.ModeloArquivoRetorno;
import com.ats.cobrancaeletronica.model.pojo.enumeration.TipoOcorrenciaRetorno;

import java.util.Date;

public interface RetornoBancoService {

	public TipoOcorrenciaRetorno buscaCodigoOcorrencia(ModeloArquivoRetorno modelo, String linhaArquivo);

	public String buscaCodigoTitulo(ModeloArquivoRetorno modelo, String linhaArquivo);

	public String buscaNossoNumero(ModeloArquivoRetorno modelo, String linhaArquivo);

	public Date buscaDataOcorrencia(ModeloArquivoRetorno modelo, String linhaArquivo);

	public Date buscaDataVencimento(ModeloArquivoRetorno modelo, String linhaArquivo);

	public Double buscaValorTitulo(ModeloArquivoRetorno modelo, String linhaArquivo);

	public Double buscaValorPago(ModeloArquivoRetorno modelo, String linhaArquivo);

	public String buscaMensagemMotivoRejeicao(ModeloArquivoRetorno modelo, String linhaArquivo);

}
