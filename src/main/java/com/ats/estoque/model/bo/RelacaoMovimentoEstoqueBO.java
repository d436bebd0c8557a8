package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.model.service.RelacaoMovimentoEstoqueService;
import com.ats.framework.model.bo.BO;

import java.util.List;
import java.util.Map;

/**
 * registraServico binds a service to a pojo class from another module. descreveDocumentoOrigem
 * works from the entity's class, so a class from another module is described through the service
 * registered for it.
 */
public interface RelacaoMovimentoEstoqueBO<Pojo extends RelacaoMovimentoEstoque> extends BO<Pojo> {

    /**
     * Recupera o documento associado ao estoque através da classe desta entidade.
     *
     * @param documentoId Id a ser consultado.
     * @return Objeto descrevendo o docuemto de origem do estoque.
     */
    public DocumentoOrigemEstoque descreveDocumentoOrigem(Long documentoId);

    /**
     * Descreve o documento de origem desta entidade.
     *
     * @param entidade Entidade a ser descrita.
     * @return Objeto descrevendo o docuemto de origem do estoque.
     */
    public DocumentoOrigemEstoque descreveDocumentoOrigem(Pojo entidade);

    /**
     * Retorna descrição das listaIdRelacaoMovimento passadas.
     */
    public Map<Long, String> retornaDocumentoOrigem(final List<Long> listaIdRelacaoMovimento);

    /**
     * Registra um serviço para classes de pojos implementadas em outros módulos.
     *
     * @param tipo    Tipo do pojo que está sendo definido.
     * @param servico O serviço a ser executado.
     */
    public void registraServico(Class<?> tipo, RelacaoMovimentoEstoqueService<Pojo, ?> servico);

}
