/*
 * Unit test of PessoaDecorator's address, CEP and phone formatting, run against one Pessoa that is
 * changed between assertions. The decorator is built only once, so the test expects it to read the
 * wrapped Pessoa on each call rather than cache results.
 */
package com.ats.basico.model.decorator.test;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Telefone;

import junit.framework.TestCase;

public class PessoaDecoratorTest extends TestCase {


	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	public void testGetTextoLogradouro() {
		
		Pessoa pessoa = new Pessoa();
		Cep cep = new Cep();
		Cidade cidade = new Cidade();
		Estado estado = new Estado();
		Telefone tel = new Telefone();
		
		pessoa.setEndereco(new Endereco());
		pessoa.getEndereco().setCep(cep);
		pessoa.getEndereco().setTipo("RUA");
		pessoa.getEndereco().setLogradouro("DO    TESTE   ");
		
		PessoaDecorator decorator = new PessoaDecorator(pessoa);
		
		// Expects runs of spaces collapsed and trailing spaces dropped: tipo RUA plus "DO    TESTE
		// " gives RUA DO TESTE.
		assertEquals("RUA DO TESTE", decorator.getTextoLogradouro());
		
		pessoa.getEndereco().setLogradouro("RUA DO TESTE");
		assertEquals("RUA DO TESTE", decorator.getTextoLogradouro());
		
		// When logradouro already starts with the type, case aside, the type is not repeated and
		// the output is upper case.
		pessoa.getEndereco().setLogradouro("Rua DO TESTE");
		assertEquals("RUA DO TESTE", decorator.getTextoLogradouro());
		
		pessoa.getEndereco().setTipo("AVENIDA");
		pessoa.getEndereco().setLogradouro("RUA DO TESTE");
		assertEquals("AVENIDA RUA DO TESTE", decorator.getTextoLogradouro());
		
		pessoa.getEndereco().setTipo("AVENIDA");
		pessoa.getEndereco().setLogradouro("AVENIDA DO TESTE");
		assertEquals("AVENIDA DO TESTE", decorator.getTextoLogradouro());
		
		pessoa.getEndereco().getCep().setNumero("31856632");
		// Expects the eight CEP digits 31856632 to be grouped 2, 3 and 3 as 31.856-632.
		assertEquals("31.856-632", decorator.getCEPFormatado());
		
		cidade.setNome("BELO HORIZONTE");
		estado.setNome("MINAS GERAIS");
		estado.setUf("MG");
		cidade.setEstado(estado);
		pessoa.getEndereco().setCidade(cidade);				
		pessoa.getEndereco().setNumero("10");
		pessoa.getEndereco().setComplemento("Casa");
		pessoa.getEndereco().setBairro("Teste");
		
		// Expects street, number, complement, neighbourhood and city/UF, including the space
		// before the comma after the complement.
		assertEquals("AVENIDA DO TESTE 10, Casa , Teste, BELO HORIZONTE" + "/" + "MG", decorator.getTextoEndereco());
		
		tel.setDdd("031");
		tel.setFone("55550123");
		pessoa.setTelefone(tel);
		
		// Expects the DDD in parentheses and the eight-digit number split 4-4.
		assertEquals("(031) 5555-0123", decorator.getTelefone());
		
	}

}
