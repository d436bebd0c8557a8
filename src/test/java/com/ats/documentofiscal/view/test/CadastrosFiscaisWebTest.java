package com.ats.documentofiscal.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.ats.venda.test.VendaFixture;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.htmlunit.Page;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * A tabela do IBPT pelo menu: inclui, acha e altera uma linha, importa um arquivo; os parâmetros
 * fiscais da filial: o campo obrigatório vazio dá a sua mensagem; a impressora e as alíquotas do ECF; o espelho
 * de uma nota de entrada; a consulta de lotes de notas e os itens de nota de entrada temporários; o DANFE de uma
 * nota que não existe.
 */
public class CadastrosFiscaisWebTest extends WebTestBase {

	private static final String IBPT = "cadastroImportacaoTabelaIBPT";

	/** A tabela do IBPT: inclui uma linha, acha-a na lista pela descrição e altera-a. */
	@Test
	public void tabelaIBPTIncluiAchaEAltera() throws Exception {
		String codigo = String.valueOf(System.nanoTime() % 100000000);
		String descricao = "ibpt" + codigo;
		entra();
		HtmlPage dialogo = clica(abre(IBPT), "incluir");
		for (String campo : ("codigo=" + codigo + ",aliqNac=0.42,aliqImp=0.5,aliqEstadual=18,aliqMunicipal=0,fonte=Manual,vigenciaInicio=01/01/2026,"
			+ "vigenciaFim=31/12/2026,descricao=" + descricao).split(",")) {
			((HtmlInput) dialogo.getElementById("form:" + campo.split("=")[0])).setValue(campo.split("=")[1]);
		}
		HtmlSelect tabela = (HtmlSelect) dialogo.getElementById("form:tabela");
		tabela.setSelectedAttribute(tabela.getOptionByText("NCM"), true);
		System.out.println("INCLUSAO:\n" + clica(dialogo, "confirmar").asNormalizedText());

		HtmlPage alteracao = ((HtmlAnchor) pesquisa(descricao).getFirstByXPath(linha(descricao) + "//a[text()='Alterar']")).click();
		((HtmlInput) alteracao.getElementById("form:descricao")).setValue(descricao + "x");
		clica(alteracao, "confirmar");
		pesquisa(descricao + "x");
	}

	/**
	 * O arquivo do IBPT que o teste escreve (duas linhas de NCM) importado pela tela: as duas linhas
	 * estão na lista; sem arquivo, a mensagem do campo.
	 */
	@Test
	public void importaArquivoDoIBPT() throws Exception {
		long codigo = 10000000 + System.nanoTime() % 89999998;
		File arquivo = File.createTempFile("ibpt", ".csv");
		arquivo.deleteOnExit();
		FileUtils.writeStringToFile(arquivo, "codigo;ex;tipo;descricao;nacionalfederal;importadosfederal;estadual;municipal;"
			+ "vigenciainicio;vigenciafim;chave;versao;fonte\n"
			+ codigo + ";;0;importado" + codigo + ";13.45;15.45;18.00;0.00;01/01/2026;31/12/2026;A1B2C3;26.1.A;IBPT\n"
			+ (codigo + 1) + ";;0;importado" + (codigo + 1) + ";4.20;6.20;12.00;0.00;01/01/2026;31/12/2026;A1B2C3;26.1.A;IBPT\n", "ISO-8859-1");
		entra();
		HtmlPage resposta = abre(IBPT).getHtmlElementById("importacao:importar").click();
		assertFalse(resposta.getHtmlElementById("importacao:mensagens").asNormalizedText().isEmpty());
		HtmlPage tela = abreDeNovo(IBPT);
		((HtmlFileInput) tela.getElementById("importacao:arquivo")).setFiles(arquivo);
		resposta = tela.getHtmlElementById("importacao:importar").click();
		assertTrue(resposta.asNormalizedText(), resposta.asNormalizedText().contains("2 linhas"));
		pesquisa("importado" + codigo);
		pesquisa("importado" + (codigo + 1));
	}

	/**
	 * A nota de mercadoria com um item que a venda do teste e o teste gravam: na
	 * lista da sua tela e no espelho da nota de entrada (DOC-P1), com o item, o fornecedor e o total.
	 */
	@Test
	public void espelhoDaNotaDeEntrada() throws Exception {
		VendaFixture venda = new VendaFixture().cria().completa();
		long nota = venda.notaEntrada();
		entra();
		// a lista das notas de mercadoria tem a nota, e só notas de mercadoria (a venda também deixa uma nota de entrada simples)
		assertNotNull(linhaDaLista("cadastroNotaEntradaMercadoria", venda.sufixo));
		HtmlPage dialogo = abreDeNovo("relatorioEspelhoNotaEntrada");
		((HtmlInput) dialogo.getElementById("form:idDocumento")).setValue(String.valueOf(nota));
		Page pdf = dialogo.getHtmlElementById("form:exibirPDF").click();
		assertEquals(pdf.getWebResponse().getContentAsString(), "application/pdf", pdf.getWebResponse().getContentType());
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		assertTrue(texto, texto.contains(venda.descricaoProduto[0]) && texto.contains(venda.nomeFornecedor) && texto.contains("15,00"));
	}

