package com.ats.framework.model.pojo;

import java.io.Serializable;

/**
 * Andamento de um processamento em segundo plano: posição atual, máximo e se concluiu.
 */
public class StatusProcessamento implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private int	posicao;
	private int	maximo;
	private boolean	concluido;

	public int getPosicao() {
		return posicao;
	}

	public void setPosicao(int posicao) {
		this.posicao = posicao;
	}

	public int getMaximo() {
		return maximo;
	}

	public void setMaximo(int maximo) {
		this.maximo = maximo;
	}

	public boolean isConcluido() {
		return concluido;
	}

	public void setConcluido(boolean concluido) {
		this.concluido = concluido;
	}
}
