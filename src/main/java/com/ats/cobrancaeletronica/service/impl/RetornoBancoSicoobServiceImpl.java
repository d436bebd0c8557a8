/*
 * Reads individual fields from one line of a Sicoob bank return file by fixed character positions,
 * choosing the offsets by whether the layout is CNAB240 or CNAB400. Each method works alone and
 * holds no state, so callers may read the fields of a line in any order. Each method slices a
 * substring, then trims or reformats it and converts it to an occurrence type, a code string, a
 * Date or a Double. Fields that cannot be mapped come back as null or an empty string, while
 * unparsable dates raise ValidationException.
 */
package com.ats.cobrancaeletronica.service.impl;

import com.ats.cobrancaeletronica.model.pojo.enumeration.ModeloArquivoRetorno;
import com.ats.cobrancaeletronica.model.pojo.enumeration.TipoOcorrenciaRetorno;
import com.ats.cobrancaeletronica.service.RetornoBancoService;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RetornoBancoSicoobServiceImpl implements RetornoBancoService{

	@Override
	public TipoOcorrenciaRetorno buscaCodigoOcorrencia(ModeloArquivoRetorno modelo, String linhaArquivo) {
				
		// If the model is neither layout, the code stays empty, nothing below matches and the
		// method returns null.
		String codigoOcorrencia = "";
		
		if(modelo == ModeloArquivoRetorno.CNAB240){
			// Zero-based offsets 15 and 16 hold the two-character occurrence code, so the line
			// must be at least 17 characters long or substring throws.
			codigoOcorrencia = linhaArquivo.substring(15, 17).trim();
		}else if(modelo == ModeloArquivoRetorno.CNAB400){
			codigoOcorrencia = linhaArquivo.substring(108, 110).trim();
		}
		
		//Confirmação de entrada
		if(StringUtil.igual(codigoOcorrencia, "02")){
			return TipoOcorrenciaRetorno.CONFIRMACAO_ENTRADA;
		//Rejeição	
		}else if(StringUtil.igual(codigoOcorrencia, "03")){
			return TipoOcorrenciaRetorno.REJEICAO;
		//Protesto	
		}else if(modelo == ModeloArquivoRetorno.CNAB240 && StringUtil.igual(codigoOcorrencia, "25")){
			return TipoOcorrenciaRetorno.PROTESTO;
		//Liquidação	
		}else if(modelo == ModeloArquivoRetorno.CNAB240 && (StringUtil.igual(codigoOcorrencia, "06") || StringUtil.igual(codigoOcorrencia, "17"))){
			return TipoOcorrenciaRetorno.LIQUIDACAO;
		}else if(modelo == ModeloArquivoRetorno.CNAB400 && (StringUtil.igual(codigoOcorrencia, "05") || StringUtil.igual(codigoOcorrencia, "06") || StringUtil.igual(codigoOcorrencia, "15"))){
			return TipoOcorrenciaRetorno.LIQUIDACAO;
		}
		
		// Any unlisted code ends here, so callers must handle a null occurrence type.
		return null;
	}

	@Override
	public String buscaCodigoTitulo(ModeloArquivoRetorno modelo, String linhaArquivo) {
		if(modelo == ModeloArquivoRetorno.CNAB240){
			// The title code is a ten-character field in both layouts, trimmed of padding.
			return linhaArquivo.substring(105, 115).trim();
		}else if(modelo == ModeloArquivoRetorno.CNAB400){
			return  linhaArquivo.substring(37, 47).trim();
		}
		return "";
	}

	@Override
	public String buscaNossoNumero(ModeloArquivoRetorno modelo, String linhaArquivo) {
		if(modelo == ModeloArquivoRetorno.CNAB240){
			// The nosso número field is 20 characters in CNAB240 and 11 in CNAB400.
			return linhaArquivo.substring(37, 57).trim();
		}else if(modelo == ModeloArquivoRetorno.CNAB400){
			return linhaArquivo.substring(62, 73).trim();
		}
		return "";
	}
	
	@Override
	public Date buscaDataOcorrencia(ModeloArquivoRetorno modelo, String linhaArquivo) {
		
		// The formatter is created on each call, so no SimpleDateFormat instance is shared between
		// calls. It is lenient by default, so a day such as 32 rolls into the next month instead
		// of failing.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String data = "";
		
		try{
			
			if(modelo == ModeloArquivoRetorno.CNAB240){
				// Rebuilds the ddMMyyyy digits at offsets 137 to 144 as dd/MM/yyyy, e.g.
				// "15032021" becomes "15/03/2021".
				data = linhaArquivo.substring(137, 139) + "/" + linhaArquivo.substring(139, 141) + "/" + linhaArquivo.substring(141, 145);
				// An all-zero date means the field is blank, so null is returned instead of
				// parsing.
				if(!data.equals("00/00/0000")){
					return dateFormat.parse(data);
				}
				return null;
			}else if(modelo == ModeloArquivoRetorno.CNAB400){
				// CNAB400 stores a two-digit year, so "20" is prefixed: "150321" becomes
				// "15/03/2021", and a zero date becomes "00/00/2000", which the next check treats
				// as blank.
				data = linhaArquivo.substring(110, 112) + "/" + linhaArquivo.substring(112, 114) + "/20" + linhaArquivo.substring(114, 116);
				if(!data.equals("00/00/2000")){
					return dateFormat.parse(data);
				}
				return null; 
			}
		}catch(ParseException e){
			// The message carries the rebuilt dd/MM/yyyy string, not the raw line.
			throw new ValidationException("Erro ao realizar conversão da data de ocorrência: " + data);
		}
		// Reached only when the model matches neither layout.
		return null;
	}

	@Override
	public Date buscaDataVencimento(ModeloArquivoRetorno modelo, String linhaArquivo) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String data = "";
		
		try{
			if(modelo == ModeloArquivoRetorno.CNAB240){
				// The due date sits at offsets 73 to 80 in CNAB240, in ddMMyyyy form.
				data = linhaArquivo.substring(73, 75) + "/" + linhaArquivo.substring(75, 77) + "/" + linhaArquivo.substring(77, 81);
				if(!data.equals("00/00/0000")){
					return dateFormat.parse(data);
				}
				return null;
			}else if(modelo == ModeloArquivoRetorno.CNAB400){
				// The same "20" century prefix and zero-date rule apply as for the occurrence
				// date.
				data = linhaArquivo.substring(146, 148) + "/" + linhaArquivo.substring(148, 150) + "/20" + linhaArquivo.substring(150, 152);
				if(!data.equals("00/00/2000")){
					return dateFormat.parse(data);
				}
				return null; 
			}
		}catch(ParseException e){
			throw new ValidationException("Erro ao realizar conversão da data de vendimento: " + data);
		}
		return null;
	}

	@Override
	public Double buscaValorTitulo(ModeloArquivoRetorno modelo, String linhaArquivo) {
		// The model must be one of the two layouts; with the empty string the substring call below
		// throws.
		String valorTitulo = "";
		if(modelo == ModeloArquivoRetorno.CNAB240){
			valorTitulo = linhaArquivo.substring(92, 107);
		}else if(modelo == ModeloArquivoRetorno.CNAB400){
			valorTitulo = linhaArquivo.substring(152, 165);
		}
		
		//Os dois últimos dígitos são os centavos
		valorTitulo = valorTitulo.substring(0, valorTitulo.length() -2) + "." +  valorTitulo.substring(valorTitulo.length() - 2, valorTitulo.length()); 
		
		// Example: "000000000012345" becomes "0000000000123.45" and parses to 123.45; non-digit
		// content makes parseDouble throw NumberFormatException.
		return Double.parseDouble(valorTitulo);
	}

	@Override
	public Double buscaValorPago(ModeloArquivoRetorno modelo, String linhaArquivo) {
		
		String valorPago = "";
		
		if(modelo == ModeloArquivoRetorno.CNAB240){
			// The paid amount is 15 digits in CNAB240 and 13 digits at offsets 253 to 265 in
			// CNAB400, so a CNAB400 line must reach 266 characters.
			valorPago = linhaArquivo.substring(77, 92);
		}else if(modelo == ModeloArquivoRetorno.CNAB400){
			valorPago = linhaArquivo.substring(253, 266);
		}
		
		//Os dois últimos dígitos são os centavos
		valorPago = valorPago.substring(0, valorPago.length() -2) + "." +  valorPago.substring(valorPago.length() - 2, valorPago.length());
		return Double.parseDouble(valorPago);
	}

	@Override
	public String buscaMensagemMotivoRejeicao(ModeloArquivoRetorno modelo, String linhaArquivo) {
		
		// Only CNAB240 lines carry a rejection code here; for CNAB400 the code stays empty and no
		// message matches.
		String codigoRejeicao = "";
		
		if(modelo == ModeloArquivoRetorno.CNAB240){
			// Only the first two characters, at offsets 213 and 214, are read as the rejection
			// reason.
			codigoRejeicao = linhaArquivo.substring(213, 215).trim();
		}else if(modelo == ModeloArquivoRetorno.CNAB400){
			codigoRejeicao = "";
		}			
		
		if(StringUtil.igual(codigoRejeicao, "01")){
			return "Código do Banco inválido.";
		}else if(StringUtil.igual(codigoRejeicao, "02")){
			return "Código do registro detalhe inválido";
		}else if(StringUtil.igual(codigoRejeicao, "03")){
			return "Código da ocorrência inválida";
		}else if(StringUtil.igual(codigoRejeicao, "04")){
			return "Código de ocorrência não permitida para a carteira";
		}else if(StringUtil.igual(codigoRejeicao, "05")){
			return "Código de ocorrência não numérico";
		}else if(StringUtil.igual(codigoRejeicao, "07")){
			return "Agência/conta/Digito - |Inválido";
		}else if(StringUtil.igual(codigoRejeicao, "08")){
			return "Nosso número inválido";
		}else if(StringUtil.igual(codigoRejeicao, "09")){
			return "Nosso número duplicado";
		}else if(StringUtil.igual(codigoRejeicao, "10")){
			return "Carteira inválida";
		}else if(StringUtil.igual(codigoRejeicao, "16")){
			return "Data de vencimento inválida";
		}else if(StringUtil.igual(codigoRejeicao, "18")){
			return "Vencimento fora do prazo de operação";
		}else if(StringUtil.igual(codigoRejeicao, "20")){
			return "Valor do Título inválido";
		}else if(StringUtil.igual(codigoRejeicao, "21")){
			return "Espécie do Título inválida";
		}else if(StringUtil.igual(codigoRejeicao, "22")){
			return "Espécie não permitida para a carteira";
		}else if(StringUtil.igual(codigoRejeicao, "24")){
			return "Data de emissão inválida";
		}else if(StringUtil.igual(codigoRejeicao, "38")){
			return "Prazo para protesto inválido";
		}else if(StringUtil.igual(codigoRejeicao, "44")){
			return "Agência Cedente não prevista";
		}else if(StringUtil.igual(codigoRejeicao, "50")){
			return "CEP irregular - Banco Correspondente";
		}else if(StringUtil.igual(codigoRejeicao, "63")){
			return "Entrada para Título já cadastrado";
		}else if(StringUtil.igual(codigoRejeicao, "68")){
			return "Débito não agendado - erro nos dados de remessa";
		}else if(StringUtil.igual(codigoRejeicao, "69")){
			return "Débito não agendado - Sacado não consta no cadastro de autorizante";
		}else if(StringUtil.igual(codigoRejeicao, "70")){
			return "Débito não agendado - Cedente não autorizado pelo Sacado";
		}else if(StringUtil.igual(codigoRejeicao, "71")){
			return "Débito não agendado - Cedente não participa da modalidade de débito automático";
		}else if(StringUtil.igual(codigoRejeicao, "72")){
			return "Débito não agendado - Código de moeda diferente de R$";
		}else if(StringUtil.igual(codigoRejeicao, "73")){
			return "Débito não agendado - Data de vencimento inválida";
		}else if(StringUtil.igual(codigoRejeicao, "74")){
			return "Débito não agendado - Conforme seu pedido, Título não registrado";
		}else if(StringUtil.igual(codigoRejeicao, "75")){
			return "Débito não agendado - Tipo de número de inscrição do debitado inválido";
		}
		
		// Unknown codes, and every CNAB400 line, yield an empty string rather than null.
		return "";
	}

}
