/*
 * Converts service records from the Delphi Produto table, meaning rows whose CodTipoProduto is
 * '09', into Servico entities saved through the servicoBO bean. The constructor loads lookup maps
 * of units, groups, sub-groups, suppliers, fiscal classifications, price tables and existing
 * services. preencheDados resolves each row's related keys against those maps, using the Java keys
 * the query joins in from ConversorJava. Both valida and converterDados recreate and clear this
 * table's rows in the id-mapping repository, then walk the query result. For each row they insert
 * the service when its old reference is unknown, and in every case call gravarNovoCodigo to pair
 * the Delphi code with the Java code.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.basico.model.pojo.itemestoque.ReferenciaAntiga;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.ConfigConversor;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.collection.CollectionUtil;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

/**
 * Relies on ConverteGeneric for the Delphi path and table name, genericBO, the id-mapping
 * repository, the logger and the helper utilities used throughout.
 */
public class ConverteServico extends ConverteGeneric {

	/**
	 * Helper converters for the related Delphi tables. Each is created on first use by its getter,
	 * with the Delphi table name that getter passes.
	 */
	private ConverteUnidade converteUnidade;
	private ConverteGrupoProduto converteGrupoServico;
	private ConverteSubGrupoProduto converteSubGrupoServico;
	private ConverteFilial converteFilial;
	private ConverteFornecedor converteFornecedor;
	private ConverteFamilia converteFamilia;
	private ConverteFabricante converteFabricante;
	private ConverteTabelaPreco converteTabelapreco;
	private ConverteLocalizacaoEstoque converteLocalizacaoEstoque;
	private ConverteGrade converteGrade;
	private ConverteImpostoProduto converteImpostoProduto;
	private ConverteClassificacaoFiscal converteClassificacaoFiscal;
	/**
	 * Non-null only when the configured default id is not -1. When set, it replaces every row's
	 * own fiscal classification in preencheDados.
	 */
	private ClassificacaoFiscal classificacaoFiscalPadrao;

	/**
	 * Lookup maps are filled once, in the constructor. Services inserted during a run are not
	 * added to them, and swapping a helper converter through a setter afterwards does not refresh
	 * them.
	 */
	protected HashMap<Long, Unidade> unidadesJavaChaveId;
	protected HashMap<String, GrupoProduto> gruposServicoJavaChaveCodigo;
	protected HashMap<String, SubGrupo> subGruposServicoJavaChaveCodigo;
	protected HashMap<String, Fornecedor> fornecedoresJavaChaveCodigo;
	protected HashMap<Integer, ClassificacaoFiscal> classificacaoFiscalJavaChaveCodigo;
	protected HashMap<String, TabelaPreco> tabelasPrecoJavaChaveDescricao;
	/**
	 * Despite its name, this map is keyed by each service's old references (ReferenciaAntiga).
	 * preencheDados sets that reference to the strZero form of codProd, so a service converted in
	 * an earlier run is found again instead of being inserted twice.
	 */
	protected HashMap<String, Servico> servicoJavaChaveCodigo;

	public ConverteServico(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		this.setNomeBeanBO("servicoBO");
		// The BO has to be in place before the maps are built, because
		// buscaServicoJavaChaveReferencia reads every stored service through getGenericBO.
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());
		
		// Each call below reads its whole target table once. The getters create the helper
		// converters here, so these maps always come from the converters built on this first call.
		unidadesJavaChaveId = getConverteUnidade().buscaUnidadeJavaChaveId();
		gruposServicoJavaChaveCodigo = getConverteGrupoServico().buscaGruposProdJavaChaveCodigo();
		subGruposServicoJavaChaveCodigo = getConverteSubGrupoServico().buscaSubGruposProdJavaChaveCodigo();
		fornecedoresJavaChaveCodigo = getConverteFornecedor().buscaFornecedoresJavaChaveCodigo();
		servicoJavaChaveCodigo = buscaServicoJavaChaveReferencia();
		classificacaoFiscalJavaChaveCodigo = getConverteClassificacaoFiscal().buscaClasFiscalJavaChaveCodigo();
		tabelasPrecoJavaChaveDescricao = getConverteTabelapreco().buscaTabelasPrecoJavaChaveDescricao(true);

