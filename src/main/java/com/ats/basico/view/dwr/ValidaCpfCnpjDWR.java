package com.ats.basico.view.dwr;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.StringUtil;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

import org.brazilutils.br.cpfcnpj.CpfCnpj;

public class ValidaCpfCnpjDWR {
		
	/**
	 * Valida cpf e cnpj.
	 *
	 * @param valor the valor
	 * 
	 * @return true, if is valido
	 */
	public boolean isValido(String valor) {
		
		CpfCnpj cpfCnpj = new CpfCnpj(valor);		
		
		return cpfCnpj.isValid();
	}
	
	/**
	 * Identifica se valor e um CPF.
	 *
	 * @param valor the valor
	 * 
	 * @return true, if is cpf
	 */
	public boolean isCpf(String valor){
		
		CpfCnpj cpfCnpj = new CpfCnpj(valor);
		
		// An invalid number returns false before the type is checked.
		if(cpfCnpj.isValid()){		
			
			if(cpfCnpj.isCpf()){
				return true;
			}
			
			return false;			
		}
		
		return false;
	}
	
	/**
	 * Identifica se valor e um CNPJ.
	 *
	 * @param valor the valor
	 * 
	 * @return true, if is cnpj
	 */
	public boolean isCnpj(String valor){
		
		CpfCnpj cpfCnpj = new CpfCnpj(valor);
		
		if(cpfCnpj.isValid()){	
			
			if(cpfCnpj.isCnpj()){
				return true;
			}
			
			return false;			
		}
		
		return false;
	}
	
	
	/**
	 * Formata CPF/CNPJ.
	 *
	 * @param valor the valor
	 * 
	 * @return the string
	 */
	public String formataCpfCnpj(String valor){
			
		String mask = null;
		
		// Strips every non-digit, so "123.456.789-09" becomes "12345678909". A null valor throws
		// NullPointerException.
		String cpfCnpj = valor.replaceAll("\\D", "");
		
		// getCpfCnpj throws ValidationException for an invalid number, so the masks are only
		// applied to valid ones. "F" selects the 11-digit mask; otherwise the 14-digit mask is
		// used.
		if(getCpfCnpj(cpfCnpj).equals("F")){				
			mask = "###.###.###-##";			
		}else{
			mask = "##.###.###/####-##";
		}
		
		try{
			MaskFormatter formata = new MaskFormatter(mask);
			// The value holds only digits, so the mask inserts the dots, slash and dash instead of
			// expecting them in the input.
			formata.setValueContainsLiteralCharacters(false);			
			return formata.valueToString(cpfCnpj);
		}catch(ParseException p){
			throw new ValidationException("Erro ao formatar CPF/CNPJ", p);
		}
	}
	
	/**
	 * Retira formatacao CPF/CNPJ.
	 *
	 * @param valor the valor
	 * 
	 * @return the string
	 */
	public String retiraFormatacaoCpfCnpj(String valor){
			
		return valor.replaceAll("\\D", "");
	}
	
	/**
	 * Obtem tipo do documento. CPF ou CNPJ
	 * 
	 * @param valor the valor
	 * @return "F" para CPF, "J" para CNPJ
	 */
	public String getCpfCnpj(String valor){
		String tipo = null;

		if(this.isValido(valor)){

			// Validity is checked first, so any valid number that is not a CPF is reported as "J".
			tipo = (this.isCpf(valor))?"F":"J";
			return tipo;
			
		}else{
			throw new ValidationException("O CPF/CNPJ informado não é válido.");
		}

	}
	
	/**
	 * Formata CPF/CNPJ sem validar
	 * @param s the valor
	 * @return valor formatado, ou null se nao tiver 11 ou 14 digitos
	 */
	public String formataCpfCnpjSemValidar(String s){
		
		String cpfCnpj = retiraFormatacaoCpfCnpj(s);
		
		// Only the length is checked, and no check digits are verified. 11 digits are formatted as
		// a CPF, 14 as a CNPJ, and any other length gives null.
		if(cpfCnpj.length() == 11){
			return StringUtil.formataCpf(cpfCnpj);
		}else if(cpfCnpj.length() == 14){
			return StringUtil.formataCnpj(cpfCnpj);
		}
		
		return null;
	}
	
}
