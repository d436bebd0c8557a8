package com.ats.compra.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.Comprador;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.util.Date;
import java.util.List;
import javax.persistence.Entity;

@Entity
public class CotacaoCompra extends PersistentImpl {

	private static final long serialVersionUID = 1L;






	//@@GEN
	private List<ItemCotacaoCompra> itensCotacaoCompra;
	private String codigo;
	private Comprador comprador;
	private Date dataCotacao;
	private Filial filial;
	private Date dataValidade;

	public List<ItemCotacaoCompra> getItensCotacaoCompra() {
		return itensCotacaoCompra;
	}

	public void setItensCotacaoCompra(List<ItemCotacaoCompra> itensCotacaoCompra) {
		this.itensCotacaoCompra = itensCotacaoCompra;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Comprador getComprador() {
		return comprador;
	}

	public void setComprador(Comprador comprador) {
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

	public Date getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}
}
