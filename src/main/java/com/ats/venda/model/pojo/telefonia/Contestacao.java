package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import java.util.Date;
import java.util.Set;
import javax.persistence.Entity;

@Entity
public class Contestacao extends PersistentImpl {

	private static final long serialVersionUID = 1L;






	//@@GEN
	private Set<ContestacaoItem> itens;
	private String codigo;
	private Date data;
	private Usuario usuario;
	private TipoContestacao tipo;

	public Set<ContestacaoItem> getItens() {
		return itens;
	}

	public void setItens(Set<ContestacaoItem> itens) {
		this.itens = itens;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public TipoContestacao getTipo() {
		return tipo;
	}

	public void setTipo(TipoContestacao tipo) {
		this.tipo = tipo;
	}
}
