/*
 * Reads the fields of one Banco do Brasil bank return file line, laid out as either CNAB240 or
 * CNAB400, by cutting fixed character ranges out of it with zero-based, end-exclusive substring
 * calls. Each method takes the layout and the raw line and works alone, with no shared state, so a
 * caller can call them in any order on the same line. Dates are rebuilt as dd/MM/yyyy text before
 * parsing. Amounts get a decimal point before their last two digits. Occurrence and rejection
 * codes are mapped to an enum value or a Portuguese message.
 */
package com.ats.cobrancaeletronica.service.impl;

import com.ats.cobrancaeletronica.model.pojo.enumeration.ModeloArquivoRetorno;
import com.ats.cobrancaeletronica.model.pojo.enumeration.TipoOcorrenciaRetorno;
import com.ats.cobrancaeletronica.service.RetornoBancoService;
import com.ats.framework.exception.ValidationException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds no fields, so one instance can serve any number of lines.
 */
public class RetornoBancoBrasilServiceImpl implements RetornoBancoService {

	/**
	 * Maps the two-digit occurrence code to an occurrence type, and the accepted codes differ by
	 * layout: "25" is a protest only for CNAB240, and "05" is a settlement only for CNAB400.
	 */
	@Override
	public TipoOcorrenciaRetorno buscaCodigoOcorrencia(ModeloArquivoRetorno modelo, String linhaArquivo) {
		
		// Stays empty for a layout other than the two handled, so no branch below matches and null
		// is returned.
		String codigoOcorrencia = "";
		if(modelo == ModeloArquivoRetorno.CNAB240) {
			// Characters at indices 15 and 16 of the line.
			codigoOcorrencia = linhaArquivo.substring(15, 17);
		} else if (modelo == ModeloArquivoRetorno.CNAB400 ){
			// Characters at indices 108 and 109 of the line.
			codigoOcorrencia = linhaArquivo.substring(108,110);
		}
		
		if ( codigoOcorrencia.equals("02") )
			return TipoOcorrenciaRetorno.CONFIRMACAO_ENTRADA;
		else if ( codigoOcorrencia.equals("03") )
			return TipoOcorrenciaRetorno.REJEICAO;
		else if ( modelo == ModeloArquivoRetorno.CNAB240 && codigoOcorrencia.equals("25") )
			return TipoOcorrenciaRetorno.PROTESTO;
		else if ( modelo == ModeloArquivoRetorno.CNAB240 && (codigoOcorrencia.equals("06") ||
				codigoOcorrencia.equals("15") || codigoOcorrencia.equals("17")) )
			return TipoOcorrenciaRetorno.LIQUIDACAO;
		else if ( modelo == ModeloArquivoRetorno.CNAB400 && (codigoOcorrencia.equals("05") ||
				codigoOcorrencia.equals("06") || codigoOcorrencia.equals("07") ||
				codigoOcorrencia.equals("08") ) )
			return TipoOcorrenciaRetorno.LIQUIDACAO;
		
		// Null also covers a code that is valid only for the other layout, e.g. "15" on a CNAB400
		// line.
		return null;
	}
	
	/**
	 * Returns the title code trimmed of padding; for CNAB240 it is the 15 characters at indices 58
	 * to 72.
	 */
	@Override
	public String buscaCodigoTitulo(ModeloArquivoRetorno modelo, String linhaArquivo) {
		if(modelo == ModeloArquivoRetorno.CNAB240) {
			return linhaArquivo.substring(58, 73).trim();
		} else if (modelo == ModeloArquivoRetorno.CNAB400 ){
			// In CNAB400 the first character is the record type, and a type "7" record has its
			// fields one position to the right of a type "1" record, so the same 25-character
			// field starts at index 38 instead of 37.
			if ( linhaArquivo.substring(0,1).equals("1") ) {
				return linhaArquivo.substring(37, 62).trim();
			} else if ( linhaArquivo.substring(0,1).equals("7") ) {
				return linhaArquivo.substring(38, 63).trim();
			}
		}
		
		// Also returned for a CNAB400 line of any other record type.
		return "";
	}
	
