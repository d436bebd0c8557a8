package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import java.util.Date;
import javax.persistence.Entity;

@Entity
public class UsuarioPedidoDevolucao extends PersistentImpl {

	private static final long serialVersionUID = 1L;






	//@@GEN
	private DoctoPedidoDevolucao pedido;
	private AcaoPedido acao;
	private Date dataHora;
	private Usuario usuario;

	public DoctoPedidoDevolucao getPedido() {
		return pedido;
	}

	public void setPedido(DoctoPedidoDevolucao pedido) {
		this.pedido = pedido;
	}

	public AcaoPedido getAcao() {
		return acao;
	}

	public void setAcao(AcaoPedido acao) {
		this.acao = acao;
	}

	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
