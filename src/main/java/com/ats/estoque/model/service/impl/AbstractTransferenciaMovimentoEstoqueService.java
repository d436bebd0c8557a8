/*
 * Turns stock-transfer items into stock movement relations for one movement type, which a subclass
 * chooses, and removes them again. montaRelacao builds a TransferenciaRelacaoEstoque for an item,
 * attaches only the item's serial relations whose serial carries that type's code, and links
 * relation, serials and item both ways. preencheMovimento fills a MovimentoEstoque from the item,
 * using the branch given by getFilial and the current date. apagaEstoque detaches from the item
 * only the relations of this service's type and removes each of them. retornaDocumentoOrigem needs
 * the transfer BO injected, or a ConfigurationException is thrown.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.TransferenciaRelacaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.model.service.TransferenciaMovimentoEstoqueService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Subclasses supply getFilial and getTipoMovEstoque, and montaRelacaoSeriais and apagaEstoque both
 * filter by that type, so serials and relations of other movement types on the same item are left
 * alone.
 */
public abstract class AbstractTransferenciaMovimentoEstoqueService<Pojo extends TransferenciaRelacaoEstoque, Relacao extends TransferenciaEstoqueItem> extends RelacaoMovimentoEstoqueServiceImpl<Pojo,Relacao> implements TransferenciaMovimentoEstoqueService<Pojo, Relacao> {
    private static final Logger logger = Logger.getLogger(AbstractTransferenciaMovimentoEstoqueService.class);
    private TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO;
    
    @Override
    @SuppressWarnings("unchecked")
    protected Pojo montaRelacao(Relacao item){
        if(logger.isDebugEnabled()){
            logger.debug(new StringBuilder("Entrando em montaRelacao(").append(item).append(")").toString());
        }
        // The object created is always the base TransferenciaRelacaoEstoque, whatever Pojo is
        // bound to.
        Pojo pojo = (Pojo) new TransferenciaRelacaoEstoque();
        montaRelacaoSeriais(pojo,item);
        pojo.setTransferenciaEstoqueItem(item);
        // The list is created on demand so the add below cannot hit null; the item keeps every
        // relation built for it, which apagaEstoque later walks.
        if(item.getRelacoesEstoque() == null){
            item.setRelacoesEstoque(new ArrayList<TransferenciaRelacaoEstoque>());
        }
        item.getRelacoesEstoque().add((TransferenciaRelacaoEstoque)pojo);
        return pojo;
    }
    protected void montaRelacaoSeriais(Pojo pojo, Relacao item){
        if(logger.isDebugEnabled()){
            logger.debug(new StringBuilder("Entrando em montaRelacaoSeriais(").append(pojo).append(", ").append(item).append(")").toString());
        }
        // Each serial is pointed back at the new relation, so both sides of the link agree.
        pojo.setRelacoesSeriais(montaRelacaoSeriais(item));
        for(RelacaoSerial rs : pojo.getRelacoesSeriais()){
            rs.setRelacaoEstoque(pojo);
        }
    }
    protected Collection<RelacaoSerial> montaRelacaoSeriais(Relacao item){
        if(logger.isDebugEnabled()){
            logger.debug(new StringBuilder("Entrando em montaRelacaoSeriais(").append(item).append(")").toString());
        }
        // Returns an empty list rather than null when the item has no serials, so the loop in the
        // caller needs no null check.
        Collection<RelacaoSerial> retorno = new ArrayList<>();
        if(!NullUtil.isEmpty(item.getRelacoesSerial())){
            for(RelacaoSerial rs : item.getRelacoesSerial()){
                // A serial whose movement type code differs from this service's, for example one
                // meant for the other side of the transfer, is skipped here.
                if(rs.getSerial().getTipoMovEstoque() == getTipoMovEstoque().getCodigo()){
                    retorno.add(rs);
                }
            }
            return retorno;
        }
        return retorno;
    }
    
    @Override
    protected void preencheMovimento(Relacao item,MovimentoEstoque movimento){
        if(logger.isDebugEnabled()){
            logger.debug(new StringBuilder("Entrando em preencheMovimento(").append(item).append(", ").append(movimento).append(")").toString());
        }
        Filial filial = getFilial(item);
        TipoMovEstoque tipoMov = getTipoMovEstoque();
        movimento.setFilial(filial);
        // The branch also serves as the movement's counterpart person.
        movimento.setPessoa(filial);
        movimento.setItem(item.getProduto());
        movimento.setRelacionamentoGrade(item.getGrade());
        movimento.setTipoMovEstoque(tipoMov.getCodigo());
        // The movement date is always the current date, not a date read from the item.
        movimento.setDataMovimento(DateUtil.getDataAtual());
        movimento.setQuantidade(item.getQuantidadeConvertida());
    }
    @Override
    @SuppressWarnings("unchecked")
    public void apagaEstoque(Relacao item){
        if(logger.isDebugEnabled()){
            logger.debug(new StringBuilder("Entrando em apagaEstoque(").append(item).append(")").toString());
        }
        Collection<TransferenciaRelacaoEstoque> naoExcluidos = new ArrayList<>();
        Collection<TransferenciaRelacaoEstoque> excluidos = new ArrayList<>();
        // Relations are split by the movement type of their MovimentoEstoque: those of this
        // service's type are removed, all others stay on the item.
        for(TransferenciaRelacaoEstoque re : item.getRelacoesEstoque()){
            if(re.getMovimentoEstoque().getTipoMovEstoque() != getTipoMovEstoque().getCodigo()){
                naoExcluidos.add(re);
            }
            else{
                excluidos.add(re);
            }
        }
        // The item's list is replaced before the removals run, so during them it no longer holds
        // the relations being deleted.
        item.setRelacoesEstoque(naoExcluidos);
        for(TransferenciaRelacaoEstoque re : excluidos){
            apagaEstoque((Pojo)re);
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DocumentoOrigemEstoque<Pojo, Relacao> descreveDocumento(Pojo movimento) {
        DocumentoOrigemEstoque<Pojo, Relacao> origem = new DocumentoOrigemEstoque<Pojo, Relacao>();
        origem.setRelacaoMovimentoEstoque(movimento);
        ((DocumentoOrigemEstoque) origem).setDocumento(movimento.getTransferenciaEstoqueItem());
        // The document number is the id of the parent transfer as text; the value is always 0.0.
        origem.setNumeroDocumento(movimento.getTransferenciaEstoqueItem().getTransferenciaEstoque().getId().toString());
        origem.setValor(0.0);
        return origem;
    }
    @Override
    public Map<Long, String> retornaDocumentoOrigem(List<Long> idsRelacMovEstoque) {
        return getTransferenciaEstoqueBO().retornaDocumentoRelacMovEstoque(idsRelacMovEstoque);
    }

    /**
     * Branch the movement is booked against for this item, chosen by the subclass.
     */
    protected abstract Filial getFilial(Relacao item);
    protected abstract TipoMovEstoque getTipoMovEstoque();

    /**
     * Fails fast with ConfigurationException instead of returning null when the BO was not
     * injected.
     */
    public TransferenciaEstoqueBO<TransferenciaEstoque> getTransferenciaEstoqueBO() {
        if(transferenciaEstoqueBO == null){
            throw new ConfigurationException("BO de transferência de estoque não foi configurado corretamente.");
        }
        return transferenciaEstoqueBO;
    }

    public void setTransferenciaEstoqueBO(TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO) {
        this.transferenciaEstoqueBO = transferenciaEstoqueBO;
    }
}
