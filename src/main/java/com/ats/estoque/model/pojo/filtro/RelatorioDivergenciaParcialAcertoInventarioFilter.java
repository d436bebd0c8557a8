/*
 * Carries a Filial, a Usuario, an entry date and two lists, one of ItemDivergenteAcertoInventario
 * rows and one of ParteProdutoDivergenteAcertoInventario rows. It implements Filter directly and
 * applies no defaults, so every getter returns null until its setter runs.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.ItemDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoDivergenteAcertoInventario;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Date;
import java.util.List;

public class RelatorioDivergenciaParcialAcertoInventarioFilter implements Filter {

	private static final long serialVersionUID = 4137198086298884608L;
	
	private Filial filial;
	private Usuario usuario;
	private Date dataDigitacaoIventario;
	/**
	 * The lists are stored by reference without a copy or a null check; the caller keeps
	 * ownership, and an empty list and null stay distinct.
	 */
	private List<ItemDivergenteAcertoInventario> itensRelatorio;
	private List<ParteProdutoDivergenteAcertoInventario> partesRelatorio;
	
	
	
	public Filial getFilial() {
		return filial;
	}
	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	public List<ItemDivergenteAcertoInventario> getItensRelatorio() {
		return itensRelatorio;
	}
	public void setItensRelatorio(List<ItemDivergenteAcertoInventario> itensRelatorio) {
		this.itensRelatorio = itensRelatorio;
	}
	public List<ParteProdutoDivergenteAcertoInventario> getPartesRelatorio() {
		return partesRelatorio;
	}
	public void setPartesRelatorio(List<ParteProdutoDivergenteAcertoInventario> partesRelatorio) {
		this.partesRelatorio = partesRelatorio;
	}
	public Date getDataDigitacaoIventario() {
		return dataDigitacaoIventario;
	}
	public void setDataDigitacaoIventario(Date dataDigitacaoIventario) {
		this.dataDigitacaoIventario = dataDigitacaoIventario;
	}
}
