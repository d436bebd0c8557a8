package com.ats.framework.util.enumeration;

/**
 * Enumera os dias da semana, a partir do domingo (como a semana do Calendar): o ordinal é a
 * posição do dia nas linhas do calendário.
 * 
 */
public enum DiasSemana {

	DOMINGO("Domingo"), SEGUNDA("Segunda-feira"), TERCA("Terça-feira"), QUARTA("Quarta-feira"),
	QUINTA("Quinta-feira"), SEXTA("Sexta-feira"), SABADO("Sábado");

	private final String	nome;

	private DiasSemana(String nome) {
		this.nome = nome;
	}

	public String getNome() {
		return nome;
	}
}