		// A setting of -1 means no default is configured, which leaves classificacaoFiscalPadrao
		// null so each row keeps its own classification.
		if (!ConfigConversor.getIdClassificacaoFiscaoPadrao().equals(-1L)) {
			// classificacao fiscal padrao definida na configuracao do conversor
			// The setting holds the classification's id, not its codigo.
			this.classificacaoFiscalPadrao = (ClassificacaoFiscal) getConverteClassificacaoFiscal().getGenericBO()
					.buscaPeloId(ConfigConversor.getIdClassificacaoFiscaoPadrao());
		}
	}

	/**
	 * Records the service's Java codigo next to the raw codProd text of the row, not its strZero
	 * form, under this converter's Delphi table name. A SQLException while reading codProd is only
	 * logged at debug level, so that row stays unmapped and the caller's loop goes on.
	 */
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {

		try {
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((Servico) pojo).getCodigo(),
					rs.getString("codProd"));
		} catch (SQLException e) {
			this.getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}

	/**
	 * Runs the full conversion row by row and returns the number of failures. Each
	 * ValidationException adds one, logs its alerts and errors, and moves on to the next row. Any
	 * other exception adds one and ends the loop. Despite the Validacao tag, new services really
	 * are inserted through genericBO.inclui.
	 */
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		ResultSet rs = buscaRegistrosDelphi();

		int totalErros = 0;
		barraProgresso.setValue(0);
		// The count uses the same CodTipoProduto filter as the main query, so the bar reaches its
		// maximum on the last row. If the count fails, the maximum is set to -1.
		barraProgresso.setMaximum(totalRegistrosDelphi(this.getNomeTabelaDelphi()));
		// cria/recria a tabela de conversão de id java/delphi//
		this.getRepoGravaId().CriaTabela();
		// apaga todos os registros desta tabela para esta tabela delphi//
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		try {
			while (rs.next()) {
				try {
					String codServico;
					// This strZero form is what preencheDados stores as the old reference, so both
					// places must build the key the same way for a rerun to recognise a service.
					codServico = this.getFuncoesUtil().strZero(rs.getString("codProd"), 8);
					if (!servicoJavaChaveCodigo.containsKey(codServico)) {
						PersistentImpl pojoGeneric = null;
						// Passing null makes preencheDados build a new Servico rather than update
						// an existing one.
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, ConverteGeneric.TOperacao.Validacao);
	
						this.genericBO.inclui(pojoGeneric);
						// Runs only after inclui returns. If inclui throws, no mapping row is
						// written for this Delphi code.
						gravarNovoCodigo(pojoGeneric, rs);
					} else {
						// For a service that is already converted nothing is inserted, but its
						// mapping is written again because this table's mapping rows were deleted
						// before the loop.
						PersistentImpl pojoGeneric = servicoJavaChaveCodigo.get(codServico);
						if (pojoGeneric != null) {
							gravarNovoCodigo(pojoGeneric, rs);
						}
						LogUtil.addLog(this.getFuncoesUtil().retornaDataHoraAtual() + " | "
								+ "Validando serviço: " + rs.getString("codProd") + "-" + rs.getString("descricao") + "\r\n");
						this.getLogger().debug("Validando serviço: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
					}
				} catch (ValidationException e) {
					totalErros++;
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

					// A blank line separates each failed row's messages, and the history file is
					// saved after every failure.
					LogUtil.addLog("\r\n");
					LogUtil.salvaTxtHistorico();
				}

				// Advances once per row, failed rows included.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n" +
					" Motivo: " + e.getMessage() + ".\r\n");
			this.getLogger()
					.debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n" +
							" Motivo: " + e.getMessage() + ".\r\n");

			LogUtil.salvaTxtHistorico();
		} finally {
			try {
				// Runs even after an abort. A failure to close is only logged.
				fechaConexao(rs);
			} catch (Exception e) {
				this.getLogger()
						.debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}

		LogUtil.salvaTxtHistorico();

		return totalErros;
	}

	/**
	 * Maps one Delphi row onto a Servico, creating one when pojo is null. A related key that is
	 * empty, or missing from its map, leaves that field unset instead of failing the row. JDBC
	 * numeric getters return 0 for SQL NULL, so NULL numbers arrive here as 0.
	 */
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo,
            TOperacao operacao) throws Exception {
        String codServico, descServico;
        Integer codClassFiscal;
        List<TabelaPrecoItem> precos = new ArrayList<TabelaPrecoItem>();

        // Only the debug text differs between operations; the mapping below is the same for all
        // three.
        switch (operacao) {
            case Validacao:
                this.getLogger().debug("Validando servico: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
                break;
            case Inclusao:
                this.getLogger().debug("Incluindo servico: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
                break;
            case Alteracao:
                this.getLogger().debug("Alterando servico: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
                break;
            default:
                break;
        }

        Servico retorno;

		if (pojo == null) {
			retorno = new Servico();
		} else {
			retorno = (Servico) pojo;
		}

        // JDBC matches column labels without regard to case, so codProd here finds the Codprod
        // column of the query.
        codServico = this.getFuncoesUtil().strZero(rs.getString("codProd"), 8);
        descServico = this.getFuncoesUtil().retornaStringNotNull(rs.getString("descricao"));

        // Whatever this setting is, the strZero code is still stored as the old reference below,
        // and that reference is what reruns look up.
        if (ConfigConversor.getManterCodigoProduto()) retorno.setCodigo(codServico);

        // Only an exact S marks the service active or blocked. Any other value, lowercase s
        // included, gives false.
        retorno.setAtivo(this.getFuncoesUtil().retornaStringNotNull(rs.getString("ativo")).equals("S"));
        retorno.setBloqueado(this.getFuncoesUtil().retornaStringNotNull(rs.getString("prodBloqueado")).equals("S"));
        retorno.setVersion(new Date());
        
        ReferenciaAntiga referenciaAntiga = new ReferenciaAntiga();
        referenciaAntiga.setReferencia(codServico);
        // Replaces the reference set with one holding only this row's code, so an existing Servico
        // passed in keeps no earlier references.
        retorno.setReferenciasAntigas(CollectionUtil.setOf(referenciaAntiga));
        
        retorno.setDescricao(descServico);
        // The short description is taken with copy, using start 1 and count 24, from the already
        // null-safe description.
        retorno.setDescricaoReduzida(this.getFuncoesUtil().copy(descServico, 1, 24));
        retorno.setReferencia(this.getFuncoesUtil().retornaStringNotNull(rs.getString("referencia")));
        retorno.setReferenciaFabricante(this.getFuncoesUtil().retornaStringNotNull(rs.getString("RefFabricante")));
        // A NULL commission, commission value or warranty reads as 0 through the JDBC getters.
        retorno.setComissaoPercentual(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("comissao")));
        retorno.setComissaoValor(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("comissaoVlr")));
        retorno.setGarantia(this.getFuncoesUtil().retornaIntegerNotNull(rs.getInt("garantia")));

		// The unit is looked up only when the row has a UnidadeSaida. Its key is the Java id
		// joined from the UNIDADES mapping rows. When that join finds nothing, getLong gives 0 and
		// the lookup uses key 0.
		if (!this.getFuncoesUtil().Empty(rs.getString("unidadeSaida"))) {
			Long codUnidadeSaidaJava;
			codUnidadeSaidaJava = this.getFuncoesUtil().retornaLongNotNull(rs.getLong("codUnidadeSaidaJava"));
	
			if (unidadesJavaChaveId.containsKey(codUnidadeSaidaJava)) {
				UnidadeItem unidadeItem = new UnidadeItem();
				Unidade unidade = new Unidade();
	
				unidade = unidadesJavaChaveId.get(codUnidadeSaidaJava);
	
				// Se a unidade for null não irá adicionar a mesma.
				if (unidade != null) {
					unidadeItem.setUnidade(unidade);
					// The single unit is stored as the PADRAO entry with the row's FatorConversao;
					// a NULL factor becomes 0.
					unidadeItem.setEntradaSaida(EntradaSaida.PADRAO);
					unidadeItem.setFatorConversao(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("FATORCONVERSAO")));
					unidadeItem.setVersion(new Date());
	
					retorno.setUnidade(unidadeItem);
				}
			}
		}

		// If the Java group key is non-empty but missing from the map, the group stays unset. The
		// configured default group is used only when the key is empty, meaning the GRUPROD join
		// found no mapping.
		if (!this.getFuncoesUtil().Empty(rs.getString("codGrupoProdutoJava"))) {
			String codGrupoJava;

			codGrupoJava = this.getFuncoesUtil().retornaStringNotNull(rs.getString("codGrupoProdutoJava"));

			if (gruposServicoJavaChaveCodigo.containsKey(codGrupoJava)) {
				GrupoProduto grupoServico = gruposServicoJavaChaveCodigo.get(codGrupoJava);
				
				retorno.setGrupo(grupoServico);
			}
		} else if (gruposServicoJavaChaveCodigo.containsKey(ConfigConversor.getCodGrupoProdutoPadrao())) {
			GrupoProduto grupoServico = gruposServicoJavaChaveCodigo.get(ConfigConversor.getCodGrupoProdutoPadrao());
			
			retorno.setGrupo(grupoServico);
		}

		if (!this.getFuncoesUtil().Empty(rs.getString("codSubGrupoProdutoJava"))) {
			String codSubGrupoJava;

			// The sub-group key is ChaveJava02 of a mapping row matched on both CodGrupo and
			// CodSubGrupo. Unlike the group key, it goes through removeAcentos before the lookup,
			// and there is no default sub-group.
			codSubGrupoJava = this.getFuncoesUtil().removeAcentos(rs.getString("codSubGrupoProdutoJava"));

			if (subGruposServicoJavaChaveCodigo.containsKey(codSubGrupoJava)) {
				SubGrupo subGrupoServico = subGruposServicoJavaChaveCodigo.get(codSubGrupoJava);
				
				retorno.setSubGrupo(subGrupoServico);
			}
		}

		// Presence is tested on PrincipalFornec, but the lookup uses the Java supplier code from
		// the FORNECE join.
		if (!this.getFuncoesUtil().Empty(rs.getString("principalFornec"))) {
			String codFornecedorJava;

			codFornecedorJava = this.getFuncoesUtil().retornaStringNotNull(rs.getString("codFornecedorJava"));

			if (fornecedoresJavaChaveCodigo.containsKey(codFornecedorJava)) {
				Fornecedor fornecedor = fornecedoresJavaChaveCodigo.get(codFornecedorJava);

				retorno.setFornecedorPrincipal(fornecedor);
			}
		}

		// A configured default classification overrides the row's CodClasfis for every service.
		if (this.classificacaoFiscalPadrao != null) {
			retorno.setClassificacaoFiscal(this.classificacaoFiscalPadrao);
		} else if (!this.getFuncoesUtil().Empty(rs.getString("codClasFis"))) {
			// A NULL join result reads as 0 through getInt, so the lookup then uses key 0.
			codClassFiscal = this.getFuncoesUtil().retornaIntegerNotNull(rs.getInt("CodClassFiscalJava"));

			if (classificacaoFiscalJavaChaveCodigo.containsKey(codClassFiscal)) {
				ClassificacaoFiscal classificacaoFiscal = classificacaoFiscalJavaChaveCodigo.get(codClassFiscal);

				retorno.setClassificacaoFiscal(classificacaoFiscal);
			}
		}

		// Precos das tabelas PRECO1 a PRECO4
		for (int i = 1; i <= 4; i++) {
			// Each pass builds the item for the table described as PRECO1 to PRECO4. When no price
			// table has that description, the item keeps the freshly created TabelaPreco and an
			// empty Periodo.
			TabelaPrecoItem tabelaPrecoItem = new TabelaPrecoItem();
			TabelaPreco tabelaPreco = new TabelaPreco();

			if (tabelasPrecoJavaChaveDescricao.containsKey("PRECO" + i)) {
				tabelaPreco = tabelasPrecoJavaChaveDescricao.get("PRECO" + i);
			}

			tabelaPrecoItem.setVersion(new Date());
			tabelaPrecoItem.setTabelaPreco(tabelaPreco);
			tabelaPrecoItem.setPeriodo(new Periodo());

			// The first table reads the preco and lucro columns; the others read preco2 to preco4
			// and lucro2 to lucro4, as listed in the query. A price that is not above 0, NULL
			// included, becomes 0.01, and such a markup becomes 0.0. For example, preco3 = -5
			// gives 0.01, and lucro2 = 12.5 is kept as 12.5.
			if (i == 1) {
				if (this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("preco")) > 0) {
					tabelaPrecoItem
							.setPreco(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("preco")));
				} else {
					tabelaPrecoItem.setPreco(0.01);
				}
				if (this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("lucro")) > 0) {
					tabelaPrecoItem
							.setMarkup(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("lucro")));
				} else {
					tabelaPrecoItem.setMarkup(0.0);
				}
			} else {
				if (this.getFuncoesUtil().retornaDoubleNotNull(
						rs.getDouble("preco" + this.getFuncoesUtil().intToStr(i))) > 0) {
					tabelaPrecoItem.setPreco(this.getFuncoesUtil().retornaDoubleNotNull(
							rs.getDouble("preco" + this.getFuncoesUtil().intToStr(i))));
				} else {
					tabelaPrecoItem.setPreco(0.01);
				}
				if (this.getFuncoesUtil().retornaDoubleNotNull(
						rs.getDouble("lucro" + this.getFuncoesUtil().intToStr(i))) > 0) {
					tabelaPrecoItem.setMarkup(this.getFuncoesUtil().retornaDoubleNotNull(
							rs.getDouble("lucro" + this.getFuncoesUtil().intToStr(i))));
				} else {
					tabelaPrecoItem.setMarkup(0.0);
				}
			}
			precos.add(tabelaPrecoItem);
		}
		// Exactly four price items are set each time, replacing any list the Servico held.
		retorno.setPrecos(precos);

        return retorno;
	}

	/**
	 * Follows the same flow as valida but without counting errors. Any exception, a
	 * ValidationException included, stops the conversion and propagates after the result set is
	 * closed. Rows are filled through the two-argument preencheDados that this class inherits from
	 * ConverteGeneric.
	 */
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		ResultSet r = buscaRegistrosDelphi();
		String codProduto;

		// buscaRegistrosDelphi signals failure by returning null, so this check turns it into an
		// exception before the mapping table is recreated or cleared.
		if (r == null) {
			throw new Exception("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi() + "\" do delphi.");
		}

		// cria/recria a tabela de conversão de id java/delphi//
		this.getRepoGravaId().CriaTabela();
		// apaga todos os registros desta tabela para esta tabela delphi//
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		try {
		while (r.next()) {
			Servico servico;

			codProduto = this.getFuncoesUtil().strZero(r.getString("codProd"), 8);

			if (!servicoJavaChaveCodigo.containsKey(codProduto)) {
				servico = (Servico) preencheDados(r, memoHistorico);

				this.getGenericBO().inclui(servico);
				gravarNovoCodigo(servico, r);
			} else {
				this.getLogger().debug("Serviço: " + r.getString("codProd") + " - " + r.getString("descricao")
						+ " já cadastrado.");

				// This lookup passes the code through removeAcentos first. A null result skips the
				// mapping write.
				servico = servicoJavaChaveCodigo.get(this.getFuncoesUtil().removeAcentos(codProduto));

				if (servico != null) {
					gravarNovoCodigo(servico, r);
				}
			}

			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		try {
			fechaConexao(r);
		} catch (Exception e) {
			this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
		}
		}
	}

	/**
	 * Counts the rows buscaRegistrosDelphi would return, using the same type '09' filter. Returns
	 * -1 when the query or the read fails.
	 */
	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {

		int totalRegistros = -1;

		try {
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			Statement sql;

			sql = repoBusca.createStatement();
			// conta apenas os produtos do tipo servico ('09')
			ResultSet rs = sql
					.executeQuery("Select count(*) as Total From Produto " + 
								  "Where Coalesce(CodTipoProduto, '') = '09'");

			// COUNT yields a single row, whose TOTAL replaces the initial -1.
			if (rs.next()) {
				totalRegistros = rs.getInt("TOTAL");
			}

			fechaConexao(rs);

			return totalRegistros;
		} catch (Exception ex) {
			this.getLogger().debug("Erro ao buscar a quantidade de registros na tabela '" + this.getNomeTabelaDelphi()
					+ "' do delphi: " + ex.getMessage());
			return -1;
		}
	}

	/**
	 * Reads every type '09' product, ordered by the first column, Codprod. Left outer joins to
	 * ConversorJava attach the Java key recorded for each related Delphi key under the table names
	 * UNIDADES, GRUPROD, SUBGRUP, FORNECE, FAMILIA, CADFABR, LOCPROD and CLASFISC. An unmapped
	 * relation gives NULL in its Java column and does not drop the row. Returns null on failure,
	 * which converterDados checks for. The open result set is handed to the caller, who closes it
	 * through fechaConexao.
	 */
	@Override
	protected ResultSet buscaRegistrosDelphi() {

		try {
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			Statement sql;

			sql = repoBusca.createStatement();

            ResultSet rs = sql.executeQuery("Select" + 
											"									\n" + 
											"  Produto.Codprod,								\n" +
											"  Produto.Descricao,								\n" +
											"  Produto.Ativo,								\n" +
											"  Produto.ProdBloqueado,								\n" +
											"  Produto.Referencia,								\n" +
											"  Produto.Reffabricante,								\n" +
											"  Produto.Comissao,								\n" +
											"  Produto.ComissaoVlr,								\n" +
											"  Produto.Garantia,								\n" +
											"  Produto.Peso,								\n" +
											"  Produto.ControleSerie,								\n" +
											"  Produto.ControleLote,								\n" +
											"  Produto.FatorConvBaixa,								\n" +
											"  Produto.UnidadeSaida,								\n" +
											"  UnidadeJava.ChaveJava01       As CodUnidadeSaidaJava,								\n" + 
											"  Produto.FatorConversao,								\n" +
											"  Produto.CodGrupo,								\n" +
											"  GrupoJava.ChaveJava01         As CodGrupoProdutoJava,								\n" +  
											"  Produto.CodSubGrupo,								\n" +
											"  SubGrupoJava.ChaveJava02      As CodSubGrupoProdutoJava,								\n" + 
											"  Produto.PrincipalFornec,								\n" + 
											"  FornecedorJava.ChaveJava01    As CodFornecedorJava,								\n" + 
											"  Produto.CodFamilia,								\n" + 
											"  FamiliaJava.ChaveJava01       As CodFamiliaJava,								\n" +  
											"  Produto.CodFabric,								\n" + 
											"  FabricanteJava.ChaveJava01    As CodFabricanteJava,								\n" + 
											"  Produto.CodLocal,      								\n" +
											"  LocalizacaoJava.ChaveJava01   As CodLocalizacaoJava,								\n" +  
											"  Produto.Preco,								\n" + 
											"  Produto.Preco2,								\n" + 
											"  Produto.Preco3,								\n" + 
											"  Produto.Preco4,								\n" + 
											"  Produto.Lucro,								\n" + 
											"  Produto.Lucro2,								\n" + 
											"  Produto.Lucro3,								\n" + 
											"  Produto.Lucro4,								\n" + 
											"  Produto.CodClasfis,								\n" + 
											"  ClassificacaoFiscalJava.ChaveJava01 As CodClassFiscalJava,								\n" +  
											"  Produto.Grade 								\n" + 
											"From Produto								\n" + 
											"  Left Outer Join ConversorJava UnidadeJava On UnidadeJava.Tabela = 'UNIDADES'								\n" +  
											"                                           And UnidadeJava.ChaveDelphi01 = Produto.UnidadeSaida								\n" + 
											"  Left Outer Join ConversorJava GrupoJava On GrupoJava.Tabela = 'GRUPROD'								\n" +  
											"                                           And GrupoJava.ChaveDelphi01 = Produto.CodGrupo								\n" + 
											"  Left Outer Join ConversorJava SubGrupoJava On SubGrupoJava.Tabela = 'SUBGRUP'								\n" +  
											"                                            And SubGrupoJava.ChaveDelphi01 = Produto.CodGrupo		    								\n" + 
											"                                            And SubGrupoJava.ChaveDelphi02 = Produto.CodSubGrupo								\n" +  
											"  Left Outer Join ConversorJava FornecedorJava On FornecedorJava.Tabela = 'FORNECE'								\n" +  
											"                                              And FornecedorJava.ChaveDelphi01 = Produto.PrincipalFornec								\n" + 
											"  Left Outer Join ConversorJava FamiliaJava On FamiliaJava.Tabela = 'FAMILIA'								\n" +  
											"                                           And FamiliaJava.ChaveDelphi01 = Produto.CodFamilia								\n" + 
											"  Left Outer Join ConversorJava FabricanteJava On FabricanteJava.Tabela = 'CADFABR'								\n" +  
											"                                              And FabricanteJava.ChaveDelphi01 = Produto.CodFabric								\n" + 
											"  Left Outer Join ConversorJava LocalizacaoJava On LocalizacaoJava.Tabela = 'LOCPROD'								\n" +  
											"                                               And LocalizacaoJava.ChaveDelphi01 = Produto.CodLocal								\n" + 
											"  Left Outer Join ConversorJava ClassificacaoFiscalJava On ClassificacaoFiscalJava.Tabela = 'CLASFISC'								\n" +
											"      And ClassificacaoFiscalJava.ChaveDelphi01 = Produto.CodClasfis															\n" +
											"																		\n" +  
			"Where Coalesce(CodTipoProduto, '') = '09'                                                                          \n" +
			"Order By 1																		\n");

            return rs;
        } catch (Exception ex) {
            this.getLogger().debug("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi()
                    + "\" do delphi: " + ex.getMessage());
            return null;
        }
    }

	/**
	 * Keys every stored service by each of its old references, so a service with several
	 * references appears several times. When two services share a reference, the one read later
	 * replaces the earlier one. The constructor uses this map to recognise services converted in
	 * earlier runs.
	 */
	public HashMap<String, Servico> buscaServicoJavaChaveReferencia() {
		HashMap<String, Servico> servicos = new HashMap<String, Servico>();
		Collection<Persistent> arrayServico = new ArrayList<Persistent>();

		arrayServico = this.getGenericBO().buscaTodos();

		for (Persistent servico : arrayServico) {
			for (ReferenciaAntiga referenciaAntiga : ((Servico)servico).getReferenciasAntigas()) {
				servicos.put(referenciaAntiga.getReferencia(), (Servico) servico);
			}
		}

		return servicos;
	}

	/**
	 * Keeps accents in the description keys.
	 */
	public HashMap<String, Servico> buscaServicoJavaChaveDescricao() {
		return buscaServicoJavaChaveDescricao(false);
	}

	/**
	 * Keys services by description, so when descriptions repeat only the last service read is
	 * kept.
	 */
	public HashMap<String, Servico> buscaServicoJavaChaveDescricao(Boolean removeAcentos) {
		HashMap<String, Servico> servicos = new HashMap<String, Servico>();
		Collection<Persistent> arrayServico = new ArrayList<Persistent>();

		arrayServico = this.getGenericBO().buscaTodos();

		for (Persistent servico : arrayServico) {
			// removeAcentos is unboxed here, so it must not be null. When it is true, descriptions
			// that differ only by accents share one key.
			String descServico = (removeAcentos) ? this.getFuncoesUtil().removeAcentos(((Servico)servico).getDescricao()) : ((Servico)servico).getDescricao();
			servicos.put(descServico, (Servico) servico);
		}

		return servicos;
	}

	/**
	 * Keys services by their current codigo rather than by old reference. Services with a null
	 * codigo all share the single null key of the HashMap, and the last one read wins.
	 */
	public HashMap<String, Servico> buscaServicoJavaChaveCodigo() {
		HashMap<String, Servico> servicos = new HashMap<String, Servico>();
		Collection<Persistent> ArrayProduto = new ArrayList<Persistent>();

		ArrayProduto = this.getGenericBO().buscaTodos();

		for (Persistent servico : ArrayProduto) {
			servicos.put(((Servico)servico).getCodigo(), (Servico) servico);
		}

		return servicos;
	}

	/**
	 * Created on the first call and cached. The constructor calls this getter, so a unit converter
	 * set later through the setter does not change unidadesJavaChaveId.
	 */
	public ConverteUnidade getConverteUnidade() {

		if (converteUnidade == null) {
			converteUnidade = new ConverteUnidade(this.getApplicationContext(), this.getCaminhoBDDelphi(), "UNIDADES");
		}

		return converteUnidade;
	}

	public void setConverteUnidade(ConverteUnidade converteUnidade) {
		this.converteUnidade = converteUnidade;
	}

	/**
	 * Built over the GRUPROD table, the same name used for the group join in buscaRegistrosDelphi.
	 */
	public ConverteGrupoProduto getConverteGrupoServico() {
		if (converteGrupoServico == null) {
			converteGrupoServico = new ConverteGrupoProduto(this.getApplicationContext(), this.getCaminhoBDDelphi(),
					"GRUPROD");
		}

		return converteGrupoServico;
	}

	public void setConverteGrupoServico(ConverteGrupoProduto converteGrupoServico) {
		this.converteGrupoServico = converteGrupoServico;
	}

	public ConverteFabricante getConverteFabricante() {
		if (converteFabricante == null) {
			converteFabricante = new ConverteFabricante(this.getApplicationContext(), this.getCaminhoBDDelphi(),
					"CADFABR");
		}

		return converteFabricante;
	}

	public void setConverteFabricante(ConverteFabricante converteFabricante) {
		this.converteFabricante = converteFabricante;
	}

	/**
	 * Created lazily over the FILIAIS table and cached like the other helpers.
	 */
	public ConverteFilial getConverteFilial() {
		if (converteFilial == null) {
			converteFilial = new ConverteFilial(this.getApplicationContext(), this.getCaminhoBDDelphi(), "FILIAIS");
		}

		return converteFilial;
	}

	public void setConverteFilial(ConverteFilial converteFilial) {
		this.converteFilial = converteFilial;
	}

	/**
	 * Built over SUBGRUP, whose mapping rows carry the Java sub-group key in ChaveJava02.
	 */
	public ConverteSubGrupoProduto getConverteSubGrupoServico() {
		if (converteSubGrupoServico == null) {
			converteSubGrupoServico = new ConverteSubGrupoProduto(this.getApplicationContext(),
					this.getCaminhoBDDelphi(), "SUBGRUP");
		}

		return converteSubGrupoServico;
	}

	public void setConverteSubGrupoProduto(ConverteSubGrupoProduto converteSubGrupoServico) {
		this.converteSubGrupoServico = converteSubGrupoServico;
	}

	public ConverteFamilia getConverteFamilia() {
		if (converteFamilia == null) {
			converteFamilia = new ConverteFamilia(this.getApplicationContext(), this.getCaminhoBDDelphi(), "FAMILIA");
		}

		return converteFamilia;
	}

	public void setConverteFamilia(ConverteFamilia converteFamilia) {
		this.converteFamilia = converteFamilia;
	}

	public ConverteFornecedor getConverteFornecedor() {
		if (converteFornecedor == null) {
			converteFornecedor = new ConverteFornecedor(this.getApplicationContext(), this.getCaminhoBDDelphi(),
					"FORNECE");
		}

		return converteFornecedor;
	}

	public void setConverteFornecedor(ConverteFornecedor converteFornecedor) {
		this.converteFornecedor = converteFornecedor;
	}

	/**
	 * Built over TIPOVENDA. Its map is keyed by description, which is why the price loop looks
	 * tables up by the text PRECO1 to PRECO4.
	 */
	public ConverteTabelaPreco getConverteTabelapreco() {
		if (converteTabelapreco == null) {
			converteTabelapreco = new ConverteTabelaPreco(this.getApplicationContext(), this.getCaminhoBDDelphi(),
					"TIPOVENDA");
		}

		return converteTabelapreco;
	}

	public void setConverteTabelapreco(ConverteTabelaPreco converteTabelapreco) {
		this.converteTabelapreco = converteTabelapreco;
	}

	public ConverteLocalizacaoEstoque getConverteLocalizacaoEstoque() {
		if (converteLocalizacaoEstoque == null) {
			converteLocalizacaoEstoque = new ConverteLocalizacaoEstoque(this.getApplicationContext(),
					this.getCaminhoBDDelphi(), "LOCPROD");
		}

		return converteLocalizacaoEstoque;
	}

	public void setConverteLocalizacaoEstoque(ConverteLocalizacaoEstoque converteLocalizacaoEstoque) {
		this.converteLocalizacaoEstoque = converteLocalizacaoEstoque;
	}

	/**
	 * The Delphi table name passed here is the text GRADE e SUBGRADE.
	 */
	public ConverteGrade getConverteGrade() {
		if (converteGrade == null) {
			converteGrade = new ConverteGrade(this.getApplicationContext(), this.getCaminhoBDDelphi(),
					"GRADE e SUBGRADE");
		}

		return converteGrade;
	}

	public void setConverteGrade(ConverteGrade converteGrade) {
		this.converteGrade = converteGrade;
	}

	public ConverteImpostoProduto getConverteImpostoProduto() {
		if (converteImpostoProduto == null) {
			converteImpostoProduto = new ConverteImpostoProduto(this.getApplicationContext(), this.getCaminhoBDDelphi(), "PRODUTO");
		}

		return converteImpostoProduto;
	}

	public void setConverteImpostoProduto(ConverteImpostoProduto converteImpostoProduto) {
		this.converteImpostoProduto = converteImpostoProduto;
	}

	/**
	 * Serves two purposes in the constructor: it builds the classification map and loads the
	 * configured default classification by id.
	 */
	public ConverteClassificacaoFiscal getConverteClassificacaoFiscal() {
		if (converteClassificacaoFiscal == null) {
			converteClassificacaoFiscal = new ConverteClassificacaoFiscal(this.getApplicationContext(), this.getCaminhoBDDelphi(), "CLASFISC");
		}
		
		return converteClassificacaoFiscal;
	}

	public void setConverteClassificacaoFiscal(ConverteClassificacaoFiscal converteClassificacaoFiscal) {
		this.converteClassificacaoFiscal = converteClassificacaoFiscal;
	}
}
