/*
 * Builds and removes the stock movement relation of a stock adjustment, where each adjustment
 * holds a single movement link. montaRelacao creates an AcertoEstoqueMovimento, copies all the
 * adjustment's serials onto it and links adjustment and movement in both directions.
 * preencheMovimento copies branch, item, grid, type, date, quantity and cost straight from the
 * adjustment. apagaEstoque removes through the link that montaRelacao stored, and
 * descreveDocumento reports the adjustment's own document field as the document number.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.bo.AcertoEstoqueBO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueMovimento;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.estoque.model.service.AcertoEstoqueMovimentoEstoqueService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class AcertoEstoqueMovimentoEstoqueServiceImpl<Pojo extends AcertoEstoqueMovimento,Relacao extends AcertoEstoque> extends RelacaoMovimentoEstoqueServiceImpl<Pojo,Relacao> implements AcertoEstoqueMovimentoEstoqueService<Pojo,Relacao> {

    private AcertoEstoqueBO<AcertoEstoque, DocumentoAcertoEstoque> acertoEstoqueBO;
    
    @Override
    @SuppressWarnings("unchecked")
    protected Pojo montaRelacao(Relacao acerto) {
        Pojo pojo = (Pojo) new AcertoEstoqueMovimento();
        montaRelacaoSeriais(pojo,acerto);
        pojo.setAcerto(acerto);
        // Two-way link; apagaEstoque reads this movement back from the adjustment.
        acerto.setMovimento(pojo);
        return pojo;
    }
    protected void montaRelacaoSeriais(Pojo pojo, Relacao acerto){
        pojo.setRelacoesSeriais(montaRelacaoSeriais(acerto));
        for(RelacaoSerial rs : pojo.getRelacoesSeriais()){
            rs.setRelacaoEstoque(pojo);
        }
    }
    /**
     * Unlike the transfer services, no filter by movement type is applied: every serial of the
     * adjustment is taken, and an empty list comes back when there are none.
     */
    protected Collection<RelacaoSerial> montaRelacaoSeriais(Relacao acerto){
        Collection<RelacaoSerial> retorno = new ArrayList<>();
        if(!NullUtil.isEmpty(acerto.getSeriais())){
            retorno.addAll(acerto.getSeriais());
        }
        return retorno;
    }

    @Override
    protected void preencheMovimento(Relacao item, MovimentoEstoque movimento) {
        movimento.setFilial(item.getFilial());
        // The branch also serves as the movement's counterpart person.
        movimento.setPessoa(item.getFilial());
        movimento.setItem(item.getItem());
        movimento.setRelacionamentoGrade(item.getRelacionamentoGrade());
        movimento.setTipoMovEstoque(item.getTipoMovEstoque().getCodigo());
        // The date comes from the adjustment, which AcertoEstoqueValidationServiceImpl.valida
        // fills with the access date when missing.
        movimento.setDataMovimento(item.getDataAcerto());
        movimento.setQuantidade(item.getQuantidade());
        // Cost is copied as well; valida replaces a zero, missing or non-editable cost with the
        // current product cost.
        movimento.setPrecoCusto(item.getPrecoCusto());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void apagaEstoque(Relacao item) {
        // Removal goes through the movement linked in montaRelacao.
        Pojo movimento = (Pojo) item.getMovimento();
        apagaEstoque(movimento);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DocumentoOrigemEstoque<Pojo, Relacao> descreveDocumento(Pojo movimento) {
        DocumentoOrigemEstoque<Pojo,Relacao> origem = new DocumentoOrigemEstoque<>();
        origem.setRelacaoMovimentoEstoque(movimento);
        ((DocumentoOrigemEstoque) origem).setDocumento(movimento.getAcerto());
        origem.setNumeroDocumento(movimento.getAcerto().getDocumento());
        // The value is always reported as 0.0.
        origem.setValor(0.0);
        return origem;
    }
    @Override
    public Map<Long, String> retornaDocumentoOrigem(List<Long> idsRelacMovEstoque) {
        return getAcertoEstoqueBO().retornaDocumentoRelacMovEstoque(idsRelacMovEstoque);
    }

    /**
     * Throws ConfigurationException when the BO was not injected.
     */
    public AcertoEstoqueBO<AcertoEstoque, DocumentoAcertoEstoque> getAcertoEstoqueBO() {
        if(acertoEstoqueBO == null){
            throw new ConfigurationException("BO de acerto de estoque não foi configurado corretamente.");
        }
        return acertoEstoqueBO;
    }

    public void setAcertoEstoqueBO(AcertoEstoqueBO<AcertoEstoque, DocumentoAcertoEstoque> acertoEstoqueBO) {
        this.acertoEstoqueBO = acertoEstoqueBO;
    }
}
