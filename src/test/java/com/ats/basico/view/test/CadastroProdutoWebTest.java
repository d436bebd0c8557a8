package com.ats.basico.view.test;

import java.util.Arrays;
import java.util.Collection;

import org.junit.runners.Parameterized.Parameters;

/**
 * Os cadastros de produtos e impostos do módulo básico, pelas mesmas regras e passos de
 * {@link CadastroBasicoWebTest}: cada linha é uma tela (ação do menu, campos, campo obrigatório).
 */
public class CadastroProdutoWebTest extends CadastroBasicoWebTest {

	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		return Arrays.asList(new Object[][] {
			{ "cadastroCst", "codigoCST=#c;isentoOutrasICMS=Isento;isentoOutrasIPI=Isento;ativo=true", "codigoCST" },
			{ "cadastroCsosn", "codigoCSOSN=#c;isentoOutrasICMS=Isento;isentoOutrasIPI=Isento;ativo=true", "codigoCSOSN" },
			{ "cadastroImpostoProduto", "descricao=IMPOSTO #n;situacaoTributaria=Tributado;basePerc=100;aliquota=18;lucroSubstTribEntrada=0;ativo=true", "descricao" },
			{ "cadastroGrupo", "nome=GRUPO #n;diasEstoqueMinimo=0;diasEstoqueMaximo=0", "nome" },
			{ "cadastroUnidade", "descricao=UNID PROD #n;unidade=Q#c;fatorConversao=1;divideMutiplica=Multiplica", "unidade" },
			{ "cadastroTabelaPreco", "descricao=TABELA #n;descricaoAbreviada=TAB #n;padrao=true;ativo=true;filiais=001 - Loja Exemplo", "descricao" },
			{ "cadastroAcabado", "descricao=PRODUTO #n;descricaoReduzida=PROD #n;grupo=GRUPO #nX;unidade=UNID PROD #nX;imposto=IMPOSTO #nX", "descricao" },
		});
	}

	public CadastroProdutoWebTest(String acao, String campos, String obrigatorio) {
		super(acao, campos, obrigatorio);
	}
}
