/*
 * Data access for branches that extends PessoaDAO, so a branch also gets every person query shown
 * there, such as CPF/CNPJ checks, paged search and ECF synchronization, next to branch-specific
 * queries.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.Imagem;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface FilialDAO<Pojo extends Filial> extends PessoaDAO<Pojo> {
    
    /**
     * Paired with the next check; one asks about branches in the simples regime, the other about
     * branches outside it.
     */
    boolean existeFilialRegimeSimples();

    boolean existeFilialDiferenteRegimeSimples();
    
    List<Estado> listaEstadosFiliais();

    /**
     * Takes only a date, unlike the inherited PessoaDAO synchronization methods, which also take
     * an id and a class.
     */
    Collection<Pojo> getFiliaisParaSincronizacaoECF(Date dataUltimaSincronizacao);

    boolean filialUsandoCnae(Cnae cnae);

    Collection<String> getListaCustCodes();

    Pojo buscaPorCodigoFilial(String codigoFilial);

    /**
     * Reverse of buscaPorCodigoFilial: maps a Long id to the String branch code.
     */
    String retoraCodigoFilial(Long id);
    
    List<Filial> listaFiliaisAtivas();
    
    List<Filial> listaFiliaisCentroDeDistribuicao();
    
    Imagem buscaLogomarca(Filial filial);

    /**
     * Returns a Set, so repeated CPF/CNPJ values appear once.
     */
    Set<String> listaCpfsCnpjs();

}
