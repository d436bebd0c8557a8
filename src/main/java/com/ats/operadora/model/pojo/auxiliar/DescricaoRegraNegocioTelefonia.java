package com.ats.operadora.model.pojo.auxiliar;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.PersistentImpl;

/**
 * Descrição de uma regra de negócio da cobrança da telefonia, como o serviço da operadora a
 * devolve (sem o conteúdo da regra).
 */
public class DescricaoRegraNegocioTelefonia extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private String pacote;
	private String nome;
	private Periodo vigencia;
	private Integer ordem;

	public String getPacote() {
		return pacote;
	}
	public void setPacote(String pacote) {
		this.pacote = pacote;
	}

	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}

	public Periodo getVigencia() {
		return vigencia;
	}
	public void setVigencia(Periodo vigencia) {
		this.vigencia = vigencia;
	}

	public Integer getOrdem() {
		return ordem;
	}
	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

}
