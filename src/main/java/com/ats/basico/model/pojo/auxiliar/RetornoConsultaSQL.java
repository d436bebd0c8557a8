package com.ats.basico.model.pojo.auxiliar;

import com.ats.framework.util.collection.Paginator;
import java.io.Serializable;

/**
 * Resultado de uma consulta SQL/HQL livre: as colunas e as linhas paginadas.
 */
public class RetornoConsultaSQL implements Serializable {

	private static final long serialVersionUID = 2877713078393117822L;

	private ColunaRetorno[] colunas;
	private Paginator<Object[]> dados;

	public ColunaRetorno[] getColunas() {
		return colunas;
	}

	public void setColunas(ColunaRetorno[] colunas) {
		this.colunas = colunas;
	}

	public Paginator<Object[]> getDados() {
		return dados;
	}

	public void setDados(Paginator<Object[]> dados) {
		this.dados = dados;
	}

	/**
	 * Coluna do resultado: posição na linha e nome (alias).
	 */
	public static class ColunaRetorno implements Serializable {

		private static final long serialVersionUID = 1L;

		private final int indice;
		private final String nome;

		public ColunaRetorno(int indice, String nome) {
			this.indice = indice;
			this.nome = nome;
		}

		public int getIndice() {
			return indice;
		}

		public String getNome() {
			return nome;
		}
	}
}