	/**
	 * Um documento de entrada simples incluído pelo seu diálogo, com a operação, o modelo, o fornecedor e o valor que a
	 * validação pede (a operação e o endereço do fornecedor são os da nota do VendaFixture): sem o valor, a mensagem; com
	 * ele, o documento está na lista.
	 */
	@Test
	public void documentoDeEntradaIncluidoPeloDialogo() throws Exception {
		VendaFixture venda = new VendaFixture().cria().completa();
		long nota = notaComCep(venda);
		Connection conexao = conexao();
		String cstId;
		try {
			// o CFOP de entrada da nota entre os CFOPs de entrada do seu CST (a tela de CST não os edita)
			prepara(conexao, "insert into cst_cfopsentrada (cst_id, cfopsentrada_id) select cst_id, cfop_id from itemnota where nota_id = ?", nota)
				.executeUpdate();
			ResultSet cst = prepara(conexao, "select cst_id from itemnota where nota_id = ?", nota).executeQuery();
			cst.next();
			cstId = cst.getString(1);
		} finally {
			conexao.close();
		}
		String numero = String.valueOf(100000000 + System.nanoTime() % 899999999);
		entra();
		HtmlPage dialogo = clica(abre("cadastroDocumentoEntradaSimples"), "incluir");
		String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		preencheFormulario(dialogo, "form:", "numero=" + numero, "serie=E", "dataEmissao=" + hoje, "dataEntrada=" + hoje,
			"operacao=ENTRADA " + venda.sufixo, "modeloNotaFiscal=NF de entrada normal", "especieNotaFiscal=NF", "pessoa=" + venda.nomeFornecedor,
			"cfop=CFOP ENTRADA " + venda.sufixo, "situacaoTributaria=INTEGRALMENTE_TRIBUTADO", "icms_base=20", "icms_valor=3.6", "pis_cst=070", "pis_aliquota=0", "pis_valor=0", "cofins_cst=070",
			"cofins_aliquota=0", "cofins_valor=0");
		((HtmlSelect) dialogo.getElementById("form:cst")).getOptionByValue(cstId).setSelected(true);
		dialogo = clica(dialogo, "confirmar");
		assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("O valor da nota fiscal precisa ser maior que zero."));
		preencheFormulario(dialogo, "form:", "valorTotalNota=20");
		semMensagem(clica(dialogo, "confirmar"));
		assertNotNull(linhaDaLista("cadastroDocumentoEntradaSimples", numero));
	}

	/**
	 * Uma nota de entrada de mercadoria incluída pelo seu diálogo com um item (o primeiro produto da venda, 2 x 7,50, com o
	 * CFOP de entrada e o CST 000 da nota do VendaFixture, ICMS de 18% sobre 100%): sem a data da entrada, a mensagem; com
	 * ela, a nota está na lista, e aberta pelo Alterar da lista, grava outra série.
	 */
	@Test
	public void notaDeEntradaDeMercadoriaComItemIncluidaPeloDialogo() throws Exception {
		VendaFixture venda = new VendaFixture().cria().completa();
		Connection conexao = conexao();
		String regimeAntes = regimeDaFilial(conexao, "LUCRO_REAL");
		try {
			ResultSet cst = prepara(conexao, "select cst_id from itemnota where nota_id = ?", notaDeMercadoria(venda, conexao)).executeQuery();
			cst.next();
			String numero = String.valueOf(100000000 + System.nanoTime() % 899999999);
			String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
			entra();
			HtmlPage dialogo = digitaNota(clica(abre("cadastroNotaEntradaMercadoria"), "incluir"), venda, cst.getString(1), numero, "M");
			dialogo = clica(dialogo, "confirmar");
			assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("O preenchimento do campo \"Data da entrada\" é obrigatório."));
			preencheFormulario(dialogo, "form:", "dataEntrada=" + hoje);
			semMensagem(clica(dialogo, "confirmar"));

			HtmlPage alteracao = ((HtmlAnchor) linhaDaLista("cadastroNotaEntradaMercadoria", numero).getFirstByXPath(".//a[text()='Alterar']")).click();
			preencheFormulario(alteracao, "form:", "serie=N");
			semMensagem(clica(alteracao, "confirmar"));
			assertEquals("N", ((HtmlElement) linhaDaLista("cadastroNotaEntradaMercadoria", numero).getFirstByXPath("td[2]")).asNormalizedText());
		} finally {
			regimeDaFilial(conexao, regimeAntes);
			conexao.close();
		}
	}

	/**
	 * O lote de notas pelo seu diálogo: a nota de entrada de mercadoria digitada nele (o produto da venda, 2 x 7,50) sem a data
	 * da entrada dá a mensagem da regra, com ela entra no lote; o lote finalizado põe os 2 no estoque da filial ao custo da nota,
	 * e o reajuste de preços por custo alterado das notas de entrada lista o produto, o reajusta por outra tabela (10% acima
	 * da padrão) e grava o preço novo; o lote cancelado tira o movimento.
	 */
	@Test
	public void loteDeNotasFinalizadoECancelado() throws Exception {
		VendaFixture venda = new VendaFixture().cria().completa();
		Connection conexao = conexao();
		String regimeAntes = regimeDaFilial(conexao, "LUCRO_REAL");
		try {
			long nota = notaDeMercadoria(venda, conexao);
			ResultSet cst = prepara(conexao, "select cst_id from itemnota where nota_id = ?", nota).executeQuery();
			cst.next();
			// a operação da nota movimenta o estoque e o custo, o produto controla o estoque; os tipos de documento do lote
			prepara(conexao, "update operacaomovimentacao set geraestoque = true where id = (select operacao_id from documentoentrada where id = ?)", nota).executeUpdate();
			prepara(conexao, "update operacaoentrada set atualizacusto = true where id = (select operacao_id from documentoentrada where id = ?)", nota).executeUpdate();
			prepara(conexao, "update produto set controlaestoque = true where id = (select item_id from itemnota where nota_id = ?)", nota).executeUpdate();
			// a fórmula do preço de custo do produto (o preço do item da nota), que a operação que atualiza o custo pede
			prepara(conexao, "with f as (insert into formula (id, version, nome, formula, tipo) values (nextval('hibernate_sequence'), now(), ?, 'ItemNota.preco', 1)"
				+ " returning id) update produto set formulaprecocusto_id = (select id from f) where id = (select item_id from itemnota where nota_id = ?)",
				"CUSTO " + venda.sufixo, nota).executeUpdate();
			// a tabela de preço da venda é a padrão do produto (15,00), e uma outra tabela da filial o tem a 20,00, ambas sem markup
			prepara(conexao, "update tabelapreco set padrao = true where descricao = ?", "TABELA V " + venda.sufixo).executeUpdate();
			prepara(conexao, "with t as (insert into tabelapreco (id, version, descricao, descricaoabreviada, ativo, padrao) values (nextval('hibernate_sequence'),"
				+ " now(), ?, ?, true, false) returning id), f as (insert into tabelapreco_filial (tabelapreco_id, filiais_id) select t.id, (select filiais_id from"
				+ " tabelapreco_filial where tabelapreco_id = (select id from tabelapreco where descricao = ?)) from t) insert into tabelaprecoitem (id, version,"
				+ " preco, item_id, tabelapreco_id) select nextval('hibernate_sequence'), now(), 20, (select item_id from itemnota where nota_id = ?), t.id from t",
				"TABELA W " + venda.sufixo, "TW" + venda.sufixo, "TABELA V " + venda.sufixo, nota).executeUpdate();
			prepara(conexao, "update tabelaprecoitem set markup = 0 where item_id = (select item_id from itemnota where nota_id = ?)", nota).executeUpdate();
			// o grupo do produto ativo, que a gravação do produto pede
			prepara(conexao, "update grupo set ativo = true where id = (select grupo_id from item where id = (select item_id from itemnota where nota_id = ?))", nota)
				.executeUpdate();
			// o tipo do endereço do fornecedor, que a entrada pelo lote pede
			prepara(conexao, "update endereco set tipo = 'RUA' where id = (select endereco_id from pessoa where nome = ?)", venda.nomeFornecedor).executeUpdate();
			String numero = String.valueOf(100000000 + System.nanoTime() % 899999999);
			String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
			entra();
			// os tipos de documento do lote (NF e CTR), um tipo incluído pela sua tela, pelos parâmetros dos documentos de entrada da filial
			HtmlPage tipo = abre("cadastroTipoDocumento").getHtmlElementById("consulta:incluir").click();
			preencheFormulario(tipo, "manutencao:", "tipoDocto=" + numero.charAt(8) + (char) ('a' + Integer.parseInt(numero.substring(6, 8)) % 26),
				"descricao=TIPO NF " + venda.sufixo, "tipo=PAGAR");
			tipo.getHtmlElementById("manutencao:confirmar").click();
			configura("parametroDocumentoFiscalEntradaConfiguracao", "form:", "tipoDocumentoNF=TIPO NF " + venda.sufixo,
				"tipoDocumentoCTR=TIPO NF " + venda.sufixo);
			HtmlPage dialogo = digitaNota(clica(abre("cadastroLoteNota"), "incluir"), venda, cst.getString(1), numero, "L");
			dialogo = clica(dialogo, "incluirNota");
			assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("O preenchimento do campo \"Data da entrada\" é obrigatório."));
			preencheFormulario(dialogo, "form:", "nota_dataEntrada=" + hoje);
			dialogo = clica(dialogo, "incluirNota");
			semMensagem(dialogo);
			assertTrue(dialogo.asNormalizedText(), dialogo.getHtmlElementById("form:documentos").asNormalizedText().contains(numero));
			semMensagem(dialogo = clica(dialogo, "finalizar"));
			// as entradas no estoque do produto (só desta nota: o produto é da venda do teste)
			String movimento = "select count(*), sum(quantidade), max(precocusto) from movimentoestoque where tipomovestoque = 1"
				+ " and item_id = (select item_id from itemnota where nota_id = ?)";
			ResultSet estoque = prepara(conexao, movimento, nota).executeQuery();
			estoque.next();
			assertEquals(1, estoque.getInt(1));
			assertEquals(2.0, estoque.getDouble(2), 0.001);
			assertEquals(7.5, estoque.getDouble(3), 0.001);
			HtmlPage reajuste = abreDeNovo("consultaReajustePrecoCustoAlterado");
			preencheFormulario(reajuste, "form:", "tipoPeriodo=NOTA_ENTRADA", "periodo_dataInicio=" + hoje, "periodo_dataFinal=" + hoje,
				"tipoFiltragemProduto=PRODUTOS_SEM_CONTROLE_GRADE");
			reajuste = clica(reajuste, "consultar");
			assertTrue(reajuste.asNormalizedText(), reajuste.getHtmlElementById("form:dados").asNormalizedText().contains(venda.descricaoProduto[0] + "\t"));
			// reajustado pela outra tabela, 10% acima da padrão: 16,50; gravado no produto
			((HtmlCheckBoxInput) reajuste.getFirstByXPath("//table[@id='form:dados']//tr[td[normalize-space(.)='" + venda.descricaoProduto[0] + "']]//input")).setChecked(true);
			preencheFormulario(reajuste, "form:", "tabelaPreco=TABELA W " + venda.sufixo, "percentualReajuste=10", "tipoReajuste=Acima da tabela padrão");
			reajuste = clica(reajuste, "reajustarPorTabela");
			assertTrue(reajuste.asNormalizedText(), reajuste.getHtmlElementById("form:dados").asNormalizedText().contains("TABELA W " + venda.sufixo + "\t20.0\t16.5"));
			reajuste = clica(reajuste, "atualizarPrecos");
			assertEquals("Preços atualizados.", reajuste.getHtmlElementById("form:mensagens").asNormalizedText());
			ResultSet preco = prepara(conexao, "select preco from tabelaprecoitem where tabelapreco_id = (select id from tabelapreco where descricao = ?)",
				"TABELA W " + venda.sufixo).executeQuery();
			preco.next();
			assertEquals(16.5, preco.getDouble(1), 0.001);
			// o lote aberto de novo pelo Alterar da sua lista e cancelado
			String lote = dialogo.getHtmlElementById("form:lote").asNormalizedText();
			dialogo = ((HtmlAnchor) clica(abreDeNovo("cadastroLoteNota"), "pesquisar").getFirstByXPath("//table[@id='form:dados']//tr[td[1][normalize-space(.)='"
				+ lote + "']]//a[text()='Alterar']")).click();
			semMensagem(clica(dialogo, "cancelarLote"));
			estoque = prepara(conexao, movimento, nota).executeQuery();
			estoque.next();
			assertEquals(0, estoque.getInt(1));
		} finally {
			// a tabela da venda deixa de ser padrão: uma tabela padrão da filial pede o preço de cada produto novo
			prepara(conexao, "update tabelapreco set padrao = false where descricao = ?", "TABELA V " + venda.sufixo).executeUpdate();
			regimeDaFilial(conexao, regimeAntes);
			conexao.close();
		}
	}

	/**
	 * Digita no diálogo a nota de mercadoria do fornecedor da venda, menos a data da entrada, com um item (o primeiro produto da
	 * venda, 2 x 7,50, com o CFOP de entrada e o CST da nota do VendaFixture, ICMS de 18% sobre 100%).
	 */
	private static HtmlPage digitaNota(HtmlPage dialogo, VendaFixture venda, String cst, String numero, String serie) throws Exception {
		preencheFormulario(dialogo, "form:", "item_item=1" + venda.sufixo, "item_grade=1" + venda.sufixo + " UNICA", "item_quantidade=2",
			"item_preco=7.5", "item_cfop=CFOP ENTRADA " + venda.sufixo, "item_icm_basePerc=100", "item_icm_aliquota=18", "item_pis_cst=070",
			"item_cofins_cst=070");
		((HtmlSelect) dialogo.getElementById("form:item_cst")).getOptionByValue(cst).setSelected(true);
		dialogo = clica(dialogo, "incluirItem");
		semMensagem(dialogo);
		preencheFormulario(dialogo, "form:", "numero=" + numero, "serie=" + serie, "dataEmissao=" + new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
			"operacao=ENTRADA " + venda.sufixo, "modeloNotaFiscal=NF de entrada normal", "especieNotaFiscal=NF", "pessoa=" + venda.nomeFornecedor,
			"valorTotalNota=15");
		return dialogo;
	}

	/** Grava o regime tributário da filial 001, que as regras do item pedem (a filial da carga não o tem), e devolve o de antes. */
	private static String regimeDaFilial(Connection conexao, String regime) throws Exception {
		String filial = " where id = (select id from pessoa where codigo = '001' and id in (select id from filial))";
		ResultSet antes = prepara(conexao, "select regimetributario from filial" + filial).executeQuery();
		antes.next();
		prepara(conexao, "update filial set regimetributario = ?" + filial, regime).executeUpdate();
		return antes.getString(1);
	}

	/**
	 * O fornecedor da venda na cidade da filial 001, como pede o CFOP de entrada da mesma UF, e o CSOSN em que as regras dos
	 * itens de entrada convertem o CST 000 tributado (nenhuma carga o tem).
	 */
	private static void fornecedorNaCidadeDaFilial(VendaFixture venda, Connection conexao) throws Exception {
		prepara(conexao, "update endereco set cidade_id = (select cidade_id from endereco where id = (select endereco_id from pessoa where codigo = '001'"
			+ " and id in (select id from filial))) where id = (select endereco_id from pessoa where nome = ?)", venda.nomeFornecedor).executeUpdate();
		prepara(conexao, "with s as (insert into codigosituacao (id, version, ativo, isentooutrasicms, isentooutrasipi) select nextval('hibernate_sequence'),"
			+ " now(), true, 'OUTRAS', 'OUTRAS' where not exists (select 1 from csosn where codigocsosn = '101') returning id)"
			+ " insert into csosn (id, codigocsosn) select id, '101' from s").executeUpdate();
	}

	/**
	 * A nota de entrada da venda, com o que as regras do item de entrada de mercadoria pedem do seu produto e do seu
	 * fornecedor; devolve o id da nota.
	 */
	private static long notaDeMercadoria(VendaFixture venda, Connection conexao) throws Exception {
		long nota = notaComCep(venda);
		fornecedorNaCidadeDaFilial(venda, conexao);
		// o perfil de imposto e a classificação fiscal do produto, que as regras do item de entrada de mercadoria pedem
		prepara(conexao, "with i as (insert into impostoitem (id, version, ativo, descricao) values (nextval('hibernate_sequence'), now(), true, ?) returning id),"
			+ " p as (insert into impostoproduto (id, aliqicmsecf, baseicmsecf, lucrosubsttribentrada, situacaotributaria) select id, 0, 0, 0, 0 from i"
			+ " returning id) update produto set imposto_id = (select id from p) where id = (select item_id from itemnota where nota_id = ?)",
			"IMPOSTO " + venda.sufixo, nota).executeUpdate();
		prepara(conexao, "with c as (insert into classificacaofiscal (id, version, codigoncm, codnatreceita, codigonbs) values (nextval('hibernate_sequence'),"
			+ " now(), ?, '999', '') returning id) update item set classificacaofiscal_id = (select id from c) where id = (select item_id from itemnota"
			+ " where nota_id = ?)", String.format("%08d", Long.parseLong(venda.sufixo)), nota).executeUpdate();
		return nota;
	}

	/**
	 * Um documento de entrada pelo seu diálogo: sem o fornecedor, a mensagem do campo; com ele, o documento está na lista, e
	 * aberto pelo Alterar da lista grava a série mudada.
	 */
	@Test
	public void documentoDeEntradaIncluidoEAlterado() throws Exception {
		VendaFixture venda = fornecedorComCep();
		String numero = String.valueOf(100000000 + System.nanoTime() % 899999999);
		HtmlPage dialogo = clica(dialogoDeEntrada(venda, numero), "confirmar");
		assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("Fornecedor\" é obrigatório."));
		preencheFormulario(dialogo, "form:", "pessoa=" + venda.nomeFornecedor);
		semMensagem(clica(dialogo, "confirmar"));
		dialogo = ((HtmlElement) linhaDaLista("cadastroDocumentoEntrada", numero).getFirstByXPath(".//a[text()='Alterar']")).click();
		preencheFormulario(dialogo, "form:", "serie=F");
		semMensagem(clica(dialogo, "confirmar"));
		assertNotNull(linhaDaLista("cadastroDocumentoEntrada", numero).getFirstByXPath("td[normalize-space(.)='F']"));
	}

	/**
	 * A lista dos documentos fiscais tem os de todos os tipos e não oferece a inclusão (um documento fiscal sem tipo não tem a
	 * operação que a validação pede): um documento de entrada incluído pela sua tela, aberto pelo Alterar desta lista, grava a
	 * série mudada.
	 */
	@Test
	public void documentoFiscalDeOutraTelaAlterado() throws Exception {
		VendaFixture venda = fornecedorComCep();
		String numero = String.valueOf(100000000 + System.nanoTime() % 899999999);
		HtmlPage dialogo = dialogoDeEntrada(venda, numero);
		preencheFormulario(dialogo, "form:", "pessoa=" + venda.nomeFornecedor);
		semMensagem(clica(dialogo, "confirmar"));
		HtmlElement linha = linhaDaLista("cadastroDocumentoFiscal", numero);
		assertNull(((HtmlPage) linha.getPage()).getElementById("form:incluir"));
		dialogo = ((HtmlElement) linha.getFirstByXPath(".//a[text()='Alterar']")).click();
		preencheFormulario(dialogo, "form:", "serie=G");
		semMensagem(clica(dialogo, "confirmar"));
		assertNotNull(linhaDaLista("cadastroDocumentoEntrada", numero).getFirstByXPath("td[normalize-space(.)='G']"));
	}

	/**
	 * A nota de saída de uma venda completa (com os itens que a nota de cria() não tem), aberta pelo Alterar da lista dos documentos
	 * fiscais, grava a série mudada (a filial como em fornecedorComCep, o cliente com o CEP e a sua cidade com o código do IBGE que a
	 * validação pede).
	 */
	@Test
	public void notaDeSaidaDeVendaCompletaAlterada() throws Exception {
		VendaFixture venda = fornecedorComCep();
		Connection conexao = conexao();
		try {
			prepara(conexao, "with c as (insert into cep (id, version, numero) values (nextval('hibernate_sequence'), now(), '01001000') returning id)"
				+ " update endereco e set cep_id = c.id from c where e.id = (select endereco_id from pessoa where nome = ?)", venda.nomeCliente).executeUpdate();
			prepara(conexao, "update cidade set codigoibge = 3550308 where id = (select cidade_id from endereco where id = (select endereco_id from pessoa"
				+ " where nome = ?))", venda.nomeCliente).executeUpdate();
		} finally {
			conexao.close();
		}
		entra();
		// o número como a lista o mostra, com ou sem os zeros que a nota ganha ao ser gravada
		String saida = "//table[@id='form:dados']//tr[td[1][number(.)=" + venda.sufixo + "] and td[2][normalize-space(.)='%s']]";
		HtmlPage dialogo = ((HtmlElement) clica(abreDeNovo("cadastroDocumentoFiscal"), "pesquisar").getFirstByXPath(String.format(saida, "1")
			+ "//a[text()='Alterar']")).click();
		preencheFormulario(dialogo, "form:", "serie=S");
		semMensagem(clica(dialogo, "confirmar"));
		assertNotNull(clica(abreDeNovo("cadastroDocumentoFiscal"), "pesquisar").getFirstByXPath(String.format(saida, "S")));
	}

	/**
	 * Uma nota própria de entrada pelo seu diálogo, do fornecedor, com o produto da venda (o número vem do contador da série da
	 * filial, e a filial tem o CNAE e o regime tributário que a validação pede): sem itens, a mensagem da regra; com um, a nota
	 * está na lista, e aberta pelo Alterar da lista grava a espécie mudada e gera as movimentações (faturada).
	 */
	@Test
	public void documentoProprioDeEntradaIncluido() throws Exception {
		VendaFixture venda = fornecedorComCep();
		Connection conexao = conexao();
		int n = Integer.parseInt(venda.sufixo);
		String serie = "" + (char) ('A' + n % 26) + (char) ('A' + n / 26 % 26) + (char) ('A' + n / 676 % 26);
		String cstId;
		try {
			prepara(conexao, "with c as (insert into cnae (id, version, ativo, codigocnae, descricao) values (nextval('hibernate_sequence'), now(), true,"
				+ " ?, 'CNAE') returning id) update filial f set cnae_id = coalesce(f.cnae_id, c.id),"
				+ " regimetributario = coalesce(f.regimetributario, 'LUCRO_REAL') from c where f.id = (select id from pessoa"
				+ " where codigo = '001' and id in (select id from filial))", venda.sufixo).executeUpdate();
			fornecedorNaCidadeDaFilial(venda, conexao);
			prepara(conexao, "insert into proximonumeronota (id, version, proximonumero, serie, filial_id) select nextval('hibernate_sequence'), now(), 1,"
				+ " ?, f.id from filial f join pessoa p on p.id = f.id where p.codigo = '001' and not exists (select 1 from proximonumeronota"
				+ " where serie = ? and filial_id = f.id)", serie, serie).executeUpdate();
			ResultSet cst = prepara(conexao, "select cst_id from itemnota where cfop_id = (select id from cfop where descricao = ?)",
				"CFOP ENTRADA " + venda.sufixo).executeQuery();
			cst.next();
			cstId = cst.getString(1);
		} finally {
			conexao.close();
		}
		entra();
		HtmlPage dialogo = clica(abre("cadastroDocumentoProprioEntrada"), "incluir");
		preencheFormulario(dialogo, "form:", "serie=" + serie, "operacao=ENTRADA " + venda.sufixo, "especieNotaFiscal=NF",
			"pessoa=2" + venda.sufixo);
		dialogo = clica(dialogo, "confirmar");
		assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("É obrigatório informar pelo menos um item para a nota."));
		preencheFormulario(dialogo, "form:", "item_item=1" + venda.sufixo, "item_quantidade=2", "item_preco=5", "item_cfop=CFOP ENTRADA " + venda.sufixo,
			"item_icm_basePerc=100", "item_icm_aliquota=18", "item_pis_cst=070", "item_cofins_cst=070");
		((HtmlSelect) dialogo.getElementById("form:item_cst")).getOptionByValue(cstId).setSelected(true);
		dialogo = clica(clica(dialogo, "incluirItem"), "confirmar");
		semMensagem(dialogo);
		dialogo = ((HtmlElement) linhaDaLista("cadastroDocumentoProprioEntrada", serie).getFirstByXPath(".//a[text()='Alterar']")).click();
		preencheFormulario(dialogo, "form:", "especieNotaFiscal=CTR");
		semMensagem(clica(dialogo, "confirmar"));
		dialogo = ((HtmlElement) linhaDaLista("cadastroDocumentoProprioEntrada", serie).getFirstByXPath(".//a[text()='Alterar']")).click();
		assertEquals("CTR", ((HtmlSelect) dialogo.getElementById("form:especieNotaFiscal")).getSelectedOptions().get(0).getText());
		// as movimentações geradas pelo diálogo: a nota faturada
		assertEquals("false", dialogo.getHtmlElementById("form:faturado").asNormalizedText());
		dialogo = clica(dialogo, "gerarMovimentacoes");
		semMensagem(dialogo);
		assertEquals("true", dialogo.getHtmlElementById("form:faturado").asNormalizedText());
	}

	/** Entra e abre a inclusão de documento de entrada, preenchida com tudo o que a validação pede menos o fornecedor. */
	private HtmlPage dialogoDeEntrada(VendaFixture venda, String numero) throws Exception {
		entra();
		HtmlPage dialogo = clica(abre("cadastroDocumentoEntrada"), "incluir");
		String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		preencheFormulario(dialogo, "form:", "numero=" + numero, "serie=E", "dataEmissao=" + hoje, "dataEntrada=" + hoje,
			"operacao=ENTRADA " + venda.sufixo, "modeloNotaFiscal=NF de entrada normal", "especieNotaFiscal=NF", "valorTotalNota=20");
		return dialogo;
	}

	/** Uma venda com a nota de entrada do fornecedor, cujo endereço, e o da filial 001, têm o CEP que a validação das notas pede. */
	private static VendaFixture fornecedorComCep() throws Exception {
		VendaFixture venda = new VendaFixture().cria().completa();
		notaComCep(venda);
		return venda;
	}

	/**
	 * A nota de entrada da venda; o endereço do fornecedor e o da filial 001 ganham o CEP (e o da filial, a cidade) que a validação
	 * das notas pede (o endereço da filial da carga não os tem).
	 */
	private static long notaComCep(VendaFixture venda) throws Exception {
		long nota = venda.notaEntrada();
		Connection conexao = conexao();
		try {
			prepara(conexao, "with c as (insert into cep (id, version, numero) values (nextval('hibernate_sequence'), now(), '01001000') returning id)"
				+ " update endereco e set cep_id = c.id, cidade_id = coalesce(e.cidade_id, (select cidade_id from endereco where id = (select endereco_id"
				+ " from pessoa where nome = ?))) from c where e.id = (select endereco_id from pessoa where nome = ?) or (e.cep_id is null and e.id = (select"
				+ " endereco_id from pessoa where codigo = '001' and id in (select id from filial)))", venda.nomeFornecedor, venda.nomeFornecedor).executeUpdate();
		} finally {
			conexao.close();
		}
		return nota;
	}

	/** O DANFE de uma nota de produto que não existe: a mensagem do documento, não o erro inesperado. */
	@Test
	public void danfeDeNotaInexistenteDaAMensagem() throws Exception {
		entra();
		HtmlPage dialogo = abre("danfeRelatorio");
		preencheFormulario(dialogo, "form:", "documentoSaidaId=" + (900000000 + System.nanoTime() % 99999999), "tipoItemNotaEletronica=PRODUTO");
		String texto = ((HtmlPage) dialogo.getHtmlElementById("form:exibirPDF").click()).asNormalizedText();
		assertTrue(texto, texto.contains("Documento não encontrado."));
	}

	private HtmlPage pesquisa(String valor) throws Exception {
		for (int i = 0; i < 20; i++) {
			entra();
			HtmlPage lista = abre(IBPT);
			((HtmlInput) lista.getElementById("form:stringPesquisa")).setValue(valor);
			lista = clica(lista, "pesquisar");
			if (lista.getFirstByXPath(linha(valor)) != null) {
				return lista;
			}
			Thread.sleep(500);
		}
		throw new AssertionError(valor + " não está na lista da tabela IBPT");
	}

	private static String linha(String valor) {
		return "//table[@id='form:dados']//tr[td[normalize-space(.)='" + valor + "']]";
	}


	@Test
	public void nfseEmUsoSemSerieDaAMensagem() throws Exception {
		entra();
		HtmlPage tela = abre("parametroPorFilialNFSe");
		((HtmlCheckBoxInput) tela.getElementById("form:utilizaNFSe")).setChecked(true);
		((HtmlInput) tela.getElementById("form:serieNFSe")).setValue("");
		assertTrue(clica(tela, "confirmar").asNormalizedText().contains("O campo \"Série NFS-e\" é de preenchimento obrigatório."));
	}

	@Test
	public void spedSemCfopDeVendaNoECFDaAMensagem() throws Exception {
		entra();
		HtmlPage tela = abre("spedLivrosFiscaisConfiguracao");
		((HtmlInput) tela.getElementById("form:contador_nome")).setValue("Contador do teste");
		assertTrue(clica(tela, "confirmar").asNormalizedText().contains("CFOP de venda no ECF sem substituição tributária"));
	}

	/**
	 * A impressora do ECF lida do simulador, incluída, achada e alterada (a tela edita a impressora
	 * já gravada; o arquivo auxiliar que a inclusão assegura guarda também as alíquotas); uma
	 * alíquota do ECF incluída, achada e alterada.
	 */
	@Test
	public void impressoraEAliquotaDoECF() throws Exception {
		String n = String.valueOf(100 + System.nanoTime() % 900);
		entra();
		HtmlPage dialogo = clica(clica(abre("cadastroInformacaoImpressoraECF"), "incluir"), "lerImpressora");
		semMensagem(clica(dialogo, "confirmar"));
		linhaDaLista("cadastroInformacaoImpressoraECF", "ATS");
		dialogo = clica(abreDeNovo("cadastroInformacaoImpressoraECF"), "incluir");
		((HtmlInput) dialogo.getElementById("form:modeloECF")).setValue("MODELO" + n);
		clica(dialogo, "confirmar");
		linhaDaLista("cadastroInformacaoImpressoraECF", "MODELO" + n);

		dialogo = clica(abreDeNovo("cadastroECFConfigAliquota"), "incluir");
		preencheFormulario(dialogo, "form:", "identificador=T" + n, "icms=7");
		semMensagem(clica(dialogo, "confirmar"));
		dialogo = ((HtmlElement) linhaDaLista("cadastroECFConfigAliquota", "T" + n).getFirstByXPath(".//a[text()='Alterar']")).click();
		((HtmlInput) dialogo.getElementById("form:icms")).setValue("12.5");
		clica(dialogo, "confirmar");
		assertTrue(linhaDaLista("cadastroECFConfigAliquota", "T" + n).asNormalizedText().contains("12.5"));
	}

	/**
	 * Um cupom do ECF (que só o PDV faz: o teste o grava) impresso pela consulta de cupons, pela filial, impressora e COO: o
	 * seu item, com a quantidade, o preço e o total; um número de pré-venda digitado o deixa fora.
	 */
	@Test
	public void cupomDoECFImpresso() throws Exception {
		int coo = (int) (System.nanoTime() % 900000) + 1;
		VendaFixture venda = new VendaFixture().cria();
		long[] filialEImpressora = venda.cupom(coo);
		entra();
		HtmlPage dialogo = abre("relatorioConsultaCupom");
		preencheFormulario(dialogo, "form:", "filialId=" + filialEImpressora[0], "impressoraId=" + filialEImpressora[1], "coo=" + coo);
		Page pdf = dialogo.getHtmlElementById("form:exibirPDF").click();
		assertEquals(pdf.getWebResponse().getContentAsString(), "application/pdf", pdf.getWebResponse().getContentType());
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		assertTrue(texto, texto.contains(coo + " ") && texto.contains(" 1" + venda.sufixo + " 3.0 4.0 12.0"));
		// um número de pré-venda digitado deixa fora o cupom, que não tem nenhum
		entra();
		dialogo = abre("relatorioConsultaCupom");
		preencheFormulario(dialogo, "form:", "filialId=" + filialEImpressora[0], "impressoraId=" + filialEImpressora[1], "coo=" + coo, "numeroPreVenda=" + coo);
		Page semCupom = dialogo.getHtmlElementById("form:exibirPDF").click();
		texto = semCupom.getWebResponse().getContentType().endsWith("pdf")
			? PdfTextExtractor.getTextFromPage(new PdfReader(semCupom.getWebResponse().getContentAsStream()), 1) : semCupom.getWebResponse().getContentAsString();
		assertTrue(texto, !texto.contains(" 1" + venda.sufixo + " 3.0 4.0 12.0"));
	}

	/**
	 * Um lote de notas incluído pela sua tela (com a data de acesso, na filial da sessão) sai na consulta de lotes de
	 * notas, que consulta na filial da sessão; o item de nota de entrada temporário incluído sai na sua lista, e o seguinte
	 * toma o seu lugar.
	 */
	@Test
	public void loteNaConsultaEItensTemporariosNaLista() throws Exception {
		long n = System.nanoTime() % 100000;
		entra();
		Set<String> lotes = linhas(clica(abre("consultaLoteNota"), "consultar"));
		semMensagem(clica(clica(abreDeNovo("cadastroLoteNota"), "incluir"), "confirmar"));
		HtmlPage consulta = clica(abreDeNovo("consultaLoteNota"), "consultar");
		Set<String> novos = linhas(consulta);
		novos.removeAll(lotes);
		assertTrue(consulta.asNormalizedText(), novos.size() == 1
			&& novos.iterator().next().endsWith(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
		// cada usuário guarda um só item temporário na filial: o segundo toma o lugar do primeiro
		for (String dados : new String[] { "TEMP A" + n, "TEMP B" + n }) {
			HtmlPage dialogo = clica(abreDeNovo("cadastroItemNotaEntradaTemporaria"), "incluir");
			preencheFormulario(dialogo, "form:", "dados=" + dados);
			semMensagem(clica(dialogo, "confirmar"));
			linhaDaLista("cadastroItemNotaEntradaTemporaria", dados);
		}
		assertFalse(linhas(clica(abreDeNovo("cadastroItemNotaEntradaTemporaria"), "pesquisar")).toString().contains("TEMP A" + n));
	}

	/**
	 * Dois lotes de notas incluídos pela sua tela: a consulta de lotes, com o código de um deles digitado, lista só esse; a
	 * conferência cega realizada, uma ordem de compra que nenhum documento do lote tem e "só finalizados" o deixam de fora.
	 */
	@Test
	public void consultaDeLotesListaSoOFiltro() throws Exception {
		entra();
		Set<String> lotes = linhas(clica(abre("consultaLoteNota"), "consultar"));
		for (int i = 0; i < 2; i++) {
			semMensagem(clica(clica(abreDeNovo("cadastroLoteNota"), "incluir"), "confirmar"));
		}
		Set<String> novos = linhas(clica(abreDeNovo("consultaLoteNota"), "consultar"));
		novos.removeAll(lotes);
		assertEquals(novos.toString(), 2, novos.size());
		String lote = novos.iterator().next().split("\\s")[0];
		for (String[] filtro : new String[][] { { "statusConferencia=PENDENTE_CONFERENCIA", "true" }, { "statusConferencia=CONFERENCIA_REALIZADA", "false" },
				{ "codigoOC=OC" + lote, "false" }, { "finalizado=true", "false" } }) {
			HtmlPage consulta = abreDeNovo("consultaLoteNota");
			preencheFormulario(consulta, "form:", "codigoLote=" + lote, filtro[0]);
			Set<String> lista = linhas(clica(consulta, "consultar"));
			lista.retainAll(novos);
			assertEquals(filtro[0] + ": " + lista, Boolean.parseBoolean(filtro[1]) ? 1 : 0, lista.size());
			assertTrue(lista.toString(), lista.isEmpty() || lista.iterator().next().startsWith(lote + "\t"));
		}
	}

	/**
	 * O reajuste de preços por custo alterado oferece o tipo de período, o período, o fornecedor e os produtos com ou sem
	 * grade, e com eles preenchidos consulta sem mensagem (nenhuma tela do código grava o custo que ele lê: a lista vazia).
	 */
	@Test
	public void reajustePorCustoAlteradoComOsFiltros() throws Exception {
		entra();
		HtmlPage consulta = abre("consultaReajustePrecoCustoAlterado");
		HtmlSelect fornecedor = consulta.getHtmlElementById("form:fornecedor");
		fornecedor.setSelectedAttribute(fornecedor.getOption(fornecedor.getOptionSize() - 1), true);
		preencheFormulario(consulta, "form:", "tipoPeriodo=NOTA_ENTRADA", "periodo_dataInicio=01/01/2020", "periodo_dataFinal=31/12/2030",
			"tipoFiltragemProduto=PRODUTOS_COM_CONTROLE_GRADE");
		consulta = clica(consulta, "consultar");
		semMensagem(consulta);
		assertNotNull(consulta.asNormalizedText(), consulta.getElementById("form:dados"));
	}

	/** O texto de cada linha da lista (vazio sem ela). */
	private static Set<String> linhas(HtmlPage pagina) {
		Set<String> linhas = new HashSet<String>();
		if (pagina.getElementById("form:dados") != null) {
			for (HtmlElement linha : pagina.getHtmlElementById("form:dados").getElementsByTagName("tr")) {
				linhas.add(linha.asNormalizedText());
			}
		}
		return linhas;
	}

	private static void semMensagem(HtmlPage resposta) {
		assertTrue(resposta.asNormalizedText(), resposta.getElementById("form:mensagens") == null
			|| resposta.getElementById("form:mensagens").asNormalizedText().isEmpty());
	}

	/** A linha da lista da tela (aberta de novo pelo menu, pesquisada) que mostra o texto. */
	private HtmlElement linhaDaLista(String acao, String texto) throws Exception {
		HtmlPage lista = clica(abreDeNovo(acao), "pesquisar");
		HtmlElement linha = lista.getFirstByXPath("//table[@id='form:dados']//tr[td[normalize-space(.)='" + texto + "']]");
		assertNotNull(lista.asNormalizedText(), linha);
		return linha;
	}

	private HtmlPage abreDeNovo(String acao) throws Exception {
		cliente.getPage(url("principal.ats"));
		return abre(acao);
	}

	private static HtmlPage clica(HtmlPage pagina, String botao) throws Exception {
		return ((HtmlElement) pagina.getElementById("form:" + botao)).click();
	}
}
