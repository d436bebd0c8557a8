/*
 * Provides formatting functions to templates under the "Basico" scope. Each one turns a domain
 * object into display text and returns an empty string for null. formataPessoas renders every
 * element through formataPessoa and joins the results with ", ".
 */
package com.ats.basico.model.service.template;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.service.template.annotation.TemplateFunctionDefinition;
import com.ats.framework.util.Descritor;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Collection;

@TemplateFunctionDefinition( scope = "Basico" )
public class BasicoTemplateFunctionDefinition {

	public String formataFone( Telefone telefone ) {
		if ( telefone == null ) {
			return "";
		}
		// The three parts are joined with single spaces and then trimmed, so only the outer gaps
		// are dropped. For example, DDI 55, DDD null and fone 1234 give "55  1234", with two
		// spaces in the middle.
		return ( NullUtil.stringNotNull( telefone.getDdi() ) + " " + NullUtil.stringNotNull( telefone.getDdd() ) + " " + NullUtil.stringNotNull( telefone.getFone() ) ).trim();
	}

	public String formataPessoa( Pessoa pessoa ) {
		if ( pessoa == null ) {
			return "";
		}
		return pessoa.getCodigo() + " " + pessoa.getNome();
	}

	@SuppressWarnings("unchecked")
	public String formataPessoas( Object pessoas ) {
		if ( pessoas == null ) {
			return "";
		}
		// The Object parameter is turned into a collection of Pessoa by CollectionUtil.asList, and
		// each element is then rendered as "codigo nome".
		Collection<Pessoa> lista = CollectionUtil.asList( pessoas, Pessoa.class );
		return StringUtil.join( lista, ", ", new Descritor<Pessoa>() {

			@Override
			public String descreve( Pessoa t ) {
				return formataPessoa( t );
			}
		} );
	}

	public String formataCadastroBase( CadastroBase base ) {
		if( base == null ) {
			return "";
		}

		// Uses the same "identifier name" layout as formataPessoa, but with getId in place of a
		// code.
		return base.getId() + " " + base.getNome();
	}

	public String formataEstado( Estado estado ) {
		return estado == null ? "" : estado.getUf();
	}

	public String formataCidade( Cidade cidade ) {
		return cidade == null ? "" : cidade.getNome();
	}
}