	/**
	 * Unlike the title code, the nosso número is returned untrimmed, keeping any padding or
	 * leading zeros; it is 20 characters for CNAB240, 12 for a CNAB400 type "1" record and 17 for
	 * type "7".
	 */
	@Override
	public String buscaNossoNumero(ModeloArquivoRetorno modelo, String linhaArquivo) {
		if(modelo == ModeloArquivoRetorno.CNAB240) {
			return linhaArquivo.substring(37, 57);
		} else if (modelo == ModeloArquivoRetorno.CNAB400 ){
			if ( linhaArquivo.substring(0,1).equals("1") ) {
				return linhaArquivo.substring(62,74);
			} else if ( linhaArquivo.substring(0,1).equals("7") ) {
				return linhaArquivo.substring(63, 80);
			}
		}
		
		return "";
	}

	/**
	 * Builds the occurrence date as dd/MM/yyyy text and parses it; an all-zero date means no date
	 * and gives null instead of a parse error.
	 */
	@Override
	public Date buscaDataOcorrencia(ModeloArquivoRetorno modelo, String linhaArquivo) {
		// A new formatter per call, since SimpleDateFormat keeps internal state and is not safe to
		// share between threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		// Declared before the try so the catch block can put the text that failed into its
		// message.
		String data = "";
		
		try {
			if ( modelo == ModeloArquivoRetorno.CNAB240 ) {
				// CNAB240 stores an eight-digit ddMMyyyy date at indices 137 to 144, so "15032021"
				// becomes "15/03/2021".
				data = linhaArquivo.substring(137, 139) + "/" +
						linhaArquivo.substring(139, 141) + "/" +
						linhaArquivo.substring(141, 145);	
				if ( data.equals("00/00/0000") ) 
					return null;
				else
					return dateFormat.parse(data);				
			} else if ( modelo == ModeloArquivoRetorno.CNAB400 ) {
				// CNAB400 keeps only a two-digit year, so "20" is put in front: "150321" becomes
				// "15/03/2021", and years before 2000 cannot be expressed.
				data = linhaArquivo.substring(110, 112) + "/" +
						linhaArquivo.substring(112, 114) + "/20" +
						linhaArquivo.substring(114, 116);
				// The zero check must include the added "20", since "000000" becomes "00/00/2000".
				if ( data.equals("00/00/2000") )
					return null;
				else
					return dateFormat.parse(data);
			}
			// Any other layout gives no date.
			return null;
		} catch (ParseException e) {
			// A non-numeric date field ends in a ValidationException naming the assembled text,
			// e.g. "ab/cd/2021".
			throw new ValidationException("Erro ao realizar conversão da data de ocorrência: "+data);
		}		
	}

	/**
	 * Same scheme as the occurrence date, reading the due date from indices 73 to 80 (ddMMyyyy) in
	 * CNAB240 and from indices 146 to 151 (ddMMyy) in CNAB400.
	 */
	@Override
	public Date buscaDataVencimento(ModeloArquivoRetorno modelo, String linhaArquivo) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String data = "";
		
