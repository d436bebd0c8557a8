/*
 * Contract for business operations on Pessoa and its subtypes, built on BO and ExibicaoBO. It
 * groups lookups by código and CPF/CNPJ, checks for repeated documents, SearchFilter-driven
 * paginated searches and ECF synchronisation queries by date, Filial id and class. It also holds
 * helpers for address validation and for DadoPesquisaPessoa display rows.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.bo.impl.TiposPessoa;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface PessoaBO<Pojo extends Pessoa> extends BO<Pojo>, ExibicaoBO<Pojo> {

	/**
	 * Returns nothing, so the given TiposPessoa takes effect only through the pessoa object passed
	 * in.
	 */
	public void setTipoPessoa(Pojo pessoa, TiposPessoa tipoPessoa);

	public Pojo buscaPeloCodigo(String codigo);

	public Pojo retornaPessoaPeloCpfCnpj(String cpfCnpj);

	/**
	 * Takes the whole Pojo rather than a document string; isCNPJRepetido below follows the same
	 * pattern.
	 */
	public boolean isCPFRepetido(Pojo pessoa);

	public boolean isCNPJRepetido(Pojo pessoa);

	public boolean temCnpjCpf(Pojo pessoa);

	@SuppressWarnings("rawtypes")
	public Paginator<Pojo> pesquisaPessoa(SearchFilter searchFilter);

	/**
	 * Takes the same filter as pesquisaPessoa plus a varargs list of Pessoa subclasses. A call
	 * with no classes passes a zero-length array, not null.
	 */
	@SuppressWarnings("rawtypes")
	public Paginator<Pojo> pesquisaPessoas(SearchFilter searchFilter, Class<? extends Pessoa>... classe);

	/**
	 * Returns DadoPesquisaPessoa rows instead of Pojo entities; decorate below takes one such row.
	 */
	public Paginator<DadoPesquisaPessoa> pesquisaOtimizada(SearchFilter searchFilter);

	/**
	 * maxResults is the caller-chosen cap on how many matches come back.
	 */
	public List<Pojo> lookupCpfCnpj(String cpfCnpj, int maxResults);

	@SuppressWarnings("rawtypes")
	public Collection<Pojo> getPessoaParaSincronizacaoECF(Date date, Long idFilial, Class classe);

	/**
	 * Its signature is identical to getPessoaParaSincronizacaoECF, so callers choose between the
	 * two only by method name.
	 */
	@SuppressWarnings("rawtypes")
	public Collection<Pojo> getPessoaParaSincronizacaoECF_v2(Date date, Long idFilial, Class classe);

	/**
	 * Returns a Date for the given Pessoa id rather than the entity itself.
	 */
	public Date versionPessoa(Long id);

	public boolean isConsumidorFinal(Pojo pessoa);

	/**
	 * Validação do endereco de uma Pessoa
	 */
	public void validaEnderecoPessoa(ValidationDSL validation, Endereco endereco);

	/**
	 * Takes no Pessoa or Filial, so the answer cannot depend on a particular record passed by the
	 * caller.
	 */
	public Boolean bloqueiaClienteComRestricaoAutomaticamente();

	public void decorate(DadoPesquisaPessoa dado);

	/**
	 * Método que retorna chave e valor da pessoa de acordo com a(s) Classe(s)
	 * informada(s) e o texto totalmente ou parcialmente que possuir na
	 * descrição da pessoa.
	 */
	public List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoSemelhate(String texto, Class... classes);

}
