/*
 * Holds the inputs of a comparison query (an inventory date, a branch, a user, a sort order, a
 * grouping choice and a Boolean flag) together with the ComparativoInventario rows in dados, all
 * as plain properties on top of SearchFilterImpl. Only the sort order and grouping getters fill in
 * a default; every other getter returns whatever was set, or null.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.ComparativoInventario;
import com.ats.estoque.model.pojo.filtro.enumeration.AgruparDadosComparativoInventario;
import com.ats.estoque.model.pojo.filtro.enumeration.TipoOrdenacaoComparativoInventario;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.Collection;
import java.util.Date;

public class ComparativoInventarioFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -8897801916922379223L;

	private Date dataInventario;
	private TipoOrdenacaoComparativoInventario ordem;
	private AgruparDadosComparativoInventario agrupa;
	private Collection<ComparativoInventario> dados;
	private Filial filial;
	private Usuario usuario;
	/**
	 * Boxed Boolean with no default, so readers must treat null separately from false.
	 */
	private Boolean consideraEstAntUltInvetario;

	public void setDataInventario(Date dataInventario) {
		this.dataInventario = dataInventario;
	}

	public Date getDataInventario() {
		return dataInventario;
	}

	public void setOrdem(TipoOrdenacaoComparativoInventario ordem) {
		this.ordem = ordem;
	}

	public TipoOrdenacaoComparativoInventario getOrdem() {
		// Lazy default: a null ordem becomes CODIGO and is stored, so the field stays non-null
		// after the first read until setOrdem(null) clears it again.
		if (this.ordem == null) {
			this.ordem = TipoOrdenacaoComparativoInventario.CODIGO;
		}
		return ordem;
	}

	public void setAgrupa(AgruparDadosComparativoInventario agrupa) {
		this.agrupa = agrupa;
	}

	public AgruparDadosComparativoInventario getAgrupa() {
		// Same lazy pattern as getOrdem: a null agrupa is stored as NAO_AGRUPAR on first read.
		if (this.agrupa == null) {
			this.agrupa = AgruparDadosComparativoInventario.NAO_AGRUPAR;
		}
		return agrupa;
	}

	public void setDados(Collection<ComparativoInventario> dados) {
		this.dados = dados;
	}

	public Collection<ComparativoInventario> getDados() {
		return dados;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public Boolean getConsideraEstAntUltInvetario() {
		return consideraEstAntUltInvetario;
	}

	public void setConsideraEstAntUltInvetario(Boolean consideraEstAntUltInvetario) {
		this.consideraEstAntUltInvetario = consideraEstAntUltInvetario;
	}

}
