/*
 * Builds tax profiles (ImpostoProduto) in the Java database from the legacy Delphi database and
 * links each legacy product to its profile. buscaRegistrosDelphi produces five fixed profile rows
 * by query. preencheDados turns the current row into an ImpostoProduto, and the BO stores it.
 * gravarNovoCodigo then finds the legacy products whose tax columns match that row and records a
 * "PERFIL IMPOSTO" mapping from each product code to the new profile id. valida and converterDados
 * both drive this loop after preparing the mapping table and the CARREGAIMPOSTOPRODUTO procedure;
 * valida keeps going past failed rows while converterDados stops at the first. The CST and CSOSN
 * lookup maps are loaded once at construction, and the helper converters are created on first use.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.imposto.ICMS;
import com.ats.basico.model.pojo.itemestoque.CofinsProduto;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.MensagemTributaria;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoST;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteImpostoProdutoNacional extends ConverteGeneric {

	/**
	 * The helper converters are created lazily by their getters with this converter's context and
	 * Delphi path; the setters can replace them.
	 */
	private ConverteCST converteCST;
	private ConverteCsosn converteCsosn;
	private ConverteMensagemTributaria converteMensagemTributaria;
	private ConverteEstado converteEstado;

	/**
	 * Maps a CST's Java id to the CST and is loaded once in the constructor. preencheDados looks
	 * up CHAVEJAVA01 here, so a CST converted after construction is not found.
	 */
	protected HashMap<Long, CST> cstJavaChaveIdCst;
	protected HashMap<String, CSOSN> csosnJavaCodigoCSOSN;

	public ConverteImpostoProdutoNacional(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		setNomeBeanBO("impostoProdutoBO");
		// genericBO, used below for inclui and buscaTodos, is the bean with the name set on the
		// line above.
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());

		// getConverteCST and getConverteCsosn run here, so both converters exist once construction
		// ends. Replacing them later through the setters does not reload these maps.
		cstJavaChaveIdCst = getConverteCST().buscaCSTJavaChaveID();
		csosnJavaCodigoCSOSN = getConverteCsosn().buscaCSOSNJavaChaveCodigoCSOSN();
	}

	/**
	 * Needs rs positioned on the profile row just stored and pojo already holding its generated
	 * id. Each legacy product matching that row's tax columns gets one "PERFIL IMPOSTO" entry
	 * pairing its code with the profile id; zero matches write nothing. SQL errors are logged and
	 * rethrown unchecked, and valida counts them as a fatal row error.
	 */
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {

			ResultSet rsProd = this.buscaProdutosDelphi(rs);
			try {
				while (rsProd.next()) {
					getRepoGravaId().GravaIdJava("PERFIL IMPOSTO", ((ImpostoProduto) pojo).getId(), rsProd.getString("codProd"));
				}
			} finally {
				// The product cursor is closed in finally, so a failure mid-loop does not leave it
				// open.
				fechaConexao(rsProd);
			}
		} catch (SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
			throw new RuntimeException("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage(), e);
		}
	}

	/**
	 * Stores and maps every profile row but keeps going after failures, and returns how many
	 * occurred: one per failed row, plus one if reading the cursor itself fails. The progress bar
	 * restarts at 0 with totalRegistrosDelphi as its maximum and advances once per row, whether
	 * the row succeeds or fails.
	 */
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {

		int totalErros = 0;
		ResultSet rs = buscaRegistrosDelphi();

		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));

		// Prepara a tabela de conversão de IDs e a procedure CARREGAIMPOSTOPRODUTO
		getRepoGravaId().CriaTabela();
		getRepoGravaId().CriaProcedureCARREGAIMPOSTOPRODUTO();
		// Existing "PERFIL IMPOSTO" mappings are removed first, so a second run does not add to
		// the product links left by the first.
		getRepoGravaId().apagarRegistrosTabela("PERFIL IMPOSTO");
		try {
			while (rs.next()) {
				try {
					// A null pojo makes preencheDados build a fresh ImpostoProduto for every row.
					PersistentImpl pojoGeneric = null;

					pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
					// Incluir no banco Java
					getGenericBO().inclui(pojoGeneric);
					gravarNovoCodigo(pojoGeneric, rs);

				} catch (ValidationException e) {
					totalErros++;

					// Alerts are logged before errors, and a blank line then separates this row's
					// messages from the next.
					if (e.getMensagens().contemAlertas()) {
						for (String mensagem : e.getMensagens().getAlertas()) {
							LogUtil.addLog("Alerta: " + mensagem + "\r\n");
						}
					}
					if (e.getMensagens().contemErros()) {
						for (String mensagem : e.getMensagens().getErros()) {
							LogUtil.addLog("Erro: " + mensagem + "\r\n");
						}
					}
					LogUtil.addLog("\r\n");
					LogUtil.salvaTxtHistorico();

				} catch (Exception e) {
					totalErros++;
					LogUtil.addLog("Erro fatal: " + e.getMessage() + "\r\n");
					getLogger().debug("Erro fatal: " + e);
					LogUtil.salvaTxtHistorico();
				}

				LogUtil.salvaTxtHistorico();
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
			LogUtil.salvaTxtHistorico();
		} finally {
			// A failure while closing is only logged and does not change the returned count.
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
			}
		}

		return totalErros;
	}

	/**
	 * Maps one profile row to an ImpostoProduto and reuses pojo when one is given; the operation
	 * only chooses the log text. PIS and COFINS CSTs get a leading zero, so '04' becomes "004" and
	 * '50' becomes "050".
	 */
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {

		switch (operacao) {
			case Validacao:
				getLogger().debug("Validando imposto do produto: " + rs.getString("nomePerfil"));
				break;
			case Inclusao:
				getLogger().debug("Incluindo imposto do produto: " + rs.getString("nomePerfil"));
				break;
			case Alteracao:
				getLogger().debug("Alterando imposto do produto: " + rs.getString("nomePerfil"));
				break;
			default:
				break;
		}

		ImpostoProduto retorno;
		if (pojo == null) {
			retorno = new ImpostoProduto();
		} else {
			retorno = (ImpostoProduto) pojo;
		}

		retorno.setDescricao(rs.getString("nomePerfil"));
		retorno.setAtivo(true);

		// Only the part of CODTRIBUT00 returned by copy(…, 2, 2) decides the situation: "60" means
		// substitution, "40" exempt, "41" not taxed, and anything else taxed. The fixed rows
		// supply '000', '060' or '260'.
		if (getFuncoesUtil().copy(getFuncoesUtil().retornaStringNotNull(rs.getString("CodTribut00")), 2, 2).equals("60")) {
			retorno.setSituacaoTributaria(SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA);
		} else if (getFuncoesUtil().copy(getFuncoesUtil().retornaStringNotNull(rs.getString("CodTribut00")), 2, 2).equals("40")) {
			retorno.setSituacaoTributaria(SituacaoTributaria.ISENTO);
		} else if (getFuncoesUtil().copy(getFuncoesUtil().retornaStringNotNull(rs.getString("CodTribut00")), 2, 2).equals("41")) {
			retorno.setSituacaoTributaria(SituacaoTributaria.NAO_TRIBUTADO);
		} else {
			retorno.setSituacaoTributaria(SituacaoTributaria.TRIBUTADO);
		}

		// When the LEFT JOIN found no CST mapping, CHAVEJAVA01 is NULL and getLong returns 0. The
		// lookup then misses, and the profile gets a null CST.
		CST cst = cstJavaChaveIdCst.get(rs.getLong("chaveJava01"));
		retorno.setCst(cst);

		// Setta PIS Saida
		PisProduto pis = new PisProduto();
		pis.setCst("0" + rs.getString("pis_Cst"));
		retorno.setPis(pis);

		// Setta PIS Entrada
		PisProduto pisEntrada = new PisProduto();
		pisEntrada.setCst("0" + rs.getString("pisEnt_Cst"));
		retorno.setPisEntrada(pisEntrada);

		// Setta COFINS Saida
		CofinsProduto cofins = new CofinsProduto();
		cofins.setCst("0" + rs.getString("cofins_Cst"));
		retorno.setCofins(cofins);

		// Setta COFINS Entrada
		CofinsProduto cofinsEntrada = new CofinsProduto();
		cofinsEntrada.setCst("0" + rs.getString("cofinsEnt_Cst"));
		retorno.setCofinsEntrada(cofinsEntrada);

		// The fixed rows give ALIQICMSPDV as 18.00 for the taxed profile and 0.00 for each ST
		// profile.
		ICMS icms = new ICMS();
		icms.setAliquota(rs.getBigDecimal("aliqIcmsPdv"));
		retorno.setAliqIcmsEcf(icms);
		retorno.setLucroSubstTribEntrada(0.0);

		return retorno;
	}

	/**
	 * Runs the same prepare, insert and map sequence as valida, but through the two-argument
	 * preencheDados and with no error count, so exceptions reach the caller. The progress bar is
	 * advanced here but not reset or given a maximum.
	 */
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {

		ResultSet r = buscaRegistrosDelphi();

		// Prepara a tabela de conversão de IDs e a procedure CARREGAIMPOSTOPRODUTO
		getRepoGravaId().CriaTabela();
		// The procedure has to exist before any buscaImpostoProdutoDelphi call, which selects from
		// it.
		getRepoGravaId().CriaProcedureCARREGAIMPOSTOPRODUTO();
		getRepoGravaId().apagarRegistrosTabela("PERFIL IMPOSTO");

		// Unlike valida, there is no per-row catch here. The first failure stops the loop.
		try {
			while (r.next()) {

				ImpostoProduto impostoProduto = (ImpostoProduto) preencheDados(r, memoHistorico);
				getGenericBO().inclui(impostoProduto);
				gravarNovoCodigo(impostoProduto, r);
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} finally {
			try {
				fechaConexao(r);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
			}
		}
	}

	/**
	 * Keep this equal to the number of UNION ALL branches in buscaRegistrosDelphi, because valida
	 * uses it as the progress bar maximum. nomeTabela is ignored.
	 */
	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {
		// Quantidade fixa de perfis montados em buscaRegistrosDelphi
		return 5;
	}

	/**
	 * Builds the profile rows inside the query. Each branch selects constants from Firebird's
	 * single-row RDB$DATABASE and LEFT JOINs CONVERSORJAVA to pick up the Java id of the matching
	 * CST. The LEFT JOIN keeps a branch even without a mapping, with CHAVEJAVA01 NULL, while two
	 * mappings for one code would repeat that branch. Returns null after logging on any failure.
	 */
	@Override
	protected ResultSet buscaRegistrosDelphi() {
		GenericRepository repoBusca;
		try {
			repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());

			Statement sql = repoBusca.createStatement();
			// The two '060' branches, like the two '260' ones, differ only in PIS/COFINS CSTs
			// ('01'/'50' versus '04'/'70'). CFOPDENTROUF is not read by preencheDados;
			// buscaProdutosDelphi filters products by it.
			ResultSet rs = sql.executeQuery("SELECT                                                                         \n" + 
					"   '000' AS CODTRIBUT00, '04' AS PIS_CST, '70' AS PISENT_CST,                  \n" + 
					"   '04' AS COFINS_CST, '70' AS COFINSENT_CST, '5102' AS CFOPDENTROUF,          \n" + 
					"   18.00 AS ALIQICMSPDV, 'PRODUTOS TRIBUTADO' AS NOMEPERFIL,                   \n" + 
					"   CSTJAVA.CHAVEJAVA01                                                         \n" + 
					"FROM                                                                           \n" + 
					"    RDB$DATABASE                                                               \n" + 
					"    LEFT JOIN CONVERSORJAVA CSTJAVA                                            \n" + 
					"      ON CSTJAVA.TABELA = 'CST'                                                \n" + 
					"     AND CSTJAVA.CHAVEDELPHI01 = '000'                                         \n" + 
					"                                                                               \n" + 
					"UNION ALL                                                                      \n" + 
					"                                                                               \n" + 
					"SELECT                                                                         \n" + 
					"   '060' AS CODTRIBUT00, '01' AS PIS_CST, '50' AS PISENT_CST,                  \n" + 
					"   '01' AS COFINS_CST, '50' AS COFINSENT_CST, '5405' AS CFOPDENTROUF,          \n" + 
					"   0.00 AS ALIQICMSPDV, 'PRODUTOS ST ICMS' AS NOMEPERFIL,                      \n" + 
					"   CSTJAVA.CHAVEJAVA01                                                         \n" + 
					"FROM                                                                           \n" + 
					"    RDB$DATABASE                                                               \n" + 
					"    LEFT JOIN CONVERSORJAVA CSTJAVA                                            \n" + 
					"      ON CSTJAVA.TABELA = 'CST'                                                \n" + 
					"     AND CSTJAVA.CHAVEDELPHI01 = '060'                                         \n" + 
					"                                                                               \n" + 
					"UNION ALL                                                                      \n" + 
					"                                                                               \n" + 
					"SELECT                                                                         \n" + 
					"   '060' AS CODTRIBUT00, '04' AS PIS_CST, '70' AS PISENT_CST,                  \n" + 
					"   '04' AS COFINS_CST, '70' AS COFINSENT_CST, '5405' AS CFOPDENTROUF,          \n" + 
					"   0.00 AS ALIQICMSPDV, 'PRODUTOS ST ICMS MONOFASICO' AS NOMEPERFIL,           \n" + 
					"   CSTJAVA.CHAVEJAVA01                                                         \n" + 
					"FROM                                                                           \n" + 
					"    RDB$DATABASE                                                               \n" + 
					"    LEFT JOIN CONVERSORJAVA CSTJAVA                                            \n" + 
					"      ON CSTJAVA.TABELA = 'CST'                                                \n" + 
					"     AND CSTJAVA.CHAVEDELPHI01 = '060'                                         \n" + 
					"                                                                               \n" + 
					"UNION ALL                                                                      \n" + 
					"                                                                               \n" + 
					"SELECT                                                                         \n" + 
					"   '260' AS CODTRIBUT00, '01' AS PIS_CST, '50' AS PISENT_CST,                  \n" + 
					"   '01' AS COFINS_CST, '50' AS COFINSENT_CST, '5405' AS CFOPDENTROUF,          \n" + 
					"   0.00 AS ALIQICMSPDV, 'PRODUTOS ST ICMS IMPORTADO' AS NOMEPERFIL,            \n" + 
					"   CSTJAVA.CHAVEJAVA01                                                         \n" + 
					"FROM                                                                           \n" + 
					"    RDB$DATABASE                                                               \n" + 
					"    LEFT JOIN CONVERSORJAVA CSTJAVA                                            \n" + 
					"      ON CSTJAVA.TABELA = 'CST'                                                \n" + 
					"     AND CSTJAVA.CHAVEDELPHI01 = '260'                                         \n" + 
					"                                                                               \n" + 
					"UNION ALL                                                                      \n" + 
					"                                                                               \n" + 
					"SELECT                                                                         \n" + 
					"   '260' AS CODTRIBUT00, '04' AS PIS_CST, '70' AS PISENT_CST,                  \n" + 
					"   '04' AS COFINS_CST, '70' AS COFINSENT_CST, '5405' AS CFOPDENTROUF,          \n" + 
					"   0.00 AS ALIQICMSPDV, 'PRODUTOS ST ICMS MONOFASICO IMPORTADO' AS NOMEPERFIL, \n" + 
					"   CSTJAVA.CHAVEJAVA01                                                         \n" + 
					"FROM                                                                           \n" + 
					"    RDB$DATABASE                                                               \n" + 
					"    LEFT JOIN CONVERSORJAVA CSTJAVA                                            \n" + 
					"      ON CSTJAVA.TABELA = 'CST'                                                \n" + 
					"     AND CSTJAVA.CHAVEDELPHI01 = '260'                                         \n");
			return rs;

		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Reads the current row of rsImposto, which must therefore be positioned on a profile. Matches
	 * products on all seven tax columns of that row, and the inner join to PRODUTODETALHE means a
	 * product without a detail row never matches. Example: "PRODUTOS ST ICMS" selects products
	 * with CODTRIBUT00 '060', ALIQICMSPDV 0.00, CFOPDENTROUF '5405', outgoing PIS/COFINS '01' and
	 * incoming '50'. The five profile tuples all differ, so a product with one detail row matches
	 * at most one profile.
	 */
	protected ResultSet buscaProdutosDelphi(ResultSet rsImposto) {
		GenericRepository repoBusca;
		try {
			repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());

			Statement sql = repoBusca.createStatement();
			// ALIQICMSPDV is compared unquoted, as a number, while the other six values are
			// compared as quoted strings.
			String asql = "SELECT                                                                   \n" + 
					"    PRODUTO.CODPROD                                                              \n" + 
					"FROM                                                                             \n" + 
					"    PRODUTO                                                                      \n" + 
					"    INNER JOIN PRODUTODETALHE                                                    \n" + 
					"       ON PRODUTODETALHE.CODPROD = PRODUTO.CODPROD                               \n" + 
					"WHERE                                                                            \n" + 
					"    PRODUTO.CODTRIBUT00 = '" + rsImposto.getString("codTribut00") + "'           \n" + 
					"AND PRODUTO.ALIQICMSPDV = " + rsImposto.getString("aliqIcmsPdv") + "             \n" + 
					"AND PRODUTO.CFOPDENTROUF = '" + rsImposto.getString("cfopDentroUf") + "'         \n" + 
					"AND PRODUTODETALHE.PIS_CST = '" + rsImposto.getString("pis_Cst") + "'            \n" + 
					"AND PRODUTODETALHE.PISENT_CST = '" + rsImposto.getString("pisEnt_Cst") + "'      \n" + 
					"AND PRODUTODETALHE.COFINS_CST = '" + rsImposto.getString("cofins_Cst") + "'      \n" + 
					"AND PRODUTODETALHE.COFINSENT_CST = '" + rsImposto.getString("cofinsEnt_Cst") + "'\n";

			return sql.executeQuery(asql);

		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Selects the per-state ICMS rows that CARREGAIMPOSTOPRODUTO returns for one product, so the
	 * procedure must already exist; valida and converterDados create it. The TABMENS join turns
	 * each legacy message code into its Java key and leaves CodMensagemJava NULL when no mapping
	 * exists. Returns null after logging on failure.
	 */
	protected ResultSet buscaImpostoProdutoDelphi(String codProd) {
		GenericRepository repoBusca;
		try {
			repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			return sql.executeQuery("Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + "  Imposto.EstadoOrigem,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + "  Imposto.EstadoDestino,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			        + "  Imposto.BaseIcms,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + "  Imposto.AliqIcms,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + "  Imposto.Cst,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			        + "  Imposto.CodMensagem,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			        + "  MensagemJava.ChaveJava01 As CodMensagemJava\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			        + "From\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			        + "(SELECT * FROM  Carregaimpostoproduto('" + codProd + "')) As Imposto\t\t\t\t\t\t\t\t\t\n"
			        + "Left Outer Join ConversorJava MensagemJava On MensagemJava.Tabela = 'TABMENS'\t\t\t\t\t\t\n"
			        + "                                          And MensagemJava.ChaveDelphi01 = Imposto.CodMensagem\t\t\n");

		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar dados na store procedure \"CarregaImpostoProduto\" do delphi: " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Turns the procedure rows of one product into IcmsGeral entries tied to impostoProduto, each
	 * with MVA 0, no ST and a version read from a fixed date string. The message and state maps
	 * are fetched again on every call.
	 */
	Collection<IcmsGeral> retornaRelacaoICMS(String codProd, ImpostoProduto impostoProduto) throws Exception {

		Collection<IcmsGeral> retornoRelacao = new ArrayList<>();
		ResultSet rs = buscaImpostoProdutoDelphi(codProd);

		HashMap<Long, MensagemTributaria> mensagensTributaria = new HashMap<>();
		mensagensTributaria = getConverteMensagemTributaria().buscaMensagensTributariaJavaChaveId();

		HashMap<String, Estado> estadosJavaChaveUf = new HashMap<>();
		estadosJavaChaveUf = getConverteEstado().buscaEstadosJavaChaveUF();

		while (rs.next()) {
			BigDecimal aliqIcms = getFuncoesUtil().retornaBigDecimalNotNull(rs.getBigDecimal("AliqIcms"));
			BigDecimal BaseIcms = getFuncoesUtil().retornaBigDecimalNotNull(rs.getBigDecimal("BaseIcms"));
			String cst = getFuncoesUtil().retornaStringNotNull(rs.getString("Cst"));
			String ufOrigem = getFuncoesUtil().retornaStringNotNull(rs.getString("EstadoOrigem"));
			String ufDestino = getFuncoesUtil().retornaStringNotNull(rs.getString("EstadoDestino"));
			// getLong returns 0 for a NULL CodMensagemJava, so an unmapped message looks up key 0
			// and gets a message only if the map holds that key.
			Long codMensagemJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("CodMensagemJava"));

			// A row is dropped only when both tests hold: its origin or destination UF is missing
			// from the state map, and it has no rate, no base and an empty CST. Example: a
			// destination UF absent from the map with rate 0, base 0 and an empty CST is skipped.
			// The same row with rate 12 is kept, with a null destination.
			if ((!estadosJavaChaveUf.containsKey(ufOrigem) || !estadosJavaChaveUf.containsKey(ufDestino)) && aliqIcms.doubleValue() <= 0 && BaseIcms.doubleValue() <= 0 && getFuncoesUtil().Empty(cst))
				continue;

			IcmsGeral icmsGeral = new IcmsGeral();
			icmsGeral.setAliquota(aliqIcms);
			icmsGeral.setBase(BaseIcms);
			icmsGeral.setOrigem(estadosJavaChaveUf.get(ufOrigem));
			icmsGeral.setDestino(estadosJavaChaveUf.get(ufDestino));
			icmsGeral.setMva(new BigDecimal(0));
			icmsGeral.setVersion(getFuncoesUtil().StrToDate("01/01/2014"));
			icmsGeral.setTipoST(TipoST.SEM_ST);
			icmsGeral.setImpostoProduto(impostoProduto);

			if (mensagensTributaria.containsKey(codMensagemJava)) {
				icmsGeral.setMensagemTributaria(mensagensTributaria.get(codMensagemJava));
			}

			retornoRelacao.add(icmsGeral);
		}

		// A failure while closing is only logged, and the list built so far is still returned.
		try {
			fechaConexao(rs);
		} catch (Exception e) {
			getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
		}

		return retornoRelacao;
	}

	/**
	 * Indexes every stored record by id after casting each one to ImpostoProduto. A later element
	 * with an equal id replaces the earlier one.
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Long, ImpostoProduto> buscaImpostosProdutoJavaChaveId() {

		HashMap<Long, ImpostoProduto> impostosProduto = new HashMap<>();
		Collection<Persistent> arrayImpostosProd = new ArrayList<>();

		arrayImpostosProd = getGenericBO().buscaTodos();

		for (Persistent impostoProduto : arrayImpostosProd) {

			impostosProduto.put(((ImpostoProduto) impostoProduto).getId(), (ImpostoProduto) impostoProduto);
		}

		return impostosProduto;
	}

	/**
	 * Created on first call with the table name "CST". The constructor calls this, so the instance
	 * exists once construction ends.
	 */
	public ConverteCST getConverteCST() {
		if (this.converteCST == null) {
			this.converteCST = new ConverteCST(this.getApplicationContext(), this.getCaminhoBDDelphi(), "CST");
		}
		return this.converteCST;
	}

	/**
	 * Affects only later calls; cstJavaChaveIdCst keeps what the constructor loaded.
	 */
	public void setConverteCST(ConverteCST converteCST) {
		this.converteCST = converteCST;
	}

	public ConverteCsosn getConverteCsosn() {
		if (this.converteCsosn == null) {
			this.converteCsosn = new ConverteCsosn(this.getApplicationContext(), this.getCaminhoBDDelphi(), "CSOSN");
		}
		return this.converteCsosn;
	}

	public void setConverteCsosn(ConverteCsosn converteCsosn) {
		this.converteCsosn = converteCsosn;
	}

	/**
	 * Created on first use for "TABMENS", the same table name the message join in
	 * buscaImpostoProdutoDelphi matches in CONVERSORJAVA.
	 */
	public ConverteMensagemTributaria getConverteMensagemTributaria() {
		if (this.converteMensagemTributaria == null) {
			this.converteMensagemTributaria = new ConverteMensagemTributaria(this.getApplicationContext(), this.getCaminhoBDDelphi(), "TABMENS");
		}
		return this.converteMensagemTributaria;
	}

	public void setConverteMensagemTributaria(ConverteMensagemTributaria converteMensagemTributaria) {
		this.converteMensagemTributaria = converteMensagemTributaria;
	}

	/**
	 * Created on first use for "ESTADOS". Its UF-keyed map decides which ICMS rows keep an origin
	 * and a destination.
	 */
	public ConverteEstado getConverteEstado() {
		if (this.converteEstado == null) {
			this.converteEstado = new ConverteEstado(this.getApplicationContext(), this.getCaminhoBDDelphi(), "ESTADOS");
		}
		return this.converteEstado;
	}

	public void setConverteEstado(ConverteEstado converteEstado) {
		this.converteEstado = converteEstado;
	}

}
