/*
 * Records who ran the product ranking classification, the date and time it ran, and the Periodo it
 * covered.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import java.util.Date;

/**
 * Quem classificou o ranking de produtos, quando, e o período considerado.
 */
public class ResponsavelRankingProduto {

	private Usuario usuario;
	/**
	 * Date and time of the classification are held together in one java.util.Date.
	 */
	private Date dataHoraClassificacao;
	private Periodo periodo;

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Date getDataHoraClassificacao() {
		return dataHoraClassificacao;
	}

	public void setDataHoraClassificacao(Date dataHoraClassificacao) {
		this.dataHoraClassificacao = dataHoraClassificacao;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
}
