package com.ats.compra.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.util.Date;
import java.util.List;
import javax.persistence.Entity;

@Entity
public class CotacaoCompra extends PersistentImpl {

	private static final long serialVersionUID = 1L;


	//@@GEN
	private List<ItemCotacaoCompra> itensCotacaoCompra;
	private Object codigo;
	private Object comprador;
	private Date dataCotacao;
	private Filial filial;

	public List<ItemCotacaoCompra> getItensCotacaoCompra() {
		return itensCotacaoCompra;
	}

	public void setItensCotacaoCompra(List<ItemCotacaoCompra> itensCotacaoCompra) {
		this.itensCotacaoCompra = itensCotacaoCompra;
	}

	public Object getCodigo() {
		return codigo;
	}

	public void setCodigo(Object codigo) {
		this.codigo = codigo;
	}

	public Object getComprador() {
		return comprador;
	}

	public void setComprador(Object comprador) {
		this.comprador = comprador;
	}

	public Date getDataCotacao() {
		return dataCotacao;
	}

	public void setDataCotacao(Date dataCotacao) {
		this.dataCotacao = dataCotacao;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
}
