package br.gov.sintegra.ie;

/**
 * Stand-in for br.gov.sintegra.ie.InscricaoEstadual of the outside SINTEGRA inscrição estadual
 * library, which no registry serves. Valida o número de uma inscrição estadual de um estado.
 */
public interface InscricaoEstadual {

	/**
	 * @return verdadeiro quando o número tem o tamanho e os dígitos verificadores do estado
	 */
	boolean validar(String inscricaoEstadual);
}