		try {
			if ( modelo == ModeloArquivoRetorno.CNAB240 ) {
				data = linhaArquivo.substring(73, 75) + "/" +
					   linhaArquivo.substring(75, 77) + "/" +
					   linhaArquivo.substring(77, 81);				
				if ( data.equals("00/00/0000"))
					return null;
				return dateFormat.parse(data);
			} else if ( modelo == ModeloArquivoRetorno.CNAB400 ) {
				data = linhaArquivo.substring(146, 148) + "/" +
					   linhaArquivo.substring(148, 150) + "/20" +
					   linhaArquivo.substring(150, 152);
				if ( data.equals("00/00/2000") )
					return null;
				else
					return dateFormat.parse(data);
			}
			return null;
		} catch (ParseException e) {
			throw new ValidationException("Erro ao realizar conversão da data de vendimento: "+data);
		}
	}

	/**
	 * Reads the title amount as digits whose last two are cents: the 15 CNAB240 characters at
	 * indices 92 to 106, or the 13 CNAB400 characters at indices 152 to 164. For example,
	 * "000000000012345" becomes "0000000000123.45" and then 123.45. Double.parseDouble accepts the
	 * leading zeros, but letters in the field make it throw NumberFormatException.
	 */
	@Override
	public Double buscaValorTitulo(ModeloArquivoRetorno modelo, String linhaArquivo) {
		String valorTitulo = "";
		
		if ( modelo == ModeloArquivoRetorno.CNAB240 ) {
			valorTitulo = linhaArquivo.substring(92, 107);
		} else if ( modelo == ModeloArquivoRetorno.CNAB400 ) {
			valorTitulo = linhaArquivo.substring(152, 165);
		}
		
		// Adiciona o . divisor das casas decimais.
		valorTitulo = valorTitulo.substring(0, valorTitulo.length()-2) + "." + valorTitulo.substring(valorTitulo.length()-2,valorTitulo.length());
		
		// Realiza o parse String para Double.
		return Double.parseDouble(valorTitulo);
	}

	/**
	 * Same cents conversion as the title amount, reading the paid amount from indices 77 to 91 in
	 * CNAB240 and from indices 253 to 265 in CNAB400.
	 */
	@Override
	public Double buscaValorPago(ModeloArquivoRetorno modelo, String linhaArquivo) {
		String valorPago = "";
		
		if ( modelo == ModeloArquivoRetorno.CNAB240 ) {
			valorPago = linhaArquivo.substring(77, 92);
		} else if ( modelo == ModeloArquivoRetorno.CNAB400 ) {
			valorPago = linhaArquivo.substring(253, 266);
		}
		
		// Adiciona o . divisor das casas decimais.
		valorPago = valorPago.substring(0, valorPago.length()-2) + "." + valorPago.substring(valorPago.length()-2, valorPago.length());
		// Realiza o parse String para Double.
		return Double.parseDouble(valorPago);
	}

	/**
	 * Turns the two-digit rejection reason code into a Portuguese message; only CNAB240 carries
	 * the code here, at indices 213 and 214.
	 */
	@Override
	public String buscaMensagemMotivoRejeicao(ModeloArquivoRetorno modelo, String linhaArquivo) {
		String codigoRejeicao = "";
		
		if ( modelo == ModeloArquivoRetorno.CNAB240 ) {
			codigoRejeicao = linhaArquivo.substring(213, 215);
		} else if ( modelo == ModeloArquivoRetorno.CNAB400 ) {
			// With an empty code no branch below matches, so a CNAB400 line always gets an empty
			// message.
			codigoRejeicao = "";
		}
		
		// Codes are compared as exact two-character strings, so "1" or " 1" would not match "01".
		if ( codigoRejeicao.equals("01") )
			return "Código do Banco inválido.";
		else if ( codigoRejeicao.equals("02") )
			return "Código do Registro detalhe inválido.";
		else if ( codigoRejeicao.equals("03") )
			return "Código do segmento inválido.";
		else if ( codigoRejeicao.equals("04") )
			return "Código do movimento não permitido para carteira.";
		else if ( codigoRejeicao.equals("05") )
			return "Código do Movimento inválido.";
		else if ( codigoRejeicao.equals("06") )
			return "Tipo/Número de inscrição do cedente inválidos.";
		else if ( codigoRejeicao.equals("07") )
			return "Agência/Conta/DV inválido.";
		else if ( codigoRejeicao.equals("08") )
			return "Nosso Número inválido.";
		else if ( codigoRejeicao.equals("09") )
			return "Nosso Número duplicado.";
		else if ( codigoRejeicao.equals("10") )
			return "Carteira inválida.";
		else if ( codigoRejeicao.equals("11") )
			return "Forma de cadastro do título inválido.";
		else if ( codigoRejeicao.equals("12") )
			return "Tipo de documento inválido.";
		else if ( codigoRejeicao.equals("13") )
			return "Identificação da emissão do bloqueto inválida.";
		else if ( codigoRejeicao.equals("14") )
			return "Identificação da distribuição do bloqueto inválida.";
		else if ( codigoRejeicao.equals("15") )
			return "Características da cobrança imcompatíveis.";
		else if ( codigoRejeicao.equals("16") )
			return "Data de vencimento inválida.";
		else if ( codigoRejeicao.equals("17") )
			return "Data de vencimento anterior a data de emissão.";
		else if ( codigoRejeicao.equals("18") )
			return "Vencimento fora do prazo de operação.";
		else if ( codigoRejeicao.equals("19") )
			return "Título a cargo de Bancos Correspondentes com vencimento inferior.";
		else if ( codigoRejeicao.equals("20") )
			return "Valor do título inválido.";
		else if ( codigoRejeicao.equals("21") )
			return "Espécie do título inválida.";
		else if ( codigoRejeicao.equals("22") )
			return "Espécie não permitida para a carteira.";
		else if ( codigoRejeicao.equals("23") )
			return "Aceite inválido.";
		else if ( codigoRejeicao.equals("24") )
			return "Data de emissão inválida.";
		else if ( codigoRejeicao.equals("25") )
			return "Data de emissão posterior a data de entrada.";
		else if ( codigoRejeicao.equals("26") )
			return "Código do juros de mora inválido.";
		else if ( codigoRejeicao.equals("27") )
			return "Valor da taxa de juros de mora inválido.";
		else if ( codigoRejeicao.equals("28") )
			return "Código do desconto inválido.";
		else if ( codigoRejeicao.equals("29") )
			return "Valor do desconto maior ou igual ao valor do título.";
		else if ( codigoRejeicao.equals("30") )
			return "Desconto a conceder não confere.";
		else if ( codigoRejeicao.equals("31") )
			return "Concessão de desconto - já existe desconto anterior.";
		else if ( codigoRejeicao.equals("32") )
			return "Valor do IOF inválido.";
		else if ( codigoRejeicao.equals("33") )
			return "Valor do abatimento inválido.";
		else if ( codigoRejeicao.equals("34") )
			return "Valor do abatimento maior ou igual ao valor do título.";
		else if ( codigoRejeicao.equals("35") )
			return "Abatimento a conceder não confere.";
		else if ( codigoRejeicao.equals("36") )
			return "Concessão de abatimento - já existe abatimento anterior.";
		else if ( codigoRejeicao.equals("37") )
			return "Código para protesto inválido.";
		else if ( codigoRejeicao.equals("38") )
			return "Prazo para protesto inválido.";
		else if ( codigoRejeicao.equals("39") )
			return "Pedido de protesto não permitido para títulos.";
		else if ( codigoRejeicao.equals("40") )
			return "Título com ordem de protesto.";
		else if ( codigoRejeicao.equals("41") )
			return "Pedido de cancelamento/sustação para títulos sem instrução de protesto.";
		else if ( codigoRejeicao.equals("42") )
			return "Código para baixa/devolução inválido.";
		else if ( codigoRejeicao.equals("43") )
			return "Prazo para baixa/devolução inválido.";
		else if ( codigoRejeicao.equals("44") )
			return "Código da moeda inválido.";
		else if ( codigoRejeicao.equals("45") )
			return "Nome da sacado não informado.";
		else if ( codigoRejeicao.equals("46") )
			return "Tipo/Número de inscrição do sacado inválido.";
		else if ( codigoRejeicao.equals("47") )
			return "Endereço do sacado não informado.";
		else if ( codigoRejeicao.equals("48") )
			return "CEP inválido.";
		else if ( codigoRejeicao.equals("49") )
			return "CEP sem praça de cobrança (Não localizado).";
		else if ( codigoRejeicao.equals("50") )
			return "CEP referente a um Banco Correspondente.";
		else if ( codigoRejeicao.equals("51") )
			return "CEP incompatível com unidade de federação.";
		else if ( codigoRejeicao.equals("52") )
			return "Unidade de federação inválida.";
		else if ( codigoRejeicao.equals("53") )
			return "Tipo/Número de inscrição do sacador/avalista inválidos.";
		else if ( codigoRejeicao.equals("54") )
			return "Sacador/Avalista não informado.";
		else if ( codigoRejeicao.equals("55") )
			return "Nosso Número no Banco Correposdente não informado.";
		else if ( codigoRejeicao.equals("56") )
			return "Código do Banco correspondente não informado.";
		else if ( codigoRejeicao.equals("57") )
			return "Código da multa inválido.";
		else if ( codigoRejeicao.equals("58") )
			return "Data da multa inválida.";
		else if ( codigoRejeicao.equals("59") )
			return"Valor/Percentual da multa inválido.";
		else if ( codigoRejeicao.equals("60") )
			return"Movimento para título não cadastrado.";
		else if ( codigoRejeicao.equals("61") )
			return"Alteração da agencia cobradora/DV inválida.";
		else if ( codigoRejeicao.equals("62") )
			return"Tipo de impressão inválido.";
		else if ( codigoRejeicao.equals("63") )
			return"Entrada para título já cadastrado.";
		else if ( codigoRejeicao.equals("64") )
			return"Número da linha inválido.";
		
		// Any code outside 01 to 64, including blanks, gives an empty string rather than null.
		return "";
	}

}
