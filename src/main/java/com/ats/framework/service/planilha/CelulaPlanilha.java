package com.ats.framework.service.planilha;

import com.ats.framework.service.planilha.impl.AlinhamentoPlanilha;

import java.io.Serializable;

/**
 * Representa uma célula na planilha
 */
public interface CelulaPlanilha extends Serializable {
	/**
	 * @return the linha
	 */
	int getLinha();

	/**
	 * @param linha
	 *            the linha to set
	 */
	void setLinha(int linha);

	/**
	 * @return the coluna
	 */
	int getColuna();

	/**
	 * @param coluna
	 *            the coluna to set
	 */
	void setColuna(int coluna);

	/**
	 * Monta o nome da célula. Por exemplo, A1, J10, Z100, etc
	 * 
	 * @return o nome da célula
	 */
	String getNome();

	/**
	 * @return o texto da célula
	 */
	String getTexto();

	/**
	 * @param texto
	 *            o texto a ser alocado na célula
	 */
	void setTexto(String texto);

	/**
	 * @return a cor de fundo
	 */
	CorPlanilha getCorFundo();

	/**
	 * @param corFundo
	 *            a cor de fundo
	 */
	void setCorFundo(CorPlanilha corFundo);

	/**
	 * @return the corTexto
	 */
	CorPlanilha getCorTexto();

	/**
	 * @param corTexto
	 *            the corTexto to set
	 */
	void setCorTexto(CorPlanilha corTexto);

	/**
	 * @return the numColunas
	 */
	int getNumColunas();

	/**
	 * @param numColunas
	 *            the numColunas to set
	 */
	void setNumColunas(int numColunas);

	/**
	 * @return the numLinhas
	 */
	int getNumLinhas();

	/**
	 * @param numLinhas
	 *            the numLinhas to set
	 */
	void setNumLinhas(int numLinhas);

	/**
	 * @return the celulaGrupo
	 */
	CelulaPlanilha getCelulaGrupo();

	/**
	 * @param celulaGrupo the celulaGrupo to set
	 */
	void setCelulaGrupo(CelulaPlanilha celulaGrupo);

	/**
	 * @return o valor numérico contido na célula, caso exista
	 */
	double getValorNumerico();

	/**
	 * @param valor
	 *            o valor numérico da célula
	 */
	void setValorNumerico(double valor);

	/**
	 * @return o tipo de alinhamento a ser utilizado na célula
	 */
	AlinhamentoPlanilha getAlinhamento();

	/**
	 * @param alinhamento
	 *            o tipo de alinhamento a ser utilizado na célula
	 */
	void setAlinhamento(AlinhamentoPlanilha alinhamento);
}
