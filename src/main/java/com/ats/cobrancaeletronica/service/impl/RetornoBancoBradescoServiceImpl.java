/*
 * Parses CNAB400 return lines for this bank by fixed zero-based substring positions. Any other
 * layout model makes every method return null or an empty string. Callers typically classify a
 * line with buscaCodigoOcorrencia and then read the matching fields: dates and amounts for
 * liquidations and confirmations, and the reason text for rejections. A line shorter than the
 * highest index read throws StringIndexOutOfBoundsException, and malformed numbers or dates throw.
 */
package com.ats.cobrancaeletronica.service.impl;

import com.ats.cobrancaeletronica.model.pojo.enumeration.ModeloArquivoRetorno;
import com.ats.cobrancaeletronica.model.pojo.enumeration.TipoOcorrenciaRetorno;
import com.ats.cobrancaeletronica.service.RetornoBancoService;
import com.ats.framework.exception.ValidationException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RetornoBancoBradescoServiceImpl implements RetornoBancoService {

	@Override
	public TipoOcorrenciaRetorno buscaCodigoOcorrencia(ModeloArquivoRetorno modelo, String linhaArquivo) {
		String codigoOcorrencia = "";
		if (modelo == ModeloArquivoRetorno.CNAB400) {
			// The two occurrence digits sit at indexes 108–109. 02 means entry confirmed, 03 and
			// 24 mean rejection, and 06, 15 and 17 mean liquidation. Every other code returns
			// null, so callers must treat null as an occurrence that is not handled.
			codigoOcorrencia = linhaArquivo.substring(108, 110);
			if (codigoOcorrencia.equals("02")) {
				return TipoOcorrenciaRetorno.CONFIRMACAO_ENTRADA;
			} else if (codigoOcorrencia.equals("03") || codigoOcorrencia.equals("24")) {
				return TipoOcorrenciaRetorno.REJEICAO;
			} else if (codigoOcorrencia.equals("06") || codigoOcorrencia.equals("15") || codigoOcorrencia.equals("17")) {
				return TipoOcorrenciaRetorno.LIQUIDACAO;
			}
		}
		return null;
	}

	@Override
	public String buscaCodigoTitulo(ModeloArquivoRetorno modelo, String linhaArquivo) {
		if (modelo == ModeloArquivoRetorno.CNAB400) {
			// Ten characters at indexes 116–125, returned with no trimming.
			return linhaArquivo.substring(116, 126);
		}
		return "";
	}

	@Override
	public String buscaNossoNumero(ModeloArquivoRetorno modelo, String linhaArquivo) {
		if (modelo == ModeloArquivoRetorno.CNAB400) {
			// Twelve characters at indexes 70–81, returned with no trimming.
			return linhaArquivo.substring(70, 82);
		}
		return "";
	}

	@Override
	public Date buscaDataOcorrencia(ModeloArquivoRetorno modelo, String linhaArquivo) {
		// A new SimpleDateFormat on each call, since the class is not thread-safe and must not be
		// shared between threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String data = "";
		try {
			if (modelo == ModeloArquivoRetorno.CNAB400) {
				// DDMMYY at indexes 110–115 is rebuilt with the century fixed at 20, so "150324"
				// becomes "15/03/2024". An all-zero field means no date and returns null. The
				// parser is lenient by default, so an impossible day such as 32 rolls into the
				// next month instead of raising ParseException.
				data = linhaArquivo.substring(110, 112) + "/" + linhaArquivo.substring(112, 114) + "/" + "20" + linhaArquivo.substring(114, 116);
				if (data.equals("00/00/2000")) {
					return null;
				} else {
					return dateFormat.parse(data);
				}
			}
		} catch (ParseException e) {
			throw new ValidationException("Erro ao realizar conversão da data de ocorrência: " + data);
		}
		return null;
	}

	@Override
	public Date buscaDataVencimento(ModeloArquivoRetorno modelo, String linhaArquivo) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String data = "";
		try {
			if (modelo == ModeloArquivoRetorno.CNAB400) {
				// The due date uses the same DDMMYY scheme at indexes 146–151, with the same
				// all-zero rule for null.
				data = linhaArquivo.substring(146, 148) + "/" + linhaArquivo.substring(148, 150) + "/" + "20" + linhaArquivo.substring(150, 152);
				if (data.equals("00/00/2000")) {
					return null;
				} else {
					return dateFormat.parse(data);
				}
			}
		} catch (ParseException e) {
			throw new ValidationException("Erro ao realizar conversão da data de vendimento: " + data);
		}
		return null;
	}

	@Override
	public Double buscaValorTitulo(ModeloArquivoRetorno modelo, String linhaArquivo) {
		String valorTitulo = "";
		if (modelo == ModeloArquivoRetorno.CNAB400) {
			valorTitulo = linhaArquivo.substring(152, 165);
		} else {
			return null;
		}
		// Thirteen digits with two implied decimals. A decimal point goes before the last two, so
		// "0000000012345" becomes "00000000123.45" and parses as 123.45. A field with blanks or
		// letters throws NumberFormatException, which is not caught here.
		valorTitulo = valorTitulo.substring(0, valorTitulo.length() - 2) + "." + valorTitulo.substring(valorTitulo.length() - 2, valorTitulo.length());
		return Double.parseDouble(valorTitulo);
	}

	@Override
	public Double buscaValorPago(ModeloArquivoRetorno modelo, String linhaArquivo) {
		String valorPago = "";
		if (modelo == ModeloArquivoRetorno.CNAB400) {
			// The paid amount is the thirteen digits at indexes 253–265, converted the same way as
			// the face value.
			valorPago = linhaArquivo.substring(253, 266);
		} else {
			return null;
		}
		valorPago = valorPago.substring(0, valorPago.length() - 2) + "." + valorPago.substring(valorPago.length() - 2, valorPago.length());
		return Double.parseDouble(valorPago);
	}

	@Override
	public String buscaMensagemMotivoRejeicao(ModeloArquivoRetorno modelo, String linhaArquivo) {
		String codigoRejeicao = "";
		if (modelo == ModeloArquivoRetorno.CNAB400) {
			// Primeiro código de motivo (2 dígitos) do campo de motivos
			codigoRejeicao = linhaArquivo.substring(318, 320);
		}
		// Only the first reason code is translated. Unlisted codes, and any model other than
		// CNAB400 (where the code stays empty), return an empty string.
		if (codigoRejeicao.equals("02")) {
			return "Código do registro detalhe inválido.";
		} else if (codigoRejeicao.equals("03")) {
			return "Código da ocorrência inválida.";
		} else if (codigoRejeicao.equals("04")) {
			return "Código de ocorrência não permitida para a carteira.";
		} else if (codigoRejeicao.equals("05")) {
			return "Código de ocorrência não numérico.";
		} else if (codigoRejeicao.equals("07")) {
			return "Agência/conta/dígito - Inválido.";
		} else if (codigoRejeicao.equals("08")) {
			return "Nosso número inválido.";
		} else if (codigoRejeicao.equals("09")) {
			return "Nosso número duplicado.";
		} else if (codigoRejeicao.equals("10")) {
			return "Carteira inválida.";
		} else if (codigoRejeicao.equals("16")) {
			return "Data de vencimento inválida.";
		} else if (codigoRejeicao.equals("18")) {
			return "Vencimento fora do prazo de operação.";
		} else if (codigoRejeicao.equals("20")) {
			return "Valor do título inválido.";
		} else if (codigoRejeicao.equals("21")) {
			return "Espécie do título inválida.";
		} else if (codigoRejeicao.equals("22")) {
			return "Espécie não permitida para a carteira.";
		} else if (codigoRejeicao.equals("24")) {
			return "Data de emissão inválida.";
		} else if (codigoRejeicao.equals("38")) {
			return "Prazo para protesto inválido.";
		} else if (codigoRejeicao.equals("44")) {
			return "Agência cedente nao prevista.";
		} else if (codigoRejeicao.equals("48")) {
			return "Cep inválido.";
		} else if (codigoRejeicao.equals("50")) {
			return "CEP irregular - Banco correspondente.";
		} else if (codigoRejeicao.equals("63")) {
			return "Entrada para título já cadastrado.";
		} else if (codigoRejeicao.equals("68")) {
			return "Débito não agendado - erro nos dados de remessa.";
		} else if (codigoRejeicao.equals("69")) {
			return "Débito não agendado - sacado não consta no cadastro de autorizante.";
		} else if (codigoRejeicao.equals("70")) {
			return "Débito não agendado - cedente não autorizado pelo sacado.";
		} else if (codigoRejeicao.equals("71")) {
			return "Débito não agendado - cedente não participa do débito automátic.";
		} else if (codigoRejeicao.equals("72")) {
			return "Débito não agendado - código de moeda diferente de R$.";
		} else if (codigoRejeicao.equals("73")) {
			return "Débito não agendado - data de vencimento inválida.";
		} else if (codigoRejeicao.equals("74")) {
			return "Débito não agendado - conforme seu pedido, título não registrado.";
		} else if (codigoRejeicao.equals("75")) {
			return "Débito não agendado - tipo de número de inscrição do debitado inválido.";
		}
		return "";
	}
}
