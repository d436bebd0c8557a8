package com.ats.estoque.model.dao;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.filtro.DocumentoAcertoEstoqueFilter;
import com.ats.estoque.model.pojo.filtro.RelatorioEntradasSaidasFilter;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.framework.model.dao.GroupedDAO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Generic over the adjustment type and its grouped document type, with Long keys; any
 * implementation must supply both through GroupedDAO.
 */
public interface AcertoEstoqueDAO<Pojo extends AcertoEstoque, GroupedPojo extends DocumentoAcertoEstoque> extends GroupedDAO<Pojo, GroupedPojo, Long> {
	/**
	 * Linked serials and removed serials come from separate methods, so a caller comparing both
	 * sets needs both calls.
	 */
	public Collection<AcertoEstoqueSerial> listaSeriais(Pojo acertoEstoque);

	public Collection<AcertoEstoqueSerial> listaSeriaisExcluidos(Pojo acertoEstoque);

	/**
	 * Returns the base AcertoEstoque type, not Pojo, so a subtyped DAO gives no narrower type
	 * here.
	 */
	public Collection<AcertoEstoque> retornaAcertoEstoqueFiltrados(RelatorioEntradasSaidasFilter filtro);

	/**
	 * Returns nothing, so a failure can surface only as an exception.
	 */
	public void salvaRelacoesSeriais(Pojo acertoEstoque);

        /**
         * Método que retorna a listagem inicial que aparece na tela de consulta.
         * A listagem final é retornada na busca pelo filtro.
         */
	public List<DocumentoAcertoEstoque> listaDadosConsulta(DocumentoAcertoEstoqueFilter filtro);

	/**
	 * Método utilizado para retornar o identificador da relação do movimento de estoque conforme o identificador do acerto de estoque
	 * 
	 * @param listaIdsDocumentos - lista com os identificadores dos documentos
	 * @return lista com os resultados
	 */
	public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> listaIdsDocumentos);
}
