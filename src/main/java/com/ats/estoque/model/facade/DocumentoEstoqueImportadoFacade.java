/*
 * Registration facade for imported stock documents, redeclaring inclusion and deletion as writable
 * transactions and adding lookups by id, over all documents and by a linked stock adjustment.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DocumentoEstoqueImportadoFacade<Pojo extends DocumentoEstoqueImportado> extends CadastroFacade<Pojo>
{
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void inclui(Pojo documento);

	/**
	 * Deletion returns a boolean outcome, unlike inclusion.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public boolean exclui(Pojo documento);

	public Collection<Pojo> buscaTodos();

	public Pojo buscaPeloId(Long id);

	public Pojo retornaDocumentoLigadoAcertoEstoque(AcertoEstoque documentoIncluidoAcerto);
}
