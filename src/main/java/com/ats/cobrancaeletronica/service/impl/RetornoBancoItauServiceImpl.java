/*
 * Reads the fields of one Itaú return file line in the CNAB400 layout by cutting fixed character
 * ranges out of it. Every method checks the layout first and gives null or an empty string for
 * anything else. The methods share no state and can be called in any order on the same line. Dates
 * become dd/MM/yyyy with "20" put before the two-digit year, and amounts get two implied decimal
 * places.
 */
package com.ats.cobrancaeletronica.service.impl;

import com.ats.cobrancaeletronica.model.pojo.enumeration.ModeloArquivoRetorno;
import com.ats.cobrancaeletronica.model.pojo.enumeration.TipoOcorrenciaRetorno;
import com.ats.cobrancaeletronica.service.RetornoBancoService;
import com.ats.framework.exception.ValidationException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RetornoBancoItauServiceImpl implements RetornoBancoService {

	/**
	 * The code is at indices 108 and 109. "02" means entry confirmed, "03" rejection, "32"
	 * protest, and "06", "07" or "08" settlement; any other code gives null.
	 */
	@Override
	public TipoOcorrenciaRetorno buscaCodigoOcorrencia(ModeloArquivoRetorno modelo, String linhaArquivo) {
		String codigoOcorrencia;
		
		if ( modelo == ModeloArquivoRetorno.CNAB400 ) {
			codigoOcorrencia = linhaArquivo.substring(108,110);
			
			if ( codigoOcorrencia.equals("02") )
				return TipoOcorrenciaRetorno.CONFIRMACAO_ENTRADA;
			else if ( codigoOcorrencia.equals("03") )
				return TipoOcorrenciaRetorno.REJEICAO;
			else if ( codigoOcorrencia.equals("32") )
				return TipoOcorrenciaRetorno.PROTESTO;
			else if ( codigoOcorrencia.equals("06") || codigoOcorrencia.equals("07") ||
					codigoOcorrencia.equals("08") ) 
				return TipoOcorrenciaRetorno.LIQUIDACAO;
		}
		
		return null;
	}

	@Override
	public String buscaCodigoTitulo(ModeloArquivoRetorno modelo, String linhaArquivo) {
		if ( modelo == ModeloArquivoRetorno.CNAB400 ) {
			// The 10 characters at indices 116 to 125, returned without trimming.
			return linhaArquivo.substring(116,126);
		} else {
			return "";
		}
	}

	@Override
	public String buscaNossoNumero(ModeloArquivoRetorno modelo, String linhaArquivo) {
		if ( modelo == ModeloArquivoRetorno.CNAB400 ) {
			// The 9 characters at indices 85 to 93, untrimmed.
			return linhaArquivo.substring(85, 94);
		} else {
			return "";
		}
	}

	@Override
	public Date buscaDataOcorrencia(ModeloArquivoRetorno modelo, String linhaArquivo) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String data = "";
		
		try {
			if ( modelo == ModeloArquivoRetorno.CNAB400 ) {
				// E.g. "150321" at indices 110 to 115 becomes "15/03/2021", while "000000" becomes
				// "00/00/2000" and gives null.
				data = linhaArquivo.substring(110, 112) + "/" + linhaArquivo.substring(112, 114) + "/20" + linhaArquivo.substring(114, 116);
				if ( data.equals("00/00/2000") )
					return null;
				else
					return dateFormat.parse(data);
			} else {
				return null;
			}
		} catch (ParseException e) {
			throw new ValidationException("Erro ao realizar conversão da data de ocorrência: "+data);
		}
	}

	@Override
	public Date buscaDataVencimento(ModeloArquivoRetorno modelo, String linhaArquivo) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String data = "";
		
		try {
			if ( modelo == ModeloArquivoRetorno.CNAB400 ) {
				// Due date from indices 146 to 151, converted and zero-checked the same way as the
				// occurrence date.
				data = linhaArquivo.substring(146, 148) + "/" + linhaArquivo.substring(148, 150) + "/20" + linhaArquivo.substring(150, 152);
				if ( data.equals("00/00/2000") )
					return null;
				else
					return dateFormat.parse(data);
			} else {
				return null;
			}
		} catch (ParseException e) {
			throw new ValidationException("Erro ao realizar conversão da data de vendimento: "+data);
		}
	}

	@Override
	public Double buscaValorTitulo(ModeloArquivoRetorno modelo, String linhaArquivo) {
		String valorTitulo = "";
		
		if ( modelo == ModeloArquivoRetorno.CNAB400 ) {
			// 13 digits whose last two are cents, so "0000000012345" becomes "00000000123.45",
			// which is 123.45.
			valorTitulo = linhaArquivo.substring(152, 165);
		} else {
			// Returning here skips the decimal step, so other layouts give null rather than an
			// amount.
			return null;
		}
			
		// Adiciona o . divisor das casas decimais.
		valorTitulo = valorTitulo.substring(0, valorTitulo.length()-2) + "." + valorTitulo.substring(valorTitulo.length()-2,valorTitulo.length());
		// Realiza o parse String para Double.
		return Double.parseDouble(valorTitulo);
		
	}

	@Override
	public Double buscaValorPago(ModeloArquivoRetorno modelo, String linhaArquivo) {
		String valorPago = "";
		
		if ( modelo == ModeloArquivoRetorno.CNAB400 ) {
			// Paid amount from indices 253 to 265, with the same cents rule as the title amount.
			valorPago = linhaArquivo.substring(253, 266);
		} else {
			return null;
		}
		
		// Adiciona o . divisor das casas decimais.
		valorPago = valorPago.substring(0, valorPago.length()-2) + "." + valorPago.substring(valorPago.length()-2, valorPago.length());
		return Double.parseDouble(valorPago);
	}

	@Override
	public String buscaMensagemMotivoRejeicao(ModeloArquivoRetorno modelo, String linhaArquivo) {
		String codigoRejeicao = "";
		
		if ( modelo == ModeloArquivoRetorno.CNAB400 ) {
			// The raw eight-character reason field at indices 377 to 384 is returned as it stands,
			// with no translation to a message; other layouts get an empty string.
			codigoRejeicao = linhaArquivo.substring(377, 385);
		}
		
		return codigoRejeicao;
	}
	
}
