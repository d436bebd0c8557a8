package com.ats.basico.view.test;

import java.sql.SQLException;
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
			{ "cadastroGrupo", "nome=GRUPO #n", "nome" },
			{ "cadastroSubGrupoProduto", "nome=SUBGRUPO #n;codigo=S#c;grupo=GRUPO #nX;diasEstoqueMinimo=0;diasEstoqueMaximo=0", "nome" },
			{ "cadastroGrade", "descricao=GRADE #n;descricaoResumida=G#c;dimensao=1;ativo=true", "descricao" },
			{ "cadastroTabelaPreco", "descricao=TABELA #n;descricaoAbreviada=TAB #n;padrao=false;ativo=true;filiais=001 - Loja Exemplo", "descricao" },
			{ "cadastroAplicacao", "aplicacao=APLICACAO #n;ativo=true", "aplicacao" },
		});
	}

	public CadastroProdutoWebTest(String acao, String campos, String obrigatorio) throws SQLException {
		super(acao, campos, obrigatorio);
	}
}
