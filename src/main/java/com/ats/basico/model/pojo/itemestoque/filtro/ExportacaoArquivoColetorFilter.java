/*
 * Carries the group, subgroup, manufacturer and location chosen to narrow the products exported to
 * the data collector, alongside whatever the inherited search filter holds. Each criterion is a
 * plain reference that stays null until it is set, and none of the setters checks or combines the
 * others.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import java.io.Serializable;

/**
 * Filtro dos produtos exportados para o coletor de dados.
 */
public class ExportacaoArquivoColetorFilter extends SearchFilterImpl implements Serializable {

	/**
	 * Fixed serialization version. Changing the fields without changing this value lets old
	 * serialized filters be read into the new shape.
	 */
	private static final long serialVersionUID = 1109552276720788495L;

	private Grupo grupo;
	private SubGrupo subGrupo;
	private Fabricante fabricante;
	private Localizacao localizacao;

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	public Localizacao getLocalizacao() {
		return localizacao;
	}

	public void setLocalizacao(Localizacao localizacao) {
		this.localizacao = localizacao;
	}
}
