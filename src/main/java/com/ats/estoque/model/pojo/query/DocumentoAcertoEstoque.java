/*
 * Holds one grouped row over AcertoEstoque records, inheriting its grouping behaviour from
 * GroupedPersistentImpl and adding a branch, a document string and a stock movement type. The
 * three fields are plain properties with no checks, so any of them may be null.
 */
package com.ats.estoque.model.pojo.query;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.pojo.impl.GroupedPersistentImpl;

public class DocumentoAcertoEstoque extends GroupedPersistentImpl<AcertoEstoque> {

	private static final long serialVersionUID = 2211211864682129436L;

	private Filial filial;

	private String documento;

	private TipoMovEstoque tipoMovEstoque;

	public Filial getFilial() {
		return this.filial;
	}
	public void setFilial(final Filial filial) {
		this.filial = filial;
	}

	public String getDocumento() {
		return this.documento;
	}
	public void setDocumento(final String documento) {
		this.documento = documento;
	}

	public TipoMovEstoque getTipoMovEstoque() {
		return this.tipoMovEstoque;
	}
	public void setTipoMovEstoque(final TipoMovEstoque tipoMovEstoque) {
		this.tipoMovEstoque = tipoMovEstoque;
	}

}
