/*
 * Answers person lookups either by exact code or by partial name, and both paths go through one
 * search routine. That routine builds a PessoaSearchFilter, asks the BO for the first page of
 * matches, and maps each person's code to a RetornoLookupPessoa holding the name and a readable
 * type. The BO and the somenteAtivos flag must be set through their setters before any lookup,
 * because getBo throws a ConfigurationException while the BO is unset.
 */
package com.ats.basico.model.service.lookup;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.RetornoLookupPessoa;
import com.ats.basico.model.pojo.filtro.PessoaSearchFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.BaseLookupService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PessoaLookupServiceImpl implements BaseLookupService<Object> {

	private boolean somenteAtivos;

	private PessoaBO<Pessoa> bo;

	@Override
	public Map<String,Object> buscaPelaChave( String chave ) {
		// The key has its double quotes removed and is then wrapped in quotes, and it is searched
		// literally with no minimum length and a single result. For example, chave 12 becomes "12"
		// and is matched against codigo and tipoPessoa.cpfcnpj.
		Map<String,Object> map = this.pesquisa( '"' + NullUtil.stringNotNull(chave).replace("\"", "") + '"', "codigo", 0, 1, true );
		if(map.isEmpty()) {
			return Collections.emptyMap();
		}

		// Only the first entry is kept, and its value is reduced to the plain name, so callers get
		// code mapped to name rather than the RetornoLookupPessoa.
		Map.Entry<String, Object> en = map.entrySet().iterator().next();
		RetornoLookupPessoa retorno = (RetornoLookupPessoa) en.getValue();
		return MapUtil.cria(en.getKey(), retorno.getNome());
	}

	@Override
	public Map<String,Object> buscaPeloValor( String valor ) {
		// A name search asks for at least 2 typed characters as the filter's minimum, returns up
		// to 8 matches and is not literal.
		return this.pesquisa( valor, "nome", 2, 8, false );
	}

	private Map<String, Object> pesquisa( String stringPesquisa, String campo, int caracteres, int quantidade, boolean literal ) {
		PessoaSearchFilter filtro = new PessoaSearchFilter();
		filtro.setStringPesquisa( stringPesquisa );
		filtro.setTamanhoMinimo( caracteres );
		// The CPF/CNPJ field is always searched along with the chosen field, so a value can match
		// either one.
		filtro.setCamposFiltrados( CollectionUtil.setOf( campo, "tipoPessoa.cpfcnpj" ) );
		filtro.setFiltroLiteral( literal );
		filtro.setSomenteAtivos( this.isSomenteAtivos() );

		// Only page 0 with quantidade rows is read, which caps the size of the result.
		Iterator<Pessoa> dados = this.getBo().pesquisaPessoa( filtro ).page( 0, quantidade );

		// LinkedHashMap keeps the result order, and a repeated code overwrites the earlier value
		// in place.
		Map<String, Object> lista = new LinkedHashMap<>();
		if ( dados != null ) {
			while ( dados.hasNext() ) {
				Pessoa pessoa = dados.next();
				// The description comes from the concrete class of the person, with its first
				// letter capitalised, so it tells which kind of Pessoa was found.
				String descricao = StringUtil.inicialMaiuscula( ValidationUtil.descricaoClasse( pessoa.getClass() ) );
				RetornoLookupPessoa retorno = new RetornoLookupPessoa( pessoa.getNome(), descricao );
				lista.put( pessoa.getCodigo(), retorno );
			}
		}
		return lista;
	}

	public boolean isSomenteAtivos() {
		return this.somenteAtivos;
	}

	public void setSomenteAtivos( boolean somenteAtivos ) {
		this.somenteAtivos = somenteAtivos;
	}

	public PessoaBO<Pessoa> getBo() {
		if ( this.bo == null ) {
			throw new ConfigurationException( "BO de pessoa não informado." );
		}
		return this.bo;
	}


	public void setBo( PessoaBO<Pessoa> bo ) {
		this.bo = bo;
	}

}
