/*
 * Data-access contract for people keyed by Long, extended by FilialDAO and VendedorDAO. It bundles
 * repetition checks on CPF, CNPJ, code and person type, a usage check, lookups by document and
 * code, ECF synchronization queries, and paged searches through SearchFilter and Paginator.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface PessoaDAO<Pojo extends Pessoa> extends DAO<Pojo, Long> {

    boolean isCPFRepetido(Pojo pessoa);

    boolean isCNPJRepetido(Pojo pessoa);

    boolean isCodigoRepetido(Pojo pessoa);

    boolean isTipoPessoaRepetido(Pojo pessoa);

    /**
     * Returns a boxed Boolean, unlike the primitive repetition checks above.
     */
    Boolean verificaPessoaJaUtilizada(Pojo pessoa);

    Pojo retornaPessoaPeloCpfCnpj(String cpfCnpj);

    /**
     * Takes a raw Class to choose the Pessoa subtype; the _v2 variant below has the same
     * parameters.
     */
    Collection<Pojo> getPessoaParaSincronizacaoECF(Date dataUltimaSincronizacao, Long id, Class classs);
    
    /**
     * Método otimizado para a classe. 
     * Trato somente dos campos dataAtual, ipv6  cpfCnpj, codigo, inscricao estadual e inscricao municipal
     * @param dataUltimaSincronizacao
     * @param id
     * @param classs
     * @return 
     */
     Collection<Pojo> getPessoaParaSincronizacaoECF_v2(Date dataUltimaSincronizacao, Long id, Class classs);

    Paginator<Pojo> busca(SearchFilter filter);

    /**
     * Varargs of Pessoa subclasses narrow the search to those types.
     */
    Paginator<Pojo> pesquisaPessoas(SearchFilter filtro, Class<? extends Pessoa>... tipo);

    /**
     * Returns lighter DadoPesquisaPessoa rows instead of full Pojo entities.
     */
    Paginator<DadoPesquisaPessoa> pesquisaOtimizada(SearchFilter filtro);

    Pojo buscaPeloCodigo(String codigoPessoa);

    /**
     * Takes a limit that caps the returned list.
     */
    List<Pojo> lookupCpfCnpj(String cpfCnpjPesquisa, int limite);

    /**
     * Returns a Date for the given id rather than the entity.
     */
    Date versionPessoa(Long id);

    DadoPesquisaPessoa dadosPesquisaPessoa(Long id);

    /**
     * Takes varargs raw Class types and returns id/text pairs as ChaveValor<Long, String>.
     */
    public List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoSemelhate(String codigoCliente,Class... classes);
}
