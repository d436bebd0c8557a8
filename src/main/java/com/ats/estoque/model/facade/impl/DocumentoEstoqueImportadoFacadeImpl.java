/*
 * Stores imported stock documents together with the stock effects of their linked adjustments.
 * Inclusion persists the document first, then writes the serials of every linked adjustment, then
 * their stock movements. Exclusion runs the other way round: serials, then stock, then the
 * document itself. Lookups are cast to DocumentoEstoqueImportadoBO and delegated to it. The serial
 * and movement services come in through setters.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.DocumentoEstoqueImportadoBO;
import com.ats.estoque.model.facade.DocumentoEstoqueImportadoFacade;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueMovimento;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.estoque.model.service.AcertoEstoqueMovimentoEstoqueService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

public class DocumentoEstoqueImportadoFacadeImpl<Pojo extends DocumentoEstoqueImportado> extends GenericCadastroFacade<Pojo> implements DocumentoEstoqueImportadoFacade<Pojo> {

	private SeriaisService<AcertoEstoqueSerial>												seriaisService;
	private AcertoEstoqueMovimentoEstoqueService<AcertoEstoqueMovimento, AcertoEstoque> 	movimentoService;

	@Override
	public void inclui(Pojo pojo) {
		// The document is persisted before any serial or stock write.
		super.inclui(pojo);
		// Two full passes: serials for all adjustments first, then stock for all of them, so stock
		// is written only after every serial is saved.
		for (AcertoEstoque entrada : pojo.getDocumentosImportados()) {
			getSeriaisService().gravaSeries(entrada.getSeriais());
		}
		for (AcertoEstoque entrada : pojo.getDocumentosImportados()) {
			getMovimentoService().gravaEstoque(entrada);
		}
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// Serials and stock movements are removed before super.exclui deletes the document; its
		// result is what this method returns.
		Collection<AcertoEstoque> entradas = pojo.getDocumentosImportados();

		for (AcertoEstoque entrada : entradas) {
			getSeriaisService().apagaSeries(entrada.getSeriais());
		}
		for (AcertoEstoque entrada : entradas) {
			getMovimentoService().apagaEstoque(entrada);
		}

		return super.exclui(pojo);
	}

	@Override
	public java.util.Collection<Pojo> buscaTodos() {
		// The next three lookups bypass the generic facade and go straight to
		// DocumentoEstoqueImportadoBO.
		return ((DocumentoEstoqueImportadoBO) getBo()).buscaTodos();
	};

	@Override
	public Pojo buscaPeloId(Long id) {
		return (Pojo) ((DocumentoEstoqueImportadoBO) getBo()).buscaPeloId(id);
	}
	
	@Override
    public Pojo retornaDocumentoLigadoAcertoEstoque(AcertoEstoque acertoEstoque) {
        return (Pojo) ((DocumentoEstoqueImportadoBO) getBo()).retornaDocumentoLigadoAcertoEstoque(acertoEstoque);
    }

	public SeriaisService<AcertoEstoqueSerial> getSeriaisService() {
		return seriaisService;
	}

	public void setSeriaisService(SeriaisService<AcertoEstoqueSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}

	public AcertoEstoqueMovimentoEstoqueService<AcertoEstoqueMovimento, AcertoEstoque> getMovimentoService() {
		return movimentoService;
	}

	public void setMovimentoService(AcertoEstoqueMovimentoEstoqueService<AcertoEstoqueMovimento, AcertoEstoque> movimentoService) {
		this.movimentoService = movimentoService;
	}

}
