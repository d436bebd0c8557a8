/*
 * Carries a report's inputs: the Filial, the Usuario, the entry date and two result lists, one of
 * ItemRelatorioAcertoInventario rows and one of ParteProdutoRelatorioAcertoInventario rows. It
 * implements Filter directly instead of extending SearchFilterImpl, and no getter applies a
 * default, so each returns null until set.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.ItemRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoRelatorioAcertoInventario;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Date;
import java.util.List;

public class RelatorioDivergenciaAcertoInventarioFilter implements Filter {

	private static final long serialVersionUID = 7826529044351344545L;

	private Filial filial;
	private Usuario usuario;
	private Date dataDigitacaoIventario;
	/**
	 * Both lists are held by reference as passed in; the setters do not copy them, so later
	 * changes made by the caller show up here.
	 */
	private List<ItemRelatorioAcertoInventario> itensRelatorio;
	private List<ParteProdutoRelatorioAcertoInventario> partesRelatorio;
	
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
	public List<ItemRelatorioAcertoInventario> getItensRelatorio() {
		return itensRelatorio;
	}
	public void setItensRelatorio(List<ItemRelatorioAcertoInventario> itensRelatorio) {
		this.itensRelatorio = itensRelatorio;
	}
	public List<ParteProdutoRelatorioAcertoInventario> getPartesRelatorio() {
		return partesRelatorio;
	}
	public void setPartesRelatorio(
			List<ParteProdutoRelatorioAcertoInventario> partesRelatorio) {
		this.partesRelatorio = partesRelatorio;
	}
	public Date getDataDigitacaoIventario() {
		return dataDigitacaoIventario;
	}
	public void setDataDigitacaoIventario(Date dataDigitacaoIventario) {
		this.dataDigitacaoIventario = dataDigitacaoIventario;
	}
}
