package com.ats.telefonia.util;

public class ColunaLetraUtil {

	/**
	 * Valida a margem de permissão para o intervalo de coluna Excel
	 */
	public boolean validaLetrasColunaMargemPermitida(String letras){
		boolean retorno = true;
		int valorLetras = this.retornaNumero(letras);
		// Valid range is 1 ("A") to 16384 ("XFD": 24*676 + 6*26 + 4). Anything outside it,
		// including an empty string (0), is rejected.
		if(valorLetras < this.retornaNumero("A") || valorLetras > this.retornaNumero("XFD")){
			retorno = false;
		}
		return retorno;
	}
	
	/**
	 * Retorna o numero inteiro correspondente para sequencia de caracteres.
	 */
	public int retornaNumero(String letras){
		int retorno = 0;
		int quantidadeLetras = letras.length();
		// Input is upper-cased first, so "ab" and "AB" give the same number.
		String texto = letras.toUpperCase();
		if(quantidadeLetras > 0){
			char[] colecaoLetras = new char[quantidadeLetras];
			int i = 0;
			for (char caractere : texto.toCharArray()) {				
				colecaoLetras[i] = caractere;
				i++;
			}
			// Only the single-letter path checks validaLetra; a non-letter there gives 0.
			if(quantidadeLetras == 1){
				retorno = calculaLetra(colecaoLetras[0]);
			}else{
				retorno = calculaLetras(colecaoLetras);
			}
		}
		return retorno;
	}
	
	/**
	 * Retorna a letra correspondente ao inteiro informado
	 */
	public String retornaLetra(int numero){
		String retorno = "";
		char aux1 = ' ';
		char aux2 = ' ';
		char aux3 = ' ';
		int numeroAuxiliar = numero;
		if(numero > 702){
			aux1 = (char) (numeroAuxiliar / 676 + 64);		
			numeroAuxiliar = numero - ((numeroAuxiliar / 676) * 676);
		}
		if(numeroAuxiliar <= 26){
			aux2 = (char) (numeroAuxiliar + 64);		
		} else {
			aux2 = (char) ((numeroAuxiliar - 1) / 26 + 64);		
			aux3 = (char) ((numeroAuxiliar - 1) % 26 + 65);
		}
		retorno = (aux1 + "" + aux2 + "" + aux3).trim();
		return retorno;
	}
	
	/**
	 * Retorna o numero correspondente a uma sequencia de caracteres.
	 */
	private int calculaLetras(char[] colecaoLetras){
		
		// Example: "AB" = 1*26 + 2 = 28; every character counts, so "XFD" = 24*676 + 6*26 + 4.
		int valor = 0;
		for (char letra : colecaoLetras) {
			valor = valor * 26 + this.retornaValorLetra(letra);
		}
		return valor;
	}
	
	/**
	 * Retorna a posição da letra no alfabeto (A = 1).
	 */
	private int retornaValorLetra(char letra){
			// 'A' is 65, so 'A' maps to 1 and 'Z' to 26; no range check here.
			return letra - 64;
	}
	
	/**
	 * Retorna a posição da letra no alfabeto, ou zero se o caracter não for uma letra.
	 */
	private int calculaLetra(char letra){
		int retorno = 0;
		if(this.validaLetra(letra)){
			retorno = this.retornaValorLetra(letra);
		}
		return retorno;
	}
	
	/**
	 * Verifica se o caracter informado refere-se a uma letra maiuscula do alfabeto.
	 */
	public boolean validaLetra(char letra){
		boolean retorno = true;
		int valorletra = letra;
		// 65..90 is 'A'..'Z'; lower-case letters are rejected.
		if(valorletra < 65 || valorletra > 90){
			retorno = false;
		}	
		return retorno;
	}
	
}
