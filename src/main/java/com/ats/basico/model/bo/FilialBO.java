/*
 * Extends the person and display contracts for branches. It adds tax-regime checks and listings of
 * states, branches, codes and document numbers. It also adds code lookups, address validation,
 * logo retrieval and per-branch flags.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface FilialBO<Pojo extends Filial> extends PessoaBO<Pojo>, ExibicaoBO<Pojo> {

    boolean existeFilialRegimeSimples();

    boolean existeFilialDiferenteRegimeSimples();

    List<Estado> listaEstadosFiliais();

    /**
     * Takes only a date, unlike CestBO's synchronisation query, which also takes the last
     * synchronised id.
     */
    Collection<Pojo> getFiliaisParaSincronizacaoECF(Date dataSincronizacao);

    boolean filialUsandoCnae(Cnae cnae);

    Collection<String> getListaCustCodes();

    Pojo buscaPorCodigoFilial(String codigo);

    /**
     * Returns void, so any outcome is reported through the ValidationDSL passed in.
     */
    void validaEnderecoFilial(ValidationDSL dsl, Endereco endereco);

    /**
     * Takes a Long id and returns the code as a String.
     */
    String retoraCodigoFilial(Long idFilial);

    List<Filial> listaFiliaisAtivas();

    List<Filial> listaFiliaisCentroDeDistribuicao();

    Imagem getLogomarca(Filial filialLogada);

    /**
     * Returns the numbers as plain Strings in a Collection, with no link back to each Filial.
     */
    Collection<String> listaCpfsCnpjs();

    boolean permiteNotaConjugada(Filial filial);

    boolean obrigaDadosContador(Filial filial);
}
