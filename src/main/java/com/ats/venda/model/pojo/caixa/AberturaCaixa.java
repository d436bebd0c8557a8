package com.ats.venda.model.pojo.caixa;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.util.Date;
import javax.persistence.Entity;

@Entity
public class AberturaCaixa extends PersistentImpl {

	private static final long serialVersionUID = 1L;


	//@@GEN
	private Usuario usuario;
	private Object subCaixa;
	private Filial filial;
	private Object turnos;
	private Date dataAbertura;
	private Date horaAbertura;
	private Object fechado;
	private Object suprimentoInicial;

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Object getSubCaixa() {
		return subCaixa;
	}

	public void setSubCaixa(Object subCaixa) {
		this.subCaixa = subCaixa;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Object getTurnos() {
		return turnos;
	}

	public void setTurnos(Object turnos) {
		this.turnos = turnos;
	}

	public Date getDataAbertura() {
		return dataAbertura;
	}

	public void setDataAbertura(Date dataAbertura) {
		this.dataAbertura = dataAbertura;
	}

	public Date getHoraAbertura() {
		return horaAbertura;
	}

	public void setHoraAbertura(Date horaAbertura) {
		this.horaAbertura = horaAbertura;
	}

	public Object getFechado() {
		return fechado;
	}

	public void setFechado(Object fechado) {
		this.fechado = fechado;
	}

	public Object getSuprimentoInicial() {
		return suprimentoInicial;
	}

	public void setSuprimentoInicial(Object suprimentoInicial) {
		this.suprimentoInicial = suprimentoInicial;
	}
}
